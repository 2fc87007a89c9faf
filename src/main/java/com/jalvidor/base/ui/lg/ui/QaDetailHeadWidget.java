/*
 * Renders the header of a question detail screen from an LGProblemEn: author, content, images,
 * appended questions, invitees, and the answer, view and follow counts. bindProblem fills the
 * views and records whether the current user owns the question, and onClick ignores taps until it
 * has run. A follow or unfollow tap sends a request through a manager and detaches the focus
 * button's listener. onFollowSuccess or onUnfollowSuccess reattaches it and updates the count when
 * the id matches. The arrow button opens a one-item popup that leads to a confirm dialog, which
 * deletes the question for its owner or reports it otherwise.
 */
package com.jalvidor.base.ui.lg.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.thirdpart.quickaction.ActionItem;
import com.jalvidor.base.thirdpart.quickaction.QuickAction;
import com.jalvidor.base.ui.activity.InviteListActivity;
import com.jalvidor.base.ui.activity.QaPersonInfoActivity;
import com.jalvidor.base.ui.lg.entity.LGAttachmentEn;
import com.jalvidor.base.ui.lg.entity.LGInvitedPeopleEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionAddEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答详情头部
 */
public class QaDetailHeadWidget extends LinearLayout implements View.OnClickListener{

    /**
     * These views are cached once in initViews and rewritten on every bind or follow callback.
     */
    TextView commentNumView, timeView, focusCountView, focusActionView;
    ImageView focusIconView;
    /**
     * Set only when bindProblem gets a non-null problem. The count changes, click handling and
     * callbacks all read it without a null check.
     */
    LGProblemEn problem;
    Context context;
    //邀请人view
    private TextView invitedNameView;
    //头像
    private SimpleDraweeView thumbView;
    //作者名
    private TextView titleView;
    //部门
    private TextView departmentView;
    //题目内容
    private TextView contentView;
    //浏览数量
    private TextView browseNumView;
    //题目图片列表
    private NineGridlayout imagesGrid;
    //追加提问布局
    private LinearLayout appendLayout;
    //data binding 过了?
    private boolean bound = false;
    /**
     * True when the bound author id, written in decimal, equals the current user's id string. It
     * chooses delete or report, and it blocks following your own question.
     */
    boolean isOwner = false;

    /**
     * Each constructor ends in initViews, so the child views exist before any bind or click.
     */
    public QaDetailHeadWidget(Context context) {
        super(context);
        initViews(context);
    }

    public QaDetailHeadWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public QaDetailHeadWidget(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(getContext(), R.layout.qa_detail_header, this);
        this.context = context;
        commentNumView = (TextView) findViewById(R.id.tv_comment_num);
        focusIconView = (ImageView) findViewById(R.id.iv_qa_focus);
        timeView = (TextView) findViewById(R.id.txt_time);
        focusCountView = (TextView) findViewById(R.id.tv_focus);
        focusActionView = (TextView) findViewById(R.id.tv_focus_action);
        // The listener sits on the parent container rather than the text, so the whole container
        // is the tap target. This same parent is detached in onClick and reattached by the follow
        // callbacks.
        View focusActionViewParent = (View) focusActionView.getParent();
        focusActionViewParent.setOnClickListener(this);

        imagesGrid = (NineGridlayout) findViewById(R.id.txt_problem_images);
        contentView = (TextView) findViewById(R.id.txt_problem_content);
        browseNumView = (TextView) findViewById(R.id.tv_browse_num);

        thumbView = (SimpleDraweeView) findViewById(R.id.moment_detail_thumb);
        titleView = (TextView) findViewById(R.id.moment_detail_title);
        departmentView = (TextView) findViewById(R.id.moment_detail_department);
        invitedNameView = (TextView) findViewById(R.id.tv_invited_name);
        appendLayout = (LinearLayout) findViewById(R.id.qa_append_issue);

        invitedNameView.setOnClickListener(this);
        thumbView.setOnClickListener(this);
        departmentView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // The widget itself handles all five click sources and tells them apart by view id in
        // onClick.
        findViewById(R.id.iv_arrow_down).setOnClickListener(this);
    }


    public void incrementPostCount() {
        problem.setPostCount(problem.getPostCount() + 1);
        setAnswerCountFormat(problem);
    }

    public void decrementPostCount() {
        problem.setPostCount(problem.getPostCount() - 1);
        setAnswerCountFormat(problem);
    }

