/*
 * Turns a failed evaluation submission into an observer notification. The payload is a three-slot
 * array: error data, then the evaluation's biz_id, then its type_code.
 */
package com.jalvidor.base.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.jalvidor.base.common.entity.CourseEvaluate;
import com.jalvidor.base.json.JsonUtil;

import org.json.JSONObject;

class EvaluationAddErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final CourseEvaluate evaluation;

  EvaluationAddErrorListener(StudyApiManager manager, CourseEvaluate evaluation)
  {
    this.manager = manager;
    this.evaluation = evaluation;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    // Without a network response, observers are notified with no error data.
    if ((error == null) || (error.networkResponse == null))
    {
      this.manager.notifyObserver(false, "evaluation/add", new Object[] { null, this.evaluation.biz_id, this.evaluation.type_code });
      return;
    }
    String[] errorData = null;
    try
    {
      NetworkResponse networkResponse = error.networkResponse;
      // Decodes the error body with the charset named in the response headers, not a fixed one.
      String body = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
      JSONObject json = new JSONObject(body);
      // Only errorCode 10 fills the first slot, from the "data" field parsed as a String array;
      // any other code leaves it null.
      if (json.getInt("errorCode") == 10)
        errorData = JsonUtil.fromJson2(json.getString("data"), String[].class);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Runs in finally, so observers are notified exactly once even when the body is not valid
      // JSON; errorData is then null.
      this.manager.notifyObserver(false, "evaluation/add", new Object[] { errorData, this.evaluation.biz_id, this.evaluation.type_code });
    }
  }
}
