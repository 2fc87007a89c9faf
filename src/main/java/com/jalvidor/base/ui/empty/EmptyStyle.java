package com.jalvidor.base.ui.empty;

/**
 * States passed to EmptyLayout.setType.
 */
public enum EmptyStyle {
	EmptyStyle_LOADING,  //加载中
	EmptyStyle_RETRY,    //重试
	EmptyStyle_NODATA,   //没有数据
	EmptyStyle_NORMAL,   //正常
	EmptyStyle_LOADING_WITH_VIEW, //加载中，并且有子View显示
}
