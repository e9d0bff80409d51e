/*
 * Runs the app's start menu: it shows banner and interstitial ads, restores a saved Facebook
 * session, and routes button taps to the editor screen, a feedback form, a help dialog, a store
 * page or a purchase to remove ads. onCreate wires the buttons and, only when the stored ad flag
 * is on and the device is online, binds the Play in-app billing service. On connection,
 * queryingForPurchage turns the ad flag off if the remove-ads item is owned, so later launches
 * skip binding. startPurchage needs mService to be set first, and the back key shows a rating
 * prompt on every second launch until the user answers it.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.Calsavex.makemeoldage.R;
import com.android.vending.billing.IInAppBillingService;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MainMenuActivity extends Activity implements View.OnClickListener {

	public static boolean checkProfile = false;
	/**
	 * Banner size in density-independent pixels; onCreate converts both values to screen pixels.
	 */
	private static final int BANNER_AD_WIDTH = 320;
	private static final int BANNER_AD_HEIGHT = 50;
	/**
	 * Created in onCreate and loaded by requestInters; its listener shows the ad as soon as a load
	 * finishes.
	 */
	private InterstitialAd inters;

	CheckInternetConnectio _checkInternetConnection;

	/**
	 * These three are static, so they outlive this instance and are replaced each time onCreate
	 * runs.
	 */
	public static SharedPreferences mPref;
	public static Facebook fb;
	public static AsyncFacebookRunner mAsyncRunner;
	Context cont = this;
	/**
	 * Assigned only when BillingServiceBinder runs; it stays null otherwise, which onDestroy
	 * relies on to skip unbinding.
	 */
	public ServiceConnection mServiceConn;
	/**
	 * Null until onServiceConnected fires, and set back to null on disconnect; the purchase button
	 * checks it before buying.
	 */
	public IInAppBillingService mService;
	Preferences preferences;

	Dialog dialog;
	String APP_ID;
	ImageButton chooseImagesButton;
	ImageButton feedbackImagesButton;
	ImageButton moreappImagesButton;
	ImageButton helpImagesButton;
	ImageButton removeAdsImagesButton;
	ImageButton fbappshare;
	Bundle buyIntentBundle;
	PendingIntent pendingIntent;
	private static final int PLUS_ONE_REQUEST_CODE = 1;
	private static final String URL = "https://play.google.com/store/apps/details?id=com.example.oldme";
	/**
	 * Product id used both to start the purchase and to match owned items in queryingForPurchage.
	 */
	public String remove_Ad = "remove_allads";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		/** BANNER ADS HERE */
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		/** INTERSTIL ADS */
		inters = new InterstitialAd(this);
		inters.setAdUnitId(getString(R.string.inters_ad_id));

		// Showing inside onAdLoaded means the interstitial appears whenever the load completes,
		// which can be after another screen has opened.
		inters.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				inters.show();

			}

		});

		// applyDimension multiplies by screen density, so 320 dp on a density of 2.0 gives 640 px
		// and 50 dp gives 100 px.
		int adWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_AD_WIDTH, getResources()
				.getDisplayMetrics());
		int adHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BANNER_AD_HEIGHT, getResources()
				.getDisplayMetrics());
		RelativeLayout adBanneRelativeLayout = (RelativeLayout) findViewById(R.id.adBannerRelativeLayout);
		RelativeLayout.LayoutParams adBannerLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
		adBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		adBannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		APP_ID = getString(R.string.APP_ID);
		fb = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(fb);
		mPref = getPreferences(MODE_PRIVATE);

		// The defaults null and 0 mean nothing was saved, so neither setter runs and the session
		// stays empty.
		String access_token = mPref.getString("access_token", null);
		long expres = mPref.getLong("access_expires", 0);
		if (access_token != null) {
			fb.setAccessToken(access_token);
		}
		if (expres != 0) {
			fb.setAccessExpires(expres);
		}
		chooseImagesButton = (ImageButton) this.findViewById(R.id.centreimage_view_id);
		feedbackImagesButton = (ImageButton) this.findViewById(R.id.main_feedback_id);
		moreappImagesButton = (ImageButton) this.findViewById(R.id.main_moreapp_id);
		helpImagesButton = (ImageButton) this.findViewById(R.id.main_help_id);
		removeAdsImagesButton = (ImageButton) this.findViewById(R.id.main_removeads_id);
		chooseImagesButton.setOnClickListener(this);
		feedbackImagesButton.setOnClickListener(this);
		moreappImagesButton.setOnClickListener(this);
		helpImagesButton.setOnClickListener(this);
		removeAdsImagesButton.setOnClickListener(this);

		preferences = new Preferences(this);

		// show help dialogbox when first time open application
		if (preferences.getAppCount() == 0) {

			helpDialog();

		}

		// This runs after the count check above, so the check sees the value from before this
		// launch and the help dialog opens only on the first one.
		preferences.setAppCount();

		// count app launches for the rate dialog
		preferences.setRateAppCount(preferences.getRateThisAppCount() + 1);

		_checkInternetConnection = new CheckInternetConnectio(getApplicationContext());

		// Billing is bound only when ads are still enabled and a connection exists; otherwise
		// mServiceConn stays null and the remove-ads purchase cannot start this session.
		if (preferences != null) {
			Log.i("appdebug", preferences.getaddEnable() + "");
			if (preferences.getaddEnable()) {
				Log.i("appdebug", "if" + preferences.getaddEnable());
				if (_checkInternetConnection.checkInterntConnection()) {
					// run() is called directly, so binding is requested on the main thread right
					// away; the service answers later through the connection callbacks.
					new BillingServiceBinder().run();
					Log.i("mylwp", "Thread Start with GetAddEnable Value" + preferences.getaddEnable());
				}
			}

			else {
				Log.i("appdebug", "else" + preferences.getaddEnable());
			}
		}

	}

	/**
	 * Returns true when the package manager finds the package named in the call, and false when it
	 * throws NameNotFoundException.
	 */
	private boolean whatsappInstalledOrNot() {
		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getApplicationInfo("com.whatsapp", 0);
			app_installed = true;
		}

		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;

	}

	@Override
	public void onClick(View v) {
		// Each button is told apart by its view id, since this activity is the single listener for
		// all five.
		switch (v.getId()) {
		case R.id.centreimage_view_id:
			// flurryBtnAppCount has an empty body, so these calls only mark the button by name and
			// do nothing.
			flurryBtnAppCount("enter_button");
			// The interstitial load starts before the next screen opens, so the ad is shown on top
			// of it once loaded.
			requestInters();
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;

		case R.id.main_feedback_id:
			flurryBtnAppCount("feedback_button");
			// The dialog is kept in a field so the Later and close listeners below can dismiss the
			// one most recently opened.
			dialog = new Dialog(this, R.style.FullHeightDialog);
			dialog.setContentView(R.layout.feedbackform_main);
			ImageButton loveitButton = (ImageButton) dialog.findViewById(R.id.dialog_loveit_id);
			ImageButton laterButton = (ImageButton) dialog.findViewById(R.id.dialog_later_id);
			ImageButton improvementButton = (ImageButton) dialog.findViewById(R.id.dialog_improve_id);
			ImageButton closeButton = (ImageButton) dialog.findViewById(R.id.close_id);

			// open when love it click

			loveitButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.ixlarel.funfaceapp")));

				}
			});
			// close the dialog box
			laterButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// open improvement to send mail to admin
			improvementButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.setType("plain/text");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "feedback@mail.example" });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback for Face Aging Booth");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Insert your feedback");
					startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				}
			});

			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.dismiss();
				}
			});

			dialog.show();
			break;
		case R.id.main_moreapp_id:
			flurryBtnAppCount("more_app_button");
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
			break;
		case R.id.main_help_id:
			flurryBtnAppCount("help_button");
			helpDialog();
			break;
		case R.id.main_removeads_id:
			// Unlike the other buttons, this one records no button name before opening its dialog.
			orientationDialogBox();
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Example: if the stored launch count is 4 and the user has not answered before, 4 % 2
			// is 0, so back shows the rating dialog; with 5 it finishes at once.
			if (preferences.getRateThisAppPref() == false) {

				if (preferences.getRateThisAppCount() % 2 == 0) {
					rateDialogBox();
				} else {
					finish();
				}
			} else {
				finish();
			}
			// Back is consumed, so only the choice above closes the menu; it stays open behind the
			// rate dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The help layout's cancel button is found after the layout is set, then dismisses only this
	 * dialog instance.
	 */
	private void helpDialog() {
		final Dialog yourDialog1 = new Dialog(this, R.style.FullHeightDialog);
		yourDialog1.setContentView(R.layout.help);
		yourDialog1.show();
		ImageButton cancel = (ImageButton) yourDialog1.findViewById(R.id.canceal_dialog_bt);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yourDialog1.dismiss();
			}
		});
	}

	/**
	 * Confirmation dialog for the remove-ads purchase; Yes starts the billing flow and Cancel just
	 * closes it.
	 */
	public void orientationDialogBox() {
		final Dialog alertbox = new Dialog(this, R.style.FullHeightDialog);
		alertbox.setContentView(R.layout.remove_add_dialog_screen);
		alertbox.setCancelable(true);
		ImageButton yesButton = (ImageButton) alertbox.findViewById(R.id.yes_dialog_bt);
		ImageButton cancelButton = (ImageButton) alertbox.findViewById(R.id.canceal_dialog_bt);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertbox.dismiss();

			}
		});

		yesButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertbox.dismiss();
				try {
					// mService is null before the connection arrives, or when ads were already off
					// at launch and billing was never bound; in that case nothing is bought.
					if (mService != null) {
						try {
							startPurchage();
							myLog("Start Purchanging Call");
						} catch (IntentSender.SendIntentException e) {
							e.printStackTrace();
							myLog(" Exception in Start Purchanging Call" + e.getLocalizedMessage());
						}
					} else {
						myLog("Service Connection Is Null");
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					myLog("Remote Exception " + e.getMessage());
				}
			}
		});
		alertbox.show();
	}

	/**
	 * Builds the billing connection and binds to the Play billing service; the callbacks keep
	 * mService in step with the connection state.
	 */
	private class BillingServiceBinder implements Runnable {

		@Override
		public void run() {
			mServiceConn = new ServiceConnection() {
				@Override
				public void onServiceDisconnected(ComponentName name) {
					mService = null;
					myLog("Hey Connection Service Disconnected");
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					// Turns the raw binder into the billing interface that getBuyIntent and
					// getPurchases are called on.
					mService = IInAppBillingService.Stub.asInterface(service);
					// Owned items are checked as soon as the service is ready, so an earlier
					// purchase switches ads off.
					queryingForPurchage();
					preferences.setAppCount();
					myLog("Hey Connection Service Connected");
				}
			};

			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			// Setting the package makes the service intent explicit, which bindService requires on
			// Android 5.0 and later.
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		}
	}

	@Override
	protected void onDestroy() {
		// This screen's own binding is released, connected or not.
		if (mServiceConn != null) {
			unbindService(mServiceConn);
		}
		super.onDestroy();
	}

	/**
	 * Empty body, so every message built for it is dropped.
	 */
	void myLog(String msg) {
	}

	// IN APP BILLING STARTS FROM HERE

	void startPurchage() throws IntentSender.SendIntentException, RemoteException {
		// Expects mService to be connected; the caller checks it for null first.
		myLog("Start Purchage Purchange ");
		try {
			// prepare bundle to start purchase flow
			buyIntentBundle = mService.getBuyIntent(3, getPackageName(), remove_Ad, "inapp", null);
			myLog("buyIntentBundle" + buyIntentBundle);
			// extract pending intent for purchasing
			pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
			myLog("pendingIntent" + pendingIntent);
			// Request code 1001 identifies the result of the purchase screen; the three zeros are
			// the fill-in flag mask, flag values and extra flags.
			startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
			myLog("startIntentSenderForResult");

		} catch (Exception e) {
			// in-app billing not supported
			myLog("API vesion not supported");
			// Any failure, including the two declared exception types, ends here and is shown to
			// the user in an alert.
			alert("Hey Connection Connected excepti" + e.getMessage());
		}
	}

	// SIMPLE DIALOGE BOX
	void alert(String msg) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(msg);
		// A null listener means OK only closes the dialog.
		bld.setNeutralButton("OK", null);
		bld.create().show();

	}

	// CHECK FOR PURCHAGE

	void queryingForPurchage() {

		try {
			myLog("Query For Purchage Start");
			myLog("Mservice" + mService);
			// Billing API version 3 with a null continuation token asks for the first page of
			// owned one-time items.
			Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
			// only the keys are logged, the bundle holds purchase tokens and signatures
			Log.i("appdebug", "appdebug" + ownedItems.keySet());
			// A response code of 0 means success; any other code leaves the ad setting unchanged.
			int response = ownedItems.getInt("RESPONSE_CODE");
			myLog("Query For Purchage Response Code" + response);

			if (response == 0) {
				// The item list and the purchase data list are parallel, so index i refers to the
				// same purchase in both.
				ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
				Log.i("appdebug", "appdebug" + ownedSkus);
				ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				Log.i("appdebug", "appdebug" + purchaseDataList.size());

				myLog("Query For Purcage List" + purchaseDataList.size());

				// Any owned item equal to remove_Ad turns ads off; with no match the flag keeps
				// its current value.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					String sku = ownedSkus.get(i);
					Log.i("appdebug", "appdebug" + sku);
					String skuname = remove_Ad;
					myLog("Query For Purchange Item Sku Name" + sku);
					if (sku.equals(skuname)) {
						preferences.setadEnable(false);
						myLog("Query For Purchange Match & Set Enable Set False Boolean" + checkProfile);
					}
				}

				Log.i("appdebug", "preferences" + preferences.getaddEnable());
			}

		} catch (RemoteException e) {
			e.printStackTrace();
			myLog(" Exception InQuery For Purchange " + e.getMessage());
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Empty body; button names passed in are ignored.
	 */
	public void flurryBtnAppCount(String btnname) {
	}

	/**
	 * Later closes the menu; the other two buttons save the answer so the back key stops asking,
	 * and they leave the menu open. Because the dialog is cancelable, dismissing it with back
	 * neither saves the answer nor closes the menu.
	 */
	public void rateDialogBox() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// set title
		alertDialogBuilder.setTitle("How many stars for me?");
		// set dialog message
		alertDialogBuilder
				.setMessage("Please Rate the app !!")
				.setCancelable(true)
				.setPositiveButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						MainMenuActivity.this.finish();
					}
				})
				.setNegativeButton("Need Improvement", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						preferences.setRateThisAppPref(true);
						final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						emailIntent.setType("plain/text");
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] { "support@mail.example" });
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback for Face Aging Booth :");
						emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Insert your feedback");
						startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					}
				})
				.setNeutralButton("Love It", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						preferences.setRateThisAppPref(true);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=com.ixlarel.funfaceapp")));
					}
				});
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();

	}

	/**
	 * A new request is built on each tap, so each tap on the enter button starts a new
	 * interstitial load.
	 */
	private void requestInters() {
		AdRequest adRequest = new AdRequest.Builder().build();
		inters.loadAd(adRequest);
	}

}
