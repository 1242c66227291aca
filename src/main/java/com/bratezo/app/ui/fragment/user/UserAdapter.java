/*
 * Supplies the rows of a ListView from a list of UserItem entries, each row showing the item's
 * icon and text. getView inflates a new item_user row on every call and keeps its three views in a
 * ViewHolder set as the row's tag. Rows whose type is 1 show the version string held by
 * AppConfigLoader in the trailing label, with that label's drawables removed.
 */
package com.bratezo.app.ui.fragment.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratezo.app.R;

import java.util.ArrayList;

import app.remote.AppConfigLoader;

public class UserAdapter extends BaseAdapter {


    public Context context;

    public LayoutInflater mInflater;

    public ArrayList<UserItem> list;

    public UserAdapter(Context context, ArrayList<UserItem> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // The passed-in convertView is replaced, so a fresh row is inflated for each call, with no
        // parent attached.
        convertView = mInflater.inflate(R.layout.item_user, null);
        holder.icon = convertView.findViewById(R.id.icon);
        holder.text = convertView.findViewById(R.id.text);
        holder.butnext = convertView.findViewById(R.id.butnext);
        convertView.setTag(holder);

        UserItem userItem = getItem(position);

        holder.icon.setImageResource(userItem.icon);

        holder.text.setText(userItem.text);

        // Rows of any other type keep the label text and drawables given by the layout.
        if(userItem.type == 1){
            holder.butnext.setText(AppConfigLoader.version);
            holder.butnext.setCompoundDrawables(null,null,null,null);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView text;
        public TextView butnext;
    }
}
