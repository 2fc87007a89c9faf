/*
 * Stand-in for MuPDF's copy of the Android AsyncTask (com.artifex.mupdfdemo): the framework's
 * AsyncTask does the work.
 */
package com.artifex.mupdfdemo;

public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
