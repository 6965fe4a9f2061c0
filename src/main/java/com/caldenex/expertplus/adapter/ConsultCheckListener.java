package com.caldenex.expertplus.adapter;

import android.widget.CompoundButton;

/**
 * Forwards a checkbox change to the adapter's setChecked, using the position captured at
 * construction.
 */
final class ConsultCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final MyConsultAdapter adapter;
	final int position;

	ConsultCheckListener(MyConsultAdapter myconsultadapter, int i)
	{
		super();
		adapter = myconsultadapter;
		position = i;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		adapter.setChecked(position, flag);
	}
}
