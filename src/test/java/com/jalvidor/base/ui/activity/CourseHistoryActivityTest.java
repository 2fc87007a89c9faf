/*
 * Tests the browsing-history screen, which is reached from the Finished learning screen through
 * its title's right button. The open helper makes that tap, starts the screen from the intent it
 * produced and waits for its entries; names reads the loaded entries in order. The single test has
 * three parts: it opens one row, deletes two others with their checkboxes, then calls open again
 * from the same finished screen to check the deletion.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.entity.CourseHistoryEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing history (C20): opened from Finished learning, rows open their screen, multi-delete stays deleted. */
@RunWith(RobolectricTestRunner.class)
public class CourseHistoryActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Reads historyList directly, in list order, so indexOf gives an entry's index in the data
     * list.
     */
    private static List<String> names(CourseHistoryActivity history) {
        List<String> out = new ArrayList<>();
        for (CourseHistoryEn en : history.historyList) out.add(en.name);
        return out;
    }

    /**
     * Fails through assertTrue if no entry arrives within 10 s, so callers always get a screen
     * with at least one entry.
     */
    private static CourseHistoryActivity open(LearnFinishActivity finished) {
        finished.findViewById(R.id.title_right_rl).performClick();
        Intent intent = shadowOf(finished).getNextStartedActivity();
        CourseHistoryActivity history = Robolectric.buildActivity(CourseHistoryActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitUntil(() -> history.historyList.size() > 0, 10000));
        return history;
    }

    @Test
    public void historyRowsOpenTheirScreenAndDeletedRowsStayGone() {
        LearnFinishActivity finished = LearnFinishActivityTest.fromMyTab("elena", "elective7", R.id.learnt_course, LearnFinishActivity.class);
        CourseHistoryActivity history = open(finished);
        assertTrue(names(history).containsAll(List.of("Spreadsheets for analysts", "Personal effectiveness path", "Presentation skills")));
        ListView list = (ListView) history.findViewById(R.id.lv_history);
        int path = names(history).indexOf("Personal effectiveness path");
        // The clicked list position is one past the entry's index in historyList; if the path is
        // at index 1, the click goes to position 2.
        list.performItemClick(null, path + 1, 0);
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(SolutionCourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("601", opened.getStringExtra("solution_id"));

        // The right title button is tapped again, this time on the history screen, before any
        // checkbox is ticked.
        history.findViewById(R.id.title_right_rl).performClick();
        for (String name : List.of("Spreadsheets for analysts", "Presentation skills")) {
            // Unlike the click above, getView takes the plain data index, with no offset; it
            // builds a fresh row for that entry, and the test ticks that row's checkbox.
            CheckBox box = (CheckBox) history.adapter.getView(names(history).indexOf(name), null, list).findViewById(R.id.checkbox);
            box.performClick();
        }
        history.findViewById(R.id.delete_btn).performClick();
        // Waits for the deleted name to leave the in-memory list, then checks the success toast.
        assertTrue(TestBackend.waitUntil(() -> !names(history).contains("Presentation skills"), 10000));
        assertEquals(history.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

        // A second open from the same finished screen reloads the list, so this checks that the
        // deletion holds across a reload and that the entry that was not ticked is still listed.
        List<String> after = names(open(finished));
        assertTrue(after.contains("Personal effectiveness path"));
        assertTrue(!after.contains("Spreadsheets for analysts") && !after.contains("Presentation skills"));
    }
}
