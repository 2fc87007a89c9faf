/*
 * Debug screen for the push service: it turns the service on and off, sets or clears the device
 * alias and tags, and shows the push debug log. A PushResultObserver is registered in initViews
 * and removed in onDestroy; it redraws the log text whenever a message or notification arrives.
 * The activity is passed as the TagAliasCallback for every alias and tag call, so each outcome
 * comes back through gotResult as a toast. The toggle button's label and action both follow the
 * cached pushStopped flag, which refreshPushButton reloads from AppStartup after each toggle.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.jalvidor.base.common.util.AppStartup;
import com.jalvidor.base.common.util.SharedPrefs;
import com.jalvidor.base.manager.JPushMessageProtocol;
import com.jalvidor.base.manager.PushMessageObserver;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

import java.util.Set;

public class JPushMessageActivity extends TitlebarActivity implements View.OnClickListener, TagAliasCallback {
    public static void start(Context ctx){
        ctx.startActivity(new Intent(ctx, JPushMessageActivity.class));
    }

    private Button pushButton = null;

    /** 返回结果展示窗口 */
    TextView resultView = null;
    StringBuilder pushResult;

    /** 消息推送回调 */
    PushMessageObserver pushCallback = new PushResultObserver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_message);
        setTitle("消息推送");

        initViews();
    }

    private void initViews() {
        appRuntime.registerObserver(pushCallback);

        pushButton = (Button) findViewById(R.id.btn_jpush);
        pushButton.setOnClickListener(this);
        refreshPushButton();

        resultView = (TextView) findViewById(R.id.tv_ui_jpush);
        // Placeholder text that shows the stored alias; it is replaced just below when the debug
        // log already holds entries.
        resultView.setText("还没接收到推送消息。" + "(别名:" + SharedPrefs.getInstance().getDefaultString("alias") + ")");

        // The manager fetched with index 6 is cast to JPushMessageProtocol, and its debug log is
        // kept in pushResult, which PushResultObserver redisplays later; TextUtils.isEmpty takes
        // any CharSequence, so a null or empty log keeps the placeholder.
        pushResult = ((JPushMessageProtocol)appRuntime.getManager(6)).getDebugLog();
        if (!TextUtils.isEmpty(pushResult)) {
            resultView.setText(pushResult.toString());
        }

        aliasInput = (EditText) findViewById(R.id.et_alias);
        tagInput = (EditText) findViewById(R.id.et_tag);

        findViewById(R.id.btn_alias).setOnClickListener(this);
        findViewById(R.id.btn_tag).setOnClickListener(this);
        findViewById(R.id.btn_clean_alias).setOnClickListener(this);
        findViewById(R.id.btn_clean_tag).setOnClickListener(this);
    }

    private void refreshPushButton() {
        // Re-read on every refresh so the label and the next click follow the service's current
        // state, not a value kept from onCreate.
        pushStopped = AppStartup.isPushStopped();
        if (pushStopped) {
            pushButton.setText("服务已关闭，点击开启");
        } else {
            pushButton.setText("服务已开启，点击关闭");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so push updates stop reaching this activity once
        // teardown starts.
        appRuntime.unregisterObserver(pushCallback);
        super.onDestroy();
    }

    private EditText aliasInput, tagInput;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jpush:
                // Does the opposite of the cached state: a stopped service is resumed and a
                // running one is stopped, then the label is reloaded from AppStartup.
                if (pushStopped) {
                    AppStartup.resumePush();
                } else {
                    AppStartup.stopPush();
                }
                refreshPushButton();
                break;
            case R.id.btn_alias: {
                String alias = aliasInput.getText().toString();
                if (!TextUtils.isEmpty(alias)) {
                    AppStartup.setAlias(alias, this);
                } else {
                    ToastUtil.showToast(this, "别名不能为空");
                }
                break;
            }
            case R.id.btn_tag: {
                String tags = tagInput.getText().toString();
                if (!TextUtils.isEmpty(tags)) {
                    // Tags are split on commas with no trimming, so "a, b" sends "a" and " b"; the
                    // result arrives in gotResult.
                    AppStartup.setTags(tags.split(","), this);
                } else {
                    ToastUtil.showToast(this, "标签不能为空");
                }
                break;
            }
            case R.id.btn_clean_alias:
                // Clearing needs no input; its result still arrives in gotResult like the set
                // calls.
                AppStartup.cleanAlias(this);
                break;
            case R.id.btn_clean_tag:
                AppStartup.cleanTags(this);
                break;
            default:
                break;
        }
    }

    private boolean pushStopped;

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        switch (responseCode) {
            case 0:
                ToastUtil.showToast(this, "设置成功");
                break;
            case 6001:
                ToastUtil.showToast(this, "无效的设置，标签/别名 不应参数都为 null");
                break;
            case 6002:
                ToastUtil.showToast(this, "设置超时");
                break;
            case 6003:
                ToastUtil.showToast(this, "别名字符串不合法");
                break;
            case 6004:
                ToastUtil.showToast(this, "别名超长,最多40个字节");
                break;
            case 6005:
                ToastUtil.showToast(this, "某一个标签字符串不合法");
                break;
            case 6006:
                ToastUtil.showToast(this, "某一个标签超长,最多40个字节");
                break;
            case 6007:
                ToastUtil.showToast(this, "一台设备最多只能设置100个标签");
                break;
            case 6008:
                ToastUtil.showToast(this, "标签超出总长度限制");
                break;
            case 6011:
                ToastUtil.showToast(this, "短时间内操作过于频繁");
                break;
            default:
                break;
        }
    }
}
