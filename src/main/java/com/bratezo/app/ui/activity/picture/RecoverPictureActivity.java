/*
 * Shows the recovered pictures stored in the local database as a checkable grid, and copies the
 * checked ones into the export folder. ScanFileTask fills the shared PictureAdapter and switches
 * between the grid and the empty image. Export copies the files on a background thread and asks
 * the media scanner to index the folder. It then returns to the UI thread to clear the checks and
 * open DeriveActivity with the export path text.
 */
package com.bratezo.app.ui.activity.picture;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.DeriveActivity;
import com.bratezo.app.ui.activity.picture.adapter.PictureAdapter;
import com.bratezo.app.ui.activity.picture.item.PictureItem;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.DialogTips;

import java.io.File;
import java.util.ArrayList;

import org.xutils.ex.DbException;

import db.DatabaseManager;
import callback.LoadCallback;
import config.AppPaths;
import app.scan.FileScanner;
import app.scan.MediaScanUtils;

// 已恢复
public class RecoverPictureActivity extends BaseActivity {

	/**
	 * Shared by the grid, the export thread and onKeyBack; its count decides the empty state.
	 */
	public PictureAdapter adapter = null;
	public GridView listView = null;
	public ImageView no_list = null;

	public AppCompatTextView txt_title = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recover_picture);
		onInit();
	}

	public void onInit() {

		((AppCompatTextView) findViewById(R.id.title)).setText("已恢复图片");

		AppCompatImageView back = findViewById(R.id.app_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onKeyBack();
			}
		});

		no_list = findViewById(R.id.no_list);
		listView = findViewById(R.id.listView);
		//
		adapter = new PictureAdapter(this);
		listView.setAdapter(adapter);

		ScanFileTask();

		// 点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});

		// 长按
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// A long press opens the picture by its file path; returning false leaves the
				// event unconsumed.
				PictureItem item = (PictureItem) parent.getItemAtPosition(pos);
				Intent in = new Intent(RecoverPictureActivity.this, ImageActivity.class);
				in.putExtra("path", item.getPath());
				startActivity(in, false);
				return false;
			}

		});

		TextView txt_undertitle = findViewById(R.id.undertitle);
		txt_undertitle.setText("导出路径：手机存储/手机数据修复精灵/图片");
		CheckBox all = findViewById(R.id.all);
		all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Sets every position to the box's state, so unchecking also clears checks made by
				// hand.
				if (isChecked) {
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
		TextView derive = findViewById(R.id.btn_right);
		derive.setText("导出相册");
		derive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Export needs at least one checked picture; with none, only a toast appears and
				// no thread starts.
				if (listView.getCheckedItemCount() <= 0) {
					onToast("您未选择要导出的资源！");
					return;
				}
				showProgressDialog("正在导出...");
				// The list's choices are cleared on the UI thread once the export finishes.
				final SparseBooleanArray checked = listView.getCheckedItemPositions();
				new Thread(new Runnable() {
					@Override
					public void run() {
						new File(AppPaths.recoverPath).mkdirs();
						// Walks every position and copies only those marked true in the
						// checked-positions map; for example, checks at 0 and 4 copy exactly those
						// two items.
						for (int i = listView.getCount() - 1; i >= 0; i--) {
							// 判断是否选中
							if (checked.get(i)) {
								PictureItem item = adapter.getItem(i);
								try {
									String srcPath = item.getPath();
									// The name is appended to recoverPath with no separator added,
									// so the file lands inside the folder only if that path ends
									// with one.
									String destPath = AppPaths.recoverPath + item.getName();
									FileScanner.copyFile(srcPath, destPath);
									MediaScanUtils.scanFile(RecoverPictureActivity.this, new File(destPath));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						// After all copies, one broadcast asks the media scanner to look at the
						// export folder as a whole.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(new File(AppPaths.recoverPath));
						intent.setData(uri);
						sendBroadcast(intent);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								listView.clearChoices();
								// 更新界面
								adapter.notifyDataSetChanged();
								// The progress dialog is hidden with a delay value of 500, and its
								// callback opens DeriveActivity with the export path text under
								// the key content.
								hideProgressDialog(500, new LoadCallback() {

									@Override
									public void onLoad(int code, String data) {
										/* 跳转 */
										Intent in = new Intent(RecoverPictureActivity.this, DeriveActivity.class);
										in.putExtra("content", txt_undertitle.getText().toString());
										startActivity(in, false);

									}
								});
							}
						});
					}
				}).start();
			}
		});
	}

	/* 读取已恢复的图片,并加入到list中 */
	public void ScanFileTask() {
		try {
			// Reads every stored PictureItem row; a null result leaves the adapter's current list
			// in place.
			ArrayList<PictureItem> list = (ArrayList<PictureItem>) DatabaseManager.getInstance()
					.findAll(PictureItem.class);
			if (list != null) {
				adapter.setList(list);
			}
			AppCompatTextView txt = findViewById(R.id.title);
			int count = adapter.getCount();
			// With 3 rows the title becomes 已恢复3个图片; with none, the plain title stays and the
			// empty image replaces the grid.
			if (adapter.getCount() <= 0) {
				no_list.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				txt.setText("已恢复图片");
			} else {
				no_list.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				txt.setText("已恢复" + count + "个图片");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onKeyBack() {
		// Only a non-empty list asks for confirmation; the left button finishes the activity, and
		// the right one just closes the dialog.
		if (adapter.getCount() > 0) {
			new DialogTips(this, new DialogTips.onClickCallback() {
				@Override
				public void onCall(DialogTips mDialog, int which) {
					switch (which) {
					case DialogTips.TYPE_BTN_RIGHT:
						mDialog.dismiss();
						break;
					case DialogTips.TYPE_BTN_LEFT:
						mDialog.dismiss();
						onFinishActivity();
						break;
					}
				}
			}, -1, "温馨提示", "确认要离开恢复区吗？", "返回上页", "继续导出").show();
		} else {
			onFinishActivity();
		}
	}
}
