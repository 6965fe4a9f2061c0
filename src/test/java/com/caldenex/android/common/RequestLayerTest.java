/*
 * Drives request classes directly against the test server from ServerTestCase and checks how each
 * outcome surfaces. A good reply comes back as parsed JSON with no error type, and a server
 * failure code becomes an ErrorType. A reply without the expected envelope is kept as raw text and
 * flagged as a format error. When no network is active, the request reports that instead. Each
 * test builds its own request on the shared context.
 */
package com.caldenex.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.content.Context;

import com.caldenex.ServerTestCase;
import com.caldenex.expertlib.doc.request.SearchHospitalRequest;
import com.caldenex.loginlib.request.ActivateUserRequest;
import com.caldenex.loginlib.request.UserLoginRequest;
import com.caldenex.loginlib.request.WeiboUserShowRequest;

import org.json.JSONObject;
import org.junit.Test;

public class RequestLayerTest extends ServerTestCase {

	@Test
	public void expertRequestReachesTheStandInAndComesBackParsed() throws Exception {
		SearchHospitalRequest request = new SearchHospitalRequest(context);
		assertTrue(request.searchHospitals("医院", 1));
		assertNull(request.getErrorType());
		// The parsed response is the JSON object holding the data; a non-empty list shows the
		// keyword matched seeded hospitals.
		JSONObject data = (JSONObject)request.getResponse();
		assertTrue(data.getJSONArray("list").length() > 0);
	}

	@Test
	public void serverFailureCodesBecomeErrorTypes() {
		UserLoginRequest login = new UserLoginRequest(context);
		assertFalse(login.userLogin("test", "wrong-password", false, true));
		assertEquals(ErrorType.SERVER_REPLY_PASSWORDERROR, login.getErrorType());

		ActivateUserRequest activate = new ActivateUserRequest(context);
		activate.addParam("phone", "13900000000");
		activate.addParam("code", "000000");
		assertFalse(activate.send());
		assertEquals(ErrorType.OPERATION_FAILURE, activate.getErrorType());
		assertTrue(activate.getErrorType().getMessage().length() > 0);
	}

	@Test
	public void replyWithoutEnvelopeIsKeptAsTextAndFlagged() throws Exception {
		WeiboUserShowRequest show = new WeiboUserShowRequest(context);
		show.addParam("uid", "5000000001");
		show.addParam("access_token", "t");
		assertFalse(show.send());
		assertEquals(ErrorType.SERVER_REPLY_FORMAT_ERROR, show.getErrorType());
		// The raw reply text stays in getResult even though send returned false, so it can still
		// be parsed here.
		assertTrue(new JSONObject((String)show.getResult()).has("screen_name"));
	}

	@Test
	public void noNetworkIsReportedWithoutSending() {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network info makes the device look offline to the request's
		// connectivity check.
		shadowOf(cm).setActiveNetworkInfo(null);
		SearchHospitalRequest request = new SearchHospitalRequest(context);
		assertFalse(request.searchHospitals("医院", 1));
		assertEquals(ErrorType.NETWORK_NOT_CONNECT_ERROR, request.getErrorType());
	}
}
