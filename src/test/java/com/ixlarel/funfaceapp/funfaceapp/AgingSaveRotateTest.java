/*
 * Robolectric tests that drive the aging screen, the save screen and the image editor by clicks
 * and check the bitmaps, files and held state they leave. They share static state,
 * SharingFinal_Image's slots and the ImageProcessor singleton, so each test sets what it reads
 * before building its activity. Work that finishes later is awaited by polling with short sleeps
 * and idling the main looper.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.utils.ImageProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgingSaveRotateTest {

	/**
	 * Runs the tasks queued on the main looper, so posted callbacks finish before the next
	 * assertion.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Opaque test image: the left half (x < w/2) is orange rgb(200, 90, 40) and the rest is blue;
	 * for w = 300, columns 0..149 are orange.
	 */
	private static Bitmap halves(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(Color.BLUE);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w / 2; x++)
				b.setPixel(x, y, Color.rgb(200, 90, 40));
		return b;
	}

	@Test
	public void readyStoresExposedRenderAndOpensChoice() throws Exception {
		// Cleared first so the loop below waits for this run's render, not one left by another
		// test.
		SharingFinal_Image.setAgeingbitmap(null);
		SharingFinal_Image.setOriginalBitmap(halves(300, 400));
		FaceswapActivity a = Robolectric.buildActivity(FaceswapActivity.class).setup().get();
		idle();
		a.findViewById(R.id.readyBtn).performClick();
		// Up to 100 polls at 50 ms, about five seconds, idling each time so results posted to the
		// main thread arrive.
		for (int i = 0; i < 100 && SharingFinal_Image.getAgeingbitmap() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		View v = a.findViewById(R.id.myImgView);
		// Draws the view as shown to get the unfiltered image; the stored render must be the same
		// size.
		Bitmap plain = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(plain));
		Bitmap aged = SharingFinal_Image.getAgeingbitmap();
		assertEquals(plain.getWidth(), aged.getWidth());
		assertEquals(plain.getHeight(), aged.getHeight());
		int changed = 0;
		// Samples every seventh pixel in both directions; alpha must match exactly.
		for (int y = 0; y < plain.getHeight(); y += 7)
			for (int x = 0; x < plain.getWidth(); x += 7) {
				int p = plain.getPixel(x, y), q = aged.getPixel(x, y);
				assertEquals(Color.alpha(p), Color.alpha(q));
				// Shifts 0, 8 and 16 pick blue, green and red; each stored channel must equal the
				// curve at exposure 1.46 within 1.
				for (int s = 0; s <= 16; s += 8) {
					int c = (p >> s) & 0xff;
					// Example: c = 200 gives 255*(1 - exp(-200/255*1.46)), about 173.9, cut to
					// 173.
					int e = (int) (255 * (1 - Math.exp(-c / 255.0 * 1.46)));
					assertEquals(e, (q >> s) & 0xff, 1);
					// Counts channels the curve moves by more than 2, so the final check proves
					// the render was really changed.
					if (Math.abs(e - c) > 2) changed++;
				}
			}
		assertTrue(changed > 0);
		// Waits up to about five seconds for the next started activity, then idles once before
		// checking it.
		for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
		}
		idle();
		assertTrue(a.isFinishing());
		assertEquals(ChooseImageActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	// The face blend: the eye marker stays drawable, a face box past the photo's right edge is
	// cut there, and each colour is weighed with its own alpha.
	@Test
	public void faceBlendStaysInPhotoAndKeepsMarker() {
		SharingFinal_Image.setOriginalBitmap(halves(300, 400));
		FaceswapActivity a = Robolectric.buildActivity(FaceswapActivity.class).setup().get();
		MyImageView iv = (MyImageView) a.findViewById(R.id.myImgView);
		int w = iv.getBitmap().getWidth();
		// First placement is well inside the photo; after swapface1 the eye marker must still be
		// usable.
		iv.setDisplayPoints(100, 150, 1, 0, 20);
		iv.swapface1();
		assertFalse(iv.eyeBitmark.isRecycled());
		// x = w - 20 puts the second placement near the right edge of the view's bitmap.
		iv.setDisplayPoints(w - 20, 150, 1, 0, 80);
		iv.swapface1();
		assertEquals(124, iv.chinBitmark.getWidth());

		Bitmap face = Bitmap.createBitmap(new int[] { Color.rgb(200, 200, 200) }, 1, 1, Bitmap.Config.ARGB_8888);
		Bitmap marker = Bitmap.createBitmap(new int[] { Color.argb(128, 64, 64, 64) }, 1, 1, Bitmap.Config.ARGB_8888);
		// One-pixel case: grey 200 under a half-transparent (alpha 128) grey 64 marker must keep
		// red at 200, within 2.
		assertEquals(200, Color.red(iv.applyOverlayMode(face, marker).getPixel(0, 0)), 2);
	}

	@Test
	public void saveWritesImageScansItAndNamesPath() throws Exception {
		// A 60x40 source, so the decoded file's size can be checked against it.
		SharingFinal_Image.setComparisionBitmap(halves(60, 40));
		FinalImageActivity a = Robolectric.buildActivity(FinalImageActivity.class).setup().get();
		idle();
		a.findViewById(R.id.savebtnId).performClick();
		idle();
		String text = ShadowToast.getTextOfLatestToast();
		assertTrue(text.startsWith("Image Save on..."));
		// The toast text is the prefix followed by the file path, which must lie in the
		// Aging_Booth folder.
		String path = text.substring("Image Save on...".length());
		assertTrue(path.contains("/Aging_Booth/"));
		byte[] jpeg = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
		Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(60, saved.getWidth());
		assertEquals(40, saved.getHeight());
		// The shadow records the paths given to the media scanner, so the written file must be
		// among them.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
	}

	@Test
	public void rotateRightSelectKeepsTurnCancelDropsIt() {
		// 40x20 image: left half orange, right half blue.
		ImageProcessor.getInstance().setBitmap(halves(40, 20));
		ImageEditorActivity a = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
		idle();
		ImageView view = (ImageView) a.findViewById(R.id.image_view);
		a.findViewById(R.id.frameImageBtn).performClick();
		a.findViewById(R.id.rotate_right_btn_id).performClick();
		// A turn is only previewed at first: the view shows a bitmap 20 wide.
		assertEquals(20, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		a.findViewById(R.id.select_okbtn_id).performClick();
		idle();
		Bitmap held = ImageProcessor.getInstance().getBitmap();
		assertEquals(20, held.getWidth());
		assertEquals(40, held.getHeight());
		// A right turn moves the old left half to the top: (10, 5) is orange and (10, 35) blue.
		assertEquals(Color.rgb(200, 90, 40), held.getPixel(10, 5));
		assertEquals(Color.BLUE, held.getPixel(10, 35));

		a.findViewById(R.id.frameImageBtn).performClick();
		a.findViewById(R.id.rotate_right_btn_id).performClick();
		// The second turn starts from the held 20x40 bitmap, so the preview is 40 wide.
		assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
		a.findViewById(R.id.select_cancelbtn_id).performClick();
		idle();
		// Cancel leaves the same held object and puts that very object back in the view.
		assertSame(held, ImageProcessor.getInstance().getBitmap());
		assertSame(held, ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
