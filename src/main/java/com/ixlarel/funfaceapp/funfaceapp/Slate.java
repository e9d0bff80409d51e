/*
 * Transparent view laid over the text layer. After every touch event it is given the pointer map
 * and draws a ring at each pointer that is down.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Hashtable;

public class Slate extends View {

	private Hashtable<Integer, TouchPoint> ptrMap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Slate(Context context) {
		super(context);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	/**
	 * Takes the current pointers and redraws.
	 */
	public void update(Hashtable<Integer, TouchPoint> ptrMap) {
		this.ptrMap = ptrMap;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (ptrMap == null) {
			return;
		}
		for (TouchPoint tp : ptrMap.values()) {
			if (tp.isDown) {
				canvas.drawCircle(tp.getX(), tp.getY(), 30, paint);
			}
		}
	}
}
