/*
 * Builds a dialog fragment that lists choice buttons above a cancel button and reports to one
 * listener. The Builder puts the titles and the cancelable flag in a Bundle, which becomes the
 * fragment's arguments, and passes the listener across directly. onCreateDialog then reads that
 * Bundle back into an AlertDialog. A tapped item clears the cancelled flag before onDismiss runs,
 * so the listener's last call tells a choice apart from a cancel, a back press or an outside
 * touch.
 */
package com.jalvidor.base.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * A choice sheet: a list of buttons ("other_button_titles") and a cancel button.
 */
public class ActionSheet extends DialogFragment {

    /**
     * Set only by Builder.build and not stored in the arguments Bundle. The null checks below let
     * the sheet run without a listener.
     */
    private ActionSheetListener listener;
    /**
     * Starts true and becomes false only when a list item is tapped. onDismiss passes it on as
     * isCancel.
     */
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager manager) {
        return new Builder();
    }

    public void show(FragmentManager manager) {
        // Shown under the fixed tag "actionSheet".
        show(manager, "actionSheet");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setItems(args.getStringArray("other_button_titles"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This is cleared before the listener runs because tapping an item also
                        // dismisses the dialog. onDismiss then reports false for a choice.
                        cancelled = false;
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, which);
                        }
                    }
                })
                .setNegativeButton(args.getString("cancel_button_title"), null);
        // Defaults to true when Builder.setCancelable was never called. The flag decides whether a
        // back press or an outside touch can close the sheet.
        setCancelable(args.getBoolean("cancelable_ontouchoutside", true));
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onSheetDismissed(this, cancelled);
        }
    }

    /**
     * Every setter writes into the single Bundle that build hands to the new sheet as its
     * arguments.
     */
    public static class Builder {
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable_ontouchoutside", cancelable);
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString("cancel_button_title", title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray("other_button_titles", titles);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet build() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            return sheet;
        }
    }
}
