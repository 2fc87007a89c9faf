/*
 * Turns moment, comment, answer and question text into styled SpannableStringBuilders:
 * SpanHighlighter marks topics (and, for moments and moment comments, mentions), then clickable
 * name prefixes or placeholder text covered by icon spans are put in front. The format methods
 * store the result on the entity, while buildReplyText and buildProblemText return it. Icon spans
 * and topic listeners are built once in the static block and reused by all methods. The
 * placeholders "ht", "wb" and "qa" stay in the text under their icons, so the showFlag and isMsg
 * paths strip them before formatting again.
 */
package com.jalvidor.base.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.jalvidor.base.base.ElnApplication;
import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.ui.activity.QaPersonInfoActivity;
import com.jalvidor.base.ui.activity.QaTopicActivity;
import com.jalvidor.base.ui.activity.WeiboPersonalInfoActivity;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;
import com.jalvidor.base.ui.lg.entity.LGCommentEn;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.base.ui.moment.entity.MentionUser;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * 提问，评论，微动态等样式格式化
 */
public class ContentFormatter {

	/**
	 * One ImageSpan per icon, left null if its drawable fails to load; the same span object is set
	 * on every text that shows that icon.
	 */
	private static ImageSpan topIconSpan = null;
	private static ImageSpan hotIconSpan = null;
	private static ImageSpan qaIconSpan = null;
	private static ImageSpan blogIconSpan = null;
	/**
	 * Both topic listeners open the topic screen over whatever activity is on top, differing only
	 * in the "micro" or "qa" source passed.
	 */
	private static SpanClickListener microTopicClickListener;
	private static SpanClickListener qaTopicClickListener;

