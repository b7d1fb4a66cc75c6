/*
 * Lets the user erase or restore pixels of a cut-out bitmap taken from Utils.mCutting_Bitmap, save
 * the result as a PNG and pass its path on to EditingActivity. EraserView keeps a working copy of
 * the bitmap at bitmap resolution and shows it scaled through a view matrix. It maps finger
 * strokes back into bitmap space with the inverse of that matrix. In zoom mode, touches pan,
 * pinch-zoom and rotate the matrix instead. The activity's beans and mStack lists hold the
 * committed and undone strokes, and undo, redo and reset rebuild the working copy from the
 * original by replaying beans. The tool buttons stay inert until onSizeChanged has loaded the
 * bitmap.
 */
package com.midevex.cutpastephoto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.cutpastephoto.navidrawer.ConnectionDetector;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint("NewApi")
public class EarserActivity extends AppCompatActivity {
	/**
	 * The single drawing surface; EraserView's rotation code also reaches it through this field.
	 */
	EraserView view;
	SeekBar seekBar_space, seekBar_size;
	Button repair, earse, undo, redo, zoom;
	TextView edittitle, erasetext, repairtext, undotext, redotext, zoomtext;
	RelativeLayout edittoplayout1, bannerspace, opt_lay;
	static RelativeLayout viewLayout;
	LinearLayout settingslayout, seekbarLayout, undolauout;
	String filepath, original;
	/**
	 * Screen size in pixels, set in onCreate; controls are sized as tenths of it.
	 */
	public static int width;
	public static int height;
	/**
	 * Committed strokes, replayed in order by reErase; the last one is the target of undo.
	 */
	ArrayList<MyBean> beans = new ArrayList<MyBean>();
	/**
	 * Strokes removed by undo, waiting for redo; cleared when a new stroke starts, on reset and
	 * when a bitmap is loaded.
	 */
	ArrayList<MyBean> mStack = new ArrayList<MyBean>();
	Toolbar toolbar;
	ConnectionDetector cd;
	boolean isInternet;
	Context context;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		setContentView(R.layout.eraser1);
		toolbar = (Toolbar) findViewById(R.id.earseToolbar);
		toolbar.setTitle("Erase");
		toolbar.setTitleTextColor(Color.BLACK);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		toolbar.getNavigationIcon().setColorFilter(Color.BLACK, Mode.MULTIPLY);
		cd = new ConnectionDetector(getApplicationContext());
		isInternet = cd.isConnectingToInternet();

		// On a 1080 x 1920 screen the tool buttons become 108 px squares and the seekbar row 192
		// px tall.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		erasetext = (TextView) findViewById(R.id.erasetext);
		repairtext = (TextView) findViewById(R.id.repairtext);
		undotext = (TextView) findViewById(R.id.undotext);
		redotext = (TextView) findViewById(R.id.redotext);
		zoomtext = (TextView) findViewById(R.id.zoomtext);
		seekbarLayout = (LinearLayout) findViewById(R.id.seekbarLayout);
		seekbarLayout.getLayoutParams().height = height / 10;

