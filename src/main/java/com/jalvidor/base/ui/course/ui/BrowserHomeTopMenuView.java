/*
 * A LinearLayout that inflates a top menu with a restart label and a close icon, and passes taps
 * on them to a PlayerEventListener set through setBrowserTopMenuCallback. When it is built with a
 * FragmentActivity context, it also adds a CourseChapterFragment into the layout's fl_menu_layout
 * container. refreshChapters passes refresh requests on to that fragment. Until a callback is set,
 * taps are ignored.
 */
package com.jalvidor.base.ui.course.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvidor.base.ui.fragment.CourseChapterFragment;
import com.jalvidor.luye.R;

public class BrowserHomeTopMenuView extends LinearLayout implements View.OnClickListener{
    private TextView restartView;
    private ImageView closeView;
    /**
     * Stays null when the context is not a FragmentActivity, and refreshChapters then does
     * nothing.
     */
    private CourseChapterFragment chapterFragment;


    public BrowserHomeTopMenuView(Context context) {
        super(context);
        initView(context);
    }

    public BrowserHomeTopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BrowserHomeTopMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children directly to it, so
        // findViewById on v finds them.
        View v=layoutInflater.inflate(R.layout.browser_home_top_menu, this);
        restartView = (TextView) v.findViewById(R.id.tv_restart);
        closeView = (ImageView) v.findViewById(R.id.iv_close_menu);
        restartView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // Every constructor runs this, so each instance adds its own fragment.
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, but the add may be lost if the activity is later restored.
        if (context instanceof FragmentActivity){
            chapterFragment = new CourseChapterFragment();
            FragmentTransaction transaction = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_menu_layout,chapterFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        // Identity comparison against the two inflated children picks the action, and a null
        // callback drops the tap.
        if (v == restartView){
            if (callback != null){
                callback.openFirstNode();
            }
        }else if (v == closeView){
            if (callback != null){
                callback.closeTopMenu();
            }
        }
    }
    private PlayerEventListener callback = null;
    public void setBrowserTopMenuCallback(PlayerEventListener callback){
        this.callback = callback;
    }
    public void refreshChapters(){
        if (chapterFragment != null){
            chapterFragment.refresh();
        }
    }
}
