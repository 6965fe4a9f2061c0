/*
 * Parses a JSON reply object with an integer code: code 0 is success and its data becomes getData,
 * any other code maps to an ErrorType. State is reset at the start of each parse, so one parser
 * can be reused but keeps only the last outcome.
 */
package com.caldenex.android.common;

import android.content.Context;

import org.json.JSONObject;

//服务器返回信息解析: {"code":0,"msg":"","data":...}
public final class ResultParser {
	private Context context;
	private Object data = "";
	private ErrorType errorType = null;

	public ResultParser(Context context) {
		this.context = context;
	}

	//解析返回信息，返回是否成功
	public final boolean parse(String raw) {
		data = "";
		errorType = null;
		JSONObject reply;

		try {
			reply = new JSONObject(raw);
		} catch (Exception ex) {
			reply = null;
		}

		if ((reply == null) || !reply.has("code")) {
			errorType = ErrorType.SERVER_REPLY_FORMAT_ERROR;
			return false;
		}

		// A code that is not a number becomes -1 and falls to OPERATION_FAILURE.
		int code = reply.optInt("code", -1);

		if (code != 0) {
			errorType = toErrorType(code, reply.optString("msg", ""));
			return false;
		}

		Object value = reply.opt("data");
		// A missing data field and a JSON null both become "".
		data = ((value == null) || (value == JSONObject.NULL)) ? "" : value;
		return true;
	}

	//服务器返回的失败代码转换为错误类型
	private static ErrorType toErrorType(int code, String message) {
		switch (code) {
			case 5:
				return ErrorType.USER_AUTHOR_ERROR;
			case 11:
				return ErrorType.SERVER_REPLY_NULLERROR;
			case 12:
				return ErrorType.SERVER_REPLY_PASSWORDERROR;
			case 13:
				return ErrorType.SERVER_REPLY_USERNAMEERROR;
			default:
				// The message is stored on the shared OPERATION_FAILURE value, so every holder of
				// it sees the text from the latest such failure.
				ErrorType.OPERATION_FAILURE.setMessage(message);
				return ErrorType.OPERATION_FAILURE;
		}
	}

	//取得返回数据(JSONObject, JSONArray, String, 无数据时为"")
	public final Object getData() {
		return data;
	}

	//取得错误类型，成功时为null
	public final ErrorType getErrorType() {
		return errorType;
	}
}
