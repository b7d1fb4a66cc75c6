package com.midevex.cutpastephoto;

import android.content.Context;
import android.graphics.Bitmap;

import com.midevex.cutpastephoto.navidrawer.App;

import java.util.ArrayList;

/**
 * Values handed from one screen to the next.
 */
public class Utils {
	/** Which screen started the catalogue load; MainActivity sets 1. */
	public static int activityval;
	public static ArrayList<App> updatedAppsList = new ArrayList<App>();
	public static boolean appsloaded = false;
	public static ArrayList<App> lastAppList = new ArrayList<App>();
	/** The last image EditingActivity saved, shown by FinalScreenActivity. */
	public static String finalimagepath;
	/** The cut made in CuttingActivity, edited by EarserActivity. */
	public static Bitmap mCutting_Bitmap;

	public static int dpToPx(int dp, Context context) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
