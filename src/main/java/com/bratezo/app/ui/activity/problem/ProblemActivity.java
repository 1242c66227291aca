/*
 * Shows a list of common questions. The adapter is attached empty and handed to ProblemListLoader.
 * setList then switches between the list and the empty image, once before the load and again when
 * the loader's callback fires.
 */
package com.bratezo.app.ui.activity.problem;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;

import callback.LoadCallback;

import app.remote.ProblemListLoader;

public class ProblemActivity extends BaseActivity {

	public ProblemAdapter problemAdapter;
	public ListView problemView = null;
	public ImageView no_list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem);

		onInit();
	}

	public void onInit() {

		AppCompatTextView title = findViewById(R.id.title);
		title.setText("常见问题");

		AppCompatImageView back = findViewById(R.id.app_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onKeyBack();
			}
		});

		no_list = findViewById(R.id.no_list);

		problemView = findViewById(R.id.problemView);
		problemAdapter = new ProblemAdapter(this);
		problemView.setAdapter(problemAdapter);
		/* 设置列表数据 */
		setList();
		problemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// The callback ignores its arguments and only re-checks the adapter count to pick which
		// view is visible.
		ProblemListLoader.load(this, problemAdapter, new LoadCallback() {

			@Override
			public void onLoad(final int operation, String msg) {
				/* 设置列表数据 */
				setList();
			}
		});
	}

	@Override
	public void onKeyBack() {
		onFinishActivity();
	}

	/* 设置列表数据 */
	public void setList() {
		// Only visibility changes here: zero items hides the list and shows no_list, otherwise the
		// reverse.
		if (problemAdapter.getCount() <= 0) {
			problemView.setVisibility(View.GONE);
			no_list.setVisibility(View.VISIBLE);
		} else {
			no_list.setVisibility(View.GONE);
			problemView.setVisibility(View.VISIBLE);
		}
	}
}
