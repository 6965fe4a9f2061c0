/*
 * Supplies drop-down suggestions of hospital names for a text field: the CursorAdapter framework
 * passes the typed text to runQueryOnBackgroundThread, which gets a cursor from HospitalDirectory,
 * and each result row is a one-line dropdown item showing that row's name column. Suggestions
 * appear only after setDepartMode(true).
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.caldenex.expertlib.doc.catalog.HospitalDirectory;

/**
 * 输入时提示 hospital.db 中的医院名；只在按医院搜索（departMode）时提示
 */
public final class HospitalSuggestAdapter extends CursorAdapter {
    private boolean departMode = false;

    public HospitalSuggestAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    public final void setDepartMode(boolean departMode) {
        this.departMode = departMode;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(convertToString(cursor));
    }

    @Override
    public final CharSequence convertToString(Cursor cursor) {
        // Looks up the index of the name column on every call; a null cursor yields an empty
        // string, which bindView then shows.
        return cursor == null ? "" : cursor.getString(cursor.getColumnIndex("name"));
    }

    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // With departMode off or no typed text, returning null gives the dropdown no rows and runs
        // no query.
        if (!departMode || constraint == null) {
            return null;
        }
        return HospitalDirectory.searchHospitalNames(constraint.toString());
    }
}
