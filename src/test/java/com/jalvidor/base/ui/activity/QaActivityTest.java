/*
 * Tests the Q&A area reached from the My tab against the test backend: the question list and its
 * message dot, asking a question, search, topics, and the Q&A messages. Intents started by each
 * click are caught with next, which drains the application's started-activity queue until one of
 * the wanted class turns up. Those intents are then used to build the next screen. Lists load
 * asynchronously, so every check on their content polls for up to 10 seconds. Results of pickers
 * and editors are delivered to screens by hand.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.fragment.QaMessageFragment;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;
import com.jalvidor.base.ui.lg.entity.ModuleLGProblemAndAnswerByTimeEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q&A home from the My tab (Q1), asking (Q2), search (Q11), topics (Q12) and my Q&A messages (Q14). */
@RunWith(RobolectricTestRunner.class)
public class QaActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Logs in, taps "Q&A" on the My tab and opens the Q&A home. */
    static QaActivity qaHome(String user, String password) {
        HomeActivity home = HomeCommunityFragmentTest.home(user, password, "tab_my");
        home.findViewById(R.id.txt_qa).performClick();
        // The intent comes from the application-wide queue, so any launch that reaches it is seen.
        return Robolectric.buildActivity(QaActivity.class, next(QaActivity.class)).setup().get();
    }

    /** The next started activity of that class; those of other classes before it are dropped. */
    static Intent next(Class<?> cls) {
        Intent[] found = new Intent[1];
        // Each poll drains started intents until one of the class is found; unmatched ones are
        // lost. The loop stops at the first match, so later launches stay queued for the next
        // call.
        TestBackend.waitUntil(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && found[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        }, 10000);
        // waitUntil's result is ignored, and this assertion reports the failure with the class
        // name instead.
        assertNotNull(cls.getSimpleName() + " opened", found[0]);
        return found[0];
    }

    static int position(ListAdapter adapter, long questionId) {
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof LGProblemEn && ((LGProblemEn) adapter.getItem(i)).getId() == questionId) return i;
        return -1;
    }

    @Test
    public void listShowsQuestionsAndTheNewMessageDot() {
        QaActivity qa = qaHome("guoqing", "222222");
        ListView list = (ListView) qa.findViewById(R.id.listview);
        assertTrue(TestBackend.waitUntil(() -> position(list.getAdapter(), 602) >= 0 && position(list.getAdapter(), 601) >= 0, 10000));
        // Question 602 must be listed above 601.
        assertTrue(position(list.getAdapter(), 602) < position(list.getAdapter(), 601));
        View row = list.getAdapter().getView(position(list.getAdapter(), 602), null, list);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Guo Qing", ((TextView) row.findViewById(R.id.txt_author_name)).getText().toString());
        assertEquals("Where can I find the #security# course slides?", ((TextView) row.findViewById(R.id.txt_problem_content)).getText().toString());
        ImageView message = (ImageView) qa.findViewById(R.id.right_btn);
        // The title bar icon becomes the dot drawable once unread messages are known.
        assertTrue(TestBackend.waitUntil(() -> shadowOf(message.getDrawable()).getCreatedFromResId() == R.drawable.icon_message_dot_selector, 10000));
    }

    /** Opens "Ask a question" from the Q&A home. */
    static QuestionCreateActivity ask(QaActivity qa) {
        qa.findViewById(R.id.bottom_push_issue).performClick();
        return Robolectric.buildActivity(QuestionCreateActivity.class, next(QuestionCreateActivity.class)).setup().get();
    }

    static void send(QuestionCreateActivity create, String text) {
        ((EditText) create.findViewById(R.id.module_lg_discuss_participate_layout_messageET)).setText(text);
        create.findViewById(R.id.title_right_rl).performClick();
    }

    @Test
    public void askedQuestionWithPictureAndInviteeHeadsTheList() throws Exception {
        QaActivity qa = qaHome("guoqing", "222222");
        ListView list = (ListView) qa.findViewById(R.id.listview);
        assertTrue(TestBackend.waitUntil(() -> position(list.getAdapter(), 602) >= 0, 10000));
        QuestionCreateActivity create = ask(qa);

        create.findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV).performClick();
        Intent picker = next(InvitePersonActivity.class);
        ContactEn colleague = new ContactEn();
        colleague.account_id = 10012;
        colleague.staff_name = "Tang Yue";
        ArrayList<ContactEn> chosen = new ArrayList<>();
        chosen.add(colleague);
        // The invite picker's result carries the chosen contacts as a parcelable list under
        // "list".
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("list", chosen));

        File png = File.createTempFile("question", ".png");
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> images = new ArrayList<>();
        images.add(png.getAbsolutePath());
        // The picture is handed over by calling onActivityResult directly with request code 1 and
        // an image_urls list, instead of going through the album screens.
        create.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_urls", images));

        send(create, "Is there a #security# quiz for new hires?");
        // The wait is longer here because the post includes an image upload.
        assertTrue(TestBackend.waitUntil(create::isFinishing, 15000));
        // The new question is the first row after the list's headers.
        LGProblemEn asked = (LGProblemEn) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("Is there a #security# quiz for new hires?", asked.getContent());
        assertEquals(1, asked.attachments.size());
        assertTrue(asked.id > 0);
    }

    @Test
    public void emptyShortAndSensitiveQuestionsAreRefused() {
        QuestionCreateActivity create = ask(qaHome("guoqing", "222222"));
        // Blank text gives the input_content toast, and "Why?" is too short and gives
        // hint_create_question. Text with a sensitive word is not refused by a toast; the
        // backend's reply rewrites the word as asterisks, and the screen stays open.
        send(create, "   ");
        assertEquals(create.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
        send(create, "Why?");
        assertEquals(create.getString(R.string.hint_create_question), ShadowToast.getTextOfLatestToast());
        send(create, "Can we gamble on the quiz results?");
        EditText text = (EditText) create.findViewById(R.id.module_lg_discuss_participate_layout_messageET);
        assertTrue(TestBackend.waitUntil(() -> text.getText().toString().equals("Can we ****** on the quiz results?"), 10000));
        assertTrue(!create.isFinishing());
    }

    /** The list of a tab (search results, message tabs; id 0: the tab is the list), once its fragment has a view. */
    static ListView tabList(android.support.v4.app.Fragment fragment, int id) {
        assertTrue(TestBackend.waitUntil(() -> fragment.getView() != null, 10000));
        // With id 0 the list is taken as the fragment root's first child; otherwise it is looked
        // up by id.
        return (ListView) (id == 0 ? ((ViewGroup) fragment.getView()).getChildAt(0) : fragment.getView().findViewById(id));
    }

    static boolean has(ListView list, java.util.function.Predicate<Object> item) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (item.test(list.getAdapter().getItem(i))) return true;
        return false;
    }

    @Test
    public void searchByHotWordShowsQuestionsAndAnswersAndKeepsHistory() {
        QaActivity qa = qaHome("guoqing", "222222");
        qa.findViewById(R.id.qa_header_search).performClick();
        QuestionSearchActivity search = Robolectric.buildActivity(QuestionSearchActivity.class, next(QuestionSearchActivity.class)).setup().get();
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.keywordsflow_layout);
        assertTrue(TestBackend.waitUntil(() -> hot.getChildCount() > 0, 10000));
        TextView first = (TextView) hot.getChildAt(0).findViewById(R.id.tv_lg_search_activity_hot_key);
        assertEquals("security", first.getText().toString());
        first.performClick();
        QuestionSearchResultActivity result = Robolectric.buildActivity(QuestionSearchResultActivity.class, next(QuestionSearchResultActivity.class)).setup().get();
        // Runs the main looper for 100 ms so the pager can attach its fragments before their views
        // are read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Fragment 0 holds the matching questions and fragment 1 the answers; both must fill
        // before the test goes on.
        ListView questions = tabList(result.pagerAdapter.getFragment(0), R.id.module_lg_search_result_listView);
        ListView answers = tabList(result.pagerAdapter.getFragment(1), R.id.module_lg_search_result_listView);
        assertTrue(TestBackend.waitUntil(() -> has(questions, o -> o instanceof LGProblemEn && ((LGProblemEn) o).getId() == 602)
                && has(answers, o -> o instanceof ModuleLGProblemAndAnswerByTimeEn), 10000));

        EditText edit = (EditText) result.findViewById(R.id.search_edittext);
        // A search with no match makes the first tab's no-data layout visible.
        edit.setText("no such words anywhere");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = result.pagerAdapter.getFragment(0).getView().findViewById(R.id.module_lg_search_result_nodataLL);
        assertTrue(TestBackend.waitUntil(() -> empty.getVisibility() == View.VISIBLE, 10000));

        // A new search screen must list "security" in its history, as recorded when the hot word
        // was tapped.
        qa.findViewById(R.id.qa_header_search).performClick();
        QuestionSearchActivity again = Robolectric.buildActivity(QuestionSearchActivity.class, next(QuestionSearchActivity.class)).setup().get();
        ViewGroup history = (ViewGroup) again.findViewById(R.id.module_lg_search_history_list_layout);
        boolean kept = false;
        for (int i = 0; i < history.getChildCount(); i++)
            kept |= "security".equals(((TextView) history.getChildAt(i).findViewById(R.id.module_lg_search_history_item_wordTV)).getText().toString());
        assertTrue(kept);
    }

    @Test
    public void topicInAQuestionOpensItsQuestions() {
        QaActivity qa = qaHome("tangyue", "333333");
        ListView list = (ListView) qa.findViewById(R.id.listview);
        assertTrue(TestBackend.waitUntil(() -> position(list.getAdapter(), 601) >= 0, 10000));
        TextView content = (TextView) list.getAdapter().getView(position(list.getAdapter(), 601), null, list).findViewById(R.id.txt_problem_content);
        // The topic text is a ClickableSpan in the content, and the first span is taken as the
        // topic. Clicking it opens the topic screen, whose questions must all contain #security#.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        spans[0].onClick(content);
        QaTopicActivity topic = Robolectric.buildActivity(QaTopicActivity.class, next(QaTopicActivity.class)).setup().get();
        assertTrue(TestBackend.waitUntil(() -> topic.problems.size() >= 2, 10000));
        for (LGProblemEn p : topic.problems) assertTrue(p.getContent().contains("#security#"));
        // A topic no question uses makes the empty container show its no-data style.
        QaTopicActivity none = Robolectric.buildActivity(QaTopicActivity.class, new Intent(qa, QaTopicActivity.class)
                .putExtra("topicContent", "#nobody asks this#").putExtra("type", "qa")).setup().get();
        assertTrue(TestBackend.waitUntil(() -> none.emptyContainer.getType() == com.jalvidor.base.ui.empty.EmptyStyle.EmptyStyle_NODATA, 10000));
    }

    @Test
    public void myMessagesAndWaitingQuestionsOpenTheirQuestionAndClearTheDot() {
        QaActivity qa = qaHome("guoqing", "222222");
        ImageView dot = (ImageView) qa.findViewById(R.id.right_btn);
        assertTrue(TestBackend.waitUntil(() -> shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.icon_message_dot_selector, 10000));
        qa.findViewById(R.id.title_right_rl).performClick();
        QaMessageActivity messages = Robolectric.buildActivity(QaMessageActivity.class, next(QaMessageActivity.class)).setup().get();
        ListView mine = tabList(messages.messageFragment, R.id.msg_list);
        ListView waiting = tabList(messages.waitAnswerFragment, R.id.msg_list);
        assertTrue(TestBackend.waitUntil(() -> has(mine, o -> o instanceof LGAnswerCommentEn && ((LGAnswerCommentEn) o).getType() == 5)
                && has(waiting, o -> o instanceof LGAnswerCommentEn && ((LGAnswerCommentEn) o).getQuestion_id() == 601), 10000));
        int reply = -1;
        // The last type-5 message in the list is kept as the reply whose row is checked.
        for (int i = 0; i < mine.getAdapter().getCount(); i++)
            if (mine.getAdapter().getItem(i) instanceof LGAnswerCommentEn && ((LGAnswerCommentEn) mine.getAdapter().getItem(i)).getType() == 5) reply = i;
        View row = mine.getAdapter().getView(reply, null, mine);
        assertTrue(((TextView) row.findViewById(R.id.msg_content)).getText().toString().contains("You're welcome."));
        assertEquals("Tang Yue", ((TextView) row.findViewById(R.id.txt_author_name)).getText().toString());
        // Tapping the message's content opens the question detail, carrying question 602 as
        // problemEn.
        row.findViewById(R.id.msg_content).performClick();
        assertEquals(602, ((LGProblemEn) next(QaDetailActivity.class).getParcelableExtra("problemEn")).getId());

        // A fresh Q&A home shows the normal icon once the messages have been opened, which means
        // the dot has cleared.
        QaActivity after = Robolectric.buildActivity(QaActivity.class, new Intent(qa, QaActivity.class)).setup().get();
        ImageView cleared = (ImageView) after.findViewById(R.id.right_btn);
        assertTrue(TestBackend.waitUntil(() -> shadowOf(cleared.getDrawable()).getCreatedFromResId() == R.drawable.icon_message_normal_selector, 10000));
    }
}
