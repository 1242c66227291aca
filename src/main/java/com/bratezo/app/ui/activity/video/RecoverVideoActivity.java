/*
 * Lists recovered videos stored in the database in a grid and exports the checked ones to a shared
 * folder. ScanFileTask loads the rows into the adapter and sets the empty image and the title
 * count. A long press opens PlayVideoActivity with the item's path, and the check box checks or
 * unchecks every cell. Export runs on a background thread that copies each checked file and
 * requests media scans. It then returns to the UI thread to clear the selection and open
 * DeriveActivity with the export-path text.
 */
package com.bratezo.app.ui.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.DeriveActivity;
import com.bratezo.app.ui.activity.video.adapter.VideoAdapter;
import com.bratezo.app.ui.activity.video.item.VideoItem;
import com.bratezo.app.uibase.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import org.xutils.ex.DbException;

import config.AppPaths;
import app.scan.FileScanner;
import app.scan.MediaScanUtils;
import callback.LoadCallback;
import db.DatabaseManager;

/**
 * 恢复视频列表
 * 
 *
 */
public class RecoverVideoActivity extends BaseActivity {
	
	public VideoAdapter adapter = null;
	public GridView listView = null;
	public ImageView no_list = null;

	/**
	 * Reads every VideoItem row; a null result leaves the adapter's current list, and the count
	 * then picks the view. For 3 rows the grid shows and the title reads 已恢复3个视频; for 0 the empty
	 * image replaces the grid. A DbException is logged and leaves the views untouched.
	 */
	public void ScanFileTask() {
		try {
			ArrayList<VideoItem> items = (ArrayList<VideoItem>) DatabaseManager.getInstance().findAll(VideoItem.class);
			if(items != null)
				adapter.setList(items);
			int num = adapter.getCount();
			AppCompatTextView txtview = findViewById(R.id.txt_title);
			if (num <= 0) {
				no_list.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				txtview.setText("已恢复视频");
			} else {
				no_list.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				txtview.setText("已恢复" + num + "个视频");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_recover_video);
		
		onInit();
	}

	public void onInit() {
		AppCompatImageView img_back = findViewById(R.id.img_menu_left);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onKeyBack();
			}
		});

		no_list = findViewById(R.id.img_nolist);
		listView = findViewById(R.id.grid_list);
		adapter = new VideoAdapter(this);
		listView.setAdapter(adapter);

		// Must run after no_list, listView and adapter are assigned, since ScanFileTask uses all
		// three.
		ScanFileTask();

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				VideoItem item = (VideoItem)parent.getItemAtPosition(position);
				Intent intent = new Intent(RecoverVideoActivity.this, PlayVideoActivity.class);
				// PlayVideoActivity reads this "path" extra to play, share and describe the file.
				intent.putExtra("path", item.getPath());
				startActivity(intent, false);

				return false;
			}
		});

		final TextView txt_undertitle = findViewById(R.id.txt_undertitle);
		txt_undertitle.setText("导出路径：手机存储/手机数据修复精灵/视频");

		CheckBox imgbtn_check = findViewById(R.id.imgbtn_check);
		imgbtn_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Every position from 0 to getCount()-1 is set to the same state as the box.
					for (int i = 0; i < adapter.getCount(); i++) {
						listView.setItemChecked(i, true);
					}
				} else {
					for (int i = 0; i < adapter.getCount(); i++) {
						listView.setItemChecked(i, false);
					}
				}
			}
		});

		TextView txt_bottom = findViewById(R.id.txt_bottom);
		txt_bottom.setText("导出相册");
		txt_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing checked, a toast is shown and no dialog or thread is started.
				if (listView.getCheckedItemCount() <= 0) {
					onToast("您未选择要导出的资源！");
					return;
				}

				showProgressDialog("正在导出...");
				// Read on the UI thread before the worker starts; in the loop, get(i) gives false
				// for any position it holds no entry for.
				final SparseBooleanArray checked = listView.getCheckedItemPositions();

				new Thread(new Runnable() {
					@Override
					public void run() {
						new File(AppPaths.exportDir).mkdirs();
						// Each checked item is copied to the export folder under its own name,
						// appended with no separator, so AppPaths.exportDir has to end with one. A
						// failing copy is logged and the loop moves on to the next item.
						for (int i = listView.getCount() - 1; i >= 0; i--) {
							if (checked.get(i)) {
								VideoItem item = adapter.getItem(i);
								try {
									String path = item.getPath();
									String dir_path = AppPaths.exportDir;
									FileScanner.copyFile(path, dir_path + item.getName());
									MediaScanUtils.scanFile(RecoverVideoActivity.this, new File(dir_path + item.getName()));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// After the loop, the whole export folder is broadcast for scanning, in
						// addition to the scans of each file.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(new File(AppPaths.exportDir)));
						sendBroadcast(intent);

						// View changes must run on the main thread: the selection is cleared, the
						// grid is redrawn, and the dialog is dismissed before DeriveActivity opens
						// with the export path text.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								listView.clearChoices();
								adapter.notifyDataSetChanged();

								hideProgressDialog(500, new LoadCallback() {
									@Override
									public void onLoad(int code, String error) {
										Intent intent = new Intent(RecoverVideoActivity.this,DeriveActivity.class);
										intent.putExtra("content",txt_undertitle.getText().toString());
										startActivity(intent,false);
									}
								});
							}
						});

					}
				}).start();
			}
		});
	}

	@Override
	public void onKeyBack() {
		onFinishActivity();
	}

}
