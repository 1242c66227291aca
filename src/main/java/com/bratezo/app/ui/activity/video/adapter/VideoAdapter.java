/*
 * Backs a grid or list of video thumbnails. VideoItem rows held in an ArrayList are rendered by
 * getView, which inflates a video_item row and has Glide load each item's path into its icon.
 * Callers replace or append data with setList and setItem, and both of these notify the attached
 * view to redraw.
 */
package com.bratezo.app.ui.activity.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.video.item.VideoItem;

import java.util.ArrayList;

import image.ImageOptions;

public class VideoAdapter extends BaseAdapter
{
	public Context context;
	public LayoutInflater mInflater;
	/**
	 * Starts empty. setList assigns the caller's list reference itself, so later changes made
	 * through that reference are seen here.
	 */
	public ArrayList<VideoItem> list = new ArrayList<VideoItem>();

	public VideoAdapter(Context context)
	{
		this.context = context;
		this.mInflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount()
	{
		// list becomes null after setList(null); reporting 0 then keeps the view from asking for
		// rows.
		return list == null ? 0 : list.size();
	}
	@Override
	public VideoItem getItem(int position)
	{
		return list.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, which is why hasStableIds reports false.
		return position;
	}
	
	public class ViewHolder
	{
		public ImageView img_icon;
		public ImageView img_check;
	}
	/**
	 * 清除列表数据
	 */
	public void clearList()
	{
		list.clear();
		this.notifyDataSetChanged();
	}
	/**
	 * 删除列表中的某条记录
	 */
	public void delete(final Object item)
	{
		list.remove(item);
	}
	public void setItem(final VideoItem item)
	{
		list.add(item);
		this.notifyDataSetChanged();
	}
	public void setList(final ArrayList<VideoItem> list)
	{
		this.list = list;
		this.notifyDataSetChanged();
	}
	@Override
	public boolean hasStableIds()
	{
		return false;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Each call inflates a new row and holder, and convertView is not read. img_check is
		// looked up but not given content here.
		ViewHolder holder = new ViewHolder();
		View v = mInflater.inflate(R.layout.video_item, null);
		holder.img_icon = v.findViewById(R.id.img_icon);
		holder.img_check = v.findViewById(R.id.img_check);
		v.setTag(holder);
		final VideoItem item = getItem(position);
		// Options built with frame(0) become Glide's default request options for this load, so the
		// icon is drawn from the video at item.getPath().
		ImageOptions options = new ImageOptions().frame(0).build();
		Glide.with(context)
				.applyDefaultRequestOptions(options)
				.load(item.getPath())
		        .into(holder.img_icon);
		return v;
	}

}
