/*
 * Checks two things on the main menu: the help dialog shown on first launch, and the rating prompt
 * shown on back. Every launch builds a new MainMenuActivity. The asserts rely on the menu
 * remembering, between launches in one test, that help was shown and how many launches there were.
 * That makes the order of launches inside each test matter.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.Calsavex.makemeoldage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuHelpRateTest {

	private MainMenuActivity launch() {
		MainMenuActivity a = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Returns whether back finished the menu. False means a prompt was shown instead.
	 */
	private boolean back(MainMenuActivity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		return a.isFinishing();
	}

	@Test
	public void helpOpensOnFirstLaunchOnlyThenByButton() {
		launch();
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.canceal_dialog_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(help.isShowing());

		MainMenuActivity a = launch();
		// The second launch shows no new help, so the newest dialog is still the one closed above.
		assertSame(help, ShadowDialog.getLatestDialog());
		a.findViewById(R.id.main_help_id).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(help, again);
		assertTrue(again.isShowing());
		assertNotNull(again.findViewById(R.id.canceal_dialog_bt));
	}

	@Test
	public void backAsksForRatingOnEvenLaunchUntilRated() {
		// Launch one finishes on back. Launch two, an even launch, shows the prompt instead.
		assertTrue(back(launch()));

		MainMenuActivity a = launch();
		assertFalse(back(a));
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		assertEquals("Need Improvement", rate.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("Later", rate.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The neutral button is the rate action. After it, launches three and four both finish on
		// back with no prompt, even though four is even.
		rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.ixlarel.funfaceapp",
				shadowOf(a).getNextStartedActivity().getDataString());

		assertTrue(back(launch()));
		assertTrue(back(launch()));
	}
}
