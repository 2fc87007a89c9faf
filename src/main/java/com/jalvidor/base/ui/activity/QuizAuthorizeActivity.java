/*
 * Shows an authorize/cancel screen. Tapping authorize disables the button and asks the manager at
 * index 1 for the external app list, while tapping cancel closes the screen. An observer built
 * around this activity is registered on create and again on each new intent, and it is removed on
 * destroy; a new intent also re-enables the authorize button. The screen closes itself when it is
 * stopped while the app is no longer in the foreground.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalvidor.base.common.util.AppUsage;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.luye.R;

public class QuizAuthorizeActivity extends BaseActivity implements View.OnClickListener {

    Button authorizeButton = null;

    private Button cancelButton = null;

    private boolean fromLogin = false;

    String targetPackage = "";
    String targetActivity = "";

    /**
     * The launch is always marked as from login, so onResolveIntent skips reading a target package
     * and activity.
     */
    public static void start(Context context) {
        Intent t_intent = new Intent(context, QuizAuthorizeActivity.class);
        t_intent.putExtra("from_login", true);
        context.startActivity(t_intent);
    }

    private ApiResponseObserver dataListener = new ExternalAppsObserver(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When offline the login screen is started, but creation still continues and the layout is
        // set.
        if (!ElnRuntime.isOnline()) {
            LoginActivity.startLogin(this, false, true);
        }
        setContentView(R.layout.activity_quiz_authorize);
        resetFontScale();
        appRuntime.registerObserver(dataListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        appRuntime.registerObserver(dataListener);
        authorizeButton.setEnabled(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!AppUsage.isForeground()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    /**
     * Looks up the two buttons and routes their clicks to onClick; it must run after
     * setContentView, since findViewById searches the inflated layout.
     */
    private void resetFontScale() {
        authorizeButton = (Button) findViewById(R.id.btn_authorize);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        authorizeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        fromLogin = intent.getBooleanExtra("from_login", false);
        if (!fromLogin) {
            targetPackage = intent.getStringExtra("packageName");
            targetActivity = intent.getStringExtra("startActivity");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == authorizeButton) {
            // Disabled to block repeated requests; onNewIntent is the only place here that enables
            // it again.
            authorizeButton.setEnabled(false);
            ((HomeManager) appRuntime.getManager(1)).listExternalApps();
        } else if (v == cancelButton) {
            finish();
        }
    }
}
