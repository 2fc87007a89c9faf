/*
 * Shows search results for the word passed in the searchWord extra, in a two-page ViewPager kept
 * in step with a two-button RadioGroup and two underline views. Results and updates arrive from
 * the app runtime through dataListener. It forwards problem results, view counts and added answers
 * to the fragment at page 0 and answer results to page 1, but only when that fragment exists.
 * search passes the word to the pager adapter and records it in history; it runs once shortly
 * after creation and again whenever the base class submits a new word.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.jalvidor.base.common.entity.MessageData;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.fragment.SearchAnswerResultFragment;
import com.jalvidor.base.ui.fragment.SearchProblemResultFragment;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.ModuleLGProblemAndAnswerByTimeEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.lg.entity.LGTimeWordEn;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.base.common.util.TimeFormatter;
import com.jalvidor.luye.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;

public class QuestionSearchResultActivity extends QuestionSearchBaseActivity {

    RadioGroup tabGroup;
    ViewPager viewPager;
    SearchResultPagerAdapter pagerAdapter;
    View[] tabLines;

    String searchWord;

    private StudyApiResponseObserver dataListener = new StudyApiResponseObserver() {

        @Override
        public void onQuestionDetail(boolean isSuc, long questionID, LGProblemEn question, boolean newCount) {
            // Each callback checks the adapter and the fragment before casting. A reply that
            // arrives while the fragment is missing is dropped.
            if (null != pagerAdapter && null != pagerAdapter.getFragment(0)) {
                ((SearchProblemResultFragment) pagerAdapter.getFragment(0)).onViewCountChanged(isSuc, questionID,
                        question);
            }
        }

        @Override
        public void onAnswerAdded(boolean isSuc, LGAnswerEn answer, MessageData msg) {
            if (null != pagerAdapter && null != pagerAdapter.getFragment(0)) {
                ((SearchProblemResultFragment) pagerAdapter.getFragment(0)).onAnswerAdded(isSuc, answer, msg);
            }
        }

        @Override
        public void onQaSearchQuestions(boolean isSuc, ArrayList<LGProblemEn> problems) {
            if (null != pagerAdapter && null != pagerAdapter.getFragment(0)) {
                ((SearchProblemResultFragment) pagerAdapter.getFragment(0)).onProblemsLoaded(isSuc, problems);
            }
        }

        @Override
        public void onQaSearchAnswers(boolean isSuc, ArrayList<ModuleLGProblemAndAnswerByTimeEn> problemAndAnswers) {
            if (null != pagerAdapter && null != pagerAdapter.getFragment(1)) {
                ((SearchAnswerResultFragment) pagerAdapter.getFragment(1)).onAnswersLoaded(isSuc, problemAndAnswers);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup arg0, int id) {
            // Checking a tab logs an analytics event and moves the pager. This also fires when
            // onPageSelected calls check, and then it sets the page already shown.
            switch (id) {
            case R.id.module_lg_search_tadioBtn_01:
                MobclickAgent.onEvent(activity, "50033");
                viewPager.setCurrentItem(0);
                break;

            case R.id.module_lg_search_tadioBtn_02:
                MobclickAgent.onEvent(activity, "50034");
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            if (arg0 == 0) {
                tabGroup.check(R.id.module_lg_search_tadioBtn_01);
                tabLines[0].setBackgroundResource(R.color.msg_list_select);
                tabLines[1].setBackgroundResource(R.color.community_divider);
            } else {
                tabGroup.check(R.id.module_lg_search_tadioBtn_02);
                tabLines[1].setBackgroundResource(R.color.msg_list_select);
                tabLines[0].setBackgroundResource(R.color.community_divider);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoTitlebar(R.layout.activity_question_search_result);

        Intent intent = getIntent();
        if (null != intent) {
            searchWord = intent.getStringExtra("searchWord");
        }

        // finish only schedules the close, so the rest of onCreate still runs.
        if (null == intent || TextUtils.isEmpty(searchWord)) {
            finish();
        }

        tabGroup = (RadioGroup) findViewById(R.id.module_lg_search_radioGroup);

        viewPager = (ViewPager) findViewById(R.id.module_lg_search_viewPager);

        pagerAdapter = new SearchResultPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabGroup.setOnCheckedChangeListener(checkListener);
        viewPager.setOnPageChangeListener(pageListener);
        // Keeps every page alive off-screen, so both result fragments exist to receive observer
        // callbacks whichever tab is showing.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        tabLines = new View[] { findViewById(R.id.module_lg_line1), findViewById(R.id.module_lg_line2) };

        setKeyword(searchWord);
        // The first search is posted with a 100 ms delay instead of being called directly, so it
        // runs after onCreate has returned.
        ThreadPool.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                search(searchWord);
            }
        }, 100L);

        appRuntime.registerObserver(dataListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(dataListener);
    }

    /**
     * Callers pass the word in the searchWord extra, and onCreate finishes the screen when that
     * extra is empty.
     */
    public static void start(Context context, String searchWord) {
        Intent intent = new Intent(context, QuestionSearchResultActivity.class);
        intent.putExtra("searchWord", searchWord);
        context.startActivity(intent);
    }

    @Override
    protected void search(String word) {
        // Does nothing until pagerAdapter exists. The adapter gets the keyword first, then the
        // word is added to history with the current time.
        if (null != pagerAdapter) {
            pagerAdapter.setSearchKeyword(word);

            LGTimeWordEn timeWord = new LGTimeWordEn();
            timeWord.wordStr = word;
            timeWord.timeStr = TimeFormatter.format("yyyy.MM.dd HH:mm", new Date());
            addHistory(timeWord);
        }
    }
}
