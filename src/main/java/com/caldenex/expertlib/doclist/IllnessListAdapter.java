/*
 * Shows illness search results in a list: each row reuses the recycled view or inflates the search
 * item layout, then sets its text to the name from the PagedList at that position. The row count
 * and ids come from the same PagedList, and setData swaps the list and asks the list view to
 * redraw.
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.consult.PagedList;

/**
 * 疾病搜索结果：每行显示疾病名
 */
public final class IllnessListAdapter extends BaseAdapter {
    Context context;
    PagedList data;

    public IllnessListAdapter(Context context, PagedList data) {
        this.context = context;
        this.data = data;
    }

    public final void setData(PagedList data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public final int getCount() {
        return this.data.getCount();
    }

    public final Object getItem(int position) {
        // Returns the position itself, not a record; callers get the record's id through
        // getItemId.
        return Integer.valueOf(position);
    }

    public final long getItemId(int position) {
        return this.data.getId(position);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(this.context).inflate(LayoutIds.searchExpertItem, parent, false);
        }
        ((TextView) row.findViewById(ViewIds.itemText)).setText(this.data.getName(position));
        return row;
    }
}
