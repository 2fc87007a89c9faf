/*
 * Tests the colleague picker opened from a question's detail and from the question form: expanding
 * the department tree, checking people, searching by name, and the recent contacts node. Tree rows
 * are found by TreeNode key, with prefixes such as org:, dept:, peo: and latest:. Children load
 * asynchronously from the test backend, so expand taps a node only after it shows and then waits
 * for an expected child. QaActivityTest and QaDetailActivityTest supply the login, the screens and
 * next, which takes the next started intent of a class.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.adapter.tree.TreeNode;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.lg.entity.LGInviteeEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalvidor.base.ui.activity.QaActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Inviting colleagues to answer (Q10) through the colleague picker (X2): department tree, name search, recent contacts. */
@RunWith(RobolectricTestRunner.class)
public class InvitePersonActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Scans the adapter in order for the row whose TreeNode key equals key and returns -1 when no
     * row has it; expand waits until the result is non-negative before it clicks.
     */
    static int node(ListAdapter adapter, String key) {
        for (int i = 0; i < adapter.getCount(); i++)
            if (key.equals(((TreeNode<?>) adapter.getItem(i)).getKey())) return i;
        return -1;
    }

    /** Taps a department (or the recent contacts) row once it shows, and waits for what it opens. */
    static void expand(ListView tree, String key, String child) {
        // Passing key as the message names the missing node when the wait times out.
        assertTrue(key, TestBackend.waitUntil(() -> node(tree.getAdapter(), key) >= 0, 10000));
        // The position is looked up again because waitUntil only reports that the row exists, not
        // where it is.
        tree.performItemClick(null, node(tree.getAdapter(), key), 0);
        assertTrue(child, TestBackend.waitUntil(() -> node(tree.getAdapter(), child) >= 0, 10000));
    }

    /**
     * Builds a fresh row view and clicks its check box. The caller must have expanded the parent
     * first, so that the row exists.
     */
    static void check(ListView tree, String key) {
        ((CheckBox) tree.getAdapter().getView(node(tree.getAdapter(), key), null, tree).findViewById(R.id.contact_listview_child_cell_CB)).performClick();
    }

    static InvitePersonActivity picker(QaDetailActivity detail) {
        // Tapping invite-to-answer starts the picker, and next takes its intent and drops any
        // others queued before it.
        detail.findViewById(R.id.layoutInviteAnswer).performClick();
        return Robolectric.buildActivity(InvitePersonActivity.class, next(InvitePersonActivity.class)).setup().get();
    }

    @Test
    public void inviteFromTheDepartmentTreeShowsInTheInviteeList() {
        QaDetailActivity detail = QaDetailActivityTest.open("guoqing", "222222", 602);
        // The count is read before inviting, so the test can expect exactly one more invitee
        // afterwards.
        int invited = detail.problem.getQuestionInviteeCnt();
        InvitePersonActivity invite = picker(detail);
        ListView tree = (ListView) invite.findViewById(R.id.contacts_layout_contactView);
        // Expanding org 10 shows department 13, and expanding department 13 shows person 2012.
        expand(tree, "org:10", "dept:13");
        expand(tree, "dept:13", "peo:2012");
        check(tree, "peo:2012");
        invite.findViewById(R.id.title_right_rl).performClick();
        // Three waits in turn: the success toast, the picker finishing, and the detail screen's
        // invitee count going up by one.
        assertTrue(TestBackend.waitUntil(() -> invite.getString(R.string.invite_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(TestBackend.waitUntil(invite::isFinishing, 10000));
        assertTrue(TestBackend.waitUntil(() -> detail.problem.getQuestionInviteeCnt() == invited + 1, 10000));

        // Tapping the invited names opens the invite list, where the person just invited must
        // appear.
        detail.findViewById(R.id.tv_invited_name).performClick();
        InviteListActivity list = Robolectric.buildActivity(InviteListActivity.class, next(InviteListActivity.class)).setup().get();
        assertTrue(TestBackend.waitUntil(() -> list.inviteeData != null, 10000));
        boolean found = false;
        // The |= keeps found true once any invitee matches.
        for (LGInviteeEn.LGInviteeItemEn i : list.inviteeData.getQuestionInviteeVos()) found |= "Tang Yue".equals(i.getInviteeName());
        assertTrue(found);
    }

    @Test
    public void searchByNameAndRecentContacts() {
        QuestionCreateActivity create = QaActivityTest.ask(QaActivityTest.qaHome("tangyue", "333333"));
        create.findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV).performClick();
        InvitePersonActivity invite = Robolectric.buildActivity(InvitePersonActivity.class, next(InvitePersonActivity.class)).setup().get();
        EditText search = (EditText) invite.findViewById(R.id.edittext_layout_ET);
        // Searching with an empty field shows the hint toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(invite.getString(R.string.hint_search_content), ShadowToast.getTextOfLatestToast());
        // A partial name with a space in it must return exactly one result.
        search.setText("guo q");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) invite.findViewById(R.id.module_lg_discuss_invite_layout_searchLV);
        assertTrue(TestBackend.waitUntil(() -> results.getAdapter().getCount() == 1, 10000));
        assertEquals("Guo Qing", ((ContactEn) results.getAdapter().getItem(0)).staff_name);
        ((CheckBox) results.getAdapter().getView(0, null, results).findViewById(R.id.contact_listview_child_cell_CB)).performClick();
        invite.findViewById(R.id.title_right_rl).performClick();
        // The form's picker is expected to finish right after confirming, without a wait.
        assertTrue(invite.isFinishing());

        create.findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV).performClick();
        InvitePersonActivity again = Robolectric.buildActivity(InvitePersonActivity.class, next(InvitePersonActivity.class)).setup().get();
        // The latest: key is the recent contacts node. It must show a child for staff 2011 after
        // the pick above.
        expand((ListView) again.findViewById(R.id.contacts_layout_contactView), "latest:", "latest:2011");
        assertEquals(View.VISIBLE, again.findViewById(R.id.contacts_layout_contactView).getVisibility());
    }

    @Test
    public void recentContactsShowTheLatestAfterMoreThanTenPicked() {
        QaActivity qa = QaActivityTest.qaHome("tangyue", "333333");
        QuestionCreateActivity create = QaActivityTest.ask(qa);
        create.findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV).performClick();
        InvitePersonActivity invite = Robolectric.buildActivity(InvitePersonActivity.class, next(InvitePersonActivity.class)).setup().get();
        ListView tree = (ListView) invite.findViewById(R.id.contacts_layout_contactView);
        expand(tree, "org:10", "dept:12");
        expand(tree, "dept:12", "peo:2001");
        // Ten staff are checked in one pick, and each row must already be in the expanded tree for
        // check to find it.
        for (String staff : new String[]{"2001", "2011", "2071", "2081", "2083", "2090", "2140", "2701", "2704", "2731"}) check(tree, "peo:" + staff);
        invite.findViewById(R.id.title_right_rl).performClick();
        assertTrue(invite.isFinishing());

        // A second question form and a pick of staff 2002 from department 13 bring the number of
        // picked people past ten.
        create = QaActivityTest.ask(qa);
        create.findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV).performClick();
        invite = Robolectric.buildActivity(InvitePersonActivity.class, next(InvitePersonActivity.class)).setup().get();
        tree = (ListView) invite.findViewById(R.id.contacts_layout_contactView);
        expand(tree, "org:10", "dept:13");
        expand(tree, "dept:13", "peo:2002");
        check(tree, "peo:2002");
        invite.findViewById(R.id.title_right_rl).performClick();
        assertTrue(invite.isFinishing());

        create.findViewById(R.id.module_lg_discuss_participate_layout_dynPeopleTV).performClick();
        InvitePersonActivity again = Robolectric.buildActivity(InvitePersonActivity.class, next(InvitePersonActivity.class)).setup().get();
        // The recent contacts node must then include 2002, the latest pick.
        expand((ListView) again.findViewById(R.id.contacts_layout_contactView), "latest:", "latest:2002");
    }
}
