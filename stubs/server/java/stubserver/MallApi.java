/*
 * Backend stand-in, area part: the gold mall, the lottery and birthdays (api.md §3.5, §3.6).
 */
package stubserver;

class MallApi {

    static void register(BackendServer s) {
    }
}
