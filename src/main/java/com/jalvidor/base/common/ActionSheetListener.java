package com.jalvidor.base.common;

/**
 * Answers of an ActionSheet: which of the other buttons was tapped, and the sheet closing.
 */
public interface ActionSheetListener {

    void onSheetDismissed(ActionSheet actionSheet, boolean isCancel);

    void onOtherButtonClick(ActionSheet actionSheet, int whichButton);
}
