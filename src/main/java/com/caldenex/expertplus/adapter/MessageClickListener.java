/*
 * Click listener that MessageListAdapter sets on each message bubble; it keeps a reference to that
 * adapter.
 */
package com.caldenex.expertplus.adapter;

import android.view.View;

final class MessageClickListener implements View.OnClickListener
{
	
	final MessageListAdapter adapter;

	MessageClickListener(MessageListAdapter messagelistadapter)
	{
		super();
		adapter = messagelistadapter;
	}

	public final void onClick(View view)
	{
	}
}
