/*
 * Robolectric tests walk the microblog screens end to end against TestBackend, often logging in as
 * several users within one test. Screens are never built directly: started() drains the starts the
 * app requested until one of the wanted class turns up, next() builds that activity, and next()
 * also records its controller in opened. leave() tears those screens down before the next login.
 * Screens that return a result (album, place, person picker) are driven to completion, and
 * answer() hands their result back to the caller. The Media provider, registered under the "media"
 * authority, serves the one picture the album screen lists.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvidor.base.TestBackend;
import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.common.location.PoiInfo;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.entity.TopicItemEn;
import com.jalvidor.base.ui.fragment.HomeCommunityFragmentTest;
import com.jalvidor.base.ui.moment.entity.MomentComment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import com.jalvidor.luye.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The microblog (W1-W9): feed, likes, departments, posting, detail, comments, likers, notices and personal pages. */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** The start of the given activity class (for a result or not) that the app made, skipping earlier starts. */
    static ShadowActivity.IntentForResult started(Activity from, Class<?> type) {
        // A one-element array lets the lambda hand the match back.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        assertTrue(type.getSimpleName(), TestBackend.waitUntil(() -> {
            // Each poll consumes queued starts, and starts of other classes are discarded, so a
            // later call will not find them.
            for (ShadowActivity.IntentForResult i; (i = shadowOf(from).getNextStartedActivityForResult()) != null; )
                if (type.getName().equals(i.intent.getComponent().getClassName())) return (found[0] = i) != null;
            return false;
        }, 5000));
        return found[0];
    }

    /**
     * The list is static and shared by all tests, so noScreensYet clears it before each test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void noScreensYet() {
        opened.clear();
    }

    /** The activity of the given class that the app started last, created as the app would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // setup() runs the create, start and resume steps, and the controller is kept so leave()
        // can close the screen later.
        ActivityController<T> screen = Robolectric.buildActivity(type, started(from, type).intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** Closes the screens opened so far, as leaving them before another user logs in does. */
    static void leave() {
        // Closes screens in reverse order, so the screen opened most recently goes first.
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
        opened.clear();
    }

    /** Logs in (once the answers still in flight for earlier tests have landed) and opens Home on the tab. */
    static HomeActivity home(String user, String password, String tab) {
        // Answers still in flight from an earlier test get 500 ms to land before the new session
        // begins.
        TestBackend.settle(500);
        return HomeCommunityFragmentTest.home(user, password, tab);
    }

    /** Logs in and opens the microblog from the My tab. */
    static WeiboListActivity feed(String user, String password) {
        HomeActivity home = home(user, password, "tab_my");
        home.findViewById(R.id.txt_weibo).performClick();
        return next(home, WeiboListActivity.class);
    }

    /**
     * Items that are not MomentEn are skipped, and -1 means the post is not in the adapter.
     */
    static int row(ListAdapter adapter, long blogId) {
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof MomentEn && ((MomentEn) adapter.getItem(i)).getBlogId() == blogId) return i;
        return -1;
    }

    @Test
    public void feedFiltersByFollowedDepartment() {
        // W2 from the community tab's list: like, then unlike
        HomeActivity home = home("baozhou", "353535", "tab_community");
        ListView community = (ListView) home.findViewById(R.id.listview);
        TopicItemEn[] item = new TopicItemEn[1];
        // The like is clicked inside the poll as soon as post 132 appears, and the poll returns at
        // once, so the click fires only once.
        assertTrue(TestBackend.waitUntil(() -> {
            for (int i = 0; i < community.getAdapter().getCount(); i++)
                if (community.getAdapter().getItem(i) instanceof TopicItemEn && ((TopicItemEn) community.getAdapter().getItem(i)).getId() == 132) {
                    item[0] = (TopicItemEn) community.getAdapter().getItem(i);
                    community.getAdapter().getView(i, null, community).findViewById(R.id.layout_microblog_like).performClick();
                    return true;
                }
            return false;
        }, 10000));
        // The post object is shared with the row, so its fields change when the like answer lands.
        MomentEn liked = item[0].getBlog();
        assertTrue(TestBackend.waitUntil(() -> liked.is_like && liked.getLikeCount() == 2, 10000));
        // The like request is allowed to finish before the unlike is sent.
        TestBackend.settle(300);
        for (int i = 0; i < community.getAdapter().getCount(); i++)
            if (community.getAdapter().getItem(i) == item[0]) community.getAdapter().getView(i, null, community).findViewById(R.id.layout_microblog_like).performClick();
        assertTrue(TestBackend.waitUntil(() -> !liked.is_like && liked.getLikeCount() == 1, 10000));

        // A new intent with EXTRA_TAB switches Home to the My tab without building Home again.
        home.onNewIntent(new Intent().putExtra(HomeActivity.EXTRA_TAB, "tab_my"));
        TestBackend.settle(100);
        home.findViewById(R.id.txt_weibo).performClick();
        WeiboListActivity feed = next(home, WeiboListActivity.class);
        ListAdapter adapter = feed.listView.getAdapter();
        assertTrue(TestBackend.waitUntil(() -> row(adapter, 131) >= 0 && row(adapter, 132) >= 0, 10000));
        assertTrue(TestBackend.waitUntil(() -> feed.departmentAdapter.getCount() == 4, 10000));

        feed.titleTextView.performClick();
        XListView panel = (XListView) feed.findViewById(R.id.lv_follow_departments);
        // rows: the company, all followed, Sales, Engineering (the list's header is row 0)
        panel.performItemClick(null, 4, 4);
        assertEquals("Engineering", feed.titleTextView.getText().toString());
        // Filtering by Engineering drops post 132 and keeps 131, and every post left must have
        // Engineering as its author department.
        assertTrue(TestBackend.waitUntil(() -> row(adapter, 132) < 0 && row(adapter, 131) >= 0, 10000));
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof MomentEn) assertEquals("Engineering", ((MomentEn) adapter.getItem(i)).author_department);

        // W9: the author's page from the row: header and their posts only
        adapter.getView(row(adapter, 131), null, feed.listView).findViewById(R.id.txt_author_name).performClick();
        WeiboPersonalInfoActivity page = next(feed, WeiboPersonalInfoActivity.class);
        assertTrue(TestBackend.waitUntil(() -> page.blogs.size() == 2, 10000));
        assertEquals(133, page.blogs.get(0).getBlogId());
        assertEquals("2 posts", page.answerView.getText().toString());
        assertEquals("Testing all the things.", page.signatureView.getText().toString());
        // A second page brings no more posts, so the count stays at two.
        page.onLoadMore();
        TestBackend.settle(500);
        assertEquals(2, page.blogs.size());
        // a page with no posts shows the empty row
        WeiboPersonalInfoActivity.start(feed, "13003", "Bao Zhou", null);
        WeiboPersonalInfoActivity mine = next(feed, WeiboPersonalInfoActivity.class);
        assertTrue(TestBackend.waitUntil(() -> mine.answerView.getText().toString().equals("0 posts"), 10000));
        // With no posts, the empty row is added among the header views, which puts the header
        // count above two.
        assertTrue(mine.blogs.isEmpty() && mine.mListView.getHeaderViewsCount() > 2);

        // W7: who liked a post (nothing in the app starts this screen: opened with the extra it reads); a liker opens their page
        WeiboLikeListActivity likers = Robolectric.buildActivity(WeiboLikeListActivity.class,
                new Intent(feed, WeiboLikeListActivity.class).putExtra("blog_id", 131L)).setup().get();
        assertTrue(TestBackend.waitUntil(() -> likers.zanList.size() == 1, 10000));
        assertEquals("Zhao Liu", likers.zanList.get(0).getAuthorName());
        // Position 1 is the first liker, below the header, and it must start that liker's page.
        likers.listView.performItemClick(null, 1, 1);
        assertEquals("13001", started(likers, WeiboPersonalInfoActivity.class).intent.getStringExtra("user_id"));
    }

    /** Taps the mention with the given text in a post's row. */
    static void tapMention(ListView list, long blogId, String mention) {
        TextView content = (TextView) list.getAdapter().getView(row(list.getAdapter(), blogId), null, list).findViewById(R.id.txt_microblog_content);
        Spanned text = (Spanned) content.getText();
        // Each ClickableSpan's covered text is compared with the mention, and a match has onClick
        // called directly on the content view.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class))
            if (mention.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) span.onClick(content);
    }

    @Test
    public void twoOpenPersonalPagesEachKeepTheirOwnUsersPosts() {
        WeiboListActivity feed = feed("baozhou", "353535");
        ListAdapter adapter = feed.listView.getAdapter();
        assertTrue(TestBackend.waitUntil(() -> row(adapter, 133) >= 0, 10000));
        adapter.getView(row(adapter, 133), null, feed.listView).findViewById(R.id.txt_author_name).performClick();
        WeiboPersonalInfoActivity qin = next(feed, WeiboPersonalInfoActivity.class);
        assertTrue(TestBackend.waitUntil(() -> row(qin.mListView.getAdapter(), 133) >= 0, 10000));
        // her post's mention opens Zhao Liu's page over hers
        tapMention(qin.mListView, 133, "@Zhao");
        WeiboPersonalInfoActivity zhao = next(qin, WeiboPersonalInfoActivity.class);
        assertTrue(TestBackend.waitUntil(() -> row(zhao.mListView.getAdapter(), 132) >= 0, 10000));
        TestBackend.settle(300);
        // After a settle, each page must still list only its own author's posts, so opening the
        // second page left the first one's list alone.
        for (MomentEn blog : qin.blogs) assertEquals("13002", blog.getAuthorId());
        for (MomentEn blog : zhao.blogs) assertEquals("13001", blog.getAuthorId());
        assertEquals("Testing all the things.", qin.signatureView.getText().toString());
    }

    @Test
    public void mentionOpensTheUserOfThatExactNameBeforeOneWhoseNameContainsIt() {
        WeiboListActivity feed = feed("baozhou", "353535");
        assertTrue(TestBackend.waitUntil(() -> row(feed.listView.getAdapter(), 135) >= 0, 10000));
        // "@Wu" must open the user named exactly that, and not another user whose name contains
        // it.
        tapMention(feed.listView, 135, "@Wu");
        assertEquals("13006", started(feed, WeiboPersonalInfoActivity.class).intent.getStringExtra("user_id"));
        tapMention(feed.listView, 135, "@Ke");
        assertEquals("13004", started(feed, WeiboPersonalInfoActivity.class).intent.getStringExtra("user_id"));
    }

    @Test
    public void emptyPostIsRefusedAndSensitiveWordsAreMasked() {
        WeiboListActivity feed = feed("shizheng", "575757");
        feed.findViewById(R.id.bottom_push_issue).performClick();
        PushWeiboActivity push = next(feed, PushWeiboActivity.class);
        // Text made only of spaces counts as empty: a toast appears, nothing is submitted and the
        // screen stays open.
        push.contentEdit.setText("   ");
        push.findViewById(R.id.title_right_rl).performClick();
        assertEquals(push.getString(R.string.hint_push_weibo), ShadowToast.getTextOfLatestToast());
        assertTrue(!push.submitting && !push.isFinishing());

        push.contentEdit.setText("Fraud alert: a scam mail is going round");
        push.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(() -> !push.submitting, 10000));
        // The server masks the sensitive word, and the masked text goes back into the editor while
        // the screen stays open for editing.
        assertEquals("Fraud alert: a **** mail is going round", push.contentEdit.getText().toString());
        assertTrue(!push.isFinishing());
    }

    /** The device's media store: one album holding one picture. */
    public static class Media extends ContentProvider {
        /**
         * The test sets this static field before registering the provider, so the instance
         * Robolectric creates sees it.
         */
        static File picture;

        /**
         * Media answers every query with one row, whatever the arguments; the caller's projection
         * must name exactly two columns, the path first, or addRow throws.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            c.addRow(new Object[]{picture.getAbsolutePath(), "Camera"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Hands the result an activity set back to the one that started it for a result. */
    static void answer(Activity caller, ShadowActivity.IntentForResult request, Activity callee) {
        // Replays the callee's result code and intent into the caller's activity result, matched
        // to the original request intent.
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void postWithPictureMentionAndPlaceReachesOthersAndTheirLikesAndCommentsReachTheAuthor() throws Exception {
        Media.picture = File.createTempFile("album", ".png");
        // The picture file is filled with bytes decoded from the Base64 text, so the album lists a
        // real file on disk.
        Files.write(Media.picture.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        // The provider is registered before the push screen opens its album.
        Robolectric.setupContentProvider(Media.class, "media");
        WeiboListActivity feed = feed("kewu", "464646");
        feed.findViewById(R.id.bottom_push_issue).performClick();
        PushWeiboActivity push = next(feed, PushWeiboActivity.class);
        push.contentEdit.setText("Release party on Friday ");

        // X1: album, then the picture in it
        push.findViewById(R.id.choose_picture_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.get_image_layout_sys_btn).performClick();
        ShadowActivity.IntentForResult pick = started(push, PhotoClassifyActivity.class);
        PhotoClassifyActivity albums = Robolectric.buildActivity(PhotoClassifyActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) albums.findViewById(R.id.photo_gridview);
        // The first tile is the only album; clicking it starts the picture grid for a result.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity.IntentForResult open = started(albums, PhotoDetailActivity.class);
        PhotoDetailActivity photos = Robolectric.buildActivity(PhotoDetailActivity.class, open.intent).setup().get();
        GridView pictures = (GridView) photos.findViewById(R.id.gridView);
        pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
        photos.findViewById(R.id.btn_done).performClick();
        // Results are handed back innermost first: from the picture grid to the album screen, then
        // from the album screen to the push screen.
        answer(albums, open, photos);
        answer(push, pick, albums);
        assertEquals(1, push.imageLayout.getSelectedImages().size());

        // L1: nearby places, then a searched one (in the located city only)
        push.findViewById(R.id.location_btn).performClick();
        ShadowActivity.IntentForResult locate = started(push, WeiboLocationActivity.class);
        WeiboLocationActivity places = Robolectric.buildActivity(WeiboLocationActivity.class, locate.intent).setup().get();
        ListView placeList = (ListView) places.findViewById(R.id.lv_list);
        // Nearby places arrive first, and the list's row 0 holds the search field.
        assertTrue(TestBackend.waitUntil(() -> placeList.getAdapter().getCount() > 4, 5000));
        EditText keyword = (EditText) placeList.getAdapter().getView(0, null, placeList).findViewById(R.id.search_edittext);
        keyword.setText("公园");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword search leaves two rows: the search row and the one match in the located city.
        assertTrue(TestBackend.waitUntil(() -> placeList.getAdapter().getCount() == 2, 5000));
        placeList.performItemClick(null, 1, 1);
        answer(push, locate, places);
        String place = ((TextView) push.findViewById(R.id.location_btn)).getText().toString();
        assertEquals("西湖公园", place);

        // X2: the person picker (type 1), by name
        push.findViewById(R.id.at_icon).performClick();
        ShadowActivity.IntentForResult mention = started(push, InvitePersonActivity.class);
        // The picker is started with type 1, the mode used for mentions.
        assertEquals(1, mention.intent.getIntExtra("type", 0));
        InvitePersonActivity picker = Robolectric.buildActivity(InvitePersonActivity.class, mention.intent).setup().get();
        EditText search = (EditText) picker.findViewById(R.id.edittext_layout_ET);
        search.setText("Qin Su");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) picker.findViewById(R.id.module_lg_discuss_invite_layout_searchLV);
        assertTrue(TestBackend.waitUntil(() -> found.getAdapter().getCount() == 1, 10000));
        ((CheckBox) found.getAdapter().getView(0, null, found).findViewById(R.id.contact_listview_child_cell_CB)).performClick();
        picker.findViewById(R.id.title_right_rl).performClick();
        answer(push, mention, picker);
        // The chosen person is inserted into the post text as an @ mention.
        assertTrue(push.contentEdit.getText().toString().contains("@Qin Su"));

        push.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(push::isFinishing, 15000));
        long id = feed.momentList.get(0).getBlogId();
        // The mention is placed before the typed text, and trailing whitespace is allowed.
        assertTrue(feed.momentList.get(0).getContent().matches("@Qin Su Release party on Friday\\s*"));

        // Qin Su finds the mention in the @ notices and the post in the feed, and comments on it
        leave();
        WeiboListActivity other = feed("suqin", "242424");
        other.findViewById(R.id.title_right_rl).performClick();
        WeiboMessageActivity mentions = next(other, WeiboMessageActivity.class);
        // Tab 1 of the notices screen lists mentions.
        mentions.selectTab(1, false);
        assertTrue(TestBackend.waitUntil(() -> noticeOf(mentions.atFragment, id) != null, 10000));
        assertTrue(TestBackend.waitUntil(() -> row(other.listView.getAdapter(), id) >= 0, 10000));
        MomentEn seen = (MomentEn) other.listView.getAdapter().getItem(row(other.listView.getAdapter(), id));
        assertEquals(1, seen.getAttachments().size());
        assertEquals(place, seen.getPosition());
        // NotifyList holds the users mentioned in the post, here the one picked.
        assertEquals("Qin Su", seen.NotifyList.get(0).getUserName());
        // W2: liked from the @ notice row, unliked and liked again from the feed row
        ListView atList = (ListView) mentions.atFragment.getView().findViewById(R.id.moments_list);
        // The like is given from the @ notice row, and the check then reads the post object taken
        // from the feed.
        for (int i = 0; i < atList.getAdapter().getCount(); i++)
            if (atList.getAdapter().getItem(i) == noticeOf(mentions.atFragment, id))
                atList.getAdapter().getView(i, null, atList).findViewById(R.id.layout_microblog_like).performClick();
        assertTrue(TestBackend.waitUntil(() -> seen.is_like && seen.getLikeCount() == 1, 10000));
        View rowView = other.listView.getAdapter().getView(row(other.listView.getAdapter(), id), null, other.listView);
        rowView.findViewById(R.id.layout_microblog_like).performClick();
        assertTrue(TestBackend.waitUntil(() -> !seen.is_like && seen.getLikeCount() == 0, 10000));
        // One toggle finishes before the next is sent.
        TestBackend.settle(300);
        rowView.findViewById(R.id.layout_microblog_like).performClick();
        assertTrue(TestBackend.waitUntil(() -> seen.is_like && seen.getLikeCount() == 1, 10000));
        rowView.findViewById(R.id.layout_microblog_comment).performClick();
        WeiboReplyActivity reply = next(other, WeiboReplyActivity.class);
        ((TextView) reply.findViewById(R.id.reply_edt)).setText("Count me in");
        reply.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(reply::isFinishing, 10000));

        // W8: the author's dot, then the like and comment notices (the first session's late answers land first)
        leave();
        TestBackend.settle(500);
        WeiboListActivity author = feed("kewu", "464646");
        ImageView dot = (ImageView) author.findViewById(R.id.right_btn);
        // The title's dot drawable switches to the message-dot selector when the author has unread
        // notices.
        assertTrue(TestBackend.waitUntil(() -> shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.icon_message_dot_selector, 10000));
        author.findViewById(R.id.title_right_rl).performClick();
        WeiboMessageActivity notices = next(author, WeiboMessageActivity.class);
        // Tab 2 lists likes and tab 0 lists comments; tab 1 is passed on the way back to tab 0.
        notices.selectTab(2, false);
        assertTrue(TestBackend.waitUntil(() -> noticeOf(notices.likeFragment, id) != null, 10000));
        assertEquals("Qin Su", noticeOf(notices.likeFragment, id).getReplyComment().getAuthorName());
        notices.selectTab(1, false);
        notices.selectTab(0, false);
        assertTrue(TestBackend.waitUntil(() -> noticeOf(notices.commentFragment, id) != null, 10000));
        // The greedy regex strips everything up to the last full-width colon, leaving only the
        // comment's own text.
        assertEquals("Count me in", noticeOf(notices.commentFragment, id).getCommentEntity().getContent().replaceAll(".*：", ""));

        // a reply from the comment notice (its menu: reply / see the post)
        ListView commentList = (ListView) notices.commentFragment.getView().findViewById(R.id.moments_list);
        for (int i = 0; i < commentList.getAdapter().getCount(); i++)
            if (commentList.getAdapter().getItem(i) == noticeOf(notices.commentFragment, id)) commentList.getAdapter().getView(i, null, commentList).performClick();
        TestBackend.settle(100);
        // The row opens a DialogFragment tagged "dialog" in the fragment's child manager; its
        // first item is the reply action.
        ListView menu = (ListView) ((DialogFragment) notices.commentFragment.getChildFragmentManager().findFragmentByTag("dialog")).getDialog().findViewById(R.id.dialog_list);
        menu.getAdapter().getView(0, null, menu).performClick();
        WeiboReplyActivity answer = next(notices, WeiboReplyActivity.class);
        // The reply screen receives the comment id under the extra named EXTRA_DATA_AUTHORNAME.
        assertEquals(noticeOf(notices.commentFragment, id).getCommentEntity().getCommentId(), answer.getIntent().getLongExtra("EXTRA_DATA_AUTHORNAME", 0));
        ((TextView) answer.findViewById(R.id.reply_edt)).setText("See you there");
        answer.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(answer::isFinishing, 10000));
    }

    static NoticeEn noticeOf(Fragment tab, long blogId) {
        // Returns null until the fragment has a view, so waitUntil simply keeps polling.
        if (tab.getView() == null) return null;
        ListAdapter a = ((ListView) tab.getView().findViewById(R.id.moments_list)).getAdapter();
        for (int i = 0; i < a.getCount(); i++)
            if (a.getItem(i) instanceof NoticeEn && ((NoticeEn) a.getItem(i)).getMomentEntity().getBlogId() == blogId) return (NoticeEn) a.getItem(i);
        return null;
    }

    /** Opens the detail's menu (the arrow) and taps its item: delete for my post, report for another's. */
    static void menu(WeiboDetailActivity detail, String item) {
        // The arrow opens a popup window, so the item is searched among all views the window
        // manager holds.
        detail.findViewById(R.id.iv_arrow_down).performClick();
        View v = null;
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(detail.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (v == null) v = find(window, item);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View root, String text) {
        // Depth-first search that returns the first TextView whose text equals the given text, or
        // null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static MomentComment comment(WeiboDetailActivity detail, String content) {
        // Reads the comments held by the comment controller and returns the first one with exactly
        // this content.
        for (MomentComment c : detail.commentController.getComments()) if (content.equals(c.getContent())) return c;
        return null;
    }

    /** Opens a post's detail from its row in the feed. */
    static WeiboDetailActivity detail(WeiboListActivity feed, long blogId) {
        ListAdapter adapter = feed.listView.getAdapter();
        assertTrue(TestBackend.waitUntil(() -> row(adapter, blogId) >= 0, 10000));
        // Clicking the row starts the detail screen, which next() builds from that start.
        adapter.getView(row(adapter, blogId), null, feed.listView).performClick();
        return next(feed, WeiboDetailActivity.class);
    }

    @Test
    public void detailListsCommentsAndLikersTakesRepliesAndDeletesOrReports() {
        WeiboListActivity feed = feed("liuzhao", "131313");
        WeiboDetailActivity detail = detail(feed, 131);
        assertTrue(TestBackend.waitUntil(() -> comment(detail, "Thanks!") != null && comment(detail, "Well done, all of you!") != null, 10000));
        // The comment's reply author name is the user it answers.
        assertEquals("Zhao Liu", comment(detail, "Thanks!").getReplay_comment_author_name());
        TextView likers = (TextView) detail.findViewById(R.id.like_name_array);
        assertTrue(TestBackend.waitUntil(() -> likers.getText().toString().contains("Zhao Liu"), 10000));

        // W2 from the detail: unlike, then like again
        detail.likeButton.performClick();
        assertTrue(TestBackend.waitUntil(() -> !detail.moment.isIsLiked() && detail.moment.getLikeCount() == 0, 10000));
        // The second click waits until the like button has a click listener again.
        assertTrue(TestBackend.waitUntil(() -> detail.likeButton.hasOnClickListeners(), 10000));
        detail.likeButton.performClick();
        assertTrue(TestBackend.waitUntil(() -> detail.moment.isIsLiked() && detail.moment.getLikeCount() == 1, 10000));

        // W6: reply to Qin Su's comment; an empty reply is refused, a sensitive word masked and the text kept for editing
        ListAdapter rows = detail.findViewById(R.id.detail_list) instanceof ListView ? ((ListView) detail.findViewById(R.id.detail_list)).getAdapter() : null;
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItem(i) == comment(detail, "Thanks!")) rows.getView(i, null, (ListView) detail.findViewById(R.id.detail_list)).performClick();
        WeiboReplyActivity reply = next(detail, WeiboReplyActivity.class);
        TextView edit = (TextView) reply.findViewById(R.id.reply_edt);
        edit.setText("  ");
        reply.findViewById(R.id.title_right_rl).performClick();
        // An empty reply is refused with a toast before any request is sent.
        assertEquals(reply.getString(R.string.content_not_empty), ShadowToast.getTextOfLatestToast());
        edit.setText("No scam here");
        reply.findViewById(R.id.title_right_rl).performClick();
        // A reply with a sensitive word comes back masked into the editor, and the screen stays
        // open.
        assertTrue(TestBackend.waitUntil(() -> edit.getText().toString().equals("No **** here"), 10000));
        edit.setText("Agreed");
        reply.findViewById(R.id.title_right_rl).performClick();
        assertTrue(TestBackend.waitUntil(reply::isFinishing, 10000));
        assertTrue(TestBackend.waitUntil(() -> comment(detail, "Agreed") != null, 10000));
        // The new comment's fields are given time to settle before its reply target is read.
        TestBackend.settle(300);
        assertEquals("Qin Su", comment(detail, "Agreed").getReplay_comment_author_name());

        // my own reply: a long press deletes it
        for (int i = 0; i < rows.getCount(); i++)
            if (rows.getItem(i) == comment(detail, "Agreed")) rows.getView(i, null, (ListView) detail.findViewById(R.id.detail_list)).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestBackend.waitUntil(() -> comment(detail, "Agreed") == null, 10000));

        // W5: another's post can be reported; my own can be deleted
        menu(detail, detail.getString(R.string.tip_off));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestBackend.waitUntil(() -> detail.getString(R.string.report_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        WeiboDetailActivity mine = detail(feed, 134);
        menu(mine, mine.getString(R.string.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestBackend.waitUntil(mine::isFinishing, 10000));
        // After the delete, the detail screen closes and the feed drops the post's row.
        assertTrue(TestBackend.waitUntil(() -> row(feed.listView.getAdapter(), 134) < 0, 10000));
    }

    static View departmentRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh, and rows without a txtName view are skipped.
            View v = list.getAdapter().getView(i, null, list);
            TextView n = (TextView) v.findViewById(R.id.txtName);
            if (n != null && name.equals(n.getText().toString())) return v;
        }
        return null;
    }

    static boolean panelHas(WeiboListActivity feed, String name) {
        // Looks at the feed's department panel, which must reflect follows and unfollows made on
        // other screens.
        for (int i = 0; i < feed.departmentAdapter.getCount(); i++)
            if (name.equals(((Department) feed.departmentAdapter.getItem(i)).name)) return true;
        return false;
    }

    @Test
    public void followedDepartmentsAreManagedFromTheFeedThroughTheTreeAndSearch() {
        WeiboListActivity feed = feed("suqin", "242424");
        assertTrue(TestBackend.waitUntil(() -> panelHas(feed, "Human Resources") && panelHas(feed, "Sales"), 10000));
        feed.titleTextView.performClick();
        feed.findViewById(R.id.rl_manage_follow_department).performClick();
        MyFocusedDepartmentActivity mine = next(feed, MyFocusedDepartmentActivity.class);
        ListView list = (ListView) mine.contentView;
        assertTrue(TestBackend.waitUntil(() -> departmentRow(list, "Human Resources") != null, 10000));
        TestBackend.awaitRequests(); // the lists asked for so far are in, so none lands after the unfollow
        // unfollow, after confirming
        departmentRow(list, "Human Resources").findViewById(R.id.relLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(TestBackend.waitUntil(() -> !panelHas(feed, "Human Resources"), 10000));

        // follow through the tree: Head Office, then Engineering
        list.getAdapter().getView(0, null, list).performClick();
        AddFocusedDepartmentActivity add = next(mine, AddFocusedDepartmentActivity.class);
        ListView tree = (ListView) add.findViewById(R.id.list);
        assertTrue(TestBackend.waitUntil(() -> tree.getAdapter().getCount() == 1, 10000));
        // The tree starts with a single root; tapping it lists that root's departments.
        tree.performItemClick(null, 0, 0);
        assertTrue(TestBackend.waitUntil(() -> departmentRow(tree, "Engineering") != null, 10000));
        // A department that is already followed shows the remove label.
        assertEquals(add.getString(R.string.remove_focus), ((TextView) departmentRow(tree, "Sales").findViewById(R.id.txtFocus)).getText().toString());
        departmentRow(tree, "Engineering").findViewById(R.id.relLayout).performClick();
        assertTrue(TestBackend.waitUntil(() -> panelHas(feed, "Engineering"), 10000));

        // the search lists matches flat, with their state; none matches an unknown name
        EditText search = (EditText) add.findViewById(R.id.search_edittext);
        search.setText("engin");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Lowercase "engin" finds Engineering, so matches ignore case, and the flat result keeps
        // the follow state.
        assertTrue(TestBackend.waitUntil(() -> tree.getAdapter().getCount() == 1 && departmentRow(tree, "Engineering") != null, 10000));
        assertEquals(add.getString(R.string.remove_focus), ((TextView) departmentRow(tree, "Engineering").findViewById(R.id.txtFocus)).getText().toString());
        search.setText("Marketing");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name that matches no department leaves the list with no rows.
        assertTrue(TestBackend.waitUntil(() -> tree.getAdapter().getCount() == 0, 10000));
    }
}
