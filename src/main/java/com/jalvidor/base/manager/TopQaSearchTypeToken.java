/*
 * Captures List<String> as a runtime Type for Gson by subclassing TypeToken, and keeps a reference
 * to the listener that created it.
 */
package com.jalvidor.base.manager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TopQaSearchTypeToken extends TypeToken<List<String>> {
    final TopQaSearchSuccessListener host;

    TopQaSearchTypeToken(TopQaSearchSuccessListener host) {
        this.host = host;
    }
}
