/*
 * Subclasses Gson's TypeToken to carry List<BlessingEn>, so BirthTodayListener can get the full
 * generic list type from getType().
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.ui.entity.BlessingEn;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BirthTodayTypeToken extends TypeToken<List<BlessingEn>> {
    final BirthTodayListener host;

    BirthTodayTypeToken(BirthTodayListener birthTodayListener) {
        this.host = birthTodayListener;
    }
}
