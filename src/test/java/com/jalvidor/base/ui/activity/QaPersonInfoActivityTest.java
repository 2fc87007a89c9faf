/*
 * A Robolectric test follows a question author's personal Q&A page, opened from the Q&A home by
 * another user. Tapping the author's name on question 602's row opens the page, whose count and
 * labels are checked. Each of its three entries then opens a list activity, built from the intent
 * the page started. Each list is polled until the backend's seeded items show up.
 */
package com.jalvidor.base.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGAccountCommentEn;
import com.jalvidor.base.ui.lg.entity.LGLastestSujectEn;
import com.jalvidor.base.ui.lg.entity.LGQuestionFollowEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.jalvidor.base.ui.activity.QaActivityTest.has;
import static com.jalvidor.base.ui.activity.QaActivityTest.next;
import static com.jalvidor.base.ui.activity.QaActivityTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A person's Q&A page (Q13): counts, asked questions, answers and comments, followed questions. */
@RunWith(RobolectricTestRunner.class)
public class QaPersonInfoActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void authorsPageShowsCountsQuestionsRepliesAndFollows() {
        QaActivity qa = QaActivityTest.qaHome("tangyue", "333333");
        ListView list = (ListView) qa.findViewById(R.id.listview);
        assertTrue(TestBackend.waitUntil(() -> position(list.getAdapter(), 602) >= 0, 10000));
        // The click goes to the author-name view inside the row, not the row itself, so it opens
        // the person page instead of the question.
        list.getAdapter().getView(position(list.getAdapter(), 602), null, list).findViewById(R.id.txt_author_name).performClick();
        QaPersonInfoActivity person = Robolectric.buildActivity(QaPersonInfoActivity.class, next(QaPersonInfoActivity.class)).setup().get();
        // The follow count reading "1" marks the page as loaded before the name and label checks
        // run.
        assertTrue(TestBackend.waitUntil(() -> "1".equals(person.attentionCountText.getText().toString()), 10000));
        assertEquals("Guo Qing", ((TextView) person.findViewById(R.id.tv_name)).getText().toString());
        // On another user's page the question entry uses the his_question label.
        assertEquals(person.getString(R.string.his_question), ((TextView) person.findViewById(R.id.tv_my_question)).getText().toString());

        person.findViewById(R.id.ll_my_question).performClick();
        QuestionOwnerAskListActivity asked = Robolectric.buildActivity(QuestionOwnerAskListActivity.class, next(QuestionOwnerAskListActivity.class)).setup().get();
        assertTrue(TestBackend.waitUntil(() -> {
            for (LGLastestSujectEn q : asked.questions) if (q.question_id == 602) return true;
            return false;
        }, 10000));

        person.findViewById(R.id.ll_my_answer).performClick();
        AnswerOwnerListActivity replies = Robolectric.buildActivity(AnswerOwnerListActivity.class, next(AnswerOwnerListActivity.class)).setup().get();
        // Answers and comments are two fragments of one screen; a single poll must find seeded
        // answer 611 in one and comment 621 in the other.
        ListView answers = QaActivityTest.tabList(replies.questionFragment, 0);
        ListView comments = QaActivityTest.tabList(replies.answerFragment, 0);
        assertTrue(TestBackend.waitUntil(() -> has(answers, o -> o instanceof LGAnswerEn && ((LGAnswerEn) o).getPid() == 611)
                && has(comments, o -> o instanceof LGAccountCommentEn && ((LGAccountCommentEn) o).getItem_id() == 621), 10000));

        person.findViewById(R.id.ll_my_attention).performClick();
        FollowOwnerListActivity follows = Robolectric.buildActivity(FollowOwnerListActivity.class, next(FollowOwnerListActivity.class)).setup().get();
        // The follow list must hold exactly one question, 601, not just include it.
        assertTrue(TestBackend.waitUntil(() -> follows.questionList.size() == 1 && follows.questionList.get(0).getQuestionId() == 601, 10000));
    }
}
