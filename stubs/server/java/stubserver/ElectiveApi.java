/*
 * Backend stand-in, area part: evaluations, learning paths, finished learning, history, favourites and the elective centre (api.md §3.11, §3.14, §3.16).
 */
package stubserver;

class ElectiveApi {

    static void register(BackendServer s) {
    }
}
