/*
 * Parses the training-class student response into a list of StudentEn and reports it to observers
 * as success. The flag does not depend on whether parsing produced a list.
 */
package com.jalvidor.base.manager;

import com.android.volley.Response;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.ui.entity.StudentEn;

import java.util.ArrayList;

class TrainingStudentsSuccessListener
  implements Response.Listener<String>
{
  final StudyApiManager manager;

  TrainingStudentsSuccessListener(StudyApiManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onResponse(String response)
  {
    ArrayList<StudentEn> list = JsonUtil.fromJsonList(response, StudentEn.class);
    this.manager.notifyObserver(true, "training_class/list_student", list);
  }
}
