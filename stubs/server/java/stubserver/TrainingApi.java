/*
 * Backend stand-in, area part: training classes, live sessions and magazines (api.md §3.15-3.18).
 */
package stubserver;

class TrainingApi {

    static void register(BackendServer s) {
    }
}
