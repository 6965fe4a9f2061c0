/*
 * Dialog button handler that dismisses the PlusAskActivity's dialog field; the button index is
 * ignored, so any button wired to it simply closes the dialog.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
    final PlusAskActivity activity;
    DismissDialogListener(PlusAskActivity plusaskactivity)
    {
        activity = plusaskactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dialog.dismiss();
    }
}
