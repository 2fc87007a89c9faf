package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.entity.PlanItem;
import com.jalvidor.base.ui.fragment.SearchCourseResultFragment;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the arranged items (H8): unfinished and finished tabs, the keyword history, results opening their screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchCourseActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    static List<String> results(SearchCourseResultFragment tab) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = ((ListView) tab.getView().findViewById(R.id.lv_result)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof PlanItem) out.add(((PlanItem) adapter.getItem(i)).item_name);
        return out;
    }

    static void search(SearchCourseActivity search, String word) {
        search.searchEditText.setText(word);
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void searchSplitsUnfinishedAndFinishedKeepsHistoryAndOpensTheCourse() {
        StudyPlanActivity plan = StudyPlanActivityTest.open();
        plan.findViewById(R.id.title_right_rl).performClick();
        Intent intent = shadowOf(plan).getNextStartedActivity();
        ActivityController<SearchCourseActivity> controller = Robolectric.buildActivity(SearchCourseActivity.class, intent).setup();
        SearchCourseActivity search = controller.get();
        SearchCourseResultFragment unfinished = search.fragments.get(0), finished = search.fragments.get(1);

        search(search, "SELLING ");
        // each tab asks on its own: wait until both answers are in
        assertTrue(TestBackend.waitUntil(() -> results(unfinished).equals(List.of("Consultative selling")) && results(finished).isEmpty(), 10000));
        search(search, "culture");
        assertTrue(TestBackend.waitUntil(() -> results(finished).equals(List.of("Company culture and values")) && results(unfinished).isEmpty(), 10000));

        ListView list = (ListView) finished.getView().findViewById(R.id.lv_result);
        int row = list.getHeaderViewsCount();
        list.getAdapter().getView(row, null, list).performClick();
        Intent course = shadowOf(search).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(401, course.getLongExtra("course_id", 0));
        assertEquals(811, course.getLongExtra("plan_id", 0));

        controller.pause().stop().destroy();
        SearchCourseActivity again = Robolectric.buildActivity(SearchCourseActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitUntil(() -> again.historyList.size() == 2, 10000));
        assertEquals("culture", again.historyList.get(0).keyword);
        assertEquals(View.VISIBLE, again.historyHolder.getVisibility());
    }
}
