/*
 * Pairs a date string with its Chinese display wording as a serializable value, with both fields
 * public and unchecked.
 */
package com.jalvidor.base.ui.lg.entity;

import com.jalvidor.base.base.PlaceholderBase;

import java.io.Serializable;

/**
 * 学问：时间日期对象实体类
 * */
public class LGTimeWordEn extends PlaceholderBase implements Serializable{  
	
	private static final long serialVersionUID = 1L;
	
	public String timeStr;  //时间字符串如：2015-10-23
	public String wordStr;  //中文字符串 如：10月23日
	
}
