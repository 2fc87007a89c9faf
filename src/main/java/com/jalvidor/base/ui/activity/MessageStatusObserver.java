/*
 * On a successful status check, calls selectTab(0, false) on QaMessageActivity, then selectTab(1,
 * true) when the response reports to_answer_msg; a failed check leaves the tabs unchanged.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.ui.entity.NewMessageStatus;

/**
 * 消息状态监听
 */
class MessageStatusObserver extends ApiResponseObserver{
	final QaMessageActivity activity;

	MessageStatusObserver(QaMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNewMsgStatus(final boolean result, final NewMessageStatus data) {
		if(result) {
			activity.selectTab(0,false);
			if(data != null && data.to_answer_msg) {
				activity.selectTab(1,true);
			}
		}
	}
}
