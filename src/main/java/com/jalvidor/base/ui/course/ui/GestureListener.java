/*
 * Turns gestures on an ElnVideoView into playback actions, reading and writing the view's fields
 * directly. A single tap asks the playback callback to start, a horizontal drag scrubs progress
 * and a vertical drag sets volume.
 */
package com.jalvidor.base.ui.course.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalvidor.lib.util.EnvironmentUtils;

class GestureListener extends GestureDetector.SimpleOnGestureListener
{
    final ElnVideoView videoView;

    GestureListener(ElnVideoView videoView)
    {
        super();
        this.videoView = videoView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        if (videoView.playbackCallback != null)
        {
            videoView.playbackCallback.start();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        final float oldX = e1.getX();
        final float oldY = e1.getY();
        final float newX = e2.getX();
        final float newY = e2.getY();

        // touchMode acts as a bit mask, with bit 1 allowing seek and bit 2 allowing volume;
        // matching a direction narrows it to that bit, which locks out the other direction until
        // touchMode changes.
        if (videoView.isHorizontalMove(oldX, oldY, newX, newY) && (videoView.touchMode & 1) == 1)
        {
            videoView.touchMode = 1;
            videoView.progressView.setVisibility(View.VISIBLE);
            // Distance is measured from the first touch, so the ratio is cumulative: 270 px right
            // on a 1080 px screen passes 0.25, and leftward drags pass negative values.
            videoView.setProgressScroll((newX - oldX) / EnvironmentUtils.getScreenWidth());
        }
        //非前进后退 只能上下移动
        else
        {
            if (videoView.isVerticalMove(oldX, oldY, newX, newY) && (videoView.touchMode & 2) == 2)
            {
                videoView.touchMode = 2;
                // Upward drags are positive: 480 px up on a 1920 px tall screen passes 0.25.
                videoView.setVolumeScroll((oldY - newY) / EnvironmentUtils.getScreenHeight());
            }
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
