/*
 * Long-click listener set on each message bubble. Returning true marks the long press as handled,
 * so no click follows it.
 */
package com.caldenex.expertplus.adapter;

import android.view.View;

final class MessageLongClickListener implements View.OnLongClickListener
{
	final MessageListAdapter adapter;

	MessageLongClickListener(MessageListAdapter messagelistadapter)
	{
		super();
		adapter = messagelistadapter;
	}

	public final boolean onLongClick(View view)
	{
		return true;
	}
}
