/*
 * Describes one hospital's department-list cache entry to FileCache, stored in the "deparetment"
 * subdirectory and reporting a 72-hour expiry.
 */
package com.caldenex.expertlib.doc.cache;

import android.content.Context;

import com.caldenex.android.common.FileCache;

public final class HospitalDepartmentCache extends FileCache {
   String hospitalKey = null;
   
   public HospitalDepartmentCache(Context context, int hospitalID) {
      super(context);
      // The file name is the hospital number with a prefix, e.g. hospital 12 gives "hospitalID12".
      hospitalKey = "hospitalID" + String.valueOf(hospitalID);
   }
    @Override
    public final long getExpiryHours() {
        return 24 * 3;
    }

    @Override
    public final String getCacheSubDir() {
        return "deparetment";
    }

    @Override
    public final String getFileName() {
        return hospitalKey;
    }
}
