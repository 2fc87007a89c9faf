/*
 * Runs the course player screen, showing one chapter node at a time in a fragment picked by the
 * node's courseware type, and caching one fragment per type in a sparse array where audio shares
 * the video slot. Opening a node goes through openNode, then a type-specific builder that fills
 * browserEvent, then showNode and switchFragment, which hide the old fragment, show or add the new
 * one and update currentNode. When a fragment reports a node finished, markNodeFinished asks the
 * study API to mark it read, and readListener applies the confirmed result to courseResource, the
 * downloaded offline chapter data and the navigation buttons. The top menu and network-error layer
 * pause the current fragment while shown; closing them or tapping the play mask resumes it. A
 * handler delays two actions: going full screen 5 seconds after the controls appear, and returning
 * to sensor orientation 3 seconds after a manual rotation.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvidor.base.base.ElnRuntime;
import com.jalvidor.base.base.ApiResult;
import com.jalvidor.base.common.util.MessageDialog;
import com.jalvidor.base.common.util.OnDialogButtonListener;
import com.jalvidor.base.json.JsonUtil;
import com.jalvidor.base.manager.StudyApiResponseObserver;
import com.jalvidor.base.manager.CourseEventObserver;
import com.jalvidor.base.manager.StudyApiManager;
import com.jalvidor.base.service.download.CourseDownloadTask;
import com.jalvidor.base.service.download.DownloadManager;
import com.jalvidor.base.service.download.DownloadState;
import com.jalvidor.base.service.download.entity.CourseDownloadInfo;
import com.jalvidor.base.service.download.entity.OfflineCourseChapter;
import com.jalvidor.base.service.download.entity.OfflineCourseClassList;
import com.jalvidor.base.ui.course.entity.BrowserEvent;
import com.jalvidor.base.ui.course.entity.ChapterReadEn;
import com.jalvidor.base.ui.course.entity.CourseChallengeEn;
import com.jalvidor.base.ui.course.entity.CourseChapterDataEn;
import com.jalvidor.base.ui.course.entity.CourseChapterNodeEn;
import com.jalvidor.base.ui.course.entity.CourseExerciseDataEn;
import com.jalvidor.base.ui.course.entity.CourseInfoEn;
import com.jalvidor.base.ui.course.entity.CourseTrainAndChapterEn;
import com.jalvidor.base.ui.course.ui.BrowserHomeTopMenuView;
import com.jalvidor.base.ui.course.ui.PlayerEventListener;
import com.jalvidor.base.ui.entity.TrainingCourseEn.TrainingCourseItem;
import com.jalvidor.base.ui.fragment.BaseFragment;
import com.jalvidor.base.ui.fragment.CourseDataProvider;
import com.jalvidor.base.ui.fragment.browser.BaseBrowserFragment;
import com.jalvidor.base.ui.fragment.browser.BrowserBreakPracticeWebFragment;
import com.jalvidor.base.ui.fragment.browser.BrowserDelegate;
import com.jalvidor.base.ui.fragment.browser.BrowserExamPaperWebFragment;
import com.jalvidor.base.ui.fragment.browser.BrowserH5Fragment;
import com.jalvidor.base.ui.fragment.browser.BrowserSurveyWebFragment;
import com.jalvidor.base.ui.fragment.browser.GalleryFragment;
import com.jalvidor.base.ui.fragment.browser.NetErrorFragment;
import com.jalvidor.base.ui.fragment.browser.PageCallback;
import com.jalvidor.base.ui.fragment.browser.PdfFragment;
import com.jalvidor.base.ui.fragment.browser.VideoPlayFragment;
import com.jalvidor.lib.log.FLog;
import com.jalvidor.lib.ui.widget.NewToast;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.lib.util.network.NetworkUtil;
import com.jalvidor.luye.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single host every browser fragment talks back to: fragments read course data and the
 * current event through the provider and delegate methods, and report completion, full-screen
 * requests, orientation toggles and pushed events through callbacks that all end up changing the
 * fields below.
 */
