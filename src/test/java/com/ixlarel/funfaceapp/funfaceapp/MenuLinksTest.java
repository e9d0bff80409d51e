/*
 * Checks each feedback-dialog button and the more-apps button only by reading the intents they
 * record on the shadow activity. Nothing is actually launched. openFeedback is called twice on one
 * menu, because the later button closes the first dialog before close is tried.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.Calsavex.makemeoldage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The menu's feedback dialog and more-apps link. */
@RunWith(RobolectricTestRunner.class)
public class MenuLinksTest {

	/**
	 * Idles so the click's dialog is showing. The dialog is then returned for the caller to press
	 * its buttons.
	 */
	private Dialog openFeedback(MainMenuActivity menu) {
		menu.findViewById(R.id.main_feedback_id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void feedbackDialogLinksAndCloses() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		Dialog dialog = openFeedback(menu);
		// Love-it opens a VIEW intent for the app's store page.
		dialog.findViewById(R.id.dialog_loveit_id).performClick();
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.ixlarel.funfaceapp", market.getDataString());

		// Improve wraps a SEND intent in a chooser, so the user picks the mail app.
		dialog.findViewById(R.id.dialog_improve_id).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());

		// Later, and then close on a newly opened dialog, must each dismiss the dialog.
		dialog.findViewById(R.id.dialog_later_id).performClick();
		assertFalse(dialog.isShowing());
		dialog = openFeedback(menu);
		dialog.findViewById(R.id.close_id).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreAppsOpensDeveloperPage() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.main_moreapp_id).performClick();
		Intent page = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// Only the developer-page path is checked, not the full link.
		assertTrue(page.getDataString().contains("/store/apps/developer?id="));
	}
}
