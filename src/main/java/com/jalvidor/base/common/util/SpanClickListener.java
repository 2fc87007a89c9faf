/*
 * Callback that receives the matched text of a tapped highlighted span.
 */
package com.jalvidor.base.common.util;

public interface SpanClickListener {

    void onSpanClick(String text);
}
