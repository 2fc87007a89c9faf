/*
 * Builds a multipart/form-data POST by hand. Callers first collect string parts and file parts.
 * request() then opens the connection and writes every string part, every file part streamed from
 * disk, and the closing delimiter, in that order. It reports the outcome to the callback on the
 * calling thread. Within each kind, parts keep the order they were added, and all string parts go
 * before all file parts.
 */
package com.jalvidor.lib.util.upload;

import com.jalvidor.lib.util.StreamTools;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST of string and file parts, sent on the calling thread by request().
 */
public class MultiPartRequest {

    /**
     * The fixed separator is declared in the Content-Type header. It is written as --BOUNDARY
     * before each part and as --BOUNDARY-- after the last.
     */
    private static final String BOUNDARY = "----MultiPartRequest7d4a6d158c9";

    private final String url;
    private final IRequestCallback callback;
    /**
     * Each entry is {name, value}. A null value was stored as an empty string, so the write loop
     * never meets null.
     */
    private final List<String[]> strings = new ArrayList<>();
    /**
     * Each entry is {name, File}. The file is opened only when request() runs, so it must still
     * exist then.
     */
    private final List<Object[]> files = new ArrayList<>();

    public MultiPartRequest(String url, IRequestCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void addStringBody(String name, String value) {
        strings.add(new String[]{name, value == null ? "" : value});
    }

    public void addFileBody(String name, File file) {
        files.add(new Object[]{name, file});
    }

    /** Sends the parts; the callback gets the body on HTTP 200, else the error. */
    public void request() {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The method and headers above must be set before this call.
            DataOutputStream out = new DataOutputStream(con.getOutputStream());
            try {
                for (String[] part : strings) {
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part[0]
                            + "\"\r\n\r\n").getBytes("UTF-8"));
                    out.write(part[1].getBytes("UTF-8"));
                    out.write("\r\n".getBytes("UTF-8"));
                }
                for (Object[] part : files) {
                    File file = (File) part[1];
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part[0]
                            + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes("UTF-8"));
                    // A missing or unreadable file throws IOException here. That ends the request;
                    // the output is closed by the finally below, and the error reaches
                    // onErrorResponse.
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        // Copies in 8 KB chunks, so a large file is never held in memory at once.
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    // The CRLF ends this part's content, so the next delimiter starts on its own
                    // line.
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Waits for the server's reply to the body written above.
            int code = con.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream in = con.getInputStream();
                try {
                    callback.onResponse(StreamTools.inputStream2String(in));
                } finally {
                    in.close();
                }
            } else {
                // Any status other than 200, including other 2xx codes, is reported as text such
                // as "HTTP 500".
                callback.onErrorResponse("HTTP " + code);
            }
        } catch (IOException e) {
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null on.
            callback.onErrorResponse(String.valueOf(e.getMessage()));
        } finally {
            if (con != null) {
                // Runs on success and on failure, after the streams are closed.
                con.disconnect();
            }
        }
    }
}
