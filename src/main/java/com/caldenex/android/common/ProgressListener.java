package com.caldenex.android.common;

//进度监听
public interface ProgressListener {
}