public class BrowserHomeActivity extends TitlebarActivity implements View.OnClickListener, PlayerEventListener,
        BrowserDelegate, PageCallback, CourseDataProvider {

    private static final String TAG = "BrowserHomeActivity";
    private static final String ARG_DESC = "ARG_DESC";
    private static final String ARG_RESOURCE = "ARG_RESOURCE";
    /**
     * Holds different things in different bundles: the launch intent stores only the chapter node
     * id as an int, while the saved-state bundle stores the whole node as a parcelable.
     */
    private static final String ARG_NODEEN = "ARG_NODEEN";

    /**
     * These two keys are used only in the saved-state bundle; the launch intent never carries an
     * event or a target node.
     */
    private static final String BROWSER_EVENT = "BROWSER_EVENT";
    private static final String TARGET_NODE = "TARGET_NODE";

    /**
     * Keyed by node type, with audio folded into the video key, so video and audio nodes share one
     * VideoPlayFragment; event fragments opened by openEvent are cached in the same array under
     * event.status.
     */
    private SparseArray<BaseBrowserFragment> fragments = new SparseArray<>();
    /**
     * The fragment of the node being studied; openEvent hides it without replacing it, so while an
     * event fragment is on top this still points at the underlying node's fragment and closeEvent
     * can show it again.
     */
    BaseBrowserFragment currentFragment;

    CourseChapterNodeEn currentNode;
    /**
     * Set to currentNode when the mark-read request fails; onBackPressed then skips the
     * unfinished-study dialog for that node, and showNode clears it whenever a node is shown.
     */
    CourseChapterNodeEn checkedNode;
    /**
     * Parameters for the current node's fragment, rebuilt by each open*Node method and handed out
     * through getCurrentEvent; openNode treats a non-null value plus a matching currentNode as
     * "already open".
     */
    BrowserEvent browserEvent;
    /**
     * The event currently overlaid on the node fragment; createFragment needs it set to build the
     * exercise fragment, and only openNode and closeEvent clear it.
     */
    private BrowserEvent pendingEvent;
    /**
     * The node to open once the network comes back; onPageReady either resumes the current
     * fragment or opens this node.
     */
    private CourseChapterNodeEn targetNode;

    private CourseInfoEn courseInfo;
    CourseTrainAndChapterEn courseResource;

    private BrowserHomeTopMenuView topMenu;
    private NetErrorFragment netErrorFragment;
    private ViewGroup netErrorLayout;

    private boolean netErrorShown = false;
    private boolean topMenuShown = false;

    private Button screenLockButton = null;
    Button nextNodeButton = null;
    Button challengeButton = null;
    ImageView maskLayer;

    private boolean screenLocked = false;

    /**
     * Drawable resource ids for the mask layer, stored by setPlayState so updateBackground can
     * swap them when the orientation changes.
     */
    private int landscapeBackground = 0;
    private int portraitBackground = 0;

    /**
     * Receives study API replies, ignoring any that belong to another plan, solution or course.
     */
    private StudyApiResponseObserver readListener = new StudyApiResponseObserver() {
        @Override
        public void onChapterNode(boolean isOK, ApiResult<ChapterReadEn> apiResult) {
            // The request ids travel back in the result extras; a missing key reads as 0, which
            // will not match a course with a plan and is dropped by isSameCourse.
            long planId = apiResult.extras.getLong("planId", 0);
            long solutionId = apiResult.extras.getLong("solutionId", 0);
            long courseId = apiResult.extras.getLong("courseId", 0);
            long nodeId = apiResult.extras.getLong("nodeId", 0);

            if (!isSameCourse(planId, solutionId, courseId)) {
                return;
            }

            if (isOK) {
                // Looks the node up in courseResource so the shared tree, and not just a copy,
                // records the read state used by next-node checks and the chapter menu.
                CourseChapterNodeEn readNode = courseResource.getNodeById((int) nodeId);
                if (readNode != null) {
                    readNode.setHas_read(CourseChapterNodeEn.STATUS_READ);
                    markOfflineNodeRead(readNode);
                }
                // After a restore currentNode is a separate copy, not the node held in
                // courseResource. When it is the confirmed node it is marked too, so next-node
                // navigation and markNodeFinished see it as read.
                if (currentNode != null && currentNode != readNode && currentNode.getChapter_node_id() == nodeId) {
                    currentNode.setHas_read(CourseChapterNodeEn.STATUS_READ);
                }
                // Recomputes the pass_way read counters from the updated nodes before they are
                // compared below.
                courseResource.calculateReadCount();
                browserEvent.selected = true;
                currentFragment.notifyCourseFinish(true);
                // Leaves full screen so the navigation buttons show the new state, and restarts
                // the 5-second timer that hides them again.
                setFullScreen(false, true);

                // chapter read
                ChapterReadEn readEn = apiResult.data;
                if (readEn == null) {
                    return;
                }

                // not all content read yet
                if (readEn.read_state != 2) {
                    ToastUtil.showToast(BrowserHomeActivity.this, getString(R.string.complete_node_content));

                    setFullScreen(false, true);
                    refreshNavigateStatus(nextNodeButton);

                }
                // all content read
                else if (courseResource.getPass_way().getPass_type() != -1 && readEn.pass_state == 1) {

                    // First completion: records read state 2 locally, resets stored media progress
                    // and shows the challenge button, which finishes this screen when pressed.
                    if (!courseResource.pass_way.hasFinishStudy()) {
                        courseResource.pass_way.setRead_state(2);
                        preloadOfflineResources();

                        setFullScreen(false, true);
                        ToastUtil.showToast(BrowserHomeActivity.this, getString(R.string.complete_all_content));
                        challengeButton.setVisibility(View.VISIBLE);
                    } else {
                        String toastText = "";
                        int target = 0;
                        int progress = 0;
                        // A repeat study pass: when every chapter is read the pass count goes up
                        // by one, otherwise the toast shows how far the pass has got.
                        if (courseResource.getPass_way().getChapter_count() == courseResource.getPass_way().getChapter_read_count()) {
                            // Example: with finish_learn_num 2 a full read makes it 3, the plural
                            // toast shows 3, and the stored count becomes 3 so the next full pass
                            // shows 4.
                            int finish_learn_num = courseResource.getPass_way().getFinish_learn_num()+1;

                            toastText = getResources().getQuantityString(R.plurals.complete_times_practice,
                                    finish_learn_num, finish_learn_num);

                            courseResource.getPass_way().setFinish_learn_num(finish_learn_num);
                            progress = 100;
                            setFullScreen(false, true);
                            preloadOfflineResources();

                        } else {
                            // Integer percentage and remaining count: 3 of 5 chapters read gives
                            // progress 3 * 100 / 5 = 60 and target 5 - 3 = 2.
                            progress = courseResource.getPass_way().getChapter_read_count() * 100
                                    / courseResource.getPass_way().getChapter_count();
                            target = courseResource.getPass_way().getChapter_count()
                                    - courseResource.getPass_way().getChapter_read_count();
                            toastText = getResources().getQuantityString(R.plurals.un_practice_course,
                                    target, target);
                        }

                        if (!TextUtils.isEmpty(toastText)) {
                            NewToast.makeText(BrowserHomeActivity.this, progress, target + "", toastText, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                } else {
                    ToastUtil.showToast(BrowserHomeActivity.this, R.string.complete_all_content);
                }
            } else {
                // On failure the fragment is told the node did not finish, and checkedNode lets
                // the user leave without the unfinished-study dialog.
                currentFragment.notifyCourseFinish(false);
                checkedNode = currentNode;
            }
        }

        @Override
        public void onPlanNode(final boolean isOK, final CourseExerciseDataEn exerciseDataEn, final long exerciseId) {
            if (currentFragment instanceof VideoPlayFragment) {
                ((VideoPlayFragment) currentFragment).onExerciseLoaded(isOK, exerciseDataEn, exerciseId);
            }
        }
    };

    /**
     * Forwards file encode and decode results to the current fragment only when its type matches
     * (PDF for PDF results, video for MP3 results); results arriving for another fragment type are
     * dropped.
     */
    private CourseEventObserver downloadListener = new CourseEventObserver() {
        @Override
        public void onDecodePdf(ApiResult<File> apiResult) {
            if (currentFragment instanceof PdfFragment) {
                ((PdfFragment) currentFragment).onDecodeResult(apiResult);
            }
        }

        @Override
        public void onDecodeMp3(ApiResult<File> apiResult) {
            if (currentFragment instanceof VideoPlayFragment) {
                ((VideoPlayFragment) currentFragment).onDecodeResult(apiResult);
            }
        }

        @Override
        public void onEncodePdf(ApiResult<File> apiResult) {
            if (currentFragment instanceof PdfFragment) {
                ((PdfFragment) currentFragment).onEncodeResult(apiResult);
            }
        }

        @Override
        public void onEncodeMp3(ApiResult<File> apiResult) {
            if (currentFragment instanceof VideoPlayFragment) {
                ((VideoPlayFragment) currentFragment).onEncodeResult(apiResult);
            }
        }
    };

    /**
     * Launches the player only for a node it can show: quiz and survey nodes need no URL, every
     * other type needs a non-empty node URL, and a null node shows an error toast instead.
     */
    public static void start(Context context, CourseInfoEn courseInfoEn, CourseTrainAndChapterEn courseResource,
            CourseChapterNodeEn nodeEn) {
        if (null == nodeEn) {
            Toast.makeText(context, R.string.error_course_info, Toast.LENGTH_LONG).show();
        } else if (nodeEn.getNode_type() == CourseChapterNodeEn.COURSE_WARE_TYPE_QUIZ
                || nodeEn.getNode_type() == CourseChapterNodeEn.COURSE_WARE_TYPE_SURVEY
                || !TextUtils.isEmpty(nodeEn.getNode_url())) {
            Intent intent = new Intent(context, BrowserHomeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_DESC, courseInfoEn);
            bundle.putParcelable(ARG_RESOURCE, courseResource);
            // Only the node id is passed; onResolveIntent finds the node again inside
            // courseResource, so currentNode is the same object as the one in the tree.
            bundle.putInt(ARG_NODEEN, nodeEn.getChapter_node_id());
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.file_format_transfer), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds a one-chapter course around a training item, marking every node read and finished and
     * setting a pass way with no pass type and complete state, so next-node navigation is never
     * locked.
     */
    public static void start(Context context, long course_id, String course_name, TrainingCourseItem trainingCourseItem,
            CourseChapterNodeEn nodeEn) {
        CourseInfoEn courseInfoEn = new CourseInfoEn();
        courseInfoEn.setCourse_id(course_id);
        courseInfoEn.setCourse_name(course_name);

        CourseTrainAndChapterEn courseTrainAndChapterEn = new CourseTrainAndChapterEn();
        CourseChapterDataEn chapterDataEn = new CourseChapterDataEn();
        // The chapter id is taken from the training item's course id, converted to a string.
        chapterDataEn.setChapter_id(String.valueOf(trainingCourseItem.course_id));
        chapterDataEn.setChapter_name(trainingCourseItem.name);
        if (trainingCourseItem.chapter_nodes != null) {
            for (CourseChapterNodeEn nodeEnItem : trainingCourseItem.chapter_nodes) {
                nodeEnItem.setHas_read(CourseChapterNodeEn.STATUS_READ);
                nodeEnItem.setReadEnd(true);
            }
        }
        chapterDataEn.setChapter_nodes(trainingCourseItem.chapter_nodes);
        ArrayList<CourseChapterDataEn> chapters = new ArrayList<CourseChapterDataEn>();
        chapters.add(chapterDataEn);
        courseTrainAndChapterEn.setChapters(chapters);

        CourseChallengeEn pass_wayEn = new CourseChallengeEn();
        pass_wayEn.setLearning_type(CourseChallengeEn.LEARN_TYPE_ONE);
        pass_wayEn.setPass_type(CourseChallengeEn.PASS_TYPE_NONE);
        pass_wayEn.setPass_state(CourseChallengeEn.PASS_STATE_COMPLETE);
        pass_wayEn.setRead_state(CourseChallengeEn.READ_STATE_SUC);
        courseTrainAndChapterEn.setPass_way(pass_wayEn);

        start(context, courseInfoEn, courseTrainAndChapterEn, nodeEn);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewNoTitlebar(R.layout.activity_browse_home);
        initViews();
        // Relies on currentNode having been filled from the intent or the saved state before this
        // point; openNode does nothing if it is null.
        openNode(currentNode);
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        courseInfo = bundle.getParcelable(ARG_DESC);
        courseResource = bundle.getParcelable(ARG_RESOURCE);
        int id = bundle.getInt(ARG_NODEEN);
        // Returns the node object inside courseResource, so read-state changes made through
        // currentNode are also seen by the tree.
        currentNode = courseResource.getNodeById(id);
    }

    /**
     * Registers both observers here; onDestroy unregisters the same two.
     */
    private void initViews() {
        findViews();
        bindListeners();
        appRuntime.registerObserver(readListener);
        appRuntime.registerObserver(downloadListener);
    }

    @Override
    protected void onRestoreData(Bundle savedInstanceState) {
        courseInfo = savedInstanceState.getParcelable(ARG_DESC);
        courseResource = savedInstanceState.getParcelable(ARG_RESOURCE);
        // The restored node is unparcelled separately from courseResource, so it is a different
        // object from the matching node in the tree.
        currentNode = savedInstanceState.getParcelable(ARG_NODEEN);
        browserEvent = savedInstanceState.getParcelable(BROWSER_EVENT);
        targetNode = savedInstanceState.getParcelable(TARGET_NODE);
    }

    @Override
    protected void onSaveData(Bundle outState) {
        outState.putParcelable(ARG_DESC, courseInfo);
        outState.putParcelable(ARG_RESOURCE, courseResource);
        outState.putParcelable(ARG_NODEEN, currentNode);
        outState.putParcelable(BROWSER_EVENT, browserEvent);
        outState.putParcelable(TARGET_NODE, targetNode);
    }

    private void findViews() {
        screenLockButton = (Button) findViewById(R.id.btn_screen_lock);
        nextNodeButton = (Button) findViewById(R.id.btn_next_node);
        challengeButton = (Button) findViewById(R.id.btn_challenge);
        maskLayer = (ImageView) findViewById(R.id.iv_mask_layer);
        // The mask consumes every touch: the first tap hides it and resumes the current fragment,
        // so nothing underneath receives the gesture.
        maskLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                maskLayer.setVisibility(View.GONE);
                if (currentFragment != null) {
                    currentFragment.resumeCourse();
                }
                return true;
            }
        });
        topMenu = (BrowserHomeTopMenuView) findViewById(R.id.ll_top_menu);
        netErrorLayout = (ViewGroup) findViewById(R.id.fl_neterror_layout);
    }

    private void bindListeners() {
        topMenu.setBrowserTopMenuCallback(this);
        screenLockButton.setOnClickListener(this);
        nextNodeButton.setOnClickListener(this);
        challengeButton.setOnClickListener(this);

        // Requires currentNode to be non-null, since refreshNavigateStatus calls equals on it once
        // a pass way exists.
        refreshNavigateStatus(nextNodeButton);
        // Starts the 5-second timer that turns on full screen and hides the navigation buttons.
        scheduleHideNavigation();

        // Quiz nodes never show the screen-lock and next-node buttons.
        if (currentNode != null && currentNode.getNode_type() == CourseChapterNodeEn.COURSE_WARE_TYPE_QUIZ) {
            hideNavigationButtons();
        }
    }

    /**
     * Handles back in priority order: a visible mask is hidden and the course resumes, then an
     * open top menu is closed, and only after that is leaving the screen considered.
     */
    @Override
    public void onBackPressed() {
        if (maskLayer != null && maskLayer.getVisibility() == View.VISIBLE) {
            maskLayer.setVisibility(View.GONE);
            if (currentFragment != null) {
                currentFragment.resumeCourse();
            }
        } else if (topMenuShown) {
            hideTopMenu(true);
        } else {
            // Leaves at once while the network-error layer is up, when no fragment or course info
            // exists, or for a downloaded course, which never reports reading.
            if (netErrorShown || currentFragment == null || courseInfo == null || courseInfo.is_download) {
                super.onBackPressed();
            } else if (!currentFragment.onBackPressed()) {

                // The dialog appears only when all four conditions hold; a failed mark-read
                // (checkedNode) or a node type that needs no read check lets the user leave
                // directly.
                if (!currentNode.equals(checkedNode) &&
                // 当前章节还没阅读
                        currentNode.getHas_read() == CourseChapterNodeEn.STATUS_UNREAD &&
                        // 当前章节需要进行检测阅读
                        getFragment(currentNode.getNode_type()).needCheckRead() &&
                        !currentFragment.hasRead()) {
                    showExitDialog();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    private void toggleTopMenu() {
        if (topMenuShown) {
            hideTopMenu(true);
        } else {
            showTopMenu();
        }
    }

    /**
     * Adds the error fragment only once, on first use, and afterwards just shows its layer again.
     */
    private void showNetErrorFragment() {
        if (netErrorFragment == null) {
            netErrorFragment = new NetErrorFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_neterror_layout, netErrorFragment);
            transaction.commitAllowingStateLoss();
        }
        showNetErrorLayer();
    }

    /**
     * Pauses the course only when neither overlay is already up, since either one has already
     * paused it; an open top menu is closed without resuming so playback stays paused under the
     * error layer.
     */
    private void showNetErrorLayer() {
        if (!topMenuShown && !netErrorShown) {
            if (currentFragment != null) {
                currentFragment.pauseCourse();
            }
        } else if (topMenuShown) {
            hideTopMenu(false);
        }

        // netErrorFragment must already exist, which showNetErrorFragment guarantees before
        // calling this.
        netErrorFragment.refreshView();
        netErrorLayout.setVisibility(View.VISIBLE);

        netErrorShown = true;
    }

    /**
     * Does not resume the course; onPageReady or switchFragment decide what runs next.
     */
    private void hideNetErrorLayer() {
        netErrorLayout.setVisibility(View.GONE);
        netErrorShown = false;
    }

    /**
     * Pauses only when no overlay has already paused the course, then refreshes the chapter list
     * so read marks are current.
     */
    private void showTopMenu() {
        if (!topMenuShown && !netErrorShown) {
            if (currentFragment != null) {
                currentFragment.pauseCourse();
            }
        }
        if (topMenu != null) {
            topMenu.refreshChapters();
            topMenu.setVisibility(View.VISIBLE);
            topMenuShown = true;
        }
    }

    /**
     * Resumes only when asked and when no network-error layer remains over the content;
     * switchFragment and openNode pass false because they show or refresh content themselves.
     */
    private void hideTopMenu(boolean bResume) {
        if (!netErrorShown && currentFragment != null && bResume) {
            currentFragment.resumeCourse();
        }

        setFullScreen(false, true);
        topMenu.setVisibility(View.GONE);
        topMenuShown = false;
    }

    // 显示选中的节点
    private void showNode(CourseChapterNodeEn nodeEn) {
        checkedNode = null;
        // Looks up the cached fragment for the node's type and creates one only when none is
        // cached.
        BaseBrowserFragment fragment = getFragment(nodeEn.getNode_type());
        boolean isNewFragment = fragment == null;

        if (isNewFragment) {
            fragment = createFragment(nodeEn.getNode_type());
        }

        // Hardware acceleration is switched on only while an H5 page is shown and cleared for
        // every other fragment type.
        if (fragment instanceof BrowserH5Fragment) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        switchFragment(nodeEn, fragment, isNewFragment);
    }

    /**
     * Returns null for a type not listed here, and for the exercise event when no event is
     * pending.
     */
    private BaseBrowserFragment createFragment(int type) {
        BaseBrowserFragment result = null;
        switch (type) {
            case CourseChapterNodeEn.COURSE_WARE_TYPE_VIDEO:
            case CourseChapterNodeEn.COURSE_WARE_TYPE_AUDIO:
                result = new VideoPlayFragment();
                break;
            case CourseChapterNodeEn.COURSE_WARE_TYPE_DOC:
                result = new PdfFragment();
                break;
            case CourseChapterNodeEn.COURSE_WARE_TYPE_QUIZ:
                result = new BrowserExamPaperWebFragment();
                break;
            case CourseChapterNodeEn.COURSE_WARE_TYPE_IMAGE:
                result = new GalleryFragment();
                break;
            case CourseChapterNodeEn.COURSE_WARE_TYPE_H5:
                result = new BrowserH5Fragment();
                break;
            case CourseChapterNodeEn.COURSE_WARE_TYPE_SURVEY:
                result = new BrowserSurveyWebFragment();
                break;
            case BrowserEvent.EVENT_COURSE_EXERCISE:
                if (pendingEvent != null) {
                    result = BrowserBreakPracticeWebFragment.newInstance();
                }
                break;
        }
        return result;
    }

    /**
     * 切换fragment
     */
    private void switchFragment(CourseChapterNodeEn nodeEn, BaseBrowserFragment fragment, boolean isNewFragment) {
        int type = nodeEn.getNode_type();
        if (isNewFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Audio nodes are stored under the video key so getFragment finds the same
            // VideoPlayFragment for both types.
            fragments.append(type == CourseChapterNodeEn.COURSE_WARE_TYPE_AUDIO ? CourseChapterNodeEn.COURSE_WARE_TYPE_VIDEO : type, fragment);
            if (currentFragment != null) {
                // Pauses before hiding so audio or video does not keep playing behind the new
                // fragment.
                currentFragment.pauseCourse();
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.fl_browser_content, fragment);
            transaction.commitAllowingStateLoss();
        } else if (fragment.getClass() == currentFragment.getClass()) {
            if (nodeEn.equals(currentNode)) {
                // 当前显示章节和点击的章节是同一章
                fragment.resumeCourse();
            } else {
                // 当前显示章节和点击的章节不是同一章
                currentNode = nodeEn;
                fragment.refreshView();
            }
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                currentFragment.pauseCourse();
                transaction.hide(currentFragment);
            }

            transaction.show(fragment);
            transaction.commitAllowingStateLoss();

            // Refreshes only an attached fragment; one still being added loads its content when it
            // attaches.
            if (fragment.isAdded()) {
                fragment.refreshView();
            }
        }

        // Updated after the transaction so the navigation state and the dismissed overlays below
        // refer to the node now shown.
        currentFragment = fragment;
        currentNode = nodeEn;
        refreshNavigateStatus(nextNodeButton);

        if (topMenuShown) {
            hideTopMenu(false);
        }

        if (netErrorShown) {
            hideNetErrorLayer();
        }

        updateScreenOrientation(fragment);
        if (fragment instanceof BrowserExamPaperWebFragment || fragment instanceof BrowserSurveyWebFragment) {
            hideNavigationButtons();
        }
    }

    /**
     * 屏幕方向
     */
    private void updateScreenOrientation(BaseFragment fragment) {
        // Exercise, exam and survey pages are forced to portrait; every other fragment gets the
        // orientation last stored in requestedOrientation.
        if (fragment instanceof BrowserBreakPracticeWebFragment
                || fragment instanceof BrowserExamPaperWebFragment
                || fragment instanceof BrowserSurveyWebFragment) {
            setScreenConfiguration(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setScreenConfiguration(requestedOrientation);
        }
    }

    /**
     * Leaves the challenge button as it is; only screen lock and next node are hidden.
     */
    private void hideNavigationButtons() {
        screenLockButton.setVisibility(View.GONE);
        nextNodeButton.setVisibility(View.GONE);
    }

    /**
     * Shows a pushed event's fragment on top of the node fragment; the guard stops a late callback
     * from touching fragments after the activity is destroyed.
     */
    private void openEvent(BrowserEvent event) {
        if (isDestroyed())
            return;

        // Recorded before the network check, so the event stays pending for createFragment and
        // popCurrentEvent even when the error layer is shown instead.
        pendingEvent = event;

        if (!NetworkUtil.isNetworkConnected(this)) {
            // Offline: remembers the current node so onPageReady can bring it back once connected.
            targetNode = currentNode;
            showNetErrorFragment();
        } else {
            BaseBrowserFragment fragment = getFragment(event.status);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // currentFragment is hidden but not reassigned, so it stays the node fragment that
            // closeEvent shows again.
            currentFragment.pauseCourse();
            transaction.hide(currentFragment);
            boolean isNew = fragment == null;

            if (isNew) {
                fragment = createFragment(event.status);
                fragments.append(event.status == CourseChapterNodeEn.COURSE_WARE_TYPE_AUDIO ? CourseChapterNodeEn.COURSE_WARE_TYPE_VIDEO : event.status,
                        fragment);
                transaction.add(R.id.fl_browser_content, fragment);
            } else {
                transaction.show(fragment);
                fragment.refreshView();
            }

            transaction.commitAllowingStateLoss();
            updateScreenOrientation(fragment);
            // Event pages open full screen with the navigation buttons hidden.
            setFullScreen(true, true);
            hideNavigationButtons();
        }
    }

    /**
     * Undoes openEvent: pauses and hides the event fragment, shows and resumes the node fragment,
     * and clears the pending event; it expects the event's fragment to be cached already.
     */
    private void closeEvent(BrowserEvent event) {
        BaseBrowserFragment fragment = getFragment(event.status);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragment.pauseCourse();
        transaction.show(currentFragment);
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
        currentFragment.resumeCourse();

        pendingEvent = null;

        // If the connection dropped while the event was open, the error layer covers the restored
        // node and onPageReady reopens it.
        if (!NetworkUtil.isNetworkConnected(this)) {
            targetNode = currentNode;
            showNetErrorFragment();
        }
    }

    /**
     * 下一节点是否会锁上
     * 
     */
    public void refreshNavigateStatus(View view) {
        // Without a pass way the button is left as it is.
        if (courseResource == null || courseResource.pass_way == null) {
            return;
        }
        boolean isFinalNode = currentNode.equals(courseResource.getFinalNode());
        // 是否可以学习下一章节
        boolean canNext = !courseInfo.is_order || currentNode.getHas_read() == CourseChapterNodeEn.STATUS_READ
                || courseResource.pass_way.hasFinishStudy();
        canNext = canNext && !isFinalNode;

        // The view's tag picks the drawable set: "BrowserHome" for this screen's button and "Exam"
        // for the exam control bar; any other tag leaves the view unchanged.
        String envent_flag = (String) view.getTag();

        if ("BrowserHome".equals(envent_flag)) {
            view.setBackgroundResource(canNext ? R.drawable.icon_browser_next_chapter
                    : R.drawable.icon_browser_next_unable);
        } else if ("Exam".equals(envent_flag)) {
            view.setBackgroundResource(canNext ? R.drawable.icon_control_bar_exam_next_normal
                    : R.drawable.icon_control_bar_exam_next_enabled);
        }
    }

    @Override
    public CourseInfoEn getCourseInfo2() {
        return courseInfo;
    }

    @Override
    public CourseTrainAndChapterEn getTrainAndChapter4() {
        return courseResource;
    }

    @Override
    public void setChapterNode(CourseChapterNodeEn chapterNodeEn) {
        // Called by fragments and the top menu to jump to another node; the same openNode rules
        // apply.
        openNode(chapterNodeEn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_iv:
                onBackPressed();
                break;
            case R.id.btn_screen_lock:
                toggleScreenLock();
                break;
            case R.id.btn_next_node:
                playNext();
                break;
            case R.id.btn_challenge:
                // The challenge button only closes this screen.
                finish();
                break;
        }
    }

    /**
     * 课程播放控制工具栏，下一节点
     */
    public void playNext() {
        if (courseResource == null || courseResource.pass_way == null) {
            return;
        }

        // Uses the same unlock rule as refreshNavigateStatus, so the button icon and the result of
        // pressing it agree.
        boolean isFinalNode = currentNode.equals(courseResource.getFinalNode());
        boolean canNext = !courseInfo.is_order || currentNode.getHas_read() == CourseChapterNodeEn.STATUS_READ
                || courseResource.pass_way.hasFinishStudy();
        CourseChapterNodeEn nextNode = courseResource.getNextNode(currentNode);

        FLog.d(TAG, "playNext: isFinalNode:" + isFinalNode + " canNext:" + canNext);

        // Example: an ordered course with the current node unread and no finished pass gives
        // canNext false; a middle node then shows the cannot-skip toast, the last node shows the
        // nothing-more toast.
        if (canNext && nextNode != null) {
            openNode(nextNode);
        } else if (isFinalNode) {
            ToastUtil.showToast(this, R.string.no_more_to_learn);
        } else {
            ToastUtil.showToast(this, R.string.can_not_skip_not_learn);
        }
    }

    @Override
    public void exitCourse() {
        // Toggles the top menu rather than leaving the screen.
        toggleTopMenu();
    }

    /**
     * Shows the tap-to-resume mask with backgrounds for both orientations; tapping it or pressing
     * back hides it and resumes the fragment.
     */
    @Override
    public void setPlayState(int landscape, int portrait) {
        landscapeBackground = landscape;
        portraitBackground = portrait;
        maskLayer.setVisibility(View.VISIBLE);
        updateBackground(getResources().getConfiguration().orientation);
    }

    /**
     * Does nothing while the mask is hidden, so stored backgrounds apply only while it is shown.
     */
    private void updateBackground(int orientation) {
        if (maskLayer == null || maskLayer.getVisibility() != View.VISIBLE) {
            return;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maskLayer.setBackgroundResource(landscapeBackground);
        } else {
            maskLayer.setBackgroundResource(portraitBackground);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Picks the mask background for the new orientation.
        updateBackground(newConfig.orientation);
    }

    @Override
    public BrowserEvent getCurrentEvent() {
        return browserEvent;
    }

    @Override
    public void onCourseFinish() {
        // Downloaded courses never report reading to the server.
        if (courseInfo == null || courseInfo.is_download)
            return;
        markNodeFinished(currentNode);
    }

    /**
     * Hides or shows the screen-lock and next buttons except on the exam page, which keeps its own
     * button state; any pending auto-hide is cancelled and restarted only when leaving full screen
     * with exerciseBackground set.
     */
    @Override
    public void setFullScreen(boolean fullscreen, boolean exerciseBackground) {
        if (currentFragment != null) {
            if (!(currentFragment instanceof BrowserExamPaperWebFragment)) {
                screenLockButton.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                nextNodeButton.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
            }
            currentFragment.showFullScreen(fullscreen);
        }
        // Cancelling first keeps at most one hide pending, so showing the controls again pushes
        // the auto-hide 5 seconds from now.
        handler.removeMessages(2);

        if (!fullscreen && exerciseBackground) {
            scheduleHideNavigation();
        }
    }

    private void scheduleHideNavigation() {
        // Message 2 makes the handler call setFullScreen(true, true) after 5000 ms.
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    @Override
    public void pushEvent(BrowserEvent event) {
        openEvent(event);
    }

    @Override
    public void removeEvent(BrowserEvent event) {
        closeEvent(event);
    }

    @Override
    public void toggleOrientation() {
        // Flips between landscape and portrait based on the current configuration; any other value
        // leaves the request unchanged.
        int orientation = getScreenConfiguration();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setScreenConfiguration(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setScreenConfiguration(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Unlocked: after 3 seconds message 1 hands rotation back to the sensor; this is posted
        // after setScreenConfiguration, which removes message 1, so the new message survives.
        if (!screenLocked) {
            handler.sendEmptyMessageDelayed(1, 3000);
            // Stores sensor so a later updateScreenOrientation does not pin the manually chosen
            // orientation.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

            FLog.d(TAG, "onChangeScreenConfiguration:" + requestedOrientation);
        }
    }

    /**
     * Locking pins the orientation currently on screen; unlocking returns control to the sensor,
     * and the button drawable shows the state.
     */
    private void toggleScreenLock() {
        screenLocked = !screenLocked;
        if (screenLocked) {
            setScreenConfiguration(getScreenConfiguration());
            screenLockButton.setBackgroundResource(R.drawable.icon_lock_screen);
        } else {
            setScreenConfiguration(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            screenLockButton.setBackgroundResource(R.drawable.icon_unlock_screen);
        }
    }

    /**
     * The last orientation requested through setScreenConfiguration or toggleOrientation,
     * reapplied by updateScreenOrientation for fragments that do not force portrait.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    private void setScreenConfiguration(int orientation) {
        // Cancels any delayed return to sensor orientation so it cannot override this explicit
        // request.
        handler.removeMessages(1);
        FLog.d(TAG, "setScreenConfiguration:" + orientation);
        setRequestedOrientation(orientation);
        requestedOrientation = orientation;
    }

    /**
     * Converts the Configuration orientation into the matching ActivityInfo request value; any
     * other value is returned unchanged.
     */
    private int getScreenConfiguration() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        FLog.d(TAG, "getScreenConfiguration:" + orientation);

        return orientation;
    }

    /**
     * Returns the pending event without clearing it; only openNode and closeEvent clear it.
     */
    @Override
    public BrowserEvent popCurrentEvent() {
        return pendingEvent;
    }

    /**
     * 显示未学习完成提示框
     */
    private void showExitDialog() {
        // "Give up" closes the screen; "go on" dismisses the dialog and resumes the fragment
        // cached for the current node's type.
        MessageDialog dialog = MessageDialog.createTwoButtons(this, null,
                getString(R.string.study_not_finish_continue), getString(R.string.give_up), new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View v) {
                        finish();
                    }
                }, getString(R.string.go_on), new OnDialogButtonListener() {
                    @Override
                    public void onButtonClick(MessageDialog dialog, View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            getFragment(currentNode.getNode_type()).resumeCourse();
                        }
                    }
                });

        // Back inside the dialog counts as giving up: the first press, not key repeats, dismisses
        // it and finishes the screen.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    finish();
                    return true;
                }

                return false;
            }
        });
        // Outside taps and cancel are disabled so the user must choose one of the two actions.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Entry point for showing any node: it records the node as the reconnect target and drops any
     * pending event before deciding how to show it.
     */
    private void openNode(CourseChapterNodeEn nodeEn) {
        if (nodeEn == null)
            return;

        targetNode = nodeEn;
        pendingEvent = null;

        // Re-selecting the node already open only refreshes its fragment and closes the menu
        // without resuming.
        if (browserEvent != null && currentFragment != null && currentNode.equals(nodeEn)) {
            if (topMenuShown) {
                hideTopMenu(false);
            }

            currentFragment.refreshView();
        } else if (nodeEn.getNode_type() != CourseChapterNodeEn.COURSE_WARE_TYPE_QUIZ
                && nodeEn.getNode_type() != CourseChapterNodeEn.COURSE_WARE_TYPE_SURVEY
                && TextUtils.isEmpty(nodeEn.getNode_url())) {
            Toast.makeText(this, R.string.file_format_transfer, Toast.LENGTH_LONG).show();
        } else {
            switch (nodeEn.getNode_type()) {
                case CourseChapterNodeEn.COURSE_WARE_TYPE_VIDEO:
                    openVideoNode(nodeEn, false);
                    break;
                case CourseChapterNodeEn.COURSE_WARE_TYPE_AUDIO:
                    openVideoNode(nodeEn, true);
                    break;
                case CourseChapterNodeEn.COURSE_WARE_TYPE_DOC:
                    openPdfNode(nodeEn);
                    break;
                case CourseChapterNodeEn.COURSE_WARE_TYPE_QUIZ:
                    // A quiz event carries the node id, name, course id and whether the node is
                    // already read.
                    browserEvent = new BrowserEvent(nodeEn.getChapter_node_id(), nodeEn.getNode_name(),
                            courseInfo.getCourse_id(), nodeEn.getHas_read() == CourseChapterNodeEn.STATUS_READ);
                    showNode(nodeEn);
                    break;
                case CourseChapterNodeEn.COURSE_WARE_TYPE_IMAGE:
                    openGalleryNode(nodeEn);
                    break;
                case CourseChapterNodeEn.COURSE_WARE_TYPE_H5:
                    openH5Node(nodeEn);
                    break;
                case CourseChapterNodeEn.COURSE_WARE_TYPE_SURVEY:
                    openSurveyNode(nodeEn);
                    break;
            }
        }
    }

    /**
     * Does nothing unless both course info and course resource are present.
     */
    private void openSurveyNode(CourseChapterNodeEn nodeEn) {
        if (courseInfo != null && courseResource != null) {
            // Uses the plan the course was completed in when one is set, otherwise the current
            // plan.
            String planId = String.valueOf((courseInfo.completed_in_plan == null ? courseInfo.plan
                    : courseInfo.completed_in_plan).getId());
            String solutionId = String.valueOf(courseInfo.getSolution_id());
            String courseId = String.valueOf(courseInfo.getCourse_id());
            String chapterId = String.valueOf(courseResource.getChapterIdByChapterNodeId((nodeEn.getChapter_node_id())));
            int chapterNodeId = nodeEn.getChapter_node_id();
            String nodeId = String.valueOf(nodeEn.getNode_id());

            browserEvent = new BrowserEvent(nodeEn.getNode_name(), planId, solutionId, courseId, chapterId,
                    String.valueOf(chapterNodeId), nodeId);
            showNode(nodeEn);
        }
    }

    /**
     * An H5 event carries the page URL, name, read state and whether the page may be shared.
     */
    private void openH5Node(CourseChapterNodeEn nodeEn) {
        browserEvent = new BrowserEvent(nodeEn.getNode_url(), nodeEn.getNode_name(), nodeEn.getHas_read() == CourseChapterNodeEn.STATUS_READ,
                nodeEn.isShareable());
        showNode(nodeEn);
    }

    /**
     * file is null when no finished download holds this node, and is then passed as null into the
     * event.
     */
    private void openPdfNode(CourseChapterNodeEn nodeEn) {
        File file = getDownloadedFile(nodeEn.node_zip_name);

        try {
            browserEvent = new BrowserEvent(file, "" + courseInfo.getCourse_id(), nodeEn.getNode_name(),
                    "" + nodeEn.getChapter_node_id(), nodeEn.getNode_url(), nodeEn.getHas_read() == CourseChapterNodeEn.STATUS_READ,
                    PdfFragment.buildKey(this, courseInfo.getCourse_id(), nodeEn.getChapter_node_id()), nodeEn);

            showNode(nodeEn);
        } catch (Exception e) {
            Toast.makeText(this, R.string.file_error_re_download, Toast.LENGTH_LONG).show();
            if (file != null) {
                file.delete();
            }
        }
    }

    /**
     * Prefers the downloaded image; in offline mode without it the node is not shown, otherwise
     * the remote URL is used.
     */
    private void openGalleryNode(CourseChapterNodeEn nodeEn) {
        ArrayList<Uri> uris = new ArrayList<>();
        File file = getDownloadedFile(nodeEn.node_zip_name);
        if (file != null && file.exists()) {
            uris.add(Uri.fromFile(file));
        } else if (ElnRuntime.isOfflineMode()) {
            ToastUtil.showToast(this, getString(R.string.file_not_exist));
            return;
        } else {
            uris.add(Uri.parse(nodeEn.getNode_url()));
        }
        browserEvent = new BrowserEvent(uris, nodeEn.getChapter_node_id(), nodeEn.getHas_read() == CourseChapterNodeEn.STATUS_READ,
                nodeEn.getNode_name(), "" + courseInfo.getCourse_id(), nodeEn);
        showNode(nodeEn);
    }

    private void openVideoNode(CourseChapterNodeEn nodeEn, boolean isMp3) {
        openMediaNode(nodeEn, "", isMp3);
    }

    /**
     * Chooses a local file (type 2) when downloaded, refuses in offline mode without it, and
     * otherwise streams the node URL (type 1); openVideoNode always passes an empty suffix.
     */
    private void openMediaNode(CourseChapterNodeEn nodeEn, String nodeSuffix, boolean isMp3) {
        File file = getDownloadedFile(nodeEn.node_zip_name);
        String videoPath = nodeEn.getNode_url();
        int videoType;

        if (file != null && file.exists()) {
            // local file
            videoType = 2;
            videoPath = file.getAbsolutePath();
        } else if (ElnRuntime.isOfflineMode()) {
            ToastUtil.showToast(this, R.string.file_not_exist);
            return;
        } else {
            // online stream
            videoType = 1;
        }

        // Without a plan no event is built and nothing is shown.
        if (courseInfo != null && courseInfo.plan != null) {
            String planId = String.valueOf(courseInfo.plan.getId());
            String solutionId = String.valueOf(courseInfo.getSolution_id());
            String courseId = String.valueOf(courseInfo.getCourse_id());
            browserEvent = new BrowserEvent(videoPath, String.valueOf(nodeEn.getChapter_node_id()), nodeEn.getNode_name(),
                    videoType, nodeSuffix, planId, solutionId, courseId, courseInfo.getCourse_name(), isMp3,
                    nodeEn.getHas_read() == CourseChapterNodeEn.STATUS_READ, nodeEn, courseInfo.course_version);

            showNode(nodeEn);
        }
    }

    /**
     * Returns a file only when the course has a plan, its download task exists and has finished,
     * and the file exists; otherwise null.
     */
    private File getDownloadedFile(String zipName) {
        if (courseInfo.plan != null) {
            String planId = String.valueOf(courseInfo.plan.getId());
            String solutionId = String.valueOf(courseInfo.getSolution_id());
            String courseId = String.valueOf(courseInfo.getCourse_id());
            CourseDownloadTask task = DownloadManager.getInstance().getTask(planId, solutionId, courseId);
            if (task != null && task.getRecord().downloadState == DownloadState.FINISHED) {
                // Example: a record path of /data/course and zip name a.zip gives
                // /data/course/.data/a.zip.
                String contentPath = task.getRecord().path + File.separator + ".data"
                        + File.separator + zipName;
                File file = new File(contentPath);
                if (file.exists())
                    return file;
            }
        }

        return null;
    }

    /**
     * 标记该课程节点为已读
     *
     * @param nodeEn
     */
    private void markNodeFinished(CourseChapterNodeEn nodeEn) {
        String msg = nodeEn == null ? "nodeEn is null" : "id=" + nodeEn.getChapter_node_id() + " name="
                + nodeEn.getNode_name();
        FLog.d(TAG, msg + "onCourseFinished()");

        if (nodeEn == null)
            return;

        if (courseInfo == null || courseInfo.plan == null || courseResource == null) {
            FLog.d(TAG, "error null pointer courseIntro:" + (courseInfo == null) + " courseResource:"
                    + (courseResource == null));
            return;
        }

        // 是否有课程学习记录
        if (courseResource.getPass_way() == null) {
            return;
        }

        // 是否是练习
        if (nodeEn.getHas_read() == CourseChapterNodeEn.STATUS_READ && nodeEn.getNode_type() == CourseChapterNodeEn.COURSE_WARE_TYPE_QUIZ) {
            ToastUtil.showToast(this, getString(R.string.complete_course_practice));
            setFullScreen(false, true);
        }

        nodeEn.setReadEnd(true); // 章节读完了

        if (nodeEn.getHas_read() == CourseChapterNodeEn.STATUS_READ) {
            return; // 当前课程章节，已读
        }

        // The manager's reply is delivered asynchronously to readListener, which updates the tree
        // and the buttons.
        StudyApiManager manager = (StudyApiManager) appRuntime.getManager(3);
        manager.markChapterNodeRead(courseInfo.plan.getId(), courseInfo.getSolution_id(), courseInfo.getCourse_id(),
                (long) nodeEn.getChapter_node_id());
    }

    /**
     * Walks every node of every chapter and handles only document, video and audio nodes; it runs
     * after a study pass completes.
     */
    final void preloadOfflineResources() {
        if (courseResource == null)
            return;

        List<CourseChapterDataEn> chapters = courseResource.getChapters();
        if (chapters == null)
            return;

        for (int i = 0; i < chapters.size(); i++) {
            CourseChapterDataEn chapter = chapters.get(i);
            List<CourseChapterNodeEn> nodes = chapter.getChapter_nodes();
            if (nodes == null)
                continue;

            for (int j = 0; j < nodes.size(); j++) {
                CourseChapterNodeEn node = nodes.get(j);

                switch (node.getNode_type()) {
                    case CourseChapterNodeEn.COURSE_WARE_TYPE_DOC:
                        preloadPdf(node);
                        break;
                    case CourseChapterNodeEn.COURSE_WARE_TYPE_VIDEO:
                    case CourseChapterNodeEn.COURSE_WARE_TYPE_AUDIO:
                        preloadVideo(node);
                        break;
                }
            }
        }
    }

    /**
     * Calls PdfFragment.preloadFile for both the encoded and the decoded file derived from the
     * node's key.
     */
    private void preloadPdf(CourseChapterNodeEn node) {
        String key = PdfFragment.buildKey(this, courseInfo.getCourse_id(), node.getChapter_node_id());

        PdfFragment.preloadFile(PdfFragment.encodedFile(key), 0);
        PdfFragment.preloadFile(PdfFragment.decodedFile(key), 1);
    }

    /**
     * Stores a watch time of 0 under both the progress key and the watch-time key, so the next
     * viewing of this node starts from zero.
     */
    private void preloadVideo(CourseChapterNodeEn node) {
        String planId = String.valueOf(courseInfo.plan.getId());
        String solutionId = String.valueOf(courseInfo.getSolution_id());
        String courseId = String.valueOf(courseInfo.getCourse_id());
        String chapterNodeId = String.valueOf(node.getChapter_node_id());
        String progressKey = VideoPlayFragment.buildProgressKey(planId, solutionId, courseId, chapterNodeId);

        VideoPlayFragment.saveWatchTime(progressKey, 0);
        VideoPlayFragment.saveWatchTime(VideoPlayFragment.buildWatchTimeKey(planId, solutionId, courseId, chapterNodeId), 0);
    }

    /**
     * Copies a confirmed read state into the downloaded course data, so the offline copy matches
     * the server.
     */
    final void markOfflineNodeRead(CourseChapterNodeEn selectedNode) {
        if (courseInfo == null || courseInfo.plan == null)
            return;

        String planId = String.valueOf(courseInfo.plan.getId());
        String solutionId = String.valueOf(courseInfo.getSolution_id());
        String courseId = String.valueOf(courseInfo.getCourse_id());

        CourseDownloadTask task = DownloadManager.getInstance().getTask(planId, solutionId, courseId);
        if (task == null)
            return;

        CourseDownloadInfo record = task.getRecord();
        OfflineCourseClassList offlineClassIntro = DownloadManager.getInstance().getDataManager().loadOfflineClass(record);
        if (offlineClassIntro == null)
            return;

        // 判断是否是当前课程
        CourseInfoEn courseInfoEn = JsonUtil.fromJson2(offlineClassIntro.offlineJson, CourseInfoEn.class);
        // The downloaded record must belong to the same course and plan as this screen; otherwise
        // the offline data is left alone.
        if (courseInfoEn == null || courseInfoEn.getCourse_id() != courseInfo.getCourse_id() || courseInfoEn.plan == null
                || courseInfoEn.plan.getId() != courseInfo.plan.getId()) {
            return;
        }

        String json = DownloadManager.getInstance().getDataManager().loadChapterJson(record);

        try {
            ArrayList<CourseChapterDataEn> chapter = JsonUtil.fromJsonList(json, CourseChapterDataEn.class);
            if (chapter == null) {
                return;
            }

            // 标记完读
            boolean updated = false;

            for (int i = 0; i < chapter.size(); i++) {
                CourseChapterDataEn node = chapter.get(i);

                List<CourseChapterNodeEn> chapter_nodes = node.getChapter_nodes();
                for (int j = 0; j < chapter_nodes.size(); j++) {
                    CourseChapterNodeEn chapterNodeEn = chapter_nodes.get(j);
                    // Nodes are matched by node id, not chapter node id; the break ends only the
                    // inner loop, so each chapter can mark at most one matching node.
                    if (chapterNodeEn.getNode_id() == selectedNode.getNode_id() && chapterNodeEn.getHas_read() == CourseChapterNodeEn.STATUS_UNREAD) {
                        chapterNodeEn.setHas_read(CourseChapterNodeEn.STATUS_READ);
                        updated = true;
                        break;
                    }
                }
            }

            // The chapter JSON is written back only when a node actually changed from unread to
            // read.
            if (updated) {
                String newJson = JsonUtil.listToJson(chapter);
                OfflineCourseChapter output = new OfflineCourseChapter(planId, solutionId, courseId, newJson, record.userId,
                        record.version);
                DownloadManager.getInstance().getDataManager().saveChapter(output);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isSameCourse(long planId, long solutionId, long courseId) {
        // False whenever course info or its plan is missing, so replies are then always ignored.
        return courseInfo != null && courseInfo.plan != null && courseInfo.plan.getId() == planId
                && courseInfo.getCourse_id() == courseId && courseInfo.getSolution_id() == solutionId;
    }

    @Override
    public String getPageUrl() {
        // Hands the current node's name to the page as its URL value.
        return currentNode.getNode_name();
    }

    /**
     * Retry from the network-error page: when connected it hides the layer and either resumes the
     * current node or opens the node saved in targetNode; offline, only a toast is shown.
     */
    @Override
    public void onPageReady() {
        if (NetworkUtil.isNetworkConnected(this)) {
            hideNetErrorLayer();
            if (currentNode.equals(targetNode) && currentFragment != null) {
                currentFragment.resumeCourse();
            } else {
                openNode(targetNode);
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.tips_network_error));
        }
    }

    private BaseBrowserFragment getFragment(int type) {
        // Example: an audio node looks up the video key and gets the shared VideoPlayFragment.
        int key = type == CourseChapterNodeEn.COURSE_WARE_TYPE_AUDIO ? CourseChapterNodeEn.COURSE_WARE_TYPE_VIDEO : type;
        return fragments.get(key);
    }

    /**
     * Message 1 returns orientation to the sensor and message 2 enters full screen; returning
     * false also lets the Handler's own handleMessage run.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setScreenConfiguration(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                case 2:
                    setFullScreen(true, true);
                    break;
            }
            return false;
        }
    });

    @Override
    public void openFirstNode() {
        // Uses the same openNode rules as any other selection.
        openNode(courseResource.getFirstNode());
    }

    @Override
    public void closeTopMenu() {
        // Resumes the course unless the network-error layer is still shown.
        hideTopMenu(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both delayed messages so they cannot change orientation or full screen on a
        // destroyed activity.
        handler.removeMessages(2);
        handler.removeMessages(1);
        appRuntime.unregisterObserver(readListener);
        appRuntime.unregisterObserver(downloadListener);
    }
}
