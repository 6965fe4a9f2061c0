/*
 * Toggles the consult list between normal and edit mode, using the button's own label as the
 * record of the current mode.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;
import android.widget.TextView;

import com.caldenex.expertplus.R;

/**
 * 点击编辑按钮
 */
final class MyConsultEditClickListener implements View.OnClickListener {
    final MyConsultListActivity activity;
    MyConsultEditClickListener(
            MyConsultListActivity myConsultListActivity) {
        this.activity = myConsultListActivity;
    }
    @Override
    public final void onClick(View v) {
        // The mode is read only from the label: text equal to R.string.edit means normal mode, so
        // the edit and complete strings must differ.
        if (((TextView) v).getText().equals(
                this.activity.getResources().getString(R.string.edit))) {
            ((TextView) v).setText(R.string.complete);
            activity.consultAdapter.setEditMode(true);
            this.activity.consultAdapter.notifyDataSetChanged();
        } else {
            // Leaving edit mode asks for delete confirmation only when at least one item is
            // checked; edit mode ends whether or not the dialog is shown.
            if (activity.consultAdapter.getCheckedItems()
                    .size() > 0) {
                MyConsultListActivity.showDeleteDialog(activity);
            }
            ((TextView) v).setText(R.string.edit);
            activity.consultAdapter.setEditMode(false);
            this.activity.consultAdapter.notifyDataSetChanged();
        }

    }

}
