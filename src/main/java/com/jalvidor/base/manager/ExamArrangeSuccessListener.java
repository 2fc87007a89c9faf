package com.jalvidor.base.manager;

import com.android.volley.Response;

/**
 * Success callback for adding an exam arrangement; passes both request strings back to observers
 * with success true.
 */
class ExamArrangeSuccessListener implements Response.Listener<String>
{
  final StudyApiManager manager;
  final String examParam;
  final String arrangementParam;
  
  ExamArrangeSuccessListener(StudyApiManager manager, String examParam, String arrangementParam)
  {
    this.manager = manager;
    this.examParam = examParam;
    this.arrangementParam = arrangementParam;
  }
  
  @Override
  public void onResponse(String response)
  {
    this.manager.notifyObserver(true, "ACT_ADD_EXAM_ARRANGEMENT", new Object[] { this.examParam, this.arrangementParam });
  }
}
