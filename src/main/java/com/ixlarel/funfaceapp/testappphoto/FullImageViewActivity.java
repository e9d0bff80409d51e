/*
 * Shows the friend list layout and looks up its ListView; no adapter or listener is attached here.
 */
package com.ixlarel.funfaceapp.testappphoto;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.Calsavex.makemeoldage.R;

public class FullImageViewActivity extends Activity {
	ListView friendListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendlistlayout);
		friendListView = (ListView) findViewById(R.id.friendListview);
	}
}
