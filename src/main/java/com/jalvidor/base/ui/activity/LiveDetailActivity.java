/*
 * Shows one live session's details and lets the user join or replay it. The session id comes from
 * the "id" extra or saved state, and loadData asks the StudyApiManager for the detail. The
 * registered observer then gets onLiveDetail and either renders the detail through showLive,
 * closes the screen, or offers a retry. A tap on the play button requests a live URL with the id
 * and the roomUuid that showLive stored. onLiveUrl then opens that URL in WebViewActivity, or
 * explains why it could not with a dialog or toast.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.LiveDetailEn;
import com.jalvidor.base.ui.entity.LiveLabelEn;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.ui.widget.taggroup.TagGroup;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情
 */
public class LiveDetailActivity extends TitlebarActivity implements View.OnClickListener {
    /**
     * Switches between loading, retry and normal content; its retry hook calls loadData again.
     */
    EmptyEmbeddedContainer emptyContainer;
    private StudyApiManager liveManager;
    private long liveId;

    private SimpleDraweeView coverImage;
    //类型的图标
    private ImageView labelIcon;
    //标题
    private TextView nameView;
    //讲授人
    private TextView lecturerView;
    //时间
    private TextView timeView;
    //标签列表
    private TagGroup labelGroup;
    //描述
    private TextView descView;
    Button playButton;

    /**
     * Set from the loaded detail in showLive and sent with the URL request; it stays null until a
     * detail has arrived.
     */
    private String roomUuid;

    /**
     * Holds the most recent auto-dismiss task of the full-staff dialog, so onDestroy can cancel it
     * and run it.
     */
    private Runnable dismissRunnable;

