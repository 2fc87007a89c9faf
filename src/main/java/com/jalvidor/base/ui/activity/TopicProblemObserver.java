/*
 * Applies study-manager replies to QaTopicActivity's shared list, adapter and empty container. A
 * successful deletion removes the matching problem. A search reply stores its page number,
 * replaces the list on page 1 and appends on later pages. It then tells the list view whether the
 * results have run out and shows no-data when nothing is left.
 */
package com.jalvidor.base.ui.activity;

import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;

import java.util.ArrayList;

/**
 * 问答监听
 */
class TopicProblemObserver extends StudyApiResponseObserver{
	final QaTopicActivity activity;

	TopicProblemObserver(QaTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onQuestionDeleted(boolean result, final long question_id) {
		if(result) {
			for(int i = 0; i < activity.problems.size(); i ++) {
				LGProblemEn en = activity.problems.get(i);
				// Only the first matching problem is removed; the break stops the loop after the
				// removal.
				if(en.getId() == question_id) {
					activity.problems.remove(en);
					break;
				}
			}
			
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onQaSearchCourse(boolean result, final int pageIndex, final String key, final ArrayList<LGProblemEn> problems) {
		if(result) {
			activity.pageIndex = pageIndex;
			// Page 1 starts the list over, so refresh results replace the old rows instead of
			// adding to them.
			if(pageIndex == 1) {
				activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
				activity.problems.clear();
			}
			
			if(problems != null && problems.size() > 0) {
				activity.problems.addAll(problems);
				// A page of 20 or more rows passes false and a shorter page passes true, so 12
				// rows pass true; an empty page also passes true.
				activity.listView.onRefreshComplete(problems.size() >= 20 ? false:true);
			} else {
				activity.listView.onRefreshComplete(true);
			}
			
			// No-data is shown only when the list is still empty after the merge, so a later empty
			// page keeps existing rows.
			if(activity.problems.size() == 0) {
				activity.emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
			}
			
			activity.adapter.notifyDataSetChanged();
			
		} else {
			// A failure on a later page leaves the list as it is and ends its loading state.
			if(pageIndex == 1) {
				// A failure with nothing loaded yet shows the retry state.
				activity.emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
				activity.listView.onRefreshComplete(true);
			} else {
				activity.listView.onRefreshComplete(false);
			}
		}
	}
}
