package com.jalvidor.base.common.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.jalvidor.lib.log.FLog;

/**
 * Chrome client of the app's pages; their console output goes to the app log.
 */
public class WebChromeClientImpl extends WebChromeClient {

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        FLog.d("WebConsole", message.sourceId() + ":" + message.lineNumber() + " " + message.message());
        return true;
    }
}