	static {
		Drawable d = BaseApplication.getInstance().getResources().getDrawable(R.drawable.icon_micro_top);
		if (d != null) {
			// Bounds must be set before wrapping, since the span sizes and draws the drawable by
			// its bounds.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			topIconSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		}
		d = BaseApplication.getInstance().getResources().getDrawable(R.drawable.icon_micro_hot);
		if (d != null) {
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			hotIconSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		}
		d = BaseApplication.getInstance().getResources().getDrawable(R.drawable.icon_source_flag_qa);
		if (d != null) {
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			qaIconSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		}
		d = BaseApplication.getInstance().getResources().getDrawable(R.drawable.icon_source_flag_blog);
		if (d != null) {
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			blogIconSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		}
		microTopicClickListener = new SpanClickListener() {
			@Override
			public void onSpanClick(String text) {
				QaTopicActivity.start(((ElnRuntime) ElnApplication.getInstance()
						.getAppRuntime()).getTopActivity(), text, "micro");
			}
		};
		qaTopicClickListener = new SpanClickListener() {
			@Override
			public void onSpanClick(String text) {
				QaTopicActivity.start(((ElnRuntime) ElnApplication.getInstance()
						.getAppRuntime()).getTopActivity(), text, "qa");
			}
		};
	}

	/**
	 * Null-safe entry that never strips placeholders; the four-argument form uses moment without a
	 * null check.
	 */
	public static void formatMoment(Context context, MomentEn moment, boolean blog) {
		if(moment != null) {
			formatMoment(context, moment, blog, false);
		}
		
	}
	/**
	 * With showFlag, the first "wb" (for blog) and the first "ht" (for hot or top) are removed
	 * from the stored content before reformatting, so placeholders inserted earlier do not pile
	 * up.
	 */
	public static void formatMoment(Context context, MomentEn moment, boolean blog, boolean showFlag) {
		if (showFlag) {
			// 去掉之前插入的占位文本
			String content = moment.getContent();
			if(blog){
				content = content.replaceFirst("wb", "").trim();
				moment.setContent(content);
			}
			if (moment.isHot() || moment.isTop()) {
				content = content.replaceFirst("ht", "").trim();
				moment.setContent(content);
			}
		}
		// A final copy lets the anonymous mention listener below open a profile or show a toast in
		// this context.
		final Context c = context;
		SpannableStringBuilder formattedTopic = SpanHighlighter.highlightTopics(
				moment.getContent(), microTopicClickListener);
		final ArrayList<MentionUser> notifyList = moment.getNotifyList();
		// Mentions are highlighted only when the moment lists users to resolve them against;
		// otherwise the text keeps just its topic spans.
		if (notifyList != null && notifyList.size() != 0) {
			SpannableStringBuilder formattedMention = SpanHighlighter
					.highlightMentions(formattedTopic, new SpanClickListener() {
						@Override
						public void onSpanClick(String text) {
							MentionUser found = null;
							for (MentionUser mentionUser : notifyList) {
								String userName = mentionUser.getUserName();
								if(TextUtils.isEmpty(userName)) {
									continue;
								}
								// A listed user whose name equals the clicked text without "@"
								// wins. Otherwise the first one whose name contains it does, as a
								// mention of a name with a space ends at the space. A not-found
								// toast is shown if no user matches.
								if (userName
										.equals(text.replace("@", ""))) {
									found = mentionUser;
									break;
								}
								if (found == null && userName.contains(text.replace("@", ""))) {
									found = mentionUser;
								}
							}
							if (found != null) {
								WeiboPersonalInfoActivity.start(c,
										found.getUserId(), found.getUserName(),
										"");
								return;
							}
							ToastUtil.showToast(c, R.string.tip_user_not_exists);
						}
					});
			formattedTopic = formattedMention;
		}
		
		// Hot wins over top here, so a moment that is both shows only the hot icon;
		// buildProblemText checks top first.
		ImageSpan icon = null;
		if (moment.isHot()) {
			icon = hotIconSpan;

		} else if (moment.isTop()) {
			icon = topIconSpan;
		}
		// 插入占位文本，由图标显示
		if (icon != null)  {
			formattedTopic.insert(0, "ht");
			formattedTopic.setSpan(icon, 0, "ht".length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		// Inserted after the hot/top placeholder, so the blog icon comes first: hot blog content
		// "abc" becomes "wbhtabc", with the blog span on 0–2 and the hot span, pushed along by the
		// insert, on 2–4.
		if(blog && blogIconSpan != null){
			formattedTopic.insert(0, "wb");
			formattedTopic.setSpan(blogIconSpan, 0, "wb".length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		moment.setFormatContent(formattedTopic);
	}

	/**
	 * 微动态评论和回复的格式化
	 * 格式: [回复]@复制人: 被复制人评论
	 */
	public static void formatMomentComment(Context context, MomentComment t) {
		if (t != null) {
			// Users named in the prefixes below are appended here so their mention spans can
			// resolve; a new list is used when the comment has none.
			ArrayList<MentionUser> notifyList = t.getNotifyList();
			if (notifyList == null) {
				notifyList = new ArrayList<MentionUser>();
			}
			String contentTxt = null;
			// A non-zero reply id gives "<reply>@author: content" and makes the replied-to author
			// resolvable.
			if (t.getReplyCommentId() != 0) {
				/**
				 * 回复
				 */
				contentTxt = context.getString(R.string.reply) + "@"
						+ t.getReplay_comment_author_name() + ": "
						+ t.getContent();
				MentionUser mentionUser = new MentionUser();
				mentionUser.setUserId(t.getReply_comment_author_id());
				mentionUser.setUserName(t.getReplay_comment_author_name());
				notifyList.add(mentionUser);

			} else {
				/**
				 * 评论
				 */
				contentTxt = t.getContent();
			}
			SpannableStringBuilder formattedTopic = SpanHighlighter.highlightTopics(
					contentTxt, microTopicClickListener);
			String copyText = null;
			// The quoted text gets its own "<reply>@name:" prefix only when the quoted comment was
			// itself a reply, marked by a non-empty author id; no space follows the colon here.
			if(!TextUtils.isEmpty(t.getReplay_comment_replay_author_id())){
				/**
				 * 被回复
				 */
				copyText = context.getString(R.string.reply) + "@"
						+ t.getReplay_comment_replay_author_name() + ":"
						+ t.getReplay_comment_content();
				MentionUser mentionUser = new MentionUser();
				mentionUser.setUserId(t.getReplay_comment_replay_author_id());
				mentionUser.setUserName(t.getReplay_comment_replay_author_name());
				notifyList.add(mentionUser);
			} else {
				/**
				 * 被评论
				 */
				copyText = t.getReplay_comment_content();
			}
			SpannableStringBuilder formattedCopy = SpanHighlighter.highlightTopics(
					copyText, microTopicClickListener);
			// One listener over the merged list serves both texts; it is null when no user is
			// known.
			MentionClickListener mentionListener = (notifyList.isEmpty() ? null
					: new MentionClickListener(notifyList, context));
			formattedCopy = SpanHighlighter.highlightMentions(formattedCopy,
					mentionListener);
			t.setRelyCommentFormatContent(formattedCopy);
			formattedTopic = SpanHighlighter.highlightMentions(formattedTopic,
					mentionListener);
			t.setFormatContent(formattedTopic);
		}
	}

	/**
	 * 答案评论的格式化
	 */
	public static void formatLgComment(final Context context, final LGCommentEn comment) {
		if(comment != null) {
			SpannableStringBuilder formattedTopic = new SpannableStringBuilder();
			StringBuilder stbFormatStr = new StringBuilder();
			/* 回复 */
			if(comment.getReply_comment_id() > 0) {
				final String name = comment.comment_author_name;
				// With no author name the prefix is skipped and the result holds only the
				// highlighted content.
				if(name != null) {
					String reply = context.getString(R.string.reply);
					final String formattedReplyHint = comment.getReply_user_name() + "：";
					stbFormatStr.append(name).append(reply).append(formattedReplyHint);
					formattedTopic = new SpannableStringBuilder(stbFormatStr.toString());
					TextClickableSpan textClickableSpan = new TextClickableSpan(name, (new SpanClickListener() {
						@Override
						public void onSpanClick(String text) {
							QaPersonInfoActivity.start(context, comment.comment_author_id, text, comment.comment_author_head_url);
						}
					}));
					formattedTopic.setSpan(textClickableSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					int replyStart = name.length() + reply.length();
					textClickableSpan = new TextClickableSpan(formattedReplyHint, (new SpanClickListener() {
						@Override
						public void onSpanClick(String text) {
							QaPersonInfoActivity.start(context, String.valueOf(comment.getReply_user_id()), text, comment.getReply_user_head_url());
						}
					}));
					formattedTopic.setSpan(textClickableSpan, replyStart, replyStart + formattedReplyHint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else { /* 评论 */
				// Plain comment: the whole "<author>：" prefix, colon included, is one span opening
				// the author's profile.
				final String formattedTxt = comment.comment_author_name + "：";
				stbFormatStr.append(formattedTxt);
				formattedTopic = new SpannableStringBuilder(stbFormatStr.toString());
				TextClickableSpan textClickableSpan = new TextClickableSpan(formattedTxt, (new SpanClickListener() {
					@Override
					public void onSpanClick(String text) {
						QaPersonInfoActivity.start(context, comment.comment_author_id, text, comment.comment_author_head_url);
					}
				}));
				formattedTopic.setSpan(textClickableSpan, 0, formattedTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			/* 评论内容 */
			SpannableStringBuilder commentContent = SpanHighlighter.highlightTopics(comment.content,qaTopicClickListener);
			formattedTopic.append(commentContent);
			comment.setFormatContent(formattedTopic);
		}
	}

	/**
	 * 追答评论的格式化
	 */
	public static void formatLgAnswerComment(Context context, LGAnswerCommentEn answerCommentEn) {
		// Only type 5 entries are formatted; others are left untouched.
		if(answerCommentEn != null && answerCommentEn.getType() == 5) {
			SpannableStringBuilder formattedTopic = buildReplyText(context, answerCommentEn.getAnswer_comment_content(), String.valueOf(answerCommentEn.getReply_user_id()), answerCommentEn.getReply_user_name(), answerCommentEn.getReply_user_head_url());
			answerCommentEn.setAnswerCommentFormatContent(formattedTopic);
		}
	}
	/**
	 * <p>回复或评论</p>
	 * <p>@param context</p>
	 * <p>@param content</p>
	 * <p>@return</p>
	 * <p>SpannableStringBuilder</p>
	 */
	public static SpannableStringBuilder buildReplyText(final Context context, String content, final String id, final String name, final String url) {
		// Builds "<reply><name>：" with a span on the name alone, then the content; if the content
		// already starts with that exact prefix it is cut so it is not shown twice. With a
		// two-character reply string, name "cd" and content "<reply>cd：hi", the span covers 2–4
		// and the content becomes "hi". An empty name gives only the highlighted content.
		SpannableStringBuilder formattedTopic = new SpannableStringBuilder();
		if(!TextUtils.isEmpty(name)) {
			final String reply = context.getResources().getString(R.string.reply);
			formattedTopic.append(reply).append(name).append("：");

			String prefixString = formattedTopic.toString();
			int replyStart = reply.length();
			TextClickableSpan textClickableSpan = new TextClickableSpan(name, (new SpanClickListener() {
				@Override
				public void onSpanClick(String text) {
					QaPersonInfoActivity.start(context, id, text, url);
				}
			}));
			formattedTopic.setSpan(textClickableSpan,replyStart, replyStart + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if(content.startsWith(prefixString)) {
				content = content.substring(prefixString.length());
			}
		}
		/*高亮话题内容*/
		SpannableStringBuilder commentContent = SpanHighlighter.highlightTopics(content, qaTopicClickListener);
		formattedTopic.append(commentContent);
		return formattedTopic;
	}

	/**
	 * 问答列表展式内容的显示封装
	 * @param context
	 * @param lgProblemEn
     */
	public static void formatLgProblem(Context context, LGProblemEn lgProblemEn, boolean qaListener, boolean showFlag) {
		if(lgProblemEn != null) {
			SpannableStringBuilder ssb = buildProblemText(context, lgProblemEn.getContent(), qaListener, lgProblemEn.isTop(), lgProblemEn.isHot(), showFlag);
			lgProblemEn.setFormatContent(ssb);
		}

	}

	/**
	 * Same as the seven-argument form with isMsg false, so no placeholders are stripped.
	 */
	public static SpannableStringBuilder buildProblemText (Context context, String content, boolean useClickableSpan, boolean isTop, boolean isHot, boolean showSourceNameFlag) {
		return ContentFormatter.buildProblemText(context,content,useClickableSpan,isTop,isHot,showSourceNameFlag,false);
	}

	public static SpannableStringBuilder buildProblemText (Context context, String content, boolean useClickableSpan, boolean isTop, boolean isHot, boolean showSourceNameFlag, boolean isMsg) {
		// For message text, the first "qa" (when the source flag shows) and the first "ht" (when
		// top or hot) are removed so the reinserted placeholders do not double up.
		if(isMsg){
			if(showSourceNameFlag){
				content = content.replaceFirst("qa","").trim();
			}
			if(isTop || isHot){
				content = content.replaceFirst("ht", "").trim();
			}
		}
		// Without useClickableSpan the topic listener is null.
		SpannableStringBuilder formattedContent = SpanHighlighter.highlightTopics(content, useClickableSpan ? qaTopicClickListener : null);
		ImageSpan icon = null;
		//置顶或热门标记
		if(isTop) {
			icon = topIconSpan;

		} else if(isHot){
			icon = hotIconSpan;
		}
		if(icon != null) {
			formattedContent.insert(0, "ht");
			formattedContent.setSpan(icon, 0, "ht".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		/*来源标记*/
		if(showSourceNameFlag && qaIconSpan != null ){
			formattedContent.insert(0, "qa");
			formattedContent.setSpan(qaIconSpan, 0, "qa".length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		return formattedContent;
	}
}
