/*
 * Feeds a grid from a list of bitmaps handed in by the caller; each cell inflates the layout and
 * shows the bitmap at its position.
 */
package com.ixlarel.funfaceapp.testappphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Calsavex.makemeoldage.R;

import java.util.ArrayList;

/**
 * Adapter for an album's photo grid: one photo to a cell, in the list's order, so grid position k
 * is photo k.
 */
public class CopyOfMoreAppListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The empty list is replaced by the caller's list in the constructor.
	 */
	private ArrayList<Bitmap> albumPicsArray = new ArrayList<Bitmap>();

	private LayoutInflater mInflater;

	public CopyOfMoreAppListAdapter(Activity activity, ArrayList<Bitmap> bitmap) {
		this.activity = activity;
		mInflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		// Keeps the caller's list itself, not a copy; it must not be null, since getCount reads
		// its size.
		albumPicsArray = bitmap;
	}

	@Override
	public int getCount() {
		return albumPicsArray.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bitmap; the image is reached through the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// convertView is not reused, so every call inflates a new cell.
		View newView = mInflater.inflate(R.layout.moreapplistadapterscreen, null);

		ImageView appImageView = (ImageView) newView
				.findViewById(R.id.applabelList);

		appImageView.setImageBitmap(albumPicsArray.get(position));
		return newView;
	}

}
