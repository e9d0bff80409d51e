/*
 * Searches the signed-in user's friends for the text passed as the "edittext" extra and lists each
 * match with its square profile picture. ShowFriendTask clears the lists and runs getFriendList on
 * a background thread, which fills nameList, idList and profilePic row by row. It then binds
 * profilePic and nameList to the list view. Tapping a row opens the albums screen with that
 * friend's uid.
 */
package com.ixlarel.funfaceapp.testappphoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class FriendListActivity extends Activity {

	private ListView friendListView;
	public static ArrayList<String> nameList;
	public static ArrayList<String> idList;
	public static ArrayList<String> albumNameList;
	public static ArrayList<String> albumIdList;
	public ArrayList<Bitmap> profilePic;
	public ArrayList<Bitmap> albumPicsArr;
	public URL profilePicUrl;
	public URL albumImages;
	private int pos;
	String newtext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlistlayout);

		friendListView = (ListView) findViewById(R.id.friendListview);
		profilePic = new ArrayList<Bitmap>();
		albumPicsArr = new ArrayList<Bitmap>();
		// The tapped friend's id is sent to FriendsAlbumCoveractivity from idList.
		nameList = new ArrayList<String>();
		albumIdList = new ArrayList<String>();
		albumNameList = new ArrayList<String>();
		idList = new ArrayList<String>();
		Bundle data = getIntent().getExtras();
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		newtext = data.getString("edittext");

		new ShowFriendTask().execute();

		friendListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						pos = position;

						Intent friendIntent = new Intent(
								FriendListActivity.this,
								FriendsAlbumCoveractivity.class);
						// The friend's id goes with the position, so the albums screen needs no
						// static list, even when restored in a new process.
						friendIntent.putExtra("position", pos);
						friendIntent.putExtra("uid", idList.get(pos));
						startActivity(friendIntent);

					}
				});

	}

	public class ShowFriendTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog p_dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The lists are emptied before loading so a rerun does not append to earlier results;
			// nameList and idList are static, so every instance of this activity shares them.
			profilePic.clear();
			nameList.clear();
			idList.clear();
			p_dialog = ProgressDialog.show(FriendListActivity.this, "",
					"Contacting server", true, true);
			p_dialog.setCancelable(false);
		}

		@Override
		protected Void doInBackground(Void... params) {

			getFriendList();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			p_dialog.dismiss();

			friendListView.setAdapter(new FrientNameListAdapter(
					FriendListActivity.this, profilePic, nameList));

			super.onPostExecute(result);
		}

	}

	/**
	 * Each result row appends its name and uid, then downloads pic_square. Exceptions end the loop
	 * and are only printed, leaving the rows read so far.
	 */
	private void getFriendList() {

		try {

			String jsonUser = StartingPlace.fb.request("me");
			JSONObject obj = Util.parseJson(jsonUser);
			obj.optString("id");
			// escape the search text so it stays inside the quoted FQL literal
			String searchText = newtext == null ? null : newtext.replace(
					"\\", "\\\\").replace("'", "\\'");
			Bundle params = new Bundle();
			params.putString("method", "fql.query");
			// A friend matches when the search text occurs in the lowercased name or in the name
			// as is: "ann" finds "Anna" through lower(name), and "Ann" finds it through name.
			// Backslashes are doubled before quotes are escaped, so the backslash added for a
			// quote is not doubled again: O'Neil becomes O\'Neil.
			params.putString(
					"query",
					"Select uid, name, pic_square from user where uid in (SELECT uid2 FROM friend WHERE uid1 = me()) and (strpos(lower(name),"
							+ "'" + searchText + "')>=0 OR strpos(name," + "'"
							+ searchText + "')>=0)");
			String response = StartingPlace.fb.request(params);
			// Wrapping the response under "data" lets it parse as an object whose array holds one
			// row per friend.
			JSONObject json = Util.parseJson("{\"data\":" + response + "}");
			JSONArray friendsPicList = json.getJSONArray("data");
			int length = friendsPicList.length();

			for (int j = 0; j < length; j++) {
				JSONObject friendIdName = friendsPicList.getJSONObject(j);
				String name = friendIdName.getString("name");

				nameList.add(name);
				String ids = friendIdName.getString("uid");
				idList.add(ids);

				String picsqr = friendIdName.getString("pic_square");
				profilePicUrl = new URL(picsqr);

				Bitmap profilePicBitmap;
				// try-with-resources closes the picture stream even when decoding throws.
				try (InputStream in = profilePicUrl.openConnection().getInputStream()) {
					profilePicBitmap = BitmapFactory.decodeStream(in);
				}

				profilePic.add(profilePicBitmap);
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
