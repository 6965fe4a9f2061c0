/*
 * Forwards a row checkbox's new state to MyConsultAdapter.setChecked, using the row position
 * captured when the listener was built. getView therefore creates a fresh listener on each bind.
 */
package com.caldenex.expertplus.adapter;

import android.widget.CompoundButton;

final class ConsultCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final MyConsultAdapter adapter;
	final int position;

	ConsultCheckListener(MyConsultAdapter adapter, int position)
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
	{
		adapter.setChecked(position, isChecked);
	}
}
