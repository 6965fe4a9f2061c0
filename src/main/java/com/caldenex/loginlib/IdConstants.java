/*
 * Exposes a dialog message view id and a dialog theme style id as constants.
 */
package com.caldenex.loginlib;

public final class IdConstants
{
    public final static int customDialogMessage = R.id.custom_dialog_message;
    public final static int THEME = R.style.LoadingDialog;
}
