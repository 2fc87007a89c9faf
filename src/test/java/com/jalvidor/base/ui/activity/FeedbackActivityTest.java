/*
 * Drives the feedback flow against the test backend: Home on the my tab starts the feedback form,
 * the form refuses an empty text and then sends one, its title button opens the history list, and
 * a history row opens the detail screen. Each screen is built by Robolectric from the intent the
 * previous screen started, so the steps must run in this order. Results that arrive asynchronously
 * are polled with TestBackend.waitUntil, which gives up after 10 seconds.
 */
package com.jalvidor.base.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the my tab: sending it (an empty text refused), then finding it in the history and its detail. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class, before HomeCommunityFragmentTest.home logs in and before the
        // feedback calls that need it.
        TestBackend.start();
    }

    /**
     * Reads the current text of a TextView as a String; the cast throws ClassCastException if the
     * id belongs to another kind of view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sentFeedbackShowsInTheHistoryAndItsDetail() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhouqi", "140140", "tab_my");
        home.findViewById(R.id.suggestion_box).performClick();
        // Getting the next started activity removes that intent from the queue, so it can be read
        // only once.
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("About the company", text(form, R.id.company_rb));

        // Submits while the text field is still empty, which must show a toast and open no dialog.
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());
        assertNull("an empty text sends nothing", ShadowDialog.getLatestDialog());

        // The nanoTime suffix makes the text unique, so an equal text from another send cannot
        // satisfy the check on the first history row.
        String mine = "The canteen menu could be in the app " + System.nanoTime();
        ((RadioButton) form.findViewById(R.id.company_rb)).setChecked(true);
        ((TextView) form.findViewById(R.id.details_edittext)).setText(mine);
        form.findViewById(R.id.submit_btn).performClick();
        // Sending is asynchronous. Waiting for a dialog that holds the message view tells the
        // thanks dialog apart from any other dialog that may be showing.
        assertTrue(TestBackend.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.feedback_dialog_msg) != null, 10000));
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Thank you for your feedback!", ((TextView) thanks.findViewById(R.id.feedback_dialog_msg)).getText().toString());
        // After a successful send the form resets: the text is cleared and the category returns to
        // the course option.
        assertEquals("", text(form, R.id.details_edittext));
        assertTrue(((RadioButton) form.findViewById(R.id.course_rb)).isChecked());

        form.findViewById(R.id.title_right_rl).performClick();
        Intent history = shadowOf(form).getNextStartedActivity();
        FeedbackHistoryActivity list = Robolectric.buildActivity(FeedbackHistoryActivity.class, history).setup().get();
        // At least three entries are expected, this send among them, and the newest is expected in
        // the first row.
        assertTrue(TestBackend.waitUntil(() -> list.feedbacks.size() >= 3, 10000));
        assertEquals(mine, list.feedbacks.get(0).user_feedback_content);
        assertEquals("Not handled", ((TextView) list.adapter.getView(0, null, list.listView).findViewById(R.id.status)).getText().toString());

        int handled = -1;
        // Finds the row of the handled entry with id 1801; if no entry has that id, handled stays
        // -1.
        for (int i = 0; i < list.feedbacks.size(); i++) if (list.feedbacks.get(i).user_feedback_id == 1801) handled = i;
        // The click position is the adapter index plus one, matching a list that places one row
        // before the adapter's items.
        list.listView.performItemClick(null, handled + 1, 0);
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        assertEquals("The safety course video stops at 3:20.", text(detail, R.id.feedback_detail_item_content));
        assertEquals("Handled", text(detail, R.id.feedback_detail_item_status));
        assertEquals("Wang Wu：", text(detail, R.id.feedback_detail_reply_personnel));
        assertEquals("Fixed, please try again.", text(detail, R.id.feedback_detail_reply_content));
    }
}
