/*
 * Routes every click in a CommunityAdapter row by the clicked view's id, using the item that
 * bindView stored in that view's tag. Author clicks open a profile page for the blog or question
 * author. Content, comment and like clicks go back to the adapter, and answer clicks start
 * question screens directly. Ids not listed, including the row root, reach the default branch,
 * which opens the item's detail page.
 */
package com.jalvidor.base.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.jalvidor.base.ui.activity.AddAnswerActivity;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.QaPersonInfoActivity;
import com.jalvidor.base.ui.activity.WeiboPersonalInfoActivity;
import com.jalvidor.base.ui.entity.TopicItemEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

class CommunityClickListener implements View.OnClickListener {

    /**
     * Owning adapter; like clicks must go through it so its pending-like set can block repeated
     * requests.
     */
    final CommunityAdapter adapter;
    CommunityClickListener(CommunityAdapter parent) {
        this.adapter = parent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_author_header: //头像
            case R.id.txt_author_name: { //作者名
                // Header and name views carry the whole TopicItemEn under the plain tag. A
                // question author's id is turned into a String by concatenation before it is
                // passed on.
                TopicItemEn topicItemEn = (TopicItemEn) v.getTag();
                if(topicItemEn != null) {
                    if (TopicItemEn.TYPE_BLOG.equals(topicItemEn.getType())) {
                        MomentEn weibo = topicItemEn.getBlog();
                        if(weibo != null)
                            WeiboPersonalInfoActivity.start(v.getContext(), weibo.getAuthorId(), weibo.getAuthorName(), weibo.getHeaderUrl());
                    } else {
                        LGProblemEn questionEn = topicItemEn.getQuestion();
                        if(questionEn != null)
                            QaPersonInfoActivity.start(v.getContext(), questionEn.author_id+"", questionEn.author_name, questionEn.author_header_url);
                    }
                }
                break;
            }
            case R.id.txt_microblog_content: {//正文
                // Reads the keyed tag that bindView set under the same id; openFeedItem ignores a
                // null item.
                TopicItemEn topicItemEn = (TopicItemEn) v.getTag(R.id.txt_microblog_content);
                adapter.openFeedItem(v.getContext(), topicItemEn);
                break;
            }
            case R.id.layout_microblog_comment: {
                MomentEn weibo = (MomentEn) v.getTag();
                adapter.openMomentComments(v.getContext(), weibo);
                break;
            }
            case R.id.layout_microblog_like: { //点赞
                MomentEn weibo = (MomentEn) v.getTag();
                adapter.toggleLike(weibo, v);
                break;
            }
            case R.id.layout_qa_answer: //查看回答
            case R.id.rl_best_answer: { //最佳回复
                // Both views carry the LGProblemEn. With answer_cnt 0 a toast replaces navigation,
                // and otherwise the context is cast to Activity without a check.
                LGProblemEn questionEn = (LGProblemEn) v.getTag();
                if(questionEn != null) {
                    if (questionEn.answer_cnt > 0) {
                        QaDetailActivity.start((Activity) v.getContext(), questionEn);
                    } else {
                        ToastUtil.showToast(v.getContext(), R.string.no_one_answer_now);
                    }
                }
                break;
            }
            case R.id.layout_qa_write_answer: {
                LGProblemEn questionEn = (LGProblemEn) v.getTag();
                if(questionEn != null)
                    AddAnswerActivity.start(v.getContext(), questionEn);
                break;
            }
            case R.id.layout_content:
            default: {
                // The root view stores its item under R.id.layout_content. A view without that
                // keyed tag yields null here, which openFeedItem ignores.
                TopicItemEn topicItemEn = (TopicItemEn) v.getTag(R.id.layout_content);
                adapter.openFeedItem(v.getContext(), topicItemEn);
                break;
            }
        }
    }
}
