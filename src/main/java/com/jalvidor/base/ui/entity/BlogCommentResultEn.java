/*
 * Holds blog_id and comment_id with a message and a list of strings in data.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.util.List;

public class BlogCommentResultEn extends BaseEn {

	public List<String> data;
	public long blog_id;
	public long comment_id;
	public String message;
}
