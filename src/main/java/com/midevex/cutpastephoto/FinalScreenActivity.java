/*
 * Decodes the file at Utils.finalimagepath and shows it in the layout's image view, so that path
 * must be set before this screen starts.
 */
package com.midevex.cutpastephoto;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the image EditingActivity has just saved.
 */
public class FinalScreenActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final);
		ImageView finalImage = (ImageView) findViewById(R.id.finalimage);
		finalImage.setImageBitmap(BitmapFactory.decodeFile(Utils.finalimagepath));
	}
}
