/*
 * Observer that LoginManager.registerObserver adds to the HomeManager; when its onLoginStatistics
 * callback fires, it starts a logout and detaches the manager's observer.
 */
package com.jalvidor.base.manager;

import com.jalvidor.base.common.util.ChangeEvent;

class LoginChangeObserver extends ApiResponseObserver{
    final LoginManager loginManager;

    LoginChangeObserver(LoginManager loginManager) {
        super();
        this.loginManager = loginManager;
    }

    @Override
    public void onLoginStatistics(boolean success, ChangeEvent result) {
        if (loginManager.appContext != null) {
            LoginManager mAPI = (LoginManager)loginManager.appContext.getManager(0);

            // Only the logout request is started here; local state is cleared later by its
            // listeners, and not at all when the runtime is offline.
            mAPI.logout(loginManager.appContext, false);
            HomeManager homeapi = (HomeManager) loginManager.appContext.getManager(1);
            homeapi.removeObserver(loginManager.observer);
        }
    }
}
