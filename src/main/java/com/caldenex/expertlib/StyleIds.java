/*
 * Re-exports three style ids from the app's R class for use in this package.
 */
package com.caldenex.expertlib;

import com.caldenex.expertplus.R;

public final class StyleIds
{
    public final static int DialogTheme = R.style.DialogTheme;
    public final static int actionSheetAnimation = R.style.actionSheetAnimation;
    public final static int dialogStyle = R.style.dialogStyle;
}
