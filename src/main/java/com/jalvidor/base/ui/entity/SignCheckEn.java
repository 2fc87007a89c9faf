/*
 * Holds a sign-in check reply: a code, a message, a status, and the allowed time window and
 * address.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class SignCheckEn extends BaseEn {

    //code : 0为签到成功，1签到时间未开始，2签到时间已结束，3签到位置已偏离，4已签到
	public static final int CODE_SUCCESS = 0;
    /**
     * These numbers differ from CheckResultEn: here 1 is CODE_OUT_TIME and 4 is CODE_REPEAT, so
     * the two sets are not interchangeable.
     */
    public static final int CODE_OUT_TIME = 1;
    public static final int CODE_OVER_TIME = 2;
    public static final int CODE_OUT_ADDRESS = 3;
    public static final int CODE_REPEAT = 4;


    public int code;
	public String message;
	public int status;
    public String start_time;
    public String end_time;
    public String address;
}
