/*
 * Sends a MultiPartRequest to a local com.sun.net.httpserver server on a port the system picks.
 * The server replies with a chosen status and echoes the body it received. The request helper
 * builds an upload with one file part and one string part and stores the callback results in got.
 * This lets the tests inspect the raw multipart body on success and the error text on failure. The
 * assertions follow request() at once, so it is expected to finish before returning.
 */
package com.jalvidor.lib.util.upload;

import com.jalvidor.lib.util.StreamTools;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MultiPartRequestTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    /**
     * Slot 0 receives the success response, slot 1 the error message.
     */
    private final String[] got = new String[2];

    /** Answers with the given status, echoing the body it received. */
    private String start(final int status) throws Exception {
        // Port 0 leaves the choice of a free port to the system; start reads it back to build the
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = StreamTools.inputStream2String(exchange.getRequestBody()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/log/upload";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private MultiPartRequest request(String url) throws Exception {
        File log = tmp.newFile("luye.1.log");
        Files.write(log.toPath(), "log line".getBytes(StandardCharsets.UTF_8));
        MultiPartRequest request = new MultiPartRequest(url, new IRequestCallback() {
            @Override
            public void onResponse(String response) {
                got[0] = response;
            }

            @Override
            public void onErrorResponse(String error) {
                got[1] = error;
            }
        });
        request.addFileBody("file", log);
        request.addStringBody("userId", "u7");
        return request;
    }

    @Test
    public void partsReachTheServerAndItsAnswerComesBack() throws Exception {
        request(start(200)).request();

        assertTrue(got[0].contains("name=\"userId\"\r\n\r\nu7\r\n"));
        assertTrue(got[0].contains("filename=\"luye.1.log\""));
        assertTrue(got[0].contains("log line"));
    }

    @Test
    public void aRefusedUploadIsReportedAsAnError() throws Exception {
        request(start(500)).request();

        assertNull(got[0]);
        // A 500 status must reach onErrorResponse as the text HTTP 500, and onResponse must not be
        // called.
        assertEquals("HTTP 500", got[1]);
    }
}
