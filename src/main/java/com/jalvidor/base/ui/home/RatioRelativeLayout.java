/*
 * RelativeLayout whose height is always its measured width times a ratio. The ratio comes from its
 * styled attribute and defaults to 1.0, which gives a square.
 */
package com.jalvidor.base.ui.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jalvidor.base.R;

/**
 * 根据指定比例调整相对布局宽高的样式
 */
public class RatioRelativeLayout extends RelativeLayout {

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private float ratio;

    private void initAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout, defStyle, 0);

        // Index 0 is the first attribute in the RatioRelativeLayout styleable; the ratio is 1.0
        // when it is absent.
        ratio = a.getFloat(0, 1.0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an EXACTLY height of width × ratio, truncated to int, and passes the width spec
        // through unchanged; e.g. width 720 with ratio 0.5 gives 360.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY));
    }
}
