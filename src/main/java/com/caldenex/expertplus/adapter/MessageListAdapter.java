/*
 * Adapter that shows a FeedbackList as chat bubbles. getView picks a bubble layout by message type
 * and inflates it into a new LinearLayout on each call rather than reusing the recycled view. It
 * then fills the date and text from the list. setMessages must be called before the list asks for
 * rows, because the count and item methods read messages directly. The inflater, date, text and
 * layout fields hold only the views of the most recent row built.
 */
package com.caldenex.expertplus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertplus.R;
import com.caldenex.expertplus.feedback.FeedbackList;

public final class MessageListAdapter extends BaseAdapter {

	private Context context;
	private FeedbackList messages;
	LayoutInflater inflater;
	TextView dateView;
	TextView textView;
	LinearLayout container;
	LinearLayout contentLayout;

	public MessageListAdapter(Context context) {
		this.context = context;
	}

	public final void setMessages(FeedbackList messages) {
		this.messages = messages;
	}

	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids come from each message's own id.
		return messages.getItem(position).getId();
	}

	@Override
	public final int getItemViewType(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewGroup) {

		int itemLayoutId = 0;
		// A type of 2 (the user's own message) selects the "me" bubble layout. Every other type
		// gets the "he" layout.
		if (messages.getItem(position).getType() == 2) {
			itemLayoutId = R.layout.list_say_me_item;
		} else {
			itemLayoutId = R.layout.list_say_he_item;
		}

		container = new LinearLayout(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the inflated layout goes inside container, which is what
		// this method returns. Every row gets the opaque light grey background 0xfff3f3f3.
		inflater.inflate(itemLayoutId, container, true);
		container.setBackgroundColor(0xfff3f3f3);

		contentLayout = (LinearLayout) container.findViewById(R.id.layout_bj);

		// date
		dateView = (TextView) container.findViewById(R.id.messagedetail_row_date);
		String dateTime = messages.getTime(position);
		dateView.setText(dateTime);

		// text content
		textView = (TextView) container.findViewById(R.id.messagedetail_row_text);
		textView.setText(messages.getContent(position));

		// Listeners go on the bubble layout (layout_bj), not the whole row, so only taps on the
		// bubble reach them.
		contentLayout.setOnClickListener(new MessageClickListener(this));
		contentLayout.setOnLongClickListener(new MessageLongClickListener(this));

		return container;

	}

	@Override
	public final boolean isEnabled(int position) {
		return true;
	}

}
