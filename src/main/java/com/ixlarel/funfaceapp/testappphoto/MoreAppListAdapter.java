/*
 * Shows album covers with their names in PhotoActivity's grid, pairing the bitmap list and the
 * name list by index. Both lists are kept by reference from the constructor, and getView inflates
 * a row for each position and fills its image and text.
 */
package com.ixlarel.funfaceapp.testappphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Calsavex.makemeoldage.R;

import java.util.ArrayList;

/**
 * Adapter for the album grid; a row is a bitmap and the name at the same index, so there are as
 * many rows as the shorter list has.
 */
public class MoreAppListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Bitmap> albumPicsArray = new ArrayList<Bitmap>();
	private ArrayList<String> albumNamelist = new ArrayList<String>();

	private LayoutInflater mInflater;

	public MoreAppListAdapter(PhotoActivity photoActivity, ArrayList<Bitmap> bitmap,
			ArrayList<String> album) {
		this.activity = photoActivity;
		mInflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		albumPicsArray = bitmap;
		albumNamelist = album;
	}

	@Override
	public int getCount() {
		// With 5 covers and 3 names there are 3 rows, so getView never asks either list for an
		// index past its end.
		return Math.min(albumPicsArray.size(), albumNamelist.size());
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View newView = mInflater.inflate(R.layout.moreapplistadapterscreen, null);

		TextView appNameTextView = (TextView) newView
				.findViewById(R.id.appnametextviewid);

		ImageView appImageView = (ImageView) newView
				.findViewById(R.id.applabelList);

		// A cover here may be null when its download failed; it is passed on as is.
		appImageView.setImageBitmap(albumPicsArray.get(position));
		appNameTextView.setText(albumNamelist.get(position));
		return newView;
	}

}
