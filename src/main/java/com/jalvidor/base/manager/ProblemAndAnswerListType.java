package com.jalvidor.base.manager;

import com.jalvidor.base.ui.lg.entity.LGProblemAndAnswerEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * TypeToken subclass that lets Gson read the search body as a list of LGProblemAndAnswerEn.
 */
class ProblemAndAnswerListType extends TypeToken<List<LGProblemAndAnswerEn>> {
    final SearchAnswerSuccessListener owner;

    ProblemAndAnswerListType(SearchAnswerSuccessListener searchAnswerSuccessListener) {
        owner = searchAnswerSuccessListener;
    }
}
