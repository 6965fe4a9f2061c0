/*
 * Adapter that lists a ConsultationList as rows with a title, a time, a status badge and a
 * checkbox shown only in edit mode. Checked rows are kept as DoctorDetail objects in a set.
 * ConsultCheckListener fills that set through setChecked, and getView reads it back to restore
 * each tick. deleteChecked removes the checked entries from the list and from the
 * SharedPreferences passed in. So setConsults, and setPrefs before any delete, must be called
 * before rows are bound or removed.
 */
package com.caldenex.expertplus.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caldenex.expertlib.doc.consult.ConsultationList;
import com.caldenex.expertlib.search.model.DoctorDetail;
import com.caldenex.expertplus.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class MyConsultAdapter extends BaseAdapter
{

	private boolean editMode = false;
	private ConsultationList consults;
	private Context context;
	private Set checkedItems;
	private SharedPreferences prefs;
	private LayoutInflater inflater;

	public MyConsultAdapter(Context context)
	{
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Linear scan that returns the first consult whose getTitle equals the given string, or null
	 * when none does.
	 */
	private DoctorDetail findConsultById(String name)
	{
		DoctorDetail consult = null;
		for (int i = 0; i < consults.getCount(); i++)
		{
			if (consults.getConsult(i).getTitle().equals(name))
			{
				consult = consults.getConsult(i);
				break;
			}
		}
		return consult;
	}

	public final void deleteChecked()
	{

		// Does nothing when no row is checked. Otherwise the list's bulk delete runs first, then
		// each checked consult's title key is removed from prefs and the object is removed from
		// the backing list.
		if (checkedItems == null || checkedItems.size() == 0)
		{
			return;
		}
		else
		{
			consults.deleteConsults(checkedItems);
			DoctorDetail consult;
			for (Iterator iterator = checkedItems.iterator(); iterator.hasNext();)
			{
				consult = (DoctorDetail) iterator.next();
				prefs.edit().remove(consult.getTitle()).commit();
				consults.consults.remove(consult);
			}

			// Cleared last, so the next edit session starts with no ticks.
			checkedItems.clear();
			return;
		}
	}

	public final Set getCheckedItems()
	{
		// Created lazily, so callers always receive a set and never null.
		if (checkedItems == null)
			checkedItems = new HashSet();
		return checkedItems;
	}

	@Override
	public final int getCount()
	{
		// Returns 0 when no list is set or when the count lookup throws.
		try
		{
			int i = 0;
			if (consults != null)
			{
				i = consults.getCount();
			}
			return i;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public final Object getItem(int i)
	{
		return null;
	}

	@Override
	public final long getItemId(int i)
	{
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent)
	{

		ConsultViewHolder holder;
		if (convertView == null)
		{
			holder = new ConsultViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_myconsult,null);
			
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.myconsult_delete_checkbox);
			holder.titleView = (TextView) convertView.findViewById(R.id.myconsult_title_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.myconsult_time_tv);
			holder.statusView = (TextView) convertView.findViewById(R.id.myconsult_status_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ConsultViewHolder) convertView.getTag();
		}
		// Set on every bind, so a recycled row's checkbox acts on the row it now shows and shows that row's tick.
		holder.checkBox.setOnCheckedChangeListener(new ConsultCheckListener(this, position));
		// The tick reflects whether this row's consult is in the checked set. Because the new
		// listener is already set, it fires here too, re-adding a present consult or removing an
		// absent one, which leaves the set unchanged.
		holder.checkBox.setChecked(getCheckedItems().contains(findConsultById(consults.getName(position))));

		// The status badge is chosen by item id: 0 means no reply, 1 means replied, and 2 means
		// checked, each with its own text and background. For any other id, this call sets
		// neither.
		if (consults.getItemId(position) == 0L)
		{
			holder.statusView.setText(context.getResources().getString(
					R.string.myconsult_noreply));
			holder.statusView.setBackgroundResource(R.drawable.myconsult_noreply);
		}
		else if (consults.getItemId(position) == 1L)
		{
			holder.statusView.setText(context.getResources().getString(
					R.string.myconsult_reply));
			holder.statusView.setBackgroundResource(R.drawable.myconsult_reply);
		}
		else if (consults.getItemId(position) == 2L)
		{
			holder.statusView.setText(context.getResources().getString(
					R.string.myconsult_ischecked));
			holder.statusView.setBackgroundResource(R.drawable.myconsult_ischecked);
		}

		// Out-of-range positions fall back to an empty string. The time text keeps only what comes
		// before the first space of getHospital, so "x y" shows "x".
		holder.titleView.setText(position >= 0 && position < consults.consults.size()
				? ((DoctorDetail) consults.consults.get(position)).getName() : "");
		holder.timeView.setText((position >= 0 && position < consults.consults.size()
				? ((DoctorDetail) consults.consults.get(position)).getHospital() : "").split(" ")[0]);

		if (editMode)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.checkBox.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Ignored until setConsults has run. The row index is mapped to a consult through its name,
	 * and a null lookup changes nothing. Adding a consult already present, or removing one that is
	 * absent, leaves the set as it was.
	 */
	public final void setChecked(int index, boolean checked)
	{
		if (consults != null)
		{
			if (checkedItems == null)
				checkedItems = new HashSet();
			DoctorDetail consult = findConsultById(consults.getName(index));
			if (consult != null)
			{
				if (checked)
					checkedItems.add(consult);
				else
					checkedItems.remove(consult);
			}
		}
	}

	public final void setConsults(ConsultationList consultationlist)
	{
		consults = consultationlist;
	}

	/**
	 * Applies on the next getView, so visible rows show or hide their checkboxes only after the
	 * list is redrawn.
	 */
	public final void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}

	public final void setPrefs(SharedPreferences sharedpreferences)
	{
		prefs = sharedpreferences;
	}

}
