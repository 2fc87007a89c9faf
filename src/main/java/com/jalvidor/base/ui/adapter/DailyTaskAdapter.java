/*
 * Shows daily tasks with their rewards and an action button whose label and colour depend on the
 * task's action code, and handles row clicks itself. bindView stores each ExpActionEn on the row
 * root under the R.id.tv_reward key. onClick reads it back to sign in, claim a reward through
 * HomeManager, open the birthday page or open HomeActivity on the community tab.
 * showTaskCompleteDialog removes a finished task, refreshes the list and shows the highlighted
 * reward in a dialog.
 */
package com.jalvidor.base.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.BirthdayActivity;
import com.jalvidor.base.ui.activity.HomeActivity;
import com.jalvidor.base.ui.entity.ExpActionEn;
import com.jalvidor.base.common.util.MessageDialogBuilder;
import com.jalvidor.luye.R;

import java.util.List;

public class DailyTaskAdapter extends BaseViewHolderAdapter<ExpActionEn> implements View.OnClickListener {

    public DailyTaskAdapter(List<ExpActionEn> items) {
        super(items);
    }

    @Override
    protected void bindView(ViewHolder holder, ExpActionEn data, int index) {
        //任务名
        holder.getTextView(R.id.tv_title).setText(data.task_name);

        //奖励
        TextView tv_reward = holder.getTextView(R.id.tv_reward);
        // The reward text is rebuilt from its label on every bind, and experience and gold are
        // appended only when positive. For example, exp 10 and gold 0 give the label, a
        // highlighted "10", then the experience text.
        tv_reward.setText(tv_reward.getResources().getString(R.string.reward_with_mao_hao));
        if (data.exp > 0) {
            tv_reward.append(highlightNumber(String.valueOf(data.exp)));
            tv_reward.append(tv_reward.getResources().getString(R.string.experience) + "  ");
        }
        if (data.gold > 0) {
            tv_reward.append(highlightNumber(String.valueOf(data.gold)));
            tv_reward.append(tv_reward.getResources().getString(R.string.text_gold));
        }

        //任务条件Button
        TextView tv_task_btn = (TextView) holder.findView(R.id.iv_btn);
        // Action codes not listed leave the button text and colour as they were from the layout or
        // an earlier bind.
        switch (data.action) {
            case ExpActionEn.ACTION_SIGN://签到
                tv_task_btn.setText(R.string.sign);
                tv_task_btn.setTextColor(tv_reward.getResources().getColor(R.color.sign_color));
                break;
            case ExpActionEn.ACTION_EVERYDAY_FIRST_QA_ASK:
            case ExpActionEn.ACTION_EVERYDAY_FIRST_QA_ANSWER:
            case ExpActionEn.ACTION_EVERYDAY_FIRST_QA_LIKE:

            case ExpActionEn.ACTION_FIRST_QA_ASK:
            case ExpActionEn.ACTION_FIRST_QA_ANSWER:
            case ExpActionEn.ACTION_FIRST_QA_LIKE:

            case ExpActionEn.ACTION_EVERYDAY_FIRST_COMMUNITY_POST:
            case ExpActionEn.ACTION_EVERYDAY_FIRST_COMMUNITY_COMMENT:
            case ExpActionEn.ACTION_EVERYDAY_FIRST_COMMUNITY_LIKE:
            case ExpActionEn.ACTION_BIRTHDAY://生日
                tv_task_btn.setText(R.string.goto_finish);
                tv_task_btn.setTextColor(tv_reward.getResources().getColor(R.color.complete_color));
                break;
            case ExpActionEn.ACTION_REWARD://领取
                tv_task_btn.setText(R.string.receive);
                tv_task_btn.setTextColor(tv_reward.getResources().getColor(R.color.sign_color));
                break;
            default:
                break;
        }

        // The tag is keyed by R.id.tv_reward, and onClick must read it back with the same key.
        holder.getRootView().setOnClickListener(this);
        holder.getRootView().setTag(R.id.tv_reward, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.daily_task_list_cell;
    }

    /**
     * 签到
     */
    private void signInTask(ExpActionEn data) {
        // Both task actions fetch HomeManager from the app runtime and hand it the task itself.
        HomeManager homeManager = (HomeManager) ElnApplication.getInstance().getAppRuntime().getManager(1);
        homeManager.signIn(false,data);
    }

    /**
     * 领取福利
     */
    private void receiveReward(ExpActionEn data) {
        HomeManager homeManager = (HomeManager) ElnApplication.getInstance().getAppRuntime().getManager(1);
        homeManager.takeWelfare(data);
    }

    /**
     * 显示任务完成的对话框
     */
    public void showTaskCompleteDialog(final Context context, ExpActionEn actionEn) {
        // Does nothing for a null task or for a finishing or destroyed activity, and the context
        // must be a BaseActivity because it is cast unchecked. The task is removed from items and
        // the list is refreshed before the dialog appears.
        if (actionEn == null || ((BaseActivity) context).isFinishing()
                || ((BaseActivity) context).isDestroyed())
            return;

        items.remove(actionEn);
        notifyDataSetChanged();
        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder(context);
        dialogBuilder.setTitle(context.getString(R.string.title_complete_task));
        dialogBuilder.setPositiveButton(context.getString(R.string.okay), null);
        dialogBuilder.setContent("");
        // The dialog is shown with empty content, and its content view is filled afterwards.
        // Unlike bindView, the unit words are highlighted too: exp 5 gives the label, then "5" and
        // the experience text, both coloured.
        TextView tv_reward = dialogBuilder.show().getContentView();
        tv_reward.setText(tv_reward.getResources().getString(R.string.reward_with_mao_hao));
        if (actionEn.exp > 0) {
            tv_reward.append(highlightNumber(Integer.toString(actionEn.exp)));
            tv_reward.append(highlightNumber(tv_reward.getResources().getString(R.string.experience) + "  "));
        }
        if (actionEn.gold > 0) {
            tv_reward.append(highlightNumber(Integer.toString(actionEn.gold)));
            tv_reward.append(highlightNumber(context.getString(R.string.text_gold)));
        }
    }

    /**
     * Wraps the whole text in one fixed ARGB colour span; null or empty input becomes "0".
     */
    private SpannableString highlightNumber(String text) {
        text = TextUtils.isEmpty(text) ? "0" : text;
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFFC8108);
        ss.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View v) {
        ExpActionEn data = (ExpActionEn) v.getTag(R.id.tv_reward);
        // A row without a task tag is ignored.
        if (data == null) return;

        switch (data.action) {
            case ExpActionEn.ACTION_SIGN://签到
                signInTask(data);
                break;
            case ExpActionEn.ACTION_BIRTHDAY://生日
                BirthdayActivity.start(v.getContext());
                break;
            case ExpActionEn.ACTION_REWARD://领取

                receiveReward(data);
                break;
            // ACTION_BIRTHDAY shares the goto_finish label with these codes in bindView but opens
            // the birthday page above. All of these codes open HomeActivity on tab_community.
            case ExpActionEn.ACTION_EVERYDAY_FIRST_QA_ASK:
            case ExpActionEn.ACTION_EVERYDAY_FIRST_QA_ANSWER:
            case ExpActionEn.ACTION_EVERYDAY_FIRST_QA_LIKE:

            case ExpActionEn.ACTION_FIRST_QA_ASK:
            case ExpActionEn.ACTION_FIRST_QA_ANSWER:
            case ExpActionEn.ACTION_FIRST_QA_LIKE:

            case ExpActionEn.ACTION_EVERYDAY_FIRST_COMMUNITY_POST:
            case ExpActionEn.ACTION_EVERYDAY_FIRST_COMMUNITY_COMMENT:
            case ExpActionEn.ACTION_EVERYDAY_FIRST_COMMUNITY_LIKE:
                HomeActivity.launch(v.getContext(), "tab_community");
                break;
            default:
                break;
        }
    }
}
