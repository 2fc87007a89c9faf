/*
 * Wraps each content view in a RelativeLayout under an inflated title bar and exposes numbered
 * slot helpers for the bar's left and right buttons. setContentView(View) must run before any slot
 * helper, because it is what assigns titleBarLayout. The activity also owns a single reusable
 * progress dialog, which it closes when the activity is destroyed.
 */
package com.jalvidor.base.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.luye.R;

/**
 * Activity with a title bar (R.layout.title_layout) above its content.
 * Title bar slots: 0 = the whole bar, 1 = the left button, 2 = the right button.
 * Text-or-drawable modes: 0 = hidden, 1 = text, 2 = drawable.
 */
public abstract class TitlebarActivity extends BaseActivity {

    protected LayoutInflater inflater;
    protected RelativeLayout titleBarLayout;
    protected TextView titleTextView;
    protected View contentView;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the inflater is ready from the earliest point at which
        // setContentView could run.
        inflater = LayoutInflater.from(this);
        super.onCreate(savedInstanceState);
    }

    /** Puts the view below the title bar; rootView is then a RelativeLayout holding both. */
    @Override
    public void setContentView(View view) {
        RelativeLayout root = new RelativeLayout(this);
        // Passing the root with attachToRoot false applies the bar's XML layout params without
        // adding it twice; the explicit addView adds it once.
        titleBarLayout = (RelativeLayout) inflater.inflate(R.layout.title_layout, root, false);
        root.addView(titleBarLayout);
        contentView = view;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This rule needs R.id.title_rl to be the id of the inflated bar; otherwise it matches
        // nothing and the content is drawn over the bar.
        params.addRule(RelativeLayout.BELOW, R.id.title_rl);
        root.addView(contentView, params);
        super.setContentView(root);

        titleTextView = (TextView) titleBarLayout.findViewById(R.id.title);
        // Takes the title from any setTitle call made before this point, since setTitle only
        // reaches titleTextView once it exists.
        titleTextView.setText(getTitle());
        getSlot(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right slot starts hidden until a subclass calls setTitlebarShowTextOrDrawable or
        // setTitlebarDrawable for slot 2.
        setTitlebarShowTextOrDrawable(2, 0);
    }

    /**
     * This path leaves titleBarLayout unset, so the slot helpers need the other setContentView and
     * must not be called after this one.
     */
    public void setContentViewNoTitlebar(int layoutResID) {
        super.setContentView(inflater.inflate(layoutResID, null));
        contentView = rootView;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * Any value other than 1 or 2, including 0, returns the whole bar.
     */
    private View getSlot(int which) {
        if (which == 1) {
            return titleBarLayout.findViewById(R.id.left_btn);
        }
        if (which == 2) {
            return titleBarLayout.findViewById(R.id.title_right_rl);
        }
        return titleBarLayout;
    }

    private TextView getSlotText(int which) {
        // Any value other than 1 selects the right slot's views, so slot 0 also resolves to the
        // right text.
        return (TextView) titleBarLayout.findViewById(which == 1 ? R.id.title_left_tv : R.id.title_right_tv);
    }

    private ImageView getSlotImage(int which) {
        return (ImageView) titleBarLayout.findViewById(which == 1 ? R.id.title_left_iv : R.id.right_btn);
    }

    public void setTitlebarVisibility(int which, int visibility) {
        getSlot(which).setVisibility(visibility);
    }

    /**
     * For example, slot 2 with mode 1 shows the right container and its text and hides its image;
     * mode 0 hides the container as well.
     */
    public void setTitlebarShowTextOrDrawable(int which, int mode) {
        getSlot(which).setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
        getSlotText(which).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        getSlotImage(which).setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    public void setTitlebarText(int which, int resId) {
        setTitlebarText(which, getString(resId));
    }

    public void setTitlebarText(int which, CharSequence text) {
        getSlotText(which).setText(text);
    }

    public void setTitlebarTextColor(int which, int color) {
        getSlotText(which).setTextColor(color);
    }

    public void setTitlebarTextColorStateList(int which, int colorResId) {
        getSlotText(which).setTextColor(getResources().getColorStateList(colorResId));
    }

    /** A drawable of 0 hides the slot; a background of 0 keeps the current one. */
    public void setTitlebarDrawable(int which, int drawableResId, int backgroundResId) {
        if (drawableResId == 0) {
            setTitlebarShowTextOrDrawable(which, 0);
            return;
        }
        setTitlebarShowTextOrDrawable(which, 2);
        getSlotImage(which).setImageResource(drawableResId);
        if (backgroundResId != 0) {
            getSlot(which).setBackgroundResource(backgroundResId);
        }
    }

    /**
     * The wrapped listener fires on an ordinary click, not a long press; passing null removes any
     * handler from the slot.
     */
    public void setTitlebarClickListener(int which, final ViewLongClickListener listener) {
        if (listener == null) {
            getSlot(which).setOnClickListener(null);
            return;
        }
        getSlot(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewLongClick(v);
            }
        });
    }

    public void showContentLayout() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress() {
        showProgress(null);
    }

    public void showProgress(String message) {
        // Showing a dialog on a finishing or destroyed activity would fail on its window token, so
        // the call is skipped.
        if (isFinishing() || destroyed) {
            return;
        }
        if (progressDialog == null) {
            // One non-cancelable dialog is created lazily and reused, so the back key cannot close
            // it and only dismissProgress does.
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        // A call to showProgress() with no message passes null here, which replaces any message
        // left by an earlier call.
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not left attached to a dead
        // activity.
        dismissProgress();
        super.onDestroy();
    }
}
