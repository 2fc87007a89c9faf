/*
 * Holds an int code and status; the constants name codes 0 to 4, with 0 for success, and their
 * numbering differs from SignCheckEn's.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class CheckResultEn extends BaseEn {

	public static final int CODE_SUCCESS = 0;
    public static final int CODE_REPEAT = 1;
    public static final int CODE_OVER_STAFF = 2;
    public static final int CODE_OUT_TIME = 3;
    public static final int CODE_OUT_OBJECT = 4;

	public int code;
	public int status;

}
