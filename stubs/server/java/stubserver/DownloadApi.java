/*
 * Backend stand-in: course downloads: the download descriptor and the course zip.
 */
package stubserver;

import com.google.gson.JsonObject;

import static stubserver.BackendServer.map;

class DownloadApi {

    static void register(BackendServer s) {
        // The course info and chapters the app keeps for offline use; the zip of the
        // course's packed nodes (CourseApi.media) is its pack_url, served with Range support by files/*
        s.on("GET", CourseApi.COURSE + "/download", r -> {
            JsonObject p = CourseApi.plan(s, r), c = CourseApi.course(s, r);
            return map("course_info", CourseApi.info(s, r.uid(), p, c, CourseApi.var(r.vars, 1)),
                    "course_data", CourseApi.chapters(s, r.uid(), c));
        });
    }
}
