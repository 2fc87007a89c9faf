/*
 * Backend stand-in: the log files the app uploads. Feedback, the
 * version check, usage statistics and the log switch are served by HomeApi and AccountApi; the
 * update package is one of the seed's files.
 */
package stubserver;

import stubserver.BackendServer.ApiError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static stubserver.BackendServer.map;

class SettingsApi {

    static void register(BackendServer s) {
        // multipart: file, deviceId, tenantCode, userId, logDate; no ticket (the uploader sends none)
        s.open("POST", "log/upload", r -> {
            Map<String, String> form = fields(r);
            byte[] file = BackendServer.filePart(r);
            if (s.user(form.getOrDefault("userId", "")) == null) throw new ApiError(400, 400, "Unknown user");
            if (form.getOrDefault("logDate", "").isEmpty()) throw new ApiError(400, 400, "logDate is required");
            s.list("log_uploads").add(map("id", s.newId(), "user_id", form.get("userId"), "device_id", form.getOrDefault("deviceId", ""),
                    "tenant_code", form.getOrDefault("tenantCode", ""), "log_date", form.get("logDate"), "size", file.length,
                    "content", new String(file, StandardCharsets.UTF_8), "received", BackendServer.now()));
            return map();
        });
    }

    /** The plain fields of a multipart/form-data body. */
    static Map<String, String> fields(BackendServer.Req r) {
        Map<String, String> out = new HashMap<>();
        String text = new String(r.raw, StandardCharsets.UTF_8);
        for (String part : text.split("\r\n--")) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || part.substring(0, head).contains("filename=")) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (m.find()) out.put(m.group(1), part.substring(head + 4).replaceAll("\r\n(--)?$", "").trim());
        }
        return out;
    }
}
