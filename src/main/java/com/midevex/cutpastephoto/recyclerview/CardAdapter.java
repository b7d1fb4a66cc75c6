/*
 * Shows one card per drawable id in the card row layout, sized from the given screen height and
 * width and loaded through Universal Image Loader. Subclasses can reuse the fields and row layout
 * and bind rows their own way.
 */
package com.midevex.cutpastephoto.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.cutpastephoto.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The background tiles: one card for each drawable id, shown through the given loader.
 */
public class CardAdapter extends RecyclerView.Adapter<CardViewHolder1> {
	/**
	 * Protected so subclasses such as the colour adapter can bind from the same array and sizes.
	 */
	protected int[] images;
	protected int height, width;
	protected ImageLoader imageloader;

	public CardAdapter(Context context, int[] images, int height, int width, ImageLoader imageloader) {
		this.images = images;
		this.height = height;
		this.width = width;
		this.imageloader = imageloader;
	}

	@Override
	public int getItemCount() {
		return images.length;
	}

	@Override
	public CardViewHolder1 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_card1, viewGroup, false);
		return new CardViewHolder1(view);
	}

	@Override
	public void onBindViewHolder(CardViewHolder1 holder, int position) {
		// Each tile is a fifth of the width and an eighth of the height; 1080x1920 gives 216x240.
		holder.ivPic1.getLayoutParams().width = width / 5;
		holder.ivPic1.getLayoutParams().height = height / 8;
		imageloader.displayImage("drawable://" + images[position], holder.ivPic1);
	}
}
