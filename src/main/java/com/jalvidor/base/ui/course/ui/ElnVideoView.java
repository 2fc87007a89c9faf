/*
 * setVideoURI resets the MediaPlayer and prepares the source asynchronously. onPrepared then sets
 * prepared, seeks to any start position and starts playback if resumePlay was requested meanwhile,
 * so callers may ask to play before the source is ready. Seeks, starts and pauses are gated on
 * prepared, which resetPlayer and onError clear. A seek computed during a swipe is held in
 * pendingSeek and applied only when the finger lifts. Play state, duration, buffered position and
 * watch reports go out through the PlaybackCallback, and the host's lifecycle methods pause,
 * resume and release the player.
 */
package com.jalvidor.base.ui.course.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.TimeUtil;
import com.jalvidor.lib.log.FLog;

/**
 * Plays a video or audio file or URL on a MediaPlayer. Progress goes to the PlaybackCallback
 * every second; swipes seek (horizontal) or change the volume (vertical). Without progress drag
 * a seek cannot pass the furthest position already watched.
 */
public class ElnVideoView extends FrameLayout implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    final String tag = "ElnVideoView";
    /**
     * One player serves the view for its whole life: resetPlayer reuses it for each new source,
     * and only onHostDestroy releases it.
     */
    final MediaPlayer player = new MediaPlayer();
    final ProgressHandler progressHandler = new ProgressHandler(this);
    final TextView progressView;
    PlaybackCallback playbackCallback;
    String sourceId;
    /**
     * Position in milliseconds where playback last paused, or the full duration after completion.
     * Without progress drag, this and hasWatchPosition bound how far a seek may go.
     */
    int recordPosition;
    /**
     * 3 is the idle mode that every release restores; in mode 1, a release applies the pending
     * seek.
     */
    int touchMode = 3;

    private final SurfaceView surfaceView;
    private final GestureDetector gestureDetector;
    private boolean prepared;
    /**
     * Remembers a play request made before preparation, so that onPrepared can start playback.
     */
    private boolean playRequested;
    /**
     * Set only when the host's pause stopped playback, so onHostResume does not restart a video
     * the user paused.
     */
    private boolean pausedByHost;
    private boolean progressDrag = true;
    private int startPosition;
    private int hasWatchPosition;
    /**
     * -1 means no seek is pending.
     */
    private int pendingSeek = -1;

    public ElnVideoView(Context context) {
        this(context, null);
    }

    public ElnVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        progressView = new TextView(context);
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    public void setVideoViewCallback(PlaybackCallback callback) {
        playbackCallback = callback;
    }

    public void setVideoURI(String url) {
        // MediaPlayer must be back in its idle state before setDataSource, so it is reset first.
        // If setDataSource or prepareAsync fails, the error is logged and the URL goes to
        // setSource instead of a PREPARING state.
        resetPlayer();
        sourceId = url;
        try {
            player.setDataSource(url);
            player.prepareAsync();
            if (playbackCallback != null) {
                playbackCallback.setPlayState(PlayState.PREPARING);
            }
        } catch (Exception e) {
            FLog.e(tag, e, "cannot open " + url);
            if (playbackCallback != null) {
                playbackCallback.setSource(url);
            }
        }
    }

    /** Audio has no picture: the surface is hidden. */
    public void setAudioState(boolean isAudio) {
        surfaceView.setVisibility(isAudio ? View.INVISIBLE : View.VISIBLE);
    }

    public void setProgressDrag(boolean allow) {
        progressDrag = allow;
    }

    public void setStartPosition(int position) {
        startPosition = position;
        // Before preparation the position is only stored, and onPrepared seeks to it.
        if (prepared) {
            player.seekTo(position);
        }
    }

    public void setHasWatchPosition(int position) {
        hasWatchPosition = position;
    }

    public void resumePlay() {
        playRequested = true;
        if (prepared && !player.isPlaying()) {
            player.start();
            if (playbackCallback != null) {
                playbackCallback.setPlayState(PlayState.PLAYING);
                playbackCallback.reportProgress(sourceId, player.getCurrentPosition(), player.getDuration());
            }
            // Removing messages 1 and 3 before sending them keeps a repeated resume from queuing
            // them twice.
            progressHandler.removeMessages(1);
            progressHandler.removeMessages(3);
            progressHandler.sendEmptyMessage(1);
            progressHandler.sendEmptyMessage(3);
        }
    }

    public void pausePlay() {
        playRequested = false;
        if (prepared && player.isPlaying()) {
            player.pause();
            // Saved so that a seek without progress drag can still reach the point where playback
            // paused.
            recordPosition = player.getCurrentPosition();
            progressHandler.sendEmptyMessage(3);
        }
        // The callback hears PAUSE and stop even when nothing was playing.
        if (playbackCallback != null) {
            playbackCallback.setPlayState(PlayState.PAUSE);
            playbackCallback.stop();
        }
    }

    public void togglePlay() {
        if (prepared && player.isPlaying()) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    public void resetPlayer() {
        // Queued progress messages are dropped first, so none runs against a player that has been
        // reset.
        progressHandler.removeCallbacksAndMessages(null);
        prepared = false;
        player.reset();
    }

    /** Stops playback for good, reporting where it stopped. */
    public void exitPlay() {
        // Pausing first records the position and notifies the callback while the player still
        // holds that position; the reset that follows clears it.
        pausePlay();
        resetPlayer();
        if (playbackCallback != null) {
            playbackCallback.setPlayState(PlayState.STOP);
        }
    }

    public void onHostResume() {
        if (pausedByHost) {
            pausedByHost = false;
            resumePlay();
        }
    }

    public void onHostPause() {
        if (prepared && player.isPlaying()) {
            pausedByHost = true;
            pausePlay();
        }
    }

    public void onHostDestroy() {
        progressHandler.removeCallbacksAndMessages(null);
        // After release the player cannot be used again, so the view must not be played
        // afterwards.
        player.release();
    }

    public void startSeek() {
        progressView.setVisibility(View.VISIBLE);
    }

    public void updateSeek(int position) {
        progressView.setText(TimeUtil.formatTime(limitSeek(position)));
    }

    public void endSeek(int position) {
        progressView.setVisibility(View.GONE);
        if (prepared) {
            player.seekTo(limitSeek(position));
        }
    }

    private int limitSeek(int position) {
        // Example: without drag, hasWatchPosition 60000 and recordPosition 45000 give a limit of
        // 60000, so 90000 becomes 60000 and -500 becomes 0. With drag, the limit is the duration.
        int max = progressDrag ? player.getDuration() : Math.max(hasWatchPosition, recordPosition);
        return Math.max(0, Math.min(position, max));
    }

    boolean isHorizontalMove(float oldX, float oldY, float newX, float newY) {
        // The larger axis wins and must exceed 20 pixels: dx 30 with dy 10 is horizontal, while dx
        // 15 with dy 5 is neither.
        return Math.abs(newX - oldX) > Math.abs(newY - oldY) && Math.abs(newX - oldX) > 20;
    }

    boolean isVerticalMove(float oldX, float oldY, float newX, float newY) {
        return Math.abs(newY - oldY) > Math.abs(newX - oldX) && Math.abs(newY - oldY) > 20;
    }

    /** A swipe over the width moves the position by the whole length. */
    void setProgressScroll(float ratio) {
        if (prepared) {
            // Example: at 30000 of 600000 ms, ratio 0.1 gives 90000, which limitSeek then clamps.
            // The value is only shown and stored here; the seek happens when the finger lifts.
            pendingSeek = limitSeek((int) (player.getCurrentPosition() + ratio * player.getDuration()));
            progressView.setText(TimeUtil.formatTime(pendingSeek));
        }
    }

    /** A swipe over the height changes the volume from silent to full. */
    void setVolumeScroll(float ratio) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: with a maximum of 15 and a current volume of 7, ratio 0.2 adds round(3.0) = 3,
        // giving 10. The result is clamped to 0..15, and flags 0 ask for no volume panel.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + Math.round(ratio * max);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A release or cancel in mode 1 applies the pending seek. Every release or cancel then
            // hides the label and clears the gesture state for the next touch.
            if (touchMode == 1 && pendingSeek >= 0) {
                endSeek(pendingSeek);
            }
            progressView.setVisibility(View.GONE);
            pendingSeek = -1;
            touchMode = 3;
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playbackCallback != null) {
            playbackCallback.setVolume(player.getDuration());
        }
        // Applies a start position set before preparation; a position of 0 needs no seek.
        if (startPosition > 0) {
            player.seekTo(startPosition);
        }
        if (playRequested) {
            // prepared is now true, so resumePlay passes its check and starts the player.
            resumePlay();
        } else if (playbackCallback != null) {
            playbackCallback.setPlayState(PlayState.PAUSE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Marking the whole duration as reached lets later seeks without drag cover the full
        // length.
        recordPosition = player.getDuration();
        if (playbackCallback != null) {
            // The full duration is reported as both the watched position and the length.
            playbackCallback.reportWatch(sourceId, player.getDuration(), player.getDuration());
            playbackCallback.setPlayState(PlayState.STOP);
            playbackCallback.stop();
        }
        progressHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        FLog.e(tag, "play error " + what + "/" + extra);
        prepared = false;
        if (playbackCallback != null) {
            playbackCallback.setPlayState(PlayState.STOP);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (playbackCallback != null) {
            // Converts the buffered percentage to milliseconds: 50 percent of 200000 gives 100000.
            playbackCallback.setRate(percent * player.getDuration() / 100);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching the display keeps the player from drawing on a destroyed surface.
        player.setDisplay(null);
    }
}
