/*
 * Runs the phone-number bind, verify and unbind flow in one activity by swapping five fragments
 * into R.id.bind_content. Every request carries requestTag, and every observer callback drops
 * answers whose tag differs, so replies to other screens are ignored. onSelected sends a
 * verification code and onSelectedPair binds with number and code, keeping them in pendingNumber
 * and pendingCode. Error 10001 opens the verification step, where onMessage resends the stored
 * pair with an extra string, and error 10002 opens the failure step. setText requests unbinding,
 * onDismiss returns to the unbind screen, and each successful result is persisted through
 * savePhone.
 */
package com.jalvidor.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.jalvidor.base.common.entity.UserInfo;
import com.jalvidor.base.manager.ApiResponseObserver;
import com.jalvidor.base.manager.HomeManager;
import com.jalvidor.base.ui.fragment.BindPhoneFailFragment;
import com.jalvidor.base.ui.fragment.BindPhoneNumberFragment;
import com.jalvidor.base.ui.fragment.BindPhoneNumberSucFragment;
import com.jalvidor.base.ui.fragment.IdentifyFragment;
import com.jalvidor.base.ui.fragment.MessageCallback;
import com.jalvidor.base.ui.fragment.StringSelectionListener;
import com.jalvidor.base.ui.fragment.TextValueAccessor;
import com.jalvidor.base.ui.fragment.UnbindPhoneNumberFragment;
import com.jalvidor.base.ui.fragment.VoidDismissCallback;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

public class BindPhoneNumberActivity extends TitlebarActivity implements TextValueAccessor, StringSelectionListener, VoidDismissCallback, MessageCallback {

    /**
     * Currently bound number; null or empty means none, and it is updated only through savePhone.
     */
    private String phoneNumber = null;

    /**
     * Number and code from the last bind attempt, kept so the verification step can resend them.
     */
    private String pendingNumber = null;
    private String pendingCode = null;

    BindPhoneNumberFragment bindFragment = null;
    private UnbindPhoneNumberFragment unbindFragment = null;
    private BindPhoneNumberSucFragment successFragment = null;
    private IdentifyFragment identifyFragment = null;
    private BindPhoneFailFragment failFragment = null;

    /**
     * Compile-time constants, so they can serve as case labels in onPhoneBound.
     */
    private final int verificationErrorCode = 10001;
    private final int failErrorCode = 10002;
    /**
     * Tag attached to every request and compared in isCurrentRequest; it is set in onCreate before
     * the observer is registered.
     */
    private String requestTag = null;

    private ApiResponseObserver listener = new ApiResponseObserver() {

        @Override
        public void onValidateCodeSent(boolean result, String requestTag) {
            // A sent code only shows a toast; a failure is passed to the bind fragment so its send
            // control can react.
            if (isCurrentRequest(requestTag)) {
                if (result) {
                    ToastUtil.showToast(BindPhoneNumberActivity.this, getString(R.string.dynamic_send_wait_receive));
                } else {
                    if (bindFragment != null) {
                        bindFragment.onSendCodeFailed();
                    }
                }
            }
        }

        @Override
        public void onPhoneBound(boolean result, String requestTag, String number, int errorcode) {
            if (isCurrentRequest(requestTag)) {
                if (result) {
                    savePhone(number);
                    showStep(VerifyState.SUC);
                    if (bindFragment != null) {
                        bindFragment.onBindFinished();
                    }
                } else {
                    // Any error code other than these two does nothing, and the bind fragment is
                    // not told the request finished.
                    switch (errorcode) {
                        case verificationErrorCode:
                            if (bindFragment != null) {
                                bindFragment.onBindFinished();
                            }
                            // 10001 means more identification is needed; the verification step's
                            // answer comes back through onMessage.
                            showStep(VerifyState.VERIFICATION);
                            break;
                        case failErrorCode:
                            if (bindFragment != null) {
                                bindFragment.onBindFinished();
                            }
                            showStep(VerifyState.FAILED);
                    }
                }
            }
        }

        @Override
        public void onPhoneUnbound(boolean result, String requestTag) {
            // A failed unbind leaves everything as it was.
            if (isCurrentRequest(requestTag)) {
                if (result) {
                    savePhone(null);
                    showStep(VerifyState.BIND);
                }
            }
        }

        @Override
        public void onPhoneBindStatus(boolean result, String phone, String requestTag) {
            // A bind status counts the same as a successful bind, while a negative status is
            // ignored.
            if (isCurrentRequest(requestTag)) {
                if (result) {
                    savePhone(phone);
                    showStep(VerifyState.SUC);
                    if (bindFragment != null) {
                        bindFragment.onBindFinished();
                    }
                }
            }
        }

    };

