/*
 * Displays a notice PDF and remembers the page the reader reached. start packs the name, URL and
 * node id into the intent, and onCreate reads them and derives pdfKey from the node id. initViews
 * then hands the URL to ElnPdfView, with this activity registered as its PlayerController
 * callback. Through that callback the view asks getProgress for the page to resume at and
 * resolveUrl for a local cache file, and reports page changes to updateProgress, which keeps
 * currentPage. onStop stores currentPage under pdfKey, and the lifecycle hooks pass start, stop,
 * configuration change and destroy on to the view.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.util.Md5Util;
import com.jalvidor.base.ui.course.ui.ElnPdfView;
import com.jalvidor.base.ui.course.ui.PlayerController;
import com.jalvidor.base.ui.fragment.browser.PdfFragment;
import com.jalvidor.lib.base.BaseApplication;
import com.jalvidor.lib.util.sdCard.StorageUtil;
import com.jalvidor.luye.R;

import java.io.File;

/**
 * 公告PDF查看
 */
public class PdfNoticeActivity extends TitlebarActivity implements PlayerController, View.OnClickListener {

    private static final String EXTRA_NOTICE_PDF_NAME = "EXTRA_NOTICE_PDF_NAME";   //公告PDF的名字
    private static final String EXTRA_NOTICE_PDF_URL = "EXTRA_NOTICE_PDF_URL";     //公告PDF的URL
    private static final String EXTRA_NOTICE_PDF_NODE_ID = "EXTRA_NOTICE_PDF_NODE_ID"; //公告PDF的ID

    private ElnPdfView pdfView = null;
    private RelativeLayout titleLayout = null;
    private ImageView leftButton = null;
    private TextView titleView = null;
    private TextView rightTitleView = null;

    private String pdfUrl = null;//pdf的URL
    private String nodeId = null;//pdf的nodeId
    private String noticeName = null;
    private int currentPage = 0;
    /**
     * Used as the saved-page key only when there is no intent; otherwise onCreate replaces it with
     * the key built from the node id.
     */
    private String pdfKey = "noticePdf";

    /**
     * 公告PDF启动
     * @param context 启动Activity
     * @param noticeName 公告PDF的名字
     * @param url 公告PDF的URL
     * @param nodeId 公告PDF的ID
     */
    public static void start(Activity context, String noticeName, String url, String nodeId) {
        Intent intent = new Intent();
        intent.setClass(context, PdfNoticeActivity.class);
        intent.putExtra(PdfNoticeActivity.EXTRA_NOTICE_PDF_NAME, noticeName);
        intent.putExtra(PdfNoticeActivity.EXTRA_NOTICE_PDF_URL, url);
        intent.putExtra(PdfNoticeActivity.EXTRA_NOTICE_PDF_NODE_ID, nodeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoTitlebar(R.layout.activity_pdf_notice);
        /** 获取Intent传值*/
        Intent intent = getIntent();
        if(intent!=null){
            noticeName = intent.getStringExtra(EXTRA_NOTICE_PDF_NAME);
            pdfUrl = intent.getStringExtra(EXTRA_NOTICE_PDF_URL);
            nodeId = intent.getStringExtra(EXTRA_NOTICE_PDF_NODE_ID);
            // A missing or empty node id is passed as an empty string, so every notice without an
            // id shares one saved-page key.
            pdfKey= PdfFragment.getPdfKey(TextUtils.isEmpty(nodeId)?"":nodeId);
        }
        initViews();
    }

    /**
     * 初始化UI
     */
    private void initViews(){
        rightTitleView = (TextView)findViewById(R.id.title_right_tv);
        rightTitleView.setVisibility(View.VISIBLE);

        pdfView = (ElnPdfView)findViewById(R.id.pdf_view_notice);
        pdfView.setPdfViewCallback(this);
        pdfView.loadPdf(pdfUrl);

        titleLayout = (RelativeLayout)findViewById(R.id.title_rl);
        leftButton = (ImageView)findViewById(R.id.title_left_iv);
        leftButton.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(noticeName);
    }

    @Override
    public void setSource(String source) {

    }

    @Override
    public String resolveUrl(String zipName) {

        String filePath = "";
        // The cache path is the writable storage path with ".dat" stripped, plus "cache". The file
        // name is the MD5 of nodeId and zipName joined by "|", so nodeId "n1" and zipName "a.pdf"
        // hash "n1|a.pdf", and the same file under another notice gets a separate entry. An empty
        // storage path returns "".
        String diskStoragePath = StorageUtil.getWritePathIgnoreError(BaseApplication.getInstance(),".dat");
        // 去掉后缀
        diskStoragePath = diskStoragePath.replace(".dat", "");
        if (diskStoragePath != null && !"".equals(diskStoragePath.trim())) {
            String localMp3 = diskStoragePath + "cache";
            File fileMp3 = new File(localMp3);
            // Creates the cache directory so the returned path sits in an existing folder; it is
            // harmless if the directory is already there.
            fileMp3.mkdirs();
            String fileNameMd5 = Md5Util.md5(nodeId+"|"+zipName);
            filePath = localMp3+ File.separator+fileNameMd5;
        }

        return filePath;
    }

    @Override
    public void onLoadProgress(int progress) {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void updateProgress(int progress, int total) {
        // progress is zero-based, hence the +1 in the counter: progress 2 with total 10 shows
        // "3/10".
        currentPage = progress;
        rightTitleView.setText((progress+1)+"/"+total);
    }

    @Override
    public int getProgress() {
        // Reading the saved page also resets currentPage, so stopping before any page update saves
        // the same page back unchanged.
        currentPage = PdfFragment.getLastPage(pdfKey);//请求上次播放到哪了
        return currentPage;
    }

    @Override
    public void play() {
        // Each call flips the title bar between shown and hidden, while pause always hides it.
        titleLayout.setVisibility(titleLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
    }

    @Override
    public void pause() {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pdfView!=null){
            // The view is told to refresh after the configuration change has been applied to the
            // activity.
            pdfView.refreshView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pdfView!=null){
            pdfView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pdfView!=null){
            pdfView.onPause();
            // Saving in onStop keeps the page whenever the screen leaves view, and getProgress
            // reads it back later under the same pdfKey.
            PdfFragment.saveLastPage(pdfKey, currentPage);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pdfView!=null){
            pdfView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the left title icon is registered with this listener; a click from any other view
        // does nothing.
        if(v == leftButton){
            finish();
        }
    }
}
