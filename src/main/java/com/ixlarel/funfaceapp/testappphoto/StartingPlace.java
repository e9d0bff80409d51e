/*
 * Signs the user in to Facebook and offers two ways on. onCreate builds the static Facebook
 * session and AsyncFacebookRunner, restores a saved token and expiry from this activity's
 * preferences, and calls showFacebook. When the session is valid, showFacebook shows the two
 * hidden buttons; otherwise it starts authorization and, on success, saves the token and then
 * shows them. The album button opens PhotoActivity for the user's albums; the friends button opens
 * a search dialog whose button opens FriendListActivity with the typed text. onActivityResult must
 * forward to fb so authorization can finish.
 */
package com.ixlarel.funfaceapp.testappphoto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Calsavex.makemeoldage.R;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class StartingPlace extends Activity {

	ImageButton myalbumButton;
	ImageButton friendalbumButton;
	String text;
	String APP_ID;
	EditText searchEditText;
	ImageView button,pic;
	Dialog dialog;

	RelativeLayout relativeLayout;
	/**
	 * Static and set in onCreate; PhotoActivity makes its requests through StartingPlace.fb, so
	 * this activity must have been created first.
	 */
	public static Facebook fb;
	public static SharedPreferences mPref;
	public static AsyncFacebookRunner mAsyncRunner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainnew);

		myalbumButton = (ImageButton) findViewById(R.id.myphotoalbumButton);
		friendalbumButton = (ImageButton) findViewById(R.id.friendsPhotoalbumButton);
		// The buttons stay hidden until a valid session exists.
		myalbumButton.setVisibility(View.INVISIBLE);
		friendalbumButton.setVisibility(View.INVISIBLE);

		APP_ID = getString(R.string.APP_ID);
		fb = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(fb);

		mPref = getPreferences(Context.MODE_PRIVATE);

		// The defaults null and 0 mean nothing was saved yet, and then the session is left without
		// a token or expiry.
		String access_token = mPref.getString("access_token", null);
		long expires = mPref.getLong("access_expires", 0);

		if (access_token != null) {

			fb.setAccessToken(access_token);
		}

		if (expires != 0) {
			fb.setAccessExpires(expires);
		}

		// Called after the saved values are set, so a stored session can skip the login dialog.
		showFacebook();

		myalbumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent(StartingPlace.this,
						PhotoActivity.class);
				newIntent.putExtra("myalbumbutton", true);
				startActivity(newIntent);
			}
		});

		friendalbumButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is built on every tap of the friends button.
				dialog = new Dialog(StartingPlace.this,
						R.style.FullHeightDialog);
				dialog.setContentView(R.layout.dialogfriend);

				searchEditText = (EditText) dialog
						.findViewById(R.id.friendeditTextview);
				ImageButton dialogButton1 = (ImageButton) dialog
						.findViewById(R.id.friendsearchButton);

				dialogButton1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This logs text before it is read from the field, so it shows the
						// previous search, or null on the first one.
						Log.i("devlog", "edittextvalue" + text);
						text = searchEditText.getText().toString();

						Intent newIntent = new Intent(StartingPlace.this,
								FriendListActivity.class);
						Log.i("devlog", "finaltext" + text);
						newIntent.putExtra("edittext",
								text);
						newIntent.putExtra("myalbumbutton", false);
						startActivity(newIntent);

					}
				});
				dialog.show();

			}
		});

	}

	public void showFacebook() {
		if (fb.isSessionValid()) {
			myalbumButton.setVisibility(View.VISIBLE);
			friendalbumButton.setVisibility(View.VISIBLE);

		} else {
			fb.authorize(this, new String[] { "email", "user_photos",
					"friends_photos" }, new Facebook.DialogListener() {
				@Override
				public void onFacebookError(FacebookError e) {
					Toast.makeText(StartingPlace.this, "onFacebookError",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(DialogError e) {
					Toast.makeText(StartingPlace.this, "onError",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Bundle values) {
					Toast.makeText(StartingPlace.this, "onComplete",
							Toast.LENGTH_SHORT).show();
					// Saving the token and expiry lets the next onCreate restore them and find a
					// valid session.
					SharedPreferences.Editor editor = mPref.edit();
					editor.putString("access_token", fb.getAccessToken());
					editor.putLong("access_expires", fb.getAccessExpires());
					editor.commit();
					myalbumButton.setVisibility(View.VISIBLE);
					friendalbumButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void onCancel() {
					Toast.makeText(StartingPlace.this, "onCancel",
							Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the authorization activity's result to fb, which then reports to the
		// DialogListener given in showFacebook.
		fb.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
