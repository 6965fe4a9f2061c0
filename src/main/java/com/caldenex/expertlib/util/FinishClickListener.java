/*
 * Click handler that finishes the activity held by its BackButtonBinder, closing the screen the
 * button sits on.
 */
package com.caldenex.expertlib.util;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
    final BackButtonBinder binder;

    FinishClickListener(BackButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View view) {
        this.binder.activity.finish();
    }
}
