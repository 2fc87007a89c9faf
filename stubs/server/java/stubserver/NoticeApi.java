/*
 * Backend stand-in: what the announcement pages ask for through the app_call bridge (one
 * announcement with its attachments and comment count, its comments) and the attachment files they
 * link. The inbox, badge, read marks, announcement list and comment/add
 * are served by HomeApi.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.BackendServer.arr;
import static stubserver.BackendServer.contains;
import static stubserver.BackendServer.map;
import static stubserver.BackendServer.num;
import static stubserver.BackendServer.objects;
import static stubserver.BackendServer.str;

class NoticeApi {

    static void register(BackendServer s) {
        s.files.put("product-handbook.pdf", pdf("Product handbook", 3));
        s.files.put("launch-video.mp4", mp4());
        s.files.put("launch-stream.m3u8", ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + s.baseUrl()
                + "files/launch-video.mp4\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));

        // the detail page: the announcement, its attachments and comment count; reading it marks it read
        s.on("GET", "announcement/detail", r -> {
            JsonObject a = s.need("announcements", "item_id", r.s("announcement_id", ""), "Announcement");
            JsonObject c = a.deepCopy();
            c.remove("comments");
            c.addProperty("comment_count", arr(a, "comments").size());
            arr(c, "attachments");
            if (!contains(arr(s.obj("announcement_reads"), r.uid()), str(a, "item_id")))
                arr(s.obj("announcement_reads"), r.uid()).add(str(a, "item_id"));
            c.addProperty("read_status", 1);
            return c;
        });
        // the comments page: newest first, with the author's name and picture
        s.on("GET", "comment/list", r -> {
            JsonObject a = s.need("announcements", "item_id", r.s("announcement_id", ""), "Announcement");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : objects(arr(a, "comments"))) {
                JsonObject u = s.user(str(c, "user_id"));
                out.add(map("id", num(c, "id"), "content", str(c, "content"), "create_time", str(c, "create_time"),
                        "user_name", u == null ? "" : str(u, "person_name"), "header_url", u == null ? "" : str(u, "header_url")));
            }
            out.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).thenComparingInt(o -> num(o, "id")).reversed());
            return BackendServer.page(r, out, o -> num(o, "id"), 20);
        });
    }

    /** A plain PDF of the given number of pages, each showing the title and its number. */
    static byte[] pdf(String title, int pages) {
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) kids.append(4 + 2 * i).append(" 0 R ");
        String[] objs = new String[3 + 2 * pages];
        objs[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        objs[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        objs[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (" + title + " - page " + (i + 1) + ") Tj ET";
            objs[3 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>";
            objs[4 + 2 * i] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        }
        for (int i = 0; i < objs.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The smallest MP4 header (an ftyp box and an empty mdat box) for the player to stream. */
    static byte[] mp4() {
        return new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 0, 0, 0, 8, 'm', 'd', 'a', 't'};
    }
}