    /**
     * Callers pass the session id here; onResolveIntent reads it back from the "id" extra and
     * falls back to 0 when it is missing.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, LiveDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_detail);
        setTitle(R.string.title_live);
        // The observer is registered before loadData, so the detail callback can reach this
        // screen; onDestroy unregisters it.
        appRuntime.registerObserver(listener);
        liveManager = (StudyApiManager) appRuntime.getManager(3);

        initViews();
        loadData();
    }

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);

        coverImage = (SimpleDraweeView) findViewById(R.id.iv_pic);
        labelIcon = (ImageView) findViewById(R.id.iv_label);
        nameView = (TextView) findViewById(R.id.tv_name);
        lecturerView = (TextView) findViewById(R.id.tv_lecturer);
        timeView = (TextView) findViewById(R.id.tv_time);
        labelGroup = (TagGroup) findViewById(R.id.label_list);
        descView = (TextView) findViewById(R.id.tv_desc);

        playButton = (Button) findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
    }

    /**
     * Fills the views from a loaded detail and sets the play button from the status and type. An
     * unknown type leaves the label icon unchanged, and an unknown status leaves the button as it
     * was.
     */
    final void showLive(LiveDetailEn data) {
        roomUuid = data.getRoom_uuid();
        emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
        coverImage.setImageURI(Uri.parse(data.getImg()));
        String type = data.getType();
        if ("meeting".equals(type)) {
            labelIcon.setImageResource(R.drawable.icon_meeting);
        } else if ("open".equals(type)) {
            labelIcon.setImageResource(R.drawable.icon_public_class);
        } else if ("live".equals(type)) {
            labelIcon.setImageResource(R.drawable.icon_class);
        }
        nameView.setText(data.getName());
        lecturerView.setText(data.getLecture());
        List<LiveLabelEn> labels = data.getLabels();
        // With no labels, both the label heading and the tag group are hidden rather than left
        // empty.
        if (labels == null || labels.isEmpty()) {
            findViewById(R.id.tv_title_label).setVisibility(View.GONE);
            labelGroup.setVisibility(View.GONE);
        } else {
            int size = labels.size();
            List<String> arys = new ArrayList<String>(size);
            for (int i = 0; i < size; i++) {
                LiveLabelEn en = labels.get(i);
                // Null entries are skipped, so the tag list can be shorter than the label list.
                if (en == null)
                    continue;
                arys.add(en.getName());
            }
            labelGroup.setTags(arys);
        }
        descView.setText(data.getDescription());
        timeView.setText(data.getTimeStr());

        String status = data.getStatus();
        if ("not_start".equals(status)) {
            playButton.setEnabled(false);
            if ("open".equals(type)) {
                int remainCnt = data.getRest_count();
                String curStatus = getString(R.string.live_not_start);
                // The seat count both picks the plural form and fills it in, so 1 and 5 seats can
                // read differently.
                playButton.setText(curStatus + getResources().getQuantityString(R.plurals.live_rest_seat, remainCnt, remainCnt));
            } else {
                playButton.setText(getString(R.string.live_not_start));
            }
        } else if ("on_live".equals(status)) {//直播
            if ("open".equals(type)) {
                int remainCnt = data.getRest_count();
                // An open class stays joinable while seats remain or the user has already studied
                // it. Example: 0 seats and no study takes the else branch, which shows the no-seat
                // text.
                if (remainCnt > 0||data.isHas_study()) {//按钮上显示剩余座位数
                    playButton.setEnabled(true);
                    String curStatus = getString(R.string.live_on);
                    playButton.setText(curStatus + getResources().getQuantityString(R.plurals.live_rest_seat, remainCnt, remainCnt));
                } else {//按钮上显示无座位
                    // Once set, onClick only shows the no-seat toast instead of requesting a URL,
                    // even though the button stays enabled.
                    seatFull=true;
                    playButton.setBackgroundResource(R.drawable.btn_orange_big_pressed);
                    playButton.setEnabled(true);
                    playButton.setText(R.string.live_not_seat);
                }

            } else {
                playButton.setEnabled(true);
                playButton.setText(getString(R.string.live_on));
            }
        } else if ("over".equals(status)) {//回放
            String playbackTime=data.getTimeStr();
            String playbackStatus=playbackTime+"("+getString(R.string.over)+")";
            SpannableString playbackSp = new SpannableString(playbackStatus);
            ForegroundColorSpan playbackColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_a));
            // The span runs from 0 to the length of the time text. Example: time "T" shows "T(" +
            // over text + ")" with only "T" coloured.
            playbackSp.setSpan(playbackColorSpan, 0, playbackTime.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeView.setText(playbackSp);

            // An ended open class can be replayed only by users who studied it; every other ended
            // session gets a playback button.
            if("open".equals(type)&&!data.isHas_study()){//“按钮显示已结束，置灰不可点击”
                playButton.setEnabled(false);
                playButton.setText(R.string.over);
            }else{
                playButton.setEnabled(true);
                playButton.setText(R.string.live_playback);
            }

        }
    }

    final void loadData() {
        liveManager.loadLiveDetail(liveId);
    }

    private StudyApiResponseObserver listener = new StudyApiResponseObserver() {
        @Override
        public void onLiveDetail(boolean success, ApiResult<LiveDetailEn> result) {
            LiveDetailEn data = result.data;
            // A failed call or missing data counts as failure. Code 400 closes the screen, and any
            // other failure shows the retry state.
            if (!success || data == null) {
                if (result.code == 400) {
                    finish();
                } else {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            } else {
                showLive(data);
            }
        }

        @Override
        public void onLiveUrl(boolean success, ApiResult<String> result) {
            String url = result.data;
            String msg = result.message;
            if (success) {
                // A URL opens only when it is non-empty and the message is "success" in any letter
                // case. Other messages map to specific tips, and an unknown one gets a generic
                // error tip. A call with success false shows nothing.
                if (!TextUtils.isEmpty(url) && "success".equalsIgnoreCase(msg)) {
                    WebViewActivity.start(LiveDetailActivity.this, url, getString(R.string.title_live));
                } else {
                    if ("full_staff".equalsIgnoreCase(msg)) {
                        final MessageDialog dialog = MessageDialog.showCancelable(LiveDetailActivity.this, null, getString(R.string.tip_live_full_staff), null, null);
                        dialog.show();
                        // The dialog closes itself after 3000 ms on the UI handler; the task is
                        // kept in a field so onDestroy can remove it.
                        dismissRunnable = new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        };
                        ThreadPool.getUIHandler().postDelayed(dismissRunnable, 3000);
                    } else if ("not_start".equalsIgnoreCase(msg)) {
                        ToastUtil.showToast(LiveDetailActivity.this, getString(R.string.tip_live_not_start));
                    } else if ("over".equalsIgnoreCase(msg)) {
                        ToastUtil.showToast(LiveDetailActivity.this, getString(R.string.tip_live_over));
                    }else{
                        ToastUtil.showToast(LiveDetailActivity.this, getString(R.string.tip_live_error));

                    }

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering first stops later API callbacks from reaching this listener while the
        // screen is torn down.
        appRuntime.unregisterObserver(listener);
        // A pending dismiss runs now, while the dialog's window is still attached.
        if (dismissRunnable != null) {
            ThreadPool.getUIHandler().removeCallbacks(dismissRunnable);
            dismissRunnable.run();
        }
        super.onDestroy();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives 0L, which loadData then sends to loadLiveDetail unchanged.
            this.liveId = intent.getLongExtra("id", 0L);
        }
    }

    @Override
    protected void onSaveData(Bundle outState) {
        // Uses the same "id" key as start, so the session id survives the activity being
        // recreated.
        outState.putLong("id", liveId);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        liveId = savedInstanceState.getLong("id");

    }

    private boolean seatFull=false;
    @Override
    public void onClick(View v) {
        // The no-seat case is decided by showLive's seatFull flag, not by the button's enabled
        // state.
        if(seatFull){
            ToastUtil.showToast(LiveDetailActivity.this,R.string.live_not_seat);
        }else{
            liveManager.loadLiveUrl(liveId, roomUuid);
            // The listener is removed for 5000 ms and then restored, so repeated taps in that
            // window send no duplicate URL requests.
            playButton.setOnClickListener(null);
            ThreadPool.getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playButton.setOnClickListener(LiveDetailActivity.this);
                }
            }, 5000);
        }
    }
}
