/*
 * Serves as the home screen: it sizes the toolbar, four action icons and a side drawer from the
 * screen's pixel size, then sends the user to take a photo, pick one from the gallery, browse
 * saved files or see more apps. A captured or picked image is decoded into the static bitmap bp,
 * and a non-null bp starts CuttingActivity. When a connection is present at start, two background
 * tasks run remote XML parsers and then merge the static app lists, and a banner ad is added.
 * exit() later reads appsList_Mian to fill its four promoted-app slots, and online back presses go
 * through that dialog.
 */
package com.midevex.cutpastephoto;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.cutpastephoto.navidrawer.Adapter_NavigationDrawerList;
import com.midevex.cutpastephoto.navidrawer.App;
import com.midevex.cutpastephoto.navidrawer.ConnectionDetector;
import com.midevex.cutpastephoto.navidrawer.ItemObject;
import com.midevex.cutpastephoto.navidrawer.Load_apps;
import com.midevex.cutpastephoto.navidrawer.UpdatedApps_Activity;
import com.midevex.cutpastephoto.navidrawer.XmlDataParser1;
import com.midevex.cutpastephoto.navidrawer.XmlDataParser2;
import com.midevex.cutpastephoto.navidrawer.XmlDataParser3;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity{
	ImageView moreappsimage;
	private Dialog customDialog;
	ImageView cameraimage,galleryimage,viewfilesimage,circleview;
	/**
	 * Request codes tell the camera (12) and gallery (35) results apart in onActivityResult; width
	 * and height hold the screen size in pixels that every layout dimension below is derived from.
	 */
	int CAMERA_REQUEST = 12,GALLERY_REQUEST=35,width,height;
	Uri outputFileUri;
	/**
	 * Static so the camera target path survives while the camera app is in front; onActivityResult
	 * reads the photo back from this same file.
	 */
	public static File sdImageMainDirectory;
	TextView appNameNav;
	private int dialogHeight,dialogWidth;
	RelativeLayout my_siderelativelayout,crsl,headerview;
	public static DrawerLayout my_drawerlayout;
	ListView mDrawerList;
	Toolbar toolbar;
	private ActionBarDrawerToggle mDrawerToggle;
	LinearLayout optionslinear;
	ConnectionDetector cd;
	boolean isInternetPresent;		
	/**
	 * Static lists shared with the background tasks: appsList_Mian feeds the exit dialog,
	 * appsList1 is merged into it after loading, and appsList2 may be copied to Utils.lastAppList.
	 */
	public static ArrayList<App> appsList_Mian = new ArrayList<App>();
	public static ArrayList<App> appsList1 = new ArrayList<App>();
	public static ArrayList<App> appsList2= new ArrayList<App>();
	public static Animation animation;
	public static boolean load=false;
	ImageLoader loader;
	Timer timer;
	TimerTask timerTask;
	Context context;
	/**
	 * Static bitmap handed to the next screen; nothing in this class clears it, so it stays set
	 * between picks.
	 */
	static Bitmap bp;
	Intent intent;
	final Handler handler2 = new Handler();
	int count = 0;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initviews();
	}

	private void initviews()
	{
		context =this;
		DisplayMetrics outMetrics = new DisplayMetrics ();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		width = outMetrics.widthPixels;
		height = outMetrics.heightPixels;
		Utils.activityval=1;

		cd=new ConnectionDetector(this);
		// Connectivity is sampled once here; the drawer click refreshes it, but onBackPressed and
		// the options menu use whatever value was last stored.
		isInternetPresent=cd.isConnectingToInternet();
		//////////////////////////////animation code////////////////////////////		
		animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.REVERSE);
		if(isInternetPresent)
		{
			// appsList1 is replaced before the load starts so the merge in LoadExitApps adds only
			// this run's entries; appsList_Mian is static and not cleared, so each start appends
			// to what earlier runs added.
			appsList1 = new ArrayList<App>();
			new LoadExitApps().execute("");
			new UpdatedApps().execute("");
			displayAd();
		}

		final File sdIconStorageDirectory;
		String path = Environment.getExternalStorageDirectory().toString()
				+ File.separator + getString(R.string.app_name);
		File file = new File(path);
		// Creates a folder named after the app at the external storage root when it is not already
		// a directory.
		if (!file.isDirectory()) {
			file.mkdirs(); 
		}
		String externalStorage = Environment.getExternalStorageDirectory()
				+ File.separator + getString(R.string.hello_world) + File.separator;
		sdIconStorageDirectory = new File(externalStorage);
		// The icon folder is created when absent, otherwise deleted and recreated.
		if (!sdIconStorageDirectory.exists()) {
			sdIconStorageDirectory.mkdirs(); 
		} else {
			sdIconStorageDirectory.delete();
			sdIconStorageDirectory.mkdirs();
		}
		// The photo target is named from the current time in milliseconds followed by frame.jpg,
		// so each activity creation gets a fresh file name.
		sdImageMainDirectory= new File(sdIconStorageDirectory, String.valueOf(System.currentTimeMillis()) + "frame.jpg");

		toolbar = (Toolbar) findViewById(R.id.maintoolbar);
		toolbar.setTitle(getResources().getString(R.string.app_name));
		toolbar.setTitleTextColor(Color.WHITE);
		setSupportActionBar(toolbar);
		// Alpha 100 out of 255 leaves the toolbar background about 39% opaque.
		toolbar.getBackground().setAlpha(100);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		optionslinear=(LinearLayout)findViewById(R.id.optionslinear3);
		// Bar and icon sizes scale with the screen: on a 1080×1920 display the options bar is
		// 1920/17 = 112 px tall and each icon 1080/6 = 180 px square.
		optionslinear.getLayoutParams().height=(height/17);	
		cameraimage=(ImageView)findViewById(R.id.cameraimage);
		cameraimage.getLayoutParams().width=width/6;
		cameraimage.getLayoutParams().height=width/6;
		galleryimage=(ImageView)findViewById(R.id.galleryimage);		
		galleryimage.getLayoutParams().width=width/6;
		galleryimage.getLayoutParams().height=width/6;
		viewfilesimage =(ImageView)findViewById(R.id.viewfilesimage);
		viewfilesimage.getLayoutParams().width=width/6;
		viewfilesimage.getLayoutParams().height=width/6;		
		moreappsimage=(ImageView)findViewById(R.id.moreappsimage);
		moreappsimage.getLayoutParams().width=width/6;
		moreappsimage.getLayoutParams().height=width/6;	

		cameraimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				// The camera writes the full photo to this file via EXTRA_OUTPUT; onActivityResult
				// then loads it from the same path rather than from the returned intent.
				outputFileUri = Uri.fromFile(sdImageMainDirectory);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, CAMERA_REQUEST);	

			}
		});
		galleryimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				// Picks from the external image store; the returned content URI is resolved to a
				// file path in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, GALLERY_REQUEST);
			}
		});
		viewfilesimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {								
				startActivity(new Intent(MainActivity.this, ViewFilesActivity.class));

			}
		});
		moreappsimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {			
				startActivity(new Intent(MainActivity.this,UpdatedApps_Activity.class));

			}
		});			
		my_siderelativelayout = (RelativeLayout)findViewById(R.id.sideview);	
		// The drawer panel takes two thirds of the screen width, e.g. 1080 - 360 = 720 px.
		my_siderelativelayout.getLayoutParams().width = width - width / 3;		
		my_drawerlayout = (DrawerLayout)findViewById(R.id.drawerlayout);
		headerview = (RelativeLayout)findViewById(R.id.headerview);
		// The header is a third of the height and the round image a third of the width, e.g. 640
		// px and 360 px on 1080×1920.
		headerview.getLayoutParams().height=(height/3);
		circleview= (ImageView)findViewById(R.id.circleview);
		circleview.getLayoutParams().height=(width/3);
		circleview.getLayoutParams().width=(width/3);
		appNameNav = (TextView)findViewById(R.id.appNameNav);
		appNameNav.setText(getResources().getString(R.string.app_name));
		// Rebuilding the options menu on open and close lets the menu reflect the drawer state.
		mDrawerToggle = new ActionBarDrawerToggle(this, my_drawerlayout,toolbar,R.string.drawer_open, R.string.drawer_close){
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();
			}

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				invalidateOptionsMenu(); 
			}				
		};		
		my_drawerlayout.setDrawerListener(mDrawerToggle);
		mDrawerToggle.setDrawerIndicatorEnabled(true); 
		// syncState aligns the toolbar indicator with the drawer's current open or closed state.
		mDrawerToggle.syncState();	
		mDrawerList = (ListView) findViewById(R.id.left_drawer);	
		// The order of these seven entries defines the positions 0–6 that the click handler tests.
		List<ItemObject> listViewItems = new ArrayList<ItemObject>();
		listViewItems.add(new ItemObject("LiveWallpapers", R.drawable.livewallpaper));
		listViewItems.add(new ItemObject("Tools", R.drawable.tools));
		listViewItems.add(new ItemObject("Suits", R.drawable.suit));
		listViewItems.add(new ItemObject("Frames", R.drawable.frames1));
		listViewItems.add(new ItemObject("Games", R.drawable.games_icon));
		listViewItems.add(new ItemObject("More Apps",  R.drawable.moreapps));
		listViewItems.add(new ItemObject("Rate Us",  R.drawable.rateus));
		Adapter_NavigationDrawerList drawerAdapter = new Adapter_NavigationDrawerList(MainActivity.this,listViewItems,width,height);
		mDrawerList.setAdapter(drawerAdapter);
		mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Rechecks connectivity on each tap and stores it, so later back presses and menu
				// taps see the new value.
				isInternetPresent=cd.isConnectingToInternet();
				my_drawerlayout.closeDrawers();
				if(!isInternetPresent){
					if(position==7){
						finish();
					}else{
						no_Internet_Dialouge();
					}
				}else{
					// Set before startActivity, so the tapped position is already in place when
					// the next screen starts.
					AppUtils.select= position;				
					if(position==6||position==7){	
						if (position==6) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
						}
						else {
							exit();
						}
					}else{					
						// Positions 0–5 all open Load_apps; they differ only by the position
						// stored in AppUtils.select.
						Intent intent = new Intent(MainActivity.this,Load_apps.class);
						startActivity(intent);
					}
				}
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// The camera branch ignores data and reads the file named by sdImageMainDirectory; if
		// loading throws, bp keeps its previous value.
		if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) 
		{
			Uri selectedImageUri = Uri.fromFile(sdImageMainDirectory);
			try {
				bp  = MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImageUri);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}   
		}
		if(requestCode==GALLERY_REQUEST && resultCode==RESULT_OK){
			try {
				// Resolves the picked content URI to a file path through the MediaStore DATA
				// column.
				Uri selectedImage = data.getData();
				String[] filePath = {MediaStore.Images.Media.DATA};
				Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
				String picturePath;
				try {
					// Reads the first row; the finally block closes the cursor even if the column
					// lookup throws.
					c.moveToFirst();
					Log.d("tag", DatabaseUtils.dumpCursorToString(c));
					int columnIndex = c.getColumnIndex(filePath[0]);
					picturePath = c.getString(columnIndex);
				}
				finally {
					c.close();
				}
				BitmapFactory.Options options=new BitmapFactory.Options();
				// A sample size above 1 makes the decoder skip source pixels, keeping the bitmap
				// well below full resolution to save memory.
				options.inSampleSize=3;
				// A null path leaves bp unchanged.
				if(picturePath != null){
					bp = BitmapFactory.decodeFile(picturePath,options); //load
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				Log.e("Image  Error", "****" + e.getMessage());
			}
		}
		// The launch depends only on bp being non-null, not on which request returned or its
		// result code; since bp is static, a bitmap from an earlier pick counts as well.
		if(bp!=null){
			intent = new Intent(MainActivity.this,CuttingActivity.class);
			startActivity(intent);
		}
	}

	public void no_Internet_Dialouge()
	{	      
		AlertDialog.Builder ab = null; 
		// API 21 and later get the Material alert theme; older devices use the default theme.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			ab=new AlertDialog.Builder(MainActivity.this,android.R.style.Theme_Material_Dialog_Alert);
		}else{
			ab=new AlertDialog.Builder(this);
		}
		ab.setMessage("Sorry No Internet Connection please try again later");
		// Both buttons only dismiss the dialog; neither retries the connection.
		ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
		{	   
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();	
			}
		});	   
		ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
		{		      
			@Override
			public void onClick(DialogInterface dialog, int which) {			
				dialog.dismiss();	
			}
		});	   
		ab.create();
		ab.show();
	}

	public void exit()
	{ 		
		customDialog = new Dialog(this);
		customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		 
		customDialog.setContentView(R.layout.newexit);	
		// The dialog's parts are all sized from these two values; on 1080×1920 they are 1080 - 108
		// = 972 and 1920 - 80 = 1840.
		dialogWidth = width - width / 10;
		dialogHeight = height - height / 24;
		loader = new ImageLoader(getApplicationContext());
		LinearLayout linear11 = (LinearLayout) customDialog.findViewById(R.id.exitlinear);
		// 1840 / 1.3 = 1415.38, truncated to 1415 px.
		linear11.getLayoutParams().height = (int) ((dialogHeight)/(1.3));		

		LinearLayout linear44= (LinearLayout) customDialog
				.findViewById(R.id.linear442);
		linear44.getLayoutParams().width = (dialogWidth);
		// Integer division comes first: 1840 / 11 = 167, times 4.5 = 751.5, truncated to 751, plus
		// 1840 / 10 = 184, giving 935 px.
		linear44.getLayoutParams().height = (dialogHeight/10 +(int) ((dialogHeight / (11))*4.5));

		LinearLayout linear22 = (LinearLayout) customDialog.findViewById(R.id.linear22);
		linear22.getLayoutParams().width = dialogWidth;
		// 1840 / 11 * 6 = 167 * 6 = 1002 px, because the division runs before the multiplication
		// and drops the remainder.
		linear22.getLayoutParams().height = dialogHeight / 11 * 6;			

		RelativeLayout real12 = (RelativeLayout) customDialog.findViewById(R.id.real12);
		real12.getLayoutParams().width = dialogWidth;
		// 167 * 1.5 = 250.5, truncated to 250 px; real22 below gets the same height.
		real12.getLayoutParams().height = (int) ((dialogHeight / (11)) * 1.5);

		RelativeLayout real22 = (RelativeLayout) customDialog.findViewById(R.id.real22);
		real22.getLayoutParams().width = dialogWidth;
		real22.getLayoutParams().height = (int) ((dialogHeight / (11)) * 1.5);

		final ImageView exitimage1 = (ImageView)customDialog.findViewById(R.id.firstImage);
		// Each promoted-app icon is a third of the dialog width less 20 px, e.g. 972 / 3 - 20 =
		// 304 px square.
		exitimage1.getLayoutParams().width = (dialogWidth / 3)-20;
		exitimage1.getLayoutParams().height = (dialogWidth / 3)-20;
		final ImageView exitimage2 = (ImageView) customDialog.findViewById(R.id.secondImage);
		exitimage2.getLayoutParams().width = (dialogWidth / 3)-20;
		exitimage2.getLayoutParams().height = (dialogWidth / 3)-20;

		final ImageView exitimage3 = (ImageView)customDialog.findViewById(R.id.thirdImage);
		exitimage3.getLayoutParams().width = (dialogWidth / 3)-20;
		exitimage3.getLayoutParams().height = (dialogWidth / 3)-20;

		final ImageView exitimage4= (ImageView)customDialog.findViewById(R.id.fourthImage);
		exitimage4.getLayoutParams().width = (dialogWidth / 3)-20;
		exitimage4.getLayoutParams().height = (dialogWidth / 3)-20;

		Button exitimage = (Button)customDialog.findViewById(R.id.exitImage);
		// The buttons are 972 / 5 = 194 px wide by 972 / 6 = 162 px tall in the example.
		exitimage.getLayoutParams().width = (dialogWidth / 5);
		exitimage.getLayoutParams().height = (dialogWidth / 6);

		Button cancelimage = (Button)customDialog.findViewById(R.id.cancelImage);
		cancelimage.getLayoutParams().width = (dialogWidth / 5);
		cancelimage.getLayoutParams().height = (dialogWidth / 6);

		// All four icons run the shared static animation.
		exitimage1.startAnimation(animation);
		exitimage2.startAnimation(animation);
		exitimage3.startAnimation(animation);
		exitimage4.startAnimation(animation);

		final TextView name1 = (TextView)customDialog.findViewById(R.id.firstText);
		final TextView name2 = (TextView)customDialog.findViewById(R.id.secondText);
		final TextView name3 = (TextView)customDialog.findViewById(R.id.thirdText);
		final TextView name4 = (TextView)customDialog.findViewById(R.id.fourthText);
		// Names and icons are filled only when at least four apps have loaded; with fewer, the
		// slots keep their layout defaults.
		if(appsList_Mian!=null){
			if(appsList_Mian.size()>=4){
				name1.setText(appsList_Mian.get(0).getAppName());
				name2.setText(appsList_Mian.get(1).getAppName());
				name3.setText(appsList_Mian.get(2).getAppName());
				name4.setText(appsList_Mian.get(3).getAppName());
			}
		}
		if(appsList_Mian != null){
			if(appsList_Mian.size()>=4){
				loader.DisplayImage(appsList_Mian.get(0).getImgUrl().toString(),exitimage1);
				loader.DisplayImage(appsList_Mian.get(1).getImgUrl().toString(),exitimage2);
				loader.DisplayImage(appsList_Mian.get(2).getImgUrl().toString(),exitimage3);
				loader.DisplayImage(appsList_Mian.get(3).getImgUrl().toString(),exitimage4);

				exitimage1.startAnimation(animation);
				exitimage2.startAnimation(animation);
				exitimage3.startAnimation(animation);
				exitimage4.startAnimation(animation);
			}
		}  
		// Click targets are attached only when the stored connectivity flag is true and four apps
		// exist; each listener rechecks the list size at click time before opening that app's URL.
		if(isInternetPresent ){
			if(appsList_Mian != null){
				if(appsList_Mian.size()>=4){
					exitimage1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {				
							if (appsList_Mian != null) {
								if (appsList_Mian.size() >= 1) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList_Mian.get(0).getAppUrl())));
								}
							}
						}
					});	
					exitimage2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {						
							if (appsList_Mian != null) {
								if (appsList_Mian.size() >= 2) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList_Mian.get(1).getAppUrl())));
								}
							}
						}
					});
					exitimage3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {					
							if (appsList_Mian != null) {
								if (appsList_Mian.size() >= 3) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList_Mian.get(2).getAppUrl())));
								}
							}
						}
					});
					exitimage4.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (appsList_Mian != null) {
								if (appsList_Mian.size() >= 4) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList_Mian.get(3).getAppUrl())));
								}
							}
						}
					});
				}
			}
		}

		// Cancel closes only the dialog; Exit closes it and finishes the activity.
		cancelimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();  				
			}
		});
		exitimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{	  
				customDialog.dismiss();				
				finish();
			}
		});	 
		// Not cancelable, so back presses and outside taps don't dismiss it; only the two buttons
		// close it.
		customDialog.setCancelable(false);
		customDialog.show();		     
	}

	public void onBackPressed()
	{		
		// With the last recorded state online, back shows the exit dialog with promoted apps;
		// offline it finishes at once.
		if(isInternetPresent){
			exit();
		}else{
			finish();  
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// More searches the store for the publisher and Like opens this app's page; both fall back
		// to the no-connection dialog when the stored flag is false, and both report the item as
		// handled.
		if (id == R.id.more) {
			if (isInternetPresent) 
			{	   
				Intent Developer= new Intent(Intent.ACTION_VIEW);
				Developer.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
				startActivity(Developer);
			}else 
			{
				no_Internet_Dialouge();
			}
			return true;
		}if (id == R.id.like) {
			if (isInternetPresent) 
			{
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + getPackageName())));
			} else 
			{
				no_Internet_Dialouge();
			}
			return true;		 
		}
		return super.onOptionsItemSelected(item);
	}

	private void displayAd(){
		AdView adView;
		try {
			RelativeLayout container = (RelativeLayout) findViewById(R.id.mainbannerplace);
			// The ad container is set to 5 dp tall before the banner is added; any exception in
			// this block is swallowed, leaving the screen without a banner.
			container.getLayoutParams().height = Utils.dpToPx(5, context);
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.banner_id));
			FrameLayout frame=(FrameLayout)findViewById(R.id.mainbanner);
			frame.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}

	}

	/**
	 * Touches only shared static state. onPostExecute does not use the parse result;
	 * Utils.appsloaded is set only when Utils.updatedAppsList holds at least 8 entries, and it is
	 * never reset here.
	 */
	public static class UpdatedApps extends AsyncTask<String, Void, Boolean> {
		protected Boolean doInBackground(String... urls) {
			try {
				new XmlDataParser3()
				.parseXmlData("http://catalog.example/update.xml");
			} catch (Exception e) {
				return false;
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (Utils.updatedAppsList.size() >= 8) {
				Utils.appsloaded = true;
				Log.e("   Size  ", ""+ Utils.updatedAppsList.size());
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session opened here is closed in onStop, so it spans the activity's
		// visible lifetime.
		FlurryAgent.onStartSession(this, getString(R.string.Flurry_id));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Runs two catalog parsers in order; an exception in the first skips the second and returns
	 * false.
	 */
	public class LoadExitApps extends AsyncTask<String, Void, Boolean> {
		protected Boolean doInBackground(String... urls) {
			try {
				new XmlDataParser1()
				.parseXmlData("http://catalog.example/pf2.xml");
				new XmlDataParser2()
				.parseXmlData("http://catalog.example/newapps.xml");
			} catch (Exception e) {
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Runs on the UI thread whether or not the parse succeeded, appending appsList1 to
			// appsList_Mian, which exit() reads for its four slots.
			super.onPostExecute(result);
			if (appsList1 != null) {
				appsList_Mian.addAll(appsList1);
			}

			if (appsList2 != null) {
				// appsList2 is copied to Utils.lastAppList only when it has at least 8 entries;
				// smaller lists are not copied.
				if (appsList2.size() >= 8) {
					Utils.lastAppList.addAll(appsList2);
				}
			}
		}
	}
}
