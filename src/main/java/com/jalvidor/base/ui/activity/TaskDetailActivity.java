/*
 * Shows one task: a header with its type, title, image, deadline and rewards, then a list of
 * sub-items that open course, exam or solution screens. start launches it with the id in the "id"
 * extra, and taskId, read from that extra or from saved state, drives every request. requestDetail
 * asks the study API manager for the detail, and the result comes back through the observer
 * registered in onCreate. That observer binds the header, replaces the item list and switches the
 * empty container between loading, normal and retry. Retry, pull-to-refresh and resuming after the
 * first successful load all send the request again.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.thirdpart.list.XListView.IXListViewListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 我的任务详情页
 */
public class TaskDetailActivity extends TitlebarActivity implements IXListViewListener {
    /**
     * Does nothing when taskId is null or empty, so the screen is never opened without an id; the
     * id travels under the "id" key that onResolveIntent reads.
     */
    public static void start(Context context, String taskId) {
        if (!TextUtils.isEmpty(taskId)) {
            Intent intent = new Intent(context, TaskDetailActivity.class);
            intent.putExtra("id", taskId);
            context.startActivity(intent);
        }
    }
    
    XListView listView;
    String taskId;
    /**
     * Copied from each successful response and passed on to the exam screen when an exam item is
     * tapped.
     */
    String planName;
            
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        setTitle(R.string.task_detail);
        // Registered before initViews sends the first request and unregistered in onDestroy, so
        // responses are only handled while the activity exists.
        appRuntime.registerObserver(dataListener);
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    @Override
    protected void onSaveData(Bundle outstate) {
        // Saved under the same "id" key that onResolveIntent and onRestoreData read.
        outstate.putString("id", taskId);
    }
    
    @Override
    protected void onRestoreData(Bundle savedInstanceState){
        // Falls back to an empty string when no id was saved.
        taskId = savedInstanceState.getString("id", ""); 
    }
    
    @Override
    protected void onResolveIntent(Intent intent) {
        taskId = intent.getStringExtra("id");
    }
    
    private SimpleDraweeView courseImageView;
    private TextView taskTypeView;
    private TextView titleView;
    private TextView tipView;
    private TextView experienceView;
    private TextView goldView;
    private ImageView acceptStatusView;
    EmptyEmbeddedContainer emptyContainer;
    
