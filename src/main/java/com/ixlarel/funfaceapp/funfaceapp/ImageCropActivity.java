/*
 * Crop screen started by the editor for a result. It shows the ImageProcessor singleton's bitmap
 * fitted into the screen; the user drags out a rectangle over it. Ok crops the bitmap to that
 * rectangle, stores the crop in the singleton and returns RESULT_OK; cancel returns without
 * change.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.utils.ImageProcessor;

public class ImageCropActivity extends Activity implements OnClickListener {

	private CropView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_crop_screen);
		cropView = (CropView) findViewById(R.id.crop_view_id);
		cropView.bitmap = ImageProcessor.getInstance().getBitmap();
		ImageButton okButton = (ImageButton) findViewById(R.id.crop_ok_btn_id);
		ImageButton cancelButton = (ImageButton) findViewById(R.id.crop_cancel_btn_id);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_ok_btn_id:
			// An empty rectangle (no drag yet, or one off the image) leaves the bitmap as it was.
			Rect r = cropView.getBitmapRect();
			if (r.width() > 0 && r.height() > 0) {
				Bitmap bitmap = ImageProcessor.getInstance().getBitmap();
				ImageProcessor.getInstance().setBitmap(Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()));
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.crop_cancel_btn_id:
			finish();
			break;
		}
	}

	/**
	 * Draws the bitmap fitted and centred in the view, and the rectangle being dragged over it.
	 */
	public static class CropView extends View {

		Bitmap bitmap;
		private float startX, startY, endX, endY;
		private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public CropView(Context context, AttributeSet attrs) {
			super(context, attrs);
			rectPaint.setStyle(Paint.Style.STROKE);
			rectPaint.setStrokeWidth(3);
			rectPaint.setColor(Color.WHITE);
		}

		/**
		 * Maps bitmap coordinates to view coordinates.
		 */
		private Matrix getBitmapMatrix() {
			Matrix m = new Matrix();
			m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			return m;
		}

		private RectF getScreenRect() {
			return new RectF(Math.min(startX, endX), Math.min(startY, endY),
					Math.max(startX, endX), Math.max(startY, endY));
		}

		/**
		 * The dragged rectangle in bitmap coordinates, rounded and clipped to the bitmap.
		 */
		Rect getBitmapRect() {
			Matrix inverse = new Matrix();
			getBitmapMatrix().invert(inverse);
			RectF rf = getScreenRect();
			inverse.mapRect(rf);
			Rect r = new Rect();
			rf.round(r);
			if (!r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
				r.setEmpty();
			}
			return r;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawBitmap(bitmap, getBitmapMatrix(), null);
			canvas.drawRect(getScreenRect(), rectPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = endX = event.getX();
				startY = endY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				endX = event.getX();
				endY = event.getY();
				break;
			}
			invalidate();
			return true;
		}
	}
}
