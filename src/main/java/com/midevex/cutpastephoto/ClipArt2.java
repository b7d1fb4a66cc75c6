/*
 * Shows a bitmap as an overlay that the user can drag, resize, rotate and delete, built from the
 * clipart layout with delete, rotate and scale handle buttons and a ring image. Touching the body
 * shows the handles, hides the editing activity's option panel, raises the view above its siblings
 * and drags it by changing its left and top margins. The scale and rotate handles change the same
 * shared layout params and view rotation, both measured around the view's centre. The delete
 * handle removes the view from its parent. While freeze is set, all of these gestures are ignored.
 */
package com.midevex.cutpastephoto;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ClipArt2 extends RelativeLayout
{
    Context cntx;
    Bitmap originalBitmap;
    Bitmap shadowBitmap;
    public LayoutInflater mInflater;
    RelativeLayout.LayoutParams layoutParams;
    float startDegree;
    int pivx, pivy;
    ImageView imgring;
    int emojiposition;
    RelativeLayout layGroup;
    ImageButton btndel;
    ImageButton btnrot;
    ImageButton btnscl;
    ImageView image;
    RelativeLayout layBg;
    /**
     * Meaning depends on the gesture. A body drag stores the finger's offset from the margins, a
     * scale drag stores the touch start point, and a rotate drag stores the start vector from the
     * pivot.
     */
    int basex = 0, basey = 0;
    /**
     * Size and margins captured when a scale drag starts, so each move is computed from the
     * starting frame instead of adding up changes from earlier moves.
     */
    int basew, baseh;
    /**
     * When true, the drag, scale, rotate and delete handlers return at once, though touching the
     * body still shows the handles.
     */
    boolean freeze = false;
    int margl, margt;
    /**
     * Counter added to the group id by setImageId, so repeated calls give the image different ids.
     */
    int i;

    float opacity = 1f;

    String imageUri;
    String[] v;
    int iv;
    int pos;
    boolean isShadow;
    int h;

    RelativeLayout clip;

    public interface DoubleTapListener {
        public void onDoubleTap();
    }

    public ClipArt2(Context context, Bitmap bm) {
        super(context);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cntx = context;
        layGroup = this;
        mInflater.inflate(R.layout.clipart, this, true);
        btndel = (ImageButton) findViewById(R.id.del);
        btnrot = (ImageButton) findViewById(R.id.rotate);
        btnscl = (ImageButton) findViewById(R.id.sacle);
        imgring = (ImageView) findViewById(R.id.image);
        // Starting size comes from the activity's width field; for 1080 that is 720 by 432 pixels.
        layoutParams = new RelativeLayout.LayoutParams((int) (EditingActivity.width / 1.5), (int) (EditingActivity.width / 2.5));
        layGroup.setLayoutParams(layoutParams);

        image = (ImageView) findViewById(R.id.clipart);

        image.setImageBitmap(bm);

        ViewGroup.LayoutParams bar = btndel.getLayoutParams();
        bar.width = EditingActivity.width / 2;
        bar.height = EditingActivity.width / 5;
        bar = btndel.getLayoutParams();
        // Each handle is a square one twelfth of that width, for example 90 pixels for 1080.
        bar.width = EditingActivity.width / 12;
        bar.height = EditingActivity.width / 12;

        bar = btnrot.getLayoutParams();
        bar.width = EditingActivity.width / 12;
        bar.height = EditingActivity.width / 12;

        bar = btnscl.getLayoutParams();
        bar.width = EditingActivity.width / 12;
        bar.height = EditingActivity.width / 12;


        // Tag 0 stands for no tint; setColor replaces it with the chosen colour.
        image.setTag(0);

        setOnTouchListener(new View.OnTouchListener() {

            final GestureDetector gestureDetector = new GestureDetector(cntx, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs before the freeze check, so the handles and the hidden option panel change
                // even on a frozen clip.
                visiball();

                EditingActivity.optionlayout.setVisibility(View.INVISIBLE);

                if (freeze)
                    return true;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layGroup.invalidate();
                        gestureDetector.onTouchEvent(event);
                        EditingActivity.disableall();
                        // Raising the view keeps the clip being touched drawn above the other
                        // clips in the same parent.
                        layGroup.bringToFront();

                        layGroup.performClick();

                        // Stores the finger's offset from the current margins so the later move
                        // keeps the same grab point. Touching at raw 500 with leftMargin 300 gives
                        // basex 200, and moving to 560 sets the margin to 360.
                        basex = (int) (event.getRawX() - layoutParams.leftMargin);
                        basey = (int) (event.getRawY() - layoutParams.topMargin);

                        break;

                    case MotionEvent.ACTION_MOVE:
                        int x_cord = (int) event.getRawX();
                        int y_cord = (int) event.getRawY();

                        layBg = (RelativeLayout) getParent();

                        // Allows up to two thirds of the view off the left edge and keeps a third
                        // inside on the right. For width 300 in a 1080 parent, leftMargin must lie
                        // strictly between -200 and 980, and a step outside that range is ignored.
                        if (x_cord - basex > -(layGroup.getWidth() * 2 / 3) && x_cord - basex < layBg.getWidth() - layGroup.getWidth() / 3)
                            layoutParams.leftMargin = x_cord - basex;

                        if (y_cord - basey > -(layGroup.getHeight() * 2 / 3) && y_cord - basey < layBg.getHeight() - layGroup.getHeight() / 3)
                            layoutParams.topMargin = y_cord - basey;

                        // Large negative right and bottom margins keep RelativeLayout from
                        // squeezing the view when it moves near the parent's right or bottom edge.
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;

                        layGroup.setLayoutParams(layoutParams);

                        break;
                }
                return true;
            }
        });


        // scale (resize) image
        btnscl.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                if (freeze)
                    return freeze;

                int X = (int) event.getRawX();
                int Y = (int) event.getRawY();

                // Re-read on each event because the other handlers also write to this shared
                // params object.
                layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layGroup.invalidate();

                        basex = X;
                        basey = Y;

                        basew = layGroup.getWidth();
                        baseh = layGroup.getHeight();

                        margl = layoutParams.leftMargin;
                        margt = layoutParams.topMargin;

                        break;
                    case MotionEvent.ACTION_UP:
                        disableAll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int pivx = basex;
                        int pivy = basey;

                        // Finds the drag vector's direction in screen space and then subtracts the
                        // view's rotation, so the distance is split along the clip's own axes. At
                        // rotation 0, a drag of 50 pixels right gives x2 50 and y2 0; at rotation
                        // 90, the same drag gives x2 0 and y2 -50.
                        float angle = (float) Math.toDegrees(Math.atan2(Y - pivy, X - pivx));

                        if (angle < 0) {
                            angle += 360;
                        }

                        int a = X - pivx;
                        int b = Y - pivy;

                        int x2 = (int) (Math.sqrt(a * a + b * b) * Math.cos(Math.toRadians(angle - layGroup.getRotation())));
                        int y2 = (int) (Math.sqrt(a * a + b * b) * Math.sin(Math.toRadians(angle - layGroup.getRotation())));

                        // Growth is doubled and the margins move back by the same amount, so the
                        // clip grows equally on both sides around its centre. With basew 300 and
                        // x2 50, the width becomes 400 and leftMargin drops by 50.
                        int newWidth = x2 * 2 + basew;
                        int newHeight = y2 * 2 + baseh;

                        // An axis stops changing once its size would reach 150 pixels or less,
                        // which keeps the clip from collapsing.
                        if (newWidth > 150) {
                            layoutParams.width = (newWidth);
                            layoutParams.leftMargin = margl - x2;
                        }

                        if (newHeight > 150) {
                            layoutParams.height = (newHeight);
                            layoutParams.topMargin = margt - y2;
                        }

                        layGroup.setLayoutParams(layoutParams);
                        // Triggers any long-click listener on the group, so listeners hear about
                        // the size change.
                        layGroup.performLongClick();
                        break;
                }
                return true;
            }
        });


        // rotate image
        btnrot.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                if (freeze)
                    return freeze;

                layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();
                layBg = (RelativeLayout) getParent();

                int[] pos = new int[2];
                layBg.getLocationOnScreen(pos);

                int x = (int) event.getRawX() - pos[0];
                int y = (int) event.getRawY() - pos[1];

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layGroup.invalidate();

                        startDegree = layGroup.getRotation();

                        // Pivot is the view's centre in parent coordinates, which match x and y
                        // because both are measured from the parent's screen position.
                        pivx = layoutParams.leftMargin + getWidth() / 2;
                        pivy = layoutParams.topMargin + getHeight() / 2;

                        basex = x - pivx;
                        // Y is flipped so atan2 gives math angles, counter-clockwise positive.
                        basey = pivy - y;

                        break;
                    case MotionEvent.ACTION_UP:
                        disableAll();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Start angle minus current angle gives clockwise degrees, which is the
                        // direction View rotation uses. Starting to the right of the pivot (0°)
                        // and moving straight below it (-90°) gives 90, so the clip turns 90°
                        // clockwise. The int cast drops fractions of a degree.
                        int adegree = (int) (Math.toDegrees(Math.atan2(basey, basex)) - Math.toDegrees(Math.atan2(pivy - y, x - pivx)));
                        if (adegree < 0)
                            adegree += 360;

                        // The turn is added to the rotation held at touch-down, so the clip keeps
                        // its earlier rotation, and the result is wrapped to stay below 360.
                        layGroup.setRotation((adegree + startDegree) % 360);

                        break;
                }
                return true;

            }
        });


        // delete image
        btndel.setOnClickListener(new ImageButton.OnClickListener() {
            public void onClick(View v) {
                if (freeze)
                    return;

                // Clicks the parent before detaching, so the parent's click listener runs while
                // this view is still attached.
                layBg = (RelativeLayout) getParent();
                layBg.performClick();
                layBg.removeView(layGroup);
            }
        });
    }

    /**
     * Hides the three handles and the ring. The scale and rotate handlers call it when the finger
     * lifts, and visiball shows them again.
     */
    public void disableAll() {
        btndel.setVisibility(View.INVISIBLE);
        btnrot.setVisibility(View.INVISIBLE);
        btnscl.setVisibility(View.INVISIBLE);
        imgring.setVisibility(View.INVISIBLE);
    }



    public ImageView getImageView() {
        return image;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public float getOpacity() {
        return image.getAlpha();
    }


    /**
     * Drops only the stored bitmap reference; the ImageView keeps showing its current image.
     */
    public void resetImage() {
        originalBitmap = null;
        layGroup.performLongClick();
    }

    public void setColor(int color) {
        image.getDrawable().setColorFilter(null);
        // Every output channel takes the mean of the source RGB (weights .33) plus the chosen
        // colour's component as an offset, so the image turns gray and then shifts toward that
        // colour. Alpha passes through unchanged.
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new float[]{
                .33F, .33F, .33F, 0, Color.red(color),
                .33F, .33F, .33F, 0, Color.green(color),
                .33F, .33F, .33F, 0, Color.blue(color),
                0, 0, 0, 1, 0
        });
        image.getDrawable().setColorFilter(colorFilter);

        // The tag keeps the last tint colour so it can be read back from the image view.
        image.setTag(color);
        layGroup.performLongClick();
    }

    public void setFreeze(boolean freeze) {
        this.freeze = freeze;
    }

    public void setImageId() {
        // Gives the image the group's id plus the counter, then increments the counter for the
        // next call.
        image.setId(layGroup.getId() + i);
        i++;
    }

    public void setLocation() {
        layBg = (RelativeLayout) getParent();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layGroup.getLayoutParams();

        // Random position with margins from 0 up to the parent's size minus 400. This needs the
        // view attached to a RelativeLayout that has already been laid out.
        layoutParams.topMargin = (int) (Math.random() * (layBg.getHeight() - 400));
        layoutParams.leftMargin = (int) (Math.random() * (layBg.getWidth() - 400));

        layGroup.setLayoutParams(layoutParams);
    }

    public void visiball()
    {
        btndel.setVisibility(View.VISIBLE);
        btnrot.setVisibility(View.VISIBLE);
        btnscl.setVisibility(View.VISIBLE);
        imgring.setVisibility(View.VISIBLE);
    }


}
