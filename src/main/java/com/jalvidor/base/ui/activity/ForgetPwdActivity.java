/*
 * Runs a two-step password recovery: a verification step, then a change-password step, each hosted
 * as a fragment in bind_content. Results from the account observer, registered in onCreate and
 * removed in onDestroy, drive the switch between steps. A successful find-password result moves to
 * the change step, failures go back to the verification fragment, and a change-password result
 * sends the user to login and closes this screen. currentStep records which step is showing, so
 * Back can step backwards.
 */
package com.jalvidor.base.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.jalvidor.base.ui.fragment.ChangePwdFragment;
import com.jalvidor.base.ui.fragment.ForgetPwdFragment;
import com.jalvidor.base.manager.AccountObserver;
import com.jalvidor.lib.util.ToastUtil;
import com.jalvidor.luye.R;

public class ForgetPwdActivity extends TitlebarActivity {
    
    /**
     * Created lazily by showStep and then kept, so returning to the first step reuses the same
     * instance.
     */
    ForgetPwdFragment forgetPwdFragment = null;
    private ChangePwdFragment changePwdFragment = null;
    private PasswordOperation currentStep = null;
    
    private AccountObserver listener = new AccountObserver() {
        
        @Override
        public void onDynamicCodeResult(boolean isSuccess) {
            if (isSuccess) {
                ToastUtil.showToast(ForgetPwdActivity.this,
                        getString(R.string.dynamic_send_wait_receive));
            } else {
                // A failed code request is reported to the verification fragment only if it has
                // been created.
                if (forgetPwdFragment != null) {
                    forgetPwdFragment.onRequestFailed();
                }
            }
        }
        
        @Override
        public void onFindPwdResult(boolean isSucc) {
            if (isSucc) {
                // The step switch happens before the verification fragment is told of the success.
                showStep(PasswordOperation.CHANGE_PWD);
                if (forgetPwdFragment != null) {
                    forgetPwdFragment.onVerifySuccess();
                }
            } else {
                if (forgetPwdFragment != null) {
                    forgetPwdFragment.onRequestFailed();
                }
            }
        }
        
        @Override
        public void onChangePasswordResult(boolean isSucc) {
            ToastUtil.showToast(ForgetPwdActivity.this,
                    getString(R.string.password_modify_succsee));
            // Opens login with both flags false, then finish removes this screen.
            LoginActivity.startLogin(ForgetPwdActivity.this, false, false);
            finish();
        }
        
    };
    
    public static void start(Context ctx) {
        if (ctx != null) {
            ctx.startActivity(new Intent(ctx, ForgetPwdActivity.class));
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        
        // The first step is shown before the observer is registered.
        showStep(PasswordOperation.FORGET_PWD);
        appRuntime.registerObserver(listener);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        appRuntime.unregisterObserver(listener);
    }
    
    private void showStep(PasswordOperation op) {
        currentStep = op;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (op) {
            case FORGET_PWD:
                if (forgetPwdFragment == null) {
                    forgetPwdFragment = new ForgetPwdFragment();
                }
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved, but the transaction is lost if the activity is later restored.
                ft.replace(R.id.bind_content, forgetPwdFragment).commitAllowingStateLoss();
                setTitle(R.string.forget_pwd);
                break;
            case CHANGE_PWD:
                if (changePwdFragment == null) {
                    changePwdFragment = new ChangePwdFragment();
                }
                ft.replace(R.id.bind_content, changePwdFragment).commitAllowingStateLoss();
                setTitle(R.string.change_pwd);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        // From the change step, Back returns to verification instead of leaving the screen.
        if (currentStep == PasswordOperation.FORGET_PWD) {
            super.onBackPressed();
        } else if (currentStep == PasswordOperation.CHANGE_PWD) {
            showStep(PasswordOperation.FORGET_PWD);
        }
    }
    
}
