/*
 * Callbacks from MultipartUploader: result state 1 or 2, and cumulative bytes sent.
 */
package com.jalvidor.base.common.util;

public interface UploadListener {

    void onResult(int requestCode, int state, String msg);

    void onProgress(int requestCode, int current);
}
