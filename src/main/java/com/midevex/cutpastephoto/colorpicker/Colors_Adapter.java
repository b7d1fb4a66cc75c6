package com.midevex.cutpastephoto.colorpicker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midevex.cutpastephoto.R;
import com.midevex.cutpastephoto.recyclerview.CardViewHolder1;

/**
 * The text colour swatches: one for each drawable id.
 */
public class Colors_Adapter extends RecyclerView.Adapter<CardViewHolder1> {
	Context context;
	int[] images;
	int width, height;

	public Colors_Adapter(Context context, int[] images, int width, int height) {
		this.context = context;
		this.images = images;
		this.width = width;
		this.height = height;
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
		holder.ivPic1.getLayoutParams().width = width / 10;
		holder.ivPic1.getLayoutParams().height = width / 10;
		holder.ivPic1.setImageResource(images[position]);
	}
}
