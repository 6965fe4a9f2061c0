/*
 * Maps the checked state of a compound button onto the owning PlusAskActivity's diagnosisSituation
 * field: checked stores 2 and unchecked stores 1, and that field is the only state it writes on
 * each toggle.
 */
package com.caldenex.expertlib.activitys;

import android.widget.CompoundButton;

final class AskCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final PlusAskActivity activity;
    AskCheckedChangeListener(PlusAskActivity plusaskactivity)
    {
        activity = plusaskactivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(flag)
        {
            activity.diagnosisSituation = 2;
            return;
        } else
        {
            activity.diagnosisSituation = 1;
            return;
        }
    }
}
