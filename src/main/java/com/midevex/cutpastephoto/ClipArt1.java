/*
 * Provides an on-screen sticker: a RelativeLayout that inflates its own child views, shows a
 * bitmap decoded from a file, and edits itself by rewriting its own layout params inside a parent
 * RelativeLayout. Dragging the body moves it, the scale handle resizes it symmetrically about its
 * centre, the rotate handle turns it about its centre, and the delete handle removes it from the
 * parent. All three touch handlers share layoutParams and basex/basey, so each gesture's
 * ACTION_DOWN must come before its ACTION_MOVE to seed them. Setting freeze blocks every edit.
 */
package com.midevex.cutpastephoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ClipArt1 extends RelativeLayout {

    RelativeLayout layBg, layGroup;
    RelativeLayout clip;
    RelativeLayout.LayoutParams layoutParams;
    ImageView image;
    ImageButton btndel, btnrot, btnscl;
    ImageView imgring;
    Bitmap originalBitmap, shadowBitmap;
    /**
     * When freeze is true the touch handlers consume events without moving, scaling or rotating,
     * and delete does nothing.
     */
    boolean isShadow, freeze = false;
    float opacity = 1;
    Context cntx;
    /**
     * basex and basey mean different things per gesture: finger offset from the margins when
     * dragging, start point in screen coordinates when scaling, and start vector from the pivot
     * when rotating.
     */
    int basex, basey, pivx, pivy, margl, margt, basew, baseh, pos, imageViewId, imageIdCounter, height;
    float startDegree;
    String imageUri, filename;
    String[] values;
    public LayoutInflater mInflater;

    public ClipArt1(Context context, String filename) {
        super(context);
        // Must be assigned before init(), which decodes this path immediately.
        this.filename = filename;
        this.cntx = context;
        init();
    }

    public ClipArt1(Context context) {
        super(context);
        this.cntx = context;
        init();
    }

    public void disableAll() {
        // Hides the three handles and the ring, leaving only the image; visiball reverses this.
        btndel.setVisibility(View.INVISIBLE);
        btnrot.setVisibility(View.INVISIBLE);
        btnscl.setVisibility(View.INVISIBLE);
        imgring.setVisibility(View.INVISIBLE);
    }

    public ImageView getImageView() {
        return image;
    }

    @SuppressLint("NewApi")
    public float getOpacity() {
        return image.getAlpha();
    }

    public void resetImage() {
        // Clears the stored bitmap reference and fires the long-click listener, the same signal
        // that setColor and the scale handle send after a change.
        originalBitmap = null;
        layGroup.performLongClick();
    }

    public void setColor(int color) {
        image.getDrawable().setColorFilter(null);
        // grayscale the image, then add the chosen color's channels as offsets
        ColorMatrix cm = new ColorMatrix(new float[]
                {
                        0.33f, 0.33f, 0.33f, 0, Color.red(color)
                        , 0.33f, 0.33f, 0.33f, 0, Color.green(color)
                        , 0.33f, 0.33f, 0.33f, 0, Color.blue(color)
                        , 0f, 0f, 0f, 1, 0f
                });
        // Each of R, G and B becomes 0.33 times the pixel's r+g+b plus that channel of the chosen
        // color, clamped to 255; a pixel (90, 120, 150) tinted pure red gives about (255, 119,
        // 119). Alpha is unchanged.
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm); //wrap it in a filter
        image.getDrawable().setColorFilter(f); // then set the drawable's filter to that
        // The tag keeps the applied color; init sets it to 0 for an untinted image.
        image.setTag(color);
        layGroup.performLongClick();

    }

    public void setFreeze(boolean flag) {
        freeze = flag;
    }

    public void setImageId() {
        // Successive calls give the group id, then id + 1, id + 2 and so on.
        image.setId(layGroup.getId() + imageIdCounter);
        imageIdCounter++;
    }

    public void setLocation() {
        layBg = (RelativeLayout) getParent();
        RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
        // Picks a random margin in [0, parent size - 400); a parent 1000 pixels tall gives a top
        // margin from 0 to 599. The parent must already be laid out, since a zero size makes the
        // margin negative.
        par.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
        par.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));
        layGroup.setLayoutParams(par);
    }

    public void visiball() {
        btndel.setVisibility(View.VISIBLE);
        btnrot.setVisibility(View.VISIBLE);
        btnscl.setVisibility(View.VISIBLE);
        imgring.setVisibility(View.VISIBLE);
    }

    private void init() {

        // The alias is what the listeners move, rotate and remove.
        layGroup = this;

        basex = 0;
        basey = 0;

        pivx = 0;
        pivy = 0;

        mInflater = (LayoutInflater) cntx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.clipart, this, true);

        btndel = (ImageButton) findViewById(R.id.del);
        btnrot = (ImageButton) findViewById(R.id.rotate);
        btnscl = (ImageButton) findViewById(R.id.sacle);
        imgring = (ImageView) findViewById(R.id.image);

        // Every clip starts at 250 by 250 pixels; the drag handler keeps writing margins into this
        // same params object.
        layoutParams = new RelativeLayout.LayoutParams(250, 250);
        layGroup.setLayoutParams(layoutParams);

        image = (ImageView) findViewById(R.id.clipart);

        image.setImageBitmap(BitmapFactory.decodeFile(filename));
        image.setTag(0);

        this.setOnTouchListener(new OnTouchListener() {

            final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs before the freeze check, so a frozen clip still shows its handles when
                // touched.
                visiball();
                if (!freeze) {

                    int X;
                    int Y;

                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:

                            layGroup.invalidate();
                            gestureDetector.onTouchEvent(event);

                            layGroup.bringToFront();

                            EditingActivity.disableall();
                            layGroup.performClick();

                            // Stores the finger's offset from the current margins so the grab
                            // point stays under the finger while moving.
                            basex = (int) (event.getRawX() - layoutParams.leftMargin);
                            basey = (int) (event.getRawY() - layoutParams.topMargin);

                            break;
                        case MotionEvent.ACTION_MOVE:

                            X = (int) event.getRawX();
                            Y = (int) event.getRawY();

                            layBg = (RelativeLayout) getParent();

                            // A new left margin is taken only if at least a third of the clip
                            // stays inside the parent; with clip width 300 and parent width 1080
                            // it must lie in (-200, 980). An out-of-range move keeps the previous
                            // value on that axis only.
                            if (((X - basex) > (-layGroup.getWidth() * 2 / 3))
                                    && ((X - basex) < ((layBg.getWidth() - layGroup
                                    .getWidth() / 3)))) {

                                layoutParams.leftMargin = (X - basex);

                            }
                            if (((Y - basey) > (-layGroup.getHeight() * 2 / 3))
                                    && (Y - basey < (layBg.getHeight() - layGroup
                                    .getHeight() / 3))) {

                                layoutParams.topMargin = (Y - basey);

                            }

                            // Large negative right and bottom margins stop RelativeLayout from
                            // shrinking the clip when it reaches past the parent's right or bottom
                            // edge.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            layGroup.setLayoutParams(layoutParams);

                            break;
                    }
                    return true;
                } else {
                    return true;
                }

            }

        });

        btnscl.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!freeze) {

                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    double d = 0.0;

                    layoutParams = (LayoutParams) layGroup.getLayoutParams();

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            layGroup.invalidate();
                            basex = x;
                            basey = y;
                            // Size and margins at touch-down are the base for every move, so each
                            // move derives the size afresh instead of accumulating changes.
                            basew = layGroup.getWidth();
                            baseh = layGroup.getHeight();

                            margl = layoutParams.leftMargin;
                            margt = layoutParams.topMargin;

                            break;
                        case MotionEvent.ACTION_MOVE:

                            // angle of the touch relative to the start point
                            float a = (float) Math.toDegrees(Math.atan2(y
                                    - basey, x - basex));
                            if (a < 0) // to 360 set
                                a += 360;

                            // x,y touch distance
                            int a1 = (x - basex);
                            int b = (y - basey);

                            // remove group rotation from the touch angle
                            double r = (a - layGroup.getRotation());

                            // calculate distance
                            d = Math.sqrt((a1 * a1) + (b * b));
                            // convert circular to normal by adjust
                            double xx = d * Math.cos(Math.toRadians(r));
                            // Projects the finger's travel onto the clip's own unrotated axes:
                            // with no rotation and a move of 50 pixels right, d = 50, r = 0, calX
                            // = 50 and calY = 0.
                            int calX = (int) xx;
                            double xx1 = d * Math.sin(Math.toRadians(r));
                            int calY = (int) xx1;

                            // Doubling the projection while shifting the margin back by calX grows
                            // the clip equally on both sides; in that example a 250-wide clip
                            // becomes 350 wide with its left margin 50 smaller.
                            int calXX = (basew + calX * 2);
                            int calYY = (baseh + calY * 2);

                            // Each axis has a 150-pixel minimum; below it that axis keeps its last
                            // size and margin while the other axis can still change.
                            if ((calXX > 150)) {
                                layoutParams.width = calXX;
                                layoutParams.leftMargin = margl - calX;
                            }
                            if ((calYY > 150)) {
                                layoutParams.height = calYY;
                                layoutParams.topMargin = margt - calY;
                            }

                            layGroup.setLayoutParams(layoutParams);

                            layGroup.performLongClick();
                            break;
                    }

                    return true;
                } else {
                    // Reached only when freeze is true, so the event is consumed.
                    return freeze;
                }
            }

        });

        btnrot.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!freeze) {
                    layoutParams = (LayoutParams) layGroup.getLayoutParams();

                    layBg = (RelativeLayout) getParent();
                    int[] rela = new int[2];
                    layBg.getLocationOnScreen(rela);

                    // Converts to the parent's coordinates so the finger can be compared with the
                    // margin-based pivot.
                    int x = (int) event.getRawX() - rela[0];
                    int y = (int) event.getRawY() - rela[1];

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            layGroup.invalidate();

                            startDegree = layGroup.getRotation();

                            // The pivot is the clip's centre in parent coordinates.
                            pivx = layoutParams.leftMargin + getWidth() / 2;
                            pivy = layoutParams.topMargin + getHeight() / 2;

                            basex = x - pivx;
                            // y is flipped so that angles grow counter-clockwise, as in standard
                            // maths.
                            basey = pivy - y;

                            break;
                        case MotionEvent.ACTION_MOVE:

                            int calX = (x - pivx);
                            int calY = (pivy - y);

                            double a = Math.toDegrees(Math.atan2(basey, basex));
                            double b = Math.toDegrees(Math.atan2(calY, calX));

                            // Start angle minus current angle is positive for clockwise finger
                            // motion, matching setRotation. Starting right of the pivot (a = 0)
                            // and moving directly below it (b = -90) gives c1 = 90, a quarter turn
                            // clockwise from startDegree. Negative differences are lifted into [0,
                            // 360).
                            int c1 = (int) (a - b);
                            c1 = c1 < 0 ? c1 + 360 : c1;

                            layGroup.setRotation((startDegree + c1) % 360);
                            break;
                    }

                    return true;
                } else {
                    return freeze;
                }
            }
        });

        btndel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!freeze) {
                    layBg = (RelativeLayout) getParent();
                    // Clicks the parent before removing this view from it.
                    layBg.performClick();
                    layBg.removeView(layGroup);
                }
            }
        });

    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }

}
