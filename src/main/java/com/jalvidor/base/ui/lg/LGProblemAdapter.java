/*
 * List adapter for questions that also acts as a section indexer and sticky-header adapter with a
 * single section. setData stores the list and builds the section arrays, which hold one title and
 * one start position, 0. getView binds each row's question text with topic highlighting and plural
 * answer and follower counts. Row and question clicks open the detail page for the position stored
 * in the reused row's holder.
 */
package com.jalvidor.base.ui.lg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalvidor.base.common.util.SpanClickListener;
import com.jalvidor.base.common.util.SpanHighlighter;
import com.jalvidor.base.thirdpart.EllipsizingTextView;
import com.jalvidor.base.ui.activity.QaDetailActivity;
import com.jalvidor.base.ui.activity.QaTopicActivity;
import com.jalvidor.base.ui.lg.entity.LGProblemEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.ui.widget.StickyListHeadView.StickyListHeadersAdapter;
import com.jalvidor.luye.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LGProblemAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private String[] sectionTitles;
    private int[] sectionPositions;
    private List<LGProblemEn> problems;
    boolean showTopicLinks;


    public Object getItem(int position) {
        return getProblem(position);
    }

    /**
     * data must not be null, since getCount and getView read it directly.
     */
    public LGProblemAdapter(List<LGProblemEn> data, boolean showTopicLinks) {
        setData(data, showTopicLinks);
    }

    /**
     * Does not notify observers; a caller swapping data on a list already shown has to call
     * notifyDataSetChanged itself.
     */
    void setData(List<LGProblemEn> data, boolean showTopicLinks) {
        this.showTopicLinks = showTopicLinks;
        problems = data;
        sectionPositions = buildSectionPositions();
        sectionTitles = buildSectionTitles();
    }

    private int[] buildSectionPositions() {
        return new int[]{0};
    }

    private String[] buildSectionTitles() {
        return new String[]{BaseApplication.getInstance().getResources().getString(R.string.newest_reply)};
    }

    @Override
    public int getCount() {
        return problems.size();
    }

    public LGProblemEn getProblem(int position) {
        return problems.get(position);
    }

    /**
     * Ids are positions, so they are not stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup group) {
        LGProblemViewHolder modelHolder = null;
        // Listeners are attached only when a row is created; because rows are reused, they read
        // the row's current position from the holder tag instead of capturing position.
        if (convertView == null) {
            modelHolder = new LGProblemViewHolder(this);
            convertView = LayoutInflater.from(group.getContext()).inflate(R.layout.qa_topic_list_item, group, false);

            modelHolder.questionText = (EllipsizingTextView) convertView.findViewById(R.id.tv_lg_questions);
            modelHolder.focusText = (TextView) convertView.findViewById(R.id.tv_focus);
            modelHolder.answerText = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(group.getContext(), "50005");
                    LGProblemViewHolder holder = (LGProblemViewHolder) v.getTag();
                    QaDetailActivity.start((Activity)group.getContext(), getProblem(holder.position));
                }
            });
            modelHolder.questionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(group.getContext(), "50005");
                    try {
                        // A tag stored under the view's own id with value 1 makes this click do
                        // nothing except reset the tag to 0; any other value, or no tag, opens the
                        // detail page. Failures are logged instead of thrown.
                        Object tag = v.getTag(v.getId());
                        if (tag != null && tag instanceof Integer) {
                            int flag = (Integer) tag;
                            if (flag == 1) {
                                v.setTag(v.getId(), 0);
                            } else {
                                LGProblemViewHolder holder = (LGProblemViewHolder) v.getTag();
                                QaDetailActivity.start((Activity)group.getContext(), getProblem(holder.position));
                            }
                        } else {
                            LGProblemViewHolder holder = (LGProblemViewHolder) v.getTag();
                            QaDetailActivity.start((Activity)group.getContext(), getProblem(holder.position));
                        }
                    } catch (Exception e) {
                        FLog.e("ModuleLGAdapter.java", e, ">>>>>>>>>> onClick() <<<<<<<<<<");
                    }
                }
            });
            // Both the row and the question view carry the holder, since each click listener reads
            // it from its own view.
            convertView.setTag(modelHolder);
            modelHolder.questionText.setTag(modelHolder);
        } else {
            modelHolder = (LGProblemViewHolder) convertView.getTag();
        }
        // Set on every bind, including after reuse, so clicks use the row currently shown.
        modelHolder.position = position;
        LGProblemEn model = problems.get(position);
        final SpanClickListener listener;
        // Topic spans open the topic page only when showTopicLinks is set; otherwise
        // highlightTopics gets a null listener.
        if (showTopicLinks) {
            listener = new SpanClickListener() {
                @Override
                public void onSpanClick(String name) {
                    QaTopicActivity.start(group.getContext(), name, "qa");
                }
            };
        } else {
            listener = null;
        }


        modelHolder.questionText.setText(SpanHighlighter.highlightTopics(model.getContent(), listener));

        // The count selects the plural form and also fills the placeholder.
        modelHolder.answerText.setText(group.getContext().getResources().getQuantityString(R.plurals.answer_number, model.answer_cnt, model.answer_cnt));
        modelHolder.focusText.setText(group.getContext().getResources().getQuantityString(R.plurals.follow_the_question, model.follow_cnt, model.follow_cnt));
        return convertView;
    }

    /**
     * Builds a new header on each call and only makes its title bold; the text comes from the
     * layout.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.lg_home_lise_header, null);
        TextView tvListHead = (TextView) inflate.findViewById(R.id.tv_lg_list_head);
        tvListHead.getPaint().setFakeBoldText(true);

        return inflate;
    }

    /**
     * Every row shares header id 0, so one sticky header covers the whole list.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sectionTitles;
    }

    /**
     * Clamps out-of-range sections: with one section, 5 and -2 both map to index 0 and return
     * position 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section >= sectionPositions.length) {
            section = sectionPositions.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionPositions[section];
    }

    /**
     * Returns the index before the first section starting after position, else the last index;
     * with starts {0}, position 3 gives 0 and -1 gives -1.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }
}
