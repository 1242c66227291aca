/*
 * Backs a list view with MusicItem rows. Callers fill the shared list through setItem, setList or
 * clearList, and each of these tells the view to redraw. getView then shows the name and time of
 * the item at each position.
 */
package com.bratezo.app.ui.activity.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.music.item.MusicItem;

import java.util.ArrayList;

/**
 * Lists MusicItem rows, each showing a name and a time.
 */
public class MusicAdapter extends BaseAdapter {

	public Context context;
	public LayoutInflater mInflater;
	public ArrayList<MusicItem> list = new ArrayList<MusicItem>();

	public MusicAdapter(Context ctx) {
		context = ctx;
		mInflater = LayoutInflater.from(ctx);
	}

	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}

	public void delete(Object obj) {
		list.remove(obj);
	}

	@Override
	public int getCount() {
		// A null list given to setList counts as empty here rather than throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public MusicItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView txt_name;
		public TextView txt_time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// A new row is inflated on every call. With a null parent, the layout root's own layout
		// parameters are not applied.
		convertView = mInflater.inflate(R.layout.activity_office_item, null);
		holder.txt_name = convertView.findViewById(R.id.txt_name);
		holder.txt_time = convertView.findViewById(R.id.txt_time);

		convertView.setTag(holder);
		final MusicItem item = getItem(position);

		holder.txt_name.setText(item.getName());
		holder.txt_time.setText(item.getTime());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	public void setItem(MusicItem item) {
		list.add(item);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object itself, so later edits the caller makes to that list show up
	 * at the next redraw.
	 */
	public void setList(ArrayList<MusicItem> list) {
		this.list = list;
		notifyDataSetChanged();
	}

}
