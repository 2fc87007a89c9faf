/*
 * Drives two once-a-second loops on an ElnVideoView through delayed messages. Message 1 passes
 * position and duration to the playback callback, and message 3 records the playing position and
 * reports watch time.
 */
package com.jalvidor.base.ui.course.ui;

import android.os.Handler;
import android.os.Message;

import com.jalvidor.lib.log.FLog;

class ProgressHandler extends Handler
{
    final ElnVideoView videoView;

    ProgressHandler(ElnVideoView videoView)
    {
        super();
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);

        switch (msg.what) {
        	// 每秒刷新播放进度
        	case 1:
            	
                // Position and duration are read only while playing and with a callback set, but
                // message 1 is re-posted below in every case, so this loop keeps ticking through
                // pauses until its messages are removed.
                if (videoView.player.isPlaying())
                {
                    if (videoView.playbackCallback != null)
                    {
                        final int curProgress = videoView.player.getCurrentPosition();
                        final int allProgress = videoView.player.getDuration();

                        videoView.playbackCallback.seekTo(curProgress);
                        videoView.playbackCallback.setVolume(allProgress);
                    }
                }

                //开始新的倒计时
                videoView.progressHandler.sendEmptyMessageDelayed(1, 1000);
                break;
            // 记录播放位置并上报观看进度
            case 3:
            	if (videoView.player.isPlaying())
                {
                    // While playing, saves the position and re-arms itself one second on, first
                    // dropping any queued 3 so only one is pending; when not playing it is not
                    // re-armed, so the loop ends after this pass.
                    videoView.recordPosition = videoView.player.getCurrentPosition();

                    FLog.d(videoView.tag, "progress pos:" + videoView.player.getCurrentPosition());

                    //开始新的倒计时
                    videoView.progressHandler.removeMessages(3);
                    videoView.progressHandler.sendEmptyMessageDelayed(3, 1000);
                }

            	// The watch report goes out on every pass that has a callback, including the final
            	// pass after playback stops.
            	if (videoView.playbackCallback != null)
            	{
            		final int progress = videoView.player.getCurrentPosition();
                    final int allProgress = videoView.player.getDuration();

                    videoView.playbackCallback.reportWatch(videoView.sourceId, progress, allProgress);
            	}
                break;
        }
    }
}
