/*
 * Lists the departments the user follows, with a header row that opens the screen for adding more.
 * onCreate registers focusListener and then asks MomentManager for the followed departments. The
 * result arrives in onFocusDepartments, and follow changes arrive in onDepartmentFollowed.
 * onResume reloads the manager's current list into the adapter each time the screen comes back.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.ui.adapter.FocusDepAdapter;
import com.jalvidor.luye.R;

import java.util.List;

/**
 *  我关注的部门Activity
 *
 */
public class MyFocusedDepartmentActivity extends TitlebarActivity implements View.OnClickListener {
    private ListView listView;

    FocusDepAdapter adapter;

    private MomentManager focusManager;

    public static void launch(BaseActivity context) {
        Intent intent = new Intent(context, MyFocusedDepartmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle  savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new FocusDepAdapter();
        // The list is the whole content view and is built in code, without a divider. The header
        // is added before setAdapter.
        listView = new ListView(this);
        listView.setDivider(null);
        setContentView(listView);
        setTitle(R.string.my_focused_dep);
        RelativeLayout header = (RelativeLayout)getLayoutInflater().inflate(R.layout.add_focused_dep, listView, false);
        header.setOnClickListener(this);
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        // Registered before the request below, so the reply cannot be missed.
        appRuntime.registerObserver(focusListener);
        focusManager = (MomentManager)appRuntime.getManager(2);
        focusManager.requestFollowedDepartments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the manager's current list, for example after returning from the add screen.
        List<Department> list = focusManager.getDepartments();
        adapter.setDepartments(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(focusListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addFocusedDep:
                AddFocusedDepartmentActivity.start(MyFocusedDepartmentActivity.this);
                break;
        }
    }

    private MomentNoticeObserver focusListener = new MomentNoticeObserver() {

        @Override
        public void onFocusDepartments(boolean success, List<Department> list) {
            // On failure the list already shown is kept.
            if (success) {
                adapter.setDepartments(list);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onDepartmentFollowed(boolean success, Department department, int position) {
            // The success flag goes to the adapter together with the department and its position,
            // whether or not the follow succeeded.
            adapter.updateDepartment(success, department, position);
            adapter.notifyDataSetChanged();
        }
    };
}
