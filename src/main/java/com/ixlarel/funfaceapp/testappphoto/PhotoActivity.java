/*
 * Loads the signed-in user's Facebook albums, shows them in a grid and opens the one tapped.
 * onCreate resets the static lists and starts ShowAppTask, which runs behind a progress dialog. It
 * first fetches album ids and names, then the cover photos, both through FQL on the shared
 * StartingPlace.fb session. When both finish, onPostExecute hands the cover and name lists to
 * MoreAppListAdapter on the UI thread. A grid tap passes the album id at that index to
 * FriendAlbumPhotosActivity. ShowFriendTask and getFriendList fetch up to nine friends with names,
 * ids and profile pictures into other lists.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.Calsavex.makemeoldage.R;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActivity extends Activity {

	GridView gridViewPhoto;
	Boolean showMyAlbums;
	public URL albumImages;
	Button myalbumButton;
	Button friendalbumButton;
	public URL profilePicUrl;
	public ArrayList<Bitmap> albumPicsArr;

	/*
	 * To get profile pictures of friends
	 */

	public ArrayList<Bitmap> profilePic;

	/**
	 * Static, so these lists are shared by all instances and replaced by each onCreate.
	 */
	public static ArrayList<String> nameList;
	public static ArrayList<String> idList;

	public static ArrayList<String> albumIdList;

	public static ArrayList<String> albumNameList;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlayout);
		gridViewPhoto=(GridView) findViewById(R.id.gridView1);
		// getExtras() is null when the intent has no extras, so this needs a launch that sets
		// "myalbumbutton", as StartingPlace's album button does with true.
		showMyAlbums = getIntent().getExtras().getBoolean("myalbumbutton");
		albumPicsArr = new ArrayList<Bitmap>();
		profilePic = new ArrayList<Bitmap>();

		// New lists on every create, so a second visit does not append onto the first visit's
		// albums.
		nameList = new ArrayList<String>();
		idList = new ArrayList<String>();
		albumIdList = new ArrayList<String>();
		albumNameList = new ArrayList<String>();
		
		new ShowAppTask().execute();
		gridViewPhoto
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				position = pos;

				Intent myIntent = new Intent(PhotoActivity.this,FriendAlbumPhotosActivity.class);
				// The album id goes along, so the receiver needs no static list.
				myIntent.putExtra("aid", albumIdList.get(pos));
				myIntent.putExtra("check",true);
				startActivity(myIntent);
			}
		});
		
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	public class ShowAppTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_dialog = ProgressDialog.show(PhotoActivity.this, "",
					"Contacting server", true, true);
			// Overrides the cancelable flag passed to show(), so the dialog cannot be dismissed
			// while the task runs.
			p_dialog.setCancelable(false);
		}

		ProgressDialog p_dialog;

		@Override
		protected Void doInBackground(Void... params) {

			// Names are fetched before covers; when the flag is false nothing is fetched and the
			// grid ends up with zero rows.
			if (showMyAlbums) {
				getmyAlbum();
				getmyPhotos();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			p_dialog.dismiss();
			Log.i("paint", "onPostExecuteA" + albumPicsArr);
			Log.i("paint", "onPostExecuteB" + albumNameList);
			// The adapter shows only the covers that have a name at the same position.
			gridViewPhoto.setAdapter(new MoreAppListAdapter(PhotoActivity.this,albumPicsArr,albumNameList));
			super.onPostExecute(result);

		}

	}
	/**
	 * Fills albumIdList and albumNameList from one FQL query on the user's own albums. Any
	 * exception is only printed, so the lists keep whatever entries were added before it.
	 */
	private void getmyAlbum() {
		try {

			String jsonUser = StartingPlace.fb.request("me");
			JSONObject obj = Util.parseJson(jsonUser);
			obj.optString("id");

			Bundle params = new Bundle();
			params.putString("method", "fql.query");
			Log.i("paint", "Before Query Execution user");
			String query = "SELECT aid, name FROM album WHERE owner = me()";
			params.putString("query", query);
			Log.i("query", "After Query Execution user" + query);
			String response = StartingPlace.fb.request(params);

			// The FQL reply is a bare JSON array; wrapping it under "data" lets Util.parseJson
			// read it as an object.
			response = "{\"data\":" + response + "}";
			Log.i("query", "After Query Respons" + query);
			JSONObject json = Util.parseJson(response);
			JSONArray data = json.getJSONArray("data");
			Log.i("devlog", "JSONArray=" + data);
			Log.i("paint", "Before loop user");

			for (int i = 0, l = data.length(); i < l; i++) {
				Log.i("paint", "Inside loop user");

				JSONObject friendAlbum = data.getJSONObject(i);
				// getString throws JSONException when the key is missing, which ends the loop at
				// that album.
				String albumId = friendAlbum.getString("aid");
				albumIdList.add(albumId);

				String albumName = friendAlbum.getString("name");
				albumNameList.add(albumName);
				Log.i("paint", "albumID :" + albumId + " albumname :"
						+ albumName);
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
	 * Downloads every album cover on this thread; a failed download leaves a null cover in its
	 * place, so later covers keep their positions.
	 */
	public void getmyPhotos() {
		try {

			String jsonUser = StartingPlace.fb.request("me");
			JSONObject obj = Util.parseJson(jsonUser);
			obj.optString("id");

			Bundle params = new Bundle();

			params.putString("method", "fql.query");
			Log.i("paint", "Before PIC Gallery query");
			// No album id is selected, so covers line up with album names only by the order of the
			// two responses.
			String query = "SELECT src FROM photo WHERE pid in (select cover_pid from album where owner=me());";
			params.putString("query",query);
			Log.i("paint", "after PIC Gallery query");
			String response = StartingPlace.fb.request(params);
			Log.i("paint", "Loop Started response1" + response);
			response = "{\"data\":" + response + "}";
			Log.i("paint", "Loop Started response2" + response);

			JSONObject json = Util.parseJson(response);
			JSONArray data = json.getJSONArray("data");
			Log.i("paint", "Loop Started" + data);
			for (int i = 0, l = data.length(); i < l; i++) {
				Log.i("paint", "Bit MAP Length" + data.length());

				JSONObject friendAlbum = data.getJSONObject(i);
				String temp = friendAlbum.getString("src");
				Log.i("paint", "Bit MAP Length" + temp);
				// A malformed URL throws here, outside the inner try, and ends the whole loop; a
				// failed download below only nulls this one cover.
				albumImages = new URL(temp);
				Log.i("paint", "Bit MAP : : : " + albumImages);
				Bitmap bit = null;
				try (InputStream in = albumImages.openConnection().getInputStream()) {
					// decodeStream also returns null when the data is not an image.
					bit = BitmapFactory.decodeStream(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Log.i("paint", "Bit MAP : : : " + bit + "image no " + i);

				albumPicsArr.add(bit);
				Log.i("paint", "Bit MAP" + albumPicsArr);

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
	 * Runs getFriendList off the UI thread behind the same kind of progress dialog; onPostExecute
	 * only dismisses it and logs, setting no adapter.
	 */
	public class ShowFriendTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			p_dialog = ProgressDialog.show(PhotoActivity.this, "",
					"Contacting server", true, true);
			p_dialog.setCancelable(false);
		}

		ProgressDialog p_dialog;

		@Override
		protected Void doInBackground(Void... params) {

			getFriendList();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			p_dialog.dismiss();
			Log.i("paint", "onPostExecuteA" + albumPicsArr);
			super.onPostExecute(result);

		}

	}

	/**
	 * For each friend, adds the name and uid before downloading the picture. The download's try
	 * has no catch, so an IOException goes to the outer catch and ends the loop: if the third
	 * picture fails, nameList and idList hold 3 entries and profilePic 2.
	 */
	private void getFriendList() {
		try {
			String jsonUser = StartingPlace.fb.request("me");
			JSONObject obj = Util.parseJson(jsonUser);
			obj.optString("id");

			Bundle params = new Bundle();
			params.putString("method", "fql.query");
			Log.i("paint", "Before Query Execution FriendList");
			String query = "SELECT  name, uid, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1=me()) LIMIT 9";
			params.putString("query", query);
			Log.i("paint", "After Query Execution FriendList");
			String response = StartingPlace.fb.request(params);

			response = "{\"data\":" + response + "}";
			JSONObject json = Util.parseJson(response);
			JSONArray data = json.getJSONArray("data");
			Log.i("paint", "Loop  Strated Frinedlist");
			for (int i = 0, l = data.length(); i < l; i++) {
				Log.i("paint", "In Loop ");
				JSONObject friendAlbum = data.getJSONObject(i);
				String name = friendAlbum.getString("name");
				nameList.add(name);
				String ids = friendAlbum.getString("uid");
				idList.add(ids);
				String picsqr = friendAlbum.getString("pic_square");
				profilePicUrl = new URL(picsqr);
				Bitmap profilePicBitmap;
				try (InputStream in = profilePicUrl.openConnection().getInputStream()) {
					profilePicBitmap = BitmapFactory.decodeStream(in);
				}
				profilePic.add(profilePicBitmap);
				Log.i("paint", "bhai chal ja : name=" + name + "PIC ="
						+ profilePicBitmap);

			}

		} catch (FacebookError e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