    /**
     * For a count of zero or less, the count and its bottom divider are both hidden. For a
     * positive count, both are shown and the count is formatted with the plural resource.
     */
    void setAnswerCountFormat(LGProblemEn problem) {
        int postCount = problem.getPostCount();
        if (postCount > 0) {
            commentNumView.setVisibility(VISIBLE);
            findViewById(R.id.vLineBottom).setVisibility(VISIBLE);
            commentNumView.setText(getResources().getQuantityString(R.plurals.answer_number,
                    postCount, postCount));
        } else {
            commentNumView.setVisibility(GONE);
            findViewById(R.id.vLineBottom).setVisibility(GONE);
        }
    }

    /**
     * The bound flag is set even when problem is null. A null problem leaves every view and field
     * as it was.
     */
    public void bindProblem(LGProblemEn problem) {
        bound = true;
        if (problem != null) {
            this.problem = problem;
            String userId = UserInfo.getInstance(getContext()).user_id;
            this.isOwner = Long.toString(this.problem.author_id).equals(userId);
            if (this.problem.follow_flag) {
                focusIconView.setVisibility(VISIBLE);
            } else {
                focusIconView.setVisibility(INVISIBLE);
            }
            ContentFormatter.formatLgProblem(context, problem, true, false);
            contentView.setText(problem.getFormatContent());
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            setAnswerCountFormat(problem);
            // The stored view count is shown plus one. For example, a stored 41 is displayed as
            // NumberUtils.format(42).
            int views = problem.getViews() + 1;
            browseNumView.setText(NumberUtils.format(views));
            // The plural form is chosen by follow_cnt, and the number is passed in as a string
            // argument.
            focusCountView.setText(getResources().getQuantityString(R.plurals.follow_the_question, problem.follow_cnt, Integer.toString(problem.follow_cnt)));
            if (this.problem.getIsFocus()) {
                focusActionView.setText(R.string.remove_focus);
                focusActionView.setTextColor(getResources().getColor(R.color.color_b));
                focusActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                focusActionView.setText(R.string.follow);
                focusActionView.setTextColor(getResources().getColor(R.color.color_f));
                focusActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qa_add, 0, 0, 0);
            }
            departmentView.setText(problem.getAuthorOrg());
            titleView.setText(problem.getAuthor());
            thumbView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(problem.getAuthor_header_url())));
            timeView.setText(TimeFormatter.formatTime(problem.getSubjectTime()));
            // Clearing the grid first keeps a rebind from stacking old images. The grid gets the
            // attachment file paths in their list order.
            imagesGrid.removeAllViews();
            if (problem.getAttachments() != null && !problem.getAttachments().isEmpty()) {
                List<String> list = new ArrayList<>();
                if (problem.getAttachments() != null && !problem.getAttachments().isEmpty()) {
                    for (LGAttachmentEn attachment : problem.getAttachments()) {
                        list.add(attachment.filepath);
                    }
                }
                imagesGrid.setVisibility(VISIBLE);
                imagesGrid.setResourceList(list);
            } else {
                imagesGrid.setVisibility(GONE);
            }
            //追加提问
            appendLayout.removeAllViews();
            // Each appended question gets its own inflated row, with no parent at inflate time.
            // The row is then added to appendLayout, which was cleared above.
            ArrayList<LGQuestionAddEn> questionAppends = problem.getQuestionAppends();
            if (questionAppends != null && questionAppends.size() > 0) {
                for (LGQuestionAddEn question : questionAppends) {
                    View layout = inflate(getContext(), R.layout.layout_question_replenish, null);
                    TextView vContent = (TextView) layout.findViewById(R.id.tv_content);
                    TextView vTime = (TextView) layout.findViewById(R.id.txt_time);
                    vContent.setText(question.getContent());
                    vTime.setText(TimeFormatter.formatTime(question.getCreate_time()));
                    appendLayout.addView(layout);
                }
            }
            //邀请人回答问主
            ArrayList<LGInvitedPeopleEn> lgInvitedPeopleEnArrayList = problem.getQuestionInvitees();
            // The total invitee count comes from the problem separately from the list. The list
            // decides which names fit on the line, and the count only chooses the postfix wording.
            setInvitees(problem.getQuestionInviteeCnt(), lgInvitedPeopleEnArrayList);
        }

    }

    /**
     * Builds a single line made of the prefix, the coloured names joined by "、", and the postfix.
     * A null or empty list hides the line and its two dividers. Visibility is only touched when it
     * would change.
     */
    private void setInvitees(int inviteeCount, ArrayList<LGInvitedPeopleEn> inviteePersonLists) {
        if (inviteePersonLists == null || inviteePersonLists.size() <= 0) {
            if (invitedNameView.getVisibility() != GONE) {
                invitedNameView.setVisibility(GONE);
                findViewById(R.id.vTop1).setVisibility(GONE);
                findViewById(R.id.vTop2).setVisibility(GONE);
            }
            return;
        }

        String existSpanName = getContext().getString(R.string.have_invited);
        existSpanName += ":";

        int totalNum = inviteeCount;
        // A total above one uses the plural string with that number. For example, 5 gives the
        // plural form for 5, while 1 or 0 gives the plain answer_question string.
        String postFix = (totalNum > 1 ? getContext().getResources().getQuantityString(R.plurals.more_answer_the_question, totalNum, totalNum) : getContext().getString(R.string.answer_question));

        // 计算省略号
        int count = inviteePersonLists.size();
        int parts = count;
        TextPaint paint = invitedNameView.getPaint();

        float wid = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        // The width left for names is the full screen width minus 10dp on each side, minus the
        // prefix and postfix widths. For example, 1080px at density 3 gives 1080 - 60; with a
        // 150px prefix and a 200px postfix, that leaves 670px.
        int aviWidth = (int) ((float) getResources().getDisplayMetrics().widthPixels - (int) (wid * 2) - paint.measureText(existSpanName) - paint.measureText(postFix));
        String tmpName = "";
        // Tries the first parts names joined by the delimiter, measuring the growing string after
        // each name. If any prefix overflows, it resets and retries with one name fewer. For
        // example, with three names where only two fit, the first pass breaks at i = 2 and parts
        // becomes 2, the second pass fits, and two names are shown. If even one name overflows,
        // parts ends at 0.
        while (parts > 0) {
            int i = 0;
            boolean fit = true;
            for (; i < parts; i++) {
                String delim = "";
                if (i > 0) {
                    delim = "、";
                }
                tmpName += delim + inviteePersonLists.get(i).getInvite_name();
                float w = paint.measureText(tmpName);
                if (w > aviWidth) {
                    fit = false;
                    break;
                }
            }
            if (fit == true) {
                parts = i;
                break;
            } else {
                tmpName = "";
                parts--;
            }
        }

        int numShow = 0;
        // 一个名字都放不下时，只显示第一个并截断
        int end = 0;
        // When no name fits, exactly one name is shown and marked for truncation.
        if (parts == 0) {
            numShow = 1;
            end = 1;
        } else {
            numShow = parts;
        }

        // setText resets the line to the prefix, so names from an earlier bind are dropped before
        // appending.
        invitedNameView.setText(existSpanName);
        for (int i = 0; i < numShow; i++) {
            String delim = i > 0 ? "、" : "";
            String iName = delim + inviteePersonLists.get(i).getInvite_name();
            if (end == 1) {
                // Only happens in the single-name case: the name is cut at the end to the
                // available width with an ellipsis.
                iName = (String) android.text.TextUtils.ellipsize(iName, paint, aviWidth, android.text.TextUtils.TruncateAt.END);
            }
            SpannableString ss = createNameSpan(iName);
            // createNameSpan returns null for an empty string, so an empty first name is skipped.
            // Names after the first always carry the delimiter, so they are never empty.
            if(ss != null) {
                invitedNameView.append(ss);
            }
        }
        invitedNameView.append(postFix);
        if (invitedNameView.getVisibility() != VISIBLE) {
            invitedNameView.setVisibility(VISIBLE);
            findViewById(R.id.vTop1).setVisibility(VISIBLE);
            findViewById(R.id.vTop2).setVisibility(VISIBLE);
        }
    }

    private SpannableString createNameSpan(String s) {
        if (s == null || s.length() == 0)
            return null;
        SpannableString ss = new SpannableString(s);
        // The colour covers the whole piece, including its leading delimiter.
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.study_plan_go)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public void onClick(View view) {
        // Ignores every tap until bindProblem has been called at least once.
        if (!bound)
            return;
        switch (view.getId()) {
            case R.id.layout_qa_focus_action:
                if (isOwner) {
                    ToastUtil.showToast(context, R.string.not_follow_own_question);
                } else {
                    MobclickAgent.onEvent(getContext(), "50007");
                    // The manager is looked up from the app runtime by the integer key 2. The
                    // choice between unfollow and follow depends on getIsFocus.
                    MomentManager momentManager = (MomentManager) ((ElnRuntime) BaseApplication.getInstance().getAppRuntime()).getManager(2);
                    if (problem.getIsFocus()) {
                        momentManager.unfollowQuestion(problem.getId());
                    } else {
                        momentManager.followQuestion(problem.getId());
                    }
                    ((View) focusActionView.getParent()).setOnClickListener(null);
                }
                break;
            // Tapping any of the three author views opens that author's profile.
            case R.id.moment_detail_thumb:
            case R.id.moment_detail_title:
            case R.id.moment_detail_department:
                QaPersonInfoActivity.start(getContext(), problem.getAuthorId(),
                        problem.getAuthor(), problem.getAuthor_header_url());
                break;
            case R.id.iv_arrow_down:
                showPopupMenu(view);
                break;
            // The invitee line opens the full invite list for this question id.
            case R.id.tv_invited_name:
                InviteListActivity.start(context, problem.getId());
                break;
        }
    }

    /**
     * Builds a popup anchored to the tapped arrow with one item, titled delete for the owner or
     * tip_off otherwise. Its click listener dismisses the popup before opening the confirm dialog.
     */
    private void showPopupMenu(View view) {
        String name = isOwner ? view.getResources().getString(R.string.delete)
                : view.getResources().getString(R.string.tip_off);
        QuickAction mQuickAction = new QuickAction(view.getContext(), view);
        mQuickAction.setAnimationType(4);
        mQuickAction.setItemWidth(getResources().getDimensionPixelOffset(R.dimen.discuss_add_width));
        mQuickAction.setVerticalOffset(5);
        mQuickAction.setScrollBackground(R.drawable.icon_bg_dropdown);
        final ActionItem item = new ActionItem();
        item.setTitle(name);
        item.setTextColor(getResources().getColor(R.color.color_g));
        item.setOnClickListener(new DeleteOrReportItemClickListener(this, mQuickAction));
        mQuickAction.addActionItem(item);
        mQuickAction.show();
    }

    /**
     * The okay button runs DeleteOrReportConfirmListener, which deletes or reports using isOwner.
     * Cancel has no listener.
     */
    final void showDeleteOrReportDialog() {
        MessageDialog.showTwoButtons(context,
                getResources().getString(R.string.dlg_title),
                isOwner ? getResources().getString(R.string.is_delete_question) : getResources().getString(R.string.is_report_question),
                getResources().getString(R.string.okay), new DeleteOrReportConfirmListener(this),
                getResources().getString(R.string.cancel), null);
    }



    /**
     * Results for other question ids are ignored. The listener is reattached before the success
     * check, so a failed request re-enables the button without changing the state.
     */
    public void onFollowSuccess(boolean success, long id) {
        if (id == problem.getId()) {
            ((View) focusActionView.getParent()).setOnClickListener(this);
            if (success) {
                problem.setFollowFlag(true);
                focusActionView.setText(R.string.remove_focus);
                focusActionView.setTextColor(getResources().getColor(R.color.color_b));
                focusActionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                focusIconView.setVisibility(VISIBLE);
                problem.follow_cnt += 1;
                focusCountView.setText(getResources().getQuantityString(R.plurals.follow_the_question, problem.follow_cnt, Integer.toString(problem.follow_cnt)));
            }
        }

    }

    /**
     * Mirrors onFollowSuccess: a matching id reattaches the listener, and only a success restores
     * the follow state.
     */
    public void onUnfollowSuccess(boolean success, long id) {
        if (id == problem.getId()) {
            ((View) focusActionView.getParent()).setOnClickListener(this);
            if (success) {
                problem.setFollowFlag(false);
                focusActionView.setText(R.string.follow);
                focusActionView.setTextColor(getResources().getColor(R.color.color_f));
                focusActionView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qa_add, 0, 0, 0);
                focusIconView.setVisibility(INVISIBLE);
                // The follower count is clamped at zero, so unfollowing at 0 keeps it at 0 instead
                // of showing -1.
                problem.follow_cnt = Math.max(0, problem.follow_cnt - 1);
                focusCountView.setText(getResources().getQuantityString(R.plurals.follow_the_question, problem.follow_cnt, Integer.toString(problem.follow_cnt)));
            }
        }
    }

    /**
     * The toast appears only when the report succeeded for the question bound here.
     */
    public void onReportSuccess(boolean success, long id) {
        if (success && id == problem.getId()) {
            ToastUtil.showToast(context, R.string.report_success);
        }
    }

}
