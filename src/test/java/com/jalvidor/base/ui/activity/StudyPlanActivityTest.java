/*
 * Robolectric tests drive the study plan screen through the app's own navigation: they log in,
 * click Home's study "more" entry and build StudyPlanActivity from the intent that click started.
 * The screen loads its items and filter options from TestBackend asynchronously, so every check
 * polls with waitUntil until the adapter reaches the expected names. names() reads the list as
 * shown, and choose() opens a filter tab and clicks one of its options the way a user would. The
 * backend must be started once before any test runs.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.adapter.StudyPlanAdapter;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.base.ui.home.entity.HomeTaskItemEn;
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

/** The study plan (H7): every arranged item, opened from Home's "more", with its sort, type and label filters. */
@RunWith(RobolectricTestRunner.class)
public class StudyPlanActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Goes through Home rather than building the activity directly, and asserts the started
     * component first, so a wrong click target fails here instead of in a later wait.
     */
    static StudyPlanActivity open() {
        HomeActivity home = HomeCommunityFragmentTest.home("zhoujie", "246810", "tab_home");
        home.findViewById(R.id.rl_study_more).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(StudyPlanActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StudyPlanActivity.class, intent).setup().get();
    }

    static List<String> names(StudyPlanActivity plan) {
        List<String> out = new ArrayList<>();
        StudyPlanAdapter adapter = plan.courseAdapter;
        // Rows whose task is null are skipped, so the empty-result row adds no name and an empty
        // plan gives an empty list.
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getHomeTask(i) != null) out.add(adapter.getHomeTask(i).item_name);
        return out;
    }

    /** Opens the tab's choices and picks the option at that position. */
    static void choose(StudyPlanActivity plan, int tab, int option) {
        plan.findViewById(tab).performClick();
        // The option row is made by the choice adapter itself; the click passes position option +
        // 1 with id option, which assumes one header row before the options, so option 2 clicks
        // list position 3.
        View row = plan.choiceAdapter.getView(option, null, plan.choiceList);
        plan.choiceList.performItemClick(row, option + 1, option);
    }

    @Test
    public void arrangedItemsShownAndEachFilterAsksTheServer() {
        StudyPlanActivity plan = open();
        // Waiting for a known item and for all four label options means both the list and the
        // label filter have loaded before any filter is used.
        assertTrue(TestBackend.waitUntil(() -> names(plan).contains("Key account workshop") && plan.labelOptions.size() == 4, 10000));
        assertTrue(names(plan).containsAll(List.of("Consultative selling", "Sales skills check", "Information security basics")));
        // a row reads its plan tag before the plan's name
        View row = plan.courseAdapter.getView(names(plan).indexOf("Consultative selling"), null, plan.listView);
        // The row's tag and name are separate TextViews; the next checks require that they share a
        // parent with the tag placed first, so their joined text reads "Plan: Product knowledge".
        TextView tag = (TextView) row.findViewById(R.id.lptaskcell_typetag), name = (TextView) row.findViewById(R.id.lptaskcell_type);
        android.view.ViewGroup line = (android.view.ViewGroup) tag.getParent();
        assertTrue(line == name.getParent() && line.indexOfChild(tag) < line.indexOfChild(name));
        assertEquals("Plan: Product knowledge", tag.getText().toString() + name.getText());

        // Type option 2 narrows the list to exactly two classes; tapping the first of them must
        // open the training class detail with id "901".
        choose(plan, R.id.layoutType, 2);
        assertTrue(TestBackend.waitUntil(() -> names(plan).equals(List.of("Key account workshop", "Newcomer bootcamp")), 10000));
        ListView list = plan.listView;
        plan.courseAdapter.getView(0, null, list).performClick();
        Intent training = shadowOf(plan).getNextStartedActivity();
        assertEquals(TrainingCourseDetailActivity.class.getName(), training.getComponent().getClassName());
        assertEquals("901", training.getStringExtra("id"));

        // Type option 0 brings back the full list; more than two names confirms the reset landed
        // before the label filter is applied.
        choose(plan, R.id.layoutType, 0);
        assertTrue(TestBackend.waitUntil(() -> names(plan).size() > 2, 10000));
        choose(plan, R.id.layoutLabel, 1);
        // The result of this wait is not asserted, so a timeout surfaces in the next assertEquals,
        // which prints the actual list.
        TestBackend.waitUntil(() -> names(plan).equals(List.of("Sales skills check", "Consultative selling")), 10000);
        assertEquals(List.of("Sales skills check", "Consultative selling"), names(plan));
        // Sort option 1 flips the order of the same two items that the label filter left.
        choose(plan, R.id.layoutSort, 1);
        assertTrue(TestBackend.waitUntil(() -> names(plan).equals(List.of("Consultative selling", "Sales skills check")), 10000));
    }

    @Test
    public void labelWithoutItemsShowsTheEmptyRow() {
        StudyPlanActivity plan = open();
        assertTrue(TestBackend.waitUntil(() -> !names(plan).isEmpty() && plan.labelOptions.size() == 4, 10000));
        choose(plan, R.id.layoutLabel, 3);
        // A label with no items still leaves exactly one row, and its task is null; names() would
        // report that list as empty.
        assertTrue(TestBackend.waitUntil(() -> plan.courseAdapter.getCount() == 1 && plan.courseAdapter.getHomeTask(0) == null, 10000));
    }
}
