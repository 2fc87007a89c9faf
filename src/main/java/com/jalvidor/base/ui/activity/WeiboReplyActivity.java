/*
 * Lets the user write a comment on a moment, or a reply to one of its comments, and send it
 * through MomentManager. start packs the ids, the reply target's name and the moment into extras
 * that onResolveIntent reads back; the title bar's right button validates the text and calls
 * addComment, and the result comes back to callback's onCommentAdded, which either closes with
 * RESULT_OK or masks rejected words. The committing flag links the two, blocking a second send
 * until a result arrives. A contact picker, opened from the lower-left button with request code
 * 555, fills receivers and inserts @name mentions into the text.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.common.util.ViewLongClickListener;
import com.jalvidor.base.manager.MomentManager;
import com.jalvidor.base.manager.MomentNoticeObserver;
import com.jalvidor.base.ui.contacts.ContactEn;
import com.jalvidor.base.ui.entity.BlogCommentEn;
import com.jalvidor.base.ui.entity.BlogCommentResultEn;
import com.jalvidor.base.ui.moment.entity.MentionUser;
import com.jalvidor.base.ui.moment.entity.MomentEn;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeiboReplyActivity extends TitlebarActivity implements View.OnClickListener {

    public boolean active = true;

    Context context;

    ArrayList<ContactEn> selectedContacts;
    /**
     * Account ids, as strings, of the contacts picked for mention; sent as the comment's receivers
     * and rebuilt on each pick.
     */
    ArrayList<String> receivers;

    EditText replyEdit;

    long blogId;

    String blogAuthorId;

    /**
     * Zero, which getLong also returns when the key is absent, means the text comments on the
     * moment itself.
     */
    long replyCommentId;

    String replyToUserId;

    /**
     * True from the call to addComment until onCommentAdded reports back, whatever the outcome.
     */
    boolean committing = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reply_choosecontact:
                // Request code 555 is matched in onActivityResult; the current selection is passed
                // along to the picker.
                InvitePersonActivity.start(this, 555, 1, selectedContacts, null);
                break;
        }
    }

    /**
     * Every contact picked on this screen, keyed by account id; unlike receivers it is never
     * cleared, which lets a later pick find mentions that were dropped and strip them from the
     * text.
     */
    HashMap<String, MentionUser> replyUsers = new HashMap<>();

    private ImageView chooseContactView;//左下角按钮
    private String replyToUserName;

    public static void start(Activity activity, long blogId, String blogAuthorId, long replyCommentId, String replyToUserId, String replyUserName, MomentEn moment, int reqCode) {
        Intent intent = new Intent(activity, WeiboReplyActivity.class);
        Bundle data = new Bundle();
        data.putLong("EXTRA_DATA_BLOGID", blogId);
        data.putString("EXTRA_DATA_AUTHORID", blogAuthorId);
        // The key names don't describe their values: EXTRA_DATA_AUTHORNAME carries replyCommentId
        // and EXTRA_ISREPLY carries replyToUserId, so start and onResolveIntent must keep using
        // the same keys.
        data.putLong("EXTRA_DATA_AUTHORNAME", replyCommentId);
        data.putString("EXTRA_ISREPLY", replyToUserId);
        data.putString("EXTRA_COMMENT_USER_NAME", replyUserName);
        // The moment is not read in onResolveIntent; the send handler pulls it straight from the
        // intent when calling addComment.
        data.putParcelable("EXTRA_MICROBLOG_DATA", moment);
        intent.putExtras(data);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_reply);
        appRuntime.registerObserver(callback);
        context = this;
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is reopened on every resume, including the return from the contact picker.
        PushWeiboActivity.showKeyboardDelayed(context, replyEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        active = false;
        appRuntime.unregisterObserver(callback);
        super.onDestroy();
    }

    @Override
    protected void onResolveIntent(Intent intent) {
        super.onResolveIntent(intent);
        Bundle data = intent.getExtras();
        blogId = data.getLong("EXTRA_DATA_BLOGID");
        blogAuthorId = data.getString("EXTRA_DATA_AUTHORID");
        replyCommentId = data.getLong("EXTRA_DATA_AUTHORNAME");
        replyToUserId = data.getString("EXTRA_ISREPLY");
        replyToUserName = data.getString("EXTRA_COMMENT_USER_NAME");
    }

    private void initViews() {
        setTitle(R.string.comment);
        setTitlebarShowTextOrDrawable(1, 1);
        setTitlebarShowTextOrDrawable(2, 1);
        setTitlebarText(1, R.string.back);
        setTitlebarText(2, R.string.send);
        setTitlebarTextColorStateList(2, R.color.title_right_blue_color);
        setTitlebarClickListener(2, new ViewLongClickListener() {
            @Override
            public boolean onViewLongClick(View v) {
                // Checks run in order: a send still in flight, empty text after trimming, then
                // more than 140 characters; each failing case shows a toast and stops there.
                if (committing) {
                    ToastUtil.showToast(context, R.string.committing_wait);
                    return true;
                }
                String content = replyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(context, R.string.content_not_empty);
                    return true;
                }
                // The limit counts trimmed characters, the same measure as the counter in
                // afterTextChanged, so 141 characters after trimming are refused.
                if (content.length() > 140) {
                    ToastUtil.showLongToast(context, R.string.hint_weibo_content_limit);
                    return true;
                }
                //发送评论和回复
                BlogCommentEn blogCommentEn = new BlogCommentEn();
                blogCommentEn.blog_id = blogId;

                blogCommentEn.receivers = receivers;
                blogCommentEn.blog_author_id = blogAuthorId;

                if (replyCommentId != 0) {//回复某条评论，否则回复微博作者
                    blogCommentEn.reply_comment_id = replyCommentId;
                    blogCommentEn.reply_to_user_id = replyToUserId;
                } else {
                    blogCommentEn.reply_to_user_id = blogAuthorId;
                }
                blogCommentEn.content = content;

                // Set just before the request, so a second tap shows committing_wait until
                // onCommentAdded clears it.
                committing = true;
                ((MomentManager) appRuntime
                        .getManager(2)).addComment(blogCommentEn, getIntent().<MomentEn>getParcelableExtra(
                        "EXTRA_MICROBLOG_DATA"));
                return true;
            }
        });
        final TextView charsLimitView = (TextView) findViewById(R.id.chars_limit_text);
        // The counter starts at the full 140 before anything is typed.
        charsLimitView.setText(getResources().getQuantityString(R.plurals.hint_number_word, 140, 140));
        replyEdit = (EditText) findViewById(R.id.reply_edt);
        replyEdit.addTextChangedListener(new TextWatcher() {
            private boolean needsLayout = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // A change that adds more than 10 characters at once, such as a paste, sets
                // needsLayout so afterTextChanged asks the EditText to lay itself out again.
                needsLayout = after > 10;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Remaining count from the trimmed text; e.g. 150 characters leave -10, which
                // turns the counter red and is shown as a negative number.
                int count = 140 - editable.toString().trim().length();
                if (count < 0) {
                    charsLimitView.setTextColor(Color.RED);
                } else {
                    charsLimitView.setTextColor(getResources().getColor(R.color.input_gray));
                }
                charsLimitView.setText(getResources().getQuantityString(
                        R.plurals.hint_number_word, count, count));
                if (needsLayout) {
                    replyEdit.requestLayout();
                }
            }
        });
        chooseContactView = (ImageView) findViewById(R.id.reply_choosecontact);
    }

    private void initData() {
        receivers = new ArrayList<>();
        // The hint names the person being replied to, taken from the EXTRA_COMMENT_USER_NAME
        // extra.
        replyEdit.setHint(getString(R.string.reply_to, replyToUserName));
        chooseContactView.setOnClickListener(this);
        replyEdit.requestFocus();
    }

    public static void hideKeyboard(Context context, View input) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens unless the view is attached to a window, since only then does it have a
        // token to hide the keyboard for.
        if (input != null && input.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 555:
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The class loader is set before reading parcelables so
                        // getParcelableArrayList can resolve the app's Parcelable classes.
                        bundle.setClassLoader(UserInfo.class.getClassLoader());
                        selectedContacts = bundle.getParcelableArrayList("list");
                        if (selectedContacts != null) {
                            // receivers is replaced by the new selection rather than added to.
                            receivers.clear();
                            for (int i = 0; i < selectedContacts.size(); i++) {
                                ContactEn contactEn = selectedContacts.get(i);
                                if (contactEn != null) {
                                    receivers.add(contactEn.account_id + "");
                                    MentionUser mentionUser = new MentionUser();
                                    mentionUser.setUserId(contactEn.account_id + "");
                                    mentionUser.setUserName(contactEn.staff_name);
                                    replyUsers.put(mentionUser.getUserId(), mentionUser);

                                    int index = replyEdit.getSelectionStart();
                                    Editable editable = replyEdit.getText();
                                    String userName = "@" + contactEn.staff_name;
                                    // A mention is inserted at the cursor only if "@name" is not
                                    // already in the text, so picking someone again does not add a
                                    // second copy.
                                    if (!editable.toString().contains(userName)) {
                                        editable.insert(index, userName + " ");
                                    }
                                }
                            }
                            // Any contact picked earlier but missing from the new selection has
                            // its "@name " text removed; the match includes the trailing space
                            // that the insert added.
                            for (Map.Entry<String, MentionUser> entry : replyUsers.entrySet()) {
                                if (!receivers.contains(entry.getKey())) {
                                    String userName = "@" + entry.getValue().getUserName() + " ";
                                    String content = replyEdit.getText().toString().replace(userName, "");
                                    replyEdit.setText(content);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private MomentNoticeObserver callback = new MomentNoticeObserver() {
        @Override
        public void onCommentAdded(boolean success, MomentEn version, BlogCommentResultEn result) {
            // Cleared first so the user can send again after a failure.
            committing = false;
            if (success) {
                hideKeyboard(context, replyEdit);
                // RESULT_OK tells the screen that started this one for a result that a comment was
                // added.
                setResult(RESULT_OK);
                ToastUtil.showToast(WeiboReplyActivity.this, R.string.commit_success);
                finish();
            } else {
                if (result != null) {
                    if (result.data != null && result.data.size() > 0) {
                        String content = replyEdit.getText().toString();
                        int count = result.data.size();
                        String word = "";
                        for (int index = 0; index < count; index++) {
                            word = result.data.get(index);
                            int len = word.length();
                            String replace = "";
                            for (int i = 0; i < len; i++) {
                                replace += "*";
                            }
                            // Each rejected word is replaced by asterisks of the same length, e.g.
                            // "abc" becomes "***", and the masked text is put back in the box.
                            content = content.replace(word, replace);
                        }
                        replyEdit.setText(content);
                    } else {
                        // With no words to mask, the generic failure toast only shows when
                        // result.message is empty; a non-empty message shows nothing here.
                        if (TextUtils.isEmpty(result.message)) {
                            ToastUtil.showToast(context, R.string.commit_fail);
                        }
                    }
                }
            }
        }
    };
}
