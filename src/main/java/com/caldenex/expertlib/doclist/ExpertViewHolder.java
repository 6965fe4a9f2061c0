package com.caldenex.expertlib.doclist;

import android.widget.TextView;

/**
 * Caches one appointment row's text views. It is stored as the row's tag.
 */
final class ExpertViewHolder {

    TextView nameView;
    TextView dateView;
    TextView patientView;
    TextView stateView;

    final ExpertListAdapter adapter;

    ExpertViewHolder(ExpertListAdapter expertListAdapter) {
        adapter = expertListAdapter;
    }

}
