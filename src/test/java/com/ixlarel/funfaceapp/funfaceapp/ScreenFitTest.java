/*
 * Lays out three screens at the default size and checks that their visible ImageButtons fit.
 * buttons walks a view tree recursively. For each visible ImageButton, it asserts that the scaled
 * picture lies inside the button and the button lies inside 320 px, then counts it. The test
 * compares each count with the number of buttons expected on that screen. It also checks the
 * friend dialog's name field is wide enough for a two-word sample name.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.testappphoto.StartingPlace;
import com.ixlarel.funfaceapp.utils.ImageProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** On the default 320 dp wide screen, every button shows its whole word and the name field a name. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFitTest {

	/**
	 * Groups return the sum over their children. Any other view counts only if it is a visible
	 * ImageButton, and only that button's own visibility is checked.
	 */
	private static int buttons(View v) {
		if (v instanceof ViewGroup) {
			int n = 0;
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				n += buttons(((ViewGroup) v).getChildAt(i));
			return n;
		}
		if (!(v instanceof ImageButton) || v.getVisibility() != View.VISIBLE) return 0;
		ImageButton b = (ImageButton) v;
		RectF word = new RectF(0, 0, b.getDrawable().getIntrinsicWidth(), b.getDrawable().getIntrinsicHeight());
		// Maps the drawable's intrinsic bounds through the image matrix to get where the picture
		// is drawn. Example: a 100x40 drawable scaled by 0.5 lands as 50x20.
		b.getImageMatrix().mapRect(word);
		int[] at = new int[2];
		b.getLocationOnScreen(at);
		String name = b.getResources().getResourceEntryName(b.getId());
		// The resource entry name is the failure message, so a failure names the button that
		// overflowed.
		assertTrue(name, word.left >= 0 && word.right <= b.getWidth() && word.top >= 0 && word.bottom <= b.getHeight());
		// The 320 px limit assumes one pixel per dp on the default screen.
		assertTrue(name, at[0] >= 0 && at[0] + b.getWidth() <= 320);
		return 1;
	}

	@Test
	public void menuRotateBarAndNameFieldFit() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The menu content must hold exactly five visible ImageButtons.
		assertEquals(5, buttons(menu.findViewById(android.R.id.content)));

		ImageProcessor.getInstance().setBitmap(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
		ImageEditorActivity ed = Robolectric.buildActivity(ImageEditorActivity.class).setup().get();
		ed.findViewById(R.id.frameImageBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The frame button brings up the rotate bar, and its container, the rotate-left button's
		// parent, must hold four buttons.
		assertEquals(4, buttons((View) ed.findViewById(R.id.rotate_left_btn_id).getParent()));

		StartingPlace start = Robolectric.buildActivity(StartingPlace.class).setup().get();
		start.findViewById(R.id.friendsPhotoalbumButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog friend = ShadowDialog.getLatestDialog();
		EditText name = (EditText) friend.findViewById(R.id.friendeditTextview);
		// The field's inner width, after padding, must hold the sample name drawn with the field's
		// own paint.
		assertTrue(name.getWidth() - name.getTotalPaddingLeft() - name.getTotalPaddingRight()
				>= name.getPaint().measureText("Alexandra Smith"));
		// Counts over the dialog's whole window, so exactly one ImageButton must exist across all
		// of it.
		assertEquals(1, buttons(friend.getWindow().getDecorView()));
	}
}
