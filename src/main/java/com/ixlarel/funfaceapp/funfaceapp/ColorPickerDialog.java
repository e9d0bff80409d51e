/*
 * Alert dialog in which the user picks a colour with red, green and blue sliders, and an alpha
 * slider when setAlphaSliderVisible(true). A swatch above the sliders shows the colour; getColor
 * gives it as ARGB. The caller adds the buttons.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

public class ColorPickerDialog extends AlertDialog implements OnSeekBarChangeListener {

	/**
	 * Each bar runs 0..255 and holds one channel; the alpha bar is made hidden, yet its value
	 * still goes into getColor.
	 */
	private SeekBar alphaBar, redBar, greenBar, blueBar;
	private View preview;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		preview = new View(context);
		// The swatch fills the width at 80 pixels tall and is added first, so it sits above the
		// bars.
		layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
		redBar = addBar(layout, Color.red(initialColor));
		greenBar = addBar(layout, Color.green(initialColor));
		blueBar = addBar(layout, Color.blue(initialColor));
		// Added last, so when shown it sits below the blue bar.
		alphaBar = addBar(layout, Color.alpha(initialColor));
		alphaBar.setVisibility(View.GONE);
		// Set once here; later changes come through onProgressChanged.
		preview.setBackgroundColor(initialColor);
		setView(layout);
	}

	private SeekBar addBar(LinearLayout layout, int value) {
		SeekBar bar = new SeekBar(getContext());
		bar.setMax(255);
		// The value is set before the listener is attached, so it does not fire onProgressChanged
		// while later bars are still null.
		bar.setProgress(value);
		bar.setOnSeekBarChangeListener(this);
		layout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return bar;
	}

	public void setAlphaSliderVisible(boolean visible) {
		alphaBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		// Example: alpha 255, red 200, green 90, blue 40 give 0xFFC85A28.
		return Color.argb(alphaBar.getProgress(), redBar.getProgress(), greenBar.getProgress(), blueBar.getProgress());
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Reads all four bars, not only the moved one, so the swatch always matches getColor.
		preview.setBackgroundColor(getColor());
	}

	/**
	 * Nothing is needed when a drag starts or ends; the swatch follows the drag.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
