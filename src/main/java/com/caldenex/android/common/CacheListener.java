package com.caldenex.android.common;

//缓存监听
public interface CacheListener {

}
