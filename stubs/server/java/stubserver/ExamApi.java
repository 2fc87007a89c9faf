/*
 * Backend stand-in, area part: exam detail, attempts and scoring, records, ranking and my exams (api.md §3.13).
 */
package stubserver;

class ExamApi {

    static void register(BackendServer s) {
    }
}
