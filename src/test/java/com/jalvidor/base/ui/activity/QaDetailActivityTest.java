/*
 * Robolectric tests drive the question-detail screen and the screens it opens against a backend
 * that is started once for the class. Each test logs in through QaActivityTest helpers and opens a
 * question from the Q&A home list. It then clicks views and builds each following activity itself
 * from the intent the previous one started. Results arrive asynchronously, so assertions poll with
 * TestBackend.waitUntil until a timeout instead of checking at once. Many tests call onRefresh
 * after a change so that the final check reads the data the backend kept, not only the local list
 * the screen updated.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;
import com.jalvidor.base.ui.lg.entity.LGAnswerEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static com.jalvidor.base.ui.activity.QaActivityTest.next;
import static com.jalvidor.base.ui.activity.QaActivityTest.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Question detail (Q3), answering (Q4), appending (Q5), following (Q6), delete/report (Q7), likes (Q8), comments (Q9). */
@RunWith(RobolectricTestRunner.class)
public class QaDetailActivityTest {

    /**
     * Runs once before any test in the class, so every activity built below has the backend to
     * talk to.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Logs in, opens the Q&A home from the My tab and taps the question's row. */
    static QaDetailActivity open(String user, String password, long questionId) {
        // qaHome logs in with the given account and returns the Q&A home screen, whose list holds
        // the questions.
        QaActivity qa = QaActivityTest.qaHome(user, password);
        ListView list = (ListView) qa.findViewById(R.id.listview);
        // position returns a negative index while the question is absent, so this waits for the
        // list to load the question with this id.
        assertTrue(TestBackend.waitUntil(() -> position(list.getAdapter(), questionId) >= 0, 10000));
        // Clicking a freshly built row view starts the detail activity. Robolectric only records
        // started intents, so next fetches that intent and the following line builds the activity
        // from it.
        list.getAdapter().getView(position(list.getAdapter(), questionId), null, list).performClick();
        QaDetailActivity detail = Robolectric.buildActivity(QaDetailActivity.class, next(QaDetailActivity.class)).setup().get();
        // The screen counts as loaded only when its root is visible and at least one answer has
        // arrived. Any question opened through this helper must therefore have answers, or the
        // assertion fails after 10 seconds.
        assertTrue(TestBackend.waitUntil(() -> detail.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE
                && detail.answers.size() > 0, 10000));
        return detail;
    }

