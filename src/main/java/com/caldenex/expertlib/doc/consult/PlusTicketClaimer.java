/*
 * Sends one claim request for a plus id and keeps the reply's "status". claimTicket turns that
 * status into a success flag, and getStatusMessage maps it to one of four fixed messages.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.request.GetPlusRequest;

import org.json.JSONObject;

public final class PlusTicketClaimer extends GetPlusRequest {
	private String plusId = "";
	private int status = -1;

    public PlusTicketClaimer(Context context, String plusId) {
		super(context);
		this.plusId = plusId;
	}
	
	public boolean claimTicket() {
		addParam("plusid", plusId);
		setCacheKey(plusId);
		if (!sendRequest()) 
			return false;
		Object obj = getResponse();
		if (!obj.getClass().equals(JSONObject.class)) {
			setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
			return false;
		}
		
		JSONObject json = (JSONObject)obj;
		// A missing "status" reads as 0, which counts as success below.
		status = json.optInt("status");
		
		// Statuses 0 through 3 succeed; any other value, for example 4, returns false.
		return status == 1 || status == 2 || status == 0 || status == 3;
	}
	
	private String statusMessages[] = {"已领取成功，请耐心等候短信通知", "请在就诊前一天16点之前领取预约凭证", "您已错过领取预约凭证时间", "您已领取过加号,请查收短信"};
	
	public String getStatusMessage() {
		// The status indexes the array directly; for example, status 2 picks the third message.
		// The initial -1 before any claim gives "".
		return status >= 0 && status < 4 ? statusMessages[status] : "";
	}
	
}
