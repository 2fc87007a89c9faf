/*
 * Backend stand-in, area part: study plan, arranged-course search, my tasks, new-staff training and the study web pages (api.md §3.11, §3.19).
 */
package stubserver;

class StudyApi {

    static void register(BackendServer s) {
    }
}
