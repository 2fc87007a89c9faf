/*
 * Lets the user write a reply to a Q&A comment. start packs the question, answer and comment ids
 * and the replied-to user into extras, and onResolveIntent reads them back. Pressing Send sets the
 * committing flag, trims the text and, when it is not empty, shows progress and asks the study
 * manager to add the comment. CommentAddObserver handles the reply: it closes the page, masks
 * rejected words, clears the flag and dismisses the progress.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalvidor.base.common.util.LimitLengthTextWatcher;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.lg.entity.LGCommentAddEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * 问答评论回复页面
 */
public class QaReplyActivity extends TitlebarActivity{
	
	/** 提交标识 */
	boolean committing = false;
	/** 回复的答案id */
	long answerId;
	/** 回复的评论id*/
	long commentId;
	/** 评论所属的问题id */
	long questionId;
	/** 被回复的用户id */
	String replyUserId;
	
	/** context */
	Context context;
	
	/** 输入内容 */
	EditText replyEdit;
	/** 被回复的用户名称 */
	String commentUserName;
	
	/** 评论响应消息 */
	StudyApiResponseObserver observer = new CommentAddObserver(this);
	
	/**
	 * 启动拉起此activity
	 * @param context 上下文
	 * @param questionId 问题id
	 * @param answerId 回复的答案id
	 * @param commentId 回复的评论id
	 * @param userID 回复的用户id
	 * @param userName 回复用户名称
	 */
	public static void start(Context context,long questionId,long answerId, long commentId, String userID, String userName) {
		// The extra keys must match those read in onResolveIntent.
		Intent intent = new Intent(context, QaReplyActivity.class);
		Bundle bundle =new Bundle();
		bundle.putLong("EXTRA_DATA_ANSWER_ID", answerId);
		bundle.putLong("EXTRA_DATA_COMMENT_ID", commentId);
		bundle.putLong("EXTRA_DATA_QUESTION_ID", questionId);
		bundle.putString("EXTRA_COMMENT_USER_ID", userID);
		bundle.putString("EXTRA_COMMENT_USER_NAME", userName);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qa_reply);
		// Registration happens before any Send is possible, so the submit reply always has an
		// observer to reach.
		appRuntime.registerObserver(observer);
		context = this;
		
		// initTitlebar must come first because it assigns replyEdit, which initReplyEdit uses.
		initTitlebar();
		initReplyEdit();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The keyboard is requested again on every resume, so it comes back after returning to the
		// page.
		PushWeiboActivity.showKeyboardDelayed(context, replyEdit);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		// The observer is removed before super.onDestroy, so no reply reaches this activity after
		// it is torn down.
		appRuntime.unregisterObserver(observer);
		super.onDestroy();
		
	}

	@Override
	protected void onResolveIntent(Intent intent) {
		super.onResolveIntent(intent);
		Bundle bundle = intent.getExtras();
		// Bundle.getLong gives 0 and getString gives null for missing keys.
		answerId = bundle.getLong("EXTRA_DATA_ANSWER_ID");
		commentId = bundle.getLong("EXTRA_DATA_COMMENT_ID");
		questionId = bundle.getLong("EXTRA_DATA_QUESTION_ID");
		replyUserId = bundle.getString("EXTRA_COMMENT_USER_ID");
		commentUserName = bundle.getString("EXTRA_COMMENT_USER_NAME");
	}
	
	private void initTitlebar() {
		setTitle(R.string.add_qa_comment);
		
		// Slot 1 shows the cancel text and slot 2 the send text, which is the only slot given a
		// click handler here.
		setTitlebarShowTextOrDrawable(1, 1);
		setTitlebarShowTextOrDrawable(2, 1);
		
		setTitlebarText(1, R.string.cancel);
		setTitlebarText(2, R.string.send);
		setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
		setTitlebarClickListener(2, new ViewLongClickListener() {
			@Override
			public boolean onViewLongClick(View v) {
				// A press while a submit is pending only shows a wait message.
				if(committing)
					ToastUtil.showToast(context, R.string.committing_wait);
				else {
					committing = true;
					String content = replyEdit.getText().toString().trim();
					// Whitespace-only input trims to empty, so the flag is reset and nothing is
					// sent.
					if (TextUtils.isEmpty(content)) {
						ToastUtil.showToast(context, R.string.content_not_empty);
						committing = false;
					} else {
						// The progress shown here is dismissed by CommentAddObserver.
						showProgress();
						LGCommentAddEn comment = new LGCommentAddEn();
						comment.setContent(content);
						comment.setQa_answer_id(answerId);
						comment.setReply_user_id(replyUserId);
						comment.setReply_comment_id(commentId);
						comment.setComment_name(commentUserName);
						comment.setQuestion_id(questionId);
						((StudyApiManager)appRuntime.getManager(3)).addQaComment(comment);
					}
				}
				// True is returned on every path, including the wait and empty cases.
				return true;
			}
		});
		
		replyEdit = (EditText) findViewById(R.id.reply_edt);
	}
	
	private void initReplyEdit() {
		// The hint names the replied-to user, and the watcher is given a limit of 1024.
		replyEdit.setHint(getString(R.string.reply_to, commentUserName));
		replyEdit.addTextChangedListener(new LimitLengthTextWatcher(this, replyEdit, 1024));
		replyEdit.requestFocus();
	}
	
	/**
	 * 隐藏键盘
	 * @param context 上下文
	 * @param editText 输入文本
	 */
	public static void hideKeyboard(Context context,View editText) {
		InputMethodManager close = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only for a non-null view that has a window token, so a detached
		// view is skipped without error.
		if(null != editText && null != editText.getWindowToken())
			close.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
