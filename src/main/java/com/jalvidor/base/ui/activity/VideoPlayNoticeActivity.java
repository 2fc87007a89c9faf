/*
 * Plays one notice clip, video or audio, full-screen, with a top bar and a control bar that hide
 * themselves after a few seconds. start() puts the name, URL and audio flag into the intent.
 * onResolveIntent reads them back, and initViews passes them to the video view, starts playback
 * and queues the first auto-hide. The video view calls back into this activity to update the
 * control bar, and the control bar's seek and play callbacks drive the video view. A Handler
 * message 0x001 hides both bars, and the note button shows a two-step overlay image over the
 * player.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.TimeUtil;
import com.jalvidor.base.ui.course.ui.ElnVideoView;
import com.jalvidor.base.ui.course.ui.PlayState;
import com.jalvidor.base.ui.course.ui.PlaybackCallback;
import com.jalvidor.base.ui.course.ui.VideoControlCallback;
import com.jalvidor.base.ui.course.ui.VideoViewControlBarView;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.luye.R;

public class VideoPlayNoticeActivity extends TitlebarActivity implements View.OnClickListener, PlaybackCallback,  
    VideoControlCallback {

	private LinearLayout	controlTop		= null;
	private ImageView	 	backButton		= null;
	private TextView	 	titleView		= null;
	private ImageView	 	noteButton		= null;
	private ElnVideoView 	videoView		= null;
	private VideoViewControlBarView controlBar 		= null;
	private ImageView 		maskView 	= null;
	private String 			videoName 	= null;
	private String 			videoUrl 	= null;
	/**
	 * Passed to the video view in initViews; it is false when the intent has no such extra.
	 */
	private boolean 		isAudio 	= false;
	/**
	 * Overlay step for the note mask: 0 shows the vertical image and 1 the horizontal one, and
	 * onClick cycles between them.
	 */
	private int 			screenMode	= 0;
	
	/**
	 * The extra keys here must match the ones read in onResolveIntent.
	 */
	public static void start(Activity act, String name, String url, boolean isAudio) { 
		Intent intent = new Intent(act, VideoPlayNoticeActivity.class);
		intent.putExtra("EXTRA_NOTICE_VIDEO_NAME", name);
		intent.putExtra("EXTRA_NOTICE_VIDEO_URL", url);
		intent.putExtra("EXTRA_NOTICE_VIDEO_ISAUDIO", isAudio);
		act.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewNoTitlebar(R.layout.activity_video_notice);
		initViews();
	}

	@Override
	protected void onResolveIntent(Intent intent) {
		super.onResolveIntent(intent);
		videoName = intent.getStringExtra("EXTRA_NOTICE_VIDEO_NAME");
		videoUrl = intent.getStringExtra("EXTRA_NOTICE_VIDEO_URL");
		isAudio = intent.getBooleanExtra("EXTRA_NOTICE_VIDEO_ISAUDIO", false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each host lifecycle step is forwarded to the video view.
		videoView.onHostResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		videoView.onHostPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		videoView.onHostDestroy();
		// Drops any queued auto-hide so the handler does not touch the views after the activity is
		// destroyed.
		this.handler.removeMessages(0x001);
	}

	private void initViews() {
		controlTop		= (LinearLayout) findViewById(R.id.control_top);
		backButton 		= (ImageView) findViewById(R.id.control_back);
		titleView 		= (TextView) findViewById(R.id.video_title);
		noteButton 		= (ImageView) findViewById(R.id.control_note);
		videoView 		= (ElnVideoView) findViewById(R.id.videoView_notice);
		controlBar 		= (VideoViewControlBarView) findViewById(R.id.videoView_control_notice);
		maskView        = (ImageView) findViewById(R.id.mask_note);
		
		controlBar.setProgressDrag(true);
		controlBar.hideExtraControls();
		videoView.setVideoViewCallback(this);
		controlBar.setIVideoControlBarCallback(this);
		
		backButton.setOnClickListener(this);
		noteButton.setOnClickListener(this);
		maskView.setOnClickListener(this);
		
		titleView.setText(videoName);
		videoView.setVideoURI(videoUrl);
		videoView.setAudioState(isAudio);
		// Playback starts at once, and the bars stay up for 5000 ms before message 0x001 hides
		// them.
		videoView.resumePlay();
		this.handler.sendEmptyMessageDelayed(0x001, 5000);
	}
	
	/**
	 * reportProgress clears these and stop restores them, so play clicks and dragging follow those
	 * two calls.
	 */
	private void setControlsEnabled(boolean enabled) {
		controlBar.setPlayClickEnable(enabled);
		controlBar.setProgressDrag(enabled);
	}
	
	@Override
	public int getCurrentPosition() {
		return 1;
	}

	@Override
	public void reportProgress(String courseid, int timeuse, int currentPosition) {
		setControlsEnabled(false);
	}

	@Override
	public void setSource(String uri) {
		
	}

	@Override
	public void reportWatch(String courseid, int timeuse, int maxTime) {
		
	}

	@Override
	public void start() {
		// Works as a toggle. With both bars hidden, hide=false shows them and restarts the 5 s
		// timer. With either bar shown, hide=true hides them and no timer is queued.
		boolean fullscreen = isFullScreen();
		FLog.d("VideoPlayNoticeActivity", "isFullScreen:" + fullscreen);
		setControlsVisible(!fullscreen, true);
	}

	@Override
	public void stop() {
		setControlsEnabled(true);
	}

	@Override
	public void seekTo(int position) {
		// position is formatted for the current-time label and used unchanged as the progress
		// value, so it must be in the same units as the max set in setVolume.
		controlBar.setCurrentTime(TimeUtil.formatDuration(position));
		controlBar.setProgress(position);
	}

	@Override
	public void setVolume(int max) {
		// max is treated as the total duration: it fills the total-time label and sets the
		// progress bar maximum.
		controlBar.setTotalTime(TimeUtil.formatDuration(max));
		controlBar.setProgressMax(max);
	}

	@Override
	public void setRate(int percent) {
		controlBar.setSecondaryProgress(percent);
	}

	@Override
	public void onScreenClick() {
		
	}

	@Override
	public void onMenuClick() {
	}

	@Override
	public void onSeekStart() {
		// The bars stay shown while dragging, but no new hide timer is queued; onSeekEnd restarts
		// it.
		videoView.startSeek();
		setControlsVisible(false, false);
	}

	@Override
	public void onSeekProgress(int progress) {
		controlBar.setCurrentTime(TimeUtil.formatDuration(progress));
		videoView.updateSeek(progress);
		setControlsVisible(false, false);
	}

	@Override
	public void onSeekEnd(int progress) {
		videoView.endSeek(progress);
		setControlsVisible(false, true);
	}

	@Override
	public void onPlayClick() {
		videoView.togglePlay();
	}

	@Override
	public void onWatchPositionChanged(int pos) {
		
	}

	@Override
	public void setPlayState(PlayState state) {
		controlBar.setPlayBtnState(state);
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) {
			finish();
		}else if(v == noteButton) {
			// The note button always restarts the overlay at step 0 and hides both bars beneath
			// it.
			screenMode = 0;
			setControlsVisible(true, false);
			maskView.setVisibility(View.VISIBLE);
			maskView.setImageResource(R.drawable.translated_vertical);
		}else if(v == maskView) {
			// The first mask tap switches to the horizontal image. The second tap hides the mask
			// and shows the bars again with the auto-hide timer.
			if(screenMode == 0) {
				screenMode++;
				maskView.setImageResource(R.drawable.translated_horizontal);
			}else {
				screenMode = 0;
				maskView.setVisibility(View.GONE);
				setControlsVisible(false, true);
			}
		}
	}
	
	/**
	 * hide=true makes both bars GONE. delay matters only when showing: it cancels any queued 0x001
	 * and queues a new one, so showing twice in a row still hides the bars 5000 ms after the last
	 * call.
	 */
	final void setControlsVisible(boolean hide, boolean delay) {
		controlTop.setVisibility(hide ? View.GONE : View.VISIBLE);
		controlBar.setVisibility(hide ? View.GONE : View.VISIBLE);
		
		// shown controls hide themselves again after a delay
		if(!hide && delay) {
			this.handler.removeMessages(0x001);
			this.handler.sendEmptyMessageDelayed(0x001, 5000);
		}
	}
	
	private boolean isFullScreen() {
		// True only when neither bar is VISIBLE, so INVISIBLE counts as hidden too.
		return controlTop.getVisibility() != View.VISIBLE && controlBar.getVisibility() != View.VISIBLE;
	}
	
	/**
	 * Must stay above handler: field initializers run in order, so handler receives this callback
	 * here, and in the reverse order it would receive null.
	 */
	private Handler.Callback callback = new Handler.Callback() {
		@Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0x001:
                    setControlsVisible(true, false);
                    break;
            }
            // Returning true marks every message as handled, including unknown codes.
            return true;
        }
    };
	
	private Handler handler = new Handler(callback);
}
