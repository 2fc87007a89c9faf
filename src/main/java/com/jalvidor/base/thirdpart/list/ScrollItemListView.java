/*
 * Adds swipe-left-to-delete to the pull-to-refresh list. A row may hold a view tagged nor_delete
 * whose left margin is pushed negative to uncover a view tagged delete. On touch down, prepareItem
 * caches that row's sliding view, its starting margin and the delete button's width, which becomes
 * the most negative margin allowed. Mostly horizontal moves beyond 50 pixels are intercepted and
 * drag the margin. On release, ScrollToEndTask animates the row open or shut depending on whether
 * it passed half the delete width. While a row is open, the next touch closes it, and scrolling2
 * blocks a second closing animation.
 */
package com.jalvidor.base.thirdpart.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.lib.log.FLog;

/**
 * Handle left slide and delete view by my self. Need to handle slide event in onInterceptTouchEvent() and onTouchEvent()
 * at the same time.When slide event in onInterceptTouchEvent(), onTouchEvent will not be prepared. So touch up is
 * also handled in onInterceptTouchEvent().
 */
public class ScrollItemListView extends XListView {
    private int downX = 0;
    private int downY = 0;
    /**
     * Negative: minus the delete button's width, the leftmost margin allowed. It stays 0 until a
     * row with a delete view is touched, and ScrollToEndTask reads it too.
     */
    int maxScrollOffset = 0;
    private View normalDeleteView = null;
    /**
     * Row view last settled by autoSettle; the next touch animates it shut.
     */
    private View openedView = null;
    /**
     * Left margin of the sliding view at touch down, so drags and releases are measured from where
     * the row already sat.
     */
    private int initialMargin = 0;

    private int openedPosition = -1;
    private boolean itemOpen = false; //current item is in open status
    /**
     * True while a close animation started by a touch runs; ScrollToEndTask clears it when
     * finished.
     */
    boolean scrolling2 = false;
    private int downPosition = -1;
    private boolean touchDisabled = false;

    public ScrollItemListView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollItemListView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchDisabled) {
            return false;
        }
        boolean isSlideEvent = false;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // pointToPosition gives -1 when no row is under the point, and prepareItem skips that
        // case.
        final int position = pointToPosition(x, y);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            prepareItem(position);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int deltaX = x - downX;
            int deltaY = y - downY;
            FLog.d("ScrollItemListView", "Math.abs(deltaX):" + Math.abs(deltaX) + " Math.abs(deltaY):" + Math.abs(deltaY));
            // Example: dx -60 with dy 20 counts as a swipe; dx -40 does not.
            if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 50) {
                isSlideEvent = true;
            }
        }
        //When slide ,onTouchEvent will not be prepared. So touch up is handled here.
        else if (ev.getAction() == MotionEvent.ACTION_UP) {
            //When finger up, if open one item, close it.
            if (itemOpen && !scrolling2 && openedView != null) {
                // 关闭点击区域
                if (downX > openedView.getRight() && position == openedPosition) {
                    setOpenState(false, -1);
                } else {
                    ScrollToEndTask task = new ScrollToEndTask(this, openedView, 2);
                    task.execute();
                    scrolling2 = true;
                    isSlideEvent = true;
                }
            }
            // The open state is cleared on every release, whichever branch ran.
            setOpenState(false, -1);
        }

        if (isSlideEvent || super.onInterceptTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchDisabled) {
            return false;
        }

        // While a row is open, every event goes to handleTouchUp and is consumed, so the list
        // neither scrolls nor fires item clicks.
        if(itemOpen) {
            handleTouchUp(ev);
            return true;
        } else {

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);
            downPosition = position;

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                FLog.d("ScrollItemListView", "action down mDownPos = " + position);
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                int deltaX = x - downX;
                int deltaY = y - downY;
                // The move drags the row and is consumed, so the list does not scroll at the same
                // time.
                if (Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > 50) {
                    moveDeleteView(x, position);
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Adding the starting margin gives the final margin. Example: a delete width of
                // 200 makes maxScrollOffset -200. Starting from 0, a release 130 pixels left gives
                // -130, which is below -100, so the row animates open and is marked open at this
                // position.
                int deltaX = x + initialMargin - downX;
                autoSettle(deltaX);
                if (deltaX < maxScrollOffset * 0.5) {
                    FLog.d("ScrollItemListView", "set down pos:" + downPosition);
                    setOpenState(true, downPosition);
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 自动归位
     */
    private void autoSettle(int delta) {
        // A margin at or nearer zero than half of maxScrollOffset slides back; anything further
        // left slides fully open. Without a sliding view under the touch, nothing animates.
        boolean isBack = delta >= maxScrollOffset * 0.5;
        if(normalDeleteView != null) {
            int direct = isBack ? 2 : 1; // 2: scroll back, 1: scroll open
            ScrollToEndTask task = new ScrollToEndTask(this, normalDeleteView, direct);
            task.execute();
            openedView = normalDeleteView;
        }
    }

    private void setOpenState(boolean open, int openedPosition) {
        itemOpen = open;
        this.openedPosition = openedPosition;
    }

    /**
     * Runs for each event while a row is open. The first event starts the close and sets
     * scrolling2 so later moves start no more; the open flag clears on release.
     */
    public void handleTouchUp(MotionEvent ev) {
        //When finger up, if open one item, close it.
        if (!scrolling2 && openedView != null) {
            ScrollToEndTask task = new ScrollToEndTask(this, openedView, 2);
            task.execute();
            scrolling2 = true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (itemOpen) {
                setOpenState(false, -1);
            }
        }
    }

    /**
     * slide and delete view init
     */
    private void prepareItem(int position) {
        // The child index is offset by the first visible position because only visible rows have
        // views. A row without a delete tag keeps the previous maxScrollOffset.
        if (position > -1) {
            View currentItem = getChildAt(position - getFirstVisiblePosition());
            normalDeleteView = currentItem.findViewWithTag("nor_delete");
            View deleteBtn = currentItem.findViewWithTag("delete");
            if (deleteBtn != null) {
                maxScrollOffset = deleteBtn.getWidth() * -1;
            }
            if (normalDeleteView != null) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) normalDeleteView.getLayoutParams();
                layoutParams.width = normalDeleteView.getWidth();
                initialMargin = layoutParams.leftMargin;
            }
        }
    }

    /**
     * slide and delete view position change
     *
     * @param x
     * @param position
     */
    private void moveDeleteView(int x, int position) {
        if (position > -1 && normalDeleteView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) normalDeleteView.getLayoutParams();
            normalDeleteView.setLayoutParams(layoutParams);
            int newMargin = initialMargin + x - downX;
            // The margin is clamped to between maxScrollOffset and 0. Example: a width of 200 and
            // a 250 pixel drag left give -200, and any drag right gives 0.
            layoutParams.leftMargin = Math.max(Math.min(0, newMargin), maxScrollOffset);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);

    }
}
