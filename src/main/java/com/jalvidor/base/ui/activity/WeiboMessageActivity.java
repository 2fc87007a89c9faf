/*
 * Hosts three message tabs (comments, mentions and likes), each backed by a fragment, and forwards
 * MomentManager results to the fragment that handles them. prepareTabs builds the fragments, fills
 * the list createFragments returns, registers momentListener and requests unread status. The
 * answer to that request picks the tab to show. Newest-page and next-page notice results go to
 * separate fragment methods, while like and post results go only to the mentions fragment.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.fragment.WeiboMessageAtFragment;
import com.jalvidor.base.ui.fragment.WeiboMessageCommentFragment;
import com.jalvidor.base.ui.fragment.WeiboMessageLikeFragment;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.base.ui.moment.entity.MomentNoticeInfo;
import com.jalvidor.base.ui.moment.entity.NoticeEn;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.List;

public class WeiboMessageActivity extends TabPageBaseActivity{


    public static void start(Context context){
        Intent starter = new Intent();
        starter.setClass(context, WeiboMessageActivity.class);
        context.startActivity(starter);
    }

    WeiboMessageLikeFragment likeFragment;
    WeiboMessageCommentFragment commentFragment;
    WeiboMessageAtFragment atFragment;

    @Override
    protected String[] getTabTitles() {
        // This order must match the order in which prepareTabs fills fragments4: comment, at,
        // like.
        return new String[]{getString(R.string.comment), getString(R.string.at_me), getString(R.string.zan)};
    }

    @Override
    protected List<? extends Fragment> createFragments() {
        // Returns the list prepareTabs fills, which stays empty if this is called before
        // prepareTabs runs.
        return fragments4;
    }

    private List<Fragment> fragments4 = new ArrayList<>(3);

    @Override
    protected void prepareTabs() {
        setTitle(R.string.msg_list);

        likeFragment = WeiboMessageLikeFragment.newInstance();
        commentFragment = WeiboMessageCommentFragment.newInstance();
        atFragment = WeiboMessageAtFragment.newInstance();

        fragments4.add(commentFragment);
        fragments4.add(atFragment);

        fragments4.add(likeFragment);

        // Registered before the unread request so its answer reaches onUnreadStatus; onDestroy
        // removes it.
        appRuntime.registerObserver(momentListener);

        ((MomentManager) appRuntime
                .getManager(2)).requestUnreadStatus(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is offered to all three fragments; each null check covers a fragment that has
        // not been created yet.
        if (likeFragment != null) {
            likeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (commentFragment != null) {
            commentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (atFragment != null){
            atFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private MomentNoticeObserver momentListener = new MomentNoticeObserver() {
        @Override
        public void onUnreadStatus(boolean success, MomentNoticeInfo info) {

            if (success) {
                // Tab 0 is selected first, then overridden by mentions if there are any
                // at-notices, then by likes if there are any like-notices, so likes win when both
                // are present. Two at-notices and no like-notices end on tab 1.
                selectTab(0, false);
                if(info.getHas_at_notice() > 0){
                    selectTab(1, true);
                }
                if(info.getHas_like_notice() > 0){
                    selectTab(2, true);
                }
            }
        }

        @Override
        public void onNoticeLikeList(boolean success, ArrayList<NoticeEn> noticeEns) {
            if(likeFragment != null){
                // Next-page like notices go to onMoreNoticesLoaded; the newest page goes to
                // onNoticesLoaded below.
                likeFragment.onMoreNoticesLoaded(success, noticeEns);
            }
        }

        @Override
        public void onNoticeLikeListNewest(boolean success, ArrayList<NoticeEn> noticeEns) {
            if(likeFragment != null){
                likeFragment.onNoticesLoaded(success, noticeEns);
            }
        }

        @Override
        public void onMomentPosted(boolean success, MomentEn moment, BlogCommentResultEn result) {
            if(atFragment != null){
                // Post, like and unlike results are passed only to the mentions fragment.
                atFragment.onMomentPosted(success, moment, result);
            }
        }

        @Override
        public void onNoticeCommentListNewest(boolean success, ArrayList<NoticeEn> noticeEns) {
            if(commentFragment != null){
                commentFragment.onNoticesLoaded(success, noticeEns);
            }
        }

        @Override
        public void onNoticeCommentList(boolean success, ArrayList<NoticeEn> noticeEns) {
            if(commentFragment != null){
                commentFragment.onMoreNoticesLoaded(success, noticeEns);
            }
        }

        @Override
        public void onNoticeAtListNewest(boolean success, ArrayList<NoticeEn> noticeEns) {
            if(atFragment != null){
                atFragment.onNewestNoticeList(success, noticeEns);
            }
        }

        @Override
        public void onNoticeAtList(boolean success, ArrayList<NoticeEn> noticeEns) {
            if(atFragment != null){
                atFragment.onNoticeList(success, noticeEns);
            }
        }

        @Override
        public void onLikeDeleted(boolean success, MomentEn moment) {
            if(atFragment != null){
                atFragment.onLikeDeleted(success, moment);
            }
        }

        @Override
        public void onLikeAdded(boolean success, MomentEn moment) {
            if(atFragment != null){
                atFragment.onLikeAdded(success, moment);
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(momentListener);
    }
}
