/*
 * Configures the shared Universal Image Loader singleton as soon as an instance is constructed, so
 * every display shows a stub drawable for empty, failed or in-progress loads and caches results in
 * memory and on disk.
 */
package com.midevex.cutpastephoto;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader_Object {
	Context context;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public ImageLoader_Object(Context context) {
		this.context = context;
		init();
	}

	public void init()
	{
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_stub)
		.showImageOnFail(R.drawable.ic_stub)
		.showImageOnLoading(R.drawable.ic_stub).cacheInMemory(true)
		.cacheOnDisk(true).build();
		// 50 * 1024 * 1024 = 52,428,800 bytes for each of the two caches; five threads load images
		// in parallel.
		ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(context)
		.defaultDisplayImageOptions(options).memoryCacheSize(50 * 1024 * 1024)
		.diskCacheSize(50 * 1024 * 1024).threadPoolSize(5)
		.writeDebugLogs().build();
		imageLoader.init(config1);
	}

}
