package com.jalvidor.base.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    static CourseInfoEn courseInfo(String plan, String course) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("backend.url") + "plan/" + plan + "/solution/0/course/" + course + "/download").openConnection();
        c.setRequestProperty("ticket", SharedPrefs.getInstance().getDefaultString("ticket"));
        try (InputStream in = c.getInputStream()) {
            String json = new String(in.readAllBytes(), "UTF-8");
            return new Gson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("course_info"), CourseInfoEn.class);
        }
    }

    @Test
    public void downloadOne() throws Exception {
        HomeCommunityFragmentTest.home("elena", "elective7", "tab_my");
        CourseDownloadTask task = DownloadManager.getInstance().addTask(courseInfo("303", "406"));
        assertTrue(TestBackend.waitUntil(() -> task.getRecord().downloadState == DownloadState.FINISHED && task.getRecord().downloaded == task.getRecord().size, 10000));
        System.err.println("LIST " + task.getRecord().path + " " + java.util.Arrays.toString(new File(task.getRecord().path).list()) + " " + java.util.Arrays.toString(new File(task.getRecord().path, ".data").list()) + " " + task.getRecord().downloaded + "/" + task.getRecord().size);
        assertTrue(new File(task.getRecord().path, ".data/40611.pdf").isFile());
    }

    @Test
    public void downloadTwo() throws Exception {
        HomeCommunityFragmentTest.home("elena", "elective7", "tab_my");
        CourseDownloadTask task = DownloadManager.getInstance().addTask(courseInfo("303", "404"));
        assertTrue(TestBackend.waitUntil(() -> task.getRecord().downloadState == DownloadState.FINISHED && task.getRecord().downloaded == task.getRecord().size, 10000));
        assertTrue(new File(task.getRecord().path, ".data/40411.mp4").isFile());
    }
}
