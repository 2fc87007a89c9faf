/*
 * Turns the download status messages into toasts, notification updates and, at the end,
 * installation, all run on the handler's thread. The what codes are 0, 1, 2 and -1, and each
 * message carries a path in obj. Codes 0 and 1 read the percentage from the service's
 * downloadedSize and totalSize. Code 2 renames the .tmp file to .apk, installs it and stops the
 * service; code -1 reports failure and stops the service.
 */
package com.jalvidor.base.ui.versionupdate;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvidor.luye.R;

import java.io.File;

class DownloadHandler extends Handler {

    /**
     * Shared with the service: every branch reads its fields and calls its methods.
     */
    final UpdateService service;

    DownloadHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Thread currentThread = Thread.currentThread();
        // On an interrupted thread the message skips every branch and only reaches
        // super.handleMessage.
        if (!currentThread.isInterrupted()) {
            String filePath;
            switch (msg.what) {
                case 0:
                    service.downloadStartTime = System.currentTimeMillis();
                    Toast.makeText(service.context, service.getString(R.string.is_download_back), Toast.LENGTH_SHORT).show();
                    filePath = msg.obj.toString();
                    // Integer percentage, so 512 of 2048 bytes gives 512*100/2048 = 25.
                    service.updateNotification(filePath, service.downloadedSize * 100 / service.totalSize, false);
                    break;
                case 1:
                    filePath = msg.obj.toString();
                    service.updateNotification(filePath, service.downloadedSize * 100 / service.totalSize, false);
                    break;
                // 下载完成
                case 2:
                    filePath = msg.obj.toString();
                    Toast.makeText(service.context, service.context.getString(R.string.app_name) + service.getString(R.string.download_finish), Toast.LENGTH_SHORT).show();
                    service.updateNotification(filePath, 100, false);

                    // 将下载的 .tmp 文件重命名为 .apk
                    File file = new File(service.getSavePath(filePath) + ".tmp");
                    // filePath is reassigned so that installApk below gets the .apk path, not the
                    // .tmp one.
                    filePath = service.getSavePath(filePath) + ".apk";

                    // The rename has to finish before installApk, which is handed the renamed
                    // path.
                    file.renameTo(new File(filePath));

                    UpdateService.installApk(service.context, filePath);
                    service.stopSelf();
                    break;
                // 下载失败
                case -1:
                    filePath = msg.obj.toString();
                    String failText = service.context.getString(R.string.app_name) + service.getString(R.string.downloaded_fail);
                    Toast.makeText(service.context, failText, Toast.LENGTH_SHORT).show();
                    // Unlike the other branches, the last flag here is true and the percentage is
                    // 0.
                    service.updateNotification(filePath, 0, true);

                    service.stopSelf();
                    break;
            }
        }
        // Reached for every message, whether or not the thread was interrupted.
        super.handleMessage(msg);
    }
}
