/*
 * One text overlay in the editor's text layer. The view fills the layer and draws str centred on
 * its own place, scaled and turned about that place. The editor moves, scales and turns it by
 * touch, keeps its pointers on it, and restyles it through ImageEditorActivity's statics
 * UpdatedTxt, color and tf.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;

public class RotatingTxtView extends View {

	public String str;
	public boolean isHighQuality = false;
	public boolean isMarked = false;
	public boolean isLocked;

	private float angle;
	private float scale = 1;
	private float centerX, centerY;
	private int maxPointsOfContact;
	private ArrayList<TouchPoint> pointsOfContact = new ArrayList<TouchPoint>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * The text starts in ImageEditorActivity's current colour and typeface, with its centre
	 * position pixels in from the layer's left and top edges.
	 */
	public RotatingTxtView(Context context, String str, int angle, int position,
			int maxPointsOfContact, boolean isLocked) {
		super(context);
		this.str = str;
		this.angle = angle;
		this.centerX = position;
		this.centerY = position;
		this.maxPointsOfContact = maxPointsOfContact;
		this.isLocked = isLocked;
		paint.setTextSize(((ImageEditorActivity) context).ScaleText(8));
		paint.setColor(ImageEditorActivity.color);
		paint.setTypeface(ImageEditorActivity.tf);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(2);
		markPaint.setColor(0xffffff00);
	}

	/**
	 * The text's box around its centre, before it is scaled and turned.
	 */
	private RectF getTextBounds() {
		float w = paint.measureText(str);
		Paint.FontMetrics fm = paint.getFontMetrics();
		float h = fm.descent - fm.ascent;
		return new RectF(-w / 2, -h / 2, w / 2, h / 2);
	}

	private Matrix getTextMatrix() {
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		m.postRotate(angle);
		m.postTranslate(centerX, centerY);
		return m;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setSubpixelText(isHighQuality);
		RectF bounds = getTextBounds();
		canvas.save();
		canvas.concat(getTextMatrix());
		canvas.drawText(str, bounds.left, bounds.top - paint.getFontMetrics().ascent, paint);
		if (isMarked) {
			canvas.drawRect(bounds, markPaint);
		}
		canvas.restore();
	}

	/**
	 * True if (x, y), in the layer's coordinates, falls on the text's box as now placed.
	 */
	public boolean isPointInROI(int x, int y) {
		Matrix inverse = new Matrix();
		getTextMatrix().invert(inverse);
		float[] pt = { x, y };
		inverse.mapPoints(pt);
		return getTextBounds().contains(pt[0], pt[1]);
	}

	public void translate(int dx, int dy) {
		if (isLocked) {
			return;
		}
		centerX += dx;
		centerY += dy;
		invalidate();
	}

	public float getAngle() {
		return angle;
	}

	public void setAngle(float angle) {
		if (isLocked) {
			return;
		}
		this.angle = angle;
		invalidate();
	}

	/**
	 * Grows (or, for a negative diff, shrinks) the text by diff * factor; it never shrinks below
	 * a tenth of its first size.
	 */
	public void setScale(int diff, float factor) {
		if (isLocked) {
			return;
		}
		scale = Math.max(0.1f, scale + diff * factor);
		invalidate();
	}

	/**
	 * Points beyond the maximum given at construction are not kept.
	 */
	public void addTouchPoint(TouchPoint tp) {
		if (pointsOfContact.size() < maxPointsOfContact) {
			pointsOfContact.add(tp);
		}
	}

	public void removeTouchPoint(int pointerId) {
		for (int i = pointsOfContact.size() - 1; i >= 0; i--) {
			if (pointsOfContact.get(i).pointerId == pointerId) {
				pointsOfContact.remove(i);
			}
		}
	}

	public int getCountPointsOfContact() {
		return pointsOfContact.size();
	}

	public TouchPoint[] getPointsOfContact() {
		return pointsOfContact.toArray(new TouchPoint[pointsOfContact.size()]);
	}

	public void editTxt() {
		str = ImageEditorActivity.UpdatedTxt;
	}

	public void txtsetcolor() {
		paint.setColor(ImageEditorActivity.color);
	}

	public void txtsetfont() {
		paint.setTypeface(ImageEditorActivity.tf);
	}

	public void refresh() {
		invalidate();
	}
}
