package com.google.android.gms.ads;

// Stand-in for the Google Mobile Ads banner: there is no ad network, so nothing loads or shows.

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}

}
