/*
 * Adapts a list of PictureItem entries to a grid, loading each cell's image from the item's file
 * path with Glide; the list can be replaced, appended to or cleared.
 */
package com.bratezo.app.ui.activity.picture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.picture.item.PictureItem;

import java.util.ArrayList;


public class PictureAdapter extends BaseAdapter {

	public LayoutInflater mInflater;
	public Context context;
	public ArrayList<PictureItem> list = new ArrayList<PictureItem>();

	public PictureAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public class ViewHolder {
		public ImageView img_icon;
		public ImageView img_check;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell on every call instead of reusing convertView, so the holder set as
		// tag is rebuilt each time.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.grid_picture_item, null);
		holder.img_icon = convertView.findViewById(R.id.img_icon);
		holder.img_check = convertView.findViewById(R.id.img_check);
		convertView.setTag(holder);
		PictureItem item = getItem(position);
		// 加载Glide
		Glide.with(context).asDrawable().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
				.load(item.getPath())
				.into(holder.img_icon);
		return convertView;
	}

	/**
	 * 返回选项的个数
	 */
	@Override
	public int getCount() {
		// setList may store null, so the count falls back to 0.
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	/**
	 * 得到具体项
	 */
	@Override
	public PictureItem getItem(int position) {
		return list.get(position);
	}

	/**
	 * 得到标识
	 */
	@Override
	public long getItemId(int position) {
		// Ids are just positions, which matches hasStableIds returning false.
		return position;
	}

	/**
	 * 表示是否可以直接按ID查找项目。
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * 删除指定项
	 */
	public void delete(Object object) {
		// Removes by equals and does not notify, so the grid updates only when the caller
		// refreshes it.
		this.list.remove(object);
	}

	public void setItem(PictureItem object) {
		this.list.add(object);
		notifyDataSetChanged();
	}

	public void setList(ArrayList<PictureItem> objects) {
		// Keeps the caller's list itself, so later changes to that list show through this adapter.
		this.list = objects;
		notifyDataSetChanged();
	}

	/**
	 * 清空当前数据
	 */
	public void clearList() {
		this.list.clear();
		notifyDataSetChanged();
	}
}
