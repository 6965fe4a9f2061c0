package com.caldenex.loginlib;

public final class IdConstants
{
    public final static int customDialogMessage = R.id.custom_dialog_message;
}
