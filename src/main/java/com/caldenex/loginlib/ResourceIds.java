/*
 * Holds fixed integer resource ids plus the custom dialog layout id.
 */
package com.caldenex.loginlib;

public final class ResourceIds
{
    public final static int firstAnim = 2130968577;
    
    /**
     * Passed with exitAnim to overridePendingTransition when the Sina authorization page closes.
     */
    public final static int enterAnim = 2130968588;
    public final static int exitAnim = 2130968589;
    public final static int LAYOUT = R.layout.custom_dialog;
}
