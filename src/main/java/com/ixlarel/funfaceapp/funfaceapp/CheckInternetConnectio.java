/*
 * Asks the system ConnectivityManager for the active network and reports whether it is connected.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckInternetConnectio {

	private Context context;

	public CheckInternetConnectio(Context context) {
		this.context = context;
	}

	public boolean checkInterntConnection() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, and that counts as not connected.
		return info != null && info.isConnected();
	}
}
