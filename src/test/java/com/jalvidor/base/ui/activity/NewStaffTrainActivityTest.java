/*
 * Opens new-staff training from the My tab and checks that its list holds the user's plans and
 * classes, in order. The list is then clicked so that each entry starts its own screen with the
 * entry's id. Loading is asynchronous, so the names are gathered again on each poll.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.entity.TaskEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New-staff training (H11) from the My tab: the user's new-staff plans and classes, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class NewStaffTrainActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void newStaffPlansAndClassesListedAndOpened() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_my");
        home.findViewById(R.id.txt_new_staff).performClick();
        NewStaffTrainActivity staff = Robolectric.buildActivity(NewStaffTrainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        List<String> names = new ArrayList<>();
        // names is cleared on each poll so that it mirrors the latest list. List.equals compares
        // order, so the plan must come before the class.
        assertTrue(TestBackend.waitUntil(() -> {
            names.clear();
            for (TaskEn t : staff.tasks) names.add(t.plan_name);
            return names.equals(List.of("Newcomer week", "Newcomer bootcamp"));
        }, 10000));

        // Row 1 is the plan, which opens the task detail with id 812; row 2 is the class, which
        // opens the course detail with id 902.
        staff.listView.performItemClick(null, 1, 1);
        Intent plan = shadowOf(staff).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("812", plan.getStringExtra("id"));
        staff.listView.performItemClick(null, 2, 2);
        Intent training = shadowOf(staff).getNextStartedActivity();
        assertEquals(TrainingCourseDetailActivity.class.getName(), training.getComponent().getClassName());
        assertEquals("902", training.getStringExtra("id"));
    }
}
