/*
 * Builds a popup menu of action items anchored to a view. Items are only queued by addActionItem;
 * show turns them into rows, then measures the popup and picks its x/y position, scroll height and
 * animation style from the anchor's rectangle on screen. The popup goes above the anchor when
 * there is more room above, otherwise below it. Vertical offset, item width and animation type are
 * read inside show, so they must be set before it is called.
 */
package com.jalvidor.base.thirdpart.quickaction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvidor.luye.R;

import java.util.ArrayList;

public class QuickAction extends CustomPopupWindow {

    private final View popupView;
    private final Context context;
    private ViewGroup trackContainer;
    private final LayoutInflater inflater;

    private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
    private ScrollView scrollView;
    private int animationType;
    /**
     * Added to the computed y position as the last step of show; 0 means no shift.
     */
    int verticalOffset = 0;

    /**
     * Row width in pixels; 0 keeps rows at MATCH_PARENT.
     */
    int itemWidth = 0;

    public QuickAction(Context context, View anchor) {
        super(anchor);

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, which is why show sets its layout params explicitly before
        // measuring.
        this.popupView = inflater.inflate(R.layout.popup, null);

        setContentView(popupView);

        this.trackContainer = (ViewGroup) popupView.findViewById(R.id.tracks);
        this.scrollView = (ScrollView) popupView.findViewById(R.id.scroller);

        // Type 2 selects the "Right" pop-up and pop-down styles in applyAnimation.
        this.animationType = 2;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void addActionItem(ActionItem action) {
        actionItems.add(action);
    }

    public void setVerticalOffset(int pVerticalOffset) {

        verticalOffset = pVerticalOffset;
    }

    public void show() {

        // Applies window flags and content before any measuring, and throws if no content view is
        // set.
        display();

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(
                location[0],
                location[1],
                location[0] + anchor.getWidth(),
                location[1] + anchor.getHeight());

        // Rows are appended to whatever trackContainer already holds; nothing here removes rows
        // added by an earlier show.
        addItems();

        popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The measured size of the filled popup drives every placement decision below.
        int rootHeight = popupView.getMeasuredHeight();
        int rootWidth = popupView.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int xPos = 0;

        // automatically get X coord of popup (top left)
        if ((anchorRect.left + rootWidth) > screenWidth) {
            // The popup would run past the right edge, so its right edge is aligned with the
            // anchor's right edge; e.g. screen 1080, anchor left 900 and width 100, popup 300:
            // 900+300 > 1080, so xPos = 900 - 200 = 700 and the right edge lands at 1000.
            xPos = anchorRect.left - (rootWidth - anchor.getWidth());
        } else {
            if (anchor.getWidth() > rootWidth) {
                // The anchor is wider than the popup, so the popup is centered on it; e.g. an
                // anchor spanning 100 to 500 (center 300) with a 200-wide popup gives xPos 200.
                xPos = anchorRect.centerX() - (rootWidth / 2);
            } else {
                xPos = anchorRect.left;
            }
        }

        int yPos = 0;
        // True when there is more room above the anchor than below; e.g. screen 1920 with anchor
        // top 1500 and bottom 1600: 1500 > 320, so the popup goes on top.
        boolean onTop = (anchorRect.top > screenHeight - anchorRect.bottom);

        if (onTop) {

            if (rootHeight > anchorRect.top) {
                // The popup is taller than the space above, so it is pinned 15 px from the top and
                // the scroller is shrunk to anchorRect.top minus the anchor height.
                yPos = 15;
                scrollView.getLayoutParams().height = anchorRect.top - anchor.getHeight();
            } else {
                // The popup fits above, so its bottom edge sits on the anchor's top.
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            yPos = anchorRect.bottom;
            if (rootHeight > (screenHeight - anchorRect.bottom)) {
                // Below the anchor, the scroller is capped to the space remaining under it.
                scrollView.getLayoutParams().height = screenHeight - anchorRect.bottom;
            }
        }

        // The style is picked only after onTop is known, because each type has separate pop-up and
        // pop-down styles.
        applyAnimation(screenWidth, anchorRect.centerX(), onTop);
        if (verticalOffset != 0) {
            // The offset is applied after the scroll height was capped, so it moves the popup
            // without resizing it.
            yPos += verticalOffset;
        }
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    public void setScrollBackground(int resid) {

        scrollView.setBackgroundResource(resid);
    }

    private void applyAnimation(int screenWidth, int requestedX, boolean onTop) {
        // Types 1 to 4 select the Left, Right, Center and Reflect style pairs; any other value
        // leaves the window's current animation style as it is.
        switch (animationType) {
            case 1:
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
                break;

            case 2:
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
                break;

            case 3:
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
                break;

            case 4:
                popupWindow.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
                break;

            default:
                break;
        }
    }

    private void addItems() {

        int itemCount = actionItems.size();

        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A non-zero itemWidth replaces the MATCH_PARENT params, and every row shares the same
        // params object.
        if (itemWidth != 0) {

            viewParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        for (int i = 0; i < itemCount; i++) {

            String title = actionItems.get(i).getTitle();
            Drawable icon = actionItems.get(i).getIcon();
            Drawable selector = actionItems.get(i).getSelector();
            View.OnClickListener listener = actionItems.get(i).getListener();
            int titleColor = actionItems.get(i).getTitleColor();
            // Only the final row is flagged, so only it hides its divider line.
            boolean lastItem = (i == (itemCount - 1));

            View view = createItemView(title, icon, selector, titleColor, listener, lastItem);
            view.setFocusable(true);
            view.setClickable(true);
            trackContainer.addView(view, viewParams);
        }
    }

    public void setItemWidth(int width) {

        itemWidth = width;
    }

    /**
     * titleColor is an Integer boxed from the item's int, and the -1 check unboxes it.
     */
    private View createItemView(
            String title,
            Drawable icon,
            Drawable selector,
            Integer titleColor,
            View.OnClickListener listener,
            boolean lastItem) {

        LinearLayout container = (LinearLayout) inflater.inflate(R.layout.action_item, null);
        ImageView line = (ImageView) container.findViewById(R.id.action_line);
        TextView text = (TextView) container.findViewById(R.id.title);
        ImageView img = (ImageView) container.findViewById(R.id.icon);

        // The divider is set in both branches so each row's visibility is explicit whatever the
        // layout default is.
        if (lastItem) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        // Without a selector the row keeps the background from the action_item layout.
        if (null != selector) {

            container.setBackgroundDrawable(selector);
        }

        if (null != icon) {
            img.setVisibility(View.VISIBLE);
            img.setBackgroundDrawable(icon);
        } else {
            // Without an icon the image view is GONE, so it takes no space in the row.
            img.setVisibility(View.GONE);
        }

        // -1 means keep the text color from the layout.
        if (titleColor != -1) {
            text.setTextColor(titleColor);
        }

        // A null title leaves the layout's own text in place.
        if (null != title) {
            text.setText(title);
        }

        if (null != listener) {
            container.setOnClickListener(listener);
        }

        return container;
    }
}
