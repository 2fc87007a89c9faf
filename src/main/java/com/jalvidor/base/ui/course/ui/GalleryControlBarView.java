/*
 * Inflates a display-only control bar with a seek bar, a text label, a menu button and a
 * full-screen toggle, and forwards the two button taps to a ControlBarListener. The owner drives
 * everything else: it pushes label text, seek range and progress through the setters, and swaps
 * the toggle icon with updateZoomIcon when orientation changes. The listener is optional, and taps
 * are ignored until setControlBarCallback supplies one.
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

public class GalleryControlBarView extends RelativeLayout implements View.OnClickListener {
    private SeekBar seekBar;
    private TextView infoText;
    private ImageView switchScreenView;

    /**
     * Null until setControlBarCallback is called; every forward checks for null, so passing null
     * silences both buttons.
     */
    private ControlBarListener controlBarCallback;

    public GalleryControlBarView(Context context) {
        super(context);
        initView(context);
    }

    public GalleryControlBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GalleryControlBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.browser_control_bar_gallery, this);

        seekBar = (SeekBar) view.findViewById(R.id.control_seek_bar);
        // Consuming every touch stops the user from dragging the thumb; the bar moves only through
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

        // Makes the bar itself clickable, so taps on its empty areas stop here instead of reaching
        // views behind it; onClick has no case for its id and does nothing with them.
        setOnClickListener(this);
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

    public void updateZoomIcon(int orientation) {
        // Landscape shows the shrink icon; every other value, including portrait and undefined,
        // shows the enlarge icon.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenView.setImageResource(R.drawable.control_bar_zoom_small_selector);
        } else {
            switchScreenView.setImageResource(R.drawable.control_bar_zoom_large_selector);
        }
    }

    public void setControlBarCallback(ControlBarListener listener) {
        this.controlBarCallback = listener;
    }
}
