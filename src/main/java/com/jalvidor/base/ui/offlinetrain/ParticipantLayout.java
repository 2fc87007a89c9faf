/*
 * Shows one training participant as a vertical layout with a photo above the name, inflated from
 * ot_participant_item. setItem fills both views from a StudentEn and makes the layout visible.
 */
package com.jalvidor.base.ui.offlinetrain;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.entity.StudentEn;
import com.jalvidor.luye.R;

/**
 * One participant of a training class: the photo above the name.
 */
public class ParticipantLayout extends LinearLayout {

    private final SimpleDraweeView photoView;
    private final TextView nameView;

    /**
     * Only the XML constructor exists, so the view is meant to be declared in a layout file.
     */
    public ParticipantLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the item layout becomes a child of this view, and the lookups
        // below search it.
        LayoutInflater.from(context).inflate(R.layout.ot_participant_item, this, true);
        photoView = (SimpleDraweeView) findViewById(R.id.iv_pic);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    public void setItem(StudentEn student) {
        // Shows the view on each fill, so a view hidden while unused appears once given a student.
        setVisibility(VISIBLE);
        // Loads the thumbnail form of the student's image URL rather than the full image.
        photoView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(student.student_img)));
        nameView.setText(student.student_name);
    }
}
