/*
 * Drives the My tab against the test backend to check the task list and a task's detail screen.
 * Each test first logs in through HomeCommunityFragmentTest.home. It then polls with
 * TestBackend.waitUntil, for up to 10 seconds, until the screen's asynchronously loaded fields
 * match. The helpers find a task by plan_name, click its list row and read a TextView. Screens
 * that a click starts are read back from the Robolectric shadow as intents and are not launched.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.TaskDetailEn;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My tasks (H9) from the My tab, and a task's detail (H10): items, deadline, reward, open and locked items. */
@RunWith(RobolectricTestRunner.class)
public class MyTaskActivityTest {

    /**
     * Starts the backend once for the class, before any test logs in or any screen requests data.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    static int indexOf(MyTaskActivity tasks, String name) {
        // Linear search by plan_name over the activity's own tasks field. It returns -1 when no
        // task has that name, which is also the result while the list has not loaded yet.
        for (int i = 0; i < tasks.tasks.size(); i++) if (name.equals(tasks.tasks.get(i).plan_name)) return i;
        return -1;
    }

    /** Taps the task row with that name and returns the screen it starts. */
    static Intent tap(MyTaskActivity tasks, String name) {
        // The list row is one past the task's index: the task at index 0 is row 1. A missing name
        // gives -1 + 1 = 0, so it taps row 0 rather than failing here.
        int at = indexOf(tasks, name) + 1;
        // performItemClick needs a row view, so a fresh one is built from the adapter for that
        // position; position and id are both passed as the row number.
        tasks.listView.performItemClick(tasks.listView.getAdapter().getView(at, null, tasks.listView), at, at);
        // getNextStartedActivity removes the intent it returns, so each tap yields only its own
        // launch, or null if nothing started.
        return shadowOf(tasks).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tasksListedFromMyTabAndEachOpensItsScreen() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_my");
        // The corner badge on the My tab's task entry only shows once the count has loaded; here
        // it must read 2.
        assertTrue(TestBackend.waitUntil(() -> home.findViewById(R.id.my_task_right_up_corner).isShown(), 10000));
        assertEquals("2", text(home.findViewById(R.id.my_task), R.id.my_task_right_up_corner));
        home.findViewById(R.id.my_task).performClick();
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Both names must be present before indexing; otherwise indexOf returns -1 and get would
        // throw.
        assertTrue(TestBackend.waitUntil(() -> indexOf(tasks, "Product knowledge") >= 0 && indexOf(tasks, "Key account workshop") >= 0, 10000));
        TaskEn product = tasks.tasks.get(indexOf(tasks, "Product knowledge"));
        assertEquals("inread", product.status);
        assertEquals(33, product.finish_rate);

        // A training-type task opens the course detail with id 901, while the plan opens the
        // generic task detail with id 811.
        Intent training = tap(tasks, "Key account workshop");
        assertEquals(TrainingCourseDetailActivity.class.getName(), training.getComponent().getClassName());
        assertEquals("901", training.getStringExtra("id"));
        Intent detail = tap(tasks, "Product knowledge");
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("811", detail.getStringExtra("id"));
    }

    @Test
    public void taskDetailShowsItemsDeadlineAndRewardAndLockedItemsStayShut() {
        // The login still runs first; the home screen it returns is not used.
        HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_my");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("id", "811")).setup().get();
        assertTrue(TestBackend.waitUntil(() -> detail.taskItems.size() == 3, 10000));
        // The title, tip and rewards are looked up under the list view itself, where they sit in a
        // header row rather than in the activity's root.
        View header = detail.listView;
        assertEquals("Product knowledge", text(header, R.id.task_title));
        assertEquals("Finish by 2027-05-31 to get the reward", text(header, R.id.task_tip));
        assertEquals("40 experience", text(header, R.id.reward_2));
        assertEquals("15 gold", text(header, R.id.reward_1));
        TaskDetailEn.TaskItem first = detail.taskItems.get(0);
        assertEquals("passed", first.pass_state);
        assertTrue(first.finish_count >= 1);
        assertFalse(detail.taskItems.get(1).is_lock);
        assertTrue(detail.taskItems.get(2).is_lock);

        // The click passes a null view, so the list's listener must work from the position alone.
        // Position 3 starts an exam screen; the null at position 4 shows that no screen opened.
        detail.listView.performItemClick(null, 3, 3);
        Intent exam = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExamDetailActivity.class.getName(), exam.getComponent().getClassName());
        detail.listView.performItemClick(null, 4, 4);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void taskNotAssignedShowsRetry() {
        HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_my");
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class,
                new Intent().putExtra("id", "302")).setup().get();
        // Task 302 yields no detail for this user, so the empty container switches to its retry
        // style and no items are kept.
        assertTrue(TestBackend.waitUntil(() -> detail.emptyContainer.getType() == EmptyStyle.EmptyStyle_RETRY, 10000));
        assertTrue(detail.taskItems.isEmpty());
    }
}
