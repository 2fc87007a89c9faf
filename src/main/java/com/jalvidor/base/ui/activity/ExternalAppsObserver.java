/*
 * On the external-app list response, decides whether QuizAuthorizeActivity may hand the stored
 * ticket and tenant code to the requested package and activity. The target package must handle the
 * authorization link of at least one listed app. If it does, the target activity is started with
 * both values and this activity finishes. Otherwise the closed-quiz dialog is shown, whose button
 * finishes the activity, and the authorize button is enabled again.
 */
package com.jalvidor.base.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.ui.entity.ExternalApp;
import com.jalvidor.luye.R;

import java.util.List;

class ExternalAppsObserver extends ApiResponseObserver {
    final QuizAuthorizeActivity activity;

    ExternalAppsObserver(QuizAuthorizeActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onExternalApps(boolean success, List<ExternalApp> list) {
            // The ticket goes only to an app that opens a listed app's link, as the discover tab opens it.
            boolean listed = false;
            if (success && list != null && !TextUtils.isEmpty(activity.targetPackage)) {
                for (ExternalApp app : list) {
                    // The link is each app's open_url followed by "://authorization". Only
                    // activities that match the default category are queried, and any resolved
                    // activity in targetPackage sets listed.
                    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(app.open_url + "://authorization"));
                    for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(open, PackageManager.MATCH_DEFAULT_ONLY)) {
                        listed |= activity.targetPackage.equals(info.activityInfo.packageName);
                    }
                }
            }
            // listed stays false whenever the request failed, the list is null or the target
            // package is empty, so list.size() is reached only with a non-null list.
            if (!listed || list.size() <= 0 || TextUtils.isEmpty(activity.targetActivity)) {
                MessageDialog.showMessage(activity.activity, null, activity.getString(R.string.daren_close), activity.getString(R.string.confirm), new QuizClosedDialogListener(this));
                activity.authorizeButton.setEnabled(true);
            } else {
                // An explicit component sends the intent to exactly that package and activity, not
                // to whichever app claims it.
                ComponentName tempCom = new ComponentName(activity.targetPackage, activity.targetActivity);
                Intent tempIntent = new Intent();
                // The values are read from the default SharedPrefs keys "ticket" and "tenantCode"
                // and sent as the extras "ticket" and "tenant".
                String ticketString = SharedPrefs.getInstance().getDefaultString("ticket");
                String tenantCodeString = SharedPrefs.getInstance().getDefaultString("tenantCode");
                tempIntent.putExtra("ticket", ticketString);
                tempIntent.putExtra("tenant", tenantCodeString);

                tempIntent.setComponent(tempCom);
                activity.startActivity(tempIntent);
                activity.finish();
            }
        }
}
