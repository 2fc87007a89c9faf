package com.jalvidor.base.manager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<String> as a runtime type, since generic type arguments are erased.
 */
class StudyApiManager$161$1 extends TypeToken<List<String>> {
    final StudyApiManager$161 this$1;

    StudyApiManager$161$1(StudyApiManager$161 this$1) {
        this.this$1 = this$1;
    }
}
