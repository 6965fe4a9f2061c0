/*
 * Exposes one color id from the app's R class.
 */
package com.caldenex.expertlib;

import com.caldenex.expertplus.R;

public final class ColorRes
{
    public final static int a = R.color.a;
}
