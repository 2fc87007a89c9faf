/*
 * Builds the playback bar under a video: a play button, current and total time, a seek bar, and
 * full-screen and menu buttons, all forwarding to a VideoControlCallback. When dragging is
 * disallowed via setProgressDrag, the bar tracks the furthest position reached through setProgress
 * and stops the user from seeking past it, snapping the thumb back and warning once. The owner
 * supplies times, range and play state through the setters.
 */
package com.jalvidor.base.ui.course.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

public class VideoViewControlBarView extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Assigned in each constructor before initView runs, because initView inflates the layout with
	 * it.
	 */
	Context context = null;
	private ImageView playButton = null;
	private TextView currentTimeText = null;
	SeekBar progressBar = null;
	private TextView totalTimeText = null;
	private ImageView screenButton = null;
    private ImageView menuButton = null;

	VideoControlCallback callback = null;
	
	public VideoViewControlBarView(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}
	
	public VideoViewControlBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView();
	}

	public VideoViewControlBarView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
	
	private void initView()
	{
		View view = LayoutInflater.from(context).inflate(R.layout.browser_video_control_bar, this);
		
		playButton = (ImageView) view.findViewById(R.id.play_btn);
		screenButton = (ImageView) view.findViewById(R.id.iv_screen_btn);
		progressBar = (SeekBar) view.findViewById(R.id.media_progress);
		totalTimeText = (TextView) view.findViewById(R.id.time_total);
		currentTimeText = (TextView) view.findViewById(R.id.time_current);
        menuButton = (ImageView) view.findViewById(R.id.iv_menu);

		playButton.setOnClickListener(this);
		screenButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
		setOnClickListener(this);

		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				FLog.d("VideoViewControlBarView", "onProgressChanged progress:" + progress + " mCurrentPosition:"
						+ currentPosition + " fromUser:" + fromUser + " mHasWatchPosition:" + hasWatchPosition);

				//用户手动更改
				if (fromUser)
				{
					//非拖动播放中
					if (!progressDragAllowed && progress > hasWatchPosition)
					{
						// Setting progress here reports fromUser as false, so this snap-back does
						// not re-enter the check. For example, with hasWatchPosition at 120,
						// dragging to 150 returns the thumb to 120 and shows the toast, while
						// dragging to 90 is forwarded as onSeekProgress(90).
						progressBar.setProgress(hasWatchPosition);

						if (!skipWarningShown) {
							// The flag stops repeated out-of-range drags from stacking toasts; it
							// is cleared only when a seek ends inside the allowed range.
							skipWarningShown = true;

							ToastUtil.showToast(context, R.string.can_not_skip_not_learn);
						}
					}
					//拖动播放
					else
					{
						if (callback != null) {
							callback.onSeekProgress(progress);
						}
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				if (callback != null) {
					callback.onSeekStart();
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				int progress = seekBar.getProgress();

				//非拖动播放中
				if (!progressDragAllowed && progress > hasWatchPosition)
				{
					// An end past the limit snaps the thumb back and sends no onSeekEnd, and the
					// warning flag stays set.
					progressBar.setProgress(hasWatchPosition);
				}
				//拖动播放
				else
				{
					if (callback != null) {
						callback.onSeekEnd(seekBar.getProgress());
					}

					skipWarningShown = false;
				}
			}
		});
	}
	
	@Override
	public void onClick(View view)
    {
		// Matches by view reference; taps on the bar itself, which initView made clickable, fall
		// through every branch.
		if (view == playButton)
		{
			if (callback != null) {
				callback.onPlayClick();
			}
		}else if (view == screenButton) 
		{
			if (callback != null) {
				callback.onScreenClick();
			}
		}else if (view == menuButton) {

			if (callback != null) {
				callback.onMenuClick();
			}
		}
	}

	/**阅读了多少秒（用于控制能否拖动进度）*/
	int hasWatchPosition = 0;

	int currentPosition = 0;

	/**进度是否允许拖动*/
	boolean progressDragAllowed = true;

	//是否弹出过提示“请按顺序浏览，不能跳过没学的部分”
	boolean skipWarningShown = false;

	public void setProgressDrag(boolean isAllow)
	{
		this.progressDragAllowed = isAllow;
	}

	public int getHasWatchPosition()
	{
		return hasWatchPosition;
	}

	/**
	 * Notifies the callback on every call, even when the value is unchanged.
	 */
	public void setHasWatchPosition(int hasWatchPosition)
	{
		this.hasWatchPosition = hasWatchPosition;

		if (callback != null) {

			callback.onWatchPositionChanged(this.hasWatchPosition);
		}
	}

	public void setProgress(int progress)
	{
		// Only when dragging is disallowed does this raise the watched mark: with the mark at 100,
		// setProgress(105) lifts it to 105 and fires onWatchPositionChanged(105), while a later
		// setProgress(80) leaves it at 105.
		this.currentPosition = progress;

		// 拖动播放时不需要更新进度
		if (!progressDragAllowed)
		{
			// 记录最大播放进度
			if (this.currentPosition > hasWatchPosition)
			{
				setHasWatchPosition(this.currentPosition);
			}
		}

		FLog.d("VideoViewControlBarView", "setCurrentPage mCurrentPosition:" + this.currentPosition);
		// The change is programmatic, so the listener sees fromUser as false and nothing is
		// forwarded to the callback.
		progressBar.setProgress(progress);
	}

	public void setProgressMax(int max)
	{
		progressBar.setMax(max);
	}
	
	public void setSecondaryProgress(int progress)
	{
		progressBar.setSecondaryProgress(progress);
	}
	
	public void setPlayBtnState(PlayState state)
	{
		// Every state except PLAYING shows the play icon; null matches neither branch and keeps
		// the current icon.
		if (state == PlayState.PREPARING || state == PlayState.PAUSE || state == PlayState.STOP) 
		{
			playButton.setImageResource(R.drawable.icon_video_play);
		}
		else if (state == PlayState.PLAYING)
		{
			playButton.setImageResource(R.drawable.icon_video_pause);
		}
	}
	
	public void setPlayClickEnable(boolean enabled)
	{
		playButton.setClickable(enabled);
	}


	/**
	 * 改变方向时切换图标
	 */
	public void setOrientation(int orientation)
	{
		// Unlike the other bars, only landscape and portrait change the icon here; any other value
		// leaves it as it is.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			screenButton.setImageResource(R.drawable.control_bar_zoom_small_selector);

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			screenButton.setImageResource(R.drawable.control_bar_zoom_large_selector);
		}
	}
	
	public void setCurrentTime(String time)
	{
		currentTimeText.setText(time);
	}
	
	public void setTotalTime(String time)
	{
		totalTimeText.setText(time);
	}

	public void setIVideoControlBarCallback(
			VideoControlCallback callback)
	{
		this.callback = callback;
	}
	
	public void hideExtraControls()
	{
		// GONE frees their space in the layout; nothing in this class shows them again.
		screenButton.setVisibility(View.GONE);
		menuButton.setVisibility(View.GONE);
	}
}
