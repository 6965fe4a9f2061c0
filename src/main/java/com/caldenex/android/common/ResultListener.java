/*
 * Callback that receives a download result; DownloadTask passes the saved file path.
 */
package com.caldenex.android.common;

//返回结果监听
public interface ResultListener {
	void onResult(Object result);
}
