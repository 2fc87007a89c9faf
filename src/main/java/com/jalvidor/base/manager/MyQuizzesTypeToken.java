/*
 * Subclasses Gson's TypeToken so that getType() yields List<ExamRecord>, the type
 * MyQuizzesSuccessListener passes to Gson.fromJson.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.entity.ExamRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MyQuizzesTypeToken extends TypeToken<List<ExamRecord>>
{
  final MyQuizzesSuccessListener listener;

  MyQuizzesTypeToken(MyQuizzesSuccessListener listener)
  {
    this.listener = listener;
  }
}
