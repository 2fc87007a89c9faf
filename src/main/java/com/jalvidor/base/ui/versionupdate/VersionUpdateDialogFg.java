/*
 * Non-cancelable dialog that offers a new version, built from a VersionEn passed in the arguments.
 * It registers with VersionUpdateObserverManager in onCreate and unregisters in onDestroy, so
 * onProgress and onReset reach it only while it is alive. The buttons start, cancel or install the
 * UpdateService download, and progress switches the layout into its updating state. The host
 * activity must implement VersionUpdateInterface, which is told about every dismiss.
 */
package com.jalvidor.base.ui.versionupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvidor.base.ui.fragment.DialogFragment;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

/**
 * Dialog that offers a new app version and shows the download progress.
 * Use the {@link VersionUpdateDialogFg#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VersionUpdateDialogFg extends DialogFragment implements View.OnClickListener, VersionUpdateListener {

    /**
     * Host activity stored in onAttach, used for toasts and for starting UpdateService.
     */
    Context context;
    TextView titleView, contentView, positiveButton, negativeButton, backgroundView, progressText, installButton;
    View progressContainer;
    ProgressBar progressBar;
    /**
     * Read in onCreate; bindContent, setViewState and onClick dereference it, so newInstance needs
     * a non-null argument.
     */
    VersionEn version;
    /**
     * Set in onAttach; dismiss notifies it when it is non-null.
     */
    VersionUpdateInterface callback;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment VersionUpdateDialogFg.
     */
    public static VersionUpdateDialogFg newInstance(VersionEn param1) {
        VersionUpdateDialogFg fragment = new VersionUpdateDialogFg();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putParcelable("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            version = getArguments().getParcelable("param1");
        }
        setStyle(1, R.style.update_dlg);
        // Back presses and outside touches do nothing, so only the buttons and onProgress close
        // the dialog.
        setCancelable(false);

        // Paired with removeListener in onDestroy, so the shared set never keeps a destroyed
        // fragment.
        VersionUpdateObserverManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        VersionUpdateObserverManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_versionupdatedialogfg, container, false);
        bindViews(v);
        return v;
    }

    void bindViews(View v) {
        progressContainer = v.findViewById(R.id.versiondialog_progresscontain);
        titleView = (TextView) v.findViewById(R.id.versiondialog_title);
        contentView = (TextView) v.findViewById(R.id.versiondialog_content);
        positiveButton = (TextView) v.findViewById(R.id.versiondialog_positive);
        negativeButton = (TextView) v.findViewById(R.id.versiondialog_negative);
        progressBar = (ProgressBar) v.findViewById(R.id.versiondialog_progress);
        backgroundView = (TextView) v.findViewById(R.id.versiondialog_bkground);
        progressText = (TextView) v.findViewById(R.id.versiondialog_progresstext);
        installButton = (TextView) v.findViewById(R.id.versiondialog_install);

        // Runs before bindContent, so the dialog always opens in the normal layout.
        setViewState(VIEW_STATE_NORMAL);

        // The title is sized to the screen width minus dip2px(60).
        int width = EnvironmentUtils.getScreenWidth() - EnvironmentUtils.dip2px(60.0F);
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        params.width = width;
        titleView.setLayoutParams(params);

        bindContent();
    }

    void bindContent() {
        // need_update marks a mandatory update; it also decides what cancel and a finished
        // download do.
        if (version.need_update){
            titleView.setText(R.string.check_new_update);
        } else {
            titleView.setText(R.string.check_new_if_update);
        }

        contentView.setText(version.description);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    static final int VIEW_STATE_NORMAL = 1;
    static final int VIEW_STATE_UPDATING = 2;
    void setViewState(int state) {
        switch (state) {
            case VIEW_STATE_NORMAL:
                installButton.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
                backgroundView.setVisibility(View.GONE);
                positiveButton.setText(R.string.update_right_now);
                positiveButton.setVisibility(View.VISIBLE);
                break;
            case VIEW_STATE_UPDATING:
                installButton.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                // onProgress calls this before setting its own value, so this reset is overwritten
                // in the same run.
                progressBar.setProgress(0);
                positiveButton.setVisibility(View.GONE);
                // Only optional updates get the background button, so a mandatory download keeps
                // the dialog on screen.
                if (!version.need_update){
                    backgroundView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        try {
            callback = (VersionUpdateInterface) activity;
        } catch (ClassCastException e) {
            // The activity's toString is put in the message so the missing interface is easy to
            // trace.
            throw new ClassCastException(activity.toString()
                    + " must implement VersionUpdateInterface");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.versiondialog_negative:
                // The download is cancelled before the dialog closes; for a mandatory update the
                // activity also finishes, so the old version can't be used.
                UpdateService.cancelDownload(getActivity());

                dismiss();
                if (version.need_update){
                    ToastUtil.showLongToast(context, context.getString(R.string.need_newest_to_use));
                    getActivity().finish();
                }
                break;
            case R.id.versiondialog_positive:
                // The progress layout appears before the download is requested.
                setViewState(VIEW_STATE_UPDATING);
                UpdateService.startDownload(context, version.url);
                break;
            case R.id.versiondialog_bkground:
                dismiss();
                break;
            case R.id.versiondialog_install:
                UpdateService.installFromUrl(context, version.url);
                break;
        }
    }

    @Override
    public void onProgress(final int progress) {
        // May be called from a non-UI thread, so all view changes are posted to the activity's UI
        // thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setViewState(VIEW_STATE_UPDATING);
                // At 100, a mandatory update shows the install button and an optional one closes
                // the dialog.
                if (progress == 100){
                    if (version.need_update){
                        installButton.setVisibility(View.VISIBLE);
                    } else {
                        dismiss();
                    }
                }
                progressText.setText(progress + "%");
                progressBar.setProgress(progress);
            }
        });
    }

    @Override
    public void dismiss() {
        // Every dismiss path, including the buttons and a finished download, tells the host.
        super.dismiss();
        if (callback != null){
            callback.onDismiss();
        }
    }

    @Override
    public void onReset() {
        // Puts the update button and description back in place of the progress layout.
        setViewState(VIEW_STATE_NORMAL);
    }
}
