package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads interstitial: there is no ad network, so nothing loads
// (the listener is never called) and nothing shows.

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void show() {
	}

}
