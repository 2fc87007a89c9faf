/*
 * Reacts to connectivity broadcasts by refreshing the cached network state and clearing offline
 * mode. On Wi-Fi with auto-download enabled, it also resumes the logged-in user's interrupted
 * course downloads. Each check returns early, so a later step runs only when every earlier check
 * has passed.
 */
package com.jalvidor.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.crash.NetworkHandler;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.network.NetworkUtil;

import java.util.List;

/**
 * ClassName NetworkChangeReceiver
 * Description 网络转换
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        FLog.d("NetworkChange", "onReceive() action=" + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // Runs before any check, so the cached network info stays current even when downloads
            // are inactive or no user is logged in.
            NetworkHandler.refreshNetInfo2(context);
            // Defaults to true, so the preference must be explicitly false for the receiver to
            // stop right after the refresh.
            boolean isActive = SharedPrefs.getInstance().getDefaultBoolean("IS_DOWNLOAD_APPLICATION_ACTIVE", true);
            if (!isActive) {
                return;
            }
            // is login user?
            if(!ElnRuntime.isOnline() || TextUtils.isEmpty(UserInfo.getInstance(context).user_id)) {
                return;
            }

            boolean isAutoDonwload = SharedPrefs.getInstance().getBoolean("isAutoDownload",false);
            if(NetworkUtil.isNetworkConnected(context)){//一旦检测到有网络，就将离线取值置为false
                SharedPrefs.getInstance().putDefaultBoolean("key_offLineMode", false).commit();
            }
            if (NetworkHandler.isWifiConnected() && isAutoDonwload) {
                boolean isRestart = false;
                List<CourseDownloadTask> taskList = DownloadManager.getInstance().getAllTasks();
                if (taskList != null && taskList.size() > 0) {
                    for (CourseDownloadTask task : taskList) {
                        // Only PAUSED, STOPPED and TOSTART records restart. restartTasks(true)
                        // moves every task of the same course to WAIT, so a sibling later in this
                        // loop already reads WAIT and is not restarted a second time.
                        if (task.getRecord().downloadState == DownloadState.PAUSED
                                || task.getRecord().downloadState == DownloadState.STOPPED
                                || task.getRecord().downloadState == DownloadState.TOSTART) {
                            task.restartTasks(true);
                            isRestart = true;
                        }
                    }
                    // startDownloads is called once after the loop, and only if at least one task
                    // was restarted.
                    if (isRestart) {
                        DownloadManager.getInstance().startDownloads();
                    }
                }
            }
        }
    }

}
