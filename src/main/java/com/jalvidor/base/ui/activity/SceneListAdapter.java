/*
 * Shows CourseSceneListActivity.sceneList using two row kinds: a date header for entries with a
 * negative item_id, and a scene card for the rest. Headers are inflated fresh each time as a bare
 * TextView showing publish_time. Cards reuse recycled views through a SceneViewHolder tag and show
 * expandable text, an optional image grid and a formatted time. Expansion state is kept in the
 * activity's expandStates and passed along with the position, so it is not lost when rows are
 * recycled.
 */
package com.jalvidor.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvidor.base.common.view.NineGridlayout;
import com.jalvidor.base.ui.course.entity.CourseItemEn;
import com.jalvidor.lib.ui.widget.ExpandableTextView;
import com.jalvidor.luye.R;

class SceneListAdapter extends BaseAdapter {
    final CourseSceneListActivity activity;

    SceneListAdapter(CourseSceneListActivity a) {
        activity = a;
    }

    @Override
    public int getCount() {
        return activity.sceneList.size();
    }

    public CourseItemEn getSceneItem(int i) {
        return activity.sceneList.get(i);
    }

    @Override
    public Object getItem(int position) {
        return getSceneItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final CourseItemEn currentEn = getSceneItem(position);
        if (currentEn.item_id < 0)
            return 0;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseItemEn entity = getSceneItem(position);
        View view;
        if (getItemViewType(position) == 0) {
            // Header rows ignore convertView and inflate with a null parent, so layout params on
            // the XML root are not applied.
            view = activity.getLayoutInflater().inflate(
                    R.layout.act_lp_course_scene_list_group, null);
            ((TextView) view).setText(entity.publish_time);
        } else {
            SceneViewHolder holder;
            // The tag is set only after binding, so fresh and recycled card views both end up
            // holding their holder.
            if (convertView == null) {
                convertView = activity.getLayoutInflater()
                        .inflate(R.layout.lp_course_scene_list_child,
                                null);
                holder = new SceneViewHolder();
                holder.contentView = (ExpandableTextView) convertView
                        .findViewById(R.id.expand_text_view);
                holder.imagesView = (NineGridlayout) convertView
                        .findViewById(R.id.images);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tv_time);
            } else {
                holder = (SceneViewHolder) convertView.getTag();
            }

            CourseItemEn en = getSceneItem(position);
            // A null or empty img_url hides the grid, so a recycled card never shows the previous
            // scene's images.
            if (en.img_url == null || en.img_url.size() == 0) {
                holder.imagesView.setVisibility(View.GONE);
            } else {
                holder.imagesView.setVisibility(View.VISIBLE);
                holder.imagesView.setResourceList(en.img_url);
            }
            holder.contentView.setText(en.content,
                    activity.expandStates, position);
            holder.timeView.setText(activity.formateDate(en.publish_time));
            convertView.setTag(holder);
            view = convertView;
        }

        return view;
    }
}
