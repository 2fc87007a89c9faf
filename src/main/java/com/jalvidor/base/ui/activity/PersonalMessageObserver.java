/*
 * Routes a loaded message list to the QaMessageActivity fragment that matches its status: 0 goes
 * to the "my messages" fragment and 1 to the "to answer" fragment. Other status values, and
 * fragments not yet created, are ignored.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.lg.entity.LGAnswerCommentEn;

import java.util.List;

/**
 * 消息列表回调
 */
class PersonalMessageObserver extends StudyApiResponseObserver{
	final QaMessageActivity activity;

	PersonalMessageObserver(QaMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPersonalMessages(final boolean result, final int status, final long typeId,
							   final List<LGAnswerCommentEn> msgList) {
		if(status == 0){
			if(activity.messageFragment != null){
				activity.messageFragment.onMessagesLoaded(result, typeId, msgList);
			}
		}else if(status == 1){
			if(activity.waitAnswerFragment != null){
				activity.waitAnswerFragment.onMessagesLoaded(result, typeId, msgList);
			}
		}
	}
}
