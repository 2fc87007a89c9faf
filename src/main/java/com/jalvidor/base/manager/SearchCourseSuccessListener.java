/*
 * Decodes a course search result page as a list of LGProblemEn through CourseProblemListType. It
 * reports the list under qa/search/course, tagged with the pageNo and keyword the search used.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.core.BusinessManager;
import com.google.gson.Gson;

import java.util.ArrayList;

class SearchCourseSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final int pageNo;
    final String keyword;

    SearchCourseSuccessListener(StudyApiManager studyApiManager, int pageNo, String keyword) {
        repository = studyApiManager;
        this.pageNo = pageNo;
        this.keyword = keyword;
    }

    @Override
    public void onResponse(String response) {
        ArrayList<LGProblemEn> problems = (ArrayList) new Gson().fromJson(response, new CourseProblemListType(this).getType());
        // Payload order is pageNo, keyword, result. A null decode becomes BusinessManager.NULL_2,
        // so the third slot is never null.
        repository.notifyObserver(true, "qa/search/course", new Object[]{Integer.valueOf(pageNo), keyword, problems == null ? BusinessManager.NULL_2 : problems});
    }
}
