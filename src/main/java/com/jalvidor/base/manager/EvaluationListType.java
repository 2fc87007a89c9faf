/*
 * Carries List<CourseEvaluateEn> as a Gson type token so EvaluationListSuccessListener can decode
 * the evaluation array into typed elements.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.course.entity.CourseEvaluateEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class EvaluationListType extends TypeToken<List<CourseEvaluateEn>> {
    final EvaluationListSuccessListener owner;

    EvaluationListType(EvaluationListSuccessListener evaluationListSuccessListener) {
        owner = evaluationListSuccessListener;
    }
}
