/*
 * Reports a failed exam-arrangement request to observers as a two-slot payload, planId then
 * examId. It uses the action key "ACT_ADD_EXAM_ARRANGEMENT" rather than a path-style key.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ExamArrangeErrorListener implements Response.ErrorListener
{
  final StudyApiManager manager;
  final String planId;
  final String examId;
  
  ExamArrangeErrorListener(StudyApiManager manager, String planId, String examId)
  {
    this.manager = manager;
    this.planId = planId;
    this.examId = examId;
  }
  
  @Override
  public void onErrorResponse(VolleyError error)
  {
    this.manager.notifyObserver(false, "ACT_ADD_EXAM_ARRANGEMENT", new Object[] { this.planId, this.examId });
  }
}
