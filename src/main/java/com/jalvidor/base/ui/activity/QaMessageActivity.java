/*
 * Shows the Q&A message centre as two tabs, "my messages" and "to answer", each backed by a
 * QaMessageFragment. prepareTabs registers both observers, creates the fragments with the status
 * values 0 and 1 that PersonalMessageObserver routes on, and then requests a status check. The
 * reply to that check reaches MessageStatusObserver. onDestroy unregisters both observers.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.fragment.QaMessageFragment;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答中心消息列表(我的消息，待回答)
 */
public class QaMessageActivity extends TabPageBaseActivity {
	
	/** 消息提醒状态 */
	private ApiResponseObserver statusObserver = new MessageStatusObserver(this);
	/** 消息列表 */
	private StudyApiResponseObserver messageObserver = new PersonalMessageObserver(this);
	/** 页面填充 */
	private List<Fragment> fragments =  new ArrayList<>(2);
	/** 我的消息 */
	QaMessageFragment messageFragment;
	/** 待回答 */
	QaMessageFragment waitAnswerFragment;
	
	/**
	 * 启动入口
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, QaMessageActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 获取消息状态
	 */
	private void checkNewMessages() {
		((HomeManager)appRuntime.getManager(1)).checkNewAnnouncements();
	}
	
	@Override
	protected String[] getTabTitles() {
		return new String[]{
				getString(R.string.qa_message),
				getString(R.string.wait_answer)
		};
	}
	
	@Override
	protected List<? extends Fragment> createFragments() {
		// Returns the list that prepareTabs fills, so it stays empty until prepareTabs has run.
		return fragments;
	}
	
	@Override
	protected void prepareTabs() {
		setTitle(R.string.msg_list);
		
		appRuntime.registerObserver(statusObserver);
		appRuntime.registerObserver(messageObserver);
		if(messageFragment == null) {
			messageFragment = QaMessageFragment.newInstance(0);
		}
		if(waitAnswerFragment == null) {
			waitAnswerFragment = QaMessageFragment.newInstance(1);
		}
		// The order of this list must match getTabTitles: index 0 is my messages and index 1 is to
		// answer.
		fragments.add(messageFragment);
		fragments.add(waitAnswerFragment);
		// The status request is sent after registration, so its reply reaches statusObserver.
		checkNewMessages();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		appRuntime.unregisterObserver(statusObserver);
		appRuntime.unregisterObserver(messageObserver);
	}
}
