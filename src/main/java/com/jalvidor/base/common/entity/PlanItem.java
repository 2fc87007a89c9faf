/*
 * Data holder for one item of a plan: its id, name, image URL, type, solution id, date and owning
 * Plan.
 */
package com.jalvidor.base.common.entity;

import com.jalvidor.base.base.PlaceholderBase;
import com.jalvidor.base.ui.entity.Plan;

/**
 * 培训项目中分解的子项
 * */
public class PlanItem extends PlaceholderBase {
	public long item_id;
	public String item_name;
	public String item_img_url;
	public String item_type;
	public String solution_id;
	public String date;

	public Plan plan;
}
