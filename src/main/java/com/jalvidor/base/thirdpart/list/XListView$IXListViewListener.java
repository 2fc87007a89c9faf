package com.jalvidor.base.thirdpart.list;

/**
 * XListViewListener the callback of XListView.
 */
public interface XListView$IXListViewListener {
    /** on pull down, need user to refresh its section. */ 
    void onRefresh();
    
    /** user can judge whether need to load more */
    void onLoadMore();
    
    /** just notify user, when pull down to refresh. */
    void onPullStart();
}
