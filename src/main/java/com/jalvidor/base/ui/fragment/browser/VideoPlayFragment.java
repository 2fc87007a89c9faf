/*
 * Plays the delegate's current BrowserEvent in an ElnVideoView driven by a
 * VideoViewControlBarView, acting as the callback for both. The resume position and the watched
 * position are saved to and restored from SharedPrefs, under keys built from a tenant prefix and
 * the event's fields. As the player reports watch time, the fragment tracks progress, reports the
 * course finished once past 80 percent, and pushes an exercise BrowserEvent when the loaded
 * exercise data reports a break time. Files of events with index 2 are decoded before playback and
 * encoded again in onStop.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.common.util.TimeUtil;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.entity.ExerciseTable;
import com.jalvidor.base.ui.course.entity.BrowserEvent;
import com.jalvidor.base.ui.course.entity.CourseExerciseDataEn;
import com.jalvidor.base.ui.course.ui.ElnVideoView;
import com.jalvidor.base.ui.course.ui.PlayState;
import com.jalvidor.base.ui.course.ui.PlaybackCallback;
import com.jalvidor.base.ui.course.ui.VideoControlCallback;
import com.jalvidor.base.ui.course.ui.VideoViewControlBarView;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.nd.android.pad.player.ndv.NDVDecode;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayFragment extends BaseBrowserFragment<BrowserDelegate>  implements PlaybackCallback,
		VideoControlCallback {
	private ElnVideoView videoView = null;
	private VideoViewControlBarView controlBarView = null;

	/**
	 * Last position reported by the player or loaded from prefs; saved as the resume point.
	 */
	private int playProgress = 0;
	/**
	 * Total length from the last reportWatch; it stays 0 until then, which keeps
	 * reachedFinishProgress and needCheckRead false.
	 */
	private int totalDuration = 0;
	/**
	 * Watched position loaded for the current event and passed to the control bar.
	 */
	private int watchPosition = 0;
	private BrowserEvent currentEvent = null;
	/**
	 * Set by notifyCourseFinish; when true, onStop and the next loadBrowserEvent store reset
	 * progress through saveProgress.
	 */
	private boolean courseFinished = false;
	/**
	 * Ensures onCourseFinish is sent once per load; cleared by loadBrowserEvent and
	 * notifyCourseFinish.
	 */
	private boolean finishTriggered = false;
	/**
	 * Exercise data for the current media; null until it is loaded from a finished download or
	 * arrives through onExerciseLoaded.
	 */
	CourseExerciseDataEn exercise;
	/**
	 * Whether the current event allows dragging the progress bar, taken from event.selected.
	 */
	private boolean progressDrag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video_play, container, false);
		return view;
	}

	@Override
	protected View onCreateControlBarView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == controlBarView) {
			controlBarView = new VideoViewControlBarView(mActivity);
			controlBarView.setIVideoControlBarCallback(this);
		}
		return controlBarView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		bindVideoView(view);
		loadBrowserEvent();
		return view;
	}

	/**
	 * Before switching events, a finished previous event has its progress stored; the flags are
	 * then reset for the new event.
	 */
	private void loadBrowserEvent() {
		exercise = null;
		if (courseFinished && currentEvent != null) {
			saveProgress(currentEvent);
		}
		courseFinished = false;
		finishTriggered = false;

		BrowserEvent event = mDelegate.getCurrentEvent();
		currentEvent = event;
		if (event != null) {
			setTitle(event.name);
			// For index 2, NDVDecode.decode runs on an mp4 before playback starts; an mp3 is
			// handed to the course event manager, and playback waits for onDecodeResult.
			if (2 == event.index) {
				if (event.url.endsWith(".mp4")) {
					NDVDecode.decode(event.url);
				} else if (event.url.endsWith(".mp3")) {
					((CourseEventManager) appRuntime.getManager(4))
							.fireDecodeMp3(new File(event.url));
					return;
				}
			}
			startPlayback();
		}
	}

	/**
	 * Sets up the player for the current event: exercise data, source, first-use usage images or
	 * resume, saved positions and drag permission.
	 */
	private void startPlayback() {
		BrowserEvent event = mDelegate.getCurrentEvent();
		if (event != null) {
			// play multimedia content
			prepareExercise(event.cover, event.author, event.code, event.key, event.duration);

			videoView.setVideoURI(event.url);

			// On first use the delegate shows the usage images instead of resuming playback, and
			// the flag is cleared so later loads resume directly.
			if (isFirstUse()) {
				mDelegate.setPlayState(R.drawable.video_usage_landscape, R.drawable.video_usage_portrait);
				setFirstUseFalse();
			} else {
				videoView.resumePlay();
			}

			playProgress = loadWatchTime(buildProgressKey(event.cover, event.author, event.code, event.key));
			watchPosition = loadWatchTime(buildWatchTimeKey(event.cover, event.author, event.code, event.key));
			// A saved position of 0, which is also the default when nothing is stored, starts from
			// the beginning.
			if (playProgress > 0) {
				videoView.setStartPosition(playProgress);
			}

			videoView.setAudioState(event.isLocal);
			// Dragging is allowed only for events already marked selected, which hasRead also
			// treats as read.
			progressDrag = event.selected;
			videoView.setProgressDrag(progressDrag);
			if (controlBarView != null) {
				controlBarView.setProgressDrag(progressDrag);
				controlBarView.setProgress(playProgress);
				controlBarView.setHasWatchPosition(watchPosition);
			}
		}
	}

	/**
	 * result.time values 1 and 2 start playback, 3 only logs the file path, and 0 shows a
	 * file-missing toast; other values are ignored.
	 */
	public void onDecodeResult(ApiResult<File> result) {
		if (null != result) {
			if (2 == result.time || 1 == result.time) {
				startPlayback();
			} else if (3 == result.time) {
				if (null != result.data) {
					FLog.d("VideoPlayFragment", "decode fail：" + result.data.getAbsolutePath());
				}
			} else if (0 == result.time) {
				ToastUtil.showToast(mActivity, R.string.file_not_exist);
			}
		}
	}

	/**
	 * A result.time of 0 shows a file-missing toast; any other value is only logged with the file
	 * path.
	 */
	public void onEncodeResult(ApiResult<File> result) {
		if (null != result) {
			if (0 == result.time) {
				ToastUtil.showToast(mActivity, R.string.file_not_exist);
			} else if (null != result.data) {
				FLog.d("VideoPlayFragment", result.data.getAbsolutePath() + " encode result：" + result.time);

			}
		}

	}

	/**
	 * Expects controlBarView to exist already, since its orientation is set without a null check.
	 */
	private void bindVideoView(View view) {
		videoView = (ElnVideoView) view.findViewById(R.id.videoView);
		videoView.setVideoViewCallback(this);
		controlBarView.setOrientation(mActivity.getResources().getConfiguration().orientation);
	}


	/**
	 * Exercise data comes from the local download record when available; otherwise the plan node
	 * is requested with the event key parsed as a long.
	 */
	private void prepareExercise(String org, String site, String mediaId, String key, int duration) {
		if (!loadBreakExercise(org, site, mediaId, key, duration)) {
			((StudyApiManager) appRuntime.getManager(3)).loadPlanNode(Long.valueOf(key));
		}
	}

	/**
	 * Returns true only when the media's download task is FINISHED and its stored exercise JSON
	 * parses. The stored array is wrapped under PRACTICE_PAPES_NAME to match the
	 * CourseExerciseDataEn layout. A JSON error leaves exercise unchanged and returns false.
	 */
	private boolean loadBreakExercise(String org, String site, String mediaId, String key, int duration) {
		CourseDownloadTask task = DownloadManager.getInstance().getTask(org, site, mediaId);
		Object record = null;
		if (null != task && DownloadState.FINISHED == task.getRecord().downloadState) {
			record = task.getRecord();
		}

		if (null != record) {
			ExerciseTable dbData = DownloadManager.getInstance().getDataManager().queryExercise(org, site, mediaId,
					key, UserInfo.getInstance(mActivity).user_id, duration);

			if (null != dbData && !TextUtils.isEmpty(dbData.jsonString)) {
				JSONObject json = new JSONObject();
				try {
					JSONArray array = new JSONArray(dbData.jsonString);
					json.put(CourseExerciseDataEn.PRACTICE_PAPES_NAME, array);
					exercise = JsonUtil.fromJson2(json.toString(),
							CourseExerciseDataEn.class);
					FLog.d("VideoPlayFragment", "break exercise:" + json.toString());
					exercise.setIsPlayExercise(false);
					return true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	private void setPlayControlsEnabled(boolean enabled) {
		controlBarView.setPlayClickEnable(enabled);
		// Drag stays off even when enabling, if the event itself does not allow dragging.
		controlBarView.setProgressDrag(enabled && progressDrag);
	}

	/**
	 * Drops results for a plan node other than the current event's key, and successes that arrive
	 * after the activity is finishing or destroyed.
	 */
	public void onExerciseLoaded(boolean success, CourseExerciseDataEn data, long planNodeId) {
		BrowserEvent event = mDelegate.getCurrentEvent();
		if (event != null && Long.valueOf(event.key) != planNodeId) {
			return;
		}
		if (success) {
			if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
				if (data != null) {
					try {
						exercise = data;
						exercise.setIsPlayExercise(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			if (!mActivity.isFinishing() && !mActivity.isDestroyed()) {
				Toast.makeText(mActivity, getString(R.string.get_exercise_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The player is resumed here only after first use, matching startPlayback, which shows the
	 * usage images instead.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (!isFirstUse()) {
			videoView.onHostResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		videoView.onHostPause();
	}

	/**
	 * Files with index 2 are encoded again, mirroring the decode in loadBrowserEvent. Positions
	 * are then saved, or reset through saveProgress when the course is finished.
	 */
	@Override
	public void onStop() {
		super.onStop();

		BrowserEvent event = mDelegate.getCurrentEvent();

		if (null != controlBarView && null != event) {
			if (!TextUtils.isEmpty(event.url) && 2 == event.index) {
				if (event.url.endsWith(".mp4")) {
					NDVDecode.encode(event.url);
				} else if (event.url.endsWith(".mp3")) {
					((CourseEventManager) appRuntime.getManager(4))
							.fireEncodeMp3(new File(event.url));
				}
			}
			if (!courseFinished) {
				saveWatchTime(buildProgressKey(event.cover, event.author, event.code, event.key), playProgress);
				saveWatchTime(buildWatchTimeKey(event.cover, event.author, event.code, event.key),
                controlBarView.getHasWatchPosition());
			} else {
				saveProgress(event);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		videoView.onHostDestroy();
	}

	/**
	 * Clearing finishTriggered lets reportWatch report finish again; drag is then set from the
	 * event's selected flag.
	 */
	@Override
	public void notifyCourseFinish(boolean finished) {
		courseFinished = finished;
		finishTriggered = false;

		BrowserEvent event = mDelegate.getCurrentEvent();
		if (event != null && controlBarView != null) {
			controlBarView.setProgressDrag(event.selected);
		}
	}

	@Override
	public void resumeCourse() {
		videoView.resumePlay();
	}

	/**
	 * Resets the player and reloads from the delegate's current event.
	 */
	@Override
	public void refreshView() {
		videoView.resetPlayer();
		loadBrowserEvent();
	}

	/**
	 * Only the resume position is saved here; the watched position is saved in onStop.
	 */
	@Override
	public void pauseCourse() {
		// save current watch time
		BrowserEvent event = mDelegate.getCurrentEvent();
		if (event != null) {
			saveWatchTime(buildProgressKey(event.cover, event.author, event.code, event.key), playProgress);
		}

		videoView.pausePlay();
	}

	/**
	 * Read when the event is already selected or has been watched past 80 percent.
	 */
	@Override
	public boolean hasRead() {
		BrowserEvent event = mDelegate.getCurrentEvent();
		return (event != null && event.selected) || reachedFinishProgress();
	}

	/**
	 * True once a positive total duration has been reported.
	 */
	@Override
	public boolean needCheckRead() {
		return totalDuration > 0;
	}

	@Override
	public int getCurrentPosition() {
		return mDelegate.getCurrentEvent().index;
	}

	/**
	 * Disables the play and drag controls; stop() re-enables them.
	 */
	@Override
	public void reportProgress(String url, int progress, int duration) {
		// notify disabling controls
		setPlayControlsEnabled(false);
	}

	@Override
	public void setSource(String url) {
	}

	/**
	 * Runs only when the position changes. Finish is reported once when the event is past 80
	 * percent and not yet selected; then break exercises are checked against the new position.
	 */
	@Override
	public void reportWatch(String url, int watch, int duration) {
		if (watch != playProgress) {
			playProgress = watch;
			totalDuration = duration;
			BrowserEvent event = mDelegate.getCurrentEvent();
			if (reachedFinishProgress() && event != null && !event.selected && !finishTriggered) {
				FLog.d("VideoPlayFragment", "course finish current time:" + watch);
				finishTriggered = true;
				mDelegate.onCourseFinish();
			}

			checkBreakExercise(watch);
		}
	}

	@Override
	public void start() {
		mDelegate.setFullScreen(needFullScreen(), true);
	}

	/**
	 * Loads exercise data if it is still missing, then re-enables the controls.
	 */
	@Override
	public void stop() {
		BrowserEvent event = mDelegate.getCurrentEvent();
		if (exercise == null && event != null) {
			prepareExercise(event.cover, event.author, event.code, event.key, event.duration);
		}
		setPlayControlsEnabled(true);
	}

	/**
	 * Full screen is switched off with setsystemui false during the drag; onSeekEnd repeats the
	 * call with true.
	 */
	@Override
	public void onSeekStart() {
		videoView.startSeek();

		mDelegate.setFullScreen(false, false);
	}

	@Override
	public void onSeekProgress(int progress) {
		controlBarView.setCurrentTime(TimeUtil.formatTime(progress));
		videoView.updateSeek(progress);
	}

	@Override
	public void onSeekEnd(int progress) {
		videoView.endSeek(progress);

		mDelegate.setFullScreen(false, true);
	}

	@Override
	public void onPlayClick() {
		videoView.togglePlay();
	}

	@Override
	public void onScreenClick() {
		FLog.d("VideoPlayFragment",
				"screen change click,orientation:" + mActivity.getResources().getConfiguration().orientation);
		mDelegate.toggleOrientation();
	}

	@Override
	public void onMenuClick() {
		mDelegate.exitCourse();
	}

	@Override
	public void onWatchPositionChanged(int position) {
		if (videoView != null) {
			videoView.setHasWatchPosition(position);
		}
	}

	@Override
	protected String getFirstUseKey() {
		return "is_first_look_video_v1";
	}

	@Override
	public void seekTo(int progress) {
		controlBarView.setCurrentTime(TimeUtil.formatTime(progress));
		controlBarView.setProgress(progress);
	}

	/**
	 * Uses the duration to set the total time label and the progress bar maximum.
	 */
	@Override
	public void setVolume(int duration) {
		controlBarView.setTotalTime(TimeUtil.formatTime(duration));
		controlBarView.setProgressMax(duration);
	}

	@Override
	public void setRate(int progress) {
		controlBarView.setSecondaryProgress(progress);
	}

	@Override
	public void setPlayState(PlayState state) {
		controlBarView.setPlayBtnState(state);
	}

	/**
	 * If the delegate has an event on its stack, that event is removed and true is returned; one
	 * second later the orientation is toggled unless this fragment's event is an exercise. With no
	 * event, playback exits and false lets the host handle back.
	 */
	@Override
	public boolean onBackPressed() {
		FLog.d("VideoPlayFragment", "onBackPressed");
		BrowserEvent event = mDelegate.popCurrentEvent();
		boolean handled = false;
		if (event != null) {
			handled = true;
			mDelegate.removeEvent(event);
			ThreadPool.getUIHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (currentEvent != null && BrowserEvent.EVENT_COURSE_EXERCISE != currentEvent.index) {
						mDelegate.toggleOrientation();
					}
				}
			}, 1000);
		} else {
			videoView.exitPlay();
		}
		return handled;
	}

	/**
	 * The integer percent must exceed 80: with totalDuration 1000, playProgress 810 gives 81 and
	 * counts, while 805 gives 80 and does not.
	 */
	private boolean reachedFinishProgress() {
		return totalDuration > 0 && playProgress * 100 / totalDuration > 80;
	}

	/**
	 * Skipped while an exercise is already playing. A non-empty id from isBreakTime marks the
	 * exercise as playing, requests full screen and pushes an exercise event with the current
	 * event's key, name and code. With no exercise data the id stays empty.
	 */
	private void checkBreakExercise(int seek) {
		String exerciseId = "";
		if ((null == exercise) || !exercise.getIsPlayExercise()) {
		    if (exercise == null) {
                exerciseId = "";
            } else {
                exerciseId = exercise.isBreakTime(seek);
            }
			if (!TextUtils.isEmpty(exerciseId)) {
				exercise.setIsPlayExercise(true);
				FLog.d("VideoPlayFragment", "get break exercise time:" + seek + " exercise:" + exerciseId);
				mDelegate.setFullScreen(true, true);
				BrowserEvent event = mDelegate.getCurrentEvent();
				if (event != null) {
					mDelegate.pushEvent(new BrowserEvent(BrowserEvent.EVENT_COURSE_EXERCISE, event.key, event.name,
							exerciseId, event.code));
				}
			}
		}
	}

	public static void saveWatchTime(String key, int time) {
		FLog.d("VideoPlayFragment", "save time key:" + key + " value:" + time);
		SharedPrefs.getInstance().putInt(key, time).commit();
	}

	/**
	 * Returns 0 when the key has no stored value.
	 */
	public static int loadWatchTime(String key) {
		int seek = SharedPrefs.getInstance().getInt(key, 0);
		FLog.d("VideoPlayFragment", "load time key:" + key + " time:" + seek);
		return seek;
	}

	/**
	 * Example: prefix P with the fields o, s, m and k gives P|o|s|m|k.
	 */
	public static String buildProgressKey(String org, String site, String mediaId, String key) {
		String prefix = SharedPrefs.getInstance().getDefaultString("nameAndtenant");
		return prefix + "|" + org + "|" + site + "|" + mediaId + "|" + key;
	}

	/**
	 * Same as buildProgressKey, with watchTime appended and no separator, giving for example
	 * P|o|s|m|kwatchTime.
	 */
	public static String buildWatchTimeKey(String org, String site, String mediaId, String key) {
		String prefix = SharedPrefs.getInstance().getDefaultString("nameAndtenant");
		return prefix + "|" + org + "|" + site + "|" + mediaId + "|" + key + "watchTime";
	}

	/**
	 * Progress past 80 percent is stored as 0 so the next play starts over: with totalDuration
	 * 1000, 850 saves 0 and 700 saves 700. The watched position is always reset to 0.
	 */
	private void saveProgress(BrowserEvent event) {
		int time = playProgress;
		if (playProgress > totalDuration * 0.8) {
			time = 0;
		}
		saveWatchTime(buildProgressKey(event.cover, event.author, event.code, event.key), time);
		saveWatchTime(buildWatchTimeKey(event.cover, event.author, event.code, event.key), 0);
	}

	/**
	 * Keeps the control bar layout in step with the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		controlBarView.setOrientation(newConfig.orientation);
	}
}
