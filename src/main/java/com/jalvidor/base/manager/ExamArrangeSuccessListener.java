/*
 * Reports a successful exam-arrangement request, ignoring the response body. The key and the
 * planId and examId payload match those of the error listener, so observers can match the two
 * outcomes.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;

class ExamArrangeSuccessListener implements Response.Listener<String>
{
  final StudyApiManager manager;
  final String planId;
  final String examId;
  
  ExamArrangeSuccessListener(StudyApiManager manager, String planId, String examId)
  {
    this.manager = manager;
    this.planId = planId;
    this.examId = examId;
  }
  
  @Override
  public void onResponse(String response)
  {
    this.manager.notifyObserver(true, "ACT_ADD_EXAM_ARRANGEMENT", new Object[] { this.planId, this.examId });
  }
}
