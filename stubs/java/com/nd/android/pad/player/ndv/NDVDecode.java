/*
 * Stand-in for the vendor media codec com.nd.android.pad.player.ndv.NDVDecode (native, not
 * served). No codec is written: the bytes stay as they are, and each call returns the time it
 * took in milliseconds.
 */
package com.nd.android.pad.player.ndv;

import java.io.File;

public class NDVDecode {

    /** Leaves the file as it is; the time taken is what the call took. */
    private static long leave(File file) {
        long start = System.currentTimeMillis();
        return file == null ? 0 : System.currentTimeMillis() - start;
    }

    public static long decode(String path) {
        return leave(path == null ? null : new File(path));
    }

    public static long encode(String path) {
        return leave(path == null ? null : new File(path));
    }

    public static long encodeMp3(File file) {
        return leave(file);
    }

    public static long decodeMp3(File file) {
        return leave(file);
    }

    public static long encodePdf(File file) {
        return leave(file);
    }

    public static long decodePdf(File file) {
        return leave(file);
    }
}
