/*
 * Callback with the running total of bytes written so far, called after each write.
 */
package com.caldenex.android.common;

//进度监听写入接口
public interface WriteProgressListener {
	void onBytesWritten(long bytesWritten);
}
