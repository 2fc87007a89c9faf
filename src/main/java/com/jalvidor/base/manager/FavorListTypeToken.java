/*
 * Subclasses Gson's TypeToken so that getType() yields List<CollectionEn>, the type
 * FavorListSuccessListener passes to Gson.fromJson.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.common.entity.CollectionEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FavorListTypeToken extends TypeToken<List<CollectionEn>>
{
  final FavorListSuccessListener listener;

  FavorListTypeToken(FavorListSuccessListener listener)
  {
    this.listener = listener;
  }
}
