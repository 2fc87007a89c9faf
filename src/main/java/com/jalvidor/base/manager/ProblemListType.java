/*
 * Holds List<LGProblemEn> as a Gson type token, which SearchQuestionSuccessListener uses to decode
 * the search body into typed problems.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ProblemListType extends TypeToken<List<LGProblemEn>> {
    final SearchQuestionSuccessListener owner;

    ProblemListType(SearchQuestionSuccessListener searchQuestionSuccessListener) {
        owner = searchQuestionSuccessListener;
    }
}
