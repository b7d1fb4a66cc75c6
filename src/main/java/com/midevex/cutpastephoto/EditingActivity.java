/*
 * Builds a photo-composition screen. A full-screen background image sits inside bglayout, and
 * cut-out images and rendered text are stacked over it as child views. A bottom bar of four
 * buttons (backgrounds, paste, text, save) toggles option panels that share optionlayout. Each
 * toggle first calls disableall, so every ClipArt1 and ClipArt2 child gets disableAll before a
 * panel opens. Pasted images come from a hidden external-storage folder read once by
 * getFromSdcard, and text is drawn to a bitmap by textAsBitmap. save snapshots bglayout to a PNG,
 * registers it with the media store, then opens FinalScreenActivity, possibly after an
 * interstitial ad or a rate dialog.
 */
package com.midevex.cutpastephoto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.cutpastephoto.colorpicker.ColorPickerDialog;
import com.midevex.cutpastephoto.colorpicker.Colors_Adapter;
import com.midevex.cutpastephoto.navidrawer.ConnectionDetector;
import com.midevex.cutpastephoto.recyclerview.CardAdapter;
import com.midevex.cutpastephoto.recyclerview.RecyclerTouchListener;
import com.google.android.gms.ads.AdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class EditingActivity extends AppCompatActivity {

    public static Typeface App_Typeface;
    Toolbar edittoolbar;
    TextView bgtext, pastetext,texttext,savetext;
    ImageView bgimageview, bgimage, pasteimage, textimage,saveimage;
    RecyclerView backgroundsrecycler, colorrecyclerview,pasterecycler;
    RecyclerView.Adapter mAdapter,mAdapter2;
    RelativeLayout SpinnerLayout1,SpinnerLayout2;
    /**
     * Next view id for cut-outs added to bglayout. It starts at 1000 and each ClipArt1 takes the
     * current value and increments it, so successive cut-outs get 1000, 1001, and so on.
     */
    private int count=1000;
    Colors_Adapter colors_Adapter;
    TextView userText , userImageText;
    /**
     * Static so the static disableall can walk its children. It holds the background ImageView
     * plus every added cut-out or text view, and its drawing cache is the image that save writes
     * out.
     */
    static RelativeLayout bglayout;
    /**
     * Screen pixel size from DisplayMetrics, set in initviews. Most sizes on this screen are
     * fractions of these; for example, a 1080-pixel-wide screen gives 108-pixel bottom-bar icons
     * (width / 10).
     */
    public static int width, height;
    public static boolean fromsecond;
    RelativeLayout bottomlayout,mainTextstyleLayout,colorlayout;
    public static RelativeLayout optionlayout;
    LinearLayout textstylemainlayout;
    ImageView textOk, textCancel;
    ArrayList<String> pasteImagePaths = new ArrayList<String>();

    static int currentapVersion;
    /**
     * Labels for Spinner2; their positions 0 to 3 are mapped onto the Typeface style constants in
     * the Spinner2 listener.
     */
    String[] FontStyle={"Regular","Bold","Italic","BoldItalic"};
    Spinner Spinner1,Spinner2;
    /**
     * Asset paths listed by the font spinner. A spinner position indexes this array directly and
     * is stored in preTypeFaceSelect, so the array order is the on-screen order.
     */
    String typeFaceString[] = {"font/f1.otf", "font/f2.otf", "font/f3.ttf", "font/f4.ttf",
            "font/f5.ttf", "font/f6.ttf", "font/f7.ttf", "font/f8.ttf", "font/f9.ttf", "font/f10.ttf", "font/f11.ttf"
            , "font/f12.ttf", "font/f13.ttf", "font/f14.ttf", "font/f15.ttf",   "font/f17.ttf", "font/f18.otf",
            "font/f19.ttf", "font/f20.otf"};
    /**
     * preTypeFaceSelect starts at index 2, the third font path; preTypeFaceStyle 0 is
     * Typeface.NORMAL. textBlur and textShadow are the shadow radius and x offset used by
     * textAsBitmap. colorr is the current text colour shared by the palette, the colour picker and
     * the rendered text.
     */
    int preTypeFaceSelect = 2, textShadow, textBlur = 1, colorr,preTypeFaceStyle = 0;
    /**
     * Parallel to colorcodes by position. Position 0 is the picker icon, whose empty code is never
     * parsed because a tap on position 0 opens the colour dialog instead.
     */
    int[] colors_ImageId = new int[]{R.drawable.color_picker_icon, R.drawable.c1, R.drawable.c2, R.drawable.c3, R.drawable.c4, R.drawable.c5,
            R.drawable.c6, R.drawable.c7, R.drawable.c8, R.drawable.c9, R.drawable.c10};
    String[] colorcodes = new String[]{"", "#293375", "#4f70b0", "#489ebf", "#87ccde", "#a4cde3",
            "#ef5a24", "#f5911e", "#000000", "#333333", "#65b200"};
    ArrayList<Bitmap> colorbitmaps = new ArrayList<Bitmap>();

    /**
     * Position 0 is the entry that opens the gallery rather than a frame, which is why the
     * item-click handler treats index 0 specially. initviews shows bgimages[1] as the starting
     * background.
     */
    int[] bgimages = {R.drawable.bgs_press,R.drawable.frame1,R.drawable.frame2,R.drawable.frame3,R.drawable.frame4,R.drawable.frame5,R.drawable.frame6,
            R.drawable.frame7,R.drawable.frame8,R.drawable.frame9,R.drawable.frame10,R.drawable.frame11,R.drawable.frame12,R.drawable.frame13,R.drawable.frame14};
    Bitmap bgbmp,tempbitmap;
    Context context;
    Intent intent;
    /**
     * Pinch distance in pixels that doubles (or halves) the text scale: a change of STEP pixels
     * multiplies mRatio by 2 to the power of 1.
     */
    static final float STEP = 200;
    /**
     * mRatio is the pinch-adjustable scale. The fallback text view uses a text size of mRatio +
     * 20, so it starts at 25.
     */
    float mRatio = 5.0f,fontsize=13.0f;

    int quality=90;

    // Next two fields used in calculating Distance between two fingers
    int mBaseDist;
    /**
     * Value of mRatio captured when the second finger goes down; every later pinch step scales
     * from this, not from the running value, so the size tracks total finger travel.
     */
    float mBaseRatio;
    /**
     * Offset between the raw touch point and the view's margin, recorded on ACTION_DOWN so the
     * view moves with the finger without jumping to the touch point.
     */
    private int _xDelta;
    private int _yDelta;
    public static boolean mClip_Art_Loaded = false;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    /**
     * The text sticker last added by textStyleOk, which removes it before adding a new one, so
     * only one ClipArt2 is tracked here at a time.
     */
    ClipArt2 art2;

    float[] lastEvent = null;
    String path1;
    ConnectionDetector cd;
    /**
     * Read once in initviews and not refreshed; save uses it to decide whether to try the ad and
     * rate path at all.
     */
    boolean isInternetPresent,adval=false;
    AlertDialog.Builder openrateus ;
    AlertDialog alert1;
    /**
     * True on API 11 and above. In textStyleOk it picks between adding a ClipArt2 and moving the
     * plain userImageText view.
     */
    Boolean checkVerson;
    File[] listFile;
    /**
     * Set when the user taps rate in the rate dialog; after that, reaching the third save goes
     * straight to the final screen.
     */
    boolean ratecheck=false;
    /**
     * Counts saves made while online. The rate dialog is considered only when this is exactly 3
     * and no ad is loaded, so it can appear at most on that one save.
     */
    int savecount=0;

    /**
     * The layout must be set before initviews, because initviews looks up every view by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_layout);
        initviews();
    }


    /**
     * Wires the whole screen. It reads the screen size, sets up the toolbar, places an optional
     * cut-out passed in the intent, sizes the bottom bar and recyclers, configures the image
     * loader, loads the paste list, and attaches the listeners for the four buttons and the colour
     * palette.
     */
    private void initviews() {

        currentapVersion = android.os.Build.VERSION.SDK_INT;
        if (currentapVersion >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            checkVerson=true;
        }
        else{
            checkVerson=false;
        }

        context = this;
        // Default text colour until the palette or picker changes it.
        colorr = getResources().getColor(R.color.black_color);
        cd = new ConnectionDetector(getApplicationContext());
        // Connectivity is sampled only here, at screen creation.
        isInternetPresent = cd.isConnectingToInternet();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Stored in static fields, so the adapters and dialogs created later read the same values.
        height = dm.heightPixels;
        edittoolbar = (Toolbar) findViewById(R.id.editToolbar);
        edittoolbar.setTitle("Edit");
        edittoolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(edittoolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Tints the toolbar's back arrow black to match the title. Tapping it finishes the
        // activity without the confirmation that onBackPressed shows.
        edittoolbar.getNavigationIcon().setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        edittoolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bglayout = (RelativeLayout) findViewById(R.id.mainlayout33);

        // Optional file path of an image handed in by the previous screen. Strictly above API 11
        // it becomes a ClipArt1; otherwise it is shown in a full-size ImageView with matrix
        // scaling driven by a Touch listener.
        String crop=getIntent().getStringExtra("crop");
        if(crop!=null) {
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {
                final ClipArt1 art = new ClipArt1(this,crop);

                bglayout.addView(art);
                // Takes the next id from count, then advances it.
                art.setId(count++);

                // A tap on the cut-out resets all stickers through disableall.
                art.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                       disableall();
                       }
                });
            } else {
                // Fallback path: the ImageView fills bglayout, and MATRIX scale type lets the
                // Touch listener position and scale the bitmap through the image matrix.
                RelativeLayout.LayoutParams clip_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                final ImageView iv = new ImageView(this);
                Bitmap   bmp= BitmapFactory.decodeFile(crop);
                iv.setLayoutParams(clip_lp);
                iv.setScaleType(ImageView.ScaleType.MATRIX);
                iv.setImageBitmap(bmp);
                iv.setOnTouchListener(new Touch());
                bglayout.addView(iv);
            }
        }

        bgtext = (TextView) findViewById(R.id.bgstext);
        pastetext = (TextView) findViewById(R.id.pastetext);
        texttext = (TextView) findViewById(R.id.texttext);
        savetext = (TextView) findViewById(R.id.savetext);
        bgimageview = (ImageView) findViewById(R.id.userImage);

        // Starts with the first frame (bgimages[1]), so save's check for a drawable passes even
        // before the user picks a background.
        bgimageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), bgimages[1]));
        bgimageview.getLayoutParams().width = width;
        bgimageview.getLayoutParams().height = height;

        // Touching the background deselects every sticker. Returning false leaves the event
        // unconsumed.
        bgimageview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableall();
                return false;
            }
        });
        bottomlayout = (RelativeLayout) findViewById(R.id.bottomlayout);
        // The bottom bar takes an eighth of the screen height, for example 240 pixels on a
        // 1920-pixel-tall screen.
        bottomlayout.getLayoutParams().height = height / 8;

        bgimage = (ImageView) findViewById(R.id.backgroundsimage);
        bgimage.getLayoutParams().width = width / 10;
        bgimage.getLayoutParams().height = width / 10;

        pasteimage = (ImageView) findViewById(R.id.pasteimage);
        pasteimage.getLayoutParams().width = width / 10;
        pasteimage.getLayoutParams().height = width / 10;

        textimage = (ImageView) findViewById(R.id.textimage);
        textimage.getLayoutParams().width = width / 10;
        textimage.getLayoutParams().height = width / 10;

        saveimage = (ImageView) findViewById(R.id.saveimage);
        saveimage.getLayoutParams().width = width / 10;
        saveimage.getLayoutParams().height = width / 10;

        backgroundsrecycler = (RecyclerView) findViewById(R.id.bg_recycler_view);
        // Both picker strips take a seventh of the screen height.
        backgroundsrecycler.getLayoutParams().height = height / 7;
        backgroundsrecycler.setHasFixedSize(true);

        pasterecycler = (RecyclerView)findViewById(R.id.paste_recycler_view);
        pasterecycler.getLayoutParams().height = height / 7;
        pasterecycler.setHasFixedSize(true);

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_stub)
                .showImageOnFail(R.drawable.ic_stub)
                .showImageOnLoading(R.drawable.ic_stub)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // 50 MB memory and disk caches and five loader threads; the default options show ic_stub
        // while loading, on failure and for empty URIs.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCacheSize(50 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .threadPoolSize(5)
                .writeDebugLogs()
                .build();



        imageLoader.init(config);

        // Both caches are emptied each time this screen is created, so thumbnails are decoded
        // afresh.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();

        // A one-row grid laid out horizontally gives a single scrolling strip of thumbnails; the
        // paste strip below uses the same setup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EditingActivity.this,1);
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        backgroundsrecycler.setLayoutManager(gridLayoutManager);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(EditingActivity.this,1);
        gridLayoutManager2.setOrientation(GridLayoutManager.HORIZONTAL);
        pasterecycler.setLayoutManager(gridLayoutManager2);
        // Must run before the paste button is pressed, because that handler builds its adapter
        // from pasteImagePaths.
        getFromSdcard();

        optionlayout = (RelativeLayout) findViewById(R.id.optionlayout);
        textstylemainlayout = (LinearLayout) findViewById(R.id.textLayout);
        userImageText = (TextView) findViewById(R.id.userImageText);
        // Each press builds a fresh CardAdapter, then toggles the strip. When opening, it
        // highlights this button (the drawable without "_press"), resets the other buttons to
        // their "_press" look, and hides the other panels. When closing, it only restores this
        // button.
        bgimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter = new CardAdapter(EditingActivity.this, bgimages, height, width, imageLoader);
                backgroundsrecycler.setAdapter(mAdapter);

                disableall();
                if (backgroundsrecycler.getVisibility() == View.GONE) {
                    backgroundsrecycler.setVisibility(View.VISIBLE);
                    optionlayout.setVisibility(View.VISIBLE);
                    optionlayout.bringToFront();

                    bgimage.setImageResource(R.drawable.bgs);
                    bgtext.setTextColor(getResources().getColor(R.color.black_color));
                    pasteimage.setImageResource(R.drawable.paste_press);
                    pastetext.setTextColor(getResources().getColor(R.color.textprimary_color));
                    textimage.setImageResource(R.drawable.text_press);
                    texttext.setTextColor(getResources().getColor(R.color.textprimary_color));
                    textstylemainlayout.setVisibility(View.GONE);
                    pasterecycler.setVisibility(View.GONE);
                } else {
                    backgroundsrecycler.setVisibility(View.GONE);
                    bgimage.setImageResource(R.drawable.bgs_press);
                    bgtext.setTextColor(getResources().getColor(R.color.textprimary_color));
                }
            }
        });

        // Any item click closes the strip and resets the button. Position 0 launches the gallery,
        // and positions 1 to 14 set the matching frame as the background.
        backgroundsrecycler.addOnItemTouchListener(new RecyclerTouchListener(context, backgroundsrecycler,
                new RecyclerTouchListener.ClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view, final int position) {
                        Log.i("8****", "Position==>" + position);

                        backgroundsrecycler.setVisibility(View.GONE);

                        bgimage.setImageResource(R.drawable.bgs_press);
                        bgtext.setTextColor(getResources().getColor(R.color.textprimary_color));

                        if (position == 0) {
                            opengallery();
                        } else {
                            bgimageview.setImageResource(bgimages[position]);
                        }
                    }
                }));

        // Same toggle pattern as the backgrounds button, with an adapter over pasteImagePaths.
        pasteimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    mAdapter2 = new Albums_Adapter(EditingActivity.this, pasteImagePaths, height, width, imageLoader);
                    pasterecycler.setAdapter(mAdapter2);

                disableall();
                if (pasterecycler.getVisibility() == View.GONE) {
                    pasterecycler.setVisibility(View.VISIBLE);
                    optionlayout.setVisibility(View.VISIBLE);
                    optionlayout.bringToFront();

                    pasteimage.setImageResource(R.drawable.paste);
                    pastetext.setTextColor(getResources().getColor(R.color.black_color));
                    bgimage.setImageResource(R.drawable.bgs_press);
                    bgtext.setTextColor(getResources().getColor(R.color.textprimary_color));
                    textimage.setImageResource(R.drawable.text_press);
                    texttext.setTextColor(getResources().getColor(R.color.textprimary_color));
                    textstylemainlayout.setVisibility(View.GONE);
                    backgroundsrecycler.setVisibility(View.GONE);
                } else {
                    pasterecycler.setVisibility(View.GONE);
                    pasteimage.setImageResource(R.drawable.paste_press);
                    pastetext.setTextColor(getResources().getColor(R.color.textprimary_color));
                }
            }
        });

        // The clicked position indexes pasteImagePaths, which is the same list the adapter was
        // built from, so the item picked is the file added.
        pasterecycler.addOnItemTouchListener(new RecyclerTouchListener(context, pasterecycler,
                new RecyclerTouchListener.ClickListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onClick(View view, final int position) {
                        pasterecycler.setVisibility(View.GONE);
                        pasteimage.setImageResource(R.drawable.paste_press);
                        pastetext.setTextColor(getResources().getColor(R.color.textprimary_color));
                        Log.i("8****", "Position==>" + position);
                        // Uses the same API split as the intent cut-out: a ClipArt1 with the next
                        // id, or a full-size matrix-scaled ImageView.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB) {

                            ClipArt1 art = new ClipArt1(EditingActivity.this, pasteImagePaths.get(position));
                            bglayout.addView(art);
                            art.setId(count++);
                            art.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    disableall();
                                }
                            });
                        } else {
                            RelativeLayout.LayoutParams clip_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    RelativeLayout.LayoutParams.MATCH_PARENT);
                            final ImageView iv = new ImageView(EditingActivity.this);
                            Bitmap bmp = BitmapFactory.decodeFile(pasteImagePaths.get(position));
                            iv.setLayoutParams(clip_lp);
                            iv.setScaleType(ImageView.ScaleType.MATRIX);
                            iv.setImageBitmap(bmp);
                            iv.setOnTouchListener(new Touch());
                            bglayout.addView(iv);
                        }
                    }
                }));

        // On opening, gotoOpenTextEffect rebuilds the text panel each time, restoring the saved
        // font and style selections.
        textimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                disableall();
                if (textstylemainlayout.getVisibility() == View.GONE) {
                    textstylemainlayout.setVisibility(View.VISIBLE);
                    optionlayout.setVisibility(View.VISIBLE);
                    optionlayout.bringToFront();

                    // This also assigns userText, which the palette handler and openColorDialog
                    // use afterwards.
                    gotoOpenTextEffect();
                    textimage.setImageResource(R.drawable.text);
                    texttext.setTextColor(getResources().getColor(R.color.black_color));
                    pasteimage.setImageResource(R.drawable.paste_press);
                    pastetext.setTextColor(getResources().getColor(R.color.textprimary_color));
                    bgimage.setImageResource(R.drawable.bgs_press);
                    bgtext.setTextColor(getResources().getColor(R.color.textprimary_color));
                    pasterecycler.setVisibility(View.GONE);
                    backgroundsrecycler.setVisibility(View.GONE);
                } else {
                    textstylemainlayout.setVisibility(View.GONE);
                    textimage.setImageResource(R.drawable.text_press);
                    texttext.setTextColor(getResources().getColor(R.color.textprimary_color));
                }
            }
        });

        // Clears every highlight and panel, then calls disableall so every sticker is in its
        // disabled state when save snapshots bglayout.
        saveimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textimage.setImageResource(R.drawable.text_press);
                texttext.setTextColor(getResources().getColor(R.color.textprimary_color));
                pasteimage.setImageResource(R.drawable.paste_press);
                pastetext.setTextColor(getResources().getColor(R.color.textprimary_color));
                bgimage.setImageResource(R.drawable.bgs_press);
                bgtext.setTextColor(getResources().getColor(R.color.textprimary_color));
                textstylemainlayout.setVisibility(View.GONE);
                pasterecycler.setVisibility(View.GONE);
                backgroundsrecycler.setVisibility(View.GONE);
                disableall();
                save();
            }
        });

        colorrecyclerview = (RecyclerView) findViewById(R.id.colorrecyclerview);
        colors_Adapter = new Colors_Adapter(context, colors_ImageId, width, height);
        colorrecyclerview.setAdapter(colors_Adapter);
        colorrecyclerview.setHasFixedSize(true);
        colorrecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // Position 0 opens the colour picker. Any other position parses its code, for example
        // position 1 gives "#293375". Both paths write colorr and recolour userText, which is only
        // assigned once the text panel has been opened.
        colorrecyclerview.addOnItemTouchListener(new RecyclerTouchListener(context, colorrecyclerview, new RecyclerTouchListener.ClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view, final int position) {
                Log.i("8****", "Position==>" + position);
                if (position > 0) {
                    colorr = Color.parseColor(colorcodes[position]);
                    userText.setTextColor(colorr);
                } else {
                    openColorDialog(view);
                }
            }
        }));

    }

    /**
     * Walks bglayout's children and calls disableAll on each ClipArt1 and ClipArt2; other
     * children, such as the background image, are skipped. Static so ClipArt views and listeners
     * can call it, but it requires bglayout to be set by initviews.
     */
    public static void disableall() {

        for (int i = 0; i < bglayout.getChildCount(); i++) {

            if (bglayout.getChildAt(i) instanceof ClipArt1) {
                ((ClipArt1) bglayout.getChildAt(i)).disableAll();

            }

            if (bglayout.getChildAt(i) instanceof ClipArt2) {

                ((ClipArt2) bglayout.getChildAt(i)).disableAll();

            }

        }
    }


    /**
     * Request code 1 is the only code onActivityResult acts on.
     */
    public void opengallery()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Acts only on a successful result for request code 1. It loads the picked image at full size
     * into bgbmp and shows it as the background; an IOException is logged and the background stays
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        if (resultCode == RESULT_OK && requestCode == 1) {

            Uri _uri = data.getData();

            try {
                bgbmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), _uri);
                bgimageview.setImageBitmap(bgbmp);
            } catch (IOException e) {
                Log.e("Exception", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Only runs when the background has a drawable. It renders bglayout through its drawing cache,
     * writes it to a PNG under a folder named after the app on external storage, and registers it
     * with the media store. It then routes to FinalScreenActivity, directly or via an ad or the
     * rate dialog.
     */
    private void save() {



        if(bgimageview.getDrawable()!=null) {

            // With the cache enabled, getDrawingCache returns a bitmap of the layout as it is
            // currently drawn, including every sticker.
            bglayout.setDrawingCacheEnabled(true);
            Bitmap bitmap = bglayout.getDrawingCache();

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String appName = getResources().getString(R.string.app_name);
            File folder = new File(extStorageDirectory + "/" + appName);
            folder.mkdirs();
            // The name is the app name plus a number from 0 to 9999, for example "App--4821.png".
            // If the name is already taken, the existing file is overwritten.
            int n = (new Random()).nextInt(10000);

            String fileName = appName + "--" + n + ".png";
            File file1 = new File(folder, fileName);
            // When the file already exists, a media-mounted broadcast for the storage root is sent
            // before the file is overwritten.
            if (file1.exists())
                sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            path1 = null;
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file1);
                // PNG is lossless, so the quality value 100 does not affect the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                path1 = file1.getAbsolutePath();
                Utils.finalimagepath = path1;
                // Disabling the cache after compress releases the snapshot; the next save builds a
                // new one.
                bglayout.setDrawingCacheEnabled(false);
                out.close();

                Toast.makeText(getApplicationContext(), "Image saved successfully", Toast.LENGTH_SHORT).show();
                // Inserts a media store row pointing at the new file.
                addImageToGallery(path1, EditingActivity.this);

            } catch (Exception e) {
                e.printStackTrace();
                // path1 is set only once the image is written; without it there is nothing to show.
                if (path1 == null) {
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
                    return;
                }
            } finally {
                try {
                    if (out != null)
                        out.close();
                } catch (IOException e) {
                }
            }

            // Asks the media scanner to index the new file.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file1)));

            // Kept in a field because the ad-close listener and the rate dialog's "not now" button
            // start it later.
            intent = new Intent(EditingActivity.this, FinalScreenActivity.class);
            // Offline, the final screen opens at once. Online, savecount is incremented: a loaded
            // ad is shown and the final screen opens when the ad closes. With no ad, the third
            // save shows the rate dialog unless the user already chose to rate. For example, with
            // no ad, saves 1, 2 and 4 open the final screen directly.
            if (isInternetPresent) {
                savecount++;
                if (SplashScreen.interstitialAd_entry!= null && SplashScreen.interstitialAd_entry.isLoaded()) {
                    SplashScreen.interstitialAd_entry.show();
                    // The listener is attached after show and is what starts FinalScreenActivity;
                    // it also sets adval once the ad is closed.
                    SplashScreen.interstitialAd_entry.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            adval=true;
                            startActivity(intent);
                        }
                    });
                } else {
                    if (savecount == 3) {
                        if(ratecheck)
                        {
                            startActivity(intent);
                        }
                        else {
                            rateusdialog();
                        }

                    } else {
                        startActivity(intent);
                    }
                }
            }
            else {
                startActivity(intent);
            }
        }
        else {
            Toast.makeText(getApplicationContext(), "set background first", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a custom rate dialog sized from the screen width. On a 1080-wide screen, the rate
     * image is 540, the not-now image is 450 and the window is 469 pixels square. Touching outside
     * does not dismiss it.
     */
    private void rateusdialog() {

        openrateus = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View dialogview = layoutInflater.inflate(R.layout.openrateus, null);
        openrateus.setView(dialogview);

        ImageView layoutrate = (ImageView) dialogview.findViewById(R.id.rateimage);
        layoutrate.getLayoutParams().width = width / 2;
        layoutrate.getLayoutParams().height = width / 2;

        ImageView layoutnow = (ImageView) dialogview.findViewById(R.id.notnowimage);
        layoutnow.getLayoutParams().width = (int)(width /2.4);
        layoutnow.getLayoutParams().height = (int)(width /2.4);
        alert1 = openrateus.create();
        alert1.setCanceledOnTouchOutside(false);
        alert1.show();
        Window window = alert1.getWindow();
        window.setLayout((int)(width / 2.3), (int)(width / 2.3f));

        // Rating sets ratecheck and opens the app-store details page for this package, without
        // starting FinalScreenActivity.
        layoutrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert1.dismiss();
                ratecheck=true;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        });

        // "Not now" closes the dialog and continues to the final screen with the intent prepared
        // by save.
        layoutnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert1.dismiss();
                startActivity(intent);
            }
        });
    }

    /**
     * Inserts a row with the current time as date taken, a PNG MIME type and the file path in the
     * DATA column. The returned URI is not used.
     */
    private void addImageToGallery(final String filePath, final EditingActivity context) {

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Looks up and sizes the text panel views each time it is called, then applies the remembered
     * font index and style to userText. The two spinners keep preTypeFaceSelect and
     * preTypeFaceStyle in step with userText.
     */
    public void gotoOpenTextEffect() {

        userText = (TextView) findViewById(R.id.userText);
        userText.setTypeface(Typeface.createFromAsset(getAssets(), typeFaceString[preTypeFaceSelect]), preTypeFaceStyle);

        SpinnerLayout1 =(RelativeLayout)findViewById(R.id.fontstylelayoutface);
        Spinner1 = (Spinner)findViewById(R.id.textfontstyle);
        Spinner1.setSelection(preTypeFaceSelect);

        SpinnerLayout2 =(RelativeLayout)findViewById(R.id.fontstylelayout);
        Spinner2 = (Spinner)findViewById(R.id.textfontstyleboldoritealic);

        colorlayout = (RelativeLayout) findViewById(R.id.colorlayout);
        textOk = (ImageView) findViewById(R.id.textOk);
        textCancel = (ImageView) findViewById(R.id.textCancel);

        // Ok and cancel icons are an eighth of the screen width.
        textOk.getLayoutParams().width = width / 8;
        textOk.getLayoutParams().height = width / 8;

        textCancel.getLayoutParams().width = width / 8;
        textCancel.getLayoutParams().height = width / 8;


        SpinnerLayout1.getLayoutParams().width=width/2;
        // The style spinner's container is 50 pixels narrower than half the screen; for example,
        // 1080 gives 490 pixels.
        SpinnerLayout2.getLayoutParams().width=(width/2) - 50;

        Spinner1.getLayoutParams().height=height/12;
        Spinner1.getLayoutParams().width=width/3;

        Spinner2.getLayoutParams().height=height/12;
        Spinner2.getLayoutParams().width=width/3;



        // Selection is applied again after the adapter is set, so the spinner shows the remembered
        // font.
        MyFontStyleAdapter myAdapter = new MyFontStyleAdapter();
        Spinner1.setAdapter(myAdapter);
        Spinner1.setSelection(preTypeFaceSelect);

        // Changing the font keeps the current style and stores the new index for the next time the
        // panel opens.
        Spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                userText.setTypeface(Typeface.createFromAsset(getAssets(), typeFaceString[pos]),preTypeFaceStyle);
                preTypeFaceSelect = pos;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.fonttext, FontStyle);
        Spinner2.setAdapter(adapter);
        // Style positions follow the Typeface constants, NORMAL 0 to BOLD_ITALIC 3.
        Spinner2.setSelection(preTypeFaceStyle);
        Spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Maps spinner positions 0 to 3 onto the Typeface style constants; any other
                // position leaves the style unchanged. The stored font is then reapplied with the
                // new style.
                switch (pos) {
                    case 0:
                        preTypeFaceStyle = Typeface.NORMAL;
                        break;
                    case 1:
                        preTypeFaceStyle = Typeface.BOLD;
                        break;
                    case 2:
                        preTypeFaceStyle = Typeface.ITALIC;
                        break;
                    case 3:
                        preTypeFaceStyle = Typeface.BOLD_ITALIC;
                        break;
                    default:
                        break;
                }
                userText.setTypeface(Typeface.createFromAsset(getAssets(), typeFaceString[preTypeFaceSelect]),preTypeFaceStyle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Spinner adapter with one row per font path. getView inflates a new row on each call and sets
     * its TextView's typeface to that font, so each row shows the row layout's text in its own
     * font. Every item reports id 0.
     */
    public class MyFontStyleAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return typeFaceString.length;
        }

        @Override
        public Object getItem(int position) {
            return typeFaceString[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.fonstylelayout,parent,false);
            TextView tv=(TextView)view.findViewById(R.id.fontstyle);

            tv.setTypeface(Typeface.createFromAsset(getAssets(), typeFaceString[position]));

            return view;
        }
    }

    /**
     * The picker opens on the current colorr. Both callbacks store the chosen colour and apply it
     * to userText, ignoring the save flag.
     */
    public void openColorDialog(View view) {

        new ColorPickerDialog(this, colorr, new ColorPickerDialog.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                colorr = color;
                userText.setTextColor(colorr);
            }

            @Override
            public void onColorSelected(int color, Boolean save_color) {
                colorr = color;
                userText.setTextColor(colorr);
            }
        }).show();
    }

    /**
     * Turns the typed text into a sticker. Empty input is replaced by a string resource, so
     * textAsBitmap always gets at least one character. It then closes the text panel and resets
     * the text button.
     */
    public void textStyleOk(View view) {
        String text = userText.getText().toString();
        if(text.length()==0) {
            text = context.getString(R.string.textstyltext);
        }

        // The bitmap uses colorr and userText's current typeface, so the font and style chosen in
        // the spinners carry into the sticker.
        tempbitmap = textAsBitmap(text, colorr, userText.getTypeface());
        // On API 11 and above, the previous text sticker is removed (any exception is swallowed)
        // and a new ClipArt2 replaces it. Otherwise the text is shown in the layout's
        // userImageText view, which this listener drags and pinch-scales.
        if (checkVerson) {
            try {
                bglayout.removeViewInLayout(art2);
            } catch (Exception e) {
            }
            art2 = new ClipArt2(EditingActivity.this, tempbitmap);
            bglayout.addView(art2);
        }

        else {
            userImageText.setText(text);
            userImageText.getLayoutParams().height=height/2;
            userImageText.setTextColor(colorr);
            userImageText.setTypeface(userText.getTypeface());
            // Uses the current pinch scale, so the first appearance is at size 25 while mRatio is
            // 5.
            userImageText.setTextSize(mRatio+20);
            userImageText.setVisibility(View.VISIBLE);
            userImageText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    // Raw coordinates are screen-based, so the deltas stay valid while the view
                    // itself moves.
                    final int X = (int) event.getRawX();
                    final int Y = (int) event.getRawY();
                    // Moving changes the view's margins in place, and setLayoutParams then
                    // applies them.
                    RelativeLayout.LayoutParams lPrams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {


                        case MotionEvent.ACTION_DOWN:
                            // Example: a touch at raw X 300 with leftMargin 100 stores a delta of
                            // 200; a move to X 350 then sets leftMargin to 150.
                            _xDelta = X - lPrams.leftMargin;
                            _yDelta = Y - lPrams.topMargin;
                            break;

                        case MotionEvent.ACTION_UP:
                            _xDelta = X - lPrams.leftMargin;
                            _yDelta = Y - lPrams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:

                            lPrams.leftMargin = X - _xDelta;
                            lPrams.topMargin = Y - _yDelta;
                            lPrams.rightMargin = -250;
                            lPrams.bottomMargin = -250;
                            view.setLayoutParams(lPrams);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            lastEvent = null;
                            break;

                    }

                    // With two pointers, a second finger going down records the base distance and
                    // base ratio; any other two-finger event rescales. delta = (distance − base) /
                    // 200, the factor is 2^delta, and the result is clamped to 0.1–1024. Example:
                    // base 300, now 500, gives delta 1, factor 2, so mRatio goes from 5 to 10 and
                    // the text size to 30.
                    if (event.getPointerCount() == 2) {
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {

                            mBaseDist = getDistance(event);

                            mBaseRatio = mRatio;
                        } else {

                            float delta = (getDistance(event) - mBaseDist) / STEP;

                            float multi = (float) Math.pow(2, delta);
                            mRatio = Math.min(1024.0f, Math.max(0.1f, mBaseRatio * multi));
                            userImageText.setTextSize(mRatio + 20);
                        }
                    }
                    bglayout.invalidate();

                    // Consuming the event keeps the rest of the gesture coming to this listener.
                    return true;
                }
            });
        }




        optionlayout.setVisibility(View.GONE);
        textstylemainlayout.setVisibility(View.GONE);
        textimage.setImageResource(R.drawable.text_press);
        texttext.setTextColor(getResources().getColor(R.color.textprimary_color));

    }
    /**
     * Straight-line distance between pointers 0 and 1, truncated to whole pixels. For example, dx
     * 30 and dy 40 give 50. It needs two pointers in the event.
     */
    int getDistance(MotionEvent event) {
        int dx = (int) (event.getX(0) - event.getX(1));
        int dy = (int) (event.getY(0) - event.getY(1));
        return (int) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Hides the text panel and the shared option layout without adding any sticker.
     */
    public void textStyleCancel(View view) {

        optionlayout.setVisibility(View.GONE);
        textstylemainlayout.setVisibility(View.GONE);

    }


    /**
     * Draws the text at 50 pixels into a bitmap that fits it exactly. The baseline is −ascent, the
     * width is the measured text width rounded, and the height is baseline plus descent rounded.
     * For example, an ascent of −46 and a descent of 12 give a height of 58. An empty string would
     * measure 0 wide, which createBitmap rejects.
     */
    public Bitmap textAsBitmap(String text,int color, Typeface tf) {

        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setColor(color);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        // The shadow uses textBlur as its radius, textShadow as its x offset, no y offset, and
        // black.
        paint.setShadowLayer(textBlur, textShadow, 0, Color.BLACK);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Fills pasteImagePaths with the absolute path of every entry in the hidden
     * ".cutpastecutimages" folder on external storage. If that path is not a directory, the list
     * stays empty. Entries keep the order listFiles returns, which File does not guarantee.
     */
    public void getFromSdcard()
    {
        File file= new File(Environment.getExternalStorageDirectory(),".cutpastecutimages");

        if (file.isDirectory())
        {
            listFile = file.listFiles();

            for (int i = 0; i < listFile.length; i++)
            {
                pasteImagePaths.add(listFile[i].getAbsolutePath());
            }
        }
    }

    /**
     * Back asks for confirmation: Ok finishes the activity, and Cancel only closes the dialog.
     */
    @Override
    public void onBackPressed() {


        AlertDialog.Builder alert = new AlertDialog.Builder(EditingActivity.this)
                .setTitle("Do you want to exit..?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, final int arg1) {
                        finish();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, final int arg1) {
                        arg0.cancel();
                    }
                });

        alert.create().show();

    }

}
