/*
 * Robolectric test of the favourites screen: it opens from the My tab, its loaded course names are
 * compared in order, and a row opens the course detail. Toggling the detail's favour button
 * changes the backend, and the list shows it only after onRefresh() reloads. names() maps the
 * loaded items to their task names for those comparisons.
 */
package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.entity.CollectionEn;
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

/** My favourites (C21): the user's favourite courses newest first; a row opens the course, whose favour button changes the list. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    private static List<String> names(MyCollectionActivity favourites) {
        List<String> out = new ArrayList<>();
        for (CollectionEn en : favourites.items) out.add(en.task_name);
        return out;
    }

    @Test
    public void favouritesListedAndChangedFromTheCourseDetail() {
        MyCollectionActivity favourites = LearnFinishActivityTest.fromMyTab("elena", "elective7", R.id.my_favorites, MyCollectionActivity.class);
        assertTrue(TestBackend.waitUntil(() -> favourites.items.size() >= 2, 10000));
        // Newest favourite first: the exact order is part of what is checked.
        assertEquals(List.of("Spreadsheets for analysts", "Presentation skills"), names(favourites));

        ((ListView) favourites.findViewById(R.id.list)).performItemClick(null, 2, 0);
        // Item position 2 opens course 405, and the detail's button must start out selected.
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(405L, intent.getLongExtra("course_id", 0));
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        assertTrue(TestBackend.waitUntil(() -> course.findViewById(R.id.my_favorites) != null && course.findViewById(R.id.my_favorites).isSelected(), 10000));
        course.findViewById(R.id.my_favorites).performClick();
        assertTrue(TestBackend.waitUntil(() -> !course.findViewById(R.id.my_favorites).isSelected(), 10000));
        // The list does not update itself from the detail's change, so a refresh is needed to see
        // the removal.
        favourites.onRefresh();
        assertTrue(TestBackend.waitUntil(() -> names(favourites).equals(List.of("Spreadsheets for analysts")), 10000));

        course.findViewById(R.id.my_favorites).performClick();
        assertTrue(TestBackend.waitUntil(() -> course.findViewById(R.id.my_favorites).isSelected(), 10000));
        favourites.onRefresh();
        // Favouring the course again makes it the newest, so it returns to the top.
        assertTrue(TestBackend.waitUntil(() -> names(favourites).get(0).equals("Presentation skills"), 10000));
    }
}
