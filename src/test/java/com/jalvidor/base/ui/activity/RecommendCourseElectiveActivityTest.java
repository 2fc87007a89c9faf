/*
 * Drives the elective centre and each screen its buttons start, comparing the lists and cards it
 * shows with what the backend serves. Every test gets the centre from centre(), then clicks inside
 * it or calls open, which clicks a button, checks which activity was started and builds that
 * activity from the same intent. The helpers names, card and tab turn adapters and card views into
 * plain strings so that assertions compare names. The backend fills lists after the screen is
 * built, so each first look at loaded content goes through TestBackend.waitUntil.
 */
package com.jalvidor.base.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The elective centre (C22) and what it opens: newest and all electives (C23), by label (C24), search by name (C25). */
@RunWith(RobolectricTestRunner.class)
public class RecommendCourseElectiveActivityTest {

    /**
     * BeforeClass runs once before the class's tests, so all four tests share the same started
     * backend.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static RecommendCourseElectiveActivity centre() {
        // Reuses LearnFinishActivityTest.fromMyTab with the txt_elective entry, so every test here
        // starts from the centre that helper returns.
        return LearnFinishActivityTest.fromMyTab("elena", "elective7", R.id.txt_elective, RecommendCourseElectiveActivity.class);
    }

    /** Taps a button of the centre and opens the screen it starts. */
    private static <T extends android.app.Activity> T open(RecommendCourseElectiveActivity centre, int button, Class<T> screen) {
        centre.findViewById(button).performClick();
        // getNextStartedActivity hands over the recorded intent and consumes it, so a second open
        // on the same centre reads the next click's intent and not this one.
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The class is checked before building, so a wrong button fails as a name mismatch;
        // setup() takes the screen through its start-up lifecycle before the test reads its views.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Any item that is not an OptionalCourseEn is skipped, so the list holds only course
            // names, in adapter order.
            if (adapter.getItem(i) instanceof OptionalCourseEn) out.add(((OptionalCourseEn) adapter.getItem(i)).name);
        }
        return out;
    }

    private static String card(View root, int id) {
        View card = root.findViewById(id);
        // A card that is not visible reads as an empty string, so a test can assert that a slot is
        // empty, as home_recommend_course_3 does below, without a null or visibility check of its
        // own.
        return card.getVisibility() == View.VISIBLE ? ((TextView) card.findViewById(R.id.opencourse_name_text)).getText().toString() : "";
    }

    @Test
    public void newestAndRecommendedShownAndGuessYouLikeOffersOthers() {
        RecommendCourseElectiveActivity centre = centre();
        TextView newest = (TextView) centre.findViewById(R.id.newest_opencourse_btn);
        // Only the newest text is waited for, so the two card checks that follow expect the
        // recommended cards to be filled by the time that text has loaded.
        assertTrue(TestBackend.waitUntil(() -> newest.getText().toString().contains("Spreadsheets for analysts"), 10000));
        assertEquals("Presentation skills", card(centre.getWindow().getDecorView(), R.id.home_recommend_course_1));
        assertEquals("", card(centre.getWindow().getDecorView(), R.id.home_recommend_course_3));

        centre.findViewById(R.id.tv_guess_like).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The wait is on the second card because the dialog fills after it opens; the pair is then
        // compared as a Set, so the order of the two cards does not matter.
        assertTrue(TestBackend.waitUntil(() -> card(dialog, R.id.home_guess_like_course_2).length() > 0, 10000));
        assertEquals(Set.of("Presentation skills", "Spreadsheets for analysts"),
                Set.of(card(dialog, R.id.home_guess_like_course_1), card(dialog, R.id.home_guess_like_course_2)));
        // The change button replaces the pair, and the wait compares Sets until both new names are
        // in place.
        dialog.findViewById(R.id.gul_change_btn).performClick();
        assertTrue(TestBackend.waitUntil(() -> Set.of("Time management", "Personal effectiveness path")
                .equals(Set.of(card(dialog, R.id.home_guess_like_course_1), card(dialog, R.id.home_guess_like_course_2))), 10000));
        dialog.findViewById(R.id.home_guess_like_course_1).performClick();
        // The regex accepts either detail screen, because the first card may hold a plain course
        // or a learning path.
        assertTrue(shadowOf(centre).getNextStartedActivity().getComponent().getClassName().matches(".*(CourseDetail|SolutionCourseDetail)Activity"));
        // After a short settle, the dialog should have closed itself once the card was clicked.
        TestBackend.settle(100);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newestAndAllElectivesListedAndRowsOpenTheirScreen() {
        RecommendCourseElectiveActivity centre = centre();
        RecommendCourseListActivity newest = open(centre, R.id.newest_opencourse_btn, RecommendCourseListActivity.class);
        assertTrue(TestBackend.waitUntil(() -> newest.courses.size() == 4, 10000));
        // This is compared as a List, so the newest list must have exactly this order, with the
        // path last.
        assertEquals(List.of("Spreadsheets for analysts", "Presentation skills", "Time management", "Personal effectiveness path"),
                names(((ListView) newest.findViewById(R.id.listview)).getAdapter()));

        // The same centre opens a second screen; the all-electives list puts the path first,
        // unlike the newest list.
        RecommendCourseListActivity all = open(centre, R.id.view_allcourse_btn, RecommendCourseListActivity.class);
        assertTrue(TestBackend.waitUntil(() -> all.courses.size() == 4, 10000));
        assertEquals("Personal effectiveness path", all.courses.get(0).name);
        ListView list = (ListView) all.findViewById(R.id.listview);
        // getView builds row 1 on its own and clicks it; that row is expected to start the path
        // detail, with plan_id passed as the string "303".
        list.getAdapter().getView(1, null, list).performClick();
        Intent path = shadowOf(all).getNextStartedActivity();
        assertEquals(SolutionCourseDetailActivity.class.getName(), path.getComponent().getClassName());
        assertEquals("303", path.getStringExtra("plan_id"));
    }

    @Test
    public void electivesByLabelShowNewestAndHottestTabs() {
        RecommendLabelSearchActivity labels = open(centre(), R.id.search_courselabel_btn, RecommendLabelSearchActivity.class);
        assertTrue(TestBackend.waitUntil(() -> labels.labels.size() == 2, 10000));
        ListView list = (ListView) labels.findViewById(R.id.x_lv_course_list);
        // Position 1 is the second of the two loaded labels, and its name travels to the result
        // screen in the label_name extra.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(labels).getNextStartedActivity();
        assertEquals("Personal effectiveness", intent.getStringExtra("label_name"));
        RecommendLabelSearchResultActivity result = Robolectric.buildActivity(RecommendLabelSearchResultActivity.class, intent).setup().get();
        List<String> newest = List.of("Presentation skills", "Time management", "Personal effectiveness path");
        // Tab 1 must match the newest order exactly, while tab 0 only has to reach three items;
        // containsAll then shows it holds the same three courses, in any order.
        assertTrue(TestBackend.waitUntil(() -> tab(result, 1).equals(newest) && tab(result, 0).size() == 3, 10000));
        assertTrue(tab(result, 0).containsAll(newest));
    }

    private static List<String> tab(RecommendLabelSearchResultActivity result, int index) {
        Fragment tab = result.fragments3.get(index);
        // Before a tab's fragment has a view, this returns an empty list, so waitUntil keeps
        // trying instead of failing on a null view.
        return tab.getView() == null ? List.of() : names(((ListView) tab.getView().findViewById(R.id.msg_list)).getAdapter());
    }

    @Test
    public void searchByNameShowsMatchesAndKeepsTheKeywords() {
        RecommendSearchActivity search = open(centre(), R.id.search_opencourse_btn, RecommendSearchActivity.class);
        // Searching with an empty field shows the input_course_keyword toast.
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.input_course_keyword), ShadowToast.getTextOfLatestToast());

        search.searchEditText.setText("zzz");
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "zzz" matches nothing, so the empty container switches to its no-search-result style.
        assertTrue(TestBackend.waitUntil(() -> search.emptyContainer.getType() == EmptyStyle.EmptyStyle_NOSEARCH, 10000));
        search.searchEditText.setText("PRESENT");
        search.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The upper-case "PRESENT" is expected to find "Presentation skills" as the only result.
        assertTrue(TestBackend.waitUntil(() -> search.searchResults.size() == 1, 10000));
        assertEquals("Presentation skills", search.searchResults.get(0).name);

        // A fresh screen built without an intent still lists past keywords, newest first:
        // "PRESENT" at index 0 and "zzz" at index 1.
        RecommendSearchActivity again = Robolectric.buildActivity(RecommendSearchActivity.class).setup().get();
        assertEquals("PRESENT", again.historyList.get(0).keyWord);
        assertEquals("zzz", again.historyList.get(1).keyWord);
    }
}
