/*
 * Gives Gson the CourseChallengeEn target type through TypeToken's captured generic parameter,
 * which getType() reads back.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.google.gson.reflect.TypeToken;

class AssessmentTypeToken extends TypeToken<CourseChallengeEn> {
    private final AssessmentListener owner;

    AssessmentTypeToken(AssessmentListener target) {
        owner = target;
    }
}
