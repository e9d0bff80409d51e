/*
 * Shows the photos of one album, whose id comes as the "aid" extra, in a grid, and hands a tapped
 * photo on to MainActivity. ShowAlbumPicTask runs first. On a background thread it queries the
 * album's photos, downloads each thumbnail into albumPicsArr and keeps its photo id in pidPhoto at
 * the same index, then sets the grid adapter. A tap stores its position and starts
 * ShowFinalPicTask. That task looks up the larger image for the photo id, downloads it into
 * albumImagesBitmap and, in onPostExecute, sends it on as PNG bytes.
 */
package com.ixlarel.funfaceapp.testappphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.funfaceapp.MainActivity;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendAlbumPhotosActivity extends Activity {

	public ArrayList<Bitmap> albumPicsArr;
	public ArrayList<String> pidPhoto;
	public URL albumImages;
	Bitmap albumImagesBitmap;
	GridView gridViewPhoto;
	int finalpicposition;
	public URL realpic;
	String albumId;
	boolean checkAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlayout);

		albumPicsArr = new ArrayList<Bitmap>();
		pidPhoto = new ArrayList<String>();
		gridViewPhoto = (GridView) findViewById(R.id.gridView1);
		Bundle _bundle = getIntent().getExtras();
		// getExtras() is dereferenced directly, so the launching intent must carry at least one
		// extra; a missing "check" key reads as false.
		checkAct = _bundle.getBoolean("check");

		gridViewPhoto
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position is kept in a field because ShowFinalPicTask takes no
						// arguments; it indexes pidPhoto, which holds ids in the same order as the
						// grid's bitmaps.
						finalpicposition = position;

						new ShowFinalPicTask().execute();

					}
				});

		new ShowAlbumPicTask().execute();

	}

	public class ShowAlbumPicTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing before the background load means the adapter built in onPostExecute holds
			// only this run's thumbnails.
			albumPicsArr.clear();
			p_dialog = ProgressDialog.show(FriendAlbumPhotosActivity.this, "",
					"Contacting server", true, true);
			// The user cannot dismiss the dialog, so the screen stays blocked until onPostExecute
			// dismisses it.
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			showAlbumImages();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			p_dialog.dismiss();
			// The adapter is set only once the downloads are done, so no grid tap can arrive
			// before pidPhoto is filled.
			gridViewPhoto.setAdapter(new CopyOfMoreAppListAdapter(
					FriendAlbumPhotosActivity.this, albumPicsArr));
			super.onPostExecute(result);
		}
	}

	public class ShowFinalPicTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			p_dialog = ProgressDialog.show(FriendAlbumPhotosActivity.this, "",
					"Contacting server", true, true);
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			showRealImages(finalpicposition);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			p_dialog.dismiss();

			// albumImagesBitmap is set only by showRealImages; if that load failed it is null, the
			// user is told and the grid stays for another tap.
			if (albumImagesBitmap == null) {
				Toast.makeText(FriendAlbumPhotosActivity.this, "Could not load the photo", Toast.LENGTH_SHORT).show();
				return;
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument has no effect; the bytes go to MainActivity
			// under the "image" extra, and this screen then finishes.
			albumImagesBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();

			Intent in1 = new Intent(FriendAlbumPhotosActivity.this,
					MainActivity.class);
			in1.putExtra("image", byteArray);

			startActivity(in1);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on the background thread. It makes one request for the user, then an FQL query for src
	 * and pid of every photo in the album. Any exception stops the loop and is only printed, so
	 * the grid shows whatever rows were loaded before the failure.
	 */
	private void showAlbumImages() {

		try {
			String jsonUser = StartingPlace.fb.request("me");
			JSONObject obj = Util.parseJson(jsonUser);
			obj.optString("id");

			// Both album screens send the album id along, so a restored screen still has it.
			Log.i("devone", "checkAct" + checkAct);
			albumId = getIntent().getStringExtra("aid");
			Log.i("devone", "checkAct" + albumId);

			Bundle params2 = new Bundle();

			params2.putString(
					"method",
					"fql.query");
			params2.putString("query", "SELECT src,pid FROM photo WHERE aid = "
					+ "\"" + albumId + "\"");

			String response2 = StartingPlace.fb.request(params2);
			// The response is wrapped under a "data" key so it parses as an object, then read back
			// as the array of rows.
			JSONObject json2 = Util.parseJson("{\"data\":" + response2 + "}");

			JSONArray friendAlbumsPhoto = json2.getJSONArray("data");
			Log.i("devone", "querySELECT src,pid FROM photo WHERE aid = "
					+ "\"" + albumId + "\"");
			Log.i("devone", "checkAct" + friendAlbumsPhoto);

			int length = friendAlbumsPhoto.length();
			for (int k = 0; k < length; k++) {
				JSONObject friendAlbumPictures = friendAlbumsPhoto
						.getJSONObject(k);
				String pic = friendAlbumPictures.getString("src");
				String pidPic = friendAlbumPictures.getString("pid");
				albumImages = new URL(pic);
				Bitmap albumImagesBitmap;
				// The bitmap and the pid are appended only after the download returns, so the two
				// lists keep the same length and index k in both refers to the same photo, even
				// when decoding yields null.
				try (InputStream in = albumImages.openConnection().getInputStream()) {
					albumImagesBitmap = BitmapFactory.decodeStream(in);
				}
				albumPicsArr.add(albumImagesBitmap);
				pidPhoto.add(pidPic);
				Log.i("paint", "photocount" + albumPicsArr);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FacebookError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the src_big address of the photo whose id is at pos and decodes it into
	 * albumImagesBitmap. When several rows come back, the last one decoded is kept. An exception
	 * before a row is decoded leaves the field as it was.
	 */
	private void showRealImages(int pos) {

		try {
			String jsonUser = StartingPlace.fb.request("me");
			JSONObject obj = Util.parseJson(jsonUser);
			obj.optString("id");

			String photoId = pidPhoto.get(pos);

			Bundle params2 = new Bundle();

			params2.putString(
					"method",
					"fql.query");
			params2.putString("query", "SELECT src_big FROM photo WHERE pid = "
					+ "\"" + photoId + "\"");

			String response2 = StartingPlace.fb.request(params2);
			JSONObject json2 = Util.parseJson("{\"data\":" + response2 + "}");

			JSONArray friendAlbumsPhoto = json2.getJSONArray("data");

			int length = friendAlbumsPhoto.length();
			for (int k = 0; k < length; k++) {
				JSONObject friendAlbumPictures = friendAlbumsPhoto
						.getJSONObject(k);
				String pic = friendAlbumPictures.getString("src_big");
				realpic = new URL(pic);
				try (InputStream in = realpic.openConnection().getInputStream()) {
					albumImagesBitmap = BitmapFactory.decodeStream(in);
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FacebookError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
