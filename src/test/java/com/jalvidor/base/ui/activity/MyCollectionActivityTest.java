package com.jalvidor.base.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My favourites (C21): the user's favourites newest first; a course row opens the course in its plan. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @Test
    public void favouritesListedAndCourseRowOpensTheCourse() {
        MyCollectionActivity favourites = LearnFinishActivityTest.fromMyTab("elena", "elective7", R.id.txt_my_collection, MyCollectionActivity.class);
        assertTrue(TestBackend.waitUntil(() -> favourites.items.size() >= 2, 10000));
        assertEquals("Personal effectiveness path", favourites.items.get(0).task_name);
        assertEquals("Presentation skills", favourites.items.get(1).task_name);

        ListView list = (ListView) favourites.findViewById(R.id.list);
        list.performItemClick(null, 2, 0);
        Intent course = shadowOf(favourites).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(405L, course.getLongExtra("course_id", 0));
    }
}
