/*
 * Runs the face-marking and aging step. It loads the shared original photo into a MyImageView
 * sized to leave room for the ready button, and uses android.media.FaceDetector to place the
 * markers. On the ready button it renders the view, applies an exposure filter off the UI thread
 * and stores the result as the aging bitmap in SharingFinal_Image. onCreate must set hg before
 * openBitmap and call openBitmap before setFace, because the scaled bitmap and its size feed the
 * detector. A timer thread then replaces this screen with ChooseImageActivity.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.colorFilter.AndroidUtils;
import com.ixlarel.colorFilter.ExposureFilter;

public class FaceswapActivity extends Activity  {
	/**
	 * Sets the size of the faces array and the detector's limit.
	 */
	private static final int MAX_FACES = 10;
	private static String TAG = "TutorialOnFaceDetect";
	private MyImageView mIV;
	private Bitmap mFaceBitmap;
        
        /**
         * Starting detector dimensions; openBitmap overwrites both with the scaled bitmap's real
         * size, which FaceDetector needs to match the bitmap it searches.
         */
        private int mFaceWidth = 200;
        private int mFaceHeight = 200;
        private String sStringUri = "";
        int facecount = 0;
       
        View progressBar = null;
        int[] mColors;
        static final int PICTURE_ADD_DURATION = 500;
        int numberOfMask =0;
        
        static boolean isInteractive = true;
        /**
         * Static so scaleX can read them; set on each onCreate from the default display.
         */
        public static int screenHeight ,screenWidth;
        
        Button readyTogo;
        WindowManager mWinMg;
        public static int currentAngle = 0;
        public static int mFilterBitmap = 0;
        Bitmap finalBitmap;
        int hg;
          @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.facechange_screen);
            
            mWinMg = (WindowManager) getSystemService(WINDOW_SERVICE);
    		screenHeight = mWinMg.getDefaultDisplay().getHeight();
    		screenWidth = mWinMg.getDefaultDisplay().getWidth();
            mIV = (MyImageView) findViewById(R.id.myImgView);
            
            readyTogo =(Button) findViewById(R.id.readyBtn);
            Bitmap bm2 = BitmapFactory.decodeResource(getResources(),
   				 R.drawable.ready_unpressed);
            
            // Reserves twice the ready image's height, which openBitmap subtracts from the photo's
            // height.
            hg = bm2.getHeight()+bm2.getHeight();
            
            try {
            	
            openBitmap();
            } catch (Exception e) {
            }
            
            setFace();
            readyTogo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressDialogBox();		
				}
        	});
            
        			mIV.invalidate();
        }

        
        public void progressDialogBox( ){
        	
        	progressBar = (ProgressBar) findViewById(R.id.progressBar);
        	final Dialog alertbox = new Dialog(this,R.style.FullHeightDialog);
        	alertbox.setContentView(R.layout.progress_dialog_screen);
        	// Not cancelable, so the ready button can't be tapped again while the wait and the
        	// filter run.
        	alertbox.setCancelable(false);
        	alertbox.show();
        	
        	Thread waitThread = new Thread() {
    			@Override
    			public void run() {
    				try {
    					int waited = 0;
    					// Sleeps in 1000 ms steps until waited reaches at least 2500: waited goes
    					// 0, 1000, 2000, 3000, so this is three sleeps, about 3 seconds.
    					while (waited < 2500) {
    						sleep(1000);
    						waited += 1000;
    					}
    				} catch (InterruptedException e) {
    					// do nothing
    				} finally {
    					// Inside finally, so the dialog is dismissed and ChooseImageActivity
    					// opened even if the sleep is interrupted.
    					alertbox.dismiss();
    					finish();
    					startActivity(new Intent(FaceswapActivity.this,ChooseImageActivity.class));
    					
    				}
    			}
    		};
    		waitThread.start();
        	
        	 // The swap runs only once; the flag stops repeated taps from swapping again.
        	 if(mIV.isSwap()!=true)
                 mIV.swapface();
             mIV.setSwap(true);
			// Captures what mIV currently draws; the pixels are then unpacked into an int array so
			// the filter can work on raw ARGB values.
			finalBitmap = saveFinalBitmapImage();
				int width = finalBitmap.getWidth();
				int height = finalBitmap.getHeight();
				mColors = AndroidUtils.bitmapToIntArray(finalBitmap);
				Thread thread = new Thread() {
					
					@Override
					public void run() {
						ExposureFilter filter = new ExposureFilter();
						// getValue(146) gives an exposure of 1.46.
						filter.setExposure(getValue(146));
						mColors = filter.filter(mColors, width, height);
						
						// The new bitmap is built and published on the UI thread through
						// runOnUiThread.
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								setModifyView(mColors, width, height);
							}
						});
					}
				};

				// A daemon thread does not keep the process alive on its own.
				thread.setDaemon(true);
				thread.start();
        	}
        public void setFace(){
        	 FaceDetector.Face faces[] = new FaceDetector.Face[MAX_FACES];
        	 PointF midpoint = new PointF();
        	 int count = 0, fpx = 0, fpy = 0, eyedist = 0, langle =0;
        	 try 
        	 {
        		 FaceDetector fd = new FaceDetector(mFaceWidth, mFaceHeight, MAX_FACES);
      	    	 count = fd.findFaces(mFaceBitmap, faces);
      	    	// Replaces the detector's count. With numberOfMask at 2 or below, as it starts at
      	    	// 0, the loop runs once and examines only faces[0].
      	    	if(numberOfMask>2)
      	    	{
      	    		 count=numberOfMask;
      	    	}
      	    	else
      	    		count=1;
      	    	if (count > 0)
      	    	{
        	    	 // Each pass overwrites fpx, fpy and eyedist, so only the last face examined
        	    	 // reaches setDisplayPoints.
        	    	 for (int i=0; i<count; i++)
        	    	 {
        	    		try {
							// When no face was found faces[i] is null, so this throws and the
							// catch supplies fallback markers.
							faces[i].getMidPoint(midpoint);
							fpx = (int)midpoint.x;
							fpy = (int)midpoint.y;
							eyedist = (int)faces[i].eyesDistance();
							Toast.makeText(this,"Adjust Markers...", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							// no face detected: fall back to default marker positions
							Toast.makeText(this,"face not found Adjust Markers...", Toast.LENGTH_SHORT).show();
							// On a 1080x1920 screen the fallback marker sits at (540, 480) with an
							// eye distance of scaleX(20) = 216.
							fpx = screenWidth/2;
							fpy = screenHeight/4;
							eyedist = scaleX(20);
						}
        	    		
        	    	 }
      	    	 } 
      	    	 
        	 }
        	 catch(Exception e)
        	 {
        		 Log.e(TAG, "setFace(): " + e.toString());
        		 return;
        	 }
        	 // langle is never changed here, so the angle passed is always 0.
        	 mIV.setDisplayPoints(fpx, fpy, count, langle, eyedist);
        }
        
        
       private void openBitmap() {
               Bitmap b;

               		 try
                               {
               	 b = SharingFinal_Image.getOriginalBitmap();
               	
                                // For a 1080-wide screen, scaleX(20) = 216, so the width is 864
                                // and the height is screenHeight - (hg + 216).
                                b = Bitmap.createScaledBitmap(b, screenWidth-scaleX(20), screenHeight-(hg+scaleX(20)), true);
                             // FaceDetector works only on RGB_565 bitmaps, so a mutable RGB_565
                             // copy is taken and the scaled intermediate is recycled.
                             mFaceBitmap = b.copy(Bitmap.Config.RGB_565, true);
                              b.recycle();
                                       mFaceWidth = mFaceBitmap.getWidth();
                                       mFaceHeight = mFaceBitmap.getHeight();

                       }
                       catch(Exception e)
                       {
                               e.printStackTrace();
                       }
               mIV.setImageBitmap(mFaceBitmap);
       }
       
       
       /**
        * Needs mIV laid out, since createBitmap throws on a zero width or height; it is called
        * from a button click, after layout.
        */
       private Bitmap saveFinalBitmapImage(){
			    //Create a new image bitmap and attach a brand new canvas to it
			    Bitmap b = Bitmap.createBitmap(mIV.getWidth(), mIV.getHeight(), Bitmap.Config.ARGB_8888);
			    Canvas tempCanvas = new Canvas(b);

			    //Draw the view on the canvas
			  mIV.draw(tempCanvas);
			    
			    return b;
       }
       
       protected void setModifyView(int[] pix, int width, int height) {
			// pix must hold width*height values; a stride equal to width means rows are packed
			// back to back.
			finalBitmap = Bitmap.createBitmap(pix,0,width, width, height, Bitmap.Config.ARGB_8888);
			SharingFinal_Image.setAgeingbitmap(finalBitmap);
	}
       
       private float getValue(int value) {
			return value / 100f;
       }
       /**
        * Integer percentage of the screen width, for example scaleX(20) on a 1080-pixel screen
        * gives 216; it depends on onCreate having set screenWidth.
        */
       public int scaleX(int proportion) {
        	return (FaceswapActivity.screenWidth * proportion) / 100;
        }
}
