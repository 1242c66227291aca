/*
 * Feeds a list of HpItem rows to an AdapterView, each row showing an icon, a name, a content text
 * and an optional picture. getView builds each row from the item at that position, setList
 * replaces the whole contents and triggers a redraw, and setItem only appends.
 */
package com.bratezo.app.ui.activity.paid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.paid.item.HpItem;

import java.util.ArrayList;

public class HpAdapter extends BaseAdapter {

	public LayoutInflater mInflater;
	public Context context;
	/**
	 * Owned by the adapter: setList copies the caller's items into it instead of keeping the
	 * caller's list.
	 */
	public ArrayList<HpItem> list = new ArrayList<HpItem>();

	public HpAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HpItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.item_vip_hp, null);
		holder.hp_head = convertView.findViewById(R.id.hp_head);
		holder.hp_name = convertView.findViewById(R.id.hp_name);
		holder.hp_content = convertView.findViewById(R.id.hp_content);
		holder.hp_img = convertView.findViewById(R.id.hp_img);

		convertView.setTag(holder);
		HpItem infoItem = getItem(position);
		holder.hp_head.setImageResource(infoItem.icon);
		holder.hp_name.setText(infoItem.name);
		holder.hp_content.setText(infoItem.content);
		// An image of -1 means no picture, so hp_img keeps whatever the layout gives it.
		if (infoItem.image != -1)
			holder.hp_img.setImageResource(infoItem.image);
		return convertView;
	}

	public class ViewHolder {
		public ImageView hp_head, hp_img;
		public TextView hp_name, hp_content;
	}

	/**
	 * Appends without notifying the view; a later setList clears the list first, so items added
	 * here are dropped.
	 */
	public void setItem(HpItem item) {
		this.list.add(item);
	}

	public void setList(ArrayList<HpItem> lstItem) {
		this.list.clear();
		this.list.addAll(lstItem);
		this.notifyDataSetChanged();
	}
}
