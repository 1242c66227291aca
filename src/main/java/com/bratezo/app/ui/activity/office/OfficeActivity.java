/*
 * Scans storage for documents on entry, and lets the user filter, preview, delete or mark them as
 * recovered. ScanFileTask starts FileScanner, and for each file reported it builds an OfficeItem
 * that goes both into the full list and into the adapter. The three spinners rebuild the adapter
 * from that full list, and delete removes items from both. The stored PayStatusEntity row gates
 * paid features: long-press preview and the recovery area need status_rm or status_hx to be true,
 * otherwise PaidActivity or LockActivity opens. A DialogLoad shows scan progress, and
 * FileScanner.setScanState is changed from its callback and from the scan prompts.
 */
package com.bratezo.app.ui.activity.office;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.remote.PayStatusEntity;
import app.scan.FileScanner;
import app.scan.ScanListener;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.LockActivity;
import com.bratezo.app.ui.activity.office.adapter.OfficeAdapter;
import com.bratezo.app.ui.activity.office.item.OfficeItem;
import com.bratezo.app.ui.activity.paid.PaidActivity;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.DialogLoad;
import com.bratezo.app.widget.DialogTips;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;
import org.xutils.ex.DbException;

import db.DatabaseManager;

import callback.LoadCallback;

/**
 * 文档预览
 */
