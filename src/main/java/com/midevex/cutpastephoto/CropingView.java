/*
 * Shows a bitmap at the view's origin and lets the user trace a dashed freehand outline over it.
 * While the finger is on the bitmap, a circular 2x magnifier appears in the screen area opposite
 * the finger. cropBitmap closes the outline and getclip cuts the bitmap along it, optionally with
 * a blurred edge. The result is trimmed to the outline's bounds, saved as a PNG in a hidden
 * external-storage folder, and its path is stored in url. setBitmap must be called before the view
 * is touched, because touch handling reads the bitmap's size.
 */
package com.midevex.cutpastephoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CropingView extends View {
	Bitmap bitmap;
	Path p;
	Paint paint, cirPaint;
	float tx, ty;
	int w, h;
	private Matrix matrix;
	private PointF zoomPos;
	private Paint zoompaint;
	private boolean zooming = false;
	private int width, height;
	private Shader mShader;
	float density;
	String url;
	/**
	 * When set, getclip blurs the mask edge and widens the crop to fit the soft fringe.
	 */
	boolean feater=false;

	
	Context context;
	public CropingView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public boolean isFeater() {
		return feater;
	}

	public void setFeater(boolean feater) {
		this.feater = feater;
	}

	public CropingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public String getUrl() {
		return url;
	}
	
	

	public Path getP() {
		return p;
	}

	public void setP(Path p) {
		this.p = p;
	}

	private void init() {
		p = new Path();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setPathEffect(new DashPathEffect(new float[] { 10, 10, 10, 10 }, 0));
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		cirPaint=new Paint();
		cirPaint.setAntiAlias(true);
		cirPaint.setColor(Color.WHITE);
		cirPaint.setStyle(Paint.Style.STROKE);
		cirPaint.setStrokeWidth(2);

		matrix = new Matrix();
		zoomPos = new PointF();
		zoompaint = new Paint();
		zoompaint.setAntiAlias(true);
		zoompaint.setStyle(Paint.Style.FILL);
		// Screen size, not view size; it places and sizes the magnifier.
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
		density = getResources().getDisplayMetrics().density;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// CLAMP repeats edge pixels, so the magnifier shows edge colour instead of tiling when it
		// nears the bitmap border.
		mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			// Drawing at 0,0 makes touch coordinates equal to bitmap pixel coordinates, which the
			// outline and the crop rely on.
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawPath(p, paint);
			if (zooming) {
				matrix.reset();
				// Doubles the image around the touch point and then moves that point onto the lens
				// centre. A pixel 10 pixels right of the finger appears 20 pixels right of
				// zoomPos.
				matrix.postScale(2, 2, tx, ty);
				matrix.postTranslate(zoomPos.x - tx, zoomPos.y - ty);
				zoompaint.setShader(mShader);
				zoompaint.getShader().setLocalMatrix(matrix);
				// Lens radius is a fifth of the screen width; the small circle marks the traced
				// point.
				canvas.drawCircle(zoomPos.x, zoomPos.y, width / 5, cirPaint);
				canvas.drawCircle(zoomPos.x, zoomPos.y, width / 5, zoompaint);
				canvas.drawCircle(zoomPos.x, zoomPos.y, width / 80, cirPaint);
			}

		}
		

		
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		tx = event.getX();
		ty = event.getY();

		// Puts the lens in the half away from the finger. On a 1080 by 1920 screen, a touch at x
		// 300 puts the lens at x 756, and a touch at y 400 (the threshold is 576) puts it at y
		// 792. The integer divisions round down.
		if (event.getX() <= width / 2) {
			zoomPos.x = width / 2 + width / 5;
		} else if (event.getX() > width / 2) {
			zoomPos.x = width / 5;
		}

		if (event.getY() <= height * 3 / 5 / 2) {
			zoomPos.y = height * 3 / 5 / 2 + width / 5;
		} else if (event.getY() > height * 3 / 5 / 2) {
			zoomPos.y = width / 5;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only points strictly inside the bitmap are added. Later touch-downs use lineTo, so
			// separate strokes join into one continuous outline.
			if (tx < bitmap.getWidth() && ty < bitmap.getHeight() && tx > 0 && ty > 0) {
				zooming = true;
				if (p.isEmpty()) {
					p.moveTo(tx, ty);
				} else {
					p.lineTo(tx, ty);
				}	
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// When the finger leaves the bitmap, no point is added and the lens is hidden until it
			// comes back inside.
			if (tx < bitmap.getWidth() && ty < bitmap.getHeight() && tx > 0 && ty > 0) {
				zooming = true;
				if (p.isEmpty()) {
					p.moveTo(tx, ty);
				} 
				p.lineTo(tx, ty);
			} else {
				zooming = false;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			zooming = false;
			invalidate();
			break;
		}
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public Bitmap cropBitmap()
	{
		// Closing joins the last traced point back to the first, so the region to keep is fully
		// enclosed.
		p.close();
		return getclip(bitmap);
	}
	
	public void resetBitmap()
	{
		// Clears only the outline; the bitmap stays in place for a new trace.
		p.reset();
		invalidate();
	}
	
	public Bitmap getclip(Bitmap bitmap) {
		int f=0;
		// The output is 60 pixels larger in each dimension than the source, so a blurred mask edge
		// is not cut off at the right and bottom.
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth() + 60,bitmap.getHeight() + 60, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap2);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(0xff424242);
	
		Path p2 = new Path();
		
		if(isFeater()){
			paint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));
			f=30;
		}
		
	
		p2.addPath(p);
		
		RectF bounds = new RectF();
		
		p2.close();
		p2.computeBounds(bounds, true);
		
		// Fills the outline with an opaque colour, then SRC_IN draws the source only where that
		// fill has alpha. Pixels inside the outline keep the image, and pixels outside stay
		// transparent.
		canvas.drawPath(p2, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		
		int width=(int) Math.abs(bounds.left-bounds.right);
		int height=(int) Math.abs(bounds.top-bounds.bottom);
		
		// Trims to the outline's bounds, plus 30 pixels when feathered. Degenerate outlines with
		// zero width or height up to 5 return the whole padded bitmap.
		if(width>0 && height>5)
			bitmap2=Bitmap.createBitmap(bitmap2, (int)bounds.left,(int)bounds.top , width+f, height+f);
		
		ok(bitmap2);

		return bitmap2;
		}
	@SuppressLint("SimpleDateFormat")
	public void ok(Bitmap img) {

		String s = Environment.getExternalStorageDirectory().toString();
		File f = new File(s + "/.cutpastecutimages");
		f.mkdirs();
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String format = df.format(c.getTime());
		// The file name is a timestamp to the second; an existing file with the same name is
		// deleted first.
		String filename = "Cut-" + format + ".png";
		File dest = new File(f, filename);
		if (dest.exists()) {
			dest.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			img.compress(Bitmap.CompressFormat.PNG, 100, out);
			// Set only after compress returns without throwing.
			url = dest.getAbsolutePath();
			out.flush();

		} catch (Exception e) {
			// Nothing was written, so no path is given out.
			url = null;
			e.printStackTrace();

		} finally {
			try {
				if (out != null)
					out.close();
			} catch (Exception e) {
				// A failed close also clears the path, since the file may be incomplete.
				url = null;
			}
		}
	}

}
