/*
 * Exposes the loading dialog layout id from the app's R class.
 */
package com.caldenex.expertlib;

import com.caldenex.expertplus.R;

public final class DialogLayouts
{
    public final static int loadingDialog = R.layout.loading_dialog;
}
