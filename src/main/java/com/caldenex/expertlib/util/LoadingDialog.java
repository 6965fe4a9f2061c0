/*
 * Builds a centered dialog with the loading layout and DialogTheme; create makes a new dialog on
 * every call, and the caller shows and dismisses it.
 */
package com.caldenex.expertlib.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.caldenex.expertlib.DialogLayouts;
import com.caldenex.expertlib.StyleIds;

public final class LoadingDialog extends Dialog {
    /**
     * Holds only the most recently created dialog, replaced on each create.
     */
    private static LoadingDialog instance = null;


    private LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog create(Context context) {
        instance = new LoadingDialog(context, StyleIds.DialogTheme);
        instance.setContentView(DialogLayouts.loadingDialog);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }


    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (instance == null) {
            return;
        }
    }
}
