/*
 * Wraps one private SharedPreferences file holding a launch counter, a rate-prompt counter, a
 * rated flag and an ads flag; each setter writes at once with commit, and each getter falls back
 * to its default when nothing is stored.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, kept in SharedPreferences so they last between launches.
 */
public class Preferences {

	private static final String PREF_NAME = "funfaceapp_pref";
	private static final String APP_COUNT = "app_count";
	private static final String RATE_APP_COUNT = "rate_app_count";
	private static final String RATE_THIS_APP = "rate_this_app";
	private static final String AD_ENABLE = "ad_enable";

	private SharedPreferences pref;

	public Preferences(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public int getAppCount() {
		// Zero until setAppCount first runs.
		return pref.getInt(APP_COUNT, 0);
	}

	/**
	 * Counts one more launch.
	 */
	public void setAppCount() {
		// Example: a stored 4 becomes 5; with nothing stored, 0 becomes 1.
		pref.edit().putInt(APP_COUNT, getAppCount() + 1).commit();
	}

	public int getRateThisAppCount() {
		return pref.getInt(RATE_APP_COUNT, 0);
	}

	public void setRateAppCount(int count) {
		pref.edit().putInt(RATE_APP_COUNT, count).commit();
	}

	public boolean getRateThisAppPref() {
		// False until a true is stored.
		return pref.getBoolean(RATE_THIS_APP, false);
	}

	public void setRateThisAppPref(boolean rated) {
		pref.edit().putBoolean(RATE_THIS_APP, rated).commit();
	}

	public boolean getaddEnable() {
		// Defaults to true, so ads stay on until setadEnable(false) is stored.
		return pref.getBoolean(AD_ENABLE, true);
	}

	public void setadEnable(boolean enable) {
		pref.edit().putBoolean(AD_ENABLE, enable).commit();
	}
}