    /** The row of an answer, as the detail list shows it. */
    static View answerRow(QaDetailActivity detail, long answerId) {
        // Scans the adapter rather than the activity's list, so the row is built with the same
        // adapter code the screen uses.
        ListView list = detail.listView;
        ListAdapter adapter = list.getAdapter();
        // Items that are not LGAnswerEn are skipped, and the first answer whose getPid matches is
        // returned. getView with a null convertView returns a new view whose clicks go through the
        // adapter's listeners.
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof LGAnswerEn && ((LGAnswerEn) adapter.getItem(i)).getPid() == answerId)
                return adapter.getView(i, null, list);
        // Null when no answer row has this id.
        return null;
    }

    /**
     * Searches the activity's answers collection, so results show data changes even where no row
     * was rebuilt. A null return is how tests detect that an answer was deleted.
     */
    static LGAnswerEn answer(QaDetailActivity detail, long answerId) {
        for (LGAnswerEn a : detail.answers) if (a.getPid() == answerId) return a;
        return null;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps the positive button of the dialog on screen. */
    static void confirm() {
        // ShadowDialog records the most recent dialog, so a missing confirmation fails the
        // assertion instead of causing a null click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.dialog_positive).performClick();
    }

    @Test
    public void detailShowsQuestionAnswersAndTheirComments() {
        // Opened by the question's author; question 602 is seeded with answers 612 and 613.
        QaDetailActivity detail = open("guoqing", "222222", 602);
        assertEquals("Where can I find the #security# course slides?", detail.problem.getContent());
        View row = answerRow(detail, 612);
        assertEquals("Tang Yue", text(row, R.id.txt_author_name));
        assertEquals("The slides are attached to the last chapter.", text(row, R.id.txt_problem_content));
        // Answer 612's row shows its three seeded comments inline.
        assertEquals(3, ((ViewGroup) row.findViewById(R.id.layout_list_comment)).getChildCount());
        assertNotNull(answer(detail, 613));
    }

    @Test
    public void answerWithTextAndPictureIsAddedToTheQuestion() throws Exception {
        // A user other than the question's author opens the question, so the add button leads to
        // the answer screen.
        QaDetailActivity detail = open("tangyue", "333333", 602);
        int before = detail.answers.size();
        detail.findViewById(R.id.layoutAddAnswer).performClick();
        AddAnswerActivity add = Robolectric.buildActivity(AddAnswerActivity.class, next(AddAnswerActivity.class)).setup().get();
        // Submitting with no text is rejected with the input_content toast, and the screen stays
        // open.
        add.findViewById(R.id.title_right_rl).performClick();
        assertEquals(add.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        // Writes an 8x8 RGB PNG to a temporary file, so the attached path points at an image that
        // can be read.
        File png = File.createTempFile("answer", ".png");
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> images = new ArrayList<>();
        images.add(png.getAbsolutePath());
        // Delivers the path list with request code 1 under the "image_urls" extra straight through
        // onActivityResult, without starting another activity.
        add.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_urls", images));
        ((EditText) add.findViewById(R.id.module_lg_discuss_participate_layout_messageET)).setText("Ask the trainer for the source file too.");
        add.findViewById(R.id.title_right_rl).performClick();
        // The add screen finishes after it submits. This wait allows 15 seconds, longer than the
        // 10 used for text-only posts.
        assertTrue(TestBackend.waitUntil(add::isFinishing, 15000));
        assertEquals(before + 1, detail.answers.size());
        // Locally the new answer is inserted at index 0.
        assertEquals("Ask the trainer for the source file too.", detail.answers.get(0).getPostMessage());
        // After a refresh the backend's order puts the new answer last, at index before. One
        // stored attachment shows that the picture was saved with it.
        detail.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> detail.answers.size() == before + 1
                && detail.answers.get(before).getPostMessage().equals("Ask the trainer for the source file too."), 10000));
        assertEquals(1, detail.answers.get(before).getPostAttachments().size());
    }

    @Test
    public void authorAppendsToTheQuestion() {
        // When the question's author opens it, the same add button opens the append screen instead
        // of the answer screen.
        QaDetailActivity detail = open("guoqing", "222222", 602);
        int before = detail.problem.getQuestionAppends().size();
        detail.findViewById(R.id.layoutAddAnswer).performClick();
        AdditionalIssueActivity append = Robolectric.buildActivity(AdditionalIssueActivity.class, next(AdditionalIssueActivity.class)).setup().get();
        ((EditText) append.findViewById(R.id.module_lg_discuss_participate_layout_messageET)).setText("The 2026 edition, please.");
        append.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(append::isFinishing, 10000));
        // The append is added to the local problem at once; the refresh then checks the backend
        // copy at index before.
        assertEquals(before + 1, detail.problem.getQuestionAppends().size());
        detail.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> detail.problem.getQuestionAppends().size() == before + 1
                && "The 2026 edition, please.".equals(detail.problem.getQuestionAppends().get(before).getContent()), 10000));
    }

    @Test
    public void followAndUnfollowAnotherOnesQuestion() {
        QaDetailActivity detail = open("tangyue", "333333", 602);
        View follow = detail.findViewById(R.id.layout_qa_focus_action);
        // The starting count and flag are recorded so the checks hold whichever state the seed
        // left.
        int count = detail.problem.follow_cnt;
        boolean followed = detail.problem.getIsFocus();
        follow.performClick();
        assertTrue(TestBackend.waitUntil(() -> detail.problem.getIsFocus() != followed, 10000));
        // A second click undoes the first, so both the flag and follow_cnt return to their
        // starting values.
        follow.performClick();
        assertTrue(TestBackend.waitUntil(() -> detail.problem.getIsFocus() == followed, 10000));
        assertEquals(count, detail.problem.follow_cnt);
        // A third click leaves the state toggled. After the refresh both the flag and the count
        // must differ from the start, which shows that the backend stored the change.
        follow.performClick();
        assertTrue(TestBackend.waitUntil(() -> detail.problem.getIsFocus() != followed, 10000));
        detail.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> detail.problem.getIsFocus() != followed && detail.problem.follow_cnt != count, 10000));

        // When the question's author taps follow on their own question, the screen shows the
        // not_follow_own_question toast and sends no request.
        QaDetailActivity own = open("guoqing", "222222", 602);
        own.findViewById(R.id.layout_qa_focus_action).performClick();
        assertEquals(own.getString(R.string.not_follow_own_question), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the head's menu and taps its one item (delete for the author, report for others). */
    static void menuItem(QaDetailActivity detail) {
        // The arrow opens a PopupWindow. Robolectric's application shadow keeps the latest one so
        // its content can be searched.
        detail.findViewById(R.id.iv_arrow_down).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.tracks);
        // The first child of the tracks container is the menu's one item. Its action asks for
        // confirmation, which confirm accepts.
        items.getChildAt(0).performClick();
        confirm();
    }

    @Test
    public void authorDeletesTheQuestionOthersReportIt() {
        // A user other than the author opens question 603, so the menu item reports it.
        QaDetailActivity other = open("tangyue", "333333", 603);
        menuItem(other);
        assertTrue(TestBackend.waitUntil(() -> other.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()), 10000));

        // This repeats open() for the author without its answers.size() > 0 condition, so it works
        // whether or not question 603 has answers.
        QaActivity qa = QaActivityTest.qaHome("guoqing", "222222");
        ListView list = (ListView) qa.findViewById(R.id.listview);
        assertTrue(TestBackend.waitUntil(() -> position(list.getAdapter(), 603) >= 0, 10000));
        list.getAdapter().getView(position(list.getAdapter(), 603), null, list).performClick();
        QaDetailActivity detail = Robolectric.buildActivity(QaDetailActivity.class, next(QaDetailActivity.class)).setup().get();
        assertTrue(TestBackend.waitUntil(() -> detail.findViewById(R.id.layout_root).getVisibility() == View.VISIBLE, 10000));
        menuItem(detail);
        // A confirmed delete finishes the detail screen and removes question 603 from the home
        // list, which is still open.
        assertTrue(TestBackend.waitUntil(() -> detail.isFinishing() && position(list.getAdapter(), 603) < 0, 10000));

        // Reopening with the deleted problem passed as the "problemEn" extra must make the screen
        // close itself.
        QaDetailActivity gone = Robolectric.buildActivity(QaDetailActivity.class, new Intent(qa, QaDetailActivity.class)
                .putExtra("problemEn", detail.problem)).setup().get();
        assertTrue(TestBackend.waitUntil(() -> {
            // Each poll advances the main looper by 100 ms so that callbacks posted by the load
            // can run.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return gone.isFinishing();
        }, 10000));
    }

    @Test
    public void likeAndUnlikeAnAnswerButNotOnesOwn() {
        QaDetailActivity detail = open("tangyue", "333333", 602);
        // Answer 612 is the viewer's own, so tapping like only shows the not_zan_own_answer toast.
        answerRow(detail, 612).findViewById(R.id.layout_agree).performClick();
        assertEquals(detail.getString(R.string.not_zan_own_answer), ShadowToast.getTextOfLatestToast());

        int likes = answer(detail, 613).getUser_like();
        View row = answerRow(detail, 613);
        row.findViewById(R.id.layout_agree).performClick();
        // The row's count goes up by one right after the click, before any backend reply.
        assertEquals(String.valueOf(likes + 1), text(row, R.id.txtAgree));
        // A condition that never holds turns waitUntil into a 500 ms pause, giving the like
        // request time to reach the backend before the refresh; the result is ignored.
        TestBackend.waitUntil(() -> false, 500);
        detail.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> answer(detail, 613) != null && answer(detail, 613).isLike()
                && answer(detail, 613).getUser_like() == likes + 1, 10000));
        // The row is rebuilt after the refresh, and a second tap undoes the like. The refresh must
        // then show isLike false and the count back at likes.
        answerRow(detail, 613).findViewById(R.id.layout_agree).performClick();
        TestBackend.waitUntil(() -> false, 500);
        detail.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> answer(detail, 613) != null && !answer(detail, 613).isLike()
                && answer(detail, 613).getUser_like() == likes, 10000));
    }

    @Test
    public void commentReplyMoreCommentsAndDeletes() {
        QaDetailActivity detail = open("tangyue", "333333", 602);
        // Tapping the body of another user's answer opens the reply screen for a comment on that
        // answer.
        answerRow(detail, 613).findViewById(R.id.layout_list_item).performClick();
        QaReplyActivity reply = Robolectric.buildActivity(QaReplyActivity.class, next(QaReplyActivity.class)).setup().get();
        ((EditText) reply.findViewById(R.id.reply_edt)).setText("Which folder exactly?");
        reply.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(reply::isFinishing, 10000));
        View row = answerRow(detail, 613);
        ViewGroup comments = (ViewGroup) row.findViewById(R.id.layout_list_comment);
        // Exactly one inline child after the reply means the row shows only the new comment.
        assertEquals(1, comments.getChildCount());
        assertTrue(text(comments.getChildAt(0), R.id.txt_answer_comment).contains("Which folder exactly?"));

        View seeded = answerRow(detail, 612);
        ViewGroup first = (ViewGroup) seeded.findViewById(R.id.layout_list_comment);
        // Tapping the first inline comment of answer 612 opens a reply to that comment.
        first.getChildAt(0).performClick();
        reply = Robolectric.buildActivity(QaReplyActivity.class, next(QaReplyActivity.class)).setup().get();
        ((EditText) reply.findViewById(R.id.reply_edt)).setText("Glad it helped.");
        reply.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(reply::isFinishing, 10000));
        // total_count already includes the new reply. txt_comment_more loads further comments
        // until the local list reaches that size, and the reply is the last entry.
        int total = answer(detail, 612).getComment().getTotal_count();
        seeded.findViewById(R.id.txt_comment_more).performClick();
        assertTrue(TestBackend.waitUntil(() -> answer(detail, 612).getComment().getCommentList().size() == total, 10000));
        com.jalvidor.base.ui.lg.entity.LGCommentEn last = answer(detail, 612).getComment().getCommentList().get(total - 1);
        assertEquals("Glad it helped.", last.content);
        assertEquals("Guo Qing", last.getReply_user_name());

        // The viewer's own inline comment on answer 613 asks for confirmation and is deleted, so
        // the answer's total_count falls to 0.
        comments.getChildAt(0).performClick();
        confirm();
        assertTrue(TestBackend.waitUntil(() -> answer(detail, 613).getComment().getTotal_count() == 0, 10000));

        // Tapping the body of answer 614 asks for confirmation and removes the answer from the
        // local list.
        answerRow(detail, 614).findViewById(R.id.layout_list_item).performClick();
        confirm();
        assertTrue(TestBackend.waitUntil(() -> answer(detail, 614) == null, 10000));
        // The refresh checks that both deletions persist and that answer 612 is unaffected.
        detail.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> answer(detail, 612) != null && answer(detail, 614) == null
                && answer(detail, 613).getComment().getTotal_count() == 0, 10000));
    }

    @Test
    public void answerAddedThenDeletedLeavesTheAnswerCountAsItWas() {
        QaDetailActivity detail = open("guoqing", "222222", 601);
        // Both the stored answer_cnt and the count text shown in the list are recorded, so that
        // after adding and deleting an answer each can be compared with its starting value.
        int count = detail.problem.answer_cnt;
        String shown = text(detail.listView, R.id.tv_comment_num);
        detail.findViewById(R.id.layoutAddAnswer).performClick();
        AddAnswerActivity add = Robolectric.buildActivity(AddAnswerActivity.class, next(AddAnswerActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.module_lg_discuss_participate_layout_messageET)).setText("Posted in the wrong thread.");
        add.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(add::isFinishing, 10000));
        // The new answer is locally at index 0, and its pid is what the delete below looks up.
        long added = detail.answers.get(0).getPid();
        answerRow(detail, added).findViewById(R.id.layout_list_item).performClick();
        confirm();
        assertTrue(TestBackend.waitUntil(() -> answer(detail, added) == null, 10000));
        // Going back sets a result whose "data_result" extra carries the problem. Its answer_cnt
        // must match the start, because the add and the delete cancel out.
        detail.onBackPressed();
        assertEquals(count, ((LGProblemEn) shadowOf(detail).getResultIntent().getParcelableExtra("data_result")).answer_cnt);
        assertEquals(shown, text(detail.listView, R.id.tv_comment_num));
    }

    @Test
    public void anotherUserSeesTheAnswerLikeAndCommentInHerMessages() {
        // The acting user likes answer 612, comments on it and answers question 601. These three
        // actions create the messages the other user must receive.
        QaDetailActivity detail = open("guoqing", "222222", 602);
        answerRow(detail, 612).findViewById(R.id.layout_agree).performClick();
        answerRow(detail, 612).findViewById(R.id.layout_list_item).performClick();
        QaReplyActivity reply = Robolectric.buildActivity(QaReplyActivity.class, next(QaReplyActivity.class)).setup().get();
        ((EditText) reply.findViewById(R.id.reply_edt)).setText("Which chapter is the last one?");
        reply.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(reply::isFinishing, 10000));
        QaDetailActivity other = open("guoqing", "222222", 601);
        other.findViewById(R.id.layoutAddAnswer).performClick();
        AddAnswerActivity add = Robolectric.buildActivity(AddAnswerActivity.class, next(AddAnswerActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.module_lg_discuss_participate_layout_messageET)).setText("Restart after the reset, too.");
        add.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(add::isFinishing, 10000));

        QaActivity qa = QaActivityTest.qaHome("tangyue", "333333");
        // The title's right button on the home screen opens the messages screen.
        qa.findViewById(R.id.title_right_rl).performClick();
        QaMessageActivity messages = Robolectric.buildActivity(QaMessageActivity.class, next(QaMessageActivity.class)).setup().get();
        ListView mine = QaActivityTest.tabList(messages.messageFragment, R.id.msg_list);
        // Message types 1 to 3 must each have an entry from the acting user. The loop variable is
        // copied to t because the lambda needs an effectively final value.
        for (int type = 1; type <= 3; type++) {
            int t = type;
            assertTrue("message type " + type, TestBackend.waitUntil(() -> QaActivityTest.has(mine, o -> o instanceof LGAnswerCommentEn
                    && ((LGAnswerCommentEn) o).getType() == t && "Guo Qing".equals(((LGAnswerCommentEn) o).getStaff_name())), 10000));
        }
    }
}
