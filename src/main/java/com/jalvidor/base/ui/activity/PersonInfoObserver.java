/*
 * Fills QaPersonInfoActivity's views from a fetched user profile, writing directly to the
 * activity's package-visible fields. It switches the empty container to normal when a profile
 * arrives and to retry when none does. When the profile is the user's own, it makes the signature
 * clickable for editing and stores the new header URL in the saved user info.
 */
package com.jalvidor.base.ui.activity;

import android.net.Uri;
import android.text.TextUtils;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.entity.UserProfile;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.luye.R;

/**
 * 个人主页信息回调
 */
class PersonInfoObserver extends ApiResponseObserver{
	final QaPersonInfoActivity activity;

	PersonInfoObserver(QaPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHomePageInfo(boolean result, final UserProfile userProfile) {
		// The result flag is not checked: any non-null profile is shown, and only a null profile
		// leads to the retry state.
		if(userProfile != null) {
			activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
			activity.nameText.setText(userProfile.person_name);
			activity.levelText.setText(userProfile.level_name);
			// Answers and comments are added into one figure, so 3 answers and 2 comments show 5
			// in both the plural text and the count cell.
			int count = userProfile.answer_count + userProfile.comment_count;
			activity.answerText.setText(activity.getResources().getQuantityString(R.plurals.hint_answer, count, count));
			activity.likeText.setText(activity.getResources().getQuantityString(R.plurals.hint_zan, userProfile.liked_count, userProfile.liked_count));
			activity.signatureText.setText(TextUtils.isEmpty(userProfile.personal_signature) ? activity.getString(R.string.sign_msg_other) : userProfile.personal_signature);
			
			// The owner sees a different empty-signature placeholder, and the tag lets onClick
			// hand this profile to the signature editor.
			if(activity.isSelf) {
				activity.signatureText.setText(TextUtils.isEmpty(userProfile.personal_signature) ? activity.getString(R.string.sign_msg_owner) : userProfile.personal_signature);
				activity.signatureText.setOnClickListener(activity);
				activity.signatureText.setTag(userProfile);
			}
			activity.headImage.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(userProfile.header_url)));
			activity.questionCountText.setText(userProfile.my_question_count);
			activity.answerCountText.setText(String.valueOf(count));
			activity.attentionCountText.setText(userProfile.my_focus_count);

			// The saved user info is updated with this header URL so that it matches the profile
			// just shown.
			if(activity.isSelf) {
				activity.userInfo.setHeaderUrl(userProfile.header_url);
				UserInfo.updateUserBean(activity.userInfo);
			}
			
		} else {
			activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
		}
	}
}
