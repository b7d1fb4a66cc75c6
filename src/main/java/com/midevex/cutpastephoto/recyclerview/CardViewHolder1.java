/*
 * Holds the single image view of a row_card1 card, looked up once when the row is created.
 */
package com.midevex.cutpastephoto.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.midevex.cutpastephoto.R;

public class CardViewHolder1 extends RecyclerView.ViewHolder {
	public ImageView ivPic1;

	public CardViewHolder1(View itemView) {
		super(itemView);
		ivPic1 = (ImageView) itemView.findViewById(R.id.ivPic1);
	}
}
