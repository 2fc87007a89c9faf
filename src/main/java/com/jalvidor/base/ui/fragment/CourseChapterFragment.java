/*
 * Lists every node of every chapter of a course as one flat run of rows, using data from the
 * host's getTrainAndChapter4. Each row carries its node as its tag, and a tap hands that node to
 * the host's setChapterNode.
 */
package com.jalvidor.base.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.ui.course.entity.CourseChapterDataEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.luye.R;

/**
 * The chapters of a course, one row per node; a tap opens the node in the host.
 */
public class CourseChapterFragment extends BaseFragment<CourseDataProvider> implements View.OnClickListener {

    private LinearLayout listLayout;
    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that refresh, which can run again later, inflates rows with the same inflater.
        this.inflater = inflater;
        listLayout = (LinearLayout) inflater.inflate(R.layout.fragment_chapter, container, false);
        refresh();
        return listLayout;
    }

    public void refresh() {
        CourseTrainAndChapterEn data = mDelegate == null ? null : mDelegate.getTrainAndChapter4();
        // Before onCreateView, or while the host has no chapter data, refresh leaves the list as
        // it is.
        if (listLayout == null || data == null || data.getChapters() == null) {
            return;
        }
        // Rows are rebuilt from scratch, so calling refresh again never duplicates them.
        listLayout.removeAllViews();
        for (CourseChapterDataEn chapter : data.getChapters()) {
            for (CourseChapterNodeEn node : chapter.getChapter_nodes()) {
                View row = inflater.inflate(R.layout.lp_chapteritem, listLayout, false);
                ((TextView) row.findViewById(R.id.lp_chapter_title)).setText(node.getNode_name());
                // Read nodes show the icon selected; any other has_read value leaves it
                // unselected.
                row.findViewById(R.id.lp_chapter_icon).setSelected(node.getHas_read() == CourseChapterNodeEn.STATUS_READ);
                row.setTag(node);
                row.setOnClickListener(this);
                listLayout.addView(row);
            }
        }
    }

    @Override
    public void onClick(View v) {
        mDelegate.setChapterNode((CourseChapterNodeEn) v.getTag());
    }
}
