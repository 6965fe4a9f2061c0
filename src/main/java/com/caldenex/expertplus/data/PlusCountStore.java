/*
 * Asks the server for counts of new consultation replies and changed appointments; the constructor
 * sets the action, then query adds the user id and sends.
 */
package com.caldenex.expertplus.data;

import android.content.Context;

import com.caldenex.expertlib.doc.request.ExpertBaseRequest;

/**
 * 新消息个数：有新回复的咨询数和状态有变化的加号数
 */
public final class PlusCountStore extends ExpertBaseRequest {

	public PlusCountStore(Context context) {
		super(context);
		setAction("Get_newcount");
	}

	/**
	 * 成功时getResponse()为{"ask_num":咨询数,"plus_num":加号数}；不缓存
	 */
	public final boolean query(long userId) {
		addParam("uid", String.valueOf(userId));
		return sendRequest();
	}
}
