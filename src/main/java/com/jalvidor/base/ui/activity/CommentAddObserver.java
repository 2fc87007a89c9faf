/*
 * Handles the reply to adding a Q&A comment from QaReplyActivity, reading and writing that
 * activity's package-visible fields. On success it hides the keyboard, shows a confirmation and
 * closes the page. On failure with a word list in the response, it masks those words in the reply
 * box. On failure with no words and an empty message, it shows a generic failure toast. In every
 * case it clears the committing flag so Send can be pressed again.
 */
package com.jalvidor.base.ui.activity;

import android.text.TextUtils;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.lg.entity.LGCommentAddEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * 评论消息监听
 */
class CommentAddObserver extends StudyApiResponseObserver{
	final QaReplyActivity activity;

	CommentAddObserver(QaReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCommentAdded(boolean result, final LGCommentAddEn comment, final BlogCommentResultEn responseText) {
		activity.dismissProgress();
		if(result) {
			activity.hideKeyboard(activity.context, activity.replyEdit);
			ToastUtil.showToast(activity, R.string.commit_success);
			activity.finish();
		} else {
			if(responseText != null) {
				if(responseText.data != null && responseText.data.size() > 0) {
					String content = activity.replyEdit.getText().toString();
					// 将返回的敏感词替换为同长度的 *
					for(int i = 0,l = responseText.data.size(); i < l; i ++) {
						String word = responseText.data.get(i);
						
						int len = word.length();
						String regex = "";
						for(int j = 0; j < len; j ++) {
							regex += "*";
						}
						content = content.replace(word, regex);
					}
					
					activity.replyEdit.setText(content);
				} else {
					if(TextUtils.isEmpty(responseText.message))
						ToastUtil.showToast(activity.context, R.string.commit_fail);
				}
			}
		}
		activity.committing = false;
	}
}
