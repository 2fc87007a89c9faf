/*
 * Decodes the sign-in response into a SignCheckEn and reports it under training_class/sign, along
 * with the classId and signCode the request submitted.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.SignCheckEn;

class TrainingSignSuccessListener implements Response.Listener<String> {
    final StudyApiManager repository;
    final String classId;
    final String signCode;

    TrainingSignSuccessListener(StudyApiManager studyApiManager, String classId, String signCode) {
        repository = studyApiManager;
        this.classId = classId;
        this.signCode = signCode;
    }

    @Override
    public void onResponse(String response) {
        SignCheckEn signCheckEn = JsonUtil.fromJson2(response, SignCheckEn.class);
        // The result comes first, then classId and signCode, the order TrainingSignErrorListener
        // also uses. The decoded value is sent without NULL_2 substitution.
        repository.notifyObserver(true, "training_class/sign", new Object[]{signCheckEn, classId, signCode});
    }
}
