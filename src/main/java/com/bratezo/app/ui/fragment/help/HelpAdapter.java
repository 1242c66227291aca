/*
 * Adapts a list of HelpItem entries for a ListView. getView inflates a help_item row per position,
 * fills in the title and creation date, and loads a title image through Glide when one is given.
 * HelpFragment creates it and hands it to HelpListLoader to be filled.
 */
package com.bratezo.app.ui.fragment.help;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bratezo.app.R;

import java.util.ArrayList;

public class HelpAdapter extends BaseAdapter
{
	public Context context;
	public LayoutInflater mInflater;
	public ArrayList<HelpItem> list = new ArrayList<HelpItem>();

	public HelpAdapter(Context context)
	{
		this.context = context;
		this.mInflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount()
	{
		// Returns 0 when setList was given null, which HelpFragment reads as the empty state.
		return list == null ? 0 : list.size();
	}
	@Override
	public HelpItem getItem(int position)
	{
		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so the id passed to item-click listeners carries nothing;
		// HelpFragment looks items up by position instead.
		return 0;
	}

	public class ViewHolder
	{
		public ImageView icon;
		public TextView title;
		public TextView time;
	}
	
	public void setItem(final HelpItem item)
	{
		list.add(item);
	}
	public void setList(final ArrayList<HelpItem> list)
	{
		this.list = list;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		
		// A fresh row and holder are built on every call; convertView is not reused.
		View v = mInflater.inflate(R.layout.help_item, null);
		
		holder.icon = v.findViewById(R.id.img_icon);
		holder.title = v.findViewById(R.id.view_title);
		holder.time = v.findViewById(R.id.view_time);
		
		v.setTag(holder);
		
		final HelpItem item = getItem(position);

		holder.title.setText(item.getTitle());
		holder.time.setText(item.getCreate_date());

		// The icon is only made visible when an image URL is present. Otherwise it keeps whatever
		// visibility the help_item layout gives it.
		if (!TextUtils.isEmpty(item.getTitle_img()))
		{
			holder.icon.setVisibility(View.VISIBLE);
			Glide.with(context).asDrawable().load(item.getTitle_img()).into(holder.icon);
		}

		return v;
	}

}
