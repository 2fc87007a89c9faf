/*
 * Shows the app's reward rules as a list of cells, one per kind of rewarded action. onCreate
 * registers an observer and either draws a rule set already held in rewardRule or asks the home
 * manager to load one. The observer's onStimulateRules sets the empty container to normal, no-data
 * or retry, and draws the rules when they arrive. showRewardRule walks a fixed list of rule
 * fields, and each field that carries a reward becomes a cell whose detail text ends with its
 * highlighted lottery, gold and experience amounts. The loaded rules are saved to and restored
 * from the instance state under the key "data".
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.RewardEn;
import com.jalvidor.base.ui.entity.RewardRulesEn;
import com.jalvidor.luye.R;

public class RewardRuleActivity extends TitlebarActivity {
    /**
     * Set by the observer or by onRestoreData, and read by onCreate and onSaveData.
     */
    RewardRulesEn rewardRule;

    private LinearLayout contentLayout;
    EmptyEmbeddedContainer emptyContainer;
    private LayoutInflater inflater;

    private ApiResponseObserver dataListener = new ApiResponseObserver() {

        @Override
        public void onStimulateRules(boolean success, RewardRulesEn er) {
            // A successful but null reply shows the no-data state; a failed reply shows the retry
            // state, whose listener calls loadRewardRule again.
            if (success) {
                emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                rewardRule = er;
                if (rewardRule != null) {
                    showRewardRule(rewardRule);
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }
            } else {
                emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
            }
        }
    };

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, RewardRuleActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reward_rule_layout);
        appRuntime.registerObserver(dataListener);
        inflater = getLayoutInflater();
        initViews();
        // If rewardRule is already set when this check runs, for instance by onRestoreData, it is
        // drawn without a new request.
        if (rewardRule != null) {
            showRewardRule(rewardRule);
        } else {
            loadRewardRule();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        if (rewardRule != null) {
            // Saved only when rules have loaded; without the key, onRestoreData reads null and
            // onCreate loads again.
            outState.putSerializable("data", rewardRule);
        }
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        rewardRule = (RewardRulesEn) savedInstanceState.getSerializable("data");
    }

    private void initViews() {
        setTitle(R.string.reward_rule);
        contentLayout = (LinearLayout) findViewById(R.id.tl_content);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {

            @Override
            public void onRetry() {
                loadRewardRule();
            }
        });
    }

    final void loadRewardRule() {
        // The loading state stays until onStimulateRules replaces it with normal, no-data or
        // retry.
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        ((HomeManager) appRuntime.getManager(1)).listStimulateRules();
    }

    /**
     * Draws 17 rule fields in this fixed order, and the order sets the order of the cells. Cells
     * are appended to contentLayout, so each call adds more rows.
     */
    private void showRewardRule(RewardRulesEn rewardRules) {
        showRewardItem(rewardRules.upgrade, this.getString(R.string.upgrade), this.getString(R.string.text_reward));
        showRewardItem(rewardRules.signin, this.getString(R.string.sign_daily), this.getString(R.string.text_reward));
        showRewardItem(rewardRules.signin_all, this.getString(R.string.sign_every_time), this.getString(R.string.sign_every_time_reward));
        showRewardItem(rewardRules.birthday_bless, this.getString(R.string.birthday_bless), this.getString(R.string.birthday_bless_reward));
        showRewardItem(rewardRules.birthday_welfare, this.getString(R.string.birthday_welfare), this.getString(R.string.birthday_welfare_reward));
        showRewardItem(rewardRules.entry_anniversary, this.getString(R.string.anniversary), this.getString(R.string.anniversary_reward));
        showRewardItem(rewardRules.course_pass, this.getString(R.string.course_reward), this.getString(R.string.course_reward_text));
        showRewardItem(rewardRules.course_evaluation, this.getString(R.string.comment_reward), this.getString(R.string.comment_reward_text));
        showRewardItem(rewardRules.question_first, this.getString(R.string.first_issue), this.getString(R.string.first_issue_reward));
        showRewardItem(rewardRules.question_answer_first, this.getString(R.string.first_answer), this.getString(R.string.first_answer_text));
        showRewardItem(rewardRules.question_like_first, this.getString(R.string.first_like), this.getString(R.string.first_like_text));
        showRewardItem(rewardRules.question_first_every_day, this.getString(R.string.qa_issue), this.getString(R.string.qa_issue_text));
        showRewardItem(rewardRules.question_answer_first_every_day, this.getString(R.string.qa_answer), this.getString(R.string.qa_answer_reward));
        showRewardItem(rewardRules.question_like_first_every_day, this.getString(R.string.qa_like), this.getString(R.string.qa_like_reward));
        showRewardItem(rewardRules.blog_first_every_day, this.getString(R.string.weibo_push), this.getString(R.string.weibo_push_text));
        showRewardItem(rewardRules.blog_comment_first_every_day, this.getString(R.string.weibo_comment), this.getString(R.string.weibo_comment_reward));
        showRewardItem(rewardRules.blog_like_first_every_day, this.getString(R.string.weibo_like), this.getString(R.string.weibo_like_reward));
    }

    private void showRewardItem(RewardEn reward, String name, String detail) {
        // Rules that are null or carry no reward get no cell at all.
        if (reward != null && reward.hasReward()) {
            addRewardCell(name, detail, reward);
        }
    }

    private void addRewardCell(String name, String detail, RewardEn reward) {
        View view = inflater.inflate(R.layout.act_reward_rule_cell, null);
        TextView nameView = (TextView) view.findViewById(R.id.tv_name);
        TextView detailView = (TextView) view.findViewById(R.id.tv_detail);
        nameView.setText(name);
        detailView.setText(detail);
        // Amounts are appended in the order lottery, gold, experience, and only those above zero.
        // For example, lottery 0, gold 5 and exp 10 give the detail text followed by "5", the gold
        // label, "10" and the experience label.
        if (reward.lottery > 0) {
            detailView.append(colorNumber(String.valueOf(reward.lottery)));
            detailView.append(this.getString(R.string.lucky_count));
        }
        if (reward.gold > 0) {
            detailView.append(colorNumber(String.valueOf(reward.gold)));
            detailView.append(this.getString(R.string.text_gold));
        }
        if (reward.exp > 0) {
            detailView.append(colorNumber(String.valueOf(reward.exp)));
            detailView.append(this.getString(R.string.experience));
        }
        contentLayout.addView(view);
    }

    // Highlights a reward amount; empty values are shown as "0"
    private SpannableString colorNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            number = "0";
        }
        SpannableString part1 = new SpannableString(number);
        // The opaque orange span covers exactly the number; because it is exclusive at both ends,
        // the unit text appended after it is not colored.
        part1.setSpan(new ForegroundColorSpan(0xFFFC8108), 0, number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return part1;
    }
}
