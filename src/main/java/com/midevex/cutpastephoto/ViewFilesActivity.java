/*
 * Collects the absolute path of every entry in the external-storage folder named after the app and
 * shows them two to a row. Albums_Adapter receives the screen size and its own image loader.
 */
package com.midevex.cutpastephoto;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.ArrayList;

/**
 * The images EditingActivity has saved in the app's folder on external storage, as a grid.
 */
public class ViewFilesActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_files);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ArrayList<String> filePaths = new ArrayList<String>();
		File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
		// listFiles returns null when the folder is missing or cannot be read, and the grid then
		// starts empty.
		if (files != null) {
			for (File file : files) {
				filePaths.add(file.getAbsolutePath());
			}
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.files_recycler_view);
		recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
		// Screen height and width are passed in that order, matching the adapter's parameters.
		recyclerView.setAdapter(new Albums_Adapter(this, filePaths, dm.heightPixels, dm.widthPixels,
				new ImageLoader_Object(this).imageLoader));
	}
}
