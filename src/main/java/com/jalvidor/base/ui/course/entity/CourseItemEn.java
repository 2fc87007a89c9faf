/*
 * A plain holder for one published course item, with its id, publish time, text content and image
 * URLs, all set by the constructor.
 */
package com.jalvidor.base.ui.course.entity;

import com.jalvidor.base.base.PlaceholderBase;

import java.util.List;

public class CourseItemEn extends PlaceholderBase {
	
	public long item_id;
	public String publish_time;
	public String content;
	public List<String> img_url;
	
	public CourseItemEn(long item_id, String publish_time, String content, List<String> img_url) {
		this.item_id = item_id;
		this.publish_time = publish_time;
		this.content = content;
		this.img_url = img_url;
	}
}
