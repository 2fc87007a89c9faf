/*
 * One cell of the birthday grid, showing a colleague's avatar, name, department and blessing
 * count, plus a bless button. bind fills the views from a BlessingEn and wires the button. A first
 * tap sends a blessing through the activity, marks the entity blessed, raises its count by one and
 * refreshes the activity's adapter so the cell redraws.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.ImageUrlHelper;
import com.jalvidor.base.ui.entity.BlessingEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

class BirthdayItemView extends LinearLayout {

    /**
     * The entity currently shown. It is replaced on every bind, and the button's click listener
     * reads it when tapped.
     */
    BlessingEn entity;
    final BirthdayActivity activity;
    private SimpleDraweeView avatarView;
    private TextView blessCountView;
    private TextView nameView;
    private TextView departmentView;
    private Button blessButton;

    public BirthdayItemView(BirthdayActivity activity, Context context) {
        this(activity, context, null);
    }

    /**
     * This constructor is the one that inflates birthday_item and looks up the child views. bind
     * needs those fields, so cells must be built through this constructor.
     */
    public BirthdayItemView(BirthdayActivity activity, Context context, int defStyleAttr, int defStyleRes, int flags) {
        this(activity, context);
        View contentView = inflate(context, R.layout.birthday_item, this);
        avatarView = (SimpleDraweeView) contentView.findViewById(R.id.flowview_item_image);
        blessCountView = (TextView) contentView.findViewById(R.id.tv_bless_count);
        nameView = (TextView) contentView.findViewById(R.id.flowview_item_text_name);
        departmentView = (TextView) contentView.findViewById(R.id.flowview_item_text_departname);
        blessButton = (Button) contentView.findViewById(R.id.btn_bless);
    }

    public BirthdayItemView(BirthdayActivity activity, Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activity = activity;
    }

    public void bind(BlessingEn entity) {
        this.entity = entity;
        // Concatenating with "" turns the numeric count into text before it is passed to setText.
        blessCountView.setText("" + entity.blessing_count);
        nameView.setText(entity.staff_name);
        departmentView.setText(entity.dept_name);

        if (entity.has_blessed) {
            blessButton.setText(R.string.blessDone);
            blessButton.setBackgroundResource(R.drawable.wish_p);
        } else {
            blessButton.setText(R.string.bless);
            blessButton.setBackgroundResource(R.drawable.wish);
        }

        // A new listener is set on every bind, replacing the one left from the cell's previous
        // entity.
        blessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The has_blessed check means only the first tap sends a blessing; later taps do
                // nothing.
                if (!BirthdayItemView.this.entity.has_blessed) {
                    activity.sendBless(BirthdayItemView.this.entity.staff_id);

                    //update data and refresh
                    BirthdayItemView.this.entity.has_blessed = true;
                    BirthdayItemView.this.entity.blessing_count++;
                    // Redrawing rebinds the visible cells, so the button switches to the done text
                    // and background and the count shows one more.
                    activity.adapter.notifyDataSetChanged();
                }
            }
        });

        // The header URL is turned into its thumbnail form before Fresco loads it.
        avatarView.setImageURI(Uri.parse(ImageUrlHelper.toThumbnailUrl(this.entity.header_url)));
    }

}
