/*
 * Backend stand-in, area part: course downloads: the download descriptor and the course zip (api.md §3.12, §10.1).
 */
package stubserver;

class DownloadApi {

    static void register(BackendServer s) {
    }
}
