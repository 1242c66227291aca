/*
 * Shows the help case list. initView wires a HelpAdapter to the ListView, starts HelpListLoader,
 * and re-checks whether the list is empty when loading reports back. setList switches between the
 * list and a no_list placeholder based on the adapter's count, and tapping a row opens that row's
 * content in WebActivity.
 */
package com.bratezo.app.ui.fragment.help;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.WebActivity;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.uibase.BaseFragement;

import app.remote.HelpListLoader;
import callback.LoadCallback;

public class HelpFragment extends BaseFragement
{
	public ListView helplist = null;
	public ImageView no_list;
	public HelpAdapter helpAdapter;

	@Override
	public int getLayoutId() {
		return R.layout.helpfragment;
	}

	@Override
	public void initView() {
		AppCompatTextView title = mView.findViewById(R.id.view_title);
		title.setText("案例");
		no_list = mView.findViewById(R.id.no_list);
		helplist = mView.findViewById(R.id.pull_refresh_list);
		helpAdapter = new HelpAdapter(mContext);
		helplist.setAdapter(helpAdapter);
		// Runs before any data arrives; the adapter still holds its empty list, so the placeholder
		// is shown first.
		setList();
		helplist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				HelpItem item = (HelpItem)parent.getItemAtPosition(position);
				// mContext must be a BaseActivity here, or the cast throws. The row's content and
				// title are passed with a null first argument.
				WebActivity.openWebView((BaseActivity) mContext,null,
						item.getContent(),item.getTitle());
			}
		});
		HelpListLoader.load(mContext, helpAdapter, new LoadCallback()
		{
			@Override
			public void onLoad(int code, String msg)
			{
				// Runs for any result code. A failed load therefore just re-evaluates the count
				// and leaves the placeholder up if nothing arrived.
				setList();
			}
		});
	}

	public void setList()
	{
		if(helpAdapter.getCount() <= 0)
		{
			helplist.setVisibility(View.GONE);
			no_list.setVisibility(View.VISIBLE);
		}else {
			no_list.setVisibility(View.GONE);
			helplist.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void getDataFromServer() {

	}
}
