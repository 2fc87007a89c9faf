/*
 * Downloads a URL to a local path on a ThreadPool worker, writing into "<path>.tmp" and resuming a
 * partial file with an HTTP Range request, then renaming it when complete. Start, progress,
 * success, failure and cancel are reported through CourseEventManager's fire methods. Per-URL
 * state lives in downloadStates as a small flag map: isDownloading stops the same URL from being
 * started twice, isCancel is polled by the copy loop, and downloadSize/totalDownloadSize track
 * byte counts. download is the entry point, and downloadFile does the transfer and resets the
 * flags. cancelDownload and cancelAll only set the flag, which the loop sees after its next read.
 */
package com.jalvidor.base.manager;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.json.BaseRequest;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.core.AppRuntime;
import com.jalvidor.lib.core.BusinessManager;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.network.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理工具
 *
 */
public class DownloadManager extends BusinessManager {

    /**
     * Keyed by URL. The inner map holds the keys isDownloading, isCancel, downloadSize and
     * totalDownloadSize.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> downloadStates = new ConcurrentHashMap<String, ConcurrentHashMap<String, Object>>();

    private AppRuntime runtime = null;

    public DownloadManager(ElnRuntime runtime) {
        this.runtime = runtime;
    }


    public void cancelDownload(String url) {
        ConcurrentHashMap<String, Object> state = this.downloadStates.get(url);
        // isCancel exists only once downloadFile's task has put it, so a URL that is unknown or
        // has not yet started is ignored.
        if (state != null && state.containsKey("isCancel")) {
            state.put("isCancel", true);
        }
    }

    public void download(final String url, final String path) {
        FLog.d("DownloadManager", "url:" + url + " path:" + path);
        final CourseEventManager mObser = (CourseEventManager) runtime.getManager(4);
        ConcurrentHashMap<String, Object> state = this.downloadStates.get(url);
        if (state == null) {
            state = new ConcurrentHashMap<String, Object>();
            downloadStates.put(url, state);
        }
        final ConcurrentHashMap<String, Object> downloadState = state;

        // putIfAbsent returns null when no flag existed, which claims the URL. Otherwise replace
        // flips false to true only if the earlier run has finished. While a run is active both
        // tests fail, and the call returns without sending any event.
        if (state.putIfAbsent("isDownloading", true) == null || state.replace("isDownloading", false, true)) {
            //下载前先判断网络
            if(NetworkUtil.isNetworkConnected(BaseApplication.getInstance())){
                ThreadPool.post(new com.jalvidor.lib.thread.Runnable("DownloadFile", 5) {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(url)) {
                            File file = new File(path);
                            // If a file already exists at the final path, success is reported
                            // without any network transfer.
                            if (file.exists()) {
                                downloadState.put("isDownloading", false);
                                mObser.fireSucFileDownload(url);
                            } else {
                                downloadState.put("isDownloading", true);
                                downloadState.put("isCancel", false);
                                // Bytes go into the ".tmp" sibling, so an interrupted run leaves a
                                // partial file that the next call resumes.
                                downloadFile(url, path + ".tmp");
                            }
                        } else {
                            FLog.d("DownloadManager", "url not correct");
                            downloadState.put("isDownloading", false);
                            // Error code 1 here means an empty URL; the no-network branch below
                            // uses code 2.
                            mObser.fireFailFileDownload(url, 1);
                        }
                    }
                });
            }else {
                downloadState.put("isDownloading", false);
                mObser.fireFailFileDownload(url, 2);
            }

        }
    }

    /**
     * 下载远程文件到本地
     *
     * @param surl
     */
    final void downloadFile(final String surl, final String path) {
        // The state map is normally created by download. It is recreated here if it is absent.
        ConcurrentHashMap<String, Object> state = downloadStates.get(surl);
        if (state == null) {
            state = new ConcurrentHashMap<String, Object>();
            downloadStates.put(surl, state);
        }

        final CourseEventManager mObser = (CourseEventManager) runtime.getManager(4);
        mObser.fireStartFileDownload(surl);

        FileOutputStream fos = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        RandomAccessFile file = null;
        HttpURLConnection httpConn = null;

        File saveFile = new File(path);

        try {
            long lOffset = 0l;

            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }

            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            file = new RandomAccessFile(saveFile, "rw");
            // The resume point is whatever is already in the temp file. For example, 40000 bytes
            // on disk gives the header "Range: bytes=40000-".
            lOffset = saveFile.length();
            FLog.d("DownloadManager", "lOffset:" + lOffset);
            httpConn = openConnection(surl);
            httpConn.setConnectTimeout(30 * 1000);
            httpConn.setReadTimeout(30 * 1000);
            httpConn.setRequestProperty("Range", "bytes=" + lOffset + "-");
            httpConn.setRequestProperty(BaseRequest.getRefererHeaderName(), BaseRequest.getRefererValue());
            httpConn.setRequestProperty(BaseRequest.getUserAgentHeaderName(), BaseRequest.getUserAgentValue());

            connectAndGetCode(httpConn);
            // For a ranged response this is the number of remaining bytes, not the full file size.
            // getContentLength returns -1 when the server does not say.
            long contentLength = httpConn.getContentLength();
            // The remaining byte count is compared with free space on external storage; a
            // shortfall fails with code 0.
            if (contentLength > getAvailableStorage()) {
                mObser.fireFailFileDownload(surl, 0);
                state.put("isDownloading", false);
                return;
            }
            is = httpConn.getInputStream();

            // A zero or unknown (-1) length fails with code 1 and clears isDownloading, like the
            // storage check.
            if (contentLength <= 0) {
                mObser.fireFailFileDownload(surl, 1);
                state.put("isDownloading", false);
                return;
            }

            if (is == null) {
                mObser.fireFailFileDownload(surl, 1);
            }

            String range = httpConn.getHeaderField("Content-Range");
            bis = new BufferedInputStream(is);

            // A Content-Range header means the server honored the range, so writing continues at
            // lOffset. Without it the whole file is resent, so writing restarts at 0 over the old
            // bytes and the saved byte count is dropped.
            if (range != null) {
                file.seek(lOffset);
            } else {
                FLog.d("DownloadManager", "not support range download");
                file.seek(0);
                lOffset = 0l;
                state.remove("downloadSize");
            }

            state.put("totalDownloadSize", contentLength);
            byte[] buffer = new byte[8192];
            int size;
            long lastUpdateTime = 0L;
            long downloadSize = lOffset;
            // A count saved by an earlier run of this URL replaces lOffset as the starting value.
            if (state.containsKey("downloadSize")) {
                downloadSize = (Long) state.get("downloadSize");
            }
            while ((size = bis.read(buffer)) != -1) {
                file.write(buffer, 0, size);

                downloadSize += size;
                state.put("downloadSize", downloadSize);

                long currTime = SystemClock.elapsedRealtime();
                // Progress events are limited to about one per second; the first chunk always
                // sends one because lastUpdateTime starts at 0. The total is lOffset +
                // contentLength, for example 40000 + 60000 = 100000.
                if (currTime - lastUpdateTime > 1000l) {
                    mObser.fireProgressFileDownload(surl, downloadSize, lOffset + contentLength);
                    lastUpdateTime = currTime;
                }
                // Cancel is checked after each chunk of up to 8192 bytes. The partial temp file is
                // kept for a later resume.
                if (isCancelled(surl)) {
                    break;
                }
            }
            if (!isCancelled(surl)) {
                // Stripping ".tmp" gives back the path passed to download. Removing the state
                // entry lets the next download of this URL start with fresh counters.
                saveFile.renameTo(new File(saveFile.getAbsolutePath().replace(".tmp", "").trim()));
                mObser.fireSucFileDownload(surl);
                this.downloadStates.remove(surl);
            }
        } catch (IOException e) {
            FLog.e("DownloadManager", e, "down_file()1 " + surl);
            e.printStackTrace();
            mObser.fireFailFileDownload(surl, 1);
        } catch (Exception ex) {
            FLog.e("DownloadManager", ex, "down_file()2 " + surl);
            mObser.fireFailFileDownload(surl, 1);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bis != null) {
                    bis.close();
                }
                if (httpConn != null) {
                    this.disconnect(httpConn);
                }
                if (fos != null) {
                    fos.close();
                }
                if (file != null) {
                    file.close();
                }
            } catch (Exception ex) {
                FLog.e("DownloadManager", ex, "down_file()3 " + surl);
                mObser.fireFailFileDownload(surl, 1);
            }
        }

        // Reached after success, failure or cancel; the early returns above clear the flag
        // themselves. After a success this puts the map back into downloadStates.
        state.put("isDownloading", false);
        downloadStates.put(surl, state);

        // The cancel event is sent only after the streams and connection are closed in the finally
        // block.
        if (isCancelled(surl)) {
            mObser.fireCancelFileDownload(surl);
        }
    }

    public boolean isCancelled(String url) {
        boolean bCancelled = false;
        ConcurrentHashMap<String, Object> state = this.downloadStates.get(url);
        if (state != null && state.containsKey("isCancel")) {
            // The stored Boolean is unboxed; cancelDownload and downloadFile only ever put Boolean
            // values here.
            bCancelled = (boolean) state.get("isCancel");
        }
        return bCancelled;
    }

    /**
     * 取消下载
     */
    public void cancelAll() {
        // ConcurrentHashMap iteration does not throw if downloads add or remove entries during the
        // loop.
        for (Map.Entry<String, ConcurrentHashMap<String, Object>> entry : downloadStates.entrySet()) {
            this.cancelDownload(entry.getKey());
        }
    }

    private long getAvailableStorage() {
        File externalStorageDir = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(externalStorageDir.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        // Free bytes are available blocks times block size, for example 1000 blocks × 4096 =
        // 4,096,000 bytes.
        return availableBlocks * blockSize;
    }

    /**
     * On a mobile network, routes through the system default proxy when a host and port are set.
     * The proxy is used as an HTTP proxy for every URL protocol. Can return
     * null when opening fails.
     */
    private HttpURLConnection openConnection(String strUrl) {
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL(strUrl);
            ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(BaseApplication.getInstance().CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String hostProxy = Proxy.getDefaultHost();
                    int proxyHost = Proxy.getDefaultPort();
                    // getDefaultHost returns null and getDefaultPort returns -1 when no proxy is
                    // configured, and then a direct connection is used.
                    if (hostProxy != null && proxyHost != -1) {
                        InetSocketAddress address = new InetSocketAddress(hostProxy, proxyHost);
                        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, address);
                        httpConn = (HttpURLConnection) url.openConnection(proxy);
                    } else {
                        httpConn = (HttpURLConnection) url.openConnection();
                    }
                } else {
                    httpConn = (HttpURLConnection) url.openConnection();
                }
                httpConn.setDoInput(true);
            } else {
                httpConn = (HttpURLConnection) url.openConnection();
            }

        } catch (NullPointerException e) {
            FLog.e("DownloadManager", e, "1 " + (httpConn != null ? httpConn.getURL().toString() : "httpConn null"));
        } catch (MalformedURLException e) {
            URL url = httpConn != null ? httpConn.getURL() : null;
            FLog.e("DownloadManager", e, "2 " + (url != null ? url.toString() : " url null"));
        } catch (IOException e) {
            URL url = httpConn != null ? httpConn.getURL() : null;
            FLog.e("DownloadManager", e, "3 " + (url != null ? url.toString() : " url null"));
        }

        return httpConn;
    }

    /**
     * Returns the HTTP status, or -1 when the connection is null or connecting fails with an
     * IOException, which is logged here.
     */
    private int connectAndGetCode(HttpURLConnection httpConn) {
        int statusCode = -1;
        if (httpConn != null) {
            try {
                httpConn.connect();
                statusCode = httpConn.getResponseCode();
            } catch (IOException e) {
                FLog.e("DownloadManager", e, httpConn.getURL().toString());
            }
        }
        return statusCode;
    }

    private void disconnect(HttpURLConnection httpConn) {
        if (httpConn != null) {
            httpConn.disconnect();
        }
    }
}
