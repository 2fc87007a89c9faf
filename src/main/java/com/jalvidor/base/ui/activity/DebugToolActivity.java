/*
 * Shows a screen with three text entries, and each one opens a separate tool screen. initViews
 * binds the views and routes their clicks to onClick, which matches the clicked view by identity
 * against the stored fields.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.luye.R;

public class DebugToolActivity extends TitlebarActivity implements View.OnClickListener{
    private TextView logExportView = null;
    private TextView uiMonitorView = null;
    private TextView jpushView = null;

    /**
     * Returns false unconditionally, so any caller that checks it sees the debug tools as
     * disabled.
     */
    public static boolean isDebugEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_tool);
        setTitle("调试工具");

        initViews();
    }

    private void initViews() {
        logExportView = (TextView)findViewById(R.id.log_export);
        uiMonitorView = (TextView)findViewById(R.id.ui_monitor);
        jpushView = (TextView)findViewById(R.id.ui_jpush);

        logExportView.setOnClickListener(this);
        uiMonitorView.setOnClickListener(this);
        jpushView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity comparison works because initViews stored the exact view instances that were
        // given this listener.
        if(v == logExportView) {
            LogExportActivity.start(activity);
        }else if(v == uiMonitorView) {
            UiMonitorActivity.start(activity);
        } else if(v==jpushView) {
            JPushMessageActivity.start(activity);
        }
    }
}
