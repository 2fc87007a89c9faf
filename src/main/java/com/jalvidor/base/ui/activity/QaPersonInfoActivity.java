/*
 * Shows a Q&A user's profile page. Launch extras give the user id, name and header, and the name
 * and header are shown at once while the full profile is fetched. PersonInfoObserver later fills
 * the package-visible view fields and moves the empty container out of its loading state. isSelf,
 * which compares the id with the saved user, switches labels between "my" and "his" wording. For
 * one's own profile it also enables signature editing. Clicking the question, answer or follow
 * rows opens lists for the same user id.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.entity.UserProfile;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.thirdpart.list.XScrollView.IXScrollViewListener;
import com.jalvidor.base.thirdpart.scrollview.NotifyingScrollView;
import com.jalvidor.base.thirdpart.scrollview.NotifyingScrollView.OnAlphaChangeListener;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 问答中心 个人信息页面 
 */
public class QaPersonInfoActivity extends TitlebarActivity implements View.OnClickListener,
		IXScrollViewListener,EmptyRetryListener{
	
	/**
	 * These views have no private modifier because PersonInfoObserver writes to them when the
	 * profile arrives.
	 */
	TextView nameText;
	TextView levelText;
	TextView answerText;
	TextView likeText;
	TextView signatureText;
	SimpleDraweeView headImage;
	
	/**
	 * True when the viewed id equals the saved user's id; it decides the label wording, the owner
	 * placeholder, the clickable signature and the header write-back.
	 */
	boolean isSelf = false;
	private NotifyingScrollView scrollView;
	/** 用户头像 */
	private String headerUrl;
	/**
	 * Saved profile of the current user, also updated by PersonInfoObserver when isSelf is true.
	 */
	UserInfo userInfo;
	EmptyEmbeddedContainer emptyContainer;
	TextView questionCountText;
	TextView answerCountText;
	TextView attentionCountText;
	/** 用户ID */
	private String userId;
	/** 用户昵称 */
	private String userName;
	/** 个人主页信息回调 */
	private ApiResponseObserver observer = new PersonInfoObserver(this);

	/**
	 * 启动页面
	 * @param context 上下文
	 * @param userId 用户id
	 * @param userName 昵称
	 * @param headerUrl 头像地址
	 */
	public static void start(Context context, final String userId, final String userName, final String headerUrl) {
		// Returns without launching when there is no context or user id, since the id is the key
		// for the profile fetch.
		if(context == null || TextUtils.isEmpty(userId)) return;
		Intent intent = new Intent(context, QaPersonInfoActivity.class);
		intent.putExtra("user_id", userId);
		intent.putExtra("user_name", userName);
		intent.putExtra("header_url", headerUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentViewNoTitlebar(R.layout.activity_qa_person_info);
		// userInfo must be loaded before isSelf is computed, and isSelf must be known before
		// initViews picks its labels.
		userInfo = UserInfo.getInstance(this);
		
		userId = getIntent().getStringExtra("user_id");
		userName = getIntent().getStringExtra("user_name");
		headerUrl = getIntent().getStringExtra("header_url");
		isSelf =userId.equals(userInfo.user_id);
		initViews();
		loadData();
		// The observer is unregistered in onDestroy, so profile replies stop reaching this
		// activity's views once it is destroyed.
		appRuntime.registerObserver(observer);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(observer);
	}
	
	private void initViews() {
		scrollView = (NotifyingScrollView)findViewById(R.id.scroll_view);
		View headerView = findViewById(R.id.layout_person_info_header);
		
		View titleView = findViewById(R.id.title_rl);
		final TextView titleTextView  = (TextView) titleView.findViewById(R.id.title);
		titleTextView.setText(R.string.title_qa_personal);
		titleView.setOnClickListener(this);

		final ImageView backIcon = ((ImageView)titleView.findViewById(R.id.title_left_iv));
		backIcon.setImageResource(R.drawable.icon_personal_back_normal);
		// The title bar background and title text start fully transparent; the scroll view is
		// given the header, title text and background drawable, and reports progress through
		// onAlphaChanged.
		titleView.getBackground().setAlpha(0);
		titleTextView.setAlpha(0);
		
		scrollView.setNotifyingByView(headerView);
		scrollView.setOverlayView(titleTextView);
		scrollView.setFadeDrawable(titleView.getBackground());
		scrollView.setOnAlphaChangeListener(new NotifyingScrollView.OnAlphaChangeListener() {
			
			@Override
			public void onAlphaChanged(float percent) {
				// The back icon changes only at the two ends: percent 0 uses the normal icon and 1
				// the other one, and values in between keep whichever icon was last set.
				if(percent == 0) {
					backIcon.setImageResource(R.drawable.icon_personal_back_normal);
				} else if(percent == 1) {
					backIcon.setImageResource(R.drawable.top_bar_left_btn_nor);
				}
			}
		});
		
		emptyContainer = (EmptyEmbeddedContainer)findViewById(R.id.empty_container);
		emptyContainer.setEmptyInterface(this);
		// The page stays in the loading state until PersonInfoObserver sets it to normal or retry.
		emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
		headImage = (SimpleDraweeView)findViewById(R.id.civ_user);
		nameText = (TextView)findViewById(R.id.tv_name);
		levelText = (TextView)findViewById(R.id.tv_level_name);
		answerText = (TextView) findViewById(R.id.tv_answer);
		likeText = (TextView) findViewById(R.id.tv_like);
		signatureText = (TextView) findViewById(R.id.tv_sign_text);

		headImage.setOnClickListener(this);

		LinearLayout layoutQuesition = (LinearLayout)findViewById(R.id.ll_my_question);
		LinearLayout layoutAnswer = (LinearLayout)findViewById(R.id.ll_my_answer);
		LinearLayout layoutAttention = (LinearLayout)findViewById(R.id.ll_my_attention);
		layoutQuesition.setOnClickListener(this);
		layoutAnswer.setOnClickListener(this);
		layoutAttention.setOnClickListener(this);

		TextView textQuesition = (TextView) layoutQuesition.findViewById(R.id.tv_my_question);
		TextView textAnswer = (TextView) layoutAnswer.findViewById(R.id.tv_my_answer);
		TextView textAttention = (TextView) layoutAttention.findViewById(R.id.tv_my_attention);
		// Each row label uses "my" wording for the user's own profile and "his" wording otherwise.
		textQuesition.setText(isSelf ? getString(R.string.my_question) : getString(R.string.his_question));
		textAnswer.setText(isSelf ? getString(R.string.my_answer) : getString(R.string.his_answer));
		textAttention.setText(isSelf ? getString(R.string.my_attention) : getString(R.string.his_attention));

		questionCountText = (TextView) layoutQuesition.findViewById(R.id.tv_my_question_count);
		answerCountText = (TextView) layoutAnswer.findViewById(R.id.tv_my_answer_count);
		attentionCountText = (TextView) layoutAttention.findViewById(R.id.tv_my_attention_count);
		
		// The name and header from the launch extras show before the fetch completes; the observer
		// later replaces the header with a thumbnail of the profile's URL.
		nameText.setText(userName);
		if(!TextUtils.isEmpty(headerUrl)) {
			headImage.setImageURI(Uri.parse(headerUrl));
		}
		// Only the user's own level can be shown before the fetch, from the saved user info; other
		// users' levels wait for the profile.
		if(isSelf) {
			levelText.setText(UserInfo.getInstance(this).level_name);
		}
	}

	@Override
	public void onRetry() {
		// Retry and pull-to-refresh both fetch the same whole profile again; there is no paging,
		// so onLoadMore does nothing.
		loadData();
	}
	
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * The reply arrives through PersonInfoObserver.onHomePageInfo.
	 */
	private void loadData() {
        ((HomeManager)appRuntime.getManager(1)).fetchHomePageInfo(userId);
    }
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ll_my_question) {
				// Each list page gets this user id and a title whose wording matches isSelf.
				QuestionOwnerAskListActivity.start(this, userId, isSelf ? getString(R.string.my_question) : getString(R.string.his_question));
		} else if(v.getId() == R.id.ll_my_answer) {
				AnswerOwnerListActivity.start(this, userId, isSelf ? getString(R.string.my_answer) : getString(R.string.his_answer));
		}else if(v.getId() == R.id.ll_my_attention) {
			FollowOwnerListActivity.start(this, userId, isSelf ? getString(R.string.my_attention) : getString(R.string.his_attention));
		} else if(v.getId() == R.id.tv_sign_text) {
			// PersonInfoObserver sets this tag, and attaches this listener, only when isSelf is
			// true; an empty signature is passed on as "".
			UserProfile userProfile = (UserProfile)v.getTag();
				SignatureActivity.start(this, TextUtils.isEmpty(userProfile.personal_signature)? "" : userProfile.personal_signature, 2184);
		} else if(v.getId() == R.id.civ_user) {
			// Tapping the avatar opens the general profile page for the same user id.
			PersonInfoActivity.start(this,userId);
		}  else if(v.getId() == R.id.left_btn) {
			finish();
		}   
	}
}
