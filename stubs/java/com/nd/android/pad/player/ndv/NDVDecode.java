/*
 * Stand-in for the vendor media codec com.nd.android.pad.player.ndv.NDVDecode (native, not
 * served). No codec is written: the bytes stay as they are. Each call returns the result code its
 * callers read (ApiResult.time in CourseEventManager, VideoPlayFragment, PdfFragment): 0 when the
 * file does not exist, 1 when it is done.
 */
package com.nd.android.pad.player.ndv;

import java.io.File;

public class NDVDecode {

    /** Leaves the file as it is: 1 when it exists, 0 when it does not. */
    private static long leave(File file) {
        return file != null && file.isFile() ? 1 : 0;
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
