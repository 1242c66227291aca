/*
 * Binds ProblemItem entries to list rows, filling each row's title, content and creation-date
 * text; the list can be appended to or replaced wholesale.
 */
package com.bratezo.app.ui.activity.problem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratezo.app.R;

import java.util.ArrayList;

public class ProblemAdapter extends BaseAdapter {
   
    public LayoutInflater mInflater;
	public Context context;
	public ArrayList<ProblemItem> list = new ArrayList<ProblemItem>();

	public ProblemAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public class ViewHolder {  
        public TextView title;
		public TextView time;
        public TextView content;
	}  
	
	@Override  
    public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, ignoring convertView, so every row is built from
		// scratch.
		ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.list_problem_item, null);
        holder.title = convertView.findViewById(R.id.title);
		holder.time = convertView.findViewById(R.id.time);
        holder.content = convertView.findViewById(R.id.content);
		convertView.setTag(holder);
		
		ProblemItem item = getItem(position);
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getContent());
		holder.time.setText(item.getCreate_date());
		return convertView;
    }
	  
	/*返回选项的个数*/ 
	@Override  
    public int getCount() {
        // Guards against a null list, which setList accepts, by reporting 0 rows.
        if(list==null){  
            return 0;  
        }else{  
            return list.size();  
        }  
    }  
  
	@Override  
    public long getItemId(int position) {  
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;  
    }  
  
	/*得到具体项*/ 
	@Override  
    public ProblemItem getItem(int position) {  
		return list.get(position);   
    }  
	
	public void setItem(ProblemItem object) {
		// Appends without calling notifyDataSetChanged, so the list view shows the new item only
		// after a later refresh.
		this.list.add(object);
	}
	
	public void setList(ArrayList<ProblemItem> objects) {
		// Stores the caller's list itself and refreshes the view.
		this.list = objects;
		notifyDataSetChanged();
	}
	 
}
