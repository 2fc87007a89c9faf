/*
 * Pairs a solar and a lunar date string with an int count.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

public class CalendarDateEn extends BaseEn {

	public String new_date;
	public String lunar_date;
	public int count;
}
