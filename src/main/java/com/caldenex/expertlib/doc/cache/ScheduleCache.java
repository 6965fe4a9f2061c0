/*
 * Describes an outpatient-schedule cache entry to FileCache: subdirectory "outpatientSchedule",
 * 24-hour expiry, file named from the schedule id.
 */
package com.caldenex.expertlib.doc.cache;

import android.content.Context;

import com.caldenex.android.common.FileCache;

public final class ScheduleCache extends FileCache {
	String scheduleKey = null;
	long scheduleId;
	public ScheduleCache(Context context,long scheduleId) {
		super(context);
		this.scheduleId = scheduleId;
		// The file name is the id with a prefix, e.g. id 7 gives "Schedule7".
		scheduleKey = "Schedule" + String.valueOf(scheduleId);
	}

	@Override
	public final long getExpiryHours() {
		return 24;
	}

	@Override
	public final String getCacheSubDir() {
		return "outpatientSchedule";
	}

	@Override
	public final String getFileName() {
		return scheduleKey;
	}
}
