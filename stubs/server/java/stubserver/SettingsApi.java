/*
 * Backend stand-in, area part: settings, feedback, version update, usage statistics and log upload (api.md §3.8, §3.20, §7).
 */
package stubserver;

class SettingsApi {

    static void register(BackendServer s) {
    }
}
