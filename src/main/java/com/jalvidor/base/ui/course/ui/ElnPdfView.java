/*
 * A RelativeLayout that shows a PDF with MuPDF, from either a local path or a URL that it
 * downloads first. loadPdf shows a progress button, then opens a local or cached file directly or
 * posts a DownloadTask. Download callbacks are passed through messageHandler, which updates
 * progress and opens filePath when the download finishes. openFile builds a MuPDFCore, sometimes
 * after a password dialog, and showReader swaps in a MuPDFReaderView that reports page changes,
 * taps and drags to the PlayerController. onResume and onPause start and stop a loop that waits
 * for document alerts and shows them as dialogs. destroy releases the bitmaps, the core, the alert
 * task and the download.
 */
package com.jalvidor.base.ui.course.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.artifex.mupdfdemo.AsyncTask;
import com.artifex.mupdfdemo.FilePicker;
import com.artifex.mupdfdemo.Hit;
import com.artifex.mupdfdemo.MuPDFAlert;
import com.artifex.mupdfdemo.MuPDFCore;
import com.artifex.mupdfdemo.MuPDFPageAdapter;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.artifex.mupdfdemo.MuPDFView;
import com.artifex.mupdfdemo.OutlineActivityData;
import com.artifex.mupdfdemo.ReaderView;
import com.artifex.mupdfdemo.ThreadPerTaskExecutor;
import com.jalvidor.base.common.util.Md5Util;
import com.jalvidor.base.service.download.DownloadListener;
import com.jalvidor.base.service.download.DownloadTask;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.lib.ui.widget.ProgressButton;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.luye.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ElnPdfView extends RelativeLayout implements
        FilePicker.FilePickerSupport, DownloadListener {
    Context context = null;
    MuPDFReaderView readerView = null;
    MuPDFCore core = null;
    /**
     * Written by downloadPdf before the download starts and read again when the finish message
     * arrives, so it must not change in between.
     */
    String filePath = "";
    ProgressButton progressButton = null;
    AlertDialog.Builder dialogBuilder = null;
    private DownloadTask downloadTask = null;
    /**
     * Cleared by stopAlertPolling. The background task and the dialog listeners check it, so a
     * paused view neither replies to alerts nor restarts polling.
     */
    boolean alertActive = false;
    PlayerController callback = null;
    private AsyncTask<Void, Void, MuPDFAlert> alertTask = null;
    AlertDialog alertDialog = null;
    /**
     * While false, onInterceptTouchEvent takes every touch, so taps on the progress screen reach
     * onTouchEvent.
     */
    private boolean readerShown = false;

    public ElnPdfView(Context context) {
        super(context);
        this.context = context;
        initDialogBuilder();
    }

    public ElnPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initDialogBuilder();
    }

    public ElnPdfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDialogBuilder();
    }

    private void initDialogBuilder() {
        dialogBuilder = new AlertDialog.Builder(context);
    }

    public void openPath(String path) {
        openFile(new File(path));
    }

    /**
     * The progress button replaces any current content before downloadPdf chooses between opening
     * an existing file and downloading.
     */
    public void loadPdf(String url) {
        showProgress();
        downloadPdf(url);
    }

    /**
     * The previous core is destroyed and cleared first so a failed open never leaves the previous
     * document in place. A password-protected file returns early, and the reader is then shown
     * from the password dialog. A document with zero pages counts as unopenable and sends the
     * error string to the callback.
     */
    public void openFile(File file) {
        if (core != null) {
            core.onDestroy();
        }
        core = null;
        if (canReadFile(file)) {
            filePath = file.getAbsolutePath();
            // Uri.fromFile percent-encodes the path, and decode turns it back into a plain path;
            // for example, a space becomes %20 and then a space again. createCore also assigns the
            // core field itself.
            core = createCore(Uri.decode(Uri.fromFile(file).getEncodedPath()));
            // Here core stays set, so that the password dialog can authenticate against it.
            if (core != null && core.needsPassword()) {
                showPasswordDialog();
                return;
            }
            if (core != null && core.countPages() == 0) {
                core = null;
            }
        }
        if (core == null) {
            if(callback != null){
                callback.setSource(context.getString(R.string.cannot_open_document));
            }
        } else {
            showReader();
        }
    }

    private boolean canReadFile(File file) {
        boolean canRead = false;
        if (file != null) {
            Uri uri = Uri.fromFile(file);
            FLog.d("PdfView","pdf uri:"+uri.toString());
            String error = null;

            // Content URIs are read through once to check that they are accessible
            if (uri.toString().startsWith("content://")) {
                InputStream attachment = null;
                try {
                    attachment = context.getContentResolver().openInputStream(
                            uri);
                    // available() sets the buffer length, so this is a reachability check and not
                    // a full copy. An OutOfMemoryError from a large buffer is caught and reported
                    // like any other error.
                    int len = attachment.available();
                    byte buffer[] = new byte[len];
                    attachment.read(buffer, 0, len);
                } catch (OutOfMemoryError e) {
                    FLog.e("PdfView","Out of memory during buffer reading");
                    error = e.toString();
                } catch (Exception e) {
                    FLog.e("PdfView", e, "Exception reading from stream: ");
                    error = e.toString();
                } finally {
                    if (attachment != null) {
                        try {
                            attachment.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                // The error text goes to the controller through setSource, the same channel that
                // openFile uses for an unopenable document.
                if (error != null) {
                    if (callback != null) {
                        callback.setSource(error);
                    }
                    return false;
                }
            }
            canRead = true;
        }
        return canRead;
    }

    private void downloadPdf(String url) {
        // On a connection other than Wi-Fi the user only gets a toast warning; the download still
        // goes ahead.
        if (!NetworkUtil.isWifiConnected(context)) {
            ToastUtil.showToast(context, getResources().getString(R.string.in_mobile_net_will_cost));
        }
        // The controller may map the URL to a local path. Without a callback, filePath keeps its
        // previous value, and only an empty value falls back to the cache path.
        if(callback != null){
            filePath = callback.resolveUrl(url);
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = getCacheFilePath(url);
        }
        FLog.d("PdfView","download pdf file path:"+filePath);
        File file = new File(filePath);
        // An existing file is taken as complete and opened directly. Otherwise the task writes to
        // filePath and reports back through this listener.
        if (file.exists()) {
            FLog.d("PdfView","file already exists don't download");
            if (callback != null) {
                callback.setTitle(filePath);
            }
            openFile(file);
        } else {
            downloadTask = new DownloadTask(url, filePath, this);
            ThreadPool.post(downloadTask);
        }
    }

    /**
     * The file name is the MD5 of the whole URL, so the same URL always maps to the same cache
     * file, while any change to the query string gives a new file.
     */
    private String getCacheFilePath(String url) {

        return EnvironmentUtils.getExternalCachePath() + File.separator
                + Md5Util.md5(url);
    }

    /**
     * A wrong password opens a fresh dialog through recursion. Cancel only dismisses the dialog,
     * which leaves core set but shows no reader.
     */
    final void showPasswordDialog() {
        final EditText passwordView = new EditText(context);
        passwordView.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
        passwordView.setTransformationMethod(new PasswordTransformationMethod());

        final AlertDialog dialog = dialogBuilder.create();
        dialog.setTitle(R.string.enter_password);
        dialog.setView(passwordView);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.okay),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        if (core.authenticatePassword(passwordView.getText()
                                .toString())) {
                            // After a correct password, a zero-page document clears core without
                            // telling the controller, so nothing is shown.
                            if (core != null && core.countPages() == 0) {
                                core = null;
                            } else {
                                showReader();
                            }
                        } else {
                            showPasswordDialog();
                        }
                    }
                });

        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * The core field is assigned as well as returned. If the constructor throws, the field keeps
     * the null that openFile set and null is returned. OutlineActivityData.set(null) clears the
     * shared outline data.
     */
    private MuPDFCore createCore(String path) {
        MuPDFCore mCore = null;
        try {
            core = new MuPDFCore(context, path);
            OutlineActivityData.set(null);
            mCore = core;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCore;
    }

    public void refreshView() {
        if (readerView != null) {
            readerView.refresh(true);
        }
    }

    /**
     * Returns 0 before a reader exists, the same value as the first page.
     */
    public int getDisplayPage() {
        if (readerView != null) {
            return readerView.getDisplayedViewIndex();
        } else {
            return 0;
        }
    }

    /**
     * The page is clamped to the range 0 to countPages(). With 10 pages, for example, a request
     * for 15 becomes 10 and a request for -3 becomes 0. A page equal to the current one is
     * skipped.
     */
    public void setDisplayPage(int page) {
        if (readerView != null && core != null) {
            if (page != readerView.getDisplayedViewIndex()) {
                if (page < 0) {
                    page = 0;
                } else if (page > core.countPages()) {
                    page = core.countPages();
                }
                readerView.setDisplayedViewIndex(page);
            }
        }
    }

    /**
     * One ProgressButton is reused across loads, and readerShown is cleared so that touches are
     * intercepted again.
     */
    private void showProgress() {
        removeAllViews();
        readerShown = false;
        if (progressButton == null) {
            progressButton = new ProgressButton(context);
        }
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progressButton, params);
    }

    /**
     * A new reader view is built over the current core on each call. The anonymous subclass turns
     * reader events into controller calls: page changes report the position, taps play, and
     * document motion pauses.
     */
    final void showReader() {
        removeAllViews();
        readerView = new MuPDFReaderView(context) {
            @Override
            protected void onMoveToChild(int i) {
                super.onMoveToChild(i);
                if (core != null) {

                    // Each page change resets the zoom to 1 before it reports page i out of
                    // countPages().
                    readerView.setmScale(1);
                    if (callback != null) {
                        callback.updateProgress(i, core.countPages());
                    }
                }
            }

            @Override
            protected void onTapMainDocArea() {
                if (callback != null) {
                    callback.play();
                }
            }

            @Override
            protected void onDocMotion() {
                if (callback != null) {
                    callback.pause();
                }
            }

            @Override
            protected void onHit(Hit item) {

            }
        };
        // The adapter takes this view as its FilePickerSupport, whose performPickFor does nothing.
        readerView.setAdapter(new MuPDFPageAdapter(context, this, core));
        readerShown = true;
        addView(readerView);
        // Jumps to the page the controller holds as its progress, after the adapter is set.
        if (callback != null) {
            readerView.setDisplayedViewIndex(callback.getProgress());
        }
    }

    public void setPdfViewCallback(PlayerController callback) {
        this.callback = callback;
    }

    /**
     * Alerts run only while a document is open. onPause stops in the reverse order: polling first,
     * then the core's alerts.
     */
    public void onResume() {
        if (core != null) {
            core.startAlerts();
            startAlertPolling();
        }
    }

    public void onPause() {
        if (core != null) {
            stopAlertPolling();
            core.stopAlerts();
        }
    }

    /**
     * Each call cancels the previous task and any open dialog before it starts a new wait. Every
     * reply or cancel calls this again, forming a loop that lasts until stopAlertPolling clears
     * alertActive.
     */
    final void startAlertPolling() {
        alertActive = true;

        if (alertTask != null) {
            alertTask.cancel(true);
            alertTask = null;
        }
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        alertTask = new AsyncTask<Void, Void, MuPDFAlert>() {

            @Override
            protected MuPDFAlert doInBackground(Void... arg0) {
                if (!alertActive)
                    return null;

                // A ThreadPerTaskExecutor runs this, so each wait for an alert gets its own
                // thread.
                return core.waitForAlert();
            }

            @Override
            protected void onPostExecute(final MuPDFAlert result) {
                if (result == null)
                    return;
                // pressed maps dialog button slots 1 to 3 to the reply sent to MuPDF, and slots
                // that are not used stay None.
                final MuPDFAlert.ButtonPressed pressed[] = new MuPDFAlert.ButtonPressed[3];
                for (int i = 0; i < 3; i++)
                    pressed[i] = MuPDFAlert.ButtonPressed.None;
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog = null;
                        if (!alertActive)
                            return;
                        // Slot index: BUTTON1 gives 0, BUTTON2 gives 1 and BUTTON3 gives 2. For
                        // example, Cancel in an OkCancel dialog is BUTTON2, so pressed[1], which
                        // is Cancel, is sent.
                        int index = 0;
                        switch (which) {
                            case AlertDialog.BUTTON1:
                                index = 0;
                                break;
                            case AlertDialog.BUTTON2:
                                index = 1;
                                break;
                            case AlertDialog.BUTTON3:
                                index = 2;
                                break;
                        }
                        result.buttonPressed = pressed[index];
                        core.replyToAlert(result);
                        startAlertPolling();
                    }
                };
                alertDialog = dialogBuilder.create();
                alertDialog.setTitle(result.title);
                alertDialog.setMessage(result.message);
                switch (result.iconType) {
                    case Error:
                        break;
                    case Warning:
                        break;
                    case Question:
                        break;
                    case Status:
                        break;
                }
                // The cases fall through. OkCancel adds Cancel and then continues into Ok's
                // button, and YesNoCancel adds Cancel in slot 3 and then Yes and No.
                switch (result.buttonGroupType) {
                    case OkCancel:
                        alertDialog.setButton(AlertDialog.BUTTON2,
                                context.getString(R.string.cancel), listener);
                        pressed[1] = MuPDFAlert.ButtonPressed.Cancel;
                    case Ok:
                        alertDialog.setButton(AlertDialog.BUTTON1,
                                context.getString(R.string.okay), listener);
                        pressed[0] = MuPDFAlert.ButtonPressed.Ok;
                        break;
                    case YesNoCancel:
                        alertDialog.setButton(AlertDialog.BUTTON3,
                                context.getString(R.string.cancel), listener);
                        pressed[2] = MuPDFAlert.ButtonPressed.Cancel;
                    case YesNo:
                        alertDialog.setButton(AlertDialog.BUTTON1,
                                context.getString(R.string.yes), listener);
                        pressed[0] = MuPDFAlert.ButtonPressed.Yes;
                        alertDialog.setButton(AlertDialog.BUTTON2,
                                context.getString(R.string.no), listener);
                        pressed[1] = MuPDFAlert.ButtonPressed.No;
                        break;
                }
                // Dismissing the dialog without a button replies None and resumes polling, so the
                // core still gets an answer while polling is active.
                alertDialog
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                alertDialog = null;
                                if (!alertActive)
                                    return;
                                result.buttonPressed = MuPDFAlert.ButtonPressed.None;
                                core.replyToAlert(result);
                                startAlertPolling();
                            }
                        });
                alertDialog.show();

            }
        };
        alertTask.executeOnExecutor(new ThreadPerTaskExecutor());
    }

    /**
     * alertActive is cleared first, so the cancel listener that alertDialog.cancel() triggers
     * returns without replying or restarting polling.
     */
    private void stopAlertPolling() {
        alertActive = false;
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
        if (alertTask != null) {
            alertTask.cancel(true);
            alertTask = null;
        }
    }

    /**
     * Page bitmaps are released while the core still exists, and then the core is destroyed. After
     * that, the alert task and any running download are cancelled.
     */
    public void destroy() {
        if (readerView != null) {
            readerView.applyToChildren(new ReaderView.ViewMapper() {
                @Override
                public void applyToView(View view) {
                    ((MuPDFView) view).releaseBitmaps();
                }
            });
        }
        if (core != null)
            core.onDestroy();
        if (alertTask != null) {
            alertTask.cancel(true);
            alertTask = null;
        }
        core = null;
        if (downloadTask != null) {
            downloadTask.cancel();
            downloadTask = null;
        }
    }

    @Override
    public void performPickFor(FilePicker picker) {

    }

    /**
     * Integer progress goes to the controller (what 1), long progress goes to the progress button
     * (what 3), and completion (what 2) opens filePath, all on the handler's thread.
     */
    @Override
    public void onDownloadProgress(String url, String path, int progress) {
        Message msg = messageHandler.obtainMessage();
        msg.what = 1;
        msg.obj = progress;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onDownloadProgress(String url, String path, long progress) {
        Message msg = messageHandler.obtainMessage();
        msg.what = 3;
        msg.obj = progress;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onDownloadFinished(String url, String path) {
        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Created with the Looper of the thread that builds the view, so download callbacks from the
     * thread pool run as work on that thread.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (callback != null) {
                        callback.onLoadProgress((Integer) msg.obj);
                    }
                    break;
                case 2:

                    if (callback != null) {
                        callback.setTitle(filePath);
                    }
                    openPath(filePath);
                    break;
                case 3:
                    if (progressButton != null) {
                        long tmp = (Long) msg.obj;
                        progressButton.setProgress((int) tmp);
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !readerShown;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP resumes playback. Returning true consumes every event, and because
        // ACTION_DOWN is consumed, the matching ACTION_UP is delivered.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    FLog.d("PdfView","onTapMainDocArea");
                    callback.play();
                }
        }
        return true;
    }
}
