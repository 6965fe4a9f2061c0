/*
 * Requests the welcome-picture JSON in the background, saves the raw text to the JSON cache and
 * parses it as the current picture. Back on the main thread it deletes the cached image of the
 * previously saved picture when the version changed, and starts an image download for the current
 * picture when it has not expired and no fresh file was found.
 */
package com.caldenex.android.common;

import android.os.AsyncTask;

import org.json.JSONObject;

//访问网络取得图片
public final class FetchPictureTask extends AsyncTask<Object, Object, Object> {
	final WelcomePictureManager owner;
	boolean success = false;

	public FetchPictureTask(WelcomePictureManager welcomePictureManager) {
		super();
		owner = welcomePictureManager;
	}

	@Override
	protected final void onPreExecute() {

	}

	@Override
	protected final Object doInBackground(Object... paramVarArgs) {
		boolean result = false;
		ApiClient apiClient = owner.apiClient;
		apiClient.addParam("app", owner.appName);

		if (apiClient.send()) {
			Object response = apiClient.getResult();

			// Only a result of exactly type JSONObject is accepted; anything else records a format
			// error on the client and leaves success false.
			if (response.getClass().equals(JSONObject.class)) {
				JSONObject jsonObject = (JSONObject)response;
				// The raw JSON is cached before parsing, so a later loadPicture reads it back as
				// the pending picture.
				owner.welcomeJsonCache.saveToFile(jsonObject.toString());
				result = owner.parseAndStore(jsonObject, 1);
			} else {
				apiClient.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			}
		}

		// Set on the worker thread and read in onPostExecute, which AsyncTask runs after
		// doInBackground returns.
		success = result;
		return null;
	}

	@Override
	protected final void onProgressUpdate(Object... paramVarArgs) {

	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		if (success) {
			// Pictures compare by version; with no saved picture, equals returns false and the
			// null check then skips the deletion.
			if ((!owner.currentPicture.equals(owner.pendingPicture)) && (owner.pendingPicture != null)) {
				new ImageCache(owner.context, owner.pendingPicture.getImageUrl()).deleteCache();
			}

			if (!WelcomePictureManager.isExpired(owner.currentPicture)) {
				// An imageCache made earlier by loadPicture is kept as is; refresh downloads only
				// when no fresh file path was found.
				if (owner.imageCache == null) {
					owner.imageCache = new ImageCache(owner.context, owner.currentPicture.getImageUrl());
					owner.imagePath = owner.imageCache.getFreshFilePath();
				}

				if (owner.imagePath == null) {
					owner.imageCache.refresh();
				}
			}
		}
	}
}
