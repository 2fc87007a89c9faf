/*
 * Subclasses Gson's TypeToken to carry List<ExpItemEn>, so ExpListListener can get the generic
 * list type from getType().
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.entity.ExpItemEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ExpListTypeToken extends TypeToken<List<ExpItemEn>> {
    final ExpListListener host;

    ExpListTypeToken(ExpListListener expListListener) {
        this.host = expListListener;
    }
}
