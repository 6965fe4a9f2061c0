package com.caldenex.android.common;

//启动监听
public interface StartListener {
}
