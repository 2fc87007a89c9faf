/*
 * Hosts two tabbed fragments for one account, both built from the key carried in the
 * "INTENT_EXTRA_USERID" extra, and titles the screen from the "INTENT_EXTRA_UNAME" extra.
 * prepareTabs creates both fragments and registers one observer with the app runtime, and
 * onDestroy unregisters it. The observer sends account-answer results to questionFragment and
 * account-comment results to answerFragment.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.fragment.TaReplyAnswerFragment;
import com.jalvidor.base.ui.fragment.TaReplyQuestionFragment;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGAccountCommentEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerOwnerListActivity extends TabPageBaseActivity {

    TaReplyQuestionFragment questionFragment;
    TaReplyAnswerFragment answerFragment;

    /**
     * The null checks drop any callback that arrives before prepareTabs has created the fragments.
     */
    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {

        @Override
        public void onAccountAnswers(boolean success, String url, long lastId,
                ArrayList<LGAnswerEn> answers) {
            if (questionFragment != null) {
                questionFragment.onAnswersLoaded(success, url, lastId, answers);
            }
        }

        @Override
        public void onAccountComments(boolean success, String url, long lastId,
                ArrayList<LGAccountCommentEn> comments) {
            if (answerFragment != null) {
                answerFragment.onCommentsLoaded(success, url, lastId, comments);
            }
        }
    };

    private List<Fragment> fragments2 = new ArrayList<Fragment>(2);

    /**
     * urlAppnendString is stored under "INTENT_EXTRA_USERID" and later passed unchanged to both
     * fragments' newInstance.
     */
    public static void start(Context context, String urlAppnendString, String uname) {
        Intent intent = new Intent();
        intent.setClass(context, AnswerOwnerListActivity.class);
        intent.putExtra("INTENT_EXTRA_USERID", urlAppnendString);
        intent.putExtra("INTENT_EXTRA_UNAME", uname);
        context.startActivity(intent);
    }

    @Override
    protected void prepareTabs() {
        setTitle(getIntent().getStringExtra("INTENT_EXTRA_UNAME"));
        String key = getIntent().getStringExtra("INTENT_EXTRA_USERID");
        appRuntime.registerObserver(dataListener);
        questionFragment = TaReplyQuestionFragment.newInstance(key);
        answerFragment = TaReplyAnswerFragment.newInstance(key);
        fragments2.add(questionFragment);
        fragments2.add(answerFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);

    }

    @Override
    protected String[] getTabTitles() {
        // Titles are in the same order as fragments2: the question fragment first, the answer
        // fragment second.
        return new String[] {
                getString(R.string.reply_question), getString(R.string.reply_answer)
        };
    }

    @Override
    protected List<? extends Fragment> createFragments() {
        // Returns the list that prepareTabs fills, so it holds the two fragments only after that
        // method has run.
        return fragments2;
    }

}
