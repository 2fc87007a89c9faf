/*
 * Hosts the main tabs in one container, keyed by the TABS tags. A check change in the radio group
 * drives showTab, which hides the current fragment and shows the target or adds it on first use.
 * The wanted tab arrives as the EXTRA_TAB string at creation and, because launch sets CLEAR_TOP
 * and SINGLE_TOP, through onNewIntent in a running instance. The activity also reschedules
 * JPushAliasTask from gotResult, and keeps refreshTask posted only between onResume and onPause.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.manager.JPushMessageProtocol;
import com.jalvidor.base.ui.fragment.HomeCommunityFragment;
import com.jalvidor.base.ui.fragment.HomeDiscoverFragment;
import com.jalvidor.base.ui.fragment.HomeFragment;
import com.jalvidor.base.ui.fragment.HomeMyFragment;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.thread.ThreadPool;
import com.jalvidor.luye.R;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Main screen after login: four tabs (home, community, discover, my) over one fragment container.
 * Binds the push alias once per login and refreshes the message badge every 30 s while shown.
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TagAliasCallback {

    public static final String EXTRA_TAB = "tab";
    /**
     * TABS and TAB_BUTTONS are parallel: index i pairs a fragment tag with its radio button id,
     * and newTab's switch uses the same indices.
     */
    private static final String[] TABS = {"tab_home", "tab_community", "tab_discover", "tab_my"};
    private static final int[] TAB_BUTTONS = {R.id.btn_homepage, R.id.btn_community, R.id.btn_discover, R.id.btn_my};
    /**
     * gotResult stops rescheduling the alias task once aliasRetryCount reaches this value.
     */
    private static final int MAX_ALIAS_RETRY = 3;

    String aliasName;
    int aliasRetryCount = 0;

    private RadioGroup tabGroup;
    /**
     * Stays -1 until a tab is first shown; selectTab and showTab use this to detect the first
     * selection.
     */
    private int currentTab = -1;
    private final PeriodicRefreshTask refreshTask = new PeriodicRefreshTask(this);

    public static void launch(Context context, String tab) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_main);
        tabGroup = (RadioGroup) findViewById(R.id.rg_home);
        tabGroup.setOnCheckedChangeListener(this);
        // Checking a button fires onCheckedChanged, which shows the fragment, so no separate
        // showTab call is needed here.
        selectTab(getIntent().getStringExtra(EXTRA_TAB));

        aliasName = SharedPrefs.getInstance().getDefaultString("alias");
        // The bind is attempted only while "is_alias_bind" is unset; gotResult sets that flag on
        // success.
        if (!SharedPrefs.getInstance().getDefaultBoolean("is_alias_bind", false)) {
            ThreadPool.getUIHandler().post(new JPushAliasTask(this));
        }
        ((JPushMessageProtocol) appRuntime.getManager(6)).handlePendingNotice(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the newest tab extra, not the one the activity
        // was created with.
        setIntent(intent);
        selectTab(intent.getStringExtra(EXTRA_TAB));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on resume and removed on pause, so the refresh runs only while the screen is in
        // front.
        ThreadPool.getUIHandler().post(refreshTask);
    }

    @Override
    protected void onPause() {
        ThreadPool.getUIHandler().removeCallbacks(refreshTask);
        super.onPause();
    }

    /** Checks the tab of that name; an unknown or null name keeps the current tab, else the first. */
    private void selectTab(String tab) {
        // For example, "tab_discover" selects index 2. A null or unknown name keeps the current
        // index, or 0 before any tab is shown; equals is called on the constant, so null is
        // accepted.
        int index = currentTab < 0 ? 0 : currentTab;
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(tab)) {
                index = i;
            }
        }
        tabGroup.check(TAB_BUTTONS[index]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_BUTTONS.length; i++) {
            if (TAB_BUTTONS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Re-selecting the shown tab does nothing, which also covers a check that repeats the
        // current button.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding rather than removing keeps each created tab's fragment alive across switches.
        if (currentTab >= 0) {
            Fragment current = fragmentManager.findFragmentByTag(TABS[currentTab]);
            if (current != null) {
                transaction.hide(current);
            }
        }
        // Fragments are looked up by tag, so one the fragment manager already holds is shown again
        // instead of being added a second time.
        Fragment target = fragmentManager.findFragmentByTag(TABS[index]);
        if (target == null) {
            target = newTab(index);
            transaction.add(R.id.home_page_layout_content, target, TABS[index]);
        } else {
            transaction.show(target);
        }
        // Allowing state loss lets the switch commit even after the state is saved, at the cost of
        // this change being lost if that state is restored.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Any index other than 1, 2 or 3 yields HomeFragment, which matches index 0 of TABS.
     */
    private static Fragment newTab(int index) {
        switch (index) {
            case 1:
                return new HomeCommunityFragment();
            case 2:
                return new HomeDiscoverFragment();
            case 3:
                return new HomeMyFragment();
            default:
                return new HomeFragment();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    void resumeManagers() {
        ((HomeManager) appRuntime.getManager(1)).fetchMessageBadge();
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        FLog.d("HomeActivity", "set alias result " + responseCode);
        // Code 0 is success and is stored so that later launches skip the bind. Any other code
        // schedules another attempt 60 s later while the retry limit has not been reached and the
        // activity is not destroyed.
        if (responseCode == 0) {
            SharedPrefs.getInstance().putDefaultBoolean("is_alias_bind", true).commit();
        } else if (aliasRetryCount < MAX_ALIAS_RETRY && !destroyed) {
            ThreadPool.getUIHandler().postDelayed(new JPushAliasTask(this), 60 * 1000);
        }
    }
}
