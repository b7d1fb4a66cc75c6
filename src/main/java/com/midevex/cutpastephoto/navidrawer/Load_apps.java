/*
 * Shows one category of promoted apps, picked by AppUtils.select, in two grids: a top grid and a
 * bottom grid. onCreate clears the shared static lists MainActivity.appsList1 and appsList2, which
 * both adapters read on every call. It then refills them from the category's cached lists in
 * AppUtils. If that cache is empty and the device was online, it starts LoadApps to parse the
 * category feeds in the background instead. LoadApps.onPostExecute copies whatever the shared
 * lists hold into the cache, then attaches the adapters and stretches each grid with
 * getListViewSize. Tapping a cell opens its app URL, and onResume adds a banner ad once when
 * online.
 */
package com.midevex.cutpastephoto.navidrawer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.cutpastephoto.AppUtils;
import com.midevex.cutpastephoto.ImageLoader;
import com.midevex.cutpastephoto.MainActivity;
import com.midevex.cutpastephoto.R;
import com.midevex.cutpastephoto.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class Load_apps extends AppCompatActivity  {

Toolbar toolbar;
	GridView gridTop,gridBottom;
	SecondAdapter secondAdapter;
	FirstAdapter firstAdapter;
	TextView categiryName;
	ImageLoader loader;
	/**
	 * Built in onCreate and used only once there, to set isinternet.
	 */
	ConnectionDetector cd;
	private Context context;
	/**
	 * Read once in onCreate and never refreshed; it decides both whether feeds are fetched and
	 * whether onResume adds the ad.
	 */
	boolean isinternet;

	/**
	 * Set by onCreate before LoadApps starts and read by doInBackground; selectUri2 is left unset
	 * for category 5, which fetches a single feed.
	 */
	String selectUri1, selectUri2;
	/**
	 * The one feed for category 5; its items are split so the first four go to the top grid and
	 * the rest to the bottom grid.
	 */
	String moreapps = "http://apps.example/apps.xml";

	String lwp1 = "http://apps.example/lwp1.xml";
	String lwp2 = "http://apps.example/lwp2.xml";

	String tools1 = "http://apps.example/tools2.xml";
	String tools2 = "http://apps.example/tools1.xml";

	String pf1 = "http://apps.example/pf1.xml";
	String pf2 = "http://apps.example/pf2.xml";

	String ps1 = "http://apps.example/ps2.xml";
	String ps2 = "http://apps.example/ps1.xml";

	String game1 = "http://apps.example/gms1.xml";
	String game2 = "http://apps.example/gms2.xml";

	String newapps = "http://apps.example/newapps.xml";

	AdView adView;
	ImageView scrollImage;
	LinearLayout scrollRelativ;
	/**
	 * Screen size in pixels from onCreate; the header, the overlap margin and the cell icons are
	 * all sized from these values.
	 */
	int width;
	int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context =this;

		setContentView(R.layout.activity_load_apps);

		toolbar = (Toolbar)findViewById(R.id.loadToolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The navigation icon exists because home-as-up was enabled just above, so this tint must
		// stay after that call.
		toolbar.getNavigationIcon().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		loader = new ImageLoader(Load_apps.this);

		cd = new ConnectionDetector(Load_apps.this);
		// Connectivity is sampled only here; going online later does not trigger a fetch until the
		// activity is created again.
		isinternet = cd.isConnectingToInternet();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;

		scrollImage = (ImageView) findViewById(R.id.title_image);
		scrollRelativ = (LinearLayout) findViewById(R.id.scrollLinear);
		gridBottom = (GridView) findViewById(R.id.gridView2);
		gridTop = (GridView) findViewById(R.id.gridview1);


		// Header image is full screen width and height/2.2 tall; on a 1920 px screen that is
		// (int)872.7 = 872 px.
		ViewGroup.LayoutParams params = scrollImage.getLayoutParams();
		params.width = width;
		params.height = (int) (height / 2.2);

		// The cast requires scrollLinear's parent in the layout to be a RelativeLayout.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) scrollRelativ.getLayoutParams();

		// The top margin makes the content start height/9 above the header's bottom edge, so the
		// two overlap. For 1920 px: 872.73 - 213 = 659.73, truncated to 659.
		params1.setMargins(0, (int) (height / 2.2 - (height / 9)), 0, 0);

		scrollRelativ.setLayoutParams(params1);

		gridTop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * A callback method to be invoked when an item in this AdapterView
			 * has been clicked.
			 * <p/>
			 * Implementers can call getItemAtPosition(position) if they need to
			 * access the data associated with the selected item.
			 *
			 * @param parent   The AdapterView where the click happened.
			 * @param view     The view within the AdapterView that was clicked (this
			 *                 will be a view provided by the adapter)
			 * @param position The position of the view in the adapter.
			 * @param id       The row id of the item that was clicked.
			 */
			public void onItemClick(AdapterView<?> parent, View view,
			                        final int position, long id) {

				// Only the first four cells react to taps, matching the four-item top slice used
				// for category 5. A larger top list would leave its extra cells inert.
				if (position <= 3) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(MainActivity.appsList1.get(position)
									.getAppUrl())));
				}

			}
		});

		gridBottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * A callback method to be invoked when an item in this AdapterView
			 * has been clicked.
			 * <p/>
			 * Implementers can call getItemAtPosition(position) if they need to
			 * access the data associated with the selected item.
			 *
			 * @param parent   The AdapterView where the click happened.
			 * @param view     The view within the AdapterView that was clicked (this
			 *                 will be a view provided by the adapter)
			 * @param position The position of the view in the adapter.
			 * @param id       The row id of the item that was clicked.
			 */
			public void onItemClick(AdapterView<?> parent, View view,
			                        final int position, long id) {

				// Bounds check against the shared list, so a tap never indexes past its end.
				if (position < MainActivity.appsList2.size()) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(MainActivity.appsList2.get(position)
									.getAppUrl())));
				}

			}
		});


		categiryName = (TextView) findViewById(R.id.categiryName);

		firstAdapter = new FirstAdapter();
		secondAdapter = new SecondAdapter();
		// Both adapters read these static lists directly, so they are emptied first to keep a
		// previous category's apps out of this screen.
		MainActivity.appsList1.clear();
		MainActivity.appsList2.clear();


		// Each case either copies its cached pair into the shared lists and shows the grids at
		// once, or schedules LoadApps. When offline with an empty cache, no adapter is set and
		// only the title and header image appear.
		switch (AppUtils.select)
		{

			// The cache counts as empty only when both halves are empty; then both feed URLs are
			// chosen for LoadApps.
			case 0: if(AppUtils.lwpArrayList1.size()==0 && AppUtils.lwpArrayList2.size()==0)
			{
				selectUri1 = lwp1;
				selectUri2 = lwp2;

				if (isinternet)
					new LoadApps().execute("");
			}
			else
			{
				MainActivity.appsList1.addAll(AppUtils.lwpArrayList1);
				MainActivity.appsList2.addAll(AppUtils.lwpArrayList2);
				gridTop.setAdapter(firstAdapter);
				gridBottom.setAdapter(secondAdapter);
				getListViewSize(gridTop);
				getListViewSize(gridBottom);
			}

				categiryName.setText("Live Wallpapers");
				scrollImage.setImageResource(R.drawable.applivewallpaper);
				break;

			case 1: if(AppUtils.toolsList1.size()==0 && AppUtils.toolsList2.size()==0)
			{
				selectUri1 = tools1;
				selectUri2 = tools2;


				if (isinternet)
					new LoadApps().execute("");
			}
			else
			{
				MainActivity.appsList1.addAll(AppUtils.toolsList1);
				MainActivity.appsList2.addAll(AppUtils.toolsList2);
				gridTop.setAdapter(firstAdapter);
				gridBottom.setAdapter(secondAdapter);
				getListViewSize(gridTop);
				getListViewSize(gridBottom);
			}

				categiryName.setText("Tools");
				scrollImage.setImageResource(R.drawable.apptools);
				break;

			case 2: if(AppUtils.psList1.size()==0 && AppUtils.psList2.size()==0)
			{
				selectUri1 = ps1;
				selectUri2 = ps2;

				if (isinternet)
					new LoadApps().execute("");
			}
			else
			{
				MainActivity.appsList1.addAll(AppUtils.psList1);
				MainActivity.appsList2.addAll(AppUtils.psList2);
				gridTop.setAdapter(firstAdapter);
				gridBottom.setAdapter(secondAdapter);
				getListViewSize(gridTop);
				getListViewSize(gridBottom);
			}

				categiryName.setText("Photo Suits");
				scrollImage.setImageResource(R.drawable.appsuits);
				break;

			case 3: if(AppUtils.pfList1.size()==0 && AppUtils.pfList2.size()==0)
			{
				selectUri1 = pf1;
				selectUri2 = pf2;


				if (isinternet)
					new LoadApps().execute("");
			}
			else
			{
				MainActivity.appsList1.addAll(AppUtils.pfList1);
				MainActivity.appsList2.addAll(AppUtils.pfList2);
				gridTop.setAdapter(firstAdapter);
				gridBottom.setAdapter(secondAdapter);
				getListViewSize(gridTop);
				getListViewSize(gridBottom);
			}

				categiryName.setText("Photo Frames");
				scrollImage.setImageResource(R.drawable.appphotoframes);

				break;

			case 4: if(AppUtils.gamesList1.size()==0 && AppUtils.gamesList2.size()==0)
			{
				selectUri1 = game1;
				selectUri2 = game2;


				if (isinternet)
					new LoadApps().execute("");
			}
			else
			{
				MainActivity.appsList1.addAll(AppUtils.gamesList1);
				MainActivity.appsList2.addAll(AppUtils.gamesList2);
				gridTop.setAdapter(firstAdapter);
				gridBottom.setAdapter(secondAdapter);
				getListViewSize(gridTop);
				getListViewSize(gridBottom);
			}

				categiryName.setText("Games");
				scrollImage.setImageResource(R.drawable.appgames);
				break;

			case 5: if(AppUtils.moreList.size()==0)
			{
				selectUri1 = moreapps;


				if (isinternet)
					new LoadApps().execute("");
			}
			else
			{
				// Splits the cached single list by index: 0 to 3 go to the top grid and the rest
				// to the bottom. For 10 items, that is 4 on top and 6 below.
				for (int i = 0; i < AppUtils.moreList.size(); i++) {
					if (i < 4) {
						MainActivity.appsList1.add(AppUtils.moreList.get(i));
					} else {
						MainActivity.appsList2.add(AppUtils.moreList.get(i));
					}

				}

				gridTop.setAdapter(firstAdapter);
				gridBottom.setAdapter(secondAdapter);
				getListViewSize(gridTop);
				getListViewSize(gridBottom);
			}

				categiryName.setText("More Apps");
				scrollImage.setImageResource(R.drawable.appmoreapps_select);
				break;

		}





	}



	/**
	 * Sets a grid's height so all its rows fit without inner scrolling. It measures every cell
	 * unconstrained and sums the heights of even-indexed cells only, treating each row as two
	 * columns. Example: 5 cells of 200 px gives rows at indices 0, 2 and 4, so 600 + (5-1)/2 =
	 * 602. It does nothing while the grid has no adapter.
	 */
	public static void getListViewSize(GridView myListView) {
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter == null) {
			return;
		}
		//set listAdapter in loop for getting final size
		int totalHeight = 0;
		for (int size = 0; size < myListAdapter.getCount(); size++) {
			// Passing null forces a fresh cell to be inflated for measuring, not taken from the
			// grid's own recycled views.
			View listItem = myListAdapter.getView(size, null, myListView);
			listItem.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			listItem.layout(0, 0, listItem.getMeasuredWidth(), listItem.getMeasuredHeight());
			listItem.measure(0, 0);
			// two columns, so each row is as high as the item that starts it
			if (size % 2 == 0)
				totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = myListView.getLayoutParams();
		// The final height adds the row sum and (count-1)/2; with one item that addition is 0.
		params.height = totalHeight + (myListAdapter.getCount() - 1) / 2;

		myListView.setLayoutParams(params);
		// print height of adapter on log
		Log.i("height of listItem:", String.valueOf(totalHeight));
	}



	/**
	 * Feeds the bottom grid straight from MainActivity.appsList2, so its count and content follow
	 * that list whenever the grid redraws.
	 */
	private class SecondAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return MainActivity.appsList2.size();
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
		public View getView(int position, View mView, ViewGroup parent) {
			ViewHolderItem viewHolder;

			if (mView == null) {
				mView = getLayoutInflater().inflate(R.layout.appincardview, parent, false);
				viewHolder = new ViewHolderItem();
				viewHolder.img_item = (ImageView) mView.findViewById(R.id.appimage);

				ViewGroup.LayoutParams params = viewHolder.img_item.getLayoutParams();
				// Icons are square at a third of the screen width; 1080 px wide gives 360 x 360.
				params.width = width / 3;
				params.height = width / 3;

				viewHolder.tv_name = (TextView) mView.findViewById(R.id.appname);
				mView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderItem) mView.getTag();
			}

			// Skips binding when the shared list has become shorter than the grid's position,
			// leaving the recycled cell's old content.
			if (MainActivity.appsList2 != null && MainActivity.appsList2.size() > position) {
				// The image URL and the target view go to the ImageLoader made in onCreate.
				loader.DisplayImage(
						MainActivity.appsList2.get(position).getImgUrl()
								.toString(), viewHolder.img_item);
				viewHolder.tv_name.setText(MainActivity.appsList2.get(position).getAppName());
			}

			return mView;
		}

		class ViewHolderItem {
			ImageView img_item;
			TextView tv_name;
		}
	}



	/**
	 * Same cell layout and sizing as SecondAdapter, but backed by MainActivity.appsList1 for the
	 * top grid.
	 */
	private class FirstAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return MainActivity.appsList1.size();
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
		public View getView(final int position, View mView, ViewGroup parent) {
			ViewHolderItem viewHolder;
			if (mView == null) {
				mView = getLayoutInflater().inflate(R.layout.appincardview, parent, false);
				viewHolder = new ViewHolderItem();
				viewHolder.img_item = (ImageView) mView.findViewById(R.id.appimage);

				ViewGroup.LayoutParams params = viewHolder.img_item.getLayoutParams();
				params.width = width / 3;
				params.height = width / 3;

				viewHolder.tv_name = (TextView) mView.findViewById(R.id.appname);
				mView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderItem) mView.getTag();
			}


			if (MainActivity.appsList1 != null && MainActivity.appsList1.size() > position) {
				loader.DisplayImage(
						MainActivity.appsList1.get(position).getImgUrl()
								.toString(), viewHolder.img_item);
				viewHolder.tv_name.setText(MainActivity.appsList1.get(position).getAppName());
			}

			return mView;
		}

		class ViewHolderItem {
			ImageView img_item;
			TextView tv_name;
		}
	}



	/**
	 * Runs the feed parsing off the UI thread behind a non-cancelable progress dialog. It then
	 * caches and shows the results on the UI thread.
	 */
	public class LoadApps extends AsyncTask<String, Void, Boolean> {

		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Load_apps.this);
			dialog.setTitle("Loading..!");
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * Override this method to perform a computation on a background thread. The
		 * specified parameters are the parameters passed to {@link #execute}
		 * by the caller of this task.
		 * <p>
		 * This method can call {@link #publishProgress} to publish updates
		 * on the UI thread.
		 *
		 * @param params The parameters of the task.
		 * @return A result, defined by the subclass of this task.
		 * @see #onPreExecute()
		 * @see #onPostExecute
		 * @see #publishProgress
		 */
		@Override
		protected Boolean doInBackground(String... arg0) {

			try {
				// Parses selectUri1; for every category, the second feed is parsed only after this
				// returns without throwing.
				XmlDataParser1 parser = new XmlDataParser1();
				parser.parseXmlData(selectUri1);

				// "More Apps" has a single feed
				if(AppUtils.select!=5)
				{
					XmlDataParser2 parser1 = new XmlDataParser2();
					parser1.parseXmlData(selectUri2);
				}

			} catch (Exception e) {
				// Any parse failure returns false, but onPostExecute does not read the result. It
				// still caches and shows whatever the shared lists hold.
				return false;
			}

			return true;
		}


		/**
		 * <p>Runs on the UI thread after {@link #doInBackground}. The
		 * specified result is the value returned by {@link #doInBackground}.
		 * <p>
		 * <p>This method won't be invoked if the task was cancelled.</p>
		 *
		 * @param result The result of the operation computed by {@link #doInBackground}.
		 * @see #onPreExecute
		 * @see #doInBackground
		 * @see #onCancelled(Object)
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Copies the shared lists into the cache for the current category. If parsing produced
			// nothing, the cache stays empty and the next visit fetches again.
			switch (AppUtils.select){
				case 0:
					AppUtils.lwpArrayList1.addAll(MainActivity.appsList1);
					AppUtils.lwpArrayList2.addAll(MainActivity.appsList2);
				break;
				case 1:
					AppUtils.toolsList1.addAll(MainActivity.appsList1);
					AppUtils.toolsList2.addAll(MainActivity.appsList2);
					break;
				case 2:
					AppUtils.psList1.addAll(MainActivity.appsList1);
					AppUtils.psList2.addAll(MainActivity.appsList2);
					break;
				case 3:
					AppUtils.pfList1.addAll(MainActivity.appsList1);
					AppUtils.pfList2.addAll(MainActivity.appsList2);
					break;
				case 4:
					AppUtils.gamesList1.addAll(MainActivity.appsList1);
					AppUtils.gamesList2.addAll(MainActivity.appsList2);
					break;
				// The whole feed sits in appsList1, so it is cached as moreList. Items from index
				// 4 on are moved to appsList2, and appsList1 is rebuilt with the first four. With
				// 10 parsed items, moreList holds 10, appsList2 gets 6 and appsList1 keeps 4, the
				// same split onCreate makes from the cache.
				case 5:
					AppUtils.moreList.addAll(MainActivity.appsList1);
					for (int i = 4; i < MainActivity.appsList1.size(); i++) {
						MainActivity.appsList2.add(MainActivity.appsList1.get(i));
					}
					MainActivity.appsList1.clear();
					for (int i = 0; i < 4 && i < AppUtils.moreList.size(); i++) {
						MainActivity.appsList1.add(AppUtils.moreList.get(i));
					}
					break;
			}

			// The dialog is closed before the adapters are attached and the grids are measured.
			dialog.dismiss();
			gridTop.setAdapter(firstAdapter);
			gridBottom.setAdapter(secondAdapter);
			getListViewSize(gridTop);
			getListViewSize(gridBottom);

		}
	}

	/**
	 * Shrinks the banner space container to 5 dp and creates a standard banner AdView with the
	 * unit id from resources. It then adds the view to the banner frame and requests an ad.
	 */
	private void displayAd()
	{
		try
		{
			RelativeLayout relativeLayout=((RelativeLayout)findViewById(R.id.loadbannerspace));
			ViewGroup.LayoutParams myLayout=relativeLayout.getLayoutParams();
			myLayout.height= Utils.dpToPx(5,context);
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getString(R.string.banner_id));
			FrameLayout adViewLayout = (FrameLayout) findViewById(R.id.loadbanner);
			adViewLayout.addView(adView);
			final AdRequest request = new AdRequest.Builder().build();
			adView.loadAd(request);
		}
		catch (Exception e)
		{
		}
	}



	@Override
	protected void onResume()
	{
		super.onResume();
		// The null check keeps later resumes from adding a second banner once one exists.
		if(isinternet && adView == null)
		{
			displayAd();
		}
	}

	@Override
	protected void onDestroy()
	{
		// The ad view is released before the activity's own teardown runs.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// The toolbar's up arrow closes this screen instead of navigating elsewhere.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
