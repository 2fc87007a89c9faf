/*
 * Toggles a Printer on the main Looper's message logging. The Printer times each dispatch between
 * the begin and end lines the Looper prints and records dispatches slower than SLOW_MS. The
 * printer and the log are static, so monitoring keeps running and the log keeps growing after this
 * screen closes, and a later instance sees the same state.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.luye.R;

/**
 * Debug screen: while monitoring is on, every main-thread message that takes longer than
 * SLOW_MS to handle is listed with its duration.
 */
public class UiMonitorActivity extends TitlebarActivity implements View.OnClickListener {

    private static final long SLOW_MS = 100;
    /**
     * Never trimmed, and newest entries come first, because each one is inserted at index 0.
     */
    private static final StringBuilder slowLog = new StringBuilder();
    private static Printer monitor;

    private TextView monitorButton;
    private TextView logView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UiMonitorActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ui_monitor);
        setTitle("UI Monitor");
        monitorButton = (TextView) findViewById(R.id.btn_monitor);
        logView = (TextView) findViewById(R.id.tv_ui_monitor);
        monitorButton.setOnClickListener(this);
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (monitor == null) {
            monitor = new Printer() {
                // Uptime at which the current dispatch began, overwritten on each ">>>>>" line.
                private long dispatchStart;

                @Override
                public void println(String x) {
                    if (x.startsWith(">>>>>")) {
                        dispatchStart = SystemClock.uptimeMillis();
                    } else if (x.startsWith("<<<<<")) {
                        long cost = SystemClock.uptimeMillis() - dispatchStart;
                        if (cost > SLOW_MS) {
                            // For example, a dispatch that starts at 1000 and ends at 1150 costs
                            // 150, which is more than 100, so a line beginning "150 ms" is added;
                            // substring(5) drops the "<<<<<" marker.
                            slowLog.insert(0, cost + " ms  " + x.substring(5).trim() + "\n");
                        }
                    }
                }
            };
            // Replaces whatever printer the main Looper had; stopping later sets it to null rather
            // than restoring the earlier one.
            Looper.getMainLooper().setMessageLogging(monitor);
        } else {
            Looper.getMainLooper().setMessageLogging(null);
            monitor = null;
        }
        refresh();
    }

    private void refresh() {
        monitorButton.setText(monitor == null ? "Start" : "Stop");
        // The log reaches the screen only here, on create and on each toggle, not live while this
        // screen stays open.
        logView.setText(slowLog);
    }
}
