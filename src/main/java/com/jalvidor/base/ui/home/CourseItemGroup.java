package com.jalvidor.base.ui.home;

import android.view.View;

import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.luye.R;

import java.util.Collections;
import java.util.List;

public class CourseItemGroup {
    private CourseItemHolder[] items;
    private int count;

    /**
     * Construct a new {@link CourseItemGroup} of specified items.
     *
     * @param contentView view instance of a component
     * @param count       number of items, {@link OptionalCourseEn} to be displayed
     */
    public CourseItemGroup(View contentView, int count) {
        // Only counts 4 and 2 fill the holder array; any other count leaves the entries null.
        this.count = count;
        items = new CourseItemHolder[count];

        if (count == 4) {
            items[0] = new CourseItemHolder(contentView.findViewById(R.id.home_recommend_course_1));
            items[1] = new CourseItemHolder(contentView.findViewById(R.id.home_recommend_course_2));
            items[2] = new CourseItemHolder(contentView.findViewById(R.id.home_recommend_course_3));
            items[3] = new CourseItemHolder(contentView.findViewById(R.id.home_recommend_course_4));
        } else if (count == 2) {
            items[0] = new CourseItemHolder(contentView.findViewById(R.id.home_guess_like_course_1));
            items[1] = new CourseItemHolder(contentView.findViewById(R.id.home_guess_like_course_2));
        }
    }

    /**
     * Bind newest data
     * If courses's size is less than {@link #count}, then the rest item cards managed will be hided.
     */
    public void bindCourses(List<OptionalCourseEn> courses) {
        // A null list counts as empty, which hides every card.
        int courseCount = 0;
        if (courses != null)
            courseCount = Math.min(courses.size(), count);


        if (count == 2 && courseCount > 0) {
            // The two-card group shuffles the caller's list in place before taking the first two,
            // so the shown courses and their order change on each bind.
            Collections.shuffle(courses);
        }

        for (int i = 0; i < courseCount; i++) {
            items[i].bind(courses.get(i));
        }

        // Once an even index is reached, that card and all later ones become GONE. A card at an
        // odd index before that is only INVISIBLE and keeps its place in the row. For example, 4
        // slots with 1 course give slot 1 INVISIBLE and slots 2 and 3 GONE.
        boolean forceHide = false;
        for (int i = courseCount; i < count; i++) {

            if (!forceHide && (i % 2 == 0)) {
                forceHide = true;
            }

            items[i].setItemVisibility(forceHide ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * Toggle invisibility or visibility of inner-cards
     */
    public void setItemsVisibility(int visibility) {
        if (items != null)
            for (CourseItemHolder holder : items) {
                holder.setItemVisibility(visibility);
            }
    }
}
