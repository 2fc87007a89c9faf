/*
 * Downloads an app package on a background thread and reports its state through a DownloadHandler,
 * while updateNotification pushes a percentage to the update listeners and to a notification.
 * startDownload clears the shared canceled flag and starts the service with the URL;
 * onStartCommand spawns a thread that runs download. cancelDownload sets the flag and stops the
 * service, and the download loop checks the flag between chunks. Files are named by the URL's
 * hashCode under DOWNLOAD_DIR: download writes a .tmp file, while installFromUrl opens the .apk
 * file for that URL.
 */
package com.jalvidor.base.ui.versionupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;

import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.sdCard.MultiCard;
import com.jalvidor.luye.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new app package in the background, shows its progress in a notification and to
 * the update dialog, then starts the installer.
 */
public class UpdateService extends Service {

    /**
     * Computed once when the class loads, from the storage root of the application instance.
     */
    public static final String DOWNLOAD_DIR =
            MultiCard.getInstance(BaseApplication.getInstance()).getRootDir() + "download/";

    /**
     * Static and volatile because the UI thread writes it and the download thread reads it.
     */
    private static volatile boolean canceled;

    Context context;
    int downloadedSize;
    /**
     * Starts at 1 so a percentage computed before the length is known does not divide by zero.
     */
    int totalSize = 1;
    long downloadStartTime;
    private DownloadHandler handler;

    public static void startDownload(Context context, String url) {
        canceled = false;
        context.startService(new Intent(context, UpdateService.class).putExtra("url", url));
    }

    public static void cancelDownload(Context context) {
        canceled = true;
        context.stopService(new Intent(context, UpdateService.class));
    }

    /** Installs the package already fetched from url. */
    public static void installFromUrl(Context context, String url) {
        // Expects the .apk file for this URL; it does not download it.
        installApk(context, getSavePath(url) + ".apk");
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer start from a non-activity context, such as this service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Path of the package of url, without extension. */
    static String getSavePath(String url) {
        // The hash can be negative, so a name may begin with "-", for example DOWNLOAD_DIR +
        // "-1234".
        return DOWNLOAD_DIR + url.hashCode();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        // Rebuilt on each start command, so the handler and context are those of the latest start.
        handler = new DownloadHandler(this);
        final String url = intent == null ? null : intent.getStringExtra("url");
        // A restart with a null intent or a start without a URL stops the service at once.
        if (url == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            new File(DOWNLOAD_DIR).mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength gives -1 when the length is unknown; the clamp makes totalSize 1,
            // so every chunk then raises the percentage and sends a message.
            totalSize = Math.max(1, connection.getContentLength());
            downloadedSize = 0;
            // Message 0 goes out before any bytes are read.
            handler.sendMessage(Message.obtain(handler, 0, url));
            in = connection.getInputStream();
            out = new FileOutputStream(getSavePath(url) + ".tmp");
            byte[] buffer = new byte[8192];
            int read;
            int lastPercent = 0;
            while ((read = in.read(buffer)) != -1) {
                // Checked after each read, so a cancel takes effect within one 8192-byte chunk and
                // skips the completion message.
                if (canceled) {
                    break;
                }
                out.write(buffer, 0, read);
                downloadedSize += read;
                // The product is taken as a long because an int would overflow past about 21 MB;
                // for example 30,000,000 * 100 exceeds the int range. With totalSize 2,000,000,
                // after 20,480 bytes percent is 1 and one message 1 is sent.
                int percent = (int) (downloadedSize * 100L / totalSize);
                // Only a new whole percent sends a message, so a 100-percent download sends at
                // most 100 progress messages.
                if (percent > lastPercent) {
                    lastPercent = percent;
                    handler.sendMessage(Message.obtain(handler, 1, url));
                }
            }
            // Closed before message 2 so the file is fully written when completion is reported.
            out.close();
            in.close();
            if (!canceled) {
                handler.sendMessage(Message.obtain(handler, 2, url));
            }
        } catch (Exception e) {
            // Any failure, including a bad URL, opening the file or reading, sends message -1.
            handler.sendMessage(Message.obtain(handler, -1, url));
        } finally {
            // Closes again for the exception path; closeQuietly drops any error, including from a
            // second close.
            closeQuietly(out);
            closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /** Shows the progress in the notification bar and tells the update dialogs. */
    void updateNotification(String url, int percent, boolean failed) {
        for (VersionUpdateListener listener : VersionUpdateObserverManager.getInstance().getListeners()) {
            if (failed) {
                // A failure resets each listener instead of reporting progress.
                listener.onReset();
            } else {
                listener.onProgress(percent);
            }
        }
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(failed ? getString(R.string.downloaded_fail) : percent + "%")
                .setProgress(100, percent, false)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(url.hashCode(), notification);
    }
}
