/*
 * Exercises an announcement's web page by calling the bridge methods its asset page would call,
 * and by reading the javascript: URLs the activity loads in reply. openAnnouncement goes from the
 * message centre to announcement 1401 and marks the page as loaded. appCall then issues a backend
 * request and returns the JSON that the page's callback would receive. The first test covers the
 * comment count, writing a comment and reading it on the comments page. The second covers every
 * attachment type the backend returns, plus an unsupported type and an empty URL.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.thirdpart.dialog.GalleryDialog;
import com.jalvidor.base.ui.entity.AnnouncementEn;
import com.jalvidor.luye.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An announcement's page (through the ndWeb bridge calls its asset page makes), its comments and attachments. */
@RunWith(RobolectricTestRunner.class)
public class NoticeDetailWebActivityTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** From Home's message entry, the announcements tab, then the first announcement; the page loaded and initialised. */
    static NoticeDetailWebActivity openAnnouncement() throws Exception {
        MessageNoticeActivity centre = MessageNoticeActivityTest.openFromHome();
        centre.noticeTab.performClick();
        // The list row is one past the announcement's index in the centre. The id argument is not
        // read by this flow.
        centre.noticeList.performItemClick(null, MessageNoticeActivityTest.noticeIndex(centre, 1401) + 1, 0);
        NoticeDetailWebActivity detail = Robolectric.buildActivity(NoticeDetailWebActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        // initPage is sent only after the load is reported finished, so pageLoaded must run before
        // the initPage URL is checked.
        pageLoaded(detail, "html/module/notice/detail/index.html");
        assertEquals("javascript:initPage({announcement_id: 1401})", shadowOf(detail.webView).getLastLoadedUrl());
        return detail;
    }

    /** The asset page is loaded and exists; its load finishing is reported as the WebView client does. */
    static void pageLoaded(BaseWebViewActivity screen, String asset) throws Exception {
        ShadowWebView web = shadowOf(screen.webView);
        // The last loaded URL must be the bundled asset. The asset is also opened to confirm it
        // exists and defines initPage, because the shadow WebView runs no script.
        assertEquals("file:///android_asset/" + asset, web.getLastLoadedUrl());
        try (InputStream in = screen.getAssets().open(asset)) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("function initPage("));
        }
        // The shadow WebView never finishes a load by itself, so the activity's own client is told
        // directly.
        web.getWebViewClient().onPageFinished(screen.webView, web.getLastLoadedUrl());
    }

    /** What the page does with ndWeb.app_call(id, method, data, path): the value app_callback(id, value) receives. */
    static String appCall(BaseWebViewActivity screen, String id, String data, String path) {
        // The method is always GET. The activity answers by loading
        // javascript:app_callback("id",value) into the WebView.
        screen.app_call(id, "GET", data, path);
        String prefix = "javascript:app_callback(\"" + id + "\",";
        String[] url = new String[1];
        // The URL is captured inside the lambda so the matching reply can be sliced after the
        // wait. Other loads are ignored until one starts with this id's prefix.
        assertTrue(TestBackend.waitUntil(() -> (url[0] = shadowOf(screen.webView).getLastLoadedUrl()).startsWith(prefix), 10000));
        // Drops the prefix and the final closing parenthesis:
        // javascript:app_callback("c1",{"a":1}) gives {"a":1}.
        return url[0].substring(prefix.length(), url[0].length() - 1);
    }

    private static String commentLabel(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_right_tv)).getText().toString();
    }

    @Test
    public void commentOnAnAnnouncementAndReadItOnTheCommentsPage() throws Exception {
        NoticeDetailWebActivity detail = openAnnouncement();
        JSONObject a = new JSONObject(appCall(detail, "c1", "{\"announcement_id\":\"1401\"}", "announcement/detail"));
        assertEquals("Product handbook 2027", a.getString("title"));
        int count = a.getInt("comment_count");
        // setComment is what the page calls with the count as a JSON string. The title bar label
        // updates to "N Comments" after a short settle.
        detail.setComment("{\"count\":\"" + count + "\"}");
        TestBackend.settle(50);
        assertEquals(count + " Comments", commentLabel(detail));

        detail.addComment("{\"announcement_id\":\"1401\"}");
        Intent create = shadowOf(detail).getNextStartedActivityForResult().intent;
        NoticeCommentCreateActivity editor = Robolectric.buildActivity(NoticeCommentCreateActivity.class, create).setup().get();
        editor.findViewById(R.id.title_right_rl).performClick();
        assertEquals(editor.getString(R.string.please_input_comment_content), ShadowToast.getTextOfLatestToast());
        assertTrue("an empty comment is refused", !editor.isFinishing());
        // nanoTime makes the text unique to this run, so the newest comment on the list page can
        // be matched exactly.
        String text = "Read it, thanks " + System.nanoTime();
        ((TextView) editor.findViewById(R.id.et_comment_add)).setText("  " + text + " ");
        editor.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(editor::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The editor's result is delivered back by hand. On RESULT_OK the label rises by one, e.g.
        // from 3 Comments to 4 Comments.
        shadowOf(detail).receiveResult(create, Activity.RESULT_OK, null);
        assertEquals((count + 1) + " Comments", commentLabel(detail));

        detail.findViewById(R.id.title_right_rl).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        NoticeCommentDetailWebActivity page = Robolectric.buildActivity(NoticeCommentDetailWebActivity.class, comments).setup().get();
        pageLoaded(page, "html/module/notice/comment/index.html");
        assertEquals("javascript:initPage({announcement_id: 1401})", shadowOf(page.webView).getLastLoadedUrl());
        // This fetches page 1 with 20 entries per page. The comment just written is expected first
        // and attributed to the logged-in user.
        JSONObject first = new JSONArray(appCall(page, "c1", "{\"announcement_id\":\"1401\",\"index\":\"1\",\"size\":\"20\"}", "comment/list"))
                .getJSONObject(0);
        assertEquals(text, first.getString("content"));
        assertEquals("Zhou Qi", first.getString("user_name"));
        assertEquals(count + 1, new JSONObject(appCall(detail, "c2", "{\"announcement_id\":\"1401\"}", "announcement/detail")).getInt("comment_count"));
        // A fresh message centre reloads from the backend, where announcement 1401 now has
        // read_status 1.
        MessageNoticeActivity centre = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        assertTrue(TestBackend.waitUntil(() -> !centre.notices.isEmpty(), 10000));
        for (AnnouncementEn n : centre.notices) if (n.item_id == 1401) assertEquals("read on the next load", 1, n.read_status);
    }

    @Test
    public void attachmentsOpenTheirViewers() throws Exception {
        NoticeDetailWebActivity detail = openAnnouncement();
        JSONArray atts = new JSONObject(appCall(detail, "c1", "{\"announcement_id\":\"1401\"}", "announcement/detail")).getJSONArray("attachments");
        // URLs are stored by attachment type, so types 0 to 4 fit; urls[3] is reused after the
        // loop for the direct playVideo call.
        String[] urls = new String[5];
        for (int i = 0; i < atts.length(); i++) {
            JSONObject att = atts.getJSONObject(i);
            urls[att.getInt("type")] = att.getString("url");
            detail.attachmentPreview(att.toString());
            TestBackend.settle(50);
            Intent opened = shadowOf(detail).getNextStartedActivity();
            // Type 1 opens a gallery dialog and type 2 a PDF screen. Every other type goes to the
            // video player, which is told to play audio only for type 4.
            switch (att.getInt("type")) {
                case 1:
                    assertTrue(ShadowDialog.getLatestDialog() instanceof GalleryDialog && ShadowDialog.getLatestDialog().isShowing());
                    break;
                case 2: {
                    PdfNoticeActivity pdf = Robolectric.buildActivity(PdfNoticeActivity.class, opened).setup().get();
                    assertEquals("Product handbook", ((TextView) pdf.findViewById(R.id.title)).getText().toString());
                    assertTrue("downloaded and opened with its page count",
                            TestBackend.waitUntil(() -> "1/3".equals(((TextView) pdf.findViewById(R.id.title_right_tv)).getText().toString()), 10000));
                    break;
                }
                default: {
                    VideoPlayNoticeActivity video = Robolectric.buildActivity(VideoPlayNoticeActivity.class, opened).setup().get();
                    assertEquals(att.getString("text"), ((TextView) video.findViewById(R.id.video_title)).getText().toString());
                    assertEquals(att.getString("url"), opened.getStringExtra("EXTRA_NOTICE_VIDEO_URL"));
                    assertEquals(att.getInt("type") == 4, opened.getBooleanExtra("EXTRA_NOTICE_VIDEO_ISAUDIO", false));
                }
            }
        }
        detail.playVideo(urls[3]);
        assertEquals(urls[3], shadowOf(detail).getNextStartedActivity().getStringExtra("EXTRA_NOTICE_VIDEO_URL"));
        // Type 7 has no viewer, so only a toast appears.
        detail.attachmentPreview("{\"url\":\"" + urls[3] + "\",\"type\":7}");
        assertEquals(detail.getString(R.string.not_support_format), ShadowToast.getTextOfLatestToast());
        // A PDF with an empty URL gets the file-format toast instead of a viewer.
        detail.attachmentPreview("{\"url\":\"\",\"type\":2}");
        assertEquals(detail.getString(R.string.file_format_transfer), ShadowToast.getTextOfLatestToast());
    }
}
