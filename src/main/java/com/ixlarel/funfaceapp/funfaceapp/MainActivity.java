/*
 * Gives the photo to age. A photo sent as PNG bytes in the "image" extra (from
 * FriendAlbumPhotosActivity) is used at once; otherwise the screen offers the gallery, through the
 * system picker, or Facebook albums through StartingPlace. The photo becomes SharingFinal_Image's
 * original bitmap and FaceswapActivity opens.
 */
package com.ixlarel.funfaceapp.funfaceapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;

import com.Calsavex.makemeoldage.R;
import com.ixlarel.funfaceapp.testappphoto.StartingPlace;

import java.io.FileNotFoundException;

public class MainActivity extends Activity {

	/**
	 * Request code for the gallery picker; onActivityResult matches on it.
	 */
	private static final int SELECT_PICTURE = 1;
	ImageButton galleryButton;
	ImageButton facebookButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_screen);

		galleryButton = (ImageButton) findViewById(R.id.gallery_btn_id);
		facebookButton = (ImageButton) findViewById(R.id.facebook_btn_id);

		galleryButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PICTURE);
			}
		});

		facebookButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, StartingPlace.class));
			}
		});

		byte[] byteArray = getIntent().getByteArrayExtra("image");
		if (byteArray != null) {
			SharingFinal_Image.setOriginalBitmap(BitmapFactory.decodeByteArray(byteArray, 0,
					byteArray.length));
			startActivity(new Intent(this, FaceswapActivity.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
			try {
				SharingFinal_Image.setOriginalBitmap(BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData())));
				startActivity(new Intent(this, FaceswapActivity.class));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
