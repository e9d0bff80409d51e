/*
 * One pointer's last known place on the text layer, with its pointer id and index, whether it is
 * down, whether it counts (landed on a text view) and an extra value (the touched view's tag).
 */
package com.ixlarel.funfaceapp.funfaceapp;

public class TouchPoint {

	private int x, y;
	private boolean valid = true;
	public int pointerId;
	public int pointerIndex;
	public boolean isDown = false;
	public Object extra;

	public TouchPoint(int x, int y, int pointerId, int pointerIndex, Object extra) {
		this.x = x;
		this.y = y;
		this.pointerId = pointerId;
		this.pointerIndex = pointerIndex;
		this.extra = extra;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void putXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValidity(boolean valid) {
		this.valid = valid;
	}
}
