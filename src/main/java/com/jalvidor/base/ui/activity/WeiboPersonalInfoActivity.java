/*
 * Shows one user's profile header above a list of their moments, and keeps both in step with
 * moment events. start packs the user id, name and optional avatar URL into the intent; onCreate
 * registers momentCallback with appRuntime, and initData builds the list, header and empty-state
 * container before asking MomentManager for the home page. Replies come back through
 * momentCallback, which fills the header counters and replaces or extends blogs, the list
 * MomentAdapter renders; onLoadMore asks for the next page after the last moment's id. The
 * observer is unregistered in onDestroy, and onResume repaints avatar and signature from the
 * cached UserInfo when the page is the viewer's own.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.MomentAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentOwnerEn;
import com.jalvidor.luye.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 我的微博  模块
 */

public class WeiboPersonalInfoActivity extends TitlebarActivity implements XListView.IXListViewListener {

    XListView mListView;
    /**
     * Id of the profile being shown, read from the user_id extra in initHeader; callbacks carrying
     * a different non-null authorId are ignored.
     */
    String userId;

    /**
     * Handed to MomentAdapter in initData; the callbacks change it in place and then call
     * notifyDataSetChanged so the list shows the change.
     */
    ArrayList<MomentEn> blogs = new ArrayList<>();
    /**
     * Header totals taken from the last home-page reply; likeCount is also moved by one on each
     * successful like or unlike, so the counter follows without a reload.
     */
    int likeCount = 0;
    int blogCount =0;
    MomentAdapter adapter;
    TextView levelView;
    TextView likeView;
    TextView answerView;
    TextView signatureView;
    private View emptyHeader;
    EmptyEmbeddedContainer emptyContainer;
    UserInfo currentUser;
    private ImageView titleLeftIcon;
    private TextView titleText;
    View titleBar;
    SimpleDraweeView avatarView;


