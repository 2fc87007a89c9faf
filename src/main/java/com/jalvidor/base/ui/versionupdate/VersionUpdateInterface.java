/*
 * Host activity callback of VersionUpdateDialogFg, run on every dismissal.
 */
package com.jalvidor.base.ui.versionupdate;

public interface VersionUpdateInterface {

    void onDismiss();
}
