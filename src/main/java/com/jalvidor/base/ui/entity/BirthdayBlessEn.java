/*
 * Holds birthday page data: a date map, a list of BlessingEn entries and a flag for new blessings;
 * getNewDay and getLunarDate read their values out of the map.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.util.List;
import java.util.Map;

public class BirthdayBlessEn extends BaseEn {

	private Map<String, String> today;// 包含公历(newDate)和阴历日期(lunarDate)
	private List<BlessingEn> birth_list;
	private boolean new_bless; // 是否有新祝福
	
	/**
	 * Returns null when the key is absent, and throws NullPointerException if today was never set.
	 */
	public String getNewDay(){
		return today.get("newDate");
	}
	
	public String getLunarDate(){
		return today.get("lunarDate");
	}
	
	public Map<String, String> getToday() {
		return today;
	}
	public void setToday(Map<String, String> today) {
		this.today = today;
	}
	public boolean isNew_bless() {
		return new_bless;
	}
	public void setNew_bless(boolean new_bless) {
		this.new_bless = new_bless;
	}

	public List<BlessingEn> getBirth_list() {
		return birth_list;
	}
	public void setBirth_list(List<BlessingEn> birth_list) {
		this.birth_list = birth_list;
	}
	
}
