/*
 * Callback that receives the id and name of a selected entry.
 */
package com.caldenex.expertlib.activitys;

public interface ExpertSelectListener {
	
	public void onSelect(long id, String name);
	
}
