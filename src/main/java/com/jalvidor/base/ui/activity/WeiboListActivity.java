/*
 * Shows the community feed of moments, either for all departments or for one followed department,
 * with a title-bar panel for switching between them. Every request goes through MomentManager, and
 * every answer comes back through momentListener. The listener updates momentList (the list shared
 * with momentAdapter), the department adapter and the title. The feed is paged by cursor:
 * loadFirstPage sends 0, and loadNextPage sends the blog id of the last loaded moment. The
 * loadingMore flag, set by whichever of the two ran last, decides whether onMomentList replaces or
 * appends. The selected department id and two badge flags are kept in SharedPrefs across launches.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvidor.base.common.entity.Department;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.thirdpart.list.XListView;
import com.jalvidor.base.ui.adapter.FollowDepartmentAdapter;
import com.jalvidor.base.ui.adapter.MomentAdapter;
import com.jalvidor.base.ui.empty.EmptyEmbeddedContainer;
import com.jalvidor.base.ui.empty.EmptyRetryListener;
import com.jalvidor.base.ui.empty.EmptyStyle;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentNoticeInfo;
import com.jalvidor.lib.util.EnvironmentUtils;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class WeiboListActivity extends TitlebarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.IXListViewListener {

    EmptyEmbeddedContainer emptyContainer;
    XListView listView;
    ArrayList<MomentEn> momentList;
    MomentAdapter momentAdapter;

    /**
     * Time of the previous title-bar tap. Two taps less than 500 ms apart count as a double tap.
     */
    long lastClickTime = 0L;
    /**
     * Set by the most recent page request and read when its answer arrives. Finishing a page does
     * not reset it; only the next loadFirstPage clears it.
     */
    boolean loadingMore = false;

    // 关注院系
    private RelativeLayout departmentPanel = null;
    private XListView departmentList = null;
    FollowDepartmentAdapter departmentAdapter = null;
    private RelativeLayout manageFollowLayout = null;
    private TextView newBadge = null;
    private ImageView expandArrow = null;
    /** 0代表全部 */
    int currentDepartmentId = 0;

    /**
     * Registered on momentAdapter in initViews and unregistered in onDestroy.
     */
    private EmptyStateObserver adapterObserver = new EmptyStateObserver(this);

    public static void start(Context context){
        Intent starter = new Intent(context, WeiboListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_microblog);
        setTitle(R.string.text_community_microblog);


        // The title can be replaced by a long department name; the middle ellipsis keeps both of
        // its ends visible.
        titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        setTitlebarVisibility(2, View.VISIBLE);
        setTitlebarDrawable(2, R.drawable.icon_message_normal_selector, 0);
        // Titlebar slot 2 holds the message icon. Opening the message screen also closes the
        // department panel.
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View view) {
                WeiboMessageActivity.start(WeiboListActivity.this);
                collapseDepartmentPanel();
                return  true;
            }
        });

        titleBarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    if (listView != null
                            && listView.getFirstVisiblePosition() > 5) {
                        listView.setSelection(0);
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        });

        findViewById(R.id.bottom_push_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushWeiboActivity.start(WeiboListActivity.this);
            }
        });

        // Registered before initViews sends the first requests: an answer that finds no observer
        // is dropped. The callbacks are posted to this thread, so they run after initViews.
        appRuntime.registerObserver(momentListener);
        initViews();
    }

    private MomentNoticeObserver momentListener = new MomentNoticeObserver() {
        @Override
        public void onUnreadStatus(boolean success, MomentNoticeInfo info) {
            // On failure the icon is left as it was.
            if (success) {
                boolean hasUnReadMessage = info.hasUnReadMessage();
                int resId = hasUnReadMessage ? R.drawable.icon_message_dot_selector : R.drawable.icon_message_normal_selector;
                setTitlebarDrawable(2, resId, 0);
            }

        }

        @Override
        public void onFocusDepartments(boolean success, List<Department> departmentList) {
            // Any non-null list is applied, whatever the success flag says. The title is refreshed
            // because the department being shown may only now be present in the adapter.
            if (departmentList != null) {
                departmentAdapter.setDepartments(departmentList);
                departmentAdapter.notifyDataSetChanged();
                updateTitle();
            }
        }

        @Override
        public void onDepartmentFollowed(boolean success, Department department, int position){
            super.onDepartmentFollowed(success, department, position);
            if(success){
                departmentAdapter.updateDepartment(department, position);
                // When the department at position 0 changes and it is the one currently shown, the
                // feed falls back to all departments (id 0) and reloads the first page.
                if(position == 0 && currentDepartmentId == department.id){
                    currentDepartmentId = 0;
                    setTitle(R.string.text_community_microblog);
                    loadFirstPage();
                }
            }
        }

        @Override
        public void onMomentList(boolean success, List<MomentEn> moment_ens) {
            if (success && moment_ens != null) {
                // A first page replaces the list; a next page is appended after what is already
                // shown.
                if (!loadingMore) {
                    momentList.clear();
                }
                momentList.addAll(moment_ens);
                // Passes true when fewer than 20 moments came back (12 gives true) and false for a
                // full page of 20.
                listView.onRefreshComplete(moment_ens.size() < 20);
                // momentList holds everything shown, so no-data appears only when a first page
                // came back empty.
                if(momentList.size() == 0){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NODATA);
                }else{
                    emptyContainer.setType(EmptyStyle.EmptyStyle_NORMAL);
                    momentAdapter.notifyDataSetChanged();
                }
            } else {
                // A failed load shows the retry state only when nothing is on screen; otherwise
                // the current moments stay visible.
                if(momentList == null || momentList.size() == 0){
                    emptyContainer.setType(EmptyStyle.EmptyStyle_RETRY);
                }
                listView.onRefreshComplete(false);
            }

        }

        @Override
        public void onMomentPosted(boolean success, MomentEn moment, BlogCommentResultEn result) {
            if (success) {
                if (moment != null) {
                    if (momentList == null) {
                        momentList = new ArrayList<>();
                    }
                    // A newly posted moment goes to the top, ahead of the newest loaded one.
                    momentList.add(0, moment);
                    momentAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onCommentAdded(boolean success, MomentEn moment,
                                   BlogCommentResultEn result) {
            if (success) {
                updateMoment(moment);
            }
        }

        @Override
        public void onLikeAdded(boolean success, MomentEn moment) {
            if(momentAdapter != null){
                // finishLike receives both outcomes, but the counts are copied into the list only
                // on success.
                momentAdapter.finishLike(success, moment);
            }
            if (success) {
                updateMoment(moment);
            }
        }

        @Override
        public void onLikeDeleted(boolean success, MomentEn moment) {
            if(momentAdapter != null){
                momentAdapter.finishLike(success, moment);
            }
            if (success) {
                updateMoment(moment);
            }
        }

        @Override
        public void onMomentDeleted(boolean success, long blogId) {
            // Skipped once the activity is destroyed.
            if (success && !isDestroyed()) {
                for (MomentEn moment : momentList) {
                    if (moment.blog_id == blogId) {
                        momentList.remove(moment);
                        momentAdapter.notifyDataSetChanged();
                        // Leaving the loop right after remove is required, because continuing a
                        // for-each over a modified ArrayList throws
                        // ConcurrentModificationException. Only the first moment with this blog id
                        // is removed.
                        break;
                    }
                }
            }
        }
    };

    private void initViews() {
        emptyContainer = (EmptyEmbeddedContainer) findViewById(R.id.empty_container);
        emptyContainer.setType(EmptyStyle.EmptyStyle_LOADING);
        emptyContainer.setEmptyInterface(new EmptyRetryListener() {
            @Override
            public void onRetry() {//无数据或无网络显示重试
               loadFirstPage();
            }
        });

        listView = (XListView) findViewById(R.id.listview);

        // This is the same instance the adapter reads, so callbacks must change it in place for
        // the adapter to see the result.
        momentList = new ArrayList<MomentEn>();
        momentAdapter = new MomentAdapter(momentList);
        momentAdapter.registerDataSetObserver(adapterObserver);

        listView.setXListViewListener(this);
        listView.setAdapter(momentAdapter);
        ViewGroup.MarginLayoutParams tv_params = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();

        // down arrow
        expandArrow = new ImageView(activity);
        expandArrow.setImageResource(R.drawable.icon_follow_department_hided);

        android.widget.RelativeLayout.LayoutParams ivparams = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        ivparams.addRule(android.widget.RelativeLayout.RIGHT_OF, R.id.title);
        ivparams.addRule(android.widget.RelativeLayout.CENTER_VERTICAL,
                android.widget.RelativeLayout.TRUE);
        // A negative left margin equal to the title's right margin pulls the arrow back into that
        // margin; a 24 px right margin gives -24 px.
        ivparams.leftMargin = -1 * tv_params.rightMargin;
        titleBarLayout.addView(expandArrow, ivparams);
        expandArrow.setOnClickListener(this);
        // The 10 dp value pads all four sides and so enlarges the arrow's touch area; at density
        // 2.0 it is 20 px.
        int paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, this.getResources().getDisplayMetrics());
        expandArrow.setPadding(paddingTop, paddingTop, paddingTop, paddingTop);

        titleTextView.setOnClickListener(this);

        departmentAdapter = new FollowDepartmentAdapter(this);
        // Replaces the listener set on titleBarLayout in onCreate, so title-bar taps are handled
        // by onClick from here on.
        titleBarLayout.setOnClickListener(this);
        // Restores the department chosen in an earlier session; onItemClick saves it.
        currentDepartmentId = SharedPrefs.getInstance().getInt("current_show_focus_department", 0);

        // The department adapter must already exist, as it is created above: loadDepartments fills
        // it and updateTitle reads it.
        addNewTag();
        loadDepartments();
        loadFirstPage();
    }

    /** 是否显示New标签 */
    private boolean shouldShowNewTag() {
        // The NEW badge stays until markNewTagRead stores true under weibo_follow_department,
        // which happens on the first tap of the title or the arrow.
        boolean new_added_read = SharedPrefs.getInstance().getDefaultBoolean(
                "weibo_follow_department", false);
        return !new_added_read;
    }

    private void addNewTag() {
        if (shouldShowNewTag()) {
            TextView tv = new TextView(this);
            tv.setTag("new_tag");
            tv.setBackgroundResource(R.drawable.bg_new);
            tv.setText("NEW");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            tv.setTextColor(getResources().getColor(R.color.color_g));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.title);
            ViewGroup.MarginLayoutParams tv_params = (ViewGroup.MarginLayoutParams) titleTextView.getLayoutParams();
            int dp16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    this.getResources().getDisplayMetrics());
            // The left margin is 16 dp minus the title's right margin: at density 2.0, 32 px minus
            // 24 px gives 8 px. The top margin of 15 is raw pixels, not dp.
            int margin = dp16 + (tv_params.rightMargin * -1);
            params.setMargins(margin, 15, 0, 0);
            tv.setLayoutParams(params);
            titleBarLayout.addView(tv);
        }
    }

    /** 设置为已读 */
    private void markNewTagRead() {
        // The badge is found by its tag because addNewTag keeps no reference to it. If the badge
        // was never added, only the flag is written.
        View tag = titleBarLayout.findViewWithTag("new_tag");
        if (tag != null) {
            tag.setVisibility(View.GONE);
        }
        SharedPrefs.getInstance().putDefaultBoolean("weibo_follow_department",
                true).commit();
    }

    private boolean shouldShowManageBadge() {
        // The manage badge shows until the manage row is tapped once, which stores true under
        // manager_follow_department.
        boolean show_manage_badge = !SharedPrefs.getInstance().getDefaultBoolean(
                "manager_follow_department", false);
        return show_manage_badge;
    }

    /** 加载数据 */
    private void loadDepartments() {
        MomentManager weiboManager = (MomentManager) appRuntime
                .getManager(2);

        // Shows the departments the manager already holds straight away. The answer to
        // requestFollowedDepartments then arrives in onFocusDepartments and replaces them.
        List<Department> list = weiboManager.getDepartments();
        departmentAdapter.setDepartments(list);
        departmentAdapter.notifyDataSetChanged();
        updateTitle();

        weiboManager.requestFollowedDepartments();
    }

    final void updateTitle() {
        // Looks for the shown department id and leaves the title unchanged if none matches. Id 0
        // maps to the generic feed title.
        if (departmentAdapter != null) {
            for (int i = 0; i < departmentAdapter.getCount(); i++) {
                Department tmp = (Department) departmentAdapter.getItem(i);
                if (currentDepartmentId == tmp.id) {
                    if (currentDepartmentId == 0) {
                        setTitle(R.string.text_community_microblog);
                    } else {
                        setTitle(tmp.name);
                    }
                    break;
                }
            }
        }
    }

    final void loadFirstPage(){
        // Cursor 0 asks for the newest page, and clearing loadingMore makes onMomentList replace
        // the list.
        loadingMore = false;
        ((MomentManager)appRuntime.getManager(2)).requestMicroblogList(0, currentDepartmentId);
    }

    private void loadNextPage(long blog_id){
        // The cursor is the blog id of the last moment shown, and setting loadingMore makes the
        // answer append.
        loadingMore = true;
        ((MomentManager)appRuntime.getManager(2)).requestMicroblogList(blog_id, currentDepartmentId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MomentManager manager = ((MomentManager) appRuntime
                .getManager(2));
        // Requested on every resume, so onUnreadStatus refreshes the message icon each time the
        // screen returns.
        manager.requestUnreadStatus(false);
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        // Needs at least one loaded moment: on an empty list get(-1) throws
        // IndexOutOfBoundsException.
        int size = momentList.size();
        MomentEn en = momentList.get(size - 1);
        loadNextPage(en.getBlogId());
    }

    @Override
    public void onPullStart() {
        listView.stopLoadMore();
    }


    private void updateMoment(MomentEn en) {
        if (isDestroyed()) return;
        if (en == null) return;
        int position = listView.getFirstVisiblePosition();
        for (int i = 0; i < momentList.size(); i++) {
            MomentEn tmp = momentList.get(i);
            if (tmp.blog_id == en.blog_id) {
                // The values are copied into the object momentList holds rather than replacing it,
                // so the adapter keeps the same instance.
                tmp.setCommentCount(en.getCommentCount());
                tmp.setLikeCount(en.getLikeCount());
                tmp.setIsLiked(en.isIsLiked());
                // Child views exist only for visible rows. Item i sits at list position i + 1, so
                // subtracting the first visible position gives the child index; i = 5 with first
                // visible 3 gives child 3. For an off-screen row getChildAt returns null.
                View view = listView.getChildAt(i + 1 - position);
                momentAdapter.refreshLikeAndComment(view, i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (momentAdapter != null && adapterObserver != null){
            momentAdapter.unregisterDataSetObserver(adapterObserver);
        }
        appRuntime.unregisterObserver(momentListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4 && resultCode == RESULT_OK) {
            momentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are routed by view identity. Title text and arrow toggle the panel, the manage row
        // opens department management, and the panel backdrop and title bar close the panel.
        if (v == titleTextView || v == expandArrow) {
            markNewTagRead();
            // The panel is built on its first opening only.
            if (departmentPanel == null) {
                initDepartmentPanel();
            }
            if (departmentPanel.getVisibility() == View.VISIBLE) {
                collapseDepartmentPanel();
            } else {
                expandDepartmentPanel();
            }
        } else if (v == manageFollowLayout) {
            MyFocusedDepartmentActivity.launch(this);
            collapseDepartmentPanel();
            newBadge.setVisibility(View.GONE);
            SharedPrefs.getInstance().putDefaultBoolean(
                    "manager_follow_department", true).commit();
        } else if (v == departmentPanel || v == titleBarLayout) {
            if (v == titleBarLayout) {
                // A double tap within 500 ms jumps to the top, but only when the first visible row
                // is past position 5. A single tap still closes the panel.
                if (System.currentTimeMillis() - lastClickTime < 500
                        && listView != null
                        && listView.getFirstVisiblePosition() > 5) {
                    listView.setSelection(0);
                }
                lastClickTime = System.currentTimeMillis();
            }
            collapseDepartmentPanel();
        }
    }

    /**
     * desc：展开部门面板<br>
     */
    private void expandDepartmentPanel() {
        if (departmentPanel != null) {
            ViewGroup.LayoutParams params = departmentList.getLayoutParams();
            // The height is recomputed on every opening because the department count can change
            // between openings.
            params.height = computeDepartmentPanelHeight();
            departmentList.setLayoutParams(params);

            departmentPanel.setVisibility(View.VISIBLE);
            expandArrow
                    .setImageResource(R.drawable.icon_follow_department_expanded);
        }
    }

    /**
     * desc：收起部门面板<br>
     */
    final void collapseDepartmentPanel() {
        if (departmentPanel != null) {
            departmentPanel.setVisibility(View.GONE);
            expandArrow.setImageResource(R.drawable.icon_follow_department_hided);
        }
    }

    private int computeDepartmentPanelHeight() {
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        int count = departmentAdapter.getCount();
        // Each row gets 50 dp. The total is capped at screen height minus the title bar minus 1.7
        // rows, then count - 1 pixels are added. At density 2.0 with 3 departments, a 1920 px
        // screen and a 96 px title bar: min(300, 1920 - 96 - 170 = 1654) = 300, so the result is
        // 302. With no departments the result is -1, the value of MATCH_PARENT.
        int composite = Math.min(
                count * h,
                (int) ((float) (EnvironmentUtils.getScreenHeight()
                        - this.titleBarLayout.getHeight() - (int) (h * 1.7))));
        return composite + count - 1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        collapseDepartmentPanel();

        int real_pos = position;
        // Position 1 always means all departments (id 0). Other positions map to adapter item
        // position - 1, so position 3 reads item 2.
        if (position == 1) {
            titleTextView.setText(R.string.text_community_microblog);
            currentDepartmentId = 0;
        } else {
            Department tmp = (Department) departmentAdapter.getItem(real_pos - 1);
            // A null item leaves the title and the id unchanged, but the selection is still saved
            // and the feed reloaded.
            if (tmp != null) {
                titleTextView.setText(tmp.name);
                currentDepartmentId = tmp.id;
            }
        }
        // 保存最后选中的Id
        SharedPrefs.getInstance().putInt("current_show_focus_department",
                currentDepartmentId).commit();
        loadFirstPage();
    }

    private void initDepartmentPanel() {
        // 加载关注院系布局
        departmentPanel = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.follow_department_layout, (ViewGroup) contentView, false);

        // Taps on the panel that its children do not take reach onClick, which collapses the
        // panel.
        departmentPanel.setOnClickListener(this);
        // 管理按钮
        manageFollowLayout = (RelativeLayout) departmentPanel
                .findViewById(R.id.rl_manage_follow_department);
        newBadge = (TextView) departmentPanel
                .findViewById(R.id.tv_follow_department_new);
        if (shouldShowManageBadge()) {
            newBadge.setVisibility(View.VISIBLE);
        }
        manageFollowLayout.setOnClickListener(this);
        // 加载科系列表

        departmentList = (XListView) departmentPanel
                .findViewById(R.id.lv_follow_departments);
        departmentList.setPullRefreshEnable(false);
        departmentList.setPullLoadEnable(false);
        departmentList.setOnItemClickListener(this);
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
                android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        // The panel is placed below the title bar and fills the rest, so the title bar stays
        // tappable while it is open.
        params.addRule(android.widget.RelativeLayout.BELOW, R.id.title_rl);
        ((RelativeLayout) rootView).addView(departmentPanel, params);
        departmentList.setAdapter(departmentAdapter);
    }
}
