/*
 * Backend stand-in, area part: course downloads: the download descriptor and the course zip (api.md §3.12, §10.1).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.BackendServer.ApiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class DownloadApi {

    static void register(BackendServer s) {
        // E-CRS-9: what the app stores for offline use; the zip itself is served at pack_url by files/*
        s.on("GET", "plan/*/solution/*/course/*/download", r -> {
            JsonObject p = s.find("plans", "id", r.vars.get(0)), c = s.find("courses", "id", r.vars.get(2));
            if (p == null || c == null || !HomeApi.plansOf(s, r.uid()).contains(p) || !inPlan(s, p, r.vars.get(1), str(c, "id")))
                throw new ApiError(400, 400, "This course is not in your plan");
            JsonArray chapters = new JsonArray();
            for (JsonObject ch : objects(arr(c, "chapters"))) {
                JsonArray nodes = new JsonArray();
                for (JsonObject n : objects(arr(ch, "nodes"))) {
                    JsonObject node = n.deepCopy();
                    node.addProperty("node_zip_name", zipName(n));
                    node.addProperty("has_read", BackendServer.contains(arr(HomeApi.progress(s, r.uid()), "read_nodes"), str(n, "chapter_node_id")) ? 1 : 0);
                    if (!node.has("practice_pages")) node.add("practice_pages", new JsonArray());
                    nodes.add(node);
                }
                chapters.add(map("chapter_id", str(ch, "chapter_id"), "chapter_name", str(ch, "chapter_name"), "chapter_nodes", nodes));
            }
            byte[] pack = pack(s, c);
            return map("course_info", map("course_id", num(c, "id"), "course_name", str(c, "name"), "course_info", str(c, "info"),
                    "thumbnail_url", str(c, "thumbnail_url"), "lecturer_name", str(c, "lecturer_name"), "plan", HomeApi.plan(p),
                    "solution_id", Long.parseLong(r.vars.get(1)), "course_version", version(c), "pack_status", pack == null ? -1 : 1,
                    "pack_url", pack == null ? "" : s.baseUrl() + "files/" + packName(c), "pack_size", pack == null ? 0 : pack.length,
                    "is_elective", p.has("elective")), "course_data", chapters);
        });
    }

    private static boolean inPlan(BackendServer s, JsonObject p, String solutionId, String courseId) {
        for (JsonObject it : objects(arr(p, "items"))) if (str(it, "type").equals("course") && str(it, "id").equals(courseId)) return true;
        JsonObject sol = s.find("solutions", "id", solutionId);
        if (sol == null || !str(sol, "plan_id").equals(str(p, "id"))) return false;
        for (JsonObject n : objects(arr(sol, "nodes"))) if (num(n, "node_type") == 10 && str(n, "node_id").equals(courseId)) return true;
        return false;
    }

    static int version(JsonObject c) {
        return Math.max(1, num(c, "version"));
    }

    static String packName(JsonObject c) {
        return "course-" + str(c, "id") + "-v" + version(c) + ".zip";
    }

    /** The name a node's file has in the course zip: video, pdf, audio and pictures are packed; web pages are not. */
    static String zipName(JsonObject node) {
        String url = str(node, "node_url");
        int type = num(node, "node_type");
        return type == 1 || type == 2 || type == 4 || type == 5 ? str(node, "chapter_node_id") + url.substring(url.lastIndexOf('.')) : "";
    }

    /**
     * The course zip (built once per course version and kept with the served files, so a resumed
     * download gets the same bytes): one top-level entry per packed node, holding the node's file.
     * Null when the course has nothing to pack.
     */
    static byte[] pack(BackendServer s, JsonObject c) {
        String name = packName(c);
        if (s.files.containsKey(name)) return s.files.get(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int entries = 0;
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (JsonObject ch : objects(arr(c, "chapters")))
                for (JsonObject n : objects(arr(ch, "nodes"))) {
                    if (zipName(n).isEmpty()) continue;
                    String url = str(n, "node_url");
                    byte[] file = s.files.computeIfAbsent(url.substring(url.lastIndexOf('/') + 1), f -> media(n));
                    z.putNextEntry(new ZipEntry(zipName(n)));
                    z.write(file);
                    entries++;
                }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (entries == 0) return null;
        s.files.put(name, out.toByteArray());
        return s.files.get(name);
    }

    /** A node's file when the store holds none: a one-page PDF with the node's name for PDFs, else the name as text. */
    private static byte[] media(JsonObject node) {
        String title = str(node, "node_name");
        if (!str(node, "node_url").endsWith(".pdf")) return (title + "\n").getBytes(StandardCharsets.UTF_8);
        String text = "BT /F1 18 Tf 40 750 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] at = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            at[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) pdf.append(String.format("%010d 00000 n \n", a));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
