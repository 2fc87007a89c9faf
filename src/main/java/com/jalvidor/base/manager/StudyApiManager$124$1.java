package com.jalvidor.base.manager;

import com.jalvidor.base.common.entity.CollectionEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic List of CollectionEn type for Gson parsing.
 */
class StudyApiManager$124$1 extends TypeToken<List<CollectionEn>>
{
  final StudyApiManager$124 listener;

  StudyApiManager$124$1(StudyApiManager$124 listener)
  {
    this.listener = listener;
  }
}
