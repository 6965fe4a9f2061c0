/*
 * Describes a disk cache entry to FileCache: files go in the "experts" subdirectory, are named by
 * the key passed to the constructor and report a 24-hour expiry.
 */
package com.caldenex.expertlib.doc.cache;

import android.content.Context;

import com.caldenex.android.common.FileCache;

public final class ExpertListCache extends FileCache {
    
    String listKey = null;

    public ExpertListCache(Context context, String listKey) {
        super(context);
        this.listKey = listKey;
    }

    @Override
    public final long getExpiryHours() {
        return 24;
    }

    @Override
    public final String getCacheSubDir() {
        return "experts";
    }

    @Override
    public final String getFileName() {
        return listKey;
    }
}
