/*
 * Tests the learning path detail screen: its nodes with the user's progress, what a node click
 * opens, and the check that the path belongs to the plan. The first test reaches the screen by
 * clicking the path's row in the finished-learning list. The second builds the screen straight
 * from intents with string plan_id and solution_id extras: with plan 303 it loads three nodes and
 * stays open, and with plan 301 it finishes.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.entity.CourseNodeEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Learning path detail (C18): its nodes with the user's progress; a node opens its course or exam; a path outside the plan closes. */
@RunWith(RobolectricTestRunner.class)
public class SolutionCourseDetailActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void pathShowsItsNodesWithProgressAndOpensThem() {
        LearnFinishActivity finished = LearnFinishActivityTest.fromMyTab("elena", "elective7", R.id.learnt_course, LearnFinishActivity.class);
        // The row's position is looked up again after the wait, and a negative position means the
        // path is not yet listed.
        assertTrue(TestBackend.waitUntil(() -> LearnFinishActivityTest.position(finished.adapter, "Personal effectiveness path") >= 0, 10000));
        ListView rows = (ListView) finished.findViewById(R.id.lv_finish);
        // The row view is built and clicked directly, and the intent it starts opens the path
        // screen.
        finished.adapter.getView(LearnFinishActivityTest.position(finished.adapter, "Personal effectiveness path"), null, rows).performClick();
        Intent intent = shadowOf(finished).getNextStartedActivity();
        SolutionCourseDetailActivity path = Robolectric.buildActivity(SolutionCourseDetailActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitUntil(() -> path.nodes.size() == 3, 10000));
        CourseNodeEn course = path.nodes.get(0);
        assertEquals("Time management", course.getNode_name());
        assertTrue(course.isSuccess());
        // The first node is marked done and the second is not.
        assertFalse(path.nodes.get(1).isSuccess());
        assertEquals("Onboarding final quiz", path.nodes.get(2).getNode_name());

        ListView list = (ListView) path.findViewById(R.id.listview);
        // Clicks use list positions 2 and 4, not indexes into nodes; position 2 is expected to
        // open a course, and position 4 an exam.
        list.performItemClick(null, 2, 0);
        Intent opened = shadowOf(path).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The course screen gets course_id and solution_id as long extras, while this screen was
        // given its own ids as strings.
        assertEquals(404L, opened.getLongExtra("course_id", 0));
        assertEquals(601L, opened.getLongExtra("solution_id", 0));
        list.performItemClick(null, 4, 0);
        assertEquals(ExamDetailActivity.class.getName(), shadowOf(path).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pathOutsideItsPlanClosesTheScreen() {
        // The returned screen is not used; only the state this call leaves behind matters to the
        // rest of the test.
        LearnFinishActivityTest.fromMyTab("elena", "elective7", R.id.learnt_course, LearnFinishActivity.class);
        SolutionCourseDetailActivity open = Robolectric.buildActivity(SolutionCourseDetailActivity.class,
                new Intent().putExtra("plan_id", "303").putExtra("solution_id", "601")).setup().get();
        assertTrue(TestBackend.waitUntil(() -> open.nodes.size() == 3, 10000));
        Intent intent = new Intent().putExtra("plan_id", "301").putExtra("solution_id", "601");
        SolutionCourseDetailActivity path = Robolectric.buildActivity(SolutionCourseDetailActivity.class, intent).setup().get();
        // The method reference path::isFinishing is the condition, so the wait ends once the
        // screen has closed itself.
        assertTrue(TestBackend.waitUntil(path::isFinishing, 10000));
        // The other plan's refusal leaves the path already open in place.
        assertFalse(open.isFinishing());
    }
}
