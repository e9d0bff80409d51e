package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads listener; with no ad network it is never called.

public abstract class AdListener {

	public void onAdLoaded() {
	}

}
