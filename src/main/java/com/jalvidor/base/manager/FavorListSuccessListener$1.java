package com.jalvidor.base.manager;

import com.jalvidor.base.common.entity.CollectionEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the generic List of CollectionEn type for Gson parsing.
 */
class FavorListSuccessListener$1 extends TypeToken<List<CollectionEn>>
{
  final FavorListSuccessListener listener;

  FavorListSuccessListener$1(FavorListSuccessListener listener)
  {
    this.listener = listener;
  }
}
