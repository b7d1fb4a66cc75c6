/*
 * Reuses CardAdapter's card rows but binds each drawable id directly as a square swatch a tenth of
 * the width on each side; for example, width 1080 gives 108 px.
 */
package com.midevex.cutpastephoto.colorpicker;

import android.content.Context;

import com.midevex.cutpastephoto.recyclerview.CardAdapter;
import com.midevex.cutpastephoto.recyclerview.CardViewHolder1;

/**
 * The text colour swatches: one for each drawable id.
 */
public class Colors_Adapter extends CardAdapter {

	public Colors_Adapter(Context context, int[] images, int width, int height) {
		// Passes a null loader, which is why binding is overridden and never goes through the
		// parent's loader.
		super(context, images, height, width, null);
	}

	@Override
	public void onBindViewHolder(CardViewHolder1 holder, int position) {
		holder.ivPic1.getLayoutParams().width = width / 10;
		holder.ivPic1.getLayoutParams().height = width / 10;
		holder.ivPic1.setImageResource(images[position]);
	}
}
