/*
 * Error kinds, each with a numeric code and a Chinese message that callers can replace.
 */
package com.caldenex.android.common;

//错误类型
public enum ErrorType {
/*
 * 	NETWORK_NOT_CONNECT_ERROR	网络未连接
 * 	OPERATION_FAILURE			操作失败
 * 	URL_ERROR					网址错误
 * 	USER_AUTHOR_ERROR			用户认证出错
 */
	NETWORK_NOT_CONNECT_ERROR(3, "网络未连接"),
	URL_ERROR(4, "发现网址错误"),
	USER_AUTHOR_ERROR(5, "用户认证出错"),
	SERVER_RESPONSE_ERROR(6, "服务器返回代码出错"),
	SERVER_UNKNOW_ERROR(7, "服务器未知故障"),
	SERVER_REPLY_NORMAL_ERROR(8, "服务器返回错误信息"),
	SERVER_REPLY_FORMAT_ERROR(9, "服务器返回信息格式错误"),
	SERVER_REPLY_NULLERROR(11, "用户无数据错误"),
	SERVER_REPLY_PASSWORDERROR(12, "密码错误"),
	SERVER_REPLY_USERNAMEERROR(13, "用户名错误"),
	/**
	 * Shares code 3 with NETWORK_NOT_CONNECT_ERROR, so the code alone does not tell them apart.
	 */
	OPERATION_FAILURE(3, "");

	private int code;
	private String message;

	ErrorType(int code, String message) {
		this.code = code;
		this.message = message;
	}

	//取得错误信息
	public final String getMessage() {
		return this.message;
	}

	//设置错误信息
	public final void setMessage(String message) {
		// Changes the message on the constant itself, so the new text is seen everywhere that
		// constant is used.
		this.message = message;
	}
}
