/*
 * Tests scene practice. Both tests reach the scene list from the course detail screen. They go
 * through the create helper, which opens the create screen, picks one generated photo and returns
 * the screen. Then they post some text. The first test expects the post to be uploaded, to close
 * the create screen and to appear in the list. The second expects a sensitive word to be masked in
 * the text field, with the screen left open and nothing listed.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.ui.course.entity.CourseItemEn;
import com.jalvidor.luye.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scene practice (C12): the list, then a scene with a picked photo uploaded and posted, shown in the list. */
@RunWith(RobolectricTestRunner.class)
public class CourseSceneListActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /**
     * Scans sceneList one item at a time. Calling equals on the given content means an entry with
     * null content never throws.
     */
    static boolean listed(CourseSceneListActivity list, String content) {
        for (CourseItemEn en : list.sceneList) if (content.equals(en.content)) return true;
        return false;
    }

    /** Opens the create screen from the list and picks one photo in the gallery picker. */
    static CourseSceneCreateActivity create(CourseSceneListActivity list) throws Exception {
        list.findViewById(R.id.title_right_rl).performClick();
        CourseSceneCreateActivity create = Robolectric.buildActivity(CourseSceneCreateActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        create.findViewById(R.id.choose_image).performClick();
        Intent[] picker = new Intent[1];
        // Tapping choose_image starts its picker, and the test waits for it.
        assertTrue(TestBackend.waitUntil(() -> (picker[0] = shadowOf(create).getNextStartedActivity()) != null, 10000));
        assertEquals(PhotoClassifyActivity.class.getName(), picker[0].getComponent().getClassName());
        // A real 40×30 PNG is written to the app cache so the upload has an actual file to send.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shelf.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        // The picker's result is delivered with the file path under image_urls, the extra the
        // create screen reads.
        shadowOf(create).receiveResult(picker[0], Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_urls", picked));
        return create;
    }

    @Test
    public void sceneWithAPhotoIsPostedAndListed() throws Exception {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Shelf display");
        detail.findViewById(R.id.view_study_btn).performClick();
        CourseSceneListActivity list = Robolectric.buildActivity(CourseSceneListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Counts the list before posting, so growth can be checked afterwards.
        int before = list.sceneList.size();
        CourseSceneCreateActivity create = create(list);
        // nanoTime makes the text unique, so listed cannot match an older post on the same
        // backend.
        String content = "Front row faced, prices shown " + System.nanoTime();
        ((EditText) create.findViewById(R.id.et_content)).setText(content);
        create.findViewById(R.id.title_right_rl).performClick();
        // 15 s allows for the upload and the post; the create screen finishing marks success.
        assertTrue(TestBackend.waitUntil(create::isFinishing, 15000));
        assertTrue(TestBackend.waitUntil(() -> listed(list, content), 10000));
        assertTrue(list.sceneList.size() > before);
    }

    @Test
    public void sensitiveWordsAreMaskedAndNothingIsPosted() throws Exception {
        CourseDetailActivity detail = CourseDetailActivityTest.open("Shelf display");
        detail.findViewById(R.id.view_study_btn).performClick();
        CourseSceneListActivity list = Robolectric.buildActivity(CourseSceneListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        CourseSceneCreateActivity create = create(list);
        EditText text = (EditText) create.findViewById(R.id.et_content);
        text.setText("A stupid shelf");
        create.findViewById(R.id.title_right_rl).performClick();
        // The text field is rewritten in place, with one asterisk for each letter of the masked
        // word: six for "stupid".
        assertTrue(TestBackend.waitUntil(() -> text.getText().toString().equals("A ****** shelf"), 15000));
        // The screen stays open, and neither the list nor its entries hold the original text.
        assertTrue(!create.isFinishing() && !listed(list, "A stupid shelf"));
    }
}
