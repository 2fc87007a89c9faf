/*
 * Shows a PDF courseware in an ElnPdfView, moved through its pages by a page control bar. For a
 * local file, openEvent asks CourseEventManager to decode event.file. onDecodeResult opens the
 * file only when the result is for that same file, and encodeBack asks for encoding again on
 * destroy or before another node opens. For an online node the view loads event.url and resolveUrl
 * gives its cache path. updateProgress saves the page under the node's cache key and getProgress
 * returns it; reaching the last page reads the node once.
 */
package com.jalvidor.base.ui.fragment.browser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.CourseEventManager;
import com.jalvidor.base.ui.course.entity.BrowserEvent;
import com.jalvidor.base.ui.course.ui.ElnPdfView;
import com.jalvidor.base.ui.course.ui.PdfControlCallback;
import com.jalvidor.base.ui.course.ui.PdfViewControlBarView;
import com.jalvidor.base.ui.course.ui.PlayerController;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.io.File;

/**
 * A PDF courseware. A downloaded file is decoded before it is shown and encoded again when the
 * fragment goes; an online one is fetched into the cache under the node's key. The page read last
 * is kept per key; reaching the last page reads the node.
 */
public class PdfFragment extends BaseBrowserFragment<BrowserDelegate> implements PlayerController, PdfControlCallback {

    private ElnPdfView pdfView;
    private PdfViewControlBarView controlBar;
    private BrowserEvent event;
    private boolean mHasRead;
    /**
     * True from a matching decode result until its encode result; encodeBack asks for encoding
     * only while it is set.
     */
    private boolean decoded;

    /** Key of a course node's PDF for this user. */
    public static String buildKey(Context context, long courseId, int chapterNodeId) {
        // For person 7, course 12 and chapter node 3 the key is "7_12_3".
        return UserInfo.getInstance(context).getPersonId() + "_" + courseId + "_" + chapterNodeId;
    }

    /** Key of a notice's PDF. */
    public static String getPdfKey(String nodeId) {
        return "pdf_" + nodeId;
    }

    private static File cacheDir() {
        File dir = new File(BaseApplication.getInstance().getCacheDir(), "pdf");
        // The result of mkdirs is not checked; a directory that already exists is fine, and every
        // cache path below passes through here.
        dir.mkdirs();
        return dir;
    }

    public static File encodedFile(String key) {
        return new File(cacheDir(), key + ".ndv");
    }

    public static File decodedFile(String key) {
        return new File(cacheDir(), key + ".pdf");
    }

    /** Marks a cached copy (0 encoded, 1 decoded) as in use, so cache cleaning keeps it. */
    public static void preloadFile(File file, int type) {
        // Only changes the time stamp of a file that exists; a missing file is left as is.
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }

    public static int getLastPage(String key) {
        // Returns page 0 when nothing was saved for the key.
        return SharedPrefs.getInstance().getInt("pdf_page_" + key, 0);
    }

    public static void saveLastPage(String key, int page) {
        // commit writes synchronously, and updateProgress calls this on every page change.
        SharedPrefs.getInstance().putInt("pdf_page_" + key, page).commit();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pdfView = new ElnPdfView(mActivity);
        pdfView.setPdfViewCallback(this);
        openEvent();
        return pdfView;
    }

    @Override
    protected View onCreateControlBarView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        controlBar = new PdfViewControlBarView(mActivity);
        controlBar.setIPdfViewControlCallback(this);
        return controlBar;
    }

    private void openEvent() {
        event = mDelegate.getCurrentEvent();
        if (event == null) {
            return;
        }
        setTitle((CharSequence) event.name);
        // The read state here comes from event.selected, not from a status field.
        mHasRead = event.selected;
        // A local file goes through decoding and opens later in onDecodeResult; otherwise the view
        // loads the URL straight away.
        if (event.file != null) {
            ((CourseEventManager) appRuntime.getManager(4)).fireDecodePdf(event.file);
        } else {
            pdfView.loadPdf(event.url);
        }
    }

    /** As for media: result 1 or 2 is decoded, 0 means the file is missing. */
    public void onDecodeResult(ApiResult<File> result) {
        // Results for another file, or arriving with no event, are dropped.
        if (event == null || result.data == null || !result.data.equals(event.file)) {
            return;
        }
        // Results 1 and 2 both open the file, 0 shows a toast, and any other value does nothing.
        if (result.time == 1 || result.time == 2) {
            decoded = true;
            pdfView.openFile(result.data);
        } else if (result.time == 0) {
            ToastUtil.showToast(mActivity, R.string.file_not_exist);
        }
    }

    public void onEncodeResult(ApiResult<File> result) {
        if (event != null && result.data != null && result.data.equals(event.file)) {
            // A later encodeBack skips the file once its encode result has come back.
            decoded = false;
        }
    }

    private void encodeBack() {
        if (decoded && event != null && event.file != null) {
            ((CourseEventManager) appRuntime.getManager(4)).fireEncodePdf(event.file);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pdfView.onResume();
    }

    @Override
    public void onPause() {
        pdfView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Encoding is asked for before the view is destroyed, while event still names the file.
        encodeBack();
        pdfView.destroy();
        super.onDestroy();
    }

    @Override
    public String resolveUrl(String originUrl) {
        // With no cache key the name comes from the URL's hash code, so the same URL always maps
        // to the same cache file.
        return decodedFile(event.cacheKey != null ? event.cacheKey : String.valueOf(originUrl.hashCode())).getAbsolutePath();
    }

    @Override
    public void updateProgress(int page, int maxPage) {
        controlBar.setTotalPage(maxPage);
        // The page comes zero-based from the view; the bar shows it one-based, while the saved
        // value stays zero-based.
        controlBar.setCurrentPage(page + 1);
        if (event != null && event.cacheKey != null) {
            saveLastPage(event.cacheKey, page);
        }
        // With 10 pages, page 9 reads the node; a maxPage of 0 never does.
        if (!mHasRead && maxPage > 0 && page >= maxPage - 1) {
            mHasRead = true;
            mDelegate.onCourseFinish();
        }
    }

    @Override
    public int getProgress() {
        return event == null || event.cacheKey == null ? 0 : getLastPage(event.cacheKey);
    }

    @Override
    public void onLoadProgress(int percent) {
    }

    /** The reader reports its file path as title; the node name stays. */
    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setSource(String message) {
        ToastUtil.showToast(mActivity, message);
    }

    @Override
    public void play() {
        mDelegate.setFullScreen(needFullScreen(), true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void onPrevPage() {
        // Going back stops at 0; going forward leaves the upper limit to the view.
        pdfView.setDisplayPage(Math.max(0, pdfView.getDisplayPage() - 1));
    }

    @Override
    public void onNextPage() {
        pdfView.setDisplayPage(pdfView.getDisplayPage() + 1);
    }

    @Override
    public void onPageChanged(int pageIndex) {
        pdfView.setDisplayPage(pageIndex);
    }

    @Override
    public void onSeekStart() {
    }

    @Override
    public void onSeekEnd(int pageIndex) {
        pdfView.setDisplayPage(pageIndex);
    }

    @Override
    public boolean hasRead() {
        return mHasRead;
    }

    @Override
    public void pauseCourse() {
    }

    @Override
    public void resumeCourse() {
    }

    @Override
    public void refreshView() {
        // The old node's file is encoded again before openEvent replaces event.
        encodeBack();
        openEvent();
    }

    @Override
    public void notifyCourseFinish(boolean status) {
        mHasRead = true;
    }
}
