package com.midevex.cutpastephoto.navidrawer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.cutpastephoto.R;

import java.util.List;

public class Adapter_NavigationDrawerList extends BaseAdapter
{

	private LayoutInflater lInflater;
	private List<ItemObject> listStorage;
	Typeface type;
	int width,height;
	public Adapter_NavigationDrawerList(Context context, List<ItemObject> customizedListView, int width, int height)
	{
		// Cache the LayoutInflate to avoid asking for a new one each time.
		lInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Set the data for this ListView
		listStorage = customizedListView;
		this.width=width;
		this.height=height;

	}

	public int getCount()
	{
		// return the number of records
		return listStorage.size();
	}

	// get single row in lisView
	@Override
	public Object getItem(int position)
	{
		// in some cases, it will be used, in ours, it is useless
		return position;
	}

	// get item id in lisView
	@Override
	public long getItemId(int position)
	{
		// in some cases, it will be used, in ours, it is useless
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{

		// use a view holder for better performance
		ViewHolder holder;
		// condition check: is this first run
		if (convertView == null)
		{
			holder = new ViewHolder();
			// get your xml layout for every item of list view
			convertView = lInflater.inflate(R.layout.adapter_nav_listview_with_text_image, parent, false);

			RelativeLayout rel=((RelativeLayout)convertView.findViewById(R.id.custom));
			ViewGroup.LayoutParams rowParams = rel.getLayoutParams();
			rowParams.height = height/12;

			holder.textInListView = (TextView) convertView.findViewById(R.id.textView);

			holder.imageInListView = (ImageView) convertView.findViewById(R.id.imageView);

			ViewGroup.LayoutParams iconParams = holder.imageInListView.getLayoutParams();
			iconParams.width = width/12;
			iconParams.height = width/12;

			convertView.setTag(holder);
		}
		else
		{
			// This will get the view holder and use it again, insted of using
			// findViewById again.
			holder = (ViewHolder) convertView.getTag();
		}

		// put your text in this TextView
		holder.textInListView.setText(listStorage.get(position).getName());
		holder.imageInListView.setImageResource(listStorage.get(position).getImageId());
		Log.e("length",position+"");
		return convertView;
	}

	// View Holder for better performance
	static class ViewHolder
	{
		TextView textInListView;
		ImageView imageInListView;

	}
}
