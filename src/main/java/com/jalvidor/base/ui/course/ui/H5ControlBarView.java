/*
 * Inflates a display-only control bar for HTML content with a seek bar, a label, and menu,
 * full-screen, refresh and show/hide buttons, and forwards each button tap to an
 * H5ControlBarListener. Tapping the show/hide button only notifies onShowBar; the bar is hidden or
 * shown when the owner calls setBarVisible, which also swaps that button's icon. The full-screen
 * icon follows the orientation read at construction, and afterwards changes only when the owner
 * calls updateZoomIcon.
 */
package com.jalvidor.base.ui.course.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvidor.luye.R;

public class H5ControlBarView extends RelativeLayout implements View.OnClickListener {
    private SeekBar seekBar;
    private TextView infoText;
    private ImageView showButton;
    private ImageView switchScreenView;
    private View controlLayout;

    /**
     * Optional; each forward checks for null, so taps do nothing until setControlBarCallback is
     * called.
     */
    private H5ControlBarListener controlBarCallback;

    // 2: 控制栏显示, 1: 控制栏隐藏
    private int barState;

    public H5ControlBarView(Context context) {
        super(context);
        initView(context);
    }

    public H5ControlBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public H5ControlBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.browser_control_bar_h5, this);
        controlLayout = view.findViewById(R.id.layout_control);

        seekBar = (SeekBar) view.findViewById(R.id.control_seek_bar);
        // Consuming every touch makes the seek bar display-only; it moves only through
        // setSeekBarProgress.
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        infoText = (TextView) view.findViewById(R.id.control_txt);
        ImageView menuView = (ImageView) view.findViewById(R.id.control_menu);
        menuView.setOnClickListener(this);

        switchScreenView = (ImageView) view.findViewById(R.id.control_switch_screen);
        switchScreenView.setOnClickListener(this);
        // Sets the full-screen icon from the configuration at inflate time, so it is correct
        // before the first updateZoomIcon call.
        updateOrientation();

        ImageView refreshView = (ImageView) view.findViewById(R.id.control_refresh);
        refreshView.setOnClickListener(this);

        showButton = (ImageView) view.findViewById(R.id.control_show);
        // Starts as 2, the shown state, without touching the layout's visibility.
        barState = 2;
        showButton.setOnClickListener(this);

        // Makes the whole bar clickable, so taps on its empty areas are consumed here; onClick has
        // no case for its id.
        setOnClickListener(this);
    }

    private void updateOrientation() {
        updateZoomIcon(this.getResources().getConfiguration().orientation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_menu:
                if (controlBarCallback != null) {
                    controlBarCallback.onMenuClick();
                }
                break;
            case R.id.control_switch_screen:
                if (controlBarCallback != null) {
                    controlBarCallback.onFullScreenClick();
                }
                break;
            // Only reports the tap; the bar's visibility changes when the listener calls
            // setBarVisible.
            case R.id.control_show:
                if (controlBarCallback != null) {
                    controlBarCallback.onShowBar();
                }
                break;
            case R.id.control_refresh:
                if (controlBarCallback != null) {
                    controlBarCallback.onRefreshClick();
                }
                break;
        }
    }

    public void setText(CharSequence text) {
        infoText.setText(text);
    }

    public CharSequence getText() {
        return infoText.getText();
    }

    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
    }

    public int getSeekBarMax() {
        return seekBar.getMax();
    }

    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getSeekBarProgress() {
        return seekBar.getProgress();
    }

    /**
     * GONE takes the control layout out of layout passes entirely, and the show button gets a
     * different icon in each state so it reflects the current one.
     */
    public void setBarVisible(boolean visible) {
        if (visible) {
            barState = 2;
            controlLayout.setVisibility(View.VISIBLE);
            showButton.setImageResource(R.drawable.control_bar_hide_down_selector);
        } else {
            barState = 1;
            controlLayout.setVisibility(View.GONE);
            showButton.setImageResource(R.drawable.control_bar_hide_up_selector);
        }
    }

    public void updateZoomIcon(int orientation) {
        // Landscape gets the shrink icon; portrait and any other value get the enlarge icon.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenView.setImageResource(R.drawable.control_bar_zoom_small_selector);
        } else {
            switchScreenView.setImageResource(R.drawable.control_bar_zoom_large_selector);
        }
    }

    /**
     * Returns the inner layout that setBarVisible hides and shows, not this view.
     */
    public View getControlBarView() {
        return controlLayout;
    }

    public void setControlBarCallback(H5ControlBarListener listener) {
        this.controlBarCallback = listener;
    }
}
