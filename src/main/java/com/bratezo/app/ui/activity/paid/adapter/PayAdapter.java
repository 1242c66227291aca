/*
 * Shows membership plans from PayItem objects, one row each, with the present price, the
 * struck-through original price, the deadline, the name, the description, an optional
 * recommendation line and a section shown only for higher plan ids. getView builds each row from
 * getItem, setList swaps in the caller's list and redraws, and setItem appends to whatever list is
 * current.
 */
package com.bratezo.app.ui.activity.paid.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.paid.item.PayItem;

import java.util.ArrayList;

public class PayAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public Context context;
    /**
     * setList replaces this with the caller's own list, not a copy, so changes the caller later
     * makes to that list show here after the next redraw.
     */
    public ArrayList<PayItem> list = new ArrayList<PayItem>();
    public int selectedIndex = -1;

    public PayAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Covers the case where setList was given null; the row count is then zero.
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public PayItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_vip_pay, null);
        holder.txt_money = convertView.findViewById(R.id.txt_money);
        holder.txt_oldmoney = convertView.findViewById(R.id.txt_oldmoney);
        // Draws the original price with a line through it, next to the present price.
        holder.txt_oldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.txt_time = convertView.findViewById(R.id.txt_time);
        holder.txt_type = convertView.findViewById(R.id.txt_type);
        holder.txt_user = convertView.findViewById(R.id.txt_user);
        holder.txt_info = convertView.findViewById(R.id.txt_info);
        holder.img_choice = convertView.findViewById(R.id.img_choice);
        holder.grid_main = convertView.findViewById(R.id.grid_main);

        convertView.setTag(holder);
        PayItem infoItem = getItem(position);
        holder.txt_money.setText(infoItem.getPresent_price());
        holder.txt_oldmoney.setText(infoItem.getOriginal_price());
        holder.txt_time.setText(infoItem.getMember_deadline());
        holder.txt_type.setText(infoItem.getMember_name());
        holder.txt_info.setText(infoItem.getMember_desc());
        // A null or empty recommendation hides the line with GONE, so it takes no space in the
        // row.
        if (!TextUtils.isEmpty(infoItem.getRecommended_desc())) {
            holder.txt_user.setText(infoItem.getRecommended_desc());
            holder.txt_user.setVisibility(View.VISIBLE);
        } else {
            holder.txt_user.setVisibility(View.GONE);
        }
        // Plan ids below 4 hide grid_main: id 3 gives GONE, and id 4 or above gives VISIBLE.
        if (infoItem.getMember_id() < 4) {
            holder.grid_main.setVisibility(View.GONE);
        } else {
            holder.grid_main.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView txt_money, txt_oldmoney, txt_time, txt_type, txt_user, txt_info;
        public ImageView img_choice;
        public LinearLayout grid_main;
    }

    /**
     * Does not call notifyDataSetChanged; after setList, this adds to the caller's list.
     */
    public void setItem(PayItem item) {
        this.list.add(item);
    }

    public void setList(ArrayList<PayItem> lstItem) {
        this.list = lstItem;
        notifyDataSetChanged();
    }
}
