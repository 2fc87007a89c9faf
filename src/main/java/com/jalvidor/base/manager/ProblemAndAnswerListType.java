package com.jalvidor.base.manager;

import com.jalvidor.base.ui.lg.entity.ModuleLGProblemAndAnswerByTimeEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * TypeToken subclass that lets Gson read the search body as a list of ModuleLGProblemAndAnswerByTimeEn.
 */
class ProblemAndAnswerListType extends TypeToken<List<ModuleLGProblemAndAnswerByTimeEn>> {
    final SearchAnswerSuccessListener owner;

    ProblemAndAnswerListType(SearchAnswerSuccessListener searchAnswerSuccessListener) {
        owner = searchAnswerSuccessListener;
    }
}
