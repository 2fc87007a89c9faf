/*
 * Compile and run stand-in for the hidden framework interface com.android.internal.util.Predicate,
 * which Fresco 0.9 refers to and android-all 35 no longer holds.
 */
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
