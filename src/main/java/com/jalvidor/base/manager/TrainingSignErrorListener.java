/*
 * Reports a failed training sign-in under training_class/sign as BusinessManager.NULL_2, classId,
 * signCode, the order the success listener also uses. The NULL_2 in the first slot, where the
 * success listener puts its SignCheckEn, is what separates this payload from a success.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.lib.core.BusinessManager;

class TrainingSignErrorListener implements Response.ErrorListener {
    final StudyApiManager repository;
    final String classId;
    final String signCode;

    TrainingSignErrorListener(StudyApiManager studyApiManager, String classId, String signCode) {
        repository = studyApiManager;
        this.classId = classId;
        this.signCode = signCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        repository.notifyObserver(true, "training_class/sign", new Object[]{BusinessManager.NULL_2, classId, signCode});
    }
}
