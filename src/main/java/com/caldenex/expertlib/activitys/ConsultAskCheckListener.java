/*
 * Holds the owning ask activity and, on every checked-state change of the button it is attached
 * to, overwrites that activity's sex field, so the field reflects only the latest toggle.
 */
package com.caldenex.expertlib.activitys;

import android.widget.CompoundButton;

/**
 * 勾选时置为 1，否则置为 0
 * 
 */
final class ConsultAskCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final ConsultAskActivity activity;

    ConsultAskCheckListener(ConsultAskActivity consultaskactivity)
    {
        super();
        activity = consultaskactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if (flag)
        {
            activity.sex = 1;
            return;
        } else
        {
            activity.sex = 0;
            return;
        }
    }
}
