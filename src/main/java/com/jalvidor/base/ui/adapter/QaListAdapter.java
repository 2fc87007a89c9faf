/*
 * Binds question entries into list_item_qa rows through the base view-holder adapter and handles
 * taps on parts of each row. bindView stores the question on each clickable view under a tag key
 * equal to that view's own id, which lets the single onClick read it with v.getTag(v.getId()) and
 * switch on the id. The answer area leads to the add-answer screen or the question detail, the
 * avatar and name lead to the author's profile, and the content and row background lead to the
 * detail.
 */
package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ContentFormatter;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.ui.activity.AddAnswerActivity;
import com.jalvidor.base.ui.activity.BaseActivity;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.QaPersonInfoActivity;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.ReplyContentTextView;
import com.jalvidor.lib.util.NumberUtils;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class QaListAdapter extends BaseViewHolderAdapter<LGProblemEn> implements View.OnClickListener {

    public QaListAdapter(List<LGProblemEn> data) {
        super(data);
    }

    @Override
    public void onClick(View v) {

        // A view clicked without a tag under its own id yields null, and the tap is ignored.
        LGProblemEn problem = (LGProblemEn) v.getTag(v.getId());
        if (problem == null) return;
        switch (v.getId()) {
            case R.id.tv_answer_num:
            case R.id.layout_qa_write_answer: {
                // The current user's id comes from UserInfo and is compared with the author id
                // below.
                String userId = UserInfo.getInstance(v.getContext()).user_id;
                // With no answers the author gets a toast and other users open the add-answer
                // screen; with answers the detail screen opens. getAuthorId() must not be null for
                // the equals call.
                if (problem.answer_cnt == 0) {
                    // 没有回答
                    if (problem.getAuthorId().equals(userId)) {
                        Toast.makeText(v.getContext(), R.string.no_one_answer_now, Toast.LENGTH_SHORT).show();
                    } else {
                        AddAnswerActivity.start(v.getContext(), problem);
                    }
                } else {
                    // 答案的列表/详情
                    QaDetailActivity.start((Activity) v.getContext(), problem);
                }
                break;
            }
            case R.id.iv_author_header:
            case R.id.txt_author_name: {
                // The profile screen gets the author's id, name and avatar URL from the question.
                QaPersonInfoActivity.start(v.getContext(), problem.getAuthorId(), problem.author_name, problem.author_header_url);
                break;
            }
            case R.id.txt_problem_content:
            case R.id.layout_root:
            case R.id.layout_content: {
                // 跳转到问答详情
                QaDetailActivity.start((BaseActivity) v.getContext(), problem);
                break;
            }
            default:
                break;
        }


    }

    @Override
    protected void bindView(ViewHolder holder, LGProblemEn problem, int position) {

        // 顶部分割线,第一条隐藏
        View topView = holder.findView(R.id.vTop);
        // Only the first row hides its top divider. Throughout, visibility is set only when it
        // differs from the current value.
        int visibility = position == 0 ? View.GONE : View.VISIBLE;
        if (topView.getVisibility() != visibility) {
            topView.setVisibility(visibility);
        }


        ImageView qa_focus = (ImageView) holder.findView(R.id.iv_qa_focus);
        // follow_flag shows the follow marker; otherwise the marker is removed from the layout
        // with GONE.
        visibility = problem.follow_flag ? View.VISIBLE : View.GONE;
        if (qa_focus.getVisibility() != visibility) {
            qa_focus.setVisibility(visibility);
        }

        // init content 用户信息
        TextView author_name = holder.getTextView(R.id.txt_author_name);
        author_name.setText(problem.author_name);
        author_name.setOnClickListener(this);
        author_name.setTag(R.id.txt_author_name, problem);

        TextView department = holder.getTextView(R.id.txt_department);
        department.setText(problem.author_org);
        department.setTag(R.id.txt_department, problem);

        SimpleDraweeView author_header = (SimpleDraweeView) holder.findView(R.id.iv_author_header);
        author_header.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(problem.author_header_url)));
        author_header.setTag(R.id.iv_author_header, problem);
        author_header.setOnClickListener(this);

        TextView content = (TextView) holder.findView(R.id.txt_problem_content);
        // Formatted content is built only when the question has none yet; the text shown is then
        // read back from the question.
        if (TextUtils.isEmpty(problem.getFormatContent())) {
            ContentFormatter.formatLgProblem(content.getContext(), problem, true, false);
        }
        content.setText(problem.getFormatContent());
        // LinkMovementMethod lets clickable spans in the content receive taps alongside the view's
        // own click listener.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setTag(R.id.txt_problem_content, problem);
        content.setOnClickListener(this);

        NineGridlayout ngl_content_pic = (NineGridlayout) holder.findView(R.id.txt_problem_images);
        // A null or empty attachment list hides the image grid.
        if (problem.getAttachmentsString() == null || problem.getAttachmentsString().size() == 0) {
            if (ngl_content_pic.getVisibility() != View.GONE) {
                ngl_content_pic.setVisibility(View.GONE);
            }
        } else {
            if (ngl_content_pic.getVisibility() != View.VISIBLE) {
                ngl_content_pic.setVisibility(View.VISIBLE);
            }
            ngl_content_pic.setResourceList(problem.getAttachmentsString());
        }
        TextView time = holder.getTextView(R.id.txt_time);
        // Hot or pinned questions hide the creation time.
        if (problem.isHot() || problem.isTop()) {
            if (time.getVisibility() != View.GONE) {
                time.setVisibility(View.GONE);
            }
        } else {
            if (time.getVisibility() != View.VISIBLE) {
                time.setVisibility(View.VISIBLE);
            }
            time.setText(TimeFormatter.format(problem.create_time));
        }


        TextView tv_browse_num = (TextView) holder.findView(R.id.tv_browse_num);
        tv_browse_num.setText(NumberUtils.format(problem.view_cnt));

        String userId = UserInfo.getInstance(tv_browse_num.getContext()).user_id;

        int answerCount = problem.answer_cnt;

        TextView tv_answer_num = (TextView) holder.findView(R.id.tv_answer_num);
        // With answers the label shows the combined answer and comment count. With none, the
        // author sees no_answer_now and others see write_answer with a different icon and color.
        // For example, answer_cnt 0 viewed by another user shows the write prompt.
        if (answerCount > 0) {
            tv_answer_num.setText(NumberUtils.format(problem.getAnswerAndCommentCount()));
            tv_answer_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qa_comment, 0, 0, 0);
            tv_answer_num.setTextColor(tv_answer_num.getResources().getColor(R.color.color_b));
        } else {
            if (problem.getAuthorId().equals(userId)) {
                tv_answer_num.setText(R.string.no_answer_now);
                tv_answer_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qa_comment, 0, 0, 0);
                tv_answer_num.setTextColor(tv_answer_num.getResources().getColor(R.color.color_b));
            } else {
                tv_answer_num.setText(R.string.write_answer);
                tv_answer_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_qa_write_answer, 0, 0, 0);
                tv_answer_num.setTextColor(tv_answer_num.getResources().getColor(R.color.color_f));
            }
        }

        View qa_answer = holder.findView(R.id.layout_qa_answer);
        qa_answer.setOnClickListener(this);

        View qa_write_answer = holder.findView(R.id.layout_qa_write_answer);
        qa_write_answer.setOnClickListener(this);
        qa_write_answer.setTag(R.id.layout_qa_write_answer, problem);

        LGAnswerEn best_answer = problem.best_answer;

        // 处理最佳答案
        ReplyContentTextView fc_content = (ReplyContentTextView) holder.findView(R.id.txt_best_answer_content);
        View fc_layout = (View) fc_content.getParent();
        // The best-answer block, which is the parent of its content view, is shown only when a
        // best answer exists with at least one like.
        if (best_answer != null && best_answer.getUser_like() > 0) {
            fc_content.setTag(R.id.txt_best_answer_content, problem);
            fc_content.setTextContent(problem);
            TextView tv_agree_num = (TextView) holder.findView(R.id.tv_agree_num);
            // The like count is both the plural quantity and the format argument, so for example 3
            // picks the form for 3 and fills in 3.
            tv_agree_num.setText(tv_agree_num.getResources().getQuantityString(R.plurals.like_num, best_answer.getUser_like(), best_answer.getUser_like()));
            if (fc_layout.getVisibility() != View.VISIBLE) {
                fc_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (fc_layout.getVisibility() != View.GONE) {
                fc_layout.setVisibility(View.GONE);
            }
        }


        // The root and content area carry the question under their own ids, so taps on them open
        // the detail through onClick.
        holder.getRootView().setTag(R.id.layout_root, problem);
        holder.getRootView().setOnClickListener(this);
        holder.findView(R.id.layout_content).setTag(R.id.layout_content, problem);
        holder.findView(R.id.layout_content).setOnClickListener(this);

    }




    @Override
    protected int getLayoutId() {
        return R.layout.list_item_qa;
    }

}
