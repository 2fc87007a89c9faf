/*
 * Subclasses Gson's TypeToken so that getType() yields List<OptionalCourseEn>. The host reference
 * is only stored.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class OptionalCourseSearchTypeToken extends TypeToken<List<OptionalCourseEn>> {
    final OptionalCourseSearchListener host;

    OptionalCourseSearchTypeToken(OptionalCourseSearchListener host) {
        this.host = host;
    }
}
