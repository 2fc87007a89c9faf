/*
 * Holds one server reply: a success flag, message, code, a payload of the generic type, extra
 * values and a time.
 */
package com.jalvidor.base.base;

import android.os.Bundle;

public class ApiResult<Result> {
    /**
     * 		请求执行是否成功
     */
    public boolean success;
    /**
     * 		服务端处理响应描述。
     */
    public String message;

    public int code;

    /**
     * 请求执行成功时返回的数据。
     */
    public Result data;

    /**
     * 相关的扩展data
     */
    public Bundle extras = new Bundle();

    public long time;
}
