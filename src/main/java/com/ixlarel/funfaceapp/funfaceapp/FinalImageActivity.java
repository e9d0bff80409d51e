/*
 * Shows the result image chosen earlier, offers the image editor, and lets the user save or share
 * the result. onCreate reads SharingFinal_Image's comparison bitmap, displays it and shows the
 * effect dialog straight away. Either dialog button hands that bitmap to the ImageProcessor
 * singleton. The editor is started for a result, so onActivityResult can show the edited bitmap
 * from the same singleton. Saving goes through SaveToStorageUtil and then a scan of the returned
 * path; saveSetting offers a separate multi-choice JPEG export into an Aging_Booth folder on
 * external storage.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.utils.ImageProcessor;
import com.ixlarel.funfaceapp.utils.ImageScannerAdapter;
import com.ixlarel.funfaceapp.utils.SaveToStorageUtil;

import java.io.File;
import java.io.FileOutputStream;

public class FinalImageActivity extends Activity {

	private ImageButton save_btn, share_btn; 
	public Bitmap final_bitmap;
	/**
	 * Request code for the editor; onActivityResult matches on it.
	 */
	private static final int ACTIVITY_Editor = 1;
	String savedImagePath;
	Preferences preferences;
	RelativeLayout compareImg;
	ImageView img;
	int _screenHeight, _screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finalimage_screen);

		preferences = new Preferences(getApplicationContext());
		save_btn = (ImageButton) findViewById(R.id.savebtnId);
		share_btn = (ImageButton) findViewById(R.id.sharebtnId);

		img = (ImageView) findViewById(R.id.imgView);
		
		// This is whichever bitmap ChooseImageActivity stored: normal, aging or stacked
		// comparison.
		final_bitmap = SharingFinal_Image.getComparisionBitmap();

		WindowManager mWinMg = (WindowManager) getSystemService(WINDOW_SERVICE);
		_screenHeight = mWinMg.getDefaultDisplay().getHeight();
		_screenWidth = mWinMg.getDefaultDisplay().getWidth();
		
		img.setImageBitmap(final_bitmap);

		// Shown on every creation, before the user can press save or share.
		effectDialog();

		// The instance is not kept; only its constructor runs.
		new CheckInternetConnectio(getApplicationContext());

		save_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveFinalBitmapImage();

			}
		});
		
		share_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				flurryBtnAppCount("image_share_btn"); 
				Intent intent = new Intent(FinalImageActivity.this,ImageSharingActivity.class);
				startActivity(intent);
				
			}
		});
	}
	private void saveFinalBitmapImage() {

		// The path returned by save is handed to ImageScannerAdapter.scanImage and echoed in the
		// toast; a failed save is told instead.
		Bitmap myBitmap = SharingFinal_Image.getComparisionBitmap();
		
		savedImagePath = SaveToStorageUtil.save(myBitmap, this);
		if (savedImagePath == null) {
			Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
			return;
		}
		                 ImageScannerAdapter adapter = new ImageScannerAdapter(this);
		                 adapter.scanImage(savedImagePath);
		     Toast.makeText(this, "Image Save on..."+savedImagePath, Toast.LENGTH_SHORT).show();		       
	    }

	/**
	 * Yes finishes this screen and returns to MainMenuActivity with the activities above it
	 * cleared. Because of setCancelable(false), the prompt closes only through its buttons.
	 */
	public void exitDialogBox() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Do you want to exit");

		// set dialog message
		alertDialogBuilder
				.setMessage("Click yes to exit!")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, close
								// current activity
								finish();
								Intent intent = new Intent(FinalImageActivity.this,
										MainMenuActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit prompt and is consumed, so the screen stays open for the answer.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialogBox();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}  

	public void flurryBtnAppCount(String msg){
	}

	 /**
	  * Both buttons dismiss the dialog and store final_bitmap in ImageProcessor, so the singleton
	  * holds the image before the editor reads it. Only the resume button opens
	  * ImageEditorActivity.
	  */
	 public void effectDialog() {
		final Dialog dialog = new Dialog(FinalImageActivity.this,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.effect_dialog);

		ImageButton quitButton = (ImageButton) dialog.findViewById(R.id.dialog_quit_id);
		ImageButton resumeButton = (ImageButton) dialog.findViewById(R.id.dialog_resume_id);

		quitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Stored even when the editor is skipped.
				ImageProcessor.getInstance().setBitmap(final_bitmap);
			}
		});
		resumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ImageProcessor.getInstance().setBitmap(final_bitmap);
				Intent intent = new Intent(FinalImageActivity.this, ImageEditorActivity.class);
				startActivityForResult(intent, ACTIVITY_Editor);
			}
		});
		dialog.show();
	}
	 
	 /**
	  * Stacks the same way as ChooseImageActivity.combineImages: a screen-sized canvas with c at
	  * the top and s from y = c's height down. Uncovered areas stay transparent, and anything past
	  * the screen edges is clipped.
	  */
	 public Bitmap combineImages(Bitmap c, Bitmap s) {
			Bitmap cs = Bitmap.createBitmap(_screenWidth, _screenHeight, Bitmap.Config.ARGB_8888);
		
			Canvas comboImage = new Canvas(cs);

			comboImage.drawBitmap(c, 0f, 0f, null);
			comboImage.drawBitmap(s, 0f, c.getHeight(), null);

		return cs;
		}
	 
	 @Override 
	 protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A canceled edit leaves the image shown in onCreate in place.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case ACTIVITY_Editor:
					System.gc();
					// Shows the bitmap the editor left in ImageProcessor.
					img.setImageBitmap(ImageProcessor.getInstance().getBitmap());
					break;
				default:
					break;
				}
			}
		}
	 void saveSetting() {
			final String items[] = { "Normal image","Aging image","Comparison image" };
	        // Only the comparison image starts checked; the listener keeps this array in step with
	        // the checkboxes, and the OK handler reads it.
	        final boolean check[] = { false, false, true };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle("Save to sdcard");
			
			builder.setMultiChoiceItems(items, check, new DialogInterface.OnMultiChoiceClickListener() {
			    public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
			        check[which] = isChecked;
			    }
			});
			
			builder
					.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
						}
					});
			
			builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// mkdir creates only the last directory level, and the toast reports the
					// folder before any file is written.
					String root = Environment.getExternalStorageDirectory().toString();
					File myDir = new File(root + "/Aging_Booth");
					if (!myDir.exists()) {
						myDir.mkdir();
					}
					Toast.makeText(FinalImageActivity.this, "Image Save on..."+myDir, Toast.LENGTH_SHORT).show();
					
					if(check[0]){
					 // Files are named "Image" plus the current time in milliseconds, giving
					 // Image<millis>.jpg.
					 String tmpImg = String.valueOf(System.currentTimeMillis()) + ".jpg";
					 String fname = "Image" + tmpImg;
			         File file = new File(myDir, fname);
			         
			         try (FileOutputStream out = new FileOutputStream(file)) {
			        	 	Bitmap myBitmap = SharingFinal_Image.getOriginalBitmap();
			                // JPEG at quality 90; an exception is printed and told, and the
			                // remaining checked images are still attempted.
			                myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			                out.flush();

			           } catch (Exception e) {
			                       e.printStackTrace();
			                       Toast.makeText(FinalImageActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
			           }
					}
					
					if(check[1]){
						 String tmpImg = String.valueOf(System.currentTimeMillis()) + ".jpg";
						 String fname = "Image" + tmpImg;
						 File file = new File(myDir, fname);
						 
						 try (FileOutputStream out = new FileOutputStream(file)) {
							 	// Same export as above, but for the aging bitmap stored by
							 	// FaceswapActivity.
							 	Bitmap myBitmap = SharingFinal_Image.getAgeingbitmap();
				                myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				                out.flush();

				           } catch (Exception e) {
				                       e.printStackTrace();
				                       Toast.makeText(FinalImageActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
				           }
						}
					
					if(check[2]){
						 String tmpImg = String.valueOf(System.currentTimeMillis()) + ".jpg";
						 String fname = "Image" + tmpImg;
						 File file = new File(myDir, fname);
						 
						 try (FileOutputStream out = new FileOutputStream(file)) {
							 	// Same export again, for the bitmap ChooseImageActivity stored as
							 	// the comparison image.
							 	Bitmap myBitmap = SharingFinal_Image.getComparisionBitmap();
				                myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				                out.flush();

				           } catch (Exception e) {
				                       e.printStackTrace();
				                       Toast.makeText(FinalImageActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
				           }
						}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
}
