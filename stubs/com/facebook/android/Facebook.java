package com.facebook.android;

// Stand-in for the old Facebook SDK's session. There is no sign-in page: authorize signs in at
// once. Requests are answered from the data set named by the system property facebook.dataset
// (see DataSet); without one they fail with an IOException.

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class Facebook {

	// how long a session from authorize lasts: 60 days
	private static final long SESSION_LENGTH = 60L * 24 * 60 * 60 * 1000;

	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	// An unset expiry (0) never runs out.
	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = UUID.randomUUID().toString();
		accessExpires = System.currentTimeMillis() + SESSION_LENGTH;
		listener.onComplete(new Bundle());
	}

	// No sign-in activity is started, so no result comes back to finish.
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	// The data set's object under that name, e.g. "me".
	public String request(String graphPath) throws IOException {
		return DataSet.graph(graphPath);
	}

	// An fql.query: the "query" parameter run on the data set's tables.
	public String request(Bundle parameters) throws IOException {
		return DataSet.query(parameters.getString("query"));
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();

	}

}
