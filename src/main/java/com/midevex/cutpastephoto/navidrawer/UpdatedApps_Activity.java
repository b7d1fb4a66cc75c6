/*
 * Shows a grid of other apps from the shared static Utils.updatedAppsList, with a banner ad. It
 * hides any entry whose name matches the label of an installed non-system app. onCreate starts
 * MainActivity.UpdatedApps when a connection is present, then posts the Runnable r, which polls
 * the list once a second. When entries appear, r filters the list in place and binds it to the
 * grid through CacheAdapter. CacheAdapter reads the same static list on every call, so the grid
 * shows the list as it stands.
 */
package com.midevex.cutpastephoto.navidrawer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.cutpastephoto.ImageLoader;
import com.midevex.cutpastephoto.MainActivity;
import com.midevex.cutpastephoto.R;
import com.midevex.cutpastephoto.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class UpdatedApps_Activity extends AppCompatActivity {
    ImageLoader loader;
    /**
     * Static and set in onCreate before the ImageLoader is built; CacheAdapter also uses it to
     * inflate rows.
     */
    public static Context context;
    Toolbar toolbar;
    boolean isInternetPresent = false;
    ConnectionDetector cd;
    int width, height;
    TextView net_error;
    GridView grid, grid1;
    public static int check=-1;
    public static boolean error = false;
    /**
     * Static, so the count of empty polls carries over between instances of this activity; it is
     * reset only when it reaches 15.
     */
    public static int count = 0;
    private ProgressBar spinner;
    RelativeLayout retry;
    ViewGroup.LayoutParams toplayout_params;
    public CacheAdapter mCacheAdapter;
    Handler h = new Handler();
    AdView adView;
    /**
     * Despite its name, this holds app labels from getInstalledApps, not package names.
     */
    ArrayList<String> packagesList = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate");
        setContentView(R.layout.image_layout1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        cd = new ConnectionDetector(UpdatedApps_Activity.this);
        isInternetPresent = cd.isConnectingToInternet();
        context = UpdatedApps_Activity.this;
        setSupportActionBar(toolbar);
        toolbar.setTitle("More Apps");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loader = new ImageLoader(context);
//////////////get display screen///////////////
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        width = display.widthPixels;
        height = display.heightPixels;
        grid = (GridView) findViewById(R.id.gridView1);
        grid.setVisibility(View.GONE);

        // Only the fetch depends on the connection; the spinner and polling run either way, so
        // offline with an empty list the error appears after 15 empty polls.
        if (isInternetPresent) {
            if (Utils.activityval == 1)
                new MainActivity.UpdatedApps().execute("");
            else
                new MainActivity.UpdatedApps().execute("");

        }
// Retry works on tap////////////////////////////
        net_error = (TextView) findViewById(R.id.net_error);
        spinner = (ProgressBar) findViewById(R.id.progressBar1);


        // The list is static, so it may already hold entries from an earlier fetch; then the
        // spinner is not needed.
        if (Utils.updatedAppsList.size() > 0) {
            spinner.setVisibility(View.GONE);
        } else {
            spinner.setVisibility(View.VISIBLE);
        }

        net_error.setVisibility(View.GONE);
        retry = (RelativeLayout) findViewById(R.id.retry);
        ViewGroup.LayoutParams layout_retry = retry.getLayoutParams();
        // For a 1080 by 1920 screen the retry area becomes 540 - 135 = 405 pixels wide and 1920 /
        // 12 = 160 high.
        layout_retry.width = ((width) / 2 - width / 8);
        layout_retry.height = height / 12;
        retry.setVisibility(View.GONE);

        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                net_error.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);
                // Only the fetch is restarted here; r keeps repeating, so the next non-empty poll
                // shows the grid.
                if (Utils.activityval == 1)
                    new MainActivity.UpdatedApps().execute("");
                else
                    new MainActivity.UpdatedApps().execute("");
            }
        });

        // First poll one second after creation; r reposts itself until the list is non-empty.
        h.postDelayed(r, 1000);

    }

    private final Runnable r = new Runnable() {

        public void run() {
            // The filter runs on the shared list itself. If the list holds A and B and an
            // installed app is labelled B, the list becomes just A. The comparison is exact and
            // case-sensitive.
            if (Utils.updatedAppsList.size() > 0) {
                ArrayList<App> temp = new ArrayList<App>();

                spinner.setVisibility(View.GONE);

                packagesList = getInstalledApps();
                for (int i = 0; i < Utils.updatedAppsList.size(); i++) {
                    String appName = Utils.updatedAppsList.get(i).getAppName();
                    if (!packagesList.contains(appName)) {
                        temp.add(Utils.updatedAppsList.get(i));
                    }


                }
                // Clearing and refilling keeps the same list object, so the adapter and other
                // readers of Utils.updatedAppsList see the filtered entries.
                Utils.updatedAppsList.clear();
                Utils.updatedAppsList.addAll(temp);
                Log.e("  Size  ", "   Utils.updatedAppsList.size()   " + Utils.updatedAppsList.size());
                mCacheAdapter = new CacheAdapter();
                grid.setAdapter(mCacheAdapter);
                grid.setVisibility(View.VISIBLE);
                net_error.setVisibility(View.GONE);
                retry.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                // This branch does not repost, so polling stops after the first successful bind.
                h.removeCallbacks(r);
            } else {
                count++;
                // Fifteen empty polls at one second each give about fifteen seconds before the
                // error and retry button are shown.
                if (count == 15) {
                    count = 0;
                    spinner.setVisibility(View.GONE);
                    grid.setVisibility(View.GONE);
                    net_error.setVisibility(View.VISIBLE);
                    retry.setVisibility(View.VISIBLE);
                    // The removal only cancels a pending post; the line after this block posts r
                    // again, so polling goes on while the error is visible.
                    h.removeCallbacks(r);
                }
                h.postDelayed(r, 1000);
            }
        }
    };

    private ArrayList<String> getInstalledApps() {
        ArrayList<String> packagesList = new ArrayList<>();
        // Flags 0 requests basic info for every installed package; loading each label can be slow
        // on devices with many apps.
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {
                String appName = p.applicationInfo.loadLabel(getPackageManager()).toString();
                String packageName = p.packageName;
                Log.e("       PackageName   ", " info  " + packageName);
                packagesList.add(appName);
            }
        }

        return packagesList;
    }

    private boolean isSystemPackage(PackageInfo pkgInfo) {
        // An app counts as a system app when the FLAG_SYSTEM bit is set in its flags.
        return ((pkgInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    private class CacheAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the static list each time, so it reflects any later change to
            // Utils.updatedAppsList.
            return Utils.updatedAppsList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the App; callers must look the entry up in
            // Utils.updatedAppsList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Rows are recycled; sizes and colours are set only when a row is first inflated, and
            // the holder is kept in the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.appmanagergriditms, null);
                holder = new ViewHolder();
                holder.cardapp = (CardView) convertView.findViewById(R.id.cardapp);
                holder.cardapp.getLayoutParams().width = width;
                // On a 1920-pixel-high screen each card is 1920 / 6.70, about 286 pixels high.
                holder.cardapp.getLayoutParams().height = (int) (height / 6.70);
                holder.lay = (RelativeLayout) convertView.findViewById(R.id.appstextrelative);
                holder.lay.getLayoutParams().width = width;
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_cache_icon);
                // The icon is square at width / 3.2, so 337 pixels on a 1080-wide screen.
                holder.iv_icon.getLayoutParams().width = (int) (width / 3.2);
                holder.iv_icon.getLayoutParams().height = (int) (width / 3.2);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_cache_name);
                holder.tv_name.setTextColor(Color.parseColor("#000000"));
                holder.install = (Button) convertView.findViewById(R.id.installtext);
                holder.install.getLayoutParams().width = width / 7;
                holder.labelText = (TextView) convertView.findViewById(R.id.labelText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Content and listener are set on every call because a recycled row still shows its
            // old entry.
            loader.DisplayImage(Utils.updatedAppsList.get(position).getImgUrl().toString(), holder.iv_icon);
            holder.tv_name.setText(Utils.updatedAppsList.get(position).getAppName());
            holder.labelText.setText(Utils.updatedAppsList.get(position).getLabel());
            holder.install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is looked up when the button is clicked, using the position
                    // captured when the row was bound.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.updatedAppsList.get(position).getAppUrl())));
                }
            });

            return convertView;

        }

    }

    private class ViewHolder {
        CardView cardapp;
        RelativeLayout lay;
        ImageView iv_icon;
        TextView tv_name;
        TextView labelText;
        Button install;
    }

    /**
     * The banner is added on the first resume only.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // isInternetPresent is checked only in onCreate, so a connection gained later does not
        // bring the banner.
        if (isInternetPresent && adView == null) {
            displayAd();
        }
    }

    /**
     * Ends the polling and releases the banner.
     */
    @Override
    protected void onDestroy() {
        // Cancels any pending poll so r does not run after the activity is destroyed.
        h.removeCallbacks(r);
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    private void displayAd() {
        // Any exception here is swallowed, leaving the page without a banner.
        try {
            RelativeLayout mainbannerplace = (RelativeLayout) findViewById(R.id.mainbannerplace);
            // Sets the banner holder to 5 dp high before the ad is added.
            mainbannerplace.getLayoutParams().height = Utils.dpToPx(5, context);

            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.banner_id));

            FrameLayout adcontainer = (FrameLayout) findViewById(R.id.mainbanner);
            adcontainer.addView(adView);

            AdRequest ar = new AdRequest.Builder().build();
            adView.loadAd(ar);
        } catch (Exception e) {
        }
    }
}
