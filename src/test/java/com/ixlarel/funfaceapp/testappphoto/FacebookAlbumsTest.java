/*
 * Runs the album and friend screens against a JSON data set written to a temp folder, with its
 * path in a system property. Each test signs in through StartingPlace, then walks the screens,
 * building each one from the intent the previous screen started. Tests null some static lists the
 * screens keep, to show the next screen still works from its intent alone. The data set's image
 * URIs point at PNGs of width 2 or 7, so each load is identified by the bitmap's width.
 */
package com.ixlarel.funfaceapp.testappphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.funfaceapp.FaceswapActivity;
import com.ixlarel.funfaceapp.funfaceapp.MainActivity;
import com.ixlarel.funfaceapp.funfaceapp.SharingFinal_Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Facebook albums and friends, answered by the stand-in session from a data set. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAlbumsTest {

	/**
	 * The folder and the data set, PNGs and renamed files in it are deleted after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void writeDataSet() throws IOException {
		// the screens' background tasks run at once, their results on the next idle
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// In the data set, user 1 is friends with users 2 and 3. Album a1, owned by user 1, has
		// photos p1 and p2. Album a2, owned by user 2, has p3. %1$s is the small 2 px wide PNG.
		// %2$s is the big 7 px one, used only as p2's src_big.
		String json = """
				{"me": {"id": "1", "name": "Me"},
				 "user": [{"uid": 1, "name": "Me", "pic_square": "%1$s"},
				   {"uid": 2, "name": "Olga", "pic_square": "%1$s"},
				   {"uid": 3, "name": "Bob", "pic_square": "%1$s"}],
				 "friend": [{"uid1": 1, "uid2": 2}, {"uid1": 1, "uid2": 3}],
				 "album": [{"aid": "a1", "owner": 1, "name": "Trip", "cover_pid": "p1"},
				   {"aid": "a2", "owner": 2, "name": "Olga pics", "cover_pid": "p3"}],
				 "photo": [{"pid": "p1", "aid": "a1", "src": "%1$s", "src_big": "%1$s"},
				   {"pid": "p2", "aid": "a1", "src": "%1$s", "src_big": "%2$s"},
				   {"pid": "p3", "aid": "a2", "src": "%1$s", "src_big": "%1$s"}]}
				""".formatted(png("small", 2), png("big", 7));
		File file = tmp.newFile("dataset.json");
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		// The app reads the data set from this path. The last test relies on that by rewriting the
		// file.
		System.setProperty("facebook.dataset", file.getPath());
	}

	@After
	public void dropDataSet() {
		// Cleared so later tests do not see the path of a folder that has already been deleted.
		System.clearProperty("facebook.dataset");
	}

	/**
	 * Every PNG is 3 px high; only the width differs, which is how asserts tell images apart.
	 */
	private String png(String name, int width) throws IOException {
		File file = tmp.newFile(name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, 3, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// A file: URI string, which the data set uses as the image source.
		return file.toURI().toString();
	}

	/** Starts the activity that from opened, after checking its class. */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static View tap(AdapterView<?> list, int position) {
		// Gets a fresh row from the adapter and clicks with it, returning the row so the test can
		// read its text.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	private static StartingPlace signIn() {
		StartingPlace start = Robolectric.buildActivity(StartingPlace.class).setup().get();
		// Sign-in is treated as done when both album buttons are visible.
		assertEquals(View.VISIBLE, start.myalbumButton.getVisibility());
		assertEquals(View.VISIBLE, start.friendalbumButton.getVisibility());
		return start;
	}

	@Test
	public void myAlbumPhotoGoesToFaceScreen() {
		StartingPlace start = signIn();
		start.myalbumButton.performClick();
		PhotoActivity albums = next(start, PhotoActivity.class);
		// User 1 owns one album, and its cover loaded from the 2 px wide small PNG.
		assertEquals(1, albums.gridViewPhoto.getAdapter().getCount());
		assertEquals(2, albums.albumPicsArr.get(0).getWidth());
		View cover = tap(albums.gridViewPhoto, 0);
		assertEquals("Trip", ((TextView) cover.findViewById(R.id.appnametextviewid)).getText());
		PhotoActivity.albumIdList = null; // the process was restarted
		// The photo screen must find the album through its intent, since the static album list was
		// cleared.
		FriendAlbumPhotosActivity photos = next(albums, FriendAlbumPhotosActivity.class);
		assertEquals(2, photos.gridViewPhoto.getAdapter().getCount());
		// The large photo fails to load: the grid stays and says so.
		File big = new File(tmp.getRoot(), "big.png"), away = new File(tmp.getRoot(), "away.png");
		// Moving the big file away makes loading p2's src_big fail. It is moved back before the
		// successful tap.
		big.renameTo(away);
		tap(photos.gridViewPhoto, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(photos.isFinishing());
		assertEquals("Could not load the photo", ShadowToast.getTextOfLatestToast());
		away.renameTo(big);
		tap(photos.gridViewPhoto, 1);
		MainActivity main = next(photos, MainActivity.class);
		// Width 7 shows that the big src_big image, not the small src, became the original.
		assertEquals(7, SharingFinal_Image.getOriginalBitmap().getWidth());
		assertEquals(FaceswapActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void friendSearchListsMatchesAndTheirAlbums() {
		StartingPlace start = signIn();
		start.friendalbumButton.performClick();
		// "ol" matches only the friend whose name starts with "Ol", so matching ignores case.
		start.searchEditText.setText("ol");
		start.dialog.findViewById(R.id.friendsearchButton).performClick();
		FriendListActivity friends = next(start, FriendListActivity.class);
		AdapterView<?> list = friends.findViewById(R.id.friendListview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Olga"), FriendListActivity.nameList);
		tap(list, 0);
		FriendListActivity.idList = null; // the process was restarted
		FriendsAlbumCoveractivity albums = next(friends, FriendsAlbumCoveractivity.class);
		assertEquals(Arrays.asList("Olga pics"), FriendsAlbumCoveractivity.albumNameList);
		tap((AdapterView<?>) albums.findViewById(R.id.friendListview), 0);
		// Cleared like the other static lists, so the photo screen must rely on its intent alone.
		FriendsAlbumCoveractivity.albumIdList = null;
		FriendAlbumPhotosActivity photos = next(albums, FriendAlbumPhotosActivity.class);
		// Album a2 holds only the one photo p3.
		assertEquals(1, photos.gridViewPhoto.getAdapter().getCount());
	}

	@Test
	public void albumsWithoutNamesShowNoNamelessCovers() throws IOException {
		// A minimal data set: no users, and one album with a cover photo but no name.
		String json = """
				{"me": {"id": "1"}, "album": [{"aid": "a1", "owner": 1, "cover_pid": "p1"}],
				 "photo": [{"pid": "p1", "aid": "a1", "src": "%s"}]}
				""".formatted(png("cover", 2));
		// Overwrites the file the property already points at, replacing the data set written
		// before the test.
		Files.write(new File(System.getProperty("facebook.dataset")).toPath(), json.getBytes(StandardCharsets.UTF_8));
		StartingPlace start = signIn();
		start.myalbumButton.performClick();
		PhotoActivity albums = next(start, PhotoActivity.class);
		// The cover is still loaded, but the grid shows no cell for it because the album has no
		// name.
		assertEquals(1, albums.albumPicsArr.size());
		assertEquals(0, albums.gridViewPhoto.getAdapter().getCount());
	}
}
