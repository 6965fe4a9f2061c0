package com.caldenex.android.common;

//缓存失效处理
public interface CacheInvalidator {
	//使缓存失效
	void invalidate();
}
