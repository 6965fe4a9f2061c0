/*
 * Holds the four views of one consultation row so MyConsultAdapter.getView can reuse a recycled
 * row without looking them up again.
 */
package com.caldenex.expertplus.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ConsultViewHolder {
	CheckBox checkBox;
	TextView statusView;
	TextView timeView;
	TextView titleView;
	final MyConsultAdapter adapter;

	ConsultViewHolder(MyConsultAdapter myconsultadapter) {
		super();
		adapter = myconsultadapter;
	}
}
