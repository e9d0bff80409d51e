/*
 * Robolectric tests of MainMenuActivity's ads and its remove-ads purchase. startMenu gives the
 * shadow ConnectivityManager a connected Wi-Fi network and, when a binder is passed, routes the
 * in-app billing bind intent to it before the activity is built. Each test then reads the ads flag
 * through Preferences or clicks through the menu and its dialogs.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.Calsavex.makemeoldage.R;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Ads through the ad stand-in, and the remove-ads purchase through the billing service. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/** A connected menu; billing, if given, is the binder the billing service binds to. */
	private MainMenuActivity startMenu(IBinder billing) {
		Application app = RuntimeEnvironment.getApplication();
		// An active, connected Wi-Fi network, which CheckInternetConnectio reports as connected.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		if (billing != null) {
			// The shadow delivers the binder only for an intent equal to this one, action and
			// package alike.
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND")
					.setPackage("com.android.vending");
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName("com.android.vending", "Billing"), billing);
		}
		// setup runs create, start and resume; the idle lets posted work such as service
		// connection callbacks run before the test reads state.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	@Test
	public void adsNeedNoNetworkAndEnterGoesOn() {
		MainMenuActivity menu = startMenu(null);
		// An AdView is in the layout even without a billing binder.
		assertTrue(menu.findViewById(R.id.adView) instanceof AdView);
		menu.findViewById(R.id.centreimage_view_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the centre image must start MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void paidRemoveAdsTurnsAdsOff() {
		MainMenuActivity menu = startMenu(new IInAppBillingService.Stub() {
			@Override
			public Bundle getPurchases(int v, String pkg, String type, String token) {
				// Reports success (response code 0) with one owned item, remove_allads; the item
				// and data lists run in parallel, one entry each.
				Bundle owned = new Bundle();
				owned.putInt("RESPONSE_CODE", 0);
				owned.putStringArrayList("INAPP_PURCHASE_ITEM_LIST",
						new ArrayList<String>(Arrays.asList("remove_allads")));
				owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST",
						new ArrayList<String>(Arrays.asList("{}")));
				return owned;
			}

			@Override
			public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
				// No buy intent is offered; this test checks only the owned-item path.
				return null;
			}
		});
		// Finding the owned item must have stored ads as off by the time startMenu returns.
		assertFalse(new Preferences(menu).getaddEnable());
	}

	@Test
	public void unpaidStoreKeepsAdsAndRefusesPurchase() {
		MainMenuActivity menu = startMenu(null);
		// With no billing binder, the default of true stays.
		assertTrue(new Preferences(menu).getaddEnable());
		menu.findViewById(R.id.main_removeads_id).performClick();
		// Confirms the remove-ads dialog with its yes button.
		ShadowDialog.getLatestDialog().findViewById(R.id.yes_dialog_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		// The purchase is refused with an alert whose message begins with Hey Connection.
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Hey Connection"));
	}
}
