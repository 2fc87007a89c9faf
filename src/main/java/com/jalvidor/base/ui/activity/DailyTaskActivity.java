/*
 * Shows the open daily tasks fetched through HomeManager and answers sign-in and reward results
 * with the adapter's task-complete dialog. onCreate registers the observer before asking for the
 * list. onDailyTasks filters the tasks through openTasks and builds the adapter. The two later
 * callbacks show the dialog only once that adapter exists.
 */
package com.jalvidor.base.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.adapter.DailyTaskAdapter;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's open tasks, opened from the home tab. A task done here (sign-in, reward taken) leaves the
 * list with the task-complete dialog.
 */
public class DailyTaskActivity extends TitlebarActivity {

    private ListView listView;
    private DailyTaskAdapter adapter;

    /** Tasks still to do: param "0", or for the reward a token to collect ("-1" is none). */
    public static ArrayList<ExpActionEn> openTasks(List<ExpActionEn> tasks) {
        ArrayList<ExpActionEn> open = new ArrayList<>();
        // A null task list yields an empty list rather than an error.
        if (tasks != null) {
            for (ExpActionEn task : tasks) {
                // A reward task counts as open unless its param is exactly "-1", so a null param
                // also counts. Any other task counts as open only when its param is exactly "0".
                if (task.action == ExpActionEn.ACTION_REWARD ? !"-1".equals(task.param) : "0".equals(task.param)) {
                    open.add(task);
                }
            }
        }
        return open;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        setTitle(R.string.daily_task);
        listView = (ListView) findViewById(R.id.lv_daily_task);
        appRuntime.registerObserver(observer);
        ((HomeManager) appRuntime.getManager(1)).listEverydayTasks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(observer);
    }

    private final ApiResponseObserver observer = new ApiResponseObserver() {
        @Override
        public void onDailyTasks(boolean result, ArrayList<ExpActionEn> tasks) {
            if (result) {
                // Each successful response builds a new adapter that replaces the old one; a
                // failed load leaves the shown list as it was.
                adapter = new DailyTaskAdapter(openTasks(tasks));
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void onSignin(boolean result, boolean fromServer, ExpActionEn task) {
            // Results flagged fromServer are skipped; only a sign-in with fromServer false shows
            // the dialog.
            if (result && !fromServer && adapter != null) {
                adapter.showTaskCompleteDialog(DailyTaskActivity.this, task);
            }
        }

        @Override
        public void onWelfareTaken(boolean result, ExpActionEn task) {
            if (result && adapter != null) {
                adapter.showTaskCompleteDialog(DailyTaskActivity.this, task);
            }
        }
    };
}
