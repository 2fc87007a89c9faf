/*
 * One blog comment's content, ids and receiver list; reply_comment_id is a boxed Long, so it may
 * stay null when the comment replies to nobody.
 */
package com.jalvidor.base.ui.entity;

import com.jalvidor.base.base.BaseEn;

import java.util.ArrayList;

public class BlogCommentEn extends BaseEn {

	public long blog_id;
	public Long reply_comment_id;//回复评论时，评论的id
	public String reply_to_user_id;// 被回复评论人的 id
	public String blog_author_id;
	public String content;
	public ArrayList<String> receivers;
}
