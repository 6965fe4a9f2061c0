/*
 * Callback with no arguments, called when a download fails.
 */
package com.caldenex.android.common;

//错误信息监听
public interface ErrorListener {

	void onError();
}
