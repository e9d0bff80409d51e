/*
 * Drives the image editor under Robolectric and checks two things: the crop round trip, and the
 * text tools. Each test first places a 200x100 bitmap in the shared ImageProcessor, then builds
 * the editor. The crop test takes the crop request intent the editor started, builds the crop
 * screen from it, and feeds that screen's result back to the editor. The text test adds, drags,
 * recolours, changes the font of, edits, deletes and cancels RotatingTxtView children of the
 * editor's text parent. Every helper runs the main looper after acting, so posted work settles
 * before the asserts.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.utils.ImageProcessor;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditorCropTextTest {

	/**
	 * Set only by start, so each test must call start before using any helper that touches the
	 * editor.
	 */
	private ImageEditorActivity ed;

	private void start() {
		// Stored before the activity is built so the editor sets itself up from this image. The
		// crop test's scale maths relies on its 200x100 size.
		ImageProcessor.getInstance().setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		ed = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
	}

	/**
	 * Moves the paused main looper's clock forward by ms and runs what falls due. With 0, only
	 * work that is already due runs.
	 */
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void touch(View v, int action, float x, float y) {
		// Down time and event time are both 0 and meta state is 0. Idling after each event lets
		// handlers posted by the view run before the next event arrives.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		idle(0);
	}

	private void click(int id) {
		ed.findViewById(id).performClick();
		idle(0);
	}

	// Types into the latest text dialog and presses its ok button.
	private static void enterText(String s) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.show_textonimage_id)).setText(s);
		d.findViewById(R.id.select_okbtn_id).performClick();
		// Runs 600 ms of looper time, so anything the ok press posts with a delay up to that long
		// has run before the caller checks.
		idle(600);
	}

	private static Bitmap render(View v) {
		// Both renders of the text use this same fixed 500x600 size, so sameAs can compare them
		// pixel for pixel.
		Bitmap b = Bitmap.createBitmap(500, 600, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	@Test
	public void cropShowsDraggedRectangle() {
		start();
		click(R.id.cropImageBtn);
		// The same request intent is used twice: to build the crop screen, and to route its result
		// back to the editor.
		Intent req = shadowOf(ed).getNextStartedActivityForResult().intent;
		ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, req).setup().get();
		View v = crop.findViewById(R.id.crop_view_id);
		// The bitmap is fitted and centred; drag 40x20 bitmap pixels from its centre.
		float s = Math.min(v.getWidth() / 200f, v.getHeight() / 100f);
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		touch(v, MotionEvent.ACTION_DOWN, cx, cy);
		// Example: a 400x300 crop view gives s = min(2, 3) = 2, so the drag is 80x40 screen px,
		// which is 40x20 bitmap px.
		touch(v, MotionEvent.ACTION_MOVE, cx + 40 * s, cy + 20 * s);
		touch(v, MotionEvent.ACTION_UP, cx + 40 * s, cy + 20 * s);
		crop.findViewById(R.id.crop_ok_btn_id).performClick();
		ShadowActivity sc = shadowOf(crop);
		assertEquals(Activity.RESULT_OK, sc.getResultCode());
		// Delivers the crop screen's result code and intent to the editor, as if the crop screen
		// had returned.
		shadowOf(ed).receiveResult(req, sc.getResultCode(), sc.getResultIntent());
		Bitmap b = ((BitmapDrawable) ((ImageView) ed.findViewById(R.id.image_view)).getDrawable()).getBitmap();
		// A 40x20 result shows the screen-pixel drag was mapped back through the fit scale to
		// bitmap pixels.
		assertEquals(40, b.getWidth());
		assertEquals(20, b.getHeight());
	}

	@Test
	public void textToolsAddStyleEditDragDeleteCancel() {
		start();
		click(R.id.textImageBtn);
		enterText("Hi");
		assertEquals(1, ed.txtparent.getChildCount());
		RotatingTxtView pic = (RotatingTxtView) ed.txtparent.getChildAt(0);
		assertEquals("Hi", pic.str);
		// Walks the diagonal from (150,150) outward to the first point inside the text's region.
		// The drag then starts on the text wherever the editor placed it.
		int p = 150;
		while (!pic.isPointInROI(p, p)) {
			p++;
		}
		// One-finger drag by 100 px down moves the text with it.
		View layer = ed.txtgrandParent;
		touch(layer, MotionEvent.ACTION_DOWN, p, p);
		touch(layer, MotionEvent.ACTION_MOVE, p, p + 100);
		touch(layer, MotionEvent.ACTION_UP, p, p + 100);
		// After the drag, the starting point falls outside the text and the point 100 px lower
		// falls inside.
		assertFalse(pic.isPointInROI(p, p));
		assertTrue(pic.isPointInROI(p, p + 100));

		// The test expects that accepting this dialog as shown draws the text with pure opaque
		// red, 0xffff0000 in ARGB.
		click(R.id.textthree_btn_id);
		AlertDialog cd = ShadowAlertDialog.getLatestAlertDialog();
		cd.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		int[] px = new int[500 * 600];
		Bitmap before = render(pic);
		before.getPixels(px, 0, 500, 0, 0, 500, 600);
		boolean red = false;
		for (int c : px) {
			red |= c == 0xffff0000;
		}
		assertTrue(red);

		// Picking position 1 in the font list must change how the text renders compared with the
		// red render taken before.
		click(R.id.texttwo_btn_id);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.show_text_fonts_id)).performItemClick(null, 1, 0);
		idle(0);
		assertFalse(before.sameAs(render(pic)));

		click(R.id.textfour_btn_id);
		enterText("Bye");
		assertEquals("Bye", pic.str);

		// A long press without moving offers delete; yes removes the text.
		touch(layer, MotionEvent.ACTION_DOWN, p, p + 100);
		// Holding the down for 1000 ms of looper time, with no move or up, is what lets the
		// long-press delete prompt appear.
		idle(1000);
		AlertDialog del = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Delete Text ?", shadowOf(del).getMessage().toString());
		del.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(0, ed.txtparent.getChildCount());

		// Cancel removes the topmost of two texts.
		click(R.id.textone_btn_id);
		enterText("A");
		click(R.id.textone_btn_id);
		enterText("B");
		// Two texts are added, and cancel must remove only the later one, B, leaving A as the sole
		// child.
		click(R.id.above_cancelbtn_id);
		assertEquals(1, ed.txtparent.getChildCount());
		assertEquals("A", ((RotatingTxtView) ed.txtparent.getChildAt(0)).str);
	}
}
