package com.jalvidor.base.manager;

import com.jalvidor.base.ui.entity.ExamRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic List of ExamRecord type for Gson parsing.
 */
class StudyApiManager$126$1 extends TypeToken<List<ExamRecord>>
{
  final StudyApiManager$126 listener;

  StudyApiManager$126$1(StudyApiManager$126 listener)
  {
    this.listener = listener;
  }
}
