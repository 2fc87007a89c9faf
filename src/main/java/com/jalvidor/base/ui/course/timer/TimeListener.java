/*
 * Receives milliseconds elapsed since ActivityTimer.start on each one-second tick.
 */
package com.jalvidor.base.ui.course.timer;

public abstract interface TimeListener {
  public abstract void timeMinus(long elapsed);
}
