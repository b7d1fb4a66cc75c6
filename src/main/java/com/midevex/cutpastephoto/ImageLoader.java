package com.midevex.cutpastephoto;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows images by url through the Universal Image Loader that ImageLoader_Object sets up.
 */
public class ImageLoader {
	ImageLoader_Object loaderObject;

	public ImageLoader(Context context) {
		loaderObject = new ImageLoader_Object(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		loaderObject.imageLoader.displayImage(url, imageView);
	}
}
