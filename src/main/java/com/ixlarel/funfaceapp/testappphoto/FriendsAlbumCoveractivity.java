/*
 * Lists the albums of one friend, identified by the "uid" extra, and shows each row with a cover
 * picture and an album name. ShowFriendAlbumTask clears the lists, then runs two loaders on a
 * background thread. getFriendAlbums fills albumIdList and albumNameList from one query.
 * showAlbumImages downloads cover pictures into albumPicsArr from a second query. onPostExecute
 * binds albumPicsArr and albumNameList to the list view, and a tapped row passes the album id at
 * that index on to the photos screen.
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
import android.widget.ListView;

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

/**
 * Shows the albums of the friend whose id comes as the "uid" extra, with each album's cover and
 * name.
 */
public class FriendsAlbumCoveractivity extends Activity {

	private ListView friendListView;
	/**
	 * The tapped album's id is sent to FriendAlbumPhotosActivity from albumIdList.
	 */
	public static ArrayList<String> albumNameList;
	public static ArrayList<String> albumIdList;
	public ArrayList<Bitmap> albumPicsArr;
	public URL albumImages;
	int listpos;
	int newposition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlistlayout);

		Bundle lis = getIntent().getExtras();
		// getExtras() is dereferenced, so the intent must carry extras; the "position" value is
		// passed to both loaders.
		newposition = lis.getInt("position");
		friendListView = (ListView) findViewById(R.id.friendListview);
		albumPicsArr = new ArrayList<Bitmap>();
		albumIdList = new ArrayList<String>();
		albumNameList = new ArrayList<String>();

		new ShowFriendAlbumTask().execute();

		friendListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {

						// The row index selects the matching album id, because albumNameList,
						// which supplies the rows, is filled in the same loop as albumIdList.
						listpos = pos;

						Intent otherIntent = new Intent(
								FriendsAlbumCoveractivity.this,
								FriendAlbumPhotosActivity.class);
						// "check" is not set, so FriendAlbumPhotosActivity reads false; the album
						// id goes along, so no static list is needed there.
						otherIntent.putExtra("aid", albumIdList.get(listpos));
						startActivity(otherIntent);

					}
				});

	}

	public class ShowFriendAlbumTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clearing here, on the UI thread before the background work, means this run's adapter
			// holds only this run's albums; the id and name lists are static and shared by every
			// instance.
			albumIdList.clear();
			albumNameList.clear();
			albumPicsArr.clear();
			p_dialog = ProgressDialog.show(FriendsAlbumCoveractivity.this, "",
					"Contacting server", true, true);
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			Log.i("paint", "onPostExecuteA");
			// Albums are loaded before covers, one after the other on the same thread, and the UI
			// thread reads the lists only after both finish, in onPostExecute.
			getFriendAlbums(newposition);
			showAlbumImages(newposition);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			p_dialog.dismiss();
			Log.i("paint", "onPostExecuteA" + albumNameList);
			Log.i("paint", "onPostExecuteB" + albumPicsArr);

			// The adapter is created only after both loaders return, so the list is empty until
			// then and no tap can reach albumIdList early.
			friendListView.setAdapter(new FrientNameListAdapter(
					FriendsAlbumCoveractivity.this, albumPicsArr, albumNameList));

			super.onPostExecute(result);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Queries name and aid of every album owned by the uid extra. Each album's id and name are
	 * appended in the same iteration, so both lists stay the same length. Exceptions stop the loop
	 * and are only printed.
	 */
	private void getFriendAlbums(int pos) {
		Log.i("paint", "getFriendAlbums");

		try {

			String jsonUser = StartingPlace.fb.request("me");
			JSONObject obj = Util.parseJson(jsonUser);
			obj.optString("id");
			Bundle params1 = new Bundle();

			// The friend id comes in the intent, so a restored screen still has it.
			String id_of_user = getIntent().getStringExtra("uid");
			Log.i("devtwo", "id_of_user==" + id_of_user);
			params1.putString("method", "fql.query");
			Log.i("paint", "Before Query Execution user");

			params1.putString("query", "select name,aid from album where owner="
					+ id_of_user);

			String query = "SELECT aid, name FROM album WHERE owner ="
					+ id_of_user;

			Log.i("query", "After Query Execution user" + query);
			String response1 = StartingPlace.fb.request(params1);

			// Wrapping the response under "data" lets the top-level array parse as an object and
			// be read back by key.
			JSONObject json1 = Util.parseJson("{\"data\":" + response1 + "}");
			JSONArray friendAlbums = json1.getJSONArray("data");
			Log.i("devtwo", "JSONArray=" + friendAlbums);

			int length = friendAlbums.length();
			for (int i = 0; i < length; i++) {
				Log.i("paint", "Inside loop user");

				JSONObject friendAlbum = friendAlbums.getJSONObject(i);

				String albumId = friendAlbum.getString("aid");
				albumIdList.add(albumId);

				String albumName = friendAlbum.getString("name");
				albumNameList.add(albumName);

				Log.i("paint", "albumID :" + albumIdList);
				Log.i("paint", "albumIDLIst :" + albumNameList);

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

	private void showAlbumImages(int pos) {
		// loads the cover photo of each album owned by the selected friend

		try {

			String jsonUser = StartingPlace.fb.request("me");
			JSONObject obj = Util.parseJson(jsonUser);
			obj.optString("id");
			String id_of_user = getIntent().getStringExtra("uid");

			Bundle params2 = new Bundle();

			params2.putString("method", "fql.query");

			Log.i("paint", "Before PIC Gallery query" + pos);

			// Covers come from a nested query: src of every photo whose pid is the cover_pid of an
			// album owned by the uid. Rows are appended in the order this query returns them.
			params2.putString("query",
					"SELECT src FROM photo WHERE pid in (select cover_pid from album where owner="
							+ id_of_user + ")");

			Log.i("paint", "after PIC Gallery query");
			String response2 = StartingPlace.fb.request(params2);
			JSONObject json2 = Util.parseJson("{\"data\":" + response2 + "}");
			JSONArray friendAlbumsCover = json2.getJSONArray("data");
			Log.i("paint", "Loop Started" + friendAlbumsCover);
			int length = friendAlbumsCover.length();
			for (int k = 0; k < length; k++) {

				Log.i("paint", "Bit MAP : : : loop started");
				JSONObject friendAlbumPictures = friendAlbumsCover
						.getJSONObject(k);
				String pic = friendAlbumPictures.getString("src");
				albumImages = new URL(pic);
				Bitmap albumImagesBitmap;
				// A failed download throws IOException, which ends the loop, so the covers after
				// it are not added; a stream that BitmapFactory cannot decode adds null instead.
				try (InputStream in = albumImages.openConnection().getInputStream()) {
					albumImagesBitmap = BitmapFactory.decodeStream(in);
				}

				Log.i("paint", "Bit MAP : : : " + albumImagesBitmap + "image no " + k);

				albumPicsArr.add(albumImagesBitmap);
				Log.i("paint", "Loop Started" + albumPicsArr);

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
