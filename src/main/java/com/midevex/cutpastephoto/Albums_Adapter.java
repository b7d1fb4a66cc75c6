/*
 * Binds a list of image file paths to card rows in a RecyclerView. Each card's image view gets a
 * fixed size of half the supplied width by a third of the supplied height. Decoding is handed to
 * the Universal Image Loader instance passed in. A random ratio per position is also generated and
 * cached in a static map that every adapter instance shares.
 */
package com.midevex.cutpastephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.cutpastephoto.recyclerview.CardViewHolder1;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;
import java.util.Random;

public class Albums_Adapter extends RecyclerView.Adapter<CardViewHolder1> {

    ArrayList<String> filePaths;
    Context context;
    com.nostra13.universalimageloader.core.ImageLoader imageloader;
    int width, height;
    private final Random mRandom = new Random();
    /**
     * Static, so cached ratios outlive any one adapter and are keyed only by position, not by
     * path.
     */
    private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

    /**
     * Note the argument order: height comes before width.
     */
    public Albums_Adapter(Context context, ArrayList<String> filePaths, int height, int width, com.nostra13.universalimageloader.core.ImageLoader imageloader) {
        this.filePaths = filePaths;
        this.context = context;
        this.width = width;
        this.height = height;
        this.imageloader = imageloader;
    }

    @Override
    public int getItemCount() {
        // The count follows the path list directly, so the list must not change without notifying
        // the adapter.
        return filePaths.size();
    }

    @Override
    public CardViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_card1, viewGroup, false);
        return new CardViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder1 holder, final int position) {
        getPositionRatio(position);
        // With width 1080 and height 1920 the card image becomes 540 by 640 pixels, fixed before
        // loading starts.
        holder.ivPic1.getLayoutParams().width = width / 2;
        holder.ivPic1.getLayoutParams().height = height / 3;
        imageloader.displayImage("file:///" + filePaths.get(position), holder.ivPic1, null, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {
            }
        });
    }

    private double getPositionRatio(final int position) {
        // 0.0 doubles as the not-yet-generated marker, which works because generated ratios are at
        // least 1.1.
        double ratio = sPositionHeightRatios.get(position, 0.0);
        // if not yet done generate and stash the height ratio for this position
        if (ratio == 0) {
            ratio = getRandomHeightRatio();
            sPositionHeightRatios.append(position, ratio);
        }
        return ratio;
    }

    private double getRandomHeightRatio() {
        // nextDouble lies in [0, 1), so the result lies in [1.1, about 1.814); for example 0.7
        // gives 0.5 + 1.1 = 1.6.
        return (mRandom.nextDouble() / 1.4) + 1.1;
    }
}
