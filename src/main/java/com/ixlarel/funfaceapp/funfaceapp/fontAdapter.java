/*
 * Lists font asset paths as rows, each showing the fixed text "Love Frames" drawn in that row's
 * typeface. The row count is the array length, and getView builds each row from
 * typeFaces[position].
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Calsavex.makemeoldage.R;

public class fontAdapter extends BaseAdapter {

  private Typeface      tf;
private Context context;
private LayoutInflater mInflater;
String[] typeFaces;
    public fontAdapter(Context c, String[] typeface){
    	context=c;
    	mInflater=LayoutInflater.from(context);
		typeFaces=typeface;
   }

	@Override
	public int getCount() {
		return typeFaces.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row instead of reusing convertView, then loads the typeface
		// from the assets at the path stored for this position.
		convertView = mInflater.inflate(R.layout.fontadapter_screen, null);
		TextView tv=(TextView)convertView.findViewById(R.id.font_id);

		tv.setText("Love Frames");
		tf = Typeface.createFromAsset(context.getAssets(),
                    typeFaces[position]);
		tv.setTypeface(tf);

		return convertView;
	}
	}
