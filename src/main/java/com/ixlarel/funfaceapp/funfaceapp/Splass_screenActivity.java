package com.ixlarel.funfaceapp.funfaceapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.Calsavex.makemeoldage.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Splash screen shown for a fixed time before opening MainMenuActivity; a back press closes it
 * without opening the menu.
 */
public class Splass_screenActivity extends Activity {

	public static String addressString;
	public String countryName;
	ProgressDialog pd;

	Thread splashTread;
	boolean no, _sound;
	public static Integer current = 0;
	public static Integer[] id1 = new Integer[50];
	public static Integer[] id2 = new Integer[50];
	public static int position = 0;
	int flag = 0;

	protected volatile boolean _active = true;
	protected int _splashTime = 2500; // time to display the splash screen in ms

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_scr);

		splashTread = new Thread() {
			@Override
			public void run() {

				int waited = 0;
				try {
					// Sleeps in 1000 ms steps, so with _splashTime 2500 the loop runs three times
					// and the screen stays about 3000 ms, not 2500.
					while (_active && (waited < _splashTime)) {
						sleep(1000);
						// Time is only counted while _active holds; once it is false the loop
						// exits on its next check.
						if (_active) {
							waited += 1000;
						}
					}
				} catch (InterruptedException e) {
					// do nothing

				} finally {
					// finish() runs even when the sleep is interrupted, so the splash screen never
					// stays open after the thread ends.
					finish();
					// The menu is opened only while _active is still true; a thread that was told
					// to stop just closes the splash screen.
					if (_active) {

						Intent info = new Intent(Splass_screenActivity.this,
								MainMenuActivity.class);
						startActivity(info);
					}
				}
			}
		};
		splashTread.start();
	}

	/**
	 * Looks up the first address for the given coordinates and stores locality and country; an
	 * IOException leaves both fields unchanged.
	 */
	public void getCoun(double lat, double lan) {
		try {
			Geocoder geoCoder = new Geocoder(this, Locale.getDefault());
			List<Address> address = geoCoder.getFromLocation(lat, lan, 1);
			StringBuilder sb = new StringBuilder();
			if (address.size() > 0) {
				Address add = address.get(0);
				countryName = add.getCountryName();
				sb.append(add.getLocality()).append("\n");
				sb.append(add.getCountryName());
			}
			// With no result the builder is empty, so addressString becomes an empty string rather
			// than staying null.
			addressString = sb.toString();
		} catch (IOException ex) {

		}

	}

	/**
	 * Called when a hardware button is pressed. The back key finishes the
	 * splash screen.
	 * 
	 * @param keyCode
	 *            : The type of key that was pressed
	 * @param event
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Clearing _active stops the splash thread, so the menu is not started when its wait
			// ends.
			_active = false;
			finish();
			ret = true;
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}

		return ret;
	}

}
