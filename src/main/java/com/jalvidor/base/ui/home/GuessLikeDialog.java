/*
 * Full-width dialog pinned to the bottom of the screen, showing two course cards through a
 * CourseItemGroup. Showing the dialog, or tapping the change button, calls reportShownCourses.
 * That method asks the study API manager to load suggestions into the courses list, and does so at
 * most once until setData runs. setData copies successful results into the list, clears the
 * dataLoaded guard and rebinds the cards. setData needs onCreate to have run first, because
 * likeGrid is created there.
 */
package com.jalvidor.base.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.ui.entity.OptionalCourseEn;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class GuessLikeDialog extends Dialog {

    private Context context = null;
    private CourseItemGroup likeGrid = null;
    private List<OptionalCourseEn> courses = null;
    private boolean dataLoaded;

    public GuessLikeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The same list instance is kept for the dialog's whole life; setData refills it, and it
        // is passed to loadGuessYouLike.
        this.courses = new ArrayList<OptionalCourseEn>();
    }

    public GuessLikeDialog(final Context context) {
        this(context, R.style.guess_like_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_guess_like, null);

        setContentView(view);
        configureWindow();

        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);


        // A count of 2 selects the guess-like card ids in CourseItemGroup, which also shuffles the
        // courses before binding them.
        likeGrid = new CourseItemGroup(view, 2);

        View refreshView = view.findViewById(R.id.gul_change_btn);
        refreshView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                reportShownCourses();
            }
        });
    }

    private void configureWindow() {
        Window dialogWindow = this.getWindow();
        // Runs after setContentView: width matches the parent, height wraps the content, and
        // gravity pins the dialog to the bottom.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    final void reportShownCourses() {
        // Further calls are ignored until setData clears the flag, which limits the dialog to one
        // outstanding request.
        if (dataLoaded) {
            return;
        }
        // The flag is set before the lookup, so a missing runtime or manager also blocks retries
        // until setData runs.
        dataLoaded = true;
        ElnRuntime runtime = (ElnRuntime) BaseApplication.getInstance().getAppRuntime();
        if (runtime != null) {
            StudyApiManager manager = (StudyApiManager) runtime.getManager(3);

            if (manager != null) {
                manager.loadGuessYouLike(this.courses);
            }
        }
    }

    public void setData(boolean success, List<OptionalCourseEn> courses) {
        if (success && courses != null) {
            // Both branches clear the flag so the next show or refresh can request again; after a
            // failure, the previous courses are rebound unchanged.
            dataLoaded = false;
            this.courses.clear();
            this.courses.addAll(courses);
        } else {
            dataLoaded = false;
        }

        likeGrid.bindCourses(this.courses);
    }

    @Override
    public void show() {
        super.show();
        // Requests suggestions each time the dialog appears, unless an earlier request is still
        // unanswered.
        reportShownCourses();
    }
}
