/*
 * Stand-in for MuPDF's ThreadPerTaskExecutor (com.artifex.mupdfdemo): each task gets a thread.
 */
package com.artifex.mupdfdemo;

import java.util.concurrent.Executor;

public class ThreadPerTaskExecutor implements Executor {

    @Override
    public void execute(Runnable task) {
        new Thread(task).start();
    }
}
