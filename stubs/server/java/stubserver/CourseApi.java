/*
 * Backend stand-in, area part: course detail, chapters, nodes, the chapter player's reports and practice, scenes, memory courses and course media (api.md §3.12, §10.2).
 */
package stubserver;

class CourseApi {

    static void register(BackendServer s) {
    }
}
