/*
 * Describes a cache entry to FileCache whose file sits in the "plusdatail" subdirectory under the
 * key given at construction, reporting a six-hour expiry.
 */
package com.caldenex.expertlib.doc.cache;

import android.content.Context;

import com.caldenex.android.common.FileCache;

public final class PlusDetailCache extends FileCache {

	String plusKey = null;
	
	public PlusDetailCache(Context context,String plusKey) {
		super(context);
		this.plusKey = plusKey;
	}

	@Override
	public final long getExpiryHours() {
		return 6;
	}

	@Override
	public final String getCacheSubDir() {
		return "plusdatail";
	}

	@Override
	public final String getFileName() {
		return plusKey;
	}

}
