/*
 * FormRequest that always posts its params as a form body.
 */
package com.caldenex.android.common;

import android.content.Context;

//带签名的POST表单请求
public class SignedRequest extends FormRequest {

	public SignedRequest(Context context) {
		super(context);
		setPostMethod();
	}
}
