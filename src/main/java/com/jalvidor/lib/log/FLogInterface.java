/*
 * Contract a logging backend fulfils for FLog: level methods with Throwable and forceClose
 * variants, plus user id, an on/off switch, a config request, an upload check and the current log
 * file path.
 */
package com.jalvidor.lib.log;

public interface FLogInterface {

    public void d(String tag, String msg);

    public void f(String tag, String msg);

    public void e(String tag, Throwable throwable, String msg);

    public void e(String tag, String msg);

    public void wtf(String tag, String msg);

    public void wtf(String tag, Throwable throwable, String msg);

    public void wtf(String tag, String msg, boolean forceClose);

    public void wtf(String tag, Throwable throwable, String msg, boolean forceClose);

    public void updateUserId(String userid);

    public void setLogOpen(boolean logOpen, boolean forceOpen);

    public boolean isLogOpen();
    /**
     * 判断是否需要上传日志，如需上传则开始上传
     */
    void checkUpload();

    public void requestLogConfig();

    /**
     * Through FLog this may be null when no backend is set.
     */
    public String getCurrentLogPath();
}
