/*
 * A vertical LinearLayout with at most two children, where the second child is animated open or
 * shut below the first. expand() measures the second child at the layout's inner width with
 * unbounded height, stores that in mTargetHeight, shows the child and grows its height to that
 * value. collapse() takes the child's current measured height and shrinks it, hiding the child on
 * the last frame. onMeasure re-reads both children on each pass and keeps a collapsed second child
 * hidden, and the callback hears the end of each animation with the stored height.
 */
package com.jalvidor.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {
    /**
     * Full pixel height of the second child, set just before each animation starts; both
     * animations scale it per frame and pass it to the callback.
     */
    int mTargetHeight;
    private boolean mIsExpand = false;
    View mCollapseView;
    private View mExpandView;
    OnExpandCallback mCallback;
    private Animation mExpandAnimation;
    private Animation mCollapseAnimation;

    public ExpandableLinearLayout(Context context) {
        super(context);
        init();
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        //伸展动画
        mExpandAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (mCollapseView != null) {
                    if (interpolatedTime == 1.0f) {//精确度达不到float的，所以要判断是1.0的情况
                        // Returning to WRAP_CONTENT on the last frame lets later content changes
                        // resize the child instead of pinning it to the measured height.
                        mCollapseView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        // With mTargetHeight 300 and interpolatedTime 0.5, the height is 150.
                        mCollapseView.getLayoutParams().height = (int) (mTargetHeight
                                * interpolatedTime);
                    }
                    mCollapseView.requestLayout();
                    if (interpolatedTime == 1.0f && mCallback != null) {
                        mCallback.onExpand(true, mTargetHeight);
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        //折叠动画
        mCollapseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (mCollapseView != null) {
                    if (interpolatedTime == 1.0f) {
                        mCollapseView.setVisibility(View.GONE);
                        if (mCallback != null) {
                            mCallback.onExpand(false, mTargetHeight);
                        }
                    } else {
                        // With mTargetHeight 300 and interpolatedTime 0.25, the height is 300 - 75
                        // = 225.
                        mCollapseView.getLayoutParams().height = mTargetHeight
                                - (int) (mTargetHeight * interpolatedTime);
                        mCollapseView.requestLayout();
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);

        // init passes VERTICAL, so construction succeeds; any other value throws.
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("this orientation only be VERTICAL");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        // Zero or one child leaves mCollapseView null, because getChildAt returns null past the
        // end, so expand() and collapse() then do nothing.
        if (count > 2) {
            throw new IllegalArgumentException("only can be two child view");
        }

        mExpandView = getChildAt(0);
        mCollapseView = getChildAt(1);

        if (mIsExpand && mExpandView != null) {
            mExpandView.setVisibility(VISIBLE);
        }
        // When collapsed, the body is hidden on every measure, except in the layout editor
        // preview and while the collapse animation runs, which hides it on its last frame.
        if (!isInEditMode() && mCollapseView != null && !mIsExpand
                && (mCollapseView.getAnimation() != mCollapseAnimation || mCollapseAnimation.hasEnded())) {
            mCollapseView.setVisibility(GONE);
        }
    }

    public void collapse() {
        // The flag guard makes repeated calls no-ops. The flag is cleared first, so onMeasure
        // keeps the child hidden once the animation ends.
        if (mIsExpand && mCollapseView != null) {
            mIsExpand = false;
            collapse(mCollapseView);
        }
    }

    /**
     * 收缩的动画
     * 
     * @param v
     */
    private void collapse(View v) {
        // 1dp/ms
        final int initialHeight = v.getMeasuredHeight();
        mTargetHeight = initialHeight;// 先把测量时的高度赋值给，下面临时变量使用
        v.clearAnimation();
        // 这个算法是1dp/ms
        mCollapseAnimation.setDuration((int) (mTargetHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        // The duration is the height in pixels over the density, which is one dp per millisecond:
        // 300 px at density 2 gives 150 ms.
        v.startAnimation(mCollapseAnimation);
    }

    public void expand() {
        if (!mIsExpand && mCollapseView != null) {
            mIsExpand = true;
            expand(mCollapseView);
        }
    }

    /**
     * 展开
     * 
     * @param v
     */
    private void expand(View v) {
        // 1.测量要展开的view的目标高度
        estimateHeight(v);

        // The child must be made visible, because collapse and onMeasure leave it GONE.
        v.setVisibility(View.VISIBLE);

        // 2.开启动画，开始展开
        startExpand(v);
    }

    /**
     * 测量要展开的view的目标高度
     * 
     * @param v
     */
    private void estimateHeight(View v) {
        // The width relies on this layout's last measured width, so before the first measure pass
        // it is 0 minus padding.
        v.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mTargetHeight = v.getMeasuredHeight();
    }

    /**
     * 开启动画，展开
     * 
     * @param v
     */
    private void startExpand(View v) {
        v.clearAnimation();
        // 这个算法是1dp/ms
        mExpandAnimation.setDuration((int) (mTargetHeight / v.getContext().getResources()
                .getDisplayMetrics().density));
        v.startAnimation(mExpandAnimation);
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    /**
     * This replaces any earlier callback, and null stops notifications.
     */
    public void setOnExpandCallback(OnExpandCallback callback) {
        this.mCallback = callback;
    }

    /**
     * isExpand is true after the expand animation's last frame and false after the collapse
     * animation's last frame. expandHeight is mTargetHeight in pixels.
     */
    public interface OnExpandCallback {
        void onExpand(boolean isExpand, int expandHeight);
    }

}