public class OfficeActivity extends BaseActivity {
    /**
     * Title showing a document count; scan progress, filters and deletes all rewrite it.
     */
    public AppCompatTextView txt_title;
    public OfficeAdapter adapter = null;
    /**
     * Created in onInit before ScanFileTask runs, since ScanFileTask shows it and the scan
     * callbacks update it.
     */
    public DialogLoad dialogLoad = null;
    /**
     * Every item found by the current scan, in the order reported; each filter rebuilds the
     * adapter from this list.
     */
    public ArrayList<OfficeItem> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        onInit();
    }

    public void onInit() {
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("文档预览");
        AppCompatImageView mIV_title_back = findViewById(R.id.iv_title_back);
        mIV_title_back.setVisibility(View.VISIBLE);
        mIV_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        // The second title item leads to the recovery area through onRecovery.
        AppCompatTextView txt_title_two = findViewById(R.id.txt_title_two);
        txt_title_two.setVisibility(View.VISIBLE);
        txt_title_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecovery();
            }
        });

        ListView listview = findViewById(R.id.listview);

        adapter = new OfficeAdapter(this);
        listview.setAdapter(adapter);
        // Taps run no code of their own; preview is on long press.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Preview is allowed only when status_rm or status_hx is true in the stored
                    // PayStatusEntity row written by UserApi.onGetUserInfo; otherwise PaidActivity
                    // opens with id "2,3,1".
                    PayStatusEntity statusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
                    if (!statusEntity.status_rm && !statusEntity.status_hx) {
                        Intent intent = new Intent(OfficeActivity.this, PaidActivity.class);
                        intent.putExtra("id", "2,3,1");
                        startActivity(intent, false);
                    } else {
                        OfficeItem item = (OfficeItem) parent.getItemAtPosition(position);
                        Intent intent = new Intent(OfficeActivity.this, ReadOfficeActivity.class);
                        intent.putExtra("path", item.getPath());
                        startActivity(intent, false);
                    }
                } catch (Exception e) {
                    // Any exception while reading the row or opening the screen is logged, and
                    // nothing opens.
                    e.printStackTrace();
                }

                // false reports the long press as not consumed.
                return false;
            }
        });

        //文件来源
        NiceSpinner niceSpinnerpath = findViewById(R.id.spinner_path);
        niceSpinnerpath.setVisibility(View.VISIBLE);

        // Spinner labels come from the path_text_type array, and the selected position is compared
        // directly with each item's path type.
        List<CharSequence> filelist = Arrays.asList(getResources().getTextArray(R.array.path_text_type));
        niceSpinnerpath.attachDataSource(filelist);
        niceSpinnerpath.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (null != adapter) {
                    // Checks are kept by position, so they are cleared before the rows are
                    // replaced; otherwise a checked position would mark whatever item lands there
                    // next.
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        listview.setItemChecked(i, false);
                    }

                    adapter.clearList();
                    // Each filter starts again from the full list, so choosing a source discards
                    // any date or size filter chosen before.
                    for (OfficeItem item : list) {
                        // Position 0 keeps every item; any other position keeps items whose
                        // classifyPath result equals it, e.g. position 2 keeps items with path
                        // type 2.
                        if (position == 0 || position == item.getPathtype()) {
                            adapter.setItem(item);
                        }
                    }

                    // When nothing matches, a toast says so and the title goes back to the plain
                    // heading.
                    if (adapter.getCount() <= 0) {
                        onToast("未找到对应资源");
                        adapter.clearList();
                        txt_title.setText("文档预览");
                    } else {
                        // The title combines the selected label with the visible count, e.g. that
                        // label followed by (4个) for four matches.
                        txt_title.setText(String.format("%s(%d个)", filelist.get(position), adapter.getCount()));
                    }
                }
            }
        });

        //文件时间
        NiceSpinner niceSpinnerdate = findViewById(R.id.spinner_date);
        niceSpinnerdate.setVisibility(View.VISIBLE);
        niceSpinnerdate.attachDataSource(Arrays.asList(getResources().getTextArray(R.array.date_text_type)));
        niceSpinnerdate.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (null != adapter) {
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        listview.setItemChecked(i, false);
                    }

                    adapter.clearList();
                    for (OfficeItem item : list) {
                        // No position is treated as "all" here: position 0 keeps only items whose
                        // age level is 0.
                        if (position == item.getDatetype()) {
                            adapter.setItem(item);
                        }
                    }

                    if (adapter.getCount() <= 0) {
                        onToast("未找到对应资源");
                        adapter.clearList();
                        txt_title.setText("文档预览");
                    } else {
                        // This title shows only the count, not the chosen label.
                        txt_title.setText(String.format("文档(%d个)", adapter.getCount()));
                    }
                }
            }
        });

        //文件大小
        NiceSpinner spinner_size = findViewById(R.id.spinner_size);
        spinner_size.setVisibility(View.VISIBLE);
        spinner_size.attachDataSource(Arrays.asList(getResources().getTextArray(R.array.size_text_type)));
        spinner_size.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (null != adapter) {
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        listview.setItemChecked(i, false);
                    }

                    adapter.clearList();
                    for (OfficeItem item : list) {
                        // Size uses the same exact match, against the getLargeSizeLevel result
                        // stored at scan time.
                        if (position == item.getSizetype()) {
                            adapter.setItem(item);
                        }
                    }

                    if (adapter.getCount() <= 0) {
                        onToast("未找到对应资源");
                        adapter.clearList();
                        txt_title.setText("文档预览");
                    } else {
                        txt_title.setText(String.format("文档(%d个)", adapter.getCount()));
                    }
                }
            }
        });

        TextView mTV_text = findViewById(R.id.txt_text);
        mTV_text.setText("开通会员 长按可预览文档");

        // Select-all writes each visible row's check state; while a filter is active, only the
        // filtered rows are affected.
        CheckBox checkboxall = findViewById(R.id.checkboxall);
        checkboxall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        listview.setItemChecked(i, true);
                    }
                } else {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        listview.setItemChecked(i, false);
                    }
                }
            }
        });

        TextView textComplete = findViewById(R.id.recovery_delete);
        textComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listview.getCheckedItemCount() <= 0) {
                    onToast("您未选择要删除的资源！");
                    return;
                }
                // The confirm dialog's right button (删除) deletes; the left (取消) only closes it,
                // with a toast.
                DialogTips dialogTips = new DialogTips(OfficeActivity.this, new DialogTips.onClickCallback() {
                    @Override
                    public void onCall(DialogTips dialog, int which) {
                        switch (which) {
                            case DialogTips.TYPE_BTN_RIGHT:
                                dialog.dismiss();
                                showProgressDialog("正在删除...");

                                // Rows are walked from the last position down because each delete
                                // shifts later items up. With positions 1 and 3 checked out of 5,
                                // deleting 3 first leaves position 1 unchanged, while going upward
                                // would make getItem(3) return the item that was at 4.
                                SparseBooleanArray sba = listview.getCheckedItemPositions();
                                for (int i = listview.getCount() - 1; i >= 0; i--) {
                                    if (sba.get(i)) {
                                        OfficeItem item = adapter.getItem(i);
                                        // The file is deleted from disk, then the same item is
                                        // removed from the adapter and from the full list so that
                                        // a later filter cannot bring it back.
                                        FileScanner.deleteFile(item.getPath());
                                        adapter.delete(item);
                                        list.remove(item);
                                        listview.setItemChecked(i, false);
                                    }
                                }

                                // The check array is cleared and the list redrawn once, after all
                                // removals.
                                sba.clear();
                                adapter.notifyDataSetChanged();

                                // Once the dialog closes, the title is reset from the adapter's
                                // remaining count.
                                hideProgressDialog(1000, new LoadCallback() {
                                    @Override
                                    public void onLoad(int time, final String msg) {
                                        onToast("文件删除成功");

                                        int size = adapter.getCount();
                                        if (size > 0) {
                                            txt_title.setText(String.format("文档(%d个)", size));
                                        } else {
                                            txt_title.setText("文档预览");
                                        }
                                    }
                                });
                                break;
                            // The left button only closes the dialog and shows a cancel toast.
                            case DialogTips.TYPE_BTN_LEFT:
                                dialog.dismiss();
                                onToast("取消");
                                break;
                        }
                    }
                }, -1, "温馨提示", "确定要彻底删除吗？", "取消", "删除");
                dialogTips.show();
            }
        });

        TextView textrecovery = findViewById(R.id.recovery_move);
        textrecovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listview.getCheckedItemCount() <= 0) {
                    onToast("您未选择要恢复的资源！");
                    return;
                }
                // The progress dialog covers the saves, which run on the UI thread before
                // hideProgressDialog is called.
                showProgressDialog("正在恢复...");

                SparseBooleanArray sba = listview.getCheckedItemPositions();
                // Recovery only saves or updates the item's database row; the file itself is
                // neither copied nor moved.
                for (int i = listview.getCount() - 1; i >= 0; i--) {
                    if (sba.get(i)) {
                        try {
                            OfficeItem item = adapter.getItem(i);
                            DatabaseManager.getInstance().saveOrUpdate(item);
                            listview.setItemChecked(i, false);
                        } catch (DbException e) {
                            // A failed save is logged, and the loop goes on with the other rows.
                            e.printStackTrace();
                        }
                    }
                }

                sba.clear();

                // After the dialog, a success prompt offers the recovery area on its right button
                // (去看看).
                hideProgressDialog(1000, new LoadCallback() {
                    @Override
                    public void onLoad(int time, String msg) {
                        DialogTips dialogTips = new DialogTips(OfficeActivity.this, new DialogTips.onClickCallback() {
                            @Override
                            public void onCall(DialogTips dialog, int which) {
                                switch (which) {
                                    case DialogTips.TYPE_BTN_RIGHT:
                                        dialog.dismiss();
                                        // This goes through onRecovery, so the same pay check
                                        // applies before the recovery area opens.
                                        onRecovery();
                                        break;
                                    case DialogTips.TYPE_BTN_LEFT:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }, R.drawable.icon_success, "温馨提示", "所选文件恢复成功", "取消", "去看看");
                        dialogTips.show();
                    }
                });
            }
        });

        // When DialogLoad calls back, scan state is set to 1 while a stop question shows. The
        // right button (继续扫描) sets 0 and shows the progress dialog again; the left (立即停止) sets 2
        // and leaves it closed.
        dialogLoad = new DialogLoad(this, new DialogLoad.onClickCallback() {
            @Override
            public void onCall() {
                FileScanner.setScanState(1);
                DialogTips dialogTips = new DialogTips(OfficeActivity.this, new DialogTips.onClickCallback() {
                    @Override
                    public void onCall(DialogTips dialog, int which) {
                        switch (which) {
                            case DialogTips.TYPE_BTN_RIGHT:
                                FileScanner.setScanState(0);
                                dialog.dismiss();
                                dialogLoad.show();
                                break;
                            case DialogTips.TYPE_BTN_LEFT:
                                dialog.dismiss();
                                FileScanner.setScanState(2);
                                break;
                        }
                    }
                }, -1, "温馨提示", "正在扫描中，确认要停止扫描？", "立即停止", "继续扫描");
                dialogTips.show();
            }
        });

        // Runs last, after the adapter, the views and dialogLoad exist, because the scan callbacks
        // use them all.
        ScanFileTask();
    }

    /**
     * 异步扫描文件
     */
    public void ScanFileTask() {
        // Only the full list is emptied here; the adapter is not cleared before the new scan adds
        // to it.
        list.clear();
        // Each listener callback does its work through runOnUiThread, so the list, adapter and
        // dialog change only on the main thread.
        FileScanner.startScan(3, new ScanListener() {
            @Override
            public void onScanFile(File file, int size) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Path type, size level and age level are computed once here and later
                        // compared with the spinner positions.
                        OfficeItem item = new OfficeItem();
                        item.setPath(file.getPath());
                        item.setName(file.getName());
                        item.setTime(FileScanner.formatLastModified(file));
                        item.setSizetype(FileScanner.getLargeSizeLevel(file));
                        item.setDatetype(FileScanner.getAgeLevel(file));
                        item.setPathtype(FileScanner.classifyPath(file.getPath()));
                        // The item goes both to the adapter and to the full list, so it shows at
                        // once and survives later filter changes.
                        adapter.setItem(item);
                        list.add(item);
                        adapter.notifyDataSetChanged();

                        // The scanner's size argument, not the adapter's count, drives the dialog
                        // and the title; e.g. size 7 shows 文档(7个).
                        dialogLoad.setTextLoad(size);

                        txt_title.setText(String.format("文档(%d个)", size));
                    }
                });
            }

            @Override
            public void onProgress(float value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // value is scaled by 100 and formatted with two decimals and at least one
                        // whole digit: 0.4567 gives "45.67", and 0.005 gives "0.50".
                        float result = value * 100;
                        DecimalFormat df = new DecimalFormat("##0.00");
                        String msg = df.format(result);
                        dialogLoad.setProgressBar(msg);
                    }
                });
            }

            public void onPaid() {

            }

            public void onPaused() {

            }

            // When the scan finishes, the progress dialog closes. For a user without status_rm or
            // status_hx, a prompt then either opens PaidActivity on the right (立即开通) or sets scan
            // state 2 on the left (取消扫描).
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogLoad.dismiss();
                        try {
                            PayStatusEntity statusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
                            if (!statusEntity.status_rm && !statusEntity.status_hx) {
                                DialogTips dialogTips = new DialogTips(OfficeActivity.this, new DialogTips.onClickCallback() {
                                    @Override
                                    public void onCall(DialogTips dialog, int which) {
                                        switch (which) {
                                            case DialogTips.TYPE_BTN_RIGHT:
                                                dialog.dismiss();

                                                Intent intent = new Intent(OfficeActivity.this, PaidActivity.class);
                                                intent.putExtra("id", "2,3,1");
                                                startActivity(intent, false);
                                                break;
                                            case DialogTips.TYPE_BTN_LEFT:
                                                FileScanner.setScanState(2);
                                                dialog.dismiss();
                                                break;
                                        }
                                    }
                                }, -1, "温馨提示", "当前为快速扫描仅显示部分文件开通会员解锁扫描全部", "取消扫描", "立即开通");
                                dialogTips.show();
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {

            }

            public void onCanceled() {

            }
        });
        // The progress dialog is shown after the scan has been started.
        dialogLoad.show();
    }

    @Override
    public void onKeyBack() {
        // While rows are still listed, leaving asks first: the left button (放弃数据) finishes and the
        // right (继续恢复) stays. With no rows, even because a filter matched nothing, it finishes at
        // once.
        int size = adapter.getCount();
        if (size > 0) {
            DialogTips dialogTips = new DialogTips(OfficeActivity.this, new DialogTips.onClickCallback() {
                @Override
                public void onCall(DialogTips dialog, int which) {
                    switch (which) {
                        case DialogTips.TYPE_BTN_RIGHT:
                            dialog.dismiss();
                            break;
                        case DialogTips.TYPE_BTN_LEFT:
                            dialog.dismiss();
                            onFinishActivity();
                            break;
                    }
                }
            }, -1, "温馨提示", "再次进入需要重新扫描，确认要离开恢复区吗？", "放弃数据", "继续恢复");
            dialogTips.show();
        } else {
            onFinishActivity();
        }
    }

    /**
     * 恢复区
     */
    public void onRecovery() {
        // The recovery area needs status_rm or status_hx to be true; otherwise LockActivity opens
        // with viewid 3.
        try {
            PayStatusEntity statusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
            if (!statusEntity.status_rm && !statusEntity.status_hx) {
                Intent intent = new Intent(OfficeActivity.this, LockActivity.class);
                intent.putExtra("viewid", 3);
                startActivity(intent, false);
            } else {
                Intent intent = new Intent(OfficeActivity.this, RecoverOfficeActivity.class);
                startActivity(intent, false);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
