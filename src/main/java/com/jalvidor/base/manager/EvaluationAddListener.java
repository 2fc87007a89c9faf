/*
 * Parses the add-evaluation response into ScoreData and reports success to StudyApiManager,
 * pairing the score with the evaluated item's identifiers.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.common.entity.CourseEvaluate;
import com.jalvidor.base.common.entity.ScoreData;
import com.jalvidor.base.json.JsonUtil;

class EvaluationAddListener implements Response.Listener<String> {
    private final StudyApiManager mHost;
    private final CourseEvaluate evaluationTarget;

    EvaluationAddListener(StudyApiManager target, CourseEvaluate evaluationTarget) {
        mHost = target;
        this.evaluationTarget = evaluationTarget;
    }

    @Override
    public void onResponse(String response) {
        ScoreData addResult = JsonUtil.fromJson2(response, ScoreData.class);
        // The payload order is score, biz_id, type_code. addResult is not null-checked, so success
        // is reported whatever the parse produced.
        mHost.notifyObserver(true, "evaluation/add",
                new Object[]{addResult, evaluationTarget.biz_id, evaluationTarget.type_code});
    }

}
