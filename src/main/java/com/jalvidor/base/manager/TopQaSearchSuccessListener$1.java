package com.jalvidor.base.manager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures List<String> as a runtime type, since generic type arguments are erased.
 */
class TopQaSearchSuccessListener$1 extends TypeToken<List<String>> {
    final TopQaSearchSuccessListener this$1;

    TopQaSearchSuccessListener$1(TopQaSearchSuccessListener this$1) {
        this.this$1 = this$1;
    }
}