    private void initViews() {
        View view = View.inflate(this, R.layout.item_my_task_adapter_header, null);
        courseImageView = (SimpleDraweeView) view.findViewById(R.id.iv_course_image);
        taskTypeView = (TextView) view.findViewById(R.id.task_type);
        titleView = (TextView) view.findViewById(R.id.task_title);
        tipView = (TextView) view.findViewById(R.id.task_tip);
        experienceView = (TextView) view.findViewById(R.id.reward_2);
        goldView = (TextView) view.findViewById(R.id.reward_1);
        acceptStatusView = (ImageView) view.findViewById(R.id.reward_accept_status);
        
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the request for whatever taskId is current.
                requestDetail(taskId);
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Only pull-to-refresh is used; there is no paging, which is why onLoadMore is empty.
        listView.setPullLoadEnable(false);
        listView.addHeaderView(view, null, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has two header rows above the task items
                int index = position - 2;
                // For example, a tap at position 2 opens taskItems[0]. Null and locked items are
                // ignored.
                TaskDetailEn.TaskItem taskItem = taskItems.get(index);
                if (taskItem == null) {
                    return;
                }
                if (taskItem.is_lock) {
                    return;
                }
                // Each type opens its own screen. taskId is parsed as a long for course and exam
                // items and passed as a string for solution items. Any other type does nothing.
                switch (taskItem.task_type) {
                    case TaskDetailEn.TaskItem.TYPE_COURSE:
                        CourseDetailActivity.startCourseInPlan(TaskDetailActivity.this, Long.parseLong(taskId), taskItem.task_id);
                        break;
                    case TaskDetailEn.TaskItem.TYPE_EXAM:
                        ExamDetailActivity.start(TaskDetailActivity.this, taskItem.task_id + "", taskItem.task_name, "", Long.parseLong(taskId), planName);
                        break;
                    case TaskDetailEn.TaskItem.TYPE_SOLUTION:
                        SolutionCourseDetailActivity.start(TaskDetailActivity.this, taskId, String.valueOf(taskItem.task_id));
                        break;
                }
            }
        });
        adapter = new TaskDetailAdapter(this, taskItems);
        listView.setAdapter(adapter);
        // The loading state stays until the observer gets a response, and dataLoaded is false so
        // onResume does not send a second request before the first bind.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        dataLoaded = false;
        requestDetail(taskId);
    }
    
    /**
     * Only sends the request; the response is handled in dataListener, which ignores responses
     * whose id differs from taskId.
     */
    private void requestDetail(String id) {
        ((StudyApiManager) appRuntime.getManager(3)).loadTaskDetail(id);
    }
    
    private void bindDetail(TaskDetailEn detail) {
        dataLoaded = true;
        // The type label is hidden rather than left blank when the detail has no type name.
        if (TextUtils.isEmpty(detail.training_type_code_name)) {
            taskTypeView.setVisibility(View.GONE);
        } else {
            taskTypeView.setVisibility(View.VISIBLE);
        }
        taskTypeView.setText(detail.training_type_code_name);
        titleView.setText(detail.plan_name);
        courseImageView.setController(ImageUrlHelper.buildController(courseImageView.getController(), detail.plan_img_url));
        // The tip is built from three parts: a prefix string, the formatted end date in its own
        // color, and a reward suffix.
        tipView.setText(R.string.at_some);
        tipView.append(styleTimeText(TimeFormatter.formatDate(detail.end_time)));
        tipView.append(getString(R.string.finish_get_reward));

        // The status "invalid" grays both reward texts.
        if ("invalid".equals(detail.status)) {
            experienceView.setTextColor(getResources().getColor(R.color.exp_gray));
            goldView.setTextColor(getResources().getColor(R.color.gold_gray));
        }
        // For example, an experience of "120" gets a color span over characters 0 to 3, and the
        // experience label is appended after it.
        experienceView.setText(styleNumberText(detail.experience));
        experienceView.append(getString(R.string.experience_with_space_before));
        goldView.setText(styleNumberText(detail.gold));
        goldView.append(getString(R.string.gold_with_space_before));
        // The accept-status image is shown only when the status is "passed".
        if ("passed".equals(detail.status)) {
            acceptStatusView.setVisibility(View.VISIBLE);
        } else {
            acceptStatusView.setVisibility(View.GONE);
        }
    }
    
    private SpannableString styleTimeText(String s) {
        // Returns null for an empty or missing date, with no span.
        if (TextUtils.isEmpty(s)) return null;
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(0xFFE73B3B), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    
    private SpannableString styleNumberText(String s) {
        // A missing or empty reward is shown as "0", so the number part is never blank.
        if (TextUtils.isEmpty(s)) s = "0";
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new ForegroundColorSpan(0xFFFC8108), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    
    List<TaskDetailEn.TaskItem> taskItems = new ArrayList<>();
    TaskDetailAdapter adapter;

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {
        @Override
        public void onTaskDetail(boolean success, TaskDetailEn detail, String id, boolean isCache) {
            if (id.equals(taskId)) {
                // Stops the refresh indicator for every response for this id, whether it succeeded
                // or failed.
                listView.onRefreshComplete(true);
                if (success) {
                    if (detail != null) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                        bindDetail(detail);

                        planName = detail.plan_name;

                        // Replaced in place with clear and addAll, which keeps the same list
                        // object the adapter was given at creation; a null list leaves the current
                        // items unchanged.
                        if (detail.my_task_items != null) {
                            taskItems.clear();
                            taskItems.addAll(detail.my_task_items);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A successful response without a detail is treated like a failure and
                        // shows retry.
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                } else {
                    // On failure, retry is shown only when no items are on screen; otherwise the
                    // items already shown stay visible.
                    if (taskItems.isEmpty()) {
                        emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                    }
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole detail, header included.
        requestDetail(taskId);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onPullStart() {

    }
    
    /**
     * Becomes true on the first successful bind and never goes back to false.
     */
    boolean dataLoaded = false;
    
    @Override
    protected void onResume() {
        super.onResume();
        // After the first successful load, coming back to this screen (for example, from a course
        // or exam it opened) reloads the detail.
        if (dataLoaded) {
            requestDetail(taskId);
        }
    }
}
