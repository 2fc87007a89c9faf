package com.jalvidor.base.ui.empty;

import android.view.View;

/**
 * States passed to EmptyLayout.setType.
 */
public enum EmptyStyle {
	EmptyStyle_LOADING,  //加载中
	EmptyStyle_RETRY,    //重试
	EmptyStyle_NODATA,   //没有数据
	EmptyStyle_NORMAL,   //正常
	EmptyStyle_LOADING_WITH_VIEW, //加载中，并且有子View显示
	EmptyStyle_NOSEARCH; //没有搜索结果

	/** Click on the no-search-result state. */
	public interface EmptyListener {
		void onClick(View view);
	}

	/** Actions of the empty state's buttons. */
	public interface EmptyStyleInterface {
		void emptySettingOnclick();

		void emptyRetryOnclick();
	}
}
