/*
 * Runs whole user flows across the app's screens. Each screen is built from the intent the
 * previous screen started. Images pass between screens through the static SharingFinal_Image slots
 * and the ImageProcessor singleton, so each test fills those before opening the screen that reads
 * them. The helpers idle the main looper after every action, so dialogs and posted work appear
 * before the asserts run. The flows covered are: gallery pick to the face screen, album bytes, the
 * choose dialog, the final screen's effect dialog, share, back, and the editor round trip with
 * save.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.testappphoto.StartingPlace;
import com.ixlarel.funfaceapp.utils.ImageProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * If nothing was started, i is null and the next line fails with NullPointerException instead
	 * of an assertion message.
	 */
	static Intent started(Activity from, Class<?> c) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		return a;
	}

	/**
	 * eraseColor fills every pixel, so any pixel read afterwards equals color exactly.
	 */
	static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/**
	 * PNG is lossless, so decoding these bytes gives back the exact solid colour that the pixel
	 * asserts compare against.
	 */
	static byte[] png(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle();
	}

	/**
	 * Presses the given button on the newest dialog. The cast fails if that dialog is not an
	 * AlertDialog.
	 */
	static void yes(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	// A whole press, down then up; the screen stays open for its dialog.
	static void back(Activity a) {
		// Both events are needed: the default Activity starts tracking back on key down and acts
		// on key up. The final assert means the screen showed a prompt instead of finishing.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle();
		assertFalse(a.isFinishing());
	}

	static void touch(android.view.View v, int action, float x, float y) {
		// Both the down time and the event time come from the current uptime clock.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	// Menu Enter, gallery pick, face screen with markers that follow a drag.
	@Test
	public void galleryPhotoReachesFaceScreenWithMarkers() {
		MainMenuActivity menu = open(MainMenuActivity.class, null);
		click(menu, R.id.centreimage_view_id);
		MainActivity main = open(MainActivity.class, started(menu, MainActivity.class));
		// Only checks that the login button starts StartingPlace; that intent is then dropped.
		click(main, R.id.facebook_btn_id);
		started(main, StartingPlace.class);

		click(main, R.id.gallery_btn_id);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/42");
		// Makes the content resolver return PNG bytes of a 300x400 yellow image when the app reads
		// the picked URI.
		shadowOf(main.getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(png(solid(300, 400, Color.YELLOW))));
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		// (150,200) is the centre of the 300x400 photo, so the whole image was decoded into the
		// original slot.
		assertEquals(Color.YELLOW, SharingFinal_Image.getOriginalBitmap().getPixel(150, 200));

		FaceswapActivity face = open(FaceswapActivity.class, started(main, FaceswapActivity.class));
		MyImageView iv = (MyImageView) face.findViewById(R.id.myImgView);
		// The face screen must have filled faceRect up to index 3 during setup.
		assertNotNull(iv.faceRect[3]);
		float x = iv.faceRect[2].centerX(), y = iv.faceRect[2].centerY();
		touch(iv, MotionEvent.ACTION_DOWN, x, y);
		touch(iv, MotionEvent.ACTION_MOVE, x + 10, y + 12);
		touch(iv, MotionEvent.ACTION_UP, x + 10, y + 12);
		// The marker centre must move by exactly the drag offset of 10 and 12 px, within a 0.01
		// tolerance.
		assertEquals(x + 10, iv.faceRect[2].centerX(), 0.01);
		assertEquals(y + 12, iv.faceRect[2].centerY(), 0.01);
	}

	// Album photo bytes from FriendAlbumPhotosActivity.
	@Test
	public void albumPhotoBytesBecomeOriginalAndOpenFaceScreen() {
		// The image extra carries encoded PNG bytes. MainActivity decodes them into the original
		// and moves straight on to the face screen.
		Intent in = new Intent().putExtra("image", png(solid(30, 40, Color.RED)));
		MainActivity main = open(MainActivity.class, in);
		started(main, FaceswapActivity.class);
		assertEquals(Color.RED, SharingFinal_Image.getOriginalBitmap().getPixel(15, 20));
	}

	// Normal, aging, comparison, cancel.
	@Test
	public void chooseGivesNormalAgingComparisonOrMenu() {
		Bitmap orig = solid(100, 100, Color.RED), aged = solid(100, 100, Color.GREEN);
		SharingFinal_Image.setOriginalBitmap(orig);
		SharingFinal_Image.setAgeingbitmap(aged);
		// Positions 0 to 2 pick a list item and confirm. Position 3 cancels instead. Every pass
		// opens a fresh screen, because each pass ends by starting another screen.
		for (int pos = 0; pos < 4; pos++) {
			ChooseImageActivity ch = open(ChooseImageActivity.class, null);
			if (pos == 3) {
				yes(DialogInterface.BUTTON_NEGATIVE);
				Intent i = started(ch, MainMenuActivity.class);
				// CLEAR_TOP means returning to the menu drops the screens stacked above it.
				assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
				assertTrue(ch.isFinishing());
				break;
			}
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(pos);
			yes(DialogInterface.BUTTON_POSITIVE);
			started(ch, FinalImageActivity.class);
			Bitmap c = SharingFinal_Image.getComparisionBitmap();
			if (pos < 2) {
				// Normal and aging must hand over the very same bitmap object, not a copy.
				assertSame(pos == 0 ? orig : aged, c);
			} else {
				// The comparison image holds the original above and the aged image below, sampled
				// 5 px from the top and bottom edges.
				assertEquals(Color.RED, c.getPixel(5, 5));
				assertEquals(Color.GREEN, c.getPixel(5, c.getHeight() - 5));
			}
		}
	}

	/**
	 * The comparison slot is filled first because the final screen shows its image and its effect
	 * dialog as soon as it opens.
	 */
	FinalImageActivity finalScreen(Bitmap b) {
		SharingFinal_Image.setComparisionBitmap(b);
		return open(FinalImageActivity.class, null);
	}

	// The effect dialog; quit keeps the screen, resume opens the editor.
	@Test
	public void finalEffectDialogQuitAndResume() {
		Bitmap b = solid(50, 50, Color.BLUE);
		FinalImageActivity fin = finalScreen(b);
		Dialog d = ShadowDialog.getLatestDialog();
		click(d, R.id.dialog_quit_id);
		assertFalse(d.isShowing());
		assertNull(shadowOf(fin).getNextStartedActivity());
		// After quit, ImageProcessor holds the same bitmap object given to the final screen.
		assertSame(b, ImageProcessor.getInstance().getBitmap());

		fin = finalScreen(b);
		d = ShadowDialog.getLatestDialog();
		click(d, R.id.dialog_resume_id);
		assertFalse(d.isShowing());
		// Resume opens the editor for a result, which the final screen later receives.
		assertEquals(ImageEditorActivity.class.getName(),
				shadowOf(fin).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	// Share writes the final image into MediaStore and sends its content: URI.
	@Test
	public void shareSendsTheImage() throws Exception {
		FinalImageActivity fin = finalScreen(solid(120, 80, Color.BLUE));
		click(fin, R.id.sharebtnId);
		ImageSharingActivity share = open(ImageSharingActivity.class, started(fin, ImageSharingActivity.class));
		// The share screen finishes itself right after starting the chooser.
		assertTrue(share.isFinishing());
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getType().startsWith("image/"));
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		// Reading back through the content resolver checks two things: width 120 and a blue centre
		// at (60,40) show the whole image was written.
		Bitmap sent = BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri));
		assertEquals(120, sent.getWidth());
		assertEquals(Color.BLUE, sent.getPixel(60, 40));
	}

	// Back, then yes, returns to the menu.
	@Test
	public void finalBackYesReturnsToMenu() {
		FinalImageActivity fin = finalScreen(solid(50, 50, Color.BLUE));
		back(fin);
		yes(DialogInterface.BUTTON_POSITIVE);
		assertTrue(fin.isFinishing());
		Intent i = started(fin, MainMenuActivity.class);
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	// Editor ok, back then yes, and cancel, as seen on the final screen.
	@Test
	public void editorResultComesBackToFinalScreen() {
		// way 0 presses ok, way 1 presses back then yes, and way 2 presses cancel.
		for (int way = 0; way < 3; way++) {
			Bitmap shown = solid(200, 300, Color.BLUE);
			FinalImageActivity fin = finalScreen(shown);
			click(ShadowDialog.getLatestDialog(), R.id.dialog_resume_id);
			ShadowActivity.IntentForResult req = shadowOf(fin).getNextStartedActivityForResult();
			ImageEditorActivity ed = open(ImageEditorActivity.class, req.intent);
			if (way == 0) {
				click(ed, R.id.ok_btn_id);
			} else if (way == 1) {
				back(ed);
				yes(DialogInterface.BUTTON_POSITIVE);
			} else {
				click(ed, R.id.cancel_btn_id);
			}
			assertTrue(ed.isFinishing());
			shadowOf(fin).receiveResult(req.intent, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
			Bitmap now = ((BitmapDrawable) ((ImageView) fin.findViewById(R.id.imgView)).getDrawable()).getBitmap();
			if (way == 2) {
				// Cancel leaves the exact bitmap object the final screen was already showing.
				assertSame(shown, now);
			} else {
				assertNotSame(shown, now);
				// Ok, or back then yes, replaces the shown image with the editor's current
				// ImageProcessor bitmap, and its centre stays blue.
				assertSame(ImageProcessor.getInstance().getBitmap(), now);
				assertEquals(Color.BLUE, now.getPixel(now.getWidth() / 2, now.getHeight() / 2));
			}
		}
	}

	// A text added in the editor, kept by back then yes, is in the saved file.
	@Test
	public void editorBackYesThenSaveWritesTheRender() throws Exception {
		FinalImageActivity fin = finalScreen(solid(200, 300, Color.BLUE));
		click(ShadowDialog.getLatestDialog(), R.id.dialog_resume_id);
		ShadowActivity.IntentForResult req = shadowOf(fin).getNextStartedActivityForResult();
		ImageEditorActivity ed = open(ImageEditorActivity.class, req.intent);
		click(ed, R.id.textImageBtn);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.show_textonimage_id)).setText("Hi");
		click(d, R.id.select_okbtn_id);
		back(ed);
		yes(DialogInterface.BUTTON_POSITIVE);
		shadowOf(fin).receiveResult(req.intent, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
		click(fin, R.id.savebtnId);
		// The toast text is a fixed prefix followed by the saved file's path, so cutting the
		// prefix leaves the path.
		String path = ShadowToast.getTextOfLatestToast().substring("Image Save on...".length());
		byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		Bitmap render = ImageProcessor.getInstance().getBitmap();
		assertEquals(render.getWidth(), saved.getWidth());
		assertEquals(render.getHeight(), saved.getHeight());
		// text counts non-blue pixels in columns 61 to 259, proving the text was drawn. diff sums
		// the red-channel gap to the saved JPEG and must average under 8 per pixel. For a 200x300
		// render, that bound is 480000.
		int text = 0;
		long diff = 0;
		for (int y = 0; y < render.getHeight(); y++)
			for (int x = 0; x < render.getWidth(); x++) {
				int r = render.getPixel(x, y);
				if (x > 60 && x < 260 && r != Color.BLUE) text++;
				diff += Math.abs(Color.red(r) - Color.red(saved.getPixel(x, y)));
			}
		assertTrue(text > 0);
		assertTrue(diff < 8L * render.getWidth() * render.getHeight());
	}
}
