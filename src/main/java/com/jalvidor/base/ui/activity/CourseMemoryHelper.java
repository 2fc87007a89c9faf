/*
 * Entity carrying a schema string. The activity field is transient, so Java serialization and
 * Gson's default settings leave it out.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.base.BaseEntity;

public class CourseMemoryHelper extends BaseEntity {

    public String schema;
    final transient CourseMemoryDetailActivity activity;

    public CourseMemoryHelper(CourseMemoryDetailActivity activity) {
        this.activity = activity;
    }

}
