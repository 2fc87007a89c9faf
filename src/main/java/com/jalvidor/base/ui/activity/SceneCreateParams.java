/*
 * Parameters handed to submitCourseScene: course id, text content and uploaded image paths, plus a
 * transient reference to the creating activity.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.PlaceholderBase;

import java.util.List;

public class SceneCreateParams extends PlaceholderBase {
    public List<String> imgs;
    public long course_id;
    public String content;

    final transient CourseSceneCreateActivity activity;

    public SceneCreateParams(CourseSceneCreateActivity a) {
        activity = a;
    }

}
