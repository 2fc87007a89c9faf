/*
 * Reports a failed course-scene submission to observers. When the server actually answered, it
 * first copies the HTTP status code and the raw error body into the ApiResult extras for the
 * observer to inspect.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalvidor.base.base.ApiResult;

class SceneSubmitErrorListener
  implements Response.ErrorListener
{
  final StudyApiManager manager;
  final ApiResult result;

  SceneSubmitErrorListener(StudyApiManager manager, ApiResult result)
  {
    this.manager = manager;
    this.result = result;
  }

  @Override
  public void onErrorResponse(VolleyError error)
  {
    // With no server response, for example on a timeout, the extras stay untouched and only the
    // failure flag tells observers what happened.
    if ((error != null) && (error.networkResponse != null))
    {
      this.result.extras.putInt("statusCode", error.networkResponse.statusCode);
      byte[] data = error.networkResponse.data;
      // The body bytes are decoded with the platform default charset, not one taken from the
      // response headers.
      this.result.extras.putString("errorData", new String(data));
    }
    this.manager.notifyObserver(false, "ACT_POST_COURSE_SCENE", this.result);
  }
}
