/*
 * Lists the recovered document rows stored in the database and copies the checked ones to the
 * document export folder. onInit wires the views, then ScanFileTask fills the adapter from the
 * office table and shows either the empty image or the list. A long press opens a row in
 * ReadOfficeActivity, and the check box checks or unchecks every row. The bottom button copies the
 * checked files on a background thread and asks the media scanner to index them. It then returns
 * to the UI thread to clear the choices and open DeriveActivity with the export path text.
 */
package com.bratezo.app.ui.activity.office;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.DeriveActivity;
import com.bratezo.app.ui.activity.office.adapter.OfficeAdapter;
import com.bratezo.app.ui.activity.office.item.OfficeItem;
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
 * 恢复文档列表
 */
public class RecoverOfficeActivity extends BaseActivity {

	/**
	 * adapter, listView and no_list are set in onInit before ScanFileTask runs, and ScanFileTask
	 * reads all three.
	 */
	public OfficeAdapter adapter = null;
	public ListView listView = null;
	public ImageView no_list = null;

	/**
	 * Reloads the recovered document rows from the database and shows either the empty image or
	 * the list, with the count in the title.
	 */
	public void ScanFileTask() {
		try {
			ArrayList<OfficeItem> items = (ArrayList<OfficeItem>) DatabaseManager.getInstance().findAll(OfficeItem.class);
			// If findAll gives null, the adapter keeps the rows it already had, so the count below
			// still reflects the earlier list.
			if(items != null)
				adapter.setList(items);
			// The title text is chosen from this count. For example, three rows give "已恢复3个文档",
			// while zero rows show the empty image and the plain title.
			int num = adapter.getCount();
			AppCompatTextView txtview = findViewById(R.id.txt_title);
			if (num <= 0) {
				no_list.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				txtview.setText("已恢复文档");
			} else {
				no_list.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				txtview.setText("已恢复" + num + "个文档");
			}
		} catch (DbException e) {
			// A database error is only logged, and the views stay as they were.
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recover_file);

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
		no_list.setImageResource(R.drawable.document_image);
		listView = findViewById(R.id.listview);
		adapter = new OfficeAdapter(this);
		listView.setAdapter(adapter);

		// Called only after the adapter and the empty image exist, because ScanFileTask uses both.
		ScanFileTask();

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press opens that item's file in the reader.
				OfficeItem item = (OfficeItem)parent.getItemAtPosition(position);
				Intent intent = new Intent(RecoverOfficeActivity.this, ReadOfficeActivity.class);
				intent.putExtra("path", item.getPath());
				startActivity(intent, false);

				return false;
			}
		});

		final TextView txt_undertitle = findViewById(R.id.txt_undertitle);
		txt_undertitle.setText("导出路径：手机存储/手机数据修复精灵/文档");

		CheckBox imgbtn_check = findViewById(R.id.imgbtn_check);
		imgbtn_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The loop runs over every adapter position, so all rows take the box's new state.
				for (int i = 0; i < adapter.getCount(); i++) {
					listView.setItemChecked(i, isChecked);
				}
			}
		});

		TextView txt_bottom = findViewById(R.id.txt_bottom);
		txt_bottom.setText("导出文档");
		txt_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listView.getCheckedItemCount() <= 0) {
					onToast("您未选择要导出的资源！");
					return;
				}

				showProgressDialog("正在导出...");
				// The checked positions are read on the UI thread before the worker starts. The
				// worker then looks them up by position.
				final SparseBooleanArray checked = listView.getCheckedItemPositions();

				new Thread(new Runnable() {
					@Override
					public void run() {
						// Creates the export folder and any missing parents. If the folder already
						// exists, mkdirs returns false, and that result is ignored.
						new File(AppPaths.officePath).mkdirs();
						// Each checked position is copied on its own. A failure on one row is
						// logged, and the loop goes on with the next.
						for (int i = listView.getCount() - 1; i >= 0; i--) {
							if (checked.get(i)) {
								OfficeItem item = adapter.getItem(i);
								try {
									// The target is the export folder plus the row's name. A row
									// named "a.docx" goes to .../手机数据修复精灵/文档/a.docx.
									String path = AppPaths.officePath + item.getName();
									FileScanner.copyFile(item.getPath(), path);
									MediaScanUtils.scanFile(RecoverOfficeActivity.this, new File(path));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
						// After the scans for each file, one more scan request is broadcast for
						// the whole export folder.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(Uri.fromFile(new File(AppPaths.officePath)));
						sendBroadcast(intent);

						// The list and the dialog are views, so they are changed only back on the
						// UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Clearing the choices unchecks every row, and
								// notifyDataSetChanged redraws the rows without their checks.
								listView.clearChoices();
								adapter.notifyDataSetChanged();

								// hideProgressDialog receives 500 and a callback. The callback
								// opens DeriveActivity and passes the export path text as
								// "content".
								hideProgressDialog(500, new LoadCallback() {
									@Override
									public void onLoad(int code, String error) {
										Intent intent = new Intent(RecoverOfficeActivity.this,DeriveActivity.class);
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
