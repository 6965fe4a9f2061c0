// Stand-in for the app's HTTP API servers (not rebuilt here): one part of the local server's dispatch.
package com.caldenex.stubserver;

import java.util.Map;

/** One group of actions of the local stand-in server. */
public interface Api {
	/**
	 * Answers one request, or returns ApiServer.UNHANDLED when this group has no such action.
	 * The value returned is the envelope's data (JSONObject, JSONArray, String or null), or an
	 * ApiServer.Raw that is sent as it is; a failure is thrown as ApiServer.Failure.
	 */
	Object handle(String path, String act, Map<String, String> params, Map<String, byte[]> files)
			throws ApiServer.Failure;
}