    /**
     * Launches only from an Activity, with request code 1001 for the caller's result; other
     * contexts start nothing.
     */
    public static void start(Context context, String phone) {
        if (context != null) {
            Intent i = new Intent(context, BindPhoneNumberActivity.class);
            if (phone != null) {
                i.putExtra("bind_phone_number", phone);
            }
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(i, 1001);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);

        phoneNumber = getIntent().getStringExtra("bind_phone_number");
        // The activity's string form serves as the tag that identifies this screen's requests.
        requestTag = toString();
        appRuntime.registerObserver(listener);

        // Unlike the email flow, an empty number counts as unbound here, so both null and "" open
        // BIND.
        showStep(TextUtils.isEmpty(phoneNumber) ? VerifyState.BIND : VerifyState.UNBIND);
    }

    private void showStep(VerifyState state) {
        // Fragments are created lazily and reused across steps; commitAllowingStateLoss permits
        // the swap even after state has been saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (state) {
            case BIND:
                if (bindFragment == null) {
                    bindFragment = new BindPhoneNumberFragment();
                }
                transaction.replace(R.id.bind_content, bindFragment).commitAllowingStateLoss();
                setTitle(R.string.bind_phone_number);
                break;
            case FAILED:
                if (failFragment == null) {
                    failFragment = new BindPhoneFailFragment();
                }
                transaction.replace(R.id.bind_content, failFragment).commitAllowingStateLoss();
                setTitle(getResources().getString(R.string.bind_phone_fail));
                break;
            case VERIFICATION:
                if (identifyFragment == null) {
                    identifyFragment = new IdentifyFragment();
                }
                transaction.replace(R.id.bind_content, identifyFragment).commitAllowingStateLoss();
                setTitle(getResources().getString(R.string.identify_verification));
                break;
            case SUC:
                if (successFragment == null) {
                    successFragment = new BindPhoneNumberSucFragment();
                }
                transaction.replace(R.id.bind_content, successFragment).commitAllowingStateLoss();
                setTitle(getResources().getString(R.string.bind_success));
                break;
            case UNBIND:
                if (unbindFragment == null) {
                    unbindFragment = new UnbindPhoneNumberFragment();
                }
                transaction.replace(R.id.bind_content, unbindFragment).commitAllowingStateLoss();
                setTitle(getResources().getString(R.string.bind_phone_number));
                break;
        }
    }

    /**
     * Updates the field and the persisted UserInfo together; null clears the bound number.
     */
    final void savePhone(String phone) {
        phoneNumber = phone;
        UserInfo user = UserInfo.getInstance(BindPhoneNumberActivity.this);
        user.setBinded_mobile_phone(phoneNumber);
        UserInfo.updateUserBean(user);
    }

    private void setPendingNumber(String number, String code) {
        pendingNumber = number;
        pendingCode = code;
    }

    @Override
    public void onSelectedPair(String number, String code) {
        // The pair is stored before binding so that, if the server asks for verification,
        // onMessage can resend it.
        setPendingNumber(number, code);
        ((HomeManager) appRuntime.getManager(1)).bindMobilePhone(number, code, requestTag);
    }

    @Override
    public void onSelected(String number) {
        ((HomeManager) appRuntime.getManager(1)).sendValidateCode(number, requestTag);
    }

    @Override
    public String getText() {
        return phoneNumber == null ? "" : phoneNumber;
    }

    @Override
    public void setText(String number) {
        ((HomeManager) appRuntime.getManager(1)).unbindMobilePhone(number, requestTag);
    }

    @Override
    public void onDismiss() {
        // Returns to the unbind step.
        showStep(VerifyState.UNBIND);
    }

    @Override
    public void onMessage(String message) {
        // Without a stored number and code from onSelectedPair there is nothing to complete, so no
        // request is sent.
        if (TextUtils.isEmpty(pendingNumber) || TextUtils.isEmpty(pendingCode)) {
            return;
        }
        ((HomeManager) appRuntime.getManager(1)).bindMobilePhoneWithUserName(pendingNumber, pendingCode, message, requestTag);
    }

    final boolean isCurrentRequest(String reqTag) {
        // A null tag from the server simply fails the match, since requestTag is set in onCreate.
        return requestTag.equals(reqTag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(listener);
    }

}
