/*
 * Tests the splash activity, a geocoder lookup, and the full-image view's layout. The splash tests
 * wait up to 10 s for the activity's splashTread to end, then idle the main looper so anything the
 * thread queued runs before the started intent is read. getCoun is run against a Geocoder shadow
 * that answers with one fixed address. The last test only checks that the full-image view's layout
 * contains the friend list.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.KeyEvent;

import com.ixlarel.funfaceapp.testappphoto.FullImageViewActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The launcher: the splash opens the menu, back closes it without the menu. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void splashOpensMenuAfterItsWait() throws Exception {
		Splass_screenActivity splash = Robolectric.buildActivity(Splass_screenActivity.class).setup().get();
		// The join returns early once the thread ends. Idling afterwards runs the main-thread work
		// the thread queued.
		splash.splashTread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backClosesSplashWithoutMenu() throws Exception {
		Splass_screenActivity splash = Robolectric.buildActivity(Splass_screenActivity.class).setup().get();
		// Calls onKeyDown directly instead of dispatching the key. The splash must finish at once
		// and, once its thread ends, start nothing.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		splash.splashTread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/** A geocoder that knows one place. */
	@Implements(Geocoder.class)
	public static class LyonGeocoder {
		/**
		 * Used only by tests that list this shadow. It returns the same single address whatever
		 * the coordinates and max are.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address address = new Address(Locale.FRANCE);
			address.setLocality("Lyon");
			address.setCountryName("France");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = LyonGeocoder.class)
	public void getCounStoresLocalityAndCountry() {
		Splass_screenActivity splash = Robolectric.buildActivity(Splass_screenActivity.class).setup().get();
		splash.getCoun(45.76, 4.83);
		assertEquals("France", splash.countryName);
		// countryName is an instance field. addressString is static and joins locality and country
		// with a newline.
		assertEquals("Lyon\nFrance", Splass_screenActivity.addressString);
	}

	@Test
	public void fullImageViewOpensOnFriendList() {
		FullImageViewActivity activity = Robolectric.buildActivity(FullImageViewActivity.class).setup().get();
		// findViewById returning a view with that id shows the friend list is in this screen's
		// layout.
		assertEquals(com.Calsavex.makemeoldage.R.id.friendListview,
				activity.findViewById(com.Calsavex.makemeoldage.R.id.friendListview).getId());
	}
}
