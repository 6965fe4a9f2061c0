/*
 * Keeps one text in the PrefCache preferences under the key cache; each save replaces it, and read
 * returns null before any save.
 */
package com.caldenex.util.cache;

import android.content.Context;

//保存在SharedPreferences中的单个文本缓存
public final class PrefCache {
	private Context context;

	public PrefCache(Context context) {
		this.context = context;
	}

	public final void save(String text) {
		// commit writes to storage on the calling thread before returning.
		context.getSharedPreferences("PrefCache", Context.MODE_PRIVATE).edit().putString("cache", text).commit();
	}

	//未保存时返回null
	public final String read() {
		return context.getSharedPreferences("PrefCache", Context.MODE_PRIVATE).getString("cache", null);
	}
}
