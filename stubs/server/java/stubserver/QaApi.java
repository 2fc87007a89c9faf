/*
 * Backend stand-in, area part: questions, answers, comments, invitations, search, topics, people and Q&A messages (api.md §3.7, §3.10).
 */
package stubserver;

class QaApi {

    static void register(BackendServer s) {
    }
}
