/*
 * Displays a notice's detail page from bundled HTML and serves as its JavaScript bridge. After the
 * page loads, initPage receives the notice id. The page then calls the annotated methods to report
 * the comment count, open the comment editor, play video, preview attachments or follow redirects.
 * commentCount drives a title bar item that opens the comment list, and a comment added through
 * request code 1001 raises the count locally. Bridge calls run off the UI thread, so work that
 * touches views is posted with runOnUiThread.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalvidor.base.common.CommonConstants;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.thirdpart.dialog.GalleryDialog;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailWebActivity extends BaseWebViewActivity {
    String billNo;
    private String title = "";
    private String feedbackKey = "";
    private String degreeKey = "";
    private String lotteryKey = "";
    /**
     * Set by the page through setComment, then raised by one each time a comment is added from
     * this screen.
     */
    private int commentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notice_detail);
        Intent intent = getIntent();
        if (intent != null) {
            billNo = intent.getStringExtra("billNo");
        }
        // finish() does not stop the rest of onCreate; it only closes the screen when the id is
        // missing.
        if (TextUtils.isEmpty(billNo)) {
            finish();
        }
    }
    public static void launcher(Context context,String billNo) {
        Intent intent = new Intent(context, NoticeDetailWebActivity.class);
        intent.putExtra("billNo", billNo);
        context.startActivity(intent);
    }

    @Override
    public void onPageFinishedEvent(WebView view, String url) {
        // The id is joined into the script text without quotes, so the page receives it as
        // whatever literal it forms.
        loadUrl("javascript:initPage({announcement_id: " + billNo + "})");
    }
    @Override
    public void initUrl() {
        baseUrl = "file:///android_asset/html/module/notice/detail/index.html";
        callBaseUrl = CommonConstants.CALL_BASE_URL;
    }

    @JavascriptInterface
    public void setComment(String json) {
        Map<?, ?> map = JsonUtil.parseStringMap(json);
        // Expects count as a string of digits; for example, "12" gives 12.
        commentCount = Integer.parseInt((String) map.get("count"));
        // Title bar changes must run on the UI thread, and they are skipped once the screen is
        // finishing.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initViews();
                }
            });
        }
    }

    final void initViews() {
        setTitlebarShowTextOrDrawable(2, 1);
        // Counts above 9999 show as "9999+" before the comment label; for example, 10500 shows
        // 9999+ and 37 shows 37.
        setTitlebarText(2, commentCount > 9999 ? "9999+" + this.getString(R.string.comment) : "" + commentCount + getString(R.string.comment));

        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                // Opens the comment list for this notice using billNo.
                NoticeCommentDetailWebActivity.launcher(NoticeDetailWebActivity.this, billNo);
                return true;
            }
        });
    }

    @JavascriptInterface
    public void addComment(String json) {
        Map<?, ?> map = JsonUtil.parseStringMap(json);
        // Uses the id sent by the page rather than billNo; request code 1001 is matched in
        // onActivityResult to raise the count.
        NoticeCommentCreateActivity.launch(this, (String) map.get("announcement_id"), 1001);
    }

    @JavascriptInterface
    public void playVideo(String url) {
        // Starts playback with an empty title and the flag false; attachmentPreview passes true
        // for m3u8 only.
        VideoPlayNoticeActivity.start(this, "", url, false);
    }

    @JavascriptInterface
    public void attachmentPreview(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String url = object.optString("url", "");
            // When the URL is missing or empty, a format-transfer toast is shown instead of
            // opening anything.
            if (!TextUtils.isEmpty(url)) {
                final String id = object.optString("id", "");
                final String text = object.optString("text", "");
                // The page's type codes are remapped to internal codes, and any unknown code
                // becomes -1.
                int type = toAttachmentType(object.optInt("type", -1));
                if (type == -1) {
                    Toast.makeText(NoticeDetailWebActivity.this, getString(R.string.not_support_format), Toast.LENGTH_SHORT).show();
                } else {
                    switch (type) {
                        case 1://video
                            VideoPlayNoticeActivity.start(this, text, url, false);
                            break;
                        // The PDF and image viewers are posted to the UI thread, while video
                        // playback is started straight from the bridge call.
                        case 2: {//pdf
                            final String pdfUrl = url;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    openPdf(id, text, pdfUrl);
                                }
                            });
                        }
                        break;
                        case 5: {//pic
                            final String picUrl = url;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    previewImage(picUrl);
                                }
                            });

                        }
                        break;
                        case 4://m3u8
                            // The only case that passes true to the video player.
                            VideoPlayNoticeActivity.start(this, text, url, true);
                            break;
                    }
                }
            } else {
                Toast.makeText(NoticeDetailWebActivity.this, getString(R.string.file_format_transfer), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void previewImage(String url) {
        List<Uri> paths = new ArrayList<>();
        // The single image serves as both the start item and the only entry of the gallery.
        paths.add(Uri.parse(url));
        if (paths.size() > 0) {
            GalleryDialog dialog = new GalleryDialog(NoticeDetailWebActivity.this);
            dialog.setPreviewMode(true);
            dialog.showImages(paths.get(0), paths, null);
        }
    }

    @JavascriptInterface
    public void notificationRedirect(String json) {
        // The whole string is compared with each of the three keys, and when none matches nothing
        // happens.
        if (json.equals(feedbackKey)) {
            FeedbackHistoryActivity.start(this);
        } else if (json.equals(degreeKey)) {
            DegreeActivity.launch(this);
        } else if (json.equals(lotteryKey)) {
            LotteryWebActivity.launch(this);
        }
    }

    @JavascriptInterface
    public void notificationDownloadZipFile(String callback, String downloadPath, String extractPath) {

    }

    /**
     * Maps the page's codes to internal ones: 1 to 5 (image), 2 to 2 (pdf), 3 to 1 (video), 4 to 4
     * (m3u8), and anything else to -1.
     */
    private int toAttachmentType(int json) {
        switch (json) {
            case 1:
                return 5;//pic
            case 2:
                return 2;//pdf
            case 3:
                return 1;//video
            case 4:
                return 4;//m3u8
            default:
                return -1;
        }
    }

    final void openPdf(String id, String text, String url) {
        PdfNoticeActivity.start(this, text, url, id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1001 raises the count by one and redraws the title bar,
        // without asking the page again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    commentCount++;
                    initViews();
                    break;
            }
        }
    }
}
