package com.jalvidor.base.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalvidor.base.ui.activity.WeiboPersonalInfoActivity;
import com.jalvidor.base.ui.moment.entity.MentionUser;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;

/**
 * Opens the profile of the listed user whose name equals the clicked text without "@", else of the
 * first one whose name contains it. It shows a not-found toast when nothing matches or every name
 * is empty.
 */
final class MentionClickListener implements SpanClickListener {
	final ArrayList<MentionUser> notifyList;
	final Context context;

	MentionClickListener(ArrayList<MentionUser> notifyList, Context context) {
		this.notifyList = notifyList;
		this.context = context;
	}

	@Override
	public void onSpanClick(String text) {
		MentionUser found = null;
		for (MentionUser mentionUser : notifyList) {
			String userName = mentionUser.getUserName();
			if(TextUtils.isEmpty(userName)) {
				continue;
			}
			if (userName.equals(text.replace("@", ""))) {
				found = mentionUser;
				break;
			}
			if (found == null && userName.contains(text.replace("@", ""))) {
				found = mentionUser;
			}
		}
		if (found != null) {
			WeiboPersonalInfoActivity.start(context, found.getUserId(), found.getUserName(), "");
			return;
		}
		ToastUtil.showToast(context, R.string.tip_user_not_exists);
	}
}
