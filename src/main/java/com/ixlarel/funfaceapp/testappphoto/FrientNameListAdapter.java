/*
 * Maps a list of names and a list of pictures to list rows, one row per name, each showing the
 * picture and name at the same index. The constructor keeps both lists by reference and, when
 * pictures are fewer than names, pads the picture list with the launcher icon. getView then
 * inflates a row and fills it, falling back to the icon for a null picture and to a fixed label
 * for a null name.
 */
package com.ixlarel.funfaceapp.testappphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Calsavex.makemeoldage.R;

import java.util.ArrayList;

public class FrientNameListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Bitmap> albumPicsArray = new ArrayList<Bitmap>();
	private ArrayList<String> albumNamelist = new ArrayList<String>();

	private LayoutInflater mInflater;

	public FrientNameListAdapter(Activity photoActivity, ArrayList<Bitmap> bitmap,
			ArrayList<String> album) {
		this.activity = photoActivity;
		mInflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

		this.albumPicsArray = bitmap;
		this.albumNamelist = album;
		Bitmap icon1 = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.ic_launcher);
		// Pad missing pictures with the launcher icon
		if (albumPicsArray.size() < albumNamelist.size()) {
			// The loop runs up to and including the name count, so 2 pictures and 4 names become 5
			// pictures; the icons are added to the caller's own list.
			for (int i = albumPicsArray.size(); i <= albumNamelist.size(); i++) {
				albumPicsArray.add(icon1);
			}
		}

	}

	@Override
	public int getCount() {
		return albumNamelist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the name or picture at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View newView = mInflater.inflate(R.layout.friendlistadapterscreen, null);

		TextView appNameTextView = (TextView) newView
				.findViewById(R.id.appnametextviewid);

		ImageView appImageView = (ImageView) newView
				.findViewById(R.id.applabelList);

		if (albumPicsArray.get(position) == null) {
			appImageView.setBackgroundResource(R.drawable.ic_launcher);
		} else {

			appImageView.setImageBitmap(albumPicsArray.get(position));
		}

		if (albumNamelist.get(position) == null) {
			appNameTextView.setText("OTHERS");
		} else {
			appNameTextView.setText(albumNamelist.get(position));
		}
		return newView;
	}

}
