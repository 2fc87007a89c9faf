/*
 * A Handler holding its ActivityTimer; ticks arrive as posted Runnables, so handleMessage adds
 * nothing.
 */
package com.jalvidor.base.ui.course.timer;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
  final ActivityTimer timer;

  TickHandler(ActivityTimer timer) {
    this.timer = timer;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
  }
}
