/*
 * Shows a quiz rank response in RankListActivity once its plan and exam, read from result.extras,
 * match the activity's own. If the user's rank is greater than 10, a header is added showing their
 * best score and rank in a highlight colour. Otherwise the header is removed and the bottom layout
 * hidden. The header's visibility records whether it is attached, so consecutive responses never
 * add or remove it twice. The rank rows then go to the adapter with pass_type, and the empty view
 * is set.
 */
package com.jalvidor.base.ui.activity;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.ExamRankEn;
import com.jalvidor.luye.R;

class QuizRankObserver extends StudyApiResponseObserver {
    final RankListActivity activity;

    QuizRankObserver(RankListActivity activity) {
        this.activity = activity;
    }

        @Override
        public void onQuizRank(boolean success, ApiResult<ExamRankEn> result) {
            // The plan is compared as the text form of the activity's planId, while the exam is
            // compared directly with examId.
            String plan = result.extras.getString("plan");
            String exam = result.extras.getString("exam");
            ExamRankEn examRank = result.data;

            // ignore responses that belong to another plan or exam
            if(plan.equals(String.valueOf(activity.planId)) && exam.equals(activity.examId)) {
                if(success && examRank != null) {
                    if(examRank.rank_data != null && examRank.rank_data.size() != 0) {

                        String myStaffId = UserInfo.getInstance(activity.activity).staff_id;

                        boolean isTenRank = true;
                        // A rank of 0 or below counts as top ten, like 1 to 10: 7 keeps the header
                        // hidden and 25 shows it.
                        if(examRank.my_rank > 0 && examRank.my_rank > 10)
                            isTenRank = false;

                        if(isTenRank) {
                            // Checking visibility first keeps removeHeaderView from running on a
                            // header that is not attached.
                            if(activity.headView.getVisibility() != View.GONE) {
                                activity.listView.removeHeaderView(activity.headView);
                                activity.headView.setVisibility(View.GONE);
                            }
                            activity.bottomLayout.setVisibility(View.GONE);
                        }
                        else {
                            // In the same way, addHeaderView runs only when the header is not
                            // already attached.
                            if(activity.headView.getVisibility() != View.VISIBLE) {
                                activity.listView.addHeaderView(activity.headView);
                                activity.headView.setVisibility(View.VISIBLE);
                            }

                            // pass_type 0 labels a score with the score unit; any other value
                            // labels a right rate followed by "%".
                            activity.myScoreView.setText(examRank.pass_type == 0 ? activity.getString(R.string.score) : activity.getString(R.string.right_rate));
                            activity.myScoreView.append("  ");
                            String scoreStr = examRank.getBestScore();
                            SpannableString ss2 = new SpannableString(scoreStr);
                            // The colour span covers only the number, not the label or unit around
                            // it.
                            ss2.setSpan(new ForegroundColorSpan(0xFFFE420F), 0, scoreStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            activity.myScoreView.append(ss2);
                            activity.myScoreView.append(examRank.pass_type == 0 ? activity.getString(R.string.score_unit) : "%");

                            activity.myRankView.setText(activity.getString(R.string.rank));
                            activity.myRankView.append("  ");
                            String rankStr = Integer.toString(examRank.my_rank);
                            SpannableString ss3 = new SpannableString(rankStr);
                            ss3.setSpan(new ForegroundColorSpan(0xFFFE420F), 0, rankStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            activity.myRankView.append(ss3);
                            // The plural form is chosen by my_rank, so 25 picks the form for 25.
                            activity.myRankView.append(activity.getResources().getQuantityString(R.plurals.rank_unit, examRank.my_rank));

                        }

                        activity.adapter.updateData(examRank.pass_type, examRank.rank_data);
                        activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    }
                    else {
                        activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                    }
                }
                else {
                    activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }
}