		undo = (Button) findViewById(R.id.undo);
		undo.getLayoutParams().width = width / 10;
		undo.getLayoutParams().height = width / 10;
		redo = (Button) findViewById(R.id.redo);
		redo.getLayoutParams().width = width / 10;
		redo.getLayoutParams().height = width / 10;
		zoom = (Button) findViewById(R.id.zoom);
		zoom.getLayoutParams().width = width / 10;
		zoom.getLayoutParams().height = width / 10;
		earse = (Button) findViewById(R.id.earse);
		earse.getLayoutParams().width = width / 10;
		earse.getLayoutParams().height = width / 10;
		repair = (Button) findViewById(R.id.settings);
		repair.getLayoutParams().width = width / 10;
		repair.getLayoutParams().height = width / 10;
		zoom.setBackgroundResource(R.drawable.zoom_on);
		zoomtext.setTextColor(Color.parseColor("#000000"));
		opt_lay = (RelativeLayout) findViewById(R.id.opt_lay);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The view is built in code and fills opt_lay; its bitmap is loaded only once
		// onSizeChanged reports a size.
		view = new EraserView(this);
		opt_lay.addView(view, rp);
		seekBar_space = (SeekBar) findViewById(R.id.seekBar_space);
		seekBar_size = (SeekBar) findViewById(R.id.seekBar_size);
		// The listener is attached afterwards, so these initial values fire no callback. The
		// view's defaults already match them: stroke width 20, and an offset of 140, which is 70 *
		// 2.
		seekBar_size.setProgress(10);
		seekBar_space.setProgress(70);
		seekbarState(false);
		seekBar_space.setOnSeekBarChangeListener(mSeekChangeLisenet);
		seekBar_size.setOnSeekBarChangeListener(mSeekChangeLisenet);
	}

	private OnSeekBarChangeListener mSeekChangeLisenet = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			switch (seekBar.getId()) {
			case R.id.seekBar_size:
				// Progress 30 gives a 30 px stroke and a 15 px radius; values of 10 or less are
				// ignored and keep the previous width.
				if (progress > 10) {
					view.paint.setStrokeWidth(progress);
					view.radius = progress * 1f / 2;
				}
				break;
			case R.id.seekBar_space:
				// The offset is doubled: progress 70 places the drawing point 140 px above the
				// finger.
				view.eSpase = progress * 2;
				break;
			}
			// Redraws so the preview circles show the new size and offset at once.
			view.invalidate();
		}
	};

	/**
	 * INVISIBLE keeps the row's space in the layout, so the image area does not resize.
	 */
	public void seekbarState(boolean val) {
		if (val) {
			seekbarLayout.setVisibility(View.VISIBLE);
		} else
			seekbarLayout.setVisibility(View.INVISIBLE);
	}

	public void click(View v) {
		// Before setBitmap has run, originalBitmap is null and every tool button is ignored.
		if (view.originalBitmap != null) {
			// Each case draws its own icon and label in black (#000000), greys the others
			// (#666972) and then switches the view's mode; erase and repair also show the
			// seekbars.
			switch (v.getId()) {

			case R.id.earserlinear:
				seekbarState(true);
				earse.setBackgroundResource(R.drawable.erase_on);
				erasetext.setTextColor(Color.parseColor("#000000"));
				repairtext.setTextColor(Color.parseColor("#666972"));
				undotext.setTextColor(Color.parseColor("#666972"));
				redotext.setTextColor(Color.parseColor("#666972"));
				zoomtext.setTextColor(Color.parseColor("#666972"));
				redo.setBackgroundResource(R.drawable.redo_off);
				repair.setBackgroundResource(R.drawable.repair_off);
				undo.setBackgroundResource(R.drawable.undo_off);
				zoom.setBackgroundResource(R.drawable.zoom_off);
				view.eraser();
				break;

			case R.id.repairlinear:
				seekbarState(true);
				earse.setBackgroundResource(R.drawable.erase_off);
				erasetext.setTextColor(Color.parseColor("#666972"));
				repairtext.setTextColor(Color.parseColor("#000000"));
				undotext.setTextColor(Color.parseColor("#666972"));
				redotext.setTextColor(Color.parseColor("#666972"));
				zoomtext.setTextColor(Color.parseColor("#666972"));
				redo.setBackgroundResource(R.drawable.redo_off);
				repair.setBackgroundResource(R.drawable.repair_on);
				undo.setBackgroundResource(R.drawable.undo_off);
				zoom.setBackgroundResource(R.drawable.zoom_off);
				view.repair();
				break;

			case R.id.undolinear:
				seekbarState(false);
				earse.setBackgroundResource(R.drawable.erase_off);
				erasetext.setTextColor(Color.parseColor("#666972"));
				repairtext.setTextColor(Color.parseColor("#666972"));
				undotext.setTextColor(Color.parseColor("#000000"));
				redotext.setTextColor(Color.parseColor("#666972"));
				zoomtext.setTextColor(Color.parseColor("#666972"));
				redo.setBackgroundResource(R.drawable.redo_off);
				repair.setBackgroundResource(R.drawable.repair_off);
				undo.setBackgroundResource(R.drawable.undo_on);
				zoom.setBackgroundResource(R.drawable.zoom_off);
				view.undo();

				break;
			case R.id.redolinear:
				seekbarState(false);
				earse.setBackgroundResource(R.drawable.erase_off);
				erasetext.setTextColor(Color.parseColor("#666972"));
				repairtext.setTextColor(Color.parseColor("#666972"));
				undotext.setTextColor(Color.parseColor("#666972"));
				redotext.setTextColor(Color.parseColor("#000000"));
				zoomtext.setTextColor(Color.parseColor("#666972"));
				redo.setBackgroundResource(R.drawable.redo_on);
				repair.setBackgroundResource(R.drawable.repair_off);
				undo.setBackgroundResource(R.drawable.undo_off);
				zoom.setBackgroundResource(R.drawable.zoom_off);
				view.redo();
				break;

			case R.id.zoomlinear:
				seekbarState(false);
				earse.setBackgroundResource(R.drawable.erase_off);
				erasetext.setTextColor(Color.parseColor("#666972"));
				repairtext.setTextColor(Color.parseColor("#666972"));
				undotext.setTextColor(Color.parseColor("#666972"));
				redotext.setTextColor(Color.parseColor("#666972"));
				zoomtext.setTextColor(Color.parseColor("#000000"));

				redo.setBackgroundResource(R.drawable.redo_off);
				repair.setBackgroundResource(R.drawable.repair_off);
				undo.setBackgroundResource(R.drawable.undo_off);
				zoom.setBackgroundResource(R.drawable.zoom_on);
				view.zoom();

				break;
			default:
				break;
			}
		}
		// After a tap, while the view is in drawing mode, the inverse is recomputed from the
		// current matrix. Strokes recorded in view coordinates then land on the right bitmap
		// pixels after a pan, zoom or rotation made in zoom mode.
		if (view.isToggle() && view.mBitmap != null) {
			view.matrix.invert(view.inverse);
		}
	}

	/**
	 * Converts using the horizontal dpi over 160: at an xdpi of 320, 10 dp gives 20 px.
	 */
	public int dpToPx(int dp) {
		float dpx = (getResources().getDisplayMetrics().xdpi / 160f);
		int px = Math.round(dp * dpx);
		return px;
	}

	/**
	 * Adds a banner AdView to eraserbanner and loads it; bannerspace's height is set to 5 dp.
	 */
	private void displayAd() {
		try {
			RelativeLayout bannerspace = (RelativeLayout) findViewById(R.id.bannerspace);
			ViewGroup.LayoutParams prms;
			prms = bannerspace.getLayoutParams();
			prms.height = Utils.dpToPx(5, context);
			adView = new AdView(this);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(getResources().getString(R.string.banner_id));
			FrameLayout layout = (FrameLayout) findViewById(R.id.eraserbanner);
			layout.addView(adView);
			AdRequest.Builder builder = new AdRequest.Builder();
			AdRequest request = builder.build();
			adView.loadAd(request);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Connectivity is checked only once in onCreate. The banner is added on the first resume.
		if (isInternet && adView == null) {
			displayAd();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the banner before the activity goes away.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.savebutton:
			// Saves the edited working copy, not the original.
			Bitmap bmp = view.mBitmap;
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/.cutpastecutimages");
			myDir.mkdirs();

			// The name uses a number from 0 to 9999, for example Cut-4821.png; an existing file
			// with the same name is deleted, so the new image replaces it.
			Random generator = new Random();
			int n = generator.nextInt(10000);
			String fname = "Cut-" + n + ".png";
			File file = new File(myDir, fname);
			Log.i("saveimage", "" + fname);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);

				// PNG keeps the transparency of erased pixels; as a lossless format it ignores the
				// quality value.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				filepath = file.getAbsolutePath();
				out.flush();
				out.close();
				Log.e("saved", "" + filepath);
				// Only after a successful write is the file path handed on under the "crop" extra
				// and this screen closed.
				Intent i = new Intent(EarserActivity.this, EditingActivity.class);
				i.putExtra("crop", filepath);

				startActivity(i);
				finish();

			} catch (Exception e) {
				Log.e("not saved", "" + filepath);
				e.printStackTrace();
			} finally {
				try {
					if (out != null)
						out.close();
				} catch (Exception e) {
				}
			}

			break;

		case android.R.id.home:
			finish();

			break;
		case R.id.reset1:
			view.reset();
			break;
		}
		// Every item, handled or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.earser_menu, menu);
		return true;
	}

	/**
	 * Shows the working bitmap and switches between drawing mode (toggle true: erase, repair or
	 * effect strokes) and zoom mode (toggle false: pan, pinch and rotate).
	 */
	public class EraserView extends View {

		/**
		 * Working copy, the same size as originalBitmap; strokes are drawn into it through
		 * mCanvas.
		 */
		Bitmap mBitmap;
		private Bitmap originalBitmap;
		private Shader mShader;
		private int viewWidth;
		private int viewhHeight;
		boolean toggle = false;
		/**
		 * matrix maps bitmap pixels to the view, inverse maps view touches back, and savedMatrix
		 * is the snapshot a drag or pinch starts from.
		 */
		public Matrix matrix = new Matrix();
		public Matrix savedMatrix = new Matrix();
		Matrix inverse;
		static final int NONE = 0;
		static final int DRAG = 1;
		static final int ZOOM = 2;
		int mode = NONE;
		PointF start = new PointF();
		PointF mid = new PointF();
		float oldDist = 1f;
		/**
		 * Non-null while a second finger is down in zoom mode; it serves as the signal to apply
		 * rotation.
		 */
		float[] lastEvent = null;
		float d = 0f;
		float newRot = 0f;
		Canvas mCanvas;
		Paint paint, paint2;
		Path path;
		/**
		 * eSpase is how many pixels the drawing point sits above the finger; radius is half the
		 * brush width.
		 */
		int eSpase = 140;
		float radius = 10;
		float escale = 0;
		float ex, ey;
		/**
		 * Last touch position; these starting values place the first preview before any touch.
		 */
		float tx = 50;
		float ty = 100;
		private Matrix ematrix;
		private Bitmap ebitmap;
		private static final float TOUCH_TOLERANCE = 4;
		private float mX, mY;
		Random random;

		public EraserView(Context context) {
			super(context);

			// The brush starts as an eraser: the CLEAR mode makes stroked pixels transparent, with
			// round joins and a width of 2 * radius = 20.
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.TRANSPARENT);
			paint.setDither(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(2 * radius);
			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));

			// Red fill used for the two preview circles.
			paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint2.setStyle(Paint.Style.FILL);
			paint2.setColor(Color.RED);
			paint2.setStrokeWidth(5);

			path = new Path();
			// Brush icon, scaled in onDraw to the brush diameter.
			ebitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.erase);
			ematrix = new Matrix();
		}

		public boolean isToggle() {
			return toggle;
		}

		/**
		 * Zoom mode: touches move the matrix and the brush preview is hidden.
		 */
		public void zoom() {
			setToggle(false);
		}

		/**
		 * Like repair, but paints from a randomly tinted copy of the original.
		 */
		public void effect() {
			setToggle(true);
			Bitmap bt = getEffectedBitmap(originalBitmap);
			mShader = new BitmapShader(bt, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			mShader.setLocalMatrix(new Matrix(matrix));
			paint.setColor(Color.WHITE);
			paint.setDither(true);
			paint.setShader(mShader);
			paint.setXfermode(null);
			Toast.makeText(getApplicationContext(),
					"ok effect" + mShader.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		/**
		 * Draws the original into a new ARGB_8888 bitmap of the same size through a
		 * LightingColorFilter. The filter multiplies each channel by the chosen color and adds 0,
		 * so Color.BLUE keeps only the blue channel.
		 */
		private Bitmap getEffectedBitmap(Bitmap origbt) {
			if (random == null) {
				random = new Random();

			}
			Log.e(origbt.toString(), "effect");
			Bitmap bt = Bitmap.createBitmap(origbt.getWidth(),
					origbt.getHeight(), Config.ARGB_8888);
			Canvas c = new Canvas(bt);
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			// nextInt(9) returns a value from 0 to 8.
			int maskImage = random.nextInt(9);
			switch (maskImage) {
			case 0:
				p.setColorFilter(new LightingColorFilter(Color
						.rgb(100, 100, 50), 0));
				break;
			case 1:
				p.setColorFilter(new LightingColorFilter(Color.YELLOW, 0));
				break;
			case 2:
				p.setColorFilter(new LightingColorFilter(Color.BLUE, 0));
				break;
			case 3:
				p.setColorFilter(new LightingColorFilter(Color.GREEN, 0));
				break;
			case 4:
				p.setColorFilter(new LightingColorFilter(Color.CYAN, 0));
				break;
			case 5:
				p.setColorFilter(new LightingColorFilter(Color.GRAY, 0));
				break;
			case 6:
				p.setColorFilter(new LightingColorFilter(Color.LTGRAY, 0));
				break;
			case 7:
				p.setColorFilter(new LightingColorFilter(Color.MAGENTA, 0));
				break;

			case 8:
				p.setColorFilter(new LightingColorFilter(Color.rgb(127, 0, 255),
						0));
				break;

			case 9:
				p.setColorFilter(new LightingColorFilter(Color.RED, 0));
				break;
			}
			c.drawBitmap(origbt, 0, 0, p);
			return bt;
		}

		/**
		 * The brush paints the original back through a shader whose local matrix is the current
		 * matrix. mCanvas draws strokes through inverse, so the two cancel out and each stroked
		 * pixel takes its value from the same pixel of the original.
		 */
		public void repair() {
			setToggle(true);
			mShader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			mShader.setLocalMatrix(new Matrix(matrix));
			paint.setShader(mShader);
			paint.setColor(Color.WHITE);
			paint.setXfermode(null);
		}

		/**
		 * Moves the newest stroke onto mStack and rebuilds the working copy without it.
		 */
		public void undo() {

			if (!beans.isEmpty()) {
				int i = beans.size() - 1;
				mStack.add(beans.remove(i));
				reErase();
				invalidate();
			} else {
				Toast.makeText(getApplicationContext(), "U can not undo",
						Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Moves the most recently undone stroke back into beans and rebuilds.
		 */
		public void redo() {

			if (!mStack.isEmpty()) {
				int i = mStack.size() - 1;
				beans.add(mStack.remove(i));
				reErase();
				invalidate();
			} else {
				Toast.makeText(getApplicationContext(), "U can not redo",
						Toast.LENGTH_SHORT).show();
			}
		}

		public void setToggle(boolean toggle) {
			this.toggle = toggle;
			invalidate();
		}

		/**
		 * Drops any shader and returns to the CLEAR brush, so strokes make pixels transparent.
		 */
		public void eraser() {
			setToggle(true);
			paint.setColor(Color.TRANSPARENT);
			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			paint.setShader(null);
		}

		public void reset() {
			createDialog();
		}

		@SuppressLint("NewApi")
		private void createDialog() {
			AlertDialog.Builder dlgAlert;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				dlgAlert = new AlertDialog.Builder(EarserActivity.this,
						android.R.style.Theme_Material_Dialog_Alert);
			} else {
				dlgAlert = new AlertDialog.Builder(EarserActivity.this);
			}
			dlgAlert.setTitle("Reset");
			dlgAlert.setMessage("Do you want to Reset?");

			dlgAlert.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// With both histories empty, the rebuild shows the original bitmap
							// untouched.
							mStack.clear();
							beans.clear();
							reErase();
							invalidate();
							dialog.dismiss();

						}
					});

			dlgAlert.setNegativeButton("No",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

			dlgAlert.create().show();

		}

		/**
		 * The identity matrix comes first so the original is copied pixel for pixel; each stroke
		 * is then drawn with the matrix and paint stored with it.
		 */
		public void reErase() {
			Matrix m = new Matrix();
			mCanvas.setMatrix(m);
			mCanvas.drawColor(Color.TRANSPARENT, Mode.CLEAR);
			mCanvas.drawBitmap(originalBitmap, 0, 0, null);

			for (MyBean bean : beans) {
				mCanvas.setMatrix(bean.getMatrix());
				mCanvas.drawPath(bean.getPath(), bean.getPaint());
			}
		}

		/**
		 * Runs whenever the view's size changes and reloads the bitmap each time, which also
		 * clears the stroke history.
		 */
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);

			viewWidth = w;
			viewhHeight = h;
			setBitmap(Utils.mCutting_Bitmap);

		}

		private void setBitmap(Bitmap orig) {

			originalBitmap = orig;

			mBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
					originalBitmap.getHeight(), Config.ARGB_8888);

			// For a 1080 x 1500 view and a 540 x 1000 bitmap, the factors are 2.0 and 1.5. The
			// larger one, 2.0, is used for both axes, so the image covers the view and can run
			// past one edge.
			float scale_x = viewWidth * 1.0f / (originalBitmap.getWidth() * 1.0f);
			float scale_y = viewhHeight * 1.0f / (originalBitmap.getHeight() * 1.0f);

			if (!(scale_x > scale_y)) {
				scale_x = scale_y;
			}

			matrix.setScale(scale_x, scale_x);

			mCanvas = new Canvas(mBitmap);

			// Built here so that a valid inverse exists before the first stroke.
			inverse = new Matrix();
			matrix.invert(inverse);

			mCanvas.drawBitmap(originalBitmap, 0, 0, null);
			mShader = new BitmapShader(originalBitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			mShader.setLocalMatrix(new Matrix(matrix));
			// Old strokes belong to the previous bitmap, so both histories are emptied.
			beans.clear();
			mStack.clear();
			invalidate();

		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (mBitmap != null) {
				canvas.drawBitmap(mBitmap, matrix, null);
				if (toggle) {

					// The brush preview sits eSpase above the finger: a touch at (500, 900) with
					// eSpase 140 gives (500, 760). With radius 15 and a 60 px-wide icon, escale is
					// 0.5, so the icon spans the 30 px diameter and its corner is at (ex - radius,
					// ey - radius).
					ex = tx;
					ey = (ty - eSpase);
					escale = radius * 2 / (ebitmap.getWidth() * 1.0f);
					ematrix.setScale(escale, escale);
					ematrix.postTranslate(ex - radius, ey - radius);
					canvas.drawCircle(ex, ey, radius, paint2);
					canvas.drawBitmap(ebitmap, ematrix, null);
					// Marks the finger itself; its radius is viewWidth / 40 in integer division,
					// so 27 px for a 1080 px view.
					canvas.drawCircle(tx, ty, viewWidth / 40, paint2);

					// The stroke in progress, kept in view coordinates, is drawn into the working
					// copy through inverse on every frame, so erasing shows live before the stroke
					// is stored.
					mCanvas.setMatrix(inverse);
					mCanvas.drawPath(path, paint);

				}
			} else {

				paint.setTextSize(50f);
				canvas.drawText("No image", viewWidth / 4, viewhHeight / 2,
						paint);
			}

		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {

			// Strokes use the offset point (cx, cy), which keeps the finger from covering the spot
			// being edited.
			tx = event.getX();
			ty = event.getY();
			float cx = tx;
			float cy = (ty - eSpase);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				if (toggle) {
					// Starting a new stroke discards the redo history.
					if (!mStack.isEmpty()) {
						mStack.clear();
					}
					touch_start(cx, cy);
				} else {
					// A drag starts from a snapshot of the matrix and the first finger's position.
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
				}

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (!toggle) {
					// Zoom is entered only if the fingers are more than 10 px apart; the starting
					// angle d and lastEvent are recorded either way.
					oldDist = spacing(event);
					if (oldDist > 10f) {
						savedMatrix.set(matrix);
						midPoint(mid, event);
						mode = ZOOM;

					}
					lastEvent = new float[4];
					lastEvent[0] = event.getX(0);
					lastEvent[1] = event.getX(1);
					lastEvent[2] = event.getY(0);
					lastEvent[3] = event.getY(1);
					d = rotation(event);
				}
				break;
			// The stroke is committed, then control falls through to the next case, which does
			// nothing in drawing mode.
			case MotionEvent.ACTION_UP:
				if (toggle) {
					touch_up();

				}
			case MotionEvent.ACTION_POINTER_UP:
				if (!toggle) {
					lastEvent = null;
					mode = NONE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (toggle) {
					touch_move(cx, cy);
				} else {
					// Each move rebuilds the matrix from the snapshot with the total finger
					// offset, so small steps never add up.
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						matrix.postTranslate(event.getX() - start.x,
								event.getY() - start.y);
					} else if (mode == ZOOM) {

						float newDist = spacing(event);

						if (newDist > 10f) {
							matrix.set(savedMatrix);
							// The fingers going from 200 px to 300 px apart gives a scale of 1.5
							// about their starting midpoint.
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
						if (lastEvent != null) {

							// Rotates by the angle change since the second finger went down,
							// around the view's centre, after the scale.
							newRot = rotation(event);
							float r = newRot - d;
							matrix.postRotate(r,
									view.getMeasuredWidth() / 2,
									view.getMeasuredHeight() / 2);
						}
					}
				}

				break;
			}

			invalidate();
			return true;
		}

		/**
		 * Begins a new stroke at the offset touch point, dropping any earlier path.
		 */
		private void touch_start(float x, float y) {
			path.reset();

			path.moveTo(x, y);
			mX = x;
			mY = y;
		}

		private void touch_move(float x, float y) {
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);
			if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
				// The last point is the control point and the midpoint is the end, which smooths
				// the curve. Moves under 4 px on both axes are skipped and do not update the last
				// point.
				path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
				mX = x;
				mY = y;

			}
		}

		private void touch_up() {
			// Finishes the stroke at the last point and stores the path, the inverse matrix and
			// the brush together for replay, then clears the path for the next stroke.
			path.lineTo(mX, mY);

			beans.add(new MyBean(path, inverse, paint));

			path.reset();
		}

		/** Detect Rotation by two fingers. */
		private float rotation(MotionEvent event) {
			// The angle of the vector from pointer 1 to pointer 0, from -180 to 180 degrees.
			double delta_x = (event.getX(0) - event.getX(1));
			double delta_y = (event.getY(0) - event.getY(1));

			double radians = Math.atan2(delta_y, delta_x);
			return (float) Math.toDegrees(radians);
		}

		/** Determine the space between the first two fingers */
		@SuppressLint("FloatMath")
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			// Euclidean distance between pointers 0 and 1.
			return (float) Math.sqrt(x * x + y * y);
		}

		/** Calculate the mid point of the first two fingers */
		private void midPoint(PointF point, MotionEvent event) {
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}

		/**
		 * Returns the signed shortest turn from a1 to a0: 350 and 10 give 340, which becomes -20.
		 */
		float FindAngleDelta(float a0, float a1) {
			// Clip into the 0-360 range first
			a0 = ClipAngleTo0_360(a0);
			a1 = ClipAngleTo0_360(a1);

			// Figure out the delta
			float fReturn = (a0 - a1);

			// Clip it so that it is the shortest of the possible delta's
			if (fReturn < -180.0f)
				fReturn += 360.0f;
			else if (fReturn > 180.0f)
				fReturn -= 360.0f;

			// Return our delta rotation
			return fReturn;
		}

		/**
		 * Wraps an angle into [0, 360): -30 becomes 330 and 725 becomes 5.
		 */
		float ClipAngleTo0_360(float a) {
			while (a < 0.0)
				a += 360.0;
			while (a >= 360.0)
				a -= 360.0;
			return a;
		}
	}

}
