/*
 * Parses a quiz-record response into ExamRecordsEn and stores it on the caller's ApiResult. It
 * then notifies observers, reporting failure when parsing gives null.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.ExamRecordsEn;

class QuizRecordsSuccessListener implements Response.Listener<String>
{
  final StudyApiManager manager;
  final ApiResult result;
  
  QuizRecordsSuccessListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }
  
  @Override
  public void onResponse(String response)
  {
    ExamRecordsEn records = JsonUtil.fromJson2(response, ExamRecordsEn.class);
    // Set before the null check, so a failed parse hands observers the ApiResult with data cleared
    // to null, not whatever it held before.
    this.result.data = records;
    if (records != null) {
      this.manager.notifyObserver(true, "plan/%1$s/solution/%2$s/quiz/%3$s/record", this.result);
    } else {
      this.manager.notifyObserver(false, "plan/%1$s/solution/%2$s/quiz/%3$s/record", this.result);
    }
  }
}
