/*
 * Runs the photo editing screen. It shows the bitmap held by the ImageProcessor singleton and
 * offers three tools: cropping in a separate activity, rotating in 90-degree steps, and text
 * overlays that can be dragged, scaled, rotated, recoloured, given a new font, edited and deleted
 * by touch. Each tool hides the top and bottom toolbars, inserts inflated replacement layouts, and
 * restores the originals on select or cancel. Text overlays live in the editor's FrameLayout; touch
 * events are routed through a map from pointer id to TouchPoint, and the map is handed to a Slate
 * after every event. Confirming renders the whole outer layout into a new bitmap, stores it in the
 * singleton and finishes with RESULT_OK.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.colorFilter.RotateCommand;
import com.ixlarel.funfaceapp.utils.ImageProcessor;
import com.ixlarel.funfaceapp.utils.ImageProcessorListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;

public class ImageEditorActivity extends Activity implements OnClickListener,ImageProcessorListener {

	private ImageButton okbutton;
	private ImageButton framebtnObj;
	private ImageButton cancelButton;
	private ImageButton cropBtnObj;
	private ImageView imageView;
	private ImageButton showTextButton;
	private Preferences preferences;
	
	private ImageProcessor imageProcessor;
	private final static int AUTHORIZE_FACEBOOK = 2;
	private RelativeLayout outerLayout,textImageViewLyt;

	/**
	 * Request code used when starting the crop activity; onActivityResult checks it to know that
	 * the singleton's bitmap may have changed.
	 */
	private static final int EDITOR_FUNCTION = 1;
	/**
	 * Length in milliseconds of the fade-in for a newly added text view; touch handling stays off
	 * for this whole time.
	 */
	static final int PICTURE_ADD_DURATION = 500;

	/**
	 * Read once in initImageView and then used to size the font dialog and in the percentage
	 * helpers scaleY and ScaleText.
	 */
	private int _screenHeight, _screenWidth;
	/**
	 * Rotation applied since the last frame-screen select or cancel, kept in 0..359 and stepped by
	 * 90 degrees; each RotateCommand receives this total rather than the single step.
	 */
	private  int currentAngle=0;

	public ImageEditorActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_selected_image_screen);
		initComponents();
		initImageView();
		//fortext
		txtparent = new FrameLayout(this);
		// The container's tag is one below any tag addDrawableToParent will hand out next, so
		// findViewWithTag on a child's tag never matches the container itself.
		txtparent.setTag(txttagCount - 1);
		txtdrawingSurface = new Slate(this);
		txtgrandParent = new FrameLayout(this);
		txtgrandParent.addView(txtparent);
		txtgrandParent.addView(txtdrawingSurface);
		textImageViewLyt.addView(txtgrandParent);
		
		preferences = new Preferences(getApplicationContext());
	}

	private void initComponents() {

		okbutton = (ImageButton) findViewById(R.id.ok_btn_id);
		cropBtnObj = (ImageButton)findViewById(R.id.cropImageBtn);
		framebtnObj = (ImageButton)findViewById(R.id.frameImageBtn);
		textImageViewLyt =(RelativeLayout)findViewById(R.id.text_id_Lyt);
		cancelButton = (ImageButton) findViewById(R.id.cancel_btn_id);
		outerLayout = (RelativeLayout) findViewById(R.id.outer_layout_id);
		showTextButton = (ImageButton) findViewById(R.id.textImageBtn);
		
		showTextButton.setOnClickListener(this);
		cropBtnObj.setOnClickListener(this);
		framebtnObj.setOnClickListener(this);
		okbutton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * The screen size is cached here and the singleton's current bitmap is shown. The
	 * ImageProcessor reference is kept in a field for the rotate and save calls.
	 */
	private void initImageView() {

		WindowManager mWinMg = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		_screenHeight = mWinMg.getDefaultDisplay().getHeight();
		_screenWidth = mWinMg.getDefaultDisplay().getWidth();
		imageView = (ImageView) findViewById(R.id.image_view);
		imageProcessor = ImageProcessor.getInstance();
		imageView.setImageBitmap(ImageProcessor.getInstance().getBitmap());
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Returns a Bundle holding only an int under "Bitmap"; the image itself stays in the
		// ImageProcessor singleton across the configuration change.
		Bundle saveObject = new Bundle();
		saveObject.putInt("Bitmap", 0);
		return saveObject;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// A successful crop is picked up by reloading the singleton's bitmap, because the crop
		// screen returns no image in the Intent. Any other result leaves the view as it was.
		case EDITOR_FUNCTION:
			if (resultCode == Activity.RESULT_OK) {
				imageView.setImageBitmap(ImageProcessor.getInstance()
						.getBitmap());

			}
			break;
		case AUTHORIZE_FACEBOOK:

			break;

		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ok_btn_id:
			flurryBtnAppCount("ok_btn");
			preferences.getaddEnable();
			
			
			// Renders the visible layout, text overlays included, into a new bitmap and stores it
			// in the singleton and in SharingFinal_Image. The caller then receives RESULT_OK.
			Bitmap image = saveFinalBitmapImage();
			ImageProcessor.getInstance().setBitmap(image);
			SharingFinal_Image.setComparisionBitmap(image);
			Intent intent1 = new Intent(ImageEditorActivity.this,FinalImageActivity.class);
			setResult(Activity.RESULT_OK, intent1);
			finish();
			break;

		case R.id.cancel_btn_id:
			finish();
			break;

		// Crop runs as a separate activity; its result comes back through onActivityResult with
		// EDITOR_FUNCTION.
		case R.id.cropImageBtn:
			Intent imagecropintent = new Intent(ImageEditorActivity.this,
					ImageCropActivity.class);
			startActivityForResult(imagecropintent, EDITOR_FUNCTION);
			flurryBtnAppCount("crop_image_btn");
			break;
			
		case R.id.frameImageBtn:
			flurryBtnAppCount("show_frame_btn");
			showFrames();
			break;
			
		case R.id.textImageBtn:
			
			showTexts();
			flurryBtnAppCount("select_txt_btn");
			break;
		}

	}

	/**
	 * Replaces the toolbars with the rotate layout. The original toolbars are only made invisible,
	 * not removed, so select and cancel can restore them by removing the inflated views and making
	 * the originals visible again.
	 */
	private void showFrames() {
		
		int optionId = R.layout.replacing_layout_screen;
		int above_layout_Id= R.layout.select_rotate_screen;
		final View below_layout = findViewById(R.id.buttonLayout);
		final View above_layout= findViewById(R.id.aboveLayout);

		final ViewGroup below_parent = (ViewGroup) below_layout.getParent();
		final ViewGroup above_parent = (ViewGroup) above_layout.getParent();
		
		// The top replacement is inserted at the original's child index, so it takes the same
		// place in the parent's drawing and layout order.
		int above_index = above_parent.indexOfChild(above_layout);

		below_layout.setVisibility(View.INVISIBLE);
		above_layout.setVisibility(View.INVISIBLE);

		// Inflating with the parent but attachToRoot false gives the view layout params of the
		// parent's type without adding it yet. It is added explicitly below.
		final View replacing_above_layout = getLayoutInflater().inflate(above_layout_Id, above_parent, false);
				
		final View replacing_below_layout = getLayoutInflater().inflate(optionId, below_parent, false);
		
		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The bottom replacement fills its parent but is pinned to the bottom edge through
		// ALIGN_PARENT_BOTTOM.
		rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		below_parent.addView(replacing_below_layout,rLParams);
		above_parent.addView(replacing_above_layout, above_index);
		
		ImageButton select_btn = (ImageButton) replacing_above_layout.findViewById(R.id.select_okbtn_id);
		ImageButton cancel_btn = (ImageButton) replacing_above_layout.findViewById(R.id.select_cancelbtn_id);
		
		ImageButton rotate_left_btn = (ImageButton) replacing_above_layout.findViewById(R.id.rotate_left_btn_id);
		ImageButton rotate_right_btn = (ImageButton) replacing_above_layout.findViewById(R.id.rotate_right_btn_id);
		
		rotate_left_btn.setOnClickListener(roteteLeftButtonListener);
		rotate_right_btn.setOnClickListener(roteteRightButtonListener);
		
		select_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				
				// Select commits the rotation shown on screen by asking the processor to save it,
				// after detaching any touch listener from the image view; the next rotation starts
				// from the saved image.
				ImageEditorActivity.this.imageView.setOnTouchListener(null);
				imageProcessor.save();
				currentAngle = 0;
				flurryBtnAppCount("framescreen_ok_btn");
			}
		});

		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Cancel discards the preview by showing the singleton's bitmap again and
				// resetting currentAngle to 0, so the next rotation starts from the unrotated
				// image.
				imageView.setImageBitmap(ImageProcessor.getInstance().getBitmap());
				currentAngle = 0;
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				flurryBtnAppCount("framescreen_cancel_btn");
			}
		});
	}
	
	
	private OnClickListener roteteLeftButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A 270-degree step is a quarter turn to the left. rotate90Image adds it to
			// currentAngle modulo 360, so starting from 0 this gives 270.
			ImageEditorActivity.this.rotate90Image(270);
			flurryBtnAppCount("rotate_left_btn");
		}
	};
	
	private OnClickListener roteteRightButtonListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ImageEditorActivity.this.rotate90Image(90);
			flurryBtnAppCount("rotate_right_btn");
		}
	};
	
	/**
	 * Required by ImageProcessorListener; nothing happens when processing starts.
	 */
	@Override
	public void onProcessStart() {
		
	}

	/**
	 * Receives the output of commands run by rotate90Image, which registers this activity as the
	 * listener before each run, and shows it.
	 */
	@Override
	public void onProcessEnd(Bitmap result) {
		
		imageView.setImageBitmap(result);
		imageView.invalidate();
	}
	
	/**
	 * Worked example: with currentAngle at 270, a right turn gives (270 + 90) % 360 = 0, so the
	 * command is told to rotate by 0 degrees. The application context is passed to the processor
	 * before the command runs.
	 */
	private void rotate90Image(int angle) {
		
		ImageProcessor.getInstance().setApplicationCotnext(getApplicationContext());
		RotateCommand rc = new RotateCommand();
		currentAngle = (currentAngle + angle) % 360;
		rc.setAngle(currentAngle);
		imageProcessor.setProcessListener(this);
		imageProcessor.runCommand(rc);
		imageView.invalidate();
		
	}
	
	/**
	 * Draws the whole outer layout, image and text overlays together, into a new ARGB_8888 bitmap
	 * of the layout's current size. Bitmap.createBitmap throws if the width or height is 0, so
	 * this is only usable after the layout has been measured.
	 */
	private Bitmap saveFinalBitmapImage() {
		

		Bitmap bitmap = Bitmap.createBitmap(outerLayout.getWidth(),
				outerLayout.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		outerLayout.draw(canvas);

		return bitmap;
	}

	
	/**
	 * Converts a percentage of the screen height into pixels with integer arithmetic, e.g. on a
	 * 1920-pixel-high screen, 10 gives 1920 * 10 / 100 = 192.
	 */
	public int scaleY(int proportion) {
		
		return _screenHeight * proportion / 100;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The back key opens the confirmation dialog and is consumed, so the editor stays open for
		// the answer.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDialogBox();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	public int ScaleText(int txt) {
		
		return _screenHeight * txt / 100;
	}
	
	public void exitDialogBox() {
		
		// The dialog cannot be dismissed by touching outside it. Yes saves the rendered layout to
		// the singleton and in SharingFinal_Image and finishes with RESULT_OK, as the ok button
		// does; No only closes the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Modification Done");

		// set dialog message
		alertDialogBuilder
				.setMessage("Click yes to exit!")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								preferences.getaddEnable();
								
								Bitmap savedfinalImage = saveFinalBitmapImage();

								ImageProcessor.getInstance().setBitmap(savedfinalImage);
								SharingFinal_Image.setComparisionBitmap(savedfinalImage);
								Intent intent1 = new Intent(
										ImageEditorActivity.this,
										FinalImageActivity.class);
								setResult(Activity.RESULT_OK, intent1);
								finish();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Asks before deleting the text view last touched (txtcurrview). On Yes it is removed from the
	 * container, no text is current any more, and the text counter is decremented.
	 */
	private void deletePicDilogTxt() {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					txtparent.removeView(txtcurrview);
					txtcurrview = null;

					txtimageCount--;
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}

		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to Delete Text ?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();

	}
	
	/**
	 * Container for all RotatingTxtView overlays. Children are drawn in order, so the last
	 * child is the topmost, and bringToFront on touch moves a view to the end.
	 */
	FrameLayout txtparent;
	Slate txtdrawingSurface;
	FrameLayout txtgrandParent;
	/**
	 * Static values set just before a RotatingTxtView is told to edit its text, change colour or
	 * change font (editTxt, txtsetcolor, txtsetfont). Each must be assigned before the
	 * corresponding call.
	 */
	public static String UpdatedTxt = null;
	public static int color = Color.WHITE;

	/**
	 * False while a newly added text view fades in. The touch and long-click handlers then do
	 * nothing, so a view cannot be grabbed mid-animation.
	 */
	static boolean txtisInteractive = true;
	public static int txtimageCount = 0;
	static int txttagCount = 0;

	/**
	 * Maps each active pointer id to its last TouchPoint. The touch handlers update it, and the
	 * whole map is passed to the Slate after every event.
	 */
	Hashtable<Integer, TouchPoint> txtptrMap = new Hashtable<Integer, TouchPoint>();
	private boolean TxtlongClick = false;
	/**
	 * True only between a down on a text view and the first move that changes the first pointer's
	 * position. A long click deletes only while it is true, so dragging never triggers deletion.
	 */
	boolean deletTxtview = false;
	/**
	 * Position of the first pointer at the last down that landed on a text view; move events
	 * compare against it.
	 */
	float downpointX = 0, downpointY = 0;
	/**
	 * The RotatingTxtView most recently touched. The edit, colour, font and delete actions apply
	 * to it.
	 */
	View txtcurrview;
	Timer longpressTimer;
	boolean txtmove = false;
	final int longpressTimeDownBegin = 5000;
	ArrayList<String> txtStr = new ArrayList<String>();
	public static Typeface tf;

	/**
	 * Enters text mode: the toolbars are swapped the same way as in showFrames, touch handling is
	 * attached to the text layer, and the text-entry dialog opens at once.
	 */
	private void showTexts() {
		
		int above_layout_Id= R.layout.select_cancel_screen;
		int below_screen_Id = R.layout.showtext_screen;
		
		final View below_layout = findViewById(R.id.buttonLayout);
		final View above_layout= findViewById(R.id.aboveLayout);	
		
		final ViewGroup below_parent = (ViewGroup) below_layout.getParent();
		final ViewGroup above_parent = (ViewGroup) above_layout.getParent();
		
		int above_index = above_parent.indexOfChild(above_layout);
		
		below_layout.setVisibility(View.INVISIBLE);
		above_layout.setVisibility(View.INVISIBLE);
		
		final View replacing_above_layout = getLayoutInflater().inflate(above_layout_Id, above_parent, false);
		final View replacing_below_layout = getLayoutInflater().inflate(below_screen_Id, below_parent, false);
		
		RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		below_parent.addView(replacing_below_layout,rLParams);
		
		above_parent.addView(replacing_above_layout, above_index);
		
		
		ImageButton text_one_Button = (ImageButton) replacing_below_layout.findViewById(R.id.textone_btn_id);
		ImageButton text_two_Button = (ImageButton) replacing_below_layout.findViewById(R.id.texttwo_btn_id);
		ImageButton text_three_Button = (ImageButton) replacing_below_layout.findViewById(R.id.textthree_btn_id);
		ImageButton text_four_Button = (ImageButton) replacing_below_layout.findViewById(R.id.textfour_btn_id);
	  
		ImageButton select_btn = (ImageButton) replacing_above_layout.findViewById(R.id.above_selectbtn_id);
		ImageButton cancel_btn = (ImageButton) replacing_above_layout.findViewById(R.id.above_cancelbtn_id);
		
		text_one_Button.setOnClickListener(this);
		text_two_Button.setOnClickListener(this);
		text_three_Button.setOnClickListener(this);
		text_four_Button.setOnClickListener(this);
		
		selectEditText();
		select_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				// Select keeps the placed text but removes the touch listener, so overlays can no
				// longer be moved until text mode is entered again.
				ImageEditorActivity.this.txtgrandParent.setOnTouchListener(null);
			}
		});
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				below_parent.removeView(replacing_below_layout);
				below_layout.setVisibility(View.VISIBLE);
				
				above_parent.removeView(replacing_above_layout);
				above_layout.setVisibility(View.VISIBLE);
				ImageEditorActivity.this.txtgrandParent.setOnTouchListener(null);
				
				// Cancel also removes the last child, which is the topmost view: the most recently
				// added or touched text. Nothing is removed when the container is empty. The cast
				// assumes every child is a RotatingTxtView, which holds because
				// addDrawableToParent is the only code that adds children.
				int lastchild = txtparent.getChildCount();
				if (lastchild != 0) {

					RotatingTxtView pic = (RotatingTxtView) txtparent
							.getChildAt(lastchild - 1);

					txtparent.removeView(pic);
				}
			}
		});

		txtgrandParent.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				Log.i("hello", "long");
				// The delete dialog opens only if interaction is enabled, a text view has been
				// touched and the finger has not moved since the down.
				if (txtisInteractive) {
					if (txtcurrview != null && deletTxtview) {

						deletePicDilogTxt();
					}
				}
				TxtlongClick = true;
				return false;
			}

		});

		// Returning false below lets the FrameLayout's own touch handling run as well, which is
		// what detects the long press for the listener above.
		txtgrandParent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (txtisInteractive) {
					int action = event.getAction();
					int count = event.getPointerCount();
					int ptrIndex = 0;

					int actionResolved = action & MotionEvent.ACTION_MASK;

					// Map pointer down and pointer up onto down and up
					if (actionResolved >= MotionEvent.ACTION_POINTER_DOWN && actionResolved <= MotionEvent.ACTION_POINTER_UP) {
						actionResolved -= MotionEvent.ACTION_POINTER_DOWN;
					}

					// With a single pointer the index is always 0. With more, the acting pointer's
					// index is taken from the action bits.
					if (count > 1) {
						ptrIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >>> MotionEvent.ACTION_POINTER_ID_SHIFT;
					}

					// Get the pointer ID
					int ptrId = event.getPointerId(ptrIndex);

					switch (actionResolved) {
					case MotionEvent.ACTION_DOWN:
						handleActionDowntxt(ptrIndex, ptrId, event);
						break;

					case MotionEvent.ACTION_UP:
						// Lifting any finger ends eligibility for the long-press delete.
						deletTxtview = false;
						handleActionUptxt(ptrIndex, ptrId, event);
						break;

					case MotionEvent.ACTION_MOVE:
						handleActionMovetxt(count, event);
						break;

					}

					// The Slate gets the current pointer map after every handled event, whichever
					// branch ran.
					txtdrawingSurface.update(txtptrMap);

				}
				if (TxtlongClick) {
					TxtlongClick = false;
				}
				return false;
			}
		});
		text_one_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				selectEditText();
			}

		});

		text_two_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String[] typeFaces = {"fonts/mailrays.ttf",
						"fonts/SFCartoonistHand-Bold.ttf",
						"fonts/aaaiight-fat.ttf", "fonts/BLESD___.otf",
						"fonts/Chicago House_trial.ttf", "fonts/Gabriola.ttf",
						"fonts/Cupid.ttf",
						"fonts/FiolexGirls.ttf" };

				final Dialog dialog = new Dialog(ImageEditorActivity.this);
				dialog.setContentView(R.layout.fontstyle_dialogbox_screen);
				ListView textFontList = (ListView) dialog.findViewById(R.id.show_text_fonts_id); 
				textFontList.setAdapter(new fontAdapter(ImageEditorActivity.this,typeFaces));

				textFontList.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						
						// The list position selects the asset path directly, so the adapter must
						// list the fonts in the same order as typeFaces. The new Typeface is
						// stored statically and applied to the current text view, if there is one.
						tf = Typeface.createFromAsset(getAssets(),typeFaces[arg2]);
						if (txtcurrview instanceof RotatingTxtView) {
							RotatingTxtView pic = (RotatingTxtView) txtcurrview;
							pic.txtsetfont();
							pic.refresh();
						}
						dialog.dismiss();
					}
				});
				WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
				// The font dialog fills the screen height and takes the width divided by 1.3,
				// truncated, anchored left. For example, on a 1080-pixel-wide screen that is (int)
				// 830.77 = 830 pixels.
				WMLP.width = (int) (_screenWidth / 1.3);
				WMLP.height = _screenHeight;
				WMLP.gravity = Gravity.LEFT;
				dialog.getWindow().setAttributes(WMLP);
				dialog.show();
			}

		});

		text_three_Button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The picker starts at opaque red, with its alpha slider shown so translucent text can
				// be chosen.
				final ColorPickerDialog d = new ColorPickerDialog(ImageEditorActivity.this, Color.RED);
				d.setAlphaSliderVisible(true);
				d.setButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Ok stores the picked colour statically and then applies it to the
						// current text view. Cancel does nothing beyond closing the dialog.
						color = d.getColor();
						if (txtcurrview instanceof RotatingTxtView) {
							RotatingTxtView pic = (RotatingTxtView) txtcurrview;
							pic.txtsetcolor();
							pic.refresh();
						}

					}
				});
				d.setButton2("Cancel",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				
				d.show();
			}
		});

		text_four_Button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing needs both a placed text and a touched one. txtcurrview is only ever set
				// to a RotatingTxtView, so the cast in selectEditOldText holds.
				if (txtparent.getChildCount() > 0) {
					if (txtcurrview != null) {

						selectEditOldText();
					}
				}
			}
		});
	}
	
	 /**
	  * Opens the text-entry dialog. Non-empty input becomes a new overlay through
	  * addDrawableToParent, empty input is ignored, and the dialog closes either way, including
	  * after an exception.
	  */
	 private void selectEditText()
	{
		 final Dialog dialog = new Dialog(ImageEditorActivity.this);
			dialog.setContentView(R.layout.edit_textdialog_screen);
			dialog.setTitle("Enter Text");
			final EditText selectText = (EditText) dialog.findViewById(R.id.show_textonimage_id);
			Button okButton = (Button) dialog.findViewById(R.id.select_okbtn_id);
			okButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					try {

						String selectedTextOnImage = selectText.getText().toString();
						if (selectedTextOnImage.length() != 0) {

							addDrawableToParent(selectedTextOnImage);
						}

					} catch (Exception e) {
					}

					dialog.dismiss();

				}
			});
			dialog.show();
	}
	 
	 /**
	  * The edit dialog is prefilled with the current view's text. On ok, non-empty input is put in
	  * UpdatedTxt before editTxt is called, and the view is redrawn.
	  */
	 private void selectEditOldText()
	 {
	final Dialog dialog = new Dialog(ImageEditorActivity.this);
	dialog.setContentView(R.layout.edit_textdialog_screen);
	final EditText selectText = (EditText) dialog.findViewById(R.id.show_textonimage_id);	
						dialog.setTitle("Enter Text");
						
						RotatingTxtView pic = (RotatingTxtView) txtcurrview;
						selectText.setText(pic.str);


					Button okButton = (Button) dialog.findViewById(R.id.select_okbtn_id);
					
					okButton.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {

								try {

									String selectedTextOnImage = selectText
											.getText().toString();
									if (selectedTextOnImage.length() != 0) {

										UpdatedTxt = selectedTextOnImage;
										if (txtcurrview instanceof RotatingTxtView) {
											RotatingTxtView pic = (RotatingTxtView) txtcurrview;
											pic.editTxt();
											pic.refresh();
										}
										
									}
									// Dismissal sits inside the try, so an exception thrown by the
									// edit leaves the dialog open.
									dialog.dismiss();
								} catch (Exception e) {
								}

							}
						});
	dialog.show();
	 }

	/**
	 * Creates a RotatingTxtView for the given string and adds it on top of the container. Its tag
	 * comes from the static counter, so every overlay has a distinct tag that later
	 * findViewWithTag lookups rely on.
	 */
	public void addDrawableToParent(String id) {

		txtimageCount++;

		Random rnd = new Random();

		// Interaction is switched off before the fade starts and turned back on only in
		// onAnimationEnd, 500 ms later.
		txtisInteractive = false;

		// The fourth constructor argument is random, from 150 to 249 (nextInt(100) gives 0..99).
		RotatingTxtView pic = new RotatingTxtView(this, id, 0, rnd.nextInt(100) + 150, 3, false);
		pic.setTag(txttagCount++);

		AlphaAnimation anim = new AlphaAnimation(0, 1); // fade-in animation for
														// the new text
		anim.setDuration(PICTURE_ADD_DURATION);
		
		anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				txtisInteractive = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				txtisInteractive = true;
			}
		});
		txtparent.addView(pic);
		pic.startAnimation(anim);
	}

	/**
	 * Records a new pointer. Its TouchPoint is marked valid only if it lands on a text view, and
	 * its extra then holds that view's tag. Points that miss every view are stored but ignored by
	 * the move and up handlers.
	 */
	private void handleActionDowntxt(int ptrIndex, int ptrId, MotionEvent event) {

		// Point x and y co-ordinates of the event
		int x = (int) event.getX(ptrIndex);
		int y = (int) event.getY(ptrIndex);

		View touchedView = getTouchedViewtxt(x, y);

		// find the top-most view under the point of touch and return its
		// reference
		TouchPoint tp = new TouchPoint(x, y, ptrId, ptrIndex, touchedView.getTag());
		tp.setValidity(false);

		tp.isDown = true;

		if (touchedView instanceof RotatingTxtView) {
			RotatingTxtView pic = (RotatingTxtView) touchedView;

			downpointX = event.getX();
			downpointY = event.getY();
			deletTxtview = true;

			txtcurrview = touchedView;

			// mark the 'tapped' view; do not set its tag as 'extra'
			// (may lead to unpredictable behavior)
			pic.addTouchPoint(new TouchPoint(x, y, ptrId, ptrIndex, null));

			// flag high quality rendering while the view is touched
			pic.isHighQuality = true;

			// A third finger on the same view toggles its marked and locked flags; a fourth would
			// not toggle them again.
			if (pic.getCountPointsOfContact() == 3) {
				pic.isMarked = !pic.isMarked;// Toggle

				pic.isLocked = !pic.isLocked; // Toggle
			}

			// Bringing the touched view to the front makes it the topmost child, so later hit
			// tests and the cancel button both find it first.
			touchedView.bringToFront();
			txtparent.invalidate();

			tp.extra = touchedView.getTag(); // view tag stored as 'extra' part
												// of TouchPoint data

			tp.setValidity(true);
		}

		txtptrMap.put(ptrId, tp);

	}

	/**
	 * Releases a pointer: if it was on a text view, the point is removed from that view and
	 * high-quality drawing is switched off. The entry stays in the map but is marked invalid, so
	 * further moves for this id are ignored.
	 */
	private void handleActionUptxt(int ptrIndex, int ptrId, MotionEvent event) {

		TouchPoint tp = txtptrMap.get(ptrId);

		if (tp.isValid()) {
			RotatingTxtView pic = (RotatingTxtView) txtparent.findViewWithTag(tp.extra);

			pic.removeTouchPoint(ptrId);

			pic.isHighQuality = false;
		}

		tp.setValidity(false);

		tp.isDown = false;
		txtptrMap.put(ptrId, tp);

	}

	/**
	 * Handles every pointer in the move event. One point of contact on a view drags it; two points
	 * scale and rotate it around the other point.
	 */
	private void handleActionMovetxt(int ptrCount, MotionEvent event) {

		if ((downpointX == event.getX()) && (downpointY == event.getY())) {

			deletTxtview = true;

		} else {
			deletTxtview = false;
		}

		// The stored position is updated after every pointer, even when the change is under the
		// 3-pixel threshold. A slow drift of 1 or 2 pixels per event is therefore dropped, not
		// accumulated.
		for (int index = 0; index < ptrCount; index++) {

			int ptrId = event.getPointerId(index);

			int x = (int) event.getX(index);
			int y = (int) event.getY(index);

			TouchPoint tp = txtptrMap.get(ptrId);

			// ignore skipped points (these points were probably touched
			// accidentally)

			if (tp != null && tp.isValid()) {

				int dx = x - tp.getX();
				int dy = y - tp.getY();

				// do not invoke calculation methods if data in TouchPoint has
				// not changed
				if (dx != 0 || dy != 0) {
					// to prevent small/jittery changes being perceived because
					// of 'finger imprecision'
					if (Math.abs(dx) >= 3 || Math.abs(dy) >= 3) {

						RotatingTxtView pic = (RotatingTxtView) txtparent.findViewWithTag(tp.extra);

						int numPtsContact = pic.getCountPointsOfContact();

						if (numPtsContact == 1) {
							try {
								pic.translate(dx, dy);
							} catch (Exception e) {
							}
						} else if (numPtsContact == 2) {
							// Algorithms for two points of contact
							// Required two set of x, y values
							// We already have id, x, y -- queried from current
							// event (see above)
							// Need to get data of the pointId NOT EQUALS to ptrId
							// (the 'other' point)

							try {
								TouchPoint ptsOfContact[] = pic.getPointsOfContact();
							
								TouchPoint point;
								// The other finger is whichever of the view's two contact points
								// has a different pointer id from the one that moved.
								if (ptsOfContact[0].pointerId != ptrId) {
									point = ptsOfContact[0];
								} else {
									point = ptsOfContact[1];
								}
								float oldDistBetweenPoints, newDistBetweenPoints, diff, theta, angleOld, angleNew;

								// Worked example: the other point is at (0,0) and the moving
								// finger goes from (10,0) to (10,10). The distance grows from 10
								// to about 14.14, so diff is about 4.14 and setScale gets 4. The
								// inclination goes from 0 to 45, so the angle grows by 45.
								oldDistBetweenPoints = getDistance(point.getX(), point.getY(), tp.getX(), tp.getY());

								newDistBetweenPoints = getDistance(point.getX(), point.getY(), x, y);
								diff = newDistBetweenPoints - oldDistBetweenPoints;
								
								angleOld = getInclination(point.getX(), point.getY(), tp.getX(), tp.getY());
								angleNew = getInclination(point.getX(), point.getY(), x, y);
								
								

								theta = angleNew - angleOld;
								
								// getInclination returns values in -90..90, so crossing vertical
								// can flip it, e.g. from 89 to -89, a jump of -178. Any change
								// over 100 degrees is treated as 0 to avoid a spin.
								if (Math.abs(theta) > 100) {
								
									theta = 0;
								}
								
								pic.setAngle(pic.getAngle() + theta);
						
								pic.setScale((int) diff, 0.005f);
							
							
							} catch (Exception e) {
							}
						}
					}
				}
			}

			tp.putXY(x, y);
			txtptrMap.put(ptrId, tp);
		}

	}

	/**
	 * Iterate over all the children of the parent if instance of RotatingTxtView
	 * is found, check if point is inside view if point is inside view, return
	 * that view reference if point is NOT inside ANY view, return parent reference
	 */
	private View getTouchedViewtxt(int x, int y) {
		
		int numViews = txtparent.getChildCount();

		for (int i = numViews - 1; i >= 0; i--) {
			if (txtparent.getChildAt(i) instanceof RotatingTxtView) {
				RotatingTxtView pic = (RotatingTxtView) txtparent.getChildAt(i);

				if (pic.isPointInROI(x, y)) {
					return pic;
				}
			}
		}

		return txtparent;
	}

	/**
	 * Euclidean distance, e.g. (0,0) to (3,4) gives 5.
	 */
	private float getDistance(int x1, int y1, int x2, int y2) {

		float dist = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		return dist;
	}

	/**
	 * Line angle in degrees from the arctangent of the slope, in -90..90, e.g. (0,0) to (10,10)
	 * gives 45. A vertical line gives 90 whether it points up or down, which avoids dividing by
	 * zero.
	 */
	private float getInclination(int x1, int y1, int x2, int y2) {
		float m, theta = 0;
		if ((x2 - x1) == 0) {
			theta = 90;

		} else {
			m = ((float) (y2 - y1)) / (x2 - x1);
			theta = (float) ((float) Math.atan(m) * 180 / Math.PI);

		}
		return theta;
	}
	
	public void flurryBtnAppCount(String tag) {

	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