    /**
     * user_id must be non-null, because initHeader calls equals on it; header_url is only added
     * when non-empty, and an absent extra makes initHeader clear the avatar.
     */
    public static void start(Context context, String userId, String userName, String headerUrl) {
        Intent intent = new Intent(context, WeiboPersonalInfoActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", userName);
        if (headerUrl != null && headerUrl.length() > 0) {
            intent.putExtra("header_url", headerUrl);
        }
        context.startActivity(intent);
    }

    private MomentNoticeObserver momentCallback = new MomentNoticeObserver() {
        @Override
        public void onMomentPosted(boolean success, MomentEn newBlog, BlogCommentResultEn failedCommentResult) {
            // New moments are prepended, newest first, only when the page being shown belongs to
            // the signed-in user.
            if (success && newBlog != null && userId.equals(currentUser.user_id)) {
                if (blogs == null) {
                    blogs = new ArrayList<>();
                }
                blogs.add(0, newBlog);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onCommentAdded(boolean success, MomentEn ledBlog, BlogCommentResultEn failedCommentResult) {
            if (success && ledBlog != null) {
                // Counts are copied into the matching row instead of re-rendering the whole list.
                updateBlogItem(ledBlog);
            }
        }

        @Override
        public void onBlogHomePageInfo(boolean success, String authorId, final MomentOwnerEn owner) {
            // A null authorId passes this filter; a reply for any other author is dropped.
            if (authorId != null && !authorId.equals(userId)) {
                return;
            }
            // The loading or retry state is cleared before the result is checked, so a failure
            // after an earlier success leaves the normal view in place.
            emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
            if (success) {
                if (owner == null) {
                    return;
                }
                // Records that at least one home page was shown, which the failure branch uses to
                // decide whether to offer a retry.
                loaded = true;
                if (!TextUtils.isEmpty(owner.getHeaderUrl())) {
                    avatarView.setImageURI(Uri.parse(owner.getHeaderUrl()));
                }else{
                    avatarView.setImageURI(null);
                }

                levelView.setText(owner.getLevelName());
                signatureView.setText(TextUtils.isEmpty(owner.getPersonalSignature()) ? getString(R.string.sign_msg_other) : owner.getPersonalSignature());
                // Adding "" turns the owner's id into a string for comparison with the signed-in
                // id; on a match the owner prompt replaces the other-user prompt set just above,
                // and the signature becomes tappable.
                if (currentUser.user_id != null && currentUser.user_id.equals(owner.getUserId() + "")) {
                    signatureView.setText(TextUtils.isEmpty(owner.getPersonalSignature()) ? getString(R.string.sign_msg_owner) : owner.getPersonalSignature());
                    signatureView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Request code 2184 comes back to onActivityResult, where RESULT_OK
                            // triggers onRefresh and so a fresh home page.
                            SignatureActivity.start(WeiboPersonalInfoActivity.this, TextUtils.isEmpty(owner.getPersonalSignature()) ? "" : owner.getPersonalSignature(), 2184);
                        }
                    });
                }
                likeCount = owner.getLikeCount();
                blogCount = owner.getBlogCount();
                // The plural resource picks its form from the count and also formats it, which is
                // why blogCount is passed twice; a count of 1 gives the singular text with 1
                // filled in.
                answerView.setText(getResources().getQuantityString(R.plurals.hint_weibo, blogCount, blogCount));
                likeView.setText(getResources().getQuantityString(R.plurals.hint_zan, likeCount, likeCount));
                // An empty or missing blog list leaves blogs as it is and only asks for the empty
                // header, which showEmptyHeader skips while blogs still holds items.
                if (owner.getBlogs() == null || owner.getBlogs().isEmpty()) {
                    mListView.onRefreshComplete(blogs.size() < 20);
                    showEmptyHeader();
                } else {
                    hideEmptyHeader();
                    // A non-empty home page replaces the whole list; onRefreshComplete then gets
                    // true when fewer than 20 moments arrived, e.g. 12 gives true and 20 gives
                    // false.
                    blogs.clear();
                    blogs.addAll(owner.getBlogs());
                    adapter.notifyDataSetChanged();
                    mListView.onRefreshComplete(owner.getBlogs().size() < 20);
                }
            } else {
                // A failed reload after an earlier success keeps the shown data; only a page that
                // never loaded switches to the retry state, whose onRetry calls loadUserInfo.
                if (!loaded) {
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
            }
        }

        @Override
        public void onMoreBlogsByAuthor(boolean success, String authorId, long initialBlogId, ArrayList<MomentEn> result) {
            if (authorId != null && !authorId.equals(userId)) {
                return;
            }
            if (success) {
                // Further moments are appended after the current ones; a null result on success
                // leaves both the list and the refresh indicator untouched.
                if (result != null) {
                    blogs.addAll(result);
                    adapter.notifyDataSetChanged();
                    mListView.onRefreshComplete(result.size() < 20);
                }
            } else {
                // On failure the load-more indicator is ended with false.
                mListView.onRefreshComplete(false);
            }
        }

        @Override
        public void onLikeAdded(boolean success, MomentEn ledBlog) {
            // finishLike receives the outcome on failure as well as on success; only success goes
            // on to update the row and the header counter.
            if (adapter != null) {
                adapter.finishLike(success, ledBlog);
            }
            if (success) {
                updateBlogItem(ledBlog);
                if (likeView != null) {
                    // The header total is adjusted by one here instead of reloading; e.g. 7
                    // becomes 8 and the plural text is rebuilt with 8.
                    likeCount++;
                    likeView.setText(getResources().getQuantityString(R.plurals.hint_zan, likeCount, likeCount));
                }
            }
        }

        @Override
        public void onLikeDeleted(boolean success, MomentEn ledBlog) {
            if (adapter != null) {
                adapter.finishLike(success, ledBlog);
            }
            if (success) {
                updateBlogItem(ledBlog);
                if (likeView != null) {
                    likeCount--;
                    likeView.setText(getResources().getQuantityString(R.plurals.hint_zan, likeCount, likeCount));
                }
            }
        }

        @Override
        public void onMomentDeleted(boolean success, long blogId) {
            if (success) {
                // Returning right after remove keeps the for-each iterator from stepping over a
                // changed list, which would throw ConcurrentModificationException.
                for (MomentEn moment : blogs) {
                    if (moment.blog_id == blogId) {
                        blogs.remove(moment);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoTitlebar(R.layout.moment_listactivity_owner);
        // The observer is registered before initData sends the first request, so that request's
        // reply has a listener.
        appRuntime.registerObserver(momentCallback);
        initData();
    }

    private void initData() {
        // currentUser must be set first, because initHeader compares the user_id extra against it.
        currentUser = UserInfo.getInstance(this);
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {
                loadUserInfo();
            }
        });
        mListView = (XListView) findViewById(R.id.moments_list);
        View header = View.inflate(this, R.layout.item_person_info_header, null);
        // initTitleBar installs its scroll listener on mListView, so the list must be looked up
        // first; the header passed in is the view whose scroll offset drives the title fade.
        initTitleBar(header);
        mListView.addHeaderView(header);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        adapter = new MomentAdapter(blogs);
        mListView.setAdapter(adapter);
        mListView.setXListViewListener(this);
        // initHeader reads userId from the intent, so it has to run before loadUserInfo, which
        // sends userId to MomentManager.
        initHeader(header);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        loadUserInfo();

    }

    /**
     * 初始化标题栏
     * @param container 微博的头部视图
     */
    private void initTitleBar(final View container) {
        titleBar = findViewById(R.id.title_rl);

        View backBtn = titleBar.findViewById(R.id.left_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText = (TextView) titleBar.findViewById(R.id.title);
        titleText.setText(R.string.title_personal_weibo);

        titleLeftIcon = (ImageView) titleBar.findViewById(R.id.title_left_iv);

        //设置透明度为0
        updateTitleAlpha(0);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int topOffset;
                float scrollRange;
                int scrollHeight;
                float alpha;//透明度

                //head的顶部偏移
                topOffset = Math.abs(container.getTop());

                //head的固有高度
                scrollRange = container.getHeight();

                //tilebar的固有高度
                scrollHeight = titleBar.getHeight();

                //计算透明度
                scrollRange = scrollRange - scrollHeight;
                // scrollRange is the header height minus the title bar height, the distance over
                // which the bar fades in; e.g. header 600 and bar 100 give 500, so an offset of
                // 250 gives alpha 0.5 and 500 or more gives 1.
                if (topOffset >= scrollRange) {
                    alpha = 1;
                } else {
                    alpha = (float) (topOffset * 1.0 / scrollRange);
                }

                //更新图片和文字的透明度
                updateTitleAlpha(alpha);
            }
        });
    }

    private void updateTitleAlpha(float currentAlpha) {
        // Alpha 0 to 1 is scaled to 0 to 255 for the background drawable. The back icon only
        // changes at exactly 0 or 1; values in between keep whichever icon was set last.
        titleBar.getBackground().setAlpha((int) (currentAlpha * 255));
        titleText.setAlpha(currentAlpha);
        if (currentAlpha == 0) {
            titleLeftIcon.setImageResource(R.drawable.icon_personal_back_normal);
        } else if (currentAlpha == 1) {
            titleLeftIcon.setImageResource(R.drawable.top_bar_left_btn_nor);
        }
    }


    private void initHeader(View header) {
        avatarView = (SimpleDraweeView) header.findViewById(R.id.civ_user);
        TextView nameView = (TextView) header.findViewById(R.id.tv_name);
        levelView = (TextView) header.findViewById(R.id.tv_level_name);
        answerView = (TextView) header.findViewById(R.id.tv_answer);
        likeView = (TextView) header.findViewById(R.id.tv_like);
        signatureView = (TextView) header.findViewById(R.id.tv_sign_text);

        // These are the extras set in start; for the viewer's own page, the cached level name is
        // shown before the server reply arrives.
        userId = getIntent().getStringExtra("user_id");
        String userName = getIntent().getStringExtra("user_name");
        String headerUrl = getIntent().getStringExtra("header_url");
        boolean isOwner = userId.equals(currentUser.user_id);

        nameView.setText(userName);
        if (!TextUtils.isEmpty(headerUrl)) {
            avatarView.setImageURI(Uri.parse(headerUrl));
        } else {
            avatarView.setImageURI(null);
        }
        if (isOwner) {
            levelView.setText(currentUser.level_name);
        }

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonInfoActivity.start(WeiboPersonalInfoActivity.this, userId);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadUserInfo();
    }

    @Override
    public void onLoadMore() {
        int count = blogs.size();
        // The last moment in the list supplies the id for the next page request; blogs must hold
        // at least one item when this runs.
        long minBlogId = blogs.get(count - 1).getBlogId();
        loadBlogs(minBlogId);
    }

    @Override
    public void onPullStart() {
        mListView.updateHeaderTime();
    }

    /**
     * Sends the home-page request; its answer, success or failure, arrives in onBlogHomePageInfo.
     */
    final void loadUserInfo() {
        ((MomentManager) appRuntime.getManager(2)).requestBlogHomePage(userId);
    }

    final void showEmptyHeader() {
        // Adds the empty-state header at most once: emptyHeader stays non-null until
        // hideEmptyHeader removes it, and it is added with no data and as not selectable.
        if (blogs.isEmpty() && emptyHeader == null) {
            emptyHeader = View.inflate(this, R.layout.empty_layout, null);
            emptyHeader.findViewById(R.id.empty_not_web_rl).setVisibility(View.GONE);
            emptyHeader.findViewById(R.id.empty_loading_pb).setVisibility(View.GONE);
            emptyHeader.findViewById(R.id.empty_no_data).setVisibility(View.VISIBLE);
            mListView.addHeaderView(emptyHeader, null, false);
        }
    }

    final void hideEmptyHeader() {
        if (emptyHeader != null) {
            mListView.removeHeaderView(emptyHeader);
            // Clearing the field lets showEmptyHeader add a fresh header later.
            emptyHeader = null;
        }
    }

    /**
     * Results arrive in onMoreBlogsByAuthor, where they are filtered by userId.
     */
    private void loadBlogs(long minBlogId) {
        ((MomentManager) appRuntime.getManager(2)).requestBlogsByAuthor(userId, minBlogId);
    }


    private void updateBlogItem(MomentEn ledBlog) {
        if (ledBlog == null) {
            return;
        }
        // Row views exist only for visible positions, so the data index is turned into a child
        // index; e.g. with firstPosition 3 and the moment at i 4, child 3 is used.
        int firstPosition = mListView.getFirstVisiblePosition();
        for (int i = 0; i < blogs.size(); i++) {
            MomentEn mom = blogs.get(i);
            if (mom.blog_id == ledBlog.blog_id) {
                //子视图位置要加上列表的两个头部视图
                View view = mListView.getChildAt(2 + i - firstPosition);
                // The stored item takes the event's counts and like flag, so later rebinds show
                // the same values; refreshLikeAndComment is then given the row view and its
                // position.
                mom.setCommentCount(ledBlog.getCommentCount());
                mom.setLikeCount(ledBlog.getLikeCount());
                mom.setIsLiked(ledBlog.isIsLiked());
                adapter.refreshLikeAndComment(view, i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(momentCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK is acted on: code 4 only redraws the list from blogs, and 2184, from
            // the signature editor, reloads the home page.
            if (requestCode == 4) {
                adapter.notifyDataSetChanged();
            } else if (requestCode == 2184) {
                onRefresh();
            }
        }
    }

    /**
     * Set on the first successful home page and never reset.
     */
    boolean loaded = false;

    @Override
    protected void onResume() {
        super.onResume();
        refreshHeader();
    }

    private void refreshHeader() {
        // Only the viewer's own page is repainted from the cached UserInfo, so changes made on
        // other screens appear when this one resumes; another user's page keeps what the server
        // sent.
        if (!TextUtils.isEmpty(userId) && currentUser != null && userId.equals(currentUser.user_id)) {
            if (!TextUtils.isEmpty(currentUser.header_url)) {
                avatarView.setImageURI(Uri.parse(currentUser.header_url));
            }else{
                avatarView.setImageURI(null);
            }

            signatureView.setText(TextUtils.isEmpty(currentUser.personal_signature) ? getString(R.string.sign_msg_owner) : currentUser.personal_signature);
        }
    }


}
