/*
 * File helpers on plain java.io streams: copying through a buffer, writing a byte array into a new
 * file, and deleting recursively. Folders on the way to a target are created with mkdirs, whose
 * result is not checked, so a folder that cannot be made shows up only when opening the file
 * throws.
 */
package com.jalvidor.lib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

    private FileUtil() {
    }

    /** Copies a file, creating the target's folder; false when it fails. */
    public static boolean copyFile(String fromPath, String toPath) {
        File to = new File(toPath);
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromPath);
            out = new FileOutputStream(to);
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1; n can be smaller than the buffer, so
            // only n bytes are written each time.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or not, and errors while closing
            // are swallowed, so they do not change the result.
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Writes the bytes to dirPath/fileName, creating the folder, and returns the file. */
    public static File createFileByByte(byte[] bytes, String dirPath, String fileName) throws IOException {
        File dir = new File(dirPath);
        dir.mkdirs();
        File file = new File(dir, fileName);
        // Unlike copyFile this throws on failure instead of returning false; an existing file with
        // the same name is overwritten.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return file;
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because a folder must be empty before delete succeeds; a null
        // from listFiles just skips that step.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
