/*
 * Sends a file to an HTTP endpoint as a multipart/form-data POST using HttpURLConnection.
 * uploadFile and uploadFileAs open a file and hand it to uploadStream, which reports progress and
 * the outcome to the listener. uploadFiles posts several files one request at a time and returns
 * the response bodies instead. Both paths send ticket and tenantId headers read from SharedPrefs'
 * default file and declare the part as image/png.
 */
package com.jalvidor.base.common.util;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.StreamTools;
import com.jalvidor.luye.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

public class MultipartUploader {
    private UploadListener listener;
    /**
     * Created once when the class loads and shared by every instance and request.
     */
    private final static String boundary = UUID.randomUUID().toString();

    public void uploadFile(int requestCode, String filePath, String urlStr) throws Exception {
        uploadFileAs(requestCode, filePath, urlStr, "file");
    }

    public void uploadFileAs(int requestCode, String filePath, String urlStr, String name)
            throws Exception {
        File f = new File(filePath);

        // The stream is closed in finally even if the upload throws.
        InputStream is = new FileInputStream(f);

        try {
            uploadStream(requestCode, f.getName(), is, urlStr, name);
        } finally {
            is.close();
        }
    }

    /**
     * The type argument is written as the part's filename; uploadFileAs passes the file name.
     */
    public void uploadStream(int requestCode, String type, InputStream is, String urlStr,
            String name) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();

        // Connect and read each time out after 10 seconds.
        con.setReadTimeout(10000);
        con.setConnectTimeout(10000);
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setUseCaches(false);
        con.setRequestMethod("POST");
        con.setRequestProperty("Charset", "utf-8");
        con.setRequestProperty("connection", "keep-alive");

        // Both headers come from the shared default file, not the tenant one, and are empty
        // strings when unset.
        con.setRequestProperty("ticket", SharedPrefs.getInstance().getDefaultString("ticket"));
        con.setRequestProperty("tenantId", SharedPrefs.getInstance().getDefaultString("tenantId"));
        con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

        // Only this path adds the user-agent and referer headers from BaseRequest.
        con.setRequestProperty(BaseRequest.getUserAgentHeaderName(), BaseRequest.getUserAgentValue());
        con.setRequestProperty(BaseRequest.getRefererHeaderName(), BaseRequest.getRefererValue());

        // With a null stream nothing is written, no response is read and the listener gets no
        // result.
        if (is != null) {
            DataOutputStream outStream = null;
            try {
                outStream = new DataOutputStream(con.getOutputStream());

                StringBuilder sb = new StringBuilder();
                // The body is the boundary line, the part headers, a blank line, the raw bytes,
                // CRLF, and the closing boundary ending in "--".
                sb.append("--").append(boundary).append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"").append(name).append("\"")
                        .append("; filename=\"")
                        .append(type).append("\"").append("\r\n");
                sb.append("Content-Type: image/png\r\n");
                sb.append("\r\n");
                outStream.write(sb.toString().getBytes());
                byte[] buffer = new byte[1024];
                int len;
                int totalLen = 0;
                // Progress is cumulative bytes: a 2,500-byte file reports 1024, 2048, then 2500.
                while ((len = is.read(buffer)) != -1) {
                    totalLen += len;
                    outStream.write(buffer, 0, len);
                    if (listener != null) {
                        listener.onProgress(requestCode, totalLen);
                    }
                }
                is.close();
                outStream.write("\r\n".getBytes());
                outStream.write(("--" + boundary + "--\r\n").getBytes());
                outStream.flush();
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                } finally {
                    is.close();
                }
            }
            int code = con.getResponseCode();
            // Only 200 counts as success and reports state 1 with the raw body; any other code
            // reports state 2 with a JSON error message built here, then throws.
            if (code == 200) {
                notifyResult(requestCode, 1,
                        StreamTools.inputStream2String(con.getInputStream()));
            } else {
                notifyResult(
                        requestCode,
                        2,
                        "{\"errorCode\":0,\"message\":\"" + ElnApplication.getInstance().getString(R.string.network_exception_try_again) + "\",\"data\":null,\"exceptionTrace\":null}");
                throw new Exception("upload fail\u3000code:" + code);
            }
        }
    }

    /**
     * Posts each file in its own request, in array order, with the same request code, and returns
     * the bodies of the 200 responses in that order. The first non-200 code or I/O error throws,
     * and bodies already collected are not returned. Unlike uploadStream it does not call
     * onResult.
     */
    public ArrayList<String> uploadFiles(int requestCode, File[] files, String urlStr) throws Exception {
        ArrayList<String> results = new ArrayList<String>();
        for (File file : files) {
            FLog.d("Upload", "uploadFiles file=" + file.getAbsolutePath());
            InputStream is = null;
            DataOutputStream outStream = null;
            int responseCode;
            try {
                is = new FileInputStream(file);
                String fileName = file.getName();
                URL url = new URL(urlStr);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setReadTimeout(10000);
                con.setConnectTimeout(10000);
                con.setDoInput(true);
                con.setDoOutput(true);
                con.setUseCaches(false);
                con.setRequestMethod("POST");
                con.setRequestProperty("Charset", "utf-8");
                con.setRequestProperty("connection", "keep-alive");

                con.setRequestProperty("ticket", SharedPrefs.getInstance().getDefaultString("ticket"));
                con.setRequestProperty("tenantId", SharedPrefs.getInstance().getDefaultString("tenantId"));
                con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                outStream = new DataOutputStream(con.getOutputStream());

                StringBuilder sb = new StringBuilder();
                sb.append("--").append(boundary).append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                        .append(fileName).append("\"").append("\r\n");
                sb.append("Content-Type: image/png\r\n");
                sb.append("\r\n");
                outStream.write(sb.toString().getBytes());
                // Progress restarts from 0 for each file, counted in 8 KB reads.
                byte[] buffer = new byte[8192];
                int len;
                int totalLen = 0;
                while ((len = is.read(buffer)) != -1) {
                    totalLen += len;
                    outStream.write(buffer, 0, len);
                    if (listener != null) {
                        listener.onProgress(requestCode, totalLen);
                    }
                }
                is.close();
                outStream.write("\r\n".getBytes());
                outStream.write(("--" + boundary + "--\r\n").getBytes());
                outStream.flush();
                responseCode = con.getResponseCode();
                FLog.d("Upload", "uploadFiles respCode=" + responseCode + " file="
                        + file.getAbsolutePath());
                if (responseCode == 200) {
                    InputStream inputStream = con.getInputStream();
                    results.add(StreamTools.inputStream2String(inputStream));
                    inputStream.close();
                } else {
                    throw new Exception("upload fail code:" + responseCode);
                }
            } finally {
                if (outStream != null) {
                    outStream.close();
                }
                if (is != null) {
                    is.close();
                }
            }
        }
        return results;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyResult(int requestCode, int state, String message) {
        if (listener != null) listener.onResult(requestCode, state, message);
    }

    /**
     * Must be called before an upload for its progress and results to reach the caller.
     */
    public void setListener(UploadListener listener) {
        this.listener = listener;
    }
}
