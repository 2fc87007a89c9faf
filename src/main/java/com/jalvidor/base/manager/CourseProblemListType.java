/*
 * Captures List<LGProblemEn> as a Gson type, so SearchCourseSuccessListener gets typed LGProblemEn
 * elements instead of raw maps.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class CourseProblemListType extends TypeToken<List<LGProblemEn>> {
    final SearchCourseSuccessListener owner;

    CourseProblemListType(SearchCourseSuccessListener searchCourseSuccessListener) {
        owner = searchCourseSuccessListener;
    }
}
