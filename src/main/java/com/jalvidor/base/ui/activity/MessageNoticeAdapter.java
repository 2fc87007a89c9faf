/*
 * Binds home messages to lv_message_notice_item rows and routes taps on them. Each row shows an
 * unread marker, the release time and the text. Its delete button drops the message from the
 * activity's messages list and hands it to the manager. A tap on the row opens the screen matching
 * the message's biz_type, then passes the message to the manager if it is unread. Both actions
 * reach the manager through appRuntime.getManager(1), cast to HomeManager.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.adapter.BaseViewHolderAdapter;
import com.jalvidor.base.ui.adapter.ViewHolder;
import com.jalvidor.base.ui.home.entity.HomeMessageEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

class MessageNoticeAdapter extends BaseViewHolderAdapter<HomeMessageEn> {

    final MessageNoticeActivity activity;

    public MessageNoticeAdapter(MessageNoticeActivity _activity, List<HomeMessageEn> list) {
        super(list);
        activity = _activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_message_notice_item;
    }

    @Override
    protected void bindView(ViewHolder holder, final HomeMessageEn item, final int position) {
        View content = holder.findView(R.id.rl_content);
        // The tag strings are set again on every bind, so recycled rows always carry the labels
        // that tell content and delete button apart.
        content.setTag("nor_delete");
        // The left margin goes back to 0 on every bind, so a recycled row starts with its content
        // at rest, whatever offset it held before.
        ViewGroup.MarginLayoutParams contentLP = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        contentLP.leftMargin = 0;
        content.setLayoutParams(contentLP);

        holder.findView(R.id.btnDelete).setTag("delete");
        holder.findView(R.id.iv_new).setVisibility(item.is_read ? View.GONE : View.VISIBLE);
        holder.getTextView(R.id.tv_time).setText(TimeFormatter.formatTime(item.release_time));
        holder.getTextView(R.id.tv_content).setText(item.content);
        holder.findView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the message from the activity's list, then sends a one-element list
                // holding it to the manager.
                activity.messages.remove(item);

                List<HomeMessageEn> list = new ArrayList<>();
                list.add(item);
                ((HomeManager)activity.appRuntime.getManager(1)).fetchMessagesByIds(list);
            }
        });
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on biz_type. Both training types open the same detail screen,
                // ANNOUNCEMENT_CHANGE switches to the notice tab by clicking it, and a type that
                // matches no branch opens nothing.
                if(HomeMessageEn.PLAN.equals(item.biz_type)) {
                    TaskDetailActivity.start(activity, String.valueOf(item.biz_id));
                } else if (HomeMessageEn.TRAINING_CLASS.equals(item.biz_type)) {
                    TrainingCourseDetailActivity.start(activity, String.valueOf(item.biz_id));
                } else if(HomeMessageEn.ARRANGE_CHANGE.equals(item.biz_type)) {
                    StudyPlanActivity.launch(activity);
                } else if(HomeMessageEn.OPTION_COURSE.equals(item.biz_type)) {
                    RecommendCourseListActivity.start(activity, 1);
                } else if(HomeMessageEn.OPTION_TRAINING_CLASS.equals(item.biz_type)) {
                    TrainingCourseDetailActivity.start(activity, String.valueOf(item.biz_id));
                } else if(HomeMessageEn.ANNOUNCEMENT.equals(item.biz_type)) {
                    NoticeDetailWebActivity.launcher(activity, String.valueOf(item.biz_id));
                } else if(HomeMessageEn.ANNOUNCEMENT_CHANGE.equals(item.biz_type)) {
                    activity.noticeTab.performClick();
                } else if (HomeMessageEn.SURVEY.equals(item.biz_type)) {//问卷
                    Survey2WebActivity.launch(activity, String.valueOf(item.biz_id));
                } else if (HomeMessageEn.LIVE.equals(item.biz_type)) {//直播
                    long courseId = Long.valueOf(item.biz_id);
                    LiveDetailActivity.start(activity, courseId);
                }

                // Marking read runs after the navigation for every type, including unmatched ones,
                // and only for unread messages.
                if (!item.is_read) {
                    List<HomeMessageEn> o = new ArrayList<>();
                    o.add(item);
                    ((HomeManager)activity.appRuntime.getManager(1)).markMessagesRead(o);
                }
            }
        });
    }
}
