/*
 * Runs an email bind and unbind flow inside one activity by swapping four fragments into
 * R.id.bind_content according to a BindState step. The fragments call back through the implemented
 * interfaces: onResult submits an address for binding, onRefresh asks the server for the bind
 * result, setText requests unbinding and onComplete returns to the unbind screen. Server answers
 * arrive on the ApiResponseObserver, which is registered in onCreate and unregistered in
 * onDestroy. Those answers advance the step and persist the bound address through saveEmail, while
 * pendingEmail holds the address awaiting confirmation.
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
import com.jalvidor.base.ui.fragment.BindEmailFragment;
import com.jalvidor.base.ui.fragment.BindEmailFreshFragment;
import com.jalvidor.base.ui.fragment.BindEmailSucFragment;
import com.jalvidor.base.ui.fragment.Completable;
import com.jalvidor.base.ui.fragment.StringResultCallback;
import com.jalvidor.base.ui.fragment.TextValueHolder;
import com.jalvidor.base.ui.fragment.TitledActionProvider;
import com.jalvidor.base.ui.fragment.UnbindEmailFragment;
import com.jalvidor.luye.R;

public class BindEmailActivity extends TitlebarActivity implements TextValueHolder, StringResultCallback, TitledActionProvider, Completable {

    /**
     * Current step, set only by showStep and read by onBackPressed to decide whether back leaves
     * the activity.
     */
    private BindState state;

    private String email = null;

    /**
     * Address most recently submitted by onResult; a later bind result is accepted only for this
     * address, and a successful unbind clears it.
     */
    String pendingEmail = null;

    BindEmailFragment bindFragment = null;

    private BindEmailFreshFragment freshFragment = null;

    private BindEmailSucFragment successFragment = null;

    private UnbindEmailFragment unbindFragment = null;

    private ApiResponseObserver listener = new ApiResponseObserver() {

        @Override
        public void onEmailBound(boolean result) {
            // A successful bind request moves to the FRESH confirmation step. A failed one keeps
            // the bind screen and lets its fragment react.
            if (result) {
                showStep(BindState.FRESH);
                if (bindFragment != null) {
                    bindFragment.onBindRequestSucceeded();
                }
            } else {
                if (bindFragment != null) {
                    bindFragment.onBindRequestFailed();
                }
            }
        }

        @Override
        public void onEmailBindResult(boolean result, String eml) {
            // isEmpty runs first, so equals is never reached with null. A result for an address
            // other than the last submitted one is ignored: after submitting a@x and then b@x, a
            // result for a@x changes nothing.
            if (result && !TextUtils.isEmpty(eml) && eml.equals(pendingEmail)) {
                saveEmail(eml);
                showStep(BindState.SUC);
            }
        }

        @Override
        public void onEmailUnbound(boolean result) {
            // A failed unbind leaves the screen and the stored address unchanged.
            if (result) {
                saveEmail(null);
                pendingEmail = null;
                showStep(BindState.BIND);
            }
        }

    };

    /**
     * Launches only from an Activity, with request code 1002 so the caller gets a result; any
     * other context starts nothing. A null address adds no extra.
     */
    public static void start(Context context, String eml) {
        if (context != null) {
            Intent i = new Intent(context, BindEmailActivity.class);
            if (eml != null) {
                i.putExtra("bind_email", eml);
            }
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(i, 1002);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_email);
        // The observer is registered before the first step is shown, so answers to requests made
        // from that step are not missed.
        appRuntime.registerObserver(listener);

        email = getIntent().getStringExtra("bind_email");
        // Only an absent extra counts as unbound: a null address gives BIND, while any non-null
        // value, even an empty one, gives UNBIND.
        showStep(email == null ? BindState.BIND : BindState.UNBIND);
    }

    private void showStep(BindState state) {
        // Server callbacks can arrive after the activity is closing; in that case neither the
        // state nor the fragments change.
        if (destroyed) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        this.state = state;
        // Each fragment is created on first use and then reused, so going back from FRESH to BIND
        // reinserts the same bindFragment instance; commitAllowingStateLoss lets the swap happen
        // even after state has been saved.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (state) {
            case BIND:
                if (bindFragment == null) {
                    bindFragment = new BindEmailFragment();
                }
                transaction.replace(R.id.bind_content, bindFragment).commitAllowingStateLoss();
                setTitle(R.string.input_email_title);
                break;
            case FRESH:
                if (freshFragment == null) {
                    freshFragment = new BindEmailFreshFragment();
                }
                transaction.replace(R.id.bind_content, freshFragment).commitAllowingStateLoss();
                setTitle(R.string.bind_email_confirm);
                break;
            case SUC:
                if (successFragment == null) {
                    successFragment = new BindEmailSucFragment();
                }
                transaction.replace(R.id.bind_content, successFragment).commitAllowingStateLoss();
                setTitle(R.string.bind_success);
                break;
            case UNBIND:
                if (unbindFragment == null) {
                    unbindFragment = new UnbindEmailFragment();
                }
                transaction.replace(R.id.bind_content, unbindFragment).commitAllowingStateLoss();
                setTitle(R.string.bind_email);
        }

    }

    /**
     * Keeps the field and the stored UserInfo in step; passing null clears the bound address in
     * both.
     */
    final void saveEmail(String eml) {
        email = eml;
        UserInfo user = UserInfo.getInstance(BindEmailActivity.this);
        user.setBinded_email(email);
        UserInfo.updateUserBean(user);
    }

    @Override
    public void onBackPressed() {
        // Back from the confirmation step returns to address entry instead of closing the
        // activity.
        if (state == BindState.FRESH) {
            showStep(BindState.BIND);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(String value) {
        // The address is recorded before the request is sent, so onEmailBindResult can match its
        // reply.
        pendingEmail = value;
        ((HomeManager) appRuntime.getManager(1)).bindEmail(value);
    }

    @Override
    public void onRefresh() {
        ((HomeManager) appRuntime.getManager(1)).fetchBindEmailResult();
    }

    @Override
    public String getPendingEmail() {
        // Never returns null; callers get "" when nothing has been submitted or after an unbind.
        return pendingEmail == null ? "" : pendingEmail;
    }

    @Override
    public void onComplete() {
        showStep(BindState.UNBIND);
    }

    @Override
    public String getText() {
        // An empty string stands for no bound address.
        return email == null ? "" : email;
    }

    @Override
    public void setText(String eml) {
        ((HomeManager) appRuntime.getManager(1)).unbindEmail(eml);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the runtime from calling this destroyed activity's listener.
        appRuntime.unregisterObserver(listener);
    }

}
