/*
 * Asks the user which result to view after the aging step, and stores the chosen bitmap in
 * SharingFinal_Image before opening FinalImageActivity. onCreate measures the screen first,
 * because the comparison choice scales both images to those dimensions. It then shows a dialog
 * that back and outside taps cannot dismiss, and the selection is held in check until OK is
 * pressed. Cancel instead returns to MainMenuActivity and clears the activities above it.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.Calsavex.makemeoldage.R;

public class ChooseImageActivity extends Activity {

	int _screenHeight,_screenWidth;
	/**
	 * Starts at 2 to match the item preselected in the dialog, so pressing OK without touching the
	 * list gives the comparison image.
	 */
	int check = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_image_scr);
		
		
		WindowManager mWinMg = (WindowManager) getSystemService(WINDOW_SERVICE);
		_screenHeight = mWinMg.getDefaultDisplay().getHeight();
		_screenWidth = mWinMg.getDefaultDisplay().getWidth();
		
		
		// Must come after the screen measurement, since the OK handler reads _screenWidth and
		// _screenHeight.
		chooseImageDialog();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}
	
		void chooseImageDialog() {
			final String items[] = { "Normal image","Aging image","Comparison image" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Which Image You Want To See");
			
			builder.setCancelable(false);
			
			// Each tap only records the position; nothing happens until OK.
			builder.setSingleChoiceItems(items, 2, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialogInterface, int pos) {
			    	check = pos;
			    }
			});
			
			builder
					.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
							Intent intent = new Intent(ChooseImageActivity.this,
									MainMenuActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
			
			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					if(check == 0){
						SharingFinal_Image.setComparisionBitmap(SharingFinal_Image.getOriginalBitmap());
						Intent intent = new Intent(ChooseImageActivity.this,FinalImageActivity.class);
						startActivity(intent);
						finish();
					}
					if(check == 1){
						SharingFinal_Image.setComparisionBitmap(SharingFinal_Image.getAgeingbitmap());
						Intent intent = new Intent(ChooseImageActivity.this,FinalImageActivity.class);
						startActivity(intent);
						finish();
					}
					
					if(check == 2){
						// Each half gets half the screen height. For example, a 1080x1920 screen
						// gives two 1080x960 bitmaps; integer division drops the odd pixel row on
						// odd heights.
						Bitmap bit1 = Bitmap.createScaledBitmap(SharingFinal_Image.getOriginalBitmap(),_screenWidth,_screenHeight/2, true);
						Bitmap bit2 = Bitmap.createScaledBitmap(SharingFinal_Image.getAgeingbitmap(),_screenWidth,_screenHeight/2, true);
						
						
						SharingFinal_Image.setComparisionBitmap(combineImages(bit1, bit2));
						Intent intent = new Intent(ChooseImageActivity.this,FinalImageActivity.class);
						startActivity(intent);
						finish();
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}


		/**
		 * Builds a screen-sized ARGB bitmap with c at the top and s directly below it, starting at
		 * c's height. With the halves from the OK handler, s starts at y=960 on a 1920-high
		 * screen. Pixels covered by neither bitmap stay transparent.
		 */
		public Bitmap combineImages(Bitmap c, Bitmap s) {
			Bitmap cs = Bitmap.createBitmap(_screenWidth, _screenHeight, Bitmap.Config.ARGB_8888);

			Canvas comboImage = new Canvas(cs);

			comboImage.drawBitmap(c, 0f, 0f, null);
			comboImage.drawBitmap(s, 0f, c.getHeight(), null);

		return cs;
		}
}
