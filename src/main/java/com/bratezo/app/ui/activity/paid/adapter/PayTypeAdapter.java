/*
 * Adapter for the list of payment ways. setList replaces the whole list and refreshes the views,
 * and getView draws each row's icon and name from a PayTypeItem. An item's id is simply its
 * position.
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
import com.bratezo.app.ui.activity.paid.item.PayTypeItem;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {

    public LayoutInflater mInflater;
    public Context context;
    public ArrayList<PayTypeItem> list = new ArrayList<PayTypeItem>();

    public PayTypeAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PayTypeItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused. Inflating with a
        // null parent means the row's root layout parameters are not applied.
        convertView = mInflater.inflate(R.layout.item_pay_type, null);
        ImageView payicon = convertView.findViewById(R.id.payicon);
        TextView payname = convertView.findViewById(R.id.payname);
        PayTypeItem item = getItem(position);
        payicon.setImageResource(item.payicon);
        payname.setText(item.payname);
        return convertView;
    }

    /**
     * The given items are copied into the adapter's own list. Later changes to lstItem therefore
     * do not show until setList is called again.
     */
    public void setList(ArrayList<PayTypeItem> lstItem) {
        this.list.clear();
        this.list.addAll(lstItem);
        notifyDataSetChanged();
    }
}
