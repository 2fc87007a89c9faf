/*
 * Backend stand-in, area part: announcements, their comments and attachments, surveys and pushes (api.md §3.3, §8).
 */
package stubserver;

class NoticeApi {

    static void register(BackendServer s) {
    }
}
