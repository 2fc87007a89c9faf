/*
 * Stand-in for MuPDF's MuPDFCore (com.artifex.mupdfdemo), a native renderer that is not served.
 * It opens the PDF file and counts its pages from the page tree (the largest /Count of a /Pages
 * node, else the number of /Page objects). It renders nothing, reads no encrypted document and
 * raises no form alerts.
 */
package com.artifex.mupdfdemo;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

    private static final Pattern PAGES_COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final int pageCount;
    private final boolean encrypted;
    private boolean alerts;

    public MuPDFCore(Context context, String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF: " + path);
        }
        encrypted = text.contains("/Encrypt");
        int count = 0;
        Matcher m = PAGES_COUNT.matcher(text);
        while (m.find()) {
            count = Math.max(count, Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2)));
        }
        if (count == 0) {
            m = PAGE.matcher(text);
            while (m.find()) {
                count++;
            }
        }
        pageCount = count;
    }

    public int countPages() {
        return pageCount;
    }

    public boolean needsPassword() {
        return encrypted;
    }

    /** Encrypted documents cannot be read here, so no password opens one. */
    public boolean authenticatePassword(String password) {
        return false;
    }

    public synchronized void startAlerts() {
        alerts = true;
    }

    public synchronized void stopAlerts() {
        alerts = false;
        notifyAll();
    }

    /** Waits until alerts stop, as no document here raises one; then gives null. */
    public synchronized MuPDFAlert waitForAlert() {
        while (alerts) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    public void replyToAlert(MuPDFAlert alert) {
    }

    public void onDestroy() {
        stopAlerts();
    }
}
