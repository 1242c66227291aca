/*
 * Scans storage for video files, shows them in a grid that three spinners can filter, and lets the
 * user play, delete or save checked entries, with playback and the recovery screen depending on a
 * stored payment record. onCreate sets the layout and calls onInit, which wires every view, builds
 * the loading dialog and only then starts ScanFileTask. Scanner callbacks are posted to the UI
 * thread, where each found file becomes a VideoItem added both to the full list and to the
 * adapter. Each filter later rebuilds the adapter from that full list. Delete and save act on the
 * grid's checked positions, and the title is rewritten with the shown count after scan steps,
 * filters and deletes.
 */
package com.bratezo.app.ui.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.LockActivity;
import com.bratezo.app.ui.activity.paid.PaidActivity;
import com.bratezo.app.ui.activity.video.adapter.VideoAdapter;
import com.bratezo.app.ui.activity.video.item.VideoItem;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.DialogLoad;
import com.bratezo.app.widget.DialogTips;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.xutils.ex.DbException;

import org.angmarch.views.OnSpinnerItemSelectedListener;

import db.DatabaseManager;

import callback.LoadCallback;

import app.remote.PayStatusEntity;

import app.scan.FileScanner;
import app.scan.ScanListener;

public class VideoActivity extends BaseActivity {

    /**
     * Title bar text; rewritten with an item count by scan progress, by each filter and by delete,
     * and reset to the plain preview title when nothing is shown.
     */
    public AppCompatTextView txt_title;
    /**
     * Rows currently shown in the grid; each filter clears and refills it from list, so it can
     * hold fewer items than list. It is null until onInit assigns it, which is why the spinner
     * handlers test it.
     */
    public VideoAdapter adapter = null;
    /**
     * Scan progress dialog; it must be assigned before ScanFileTask runs, because that method
     * calls show on it and the scanner callbacks update it.
     */
    public DialogLoad dialogLoad = null;
    /**
     * Every item found by the current scan, unfiltered; filters read from it and delete removes
     * from it, so a later filter cannot bring back a deleted file.
     */
    public ArrayList<VideoItem> list = new ArrayList<>();

    /**
     * Starts a scan in mode 2 and shows the progress dialog; clearing list first keeps items from
     * an earlier scan out of the filters. Each listener callback hops to the UI thread with
     * runOnUiThread because it touches views and the shared list.
     */
    public void ScanFileTask() {
        list.clear();
        FileScanner.startScan(2, new ScanListener() {
            @Override
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress arrives as a fraction and is scaled to a percentage with two
                        // decimals, e.g. 0.4567 becomes "45.67" and 0 becomes "0.00".
                        float displayProgress = progress * 100;
                        String progressText = new DecimalFormat("##0.00").format(displayProgress);
                        dialogLoad.setProgressBar(progressText);
                    }
                });
            }

            @Override
            public void onScanFile(final File file, final int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The size, age and path classes stored on the item are the values the
                        // three spinners later compare with their selected position.
                        VideoItem item = new VideoItem();
                        item.setPath(file.getPath());
                        item.setTime(FileScanner.formatLastModified(file));
                        item.setName(file.getName());
                        item.setSizetype(FileScanner.getLargeSizeLevel(file));
                        item.setDatetype(FileScanner.getAgeLevel(file));
                        item.setPathtype(FileScanner.classifyPath(file.getPath()));
                        // Added to both the adapter and the full list, so the unfiltered grid
                        // fills live while later filters can still draw on every item.
                        adapter.setItem(item);
                        list.add(item);
                        dialogLoad.setTextLoad(count);
                        // The count shown is the scanner's running count, not the size of list or
                        // of the adapter.
                        txt_title.setText(String.format("\u89c6\u9891(%d\u4e2a)", count));
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the scan finishes the progress dialog closes and onShowDialog
                        // decides whether to show the upgrade prompt.
                        dialogLoad.dismiss();
                        onShowDialog();
                    }
                });
            }

            @Override
            public void onFailed() {

            }

            public void onCanceled() {

            }

            public void onPaused() {

            }

            public void onPaid() {

            }
        });
        // The dialog is shown after the scan is started; progress reaches it only through tasks
        // posted to the UI thread.
        dialogLoad.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onInit looks views up by id, so the layout has to be set before it runs.
        setContentView(R.layout.activity_video);
        onInit();
    }

    /**
     * Wires every control, then builds dialogLoad, and starts the scan last because ScanFileTask
     * and its callbacks use dialogLoad.
     */
    public void onInit() {
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("\u89c6\u9891\u9884\u89c8");
        AppCompatImageView txt_back = findViewById(R.id.img_back);
        txt_back.setVisibility(View.VISIBLE);
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });
        AppCompatTextView txt_record = findViewById(R.id.txt_record);
        txt_record.setVisibility(View.VISIBLE);
        txt_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecovery();
            }
        });
        GridView listView = findViewById(R.id.gridView);
        adapter = new VideoAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the first PayStatusEntity row on every long press. If either flag is set,
                // the item's path goes to PlayVideoActivity under "path"; otherwise PaidActivity
                // opens with id "2,3,1". A DbException is only logged, and then nothing opens.
                try {
                    PayStatusEntity payStatusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
                    // Playing is only allowed when either paid flag is set
                    if (payStatusEntity.status_rm || payStatusEntity.status_hx) {
                        VideoItem item = (VideoItem) parent.getItemAtPosition(position);
                        Intent intent = new Intent(VideoActivity.this, PlayVideoActivity.class);
                        intent.putExtra("path", item.getPath());
                        startActivity(intent, false);
                    } else {
                        Intent intent = new Intent(VideoActivity.this, PaidActivity.class);
                        intent.putExtra("id", "2,3,1");
                        startActivity(intent, false);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        NiceSpinner paths = findViewById(R.id.paths);
        paths.setVisibility(View.VISIBLE);
        final List<CharSequence> filelist = Arrays.asList(getResources().getTextArray(R.array.photo_title));
        paths.attachDataSource(filelist);
        paths.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (adapter != null) {
                    // Unchecks every row, last first, before the adapter is emptied, so checked
                    // positions from the old contents do not stay attached to the new rows.
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        listView.setItemChecked(i, false);
                    }
                    adapter.clearList();
                    // Rebuilds from the full list each time, so a choice here replaces whatever
                    // the time or size spinner applied last instead of combining with it. Position
                    // 0 passes every item; any other position keeps items whose path type equals
                    // it, e.g. position 2 keeps only items with path type 2.
                    for (VideoItem item : list) {
                        if (position == 0 || position == item.getPathtype()) {
                            adapter.setItem(item);
                        }
                    }
                    // With no match the adapter is cleared and refreshed explicitly and the title
                    // reset; otherwise the title shows the selected label and the shown count.
                    if (adapter.getCount() <= 0) {
                        onToast("\u672a\u627e\u5230\u5bf9\u5e94\u8d44\u6e90");
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        txt_title.setText("\u89c6\u9891\u9884\u89c8");
                    } else {
                        txt_title.setText(String.format("%s(%d\u4e2a)", filelist.get(position), adapter.getCount()));
                    }
                }
            }
        });
        NiceSpinner times = findViewById(R.id.times);
        times.setVisibility(View.VISIBLE);
        List<CharSequence> timelist = Arrays.asList(getResources().getTextArray(R.array.time_title));
        times.attachDataSource(timelist);
        times.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (adapter != null) {
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        listView.setItemChecked(i, false);
                    }
                    adapter.clearList();
                    // Unlike the path spinner there is no pass-all position here: position 0 keeps
                    // only items whose age level is 0.
                    for (VideoItem item : list) {
                        if (position == item.getDatetype()) {
                            adapter.setItem(item);
                        }
                    }
                    if (adapter.getCount() <= 0) {
                        onToast("\u672a\u627e\u5230\u5bf9\u5e94\u8d44\u6e90");
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        txt_title.setText("\u89c6\u9891\u9884\u89c8");
                    } else {
                        txt_title.setText(String.format("\u89c6\u9891(%d\u4e2a)", adapter.getCount()));
                    }
                }
            }
        });
        NiceSpinner sizes = findViewById(R.id.sizes);
        sizes.setVisibility(View.VISIBLE);
        List<CharSequence> sizelist = Arrays.asList(getResources().getTextArray(R.array.size_title));
        sizes.attachDataSource(sizelist);
        sizes.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if (adapter != null) {
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        listView.setItemChecked(i, false);
                    }
                    adapter.clearList();
                    // Compares the size level directly with the position, as the time filter does,
                    // so position 0 also matches only level 0.
                    for (VideoItem item : list) {
                        if (position == item.getSizetype()) {
                            adapter.setItem(item);
                        }
                    }
                    if (adapter.getCount() <= 0) {
                        onToast("\u672a\u627e\u5230\u5bf9\u5e94\u8d44\u6e90");
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        txt_title.setText("\u89c6\u9891\u9884\u89c8");
                    } else {
                        txt_title.setText(String.format("\u89c6\u9891(%d\u4e2a)", adapter.getCount()));
                    }
                }
            }
        });
        TextView txt_des = findViewById(R.id.txt_des);
        txt_des.setText("\u5f00\u901a\u4f1a\u5458 \u957f\u6309\u53ef\u64ad\u653e\u89c6\u9891");
        CheckBox checkBox = findViewById(R.id.cb_selectAll);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checks or unchecks each row currently in the adapter; items hidden by a filter
                // are not touched.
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
        TextView txt_delete = findViewById(R.id.txt_delete);
        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no checked row only a toast appears; with one or more, the delete waits for
                // the right button of the confirmation dialog.
                if (listView.getCheckedItemCount() <= 0) {
                    onToast("\u60a8\u672a\u9009\u62e9\u8981\u5220\u9664\u7684\u8d44\u6e90\uff01");
                    return;
                }

                new DialogTips(VideoActivity.this, new DialogTips.onClickCallback() {
                    @Override
                    public void onCall(DialogTips dialog, int which) {
                        switch (which) {
                            case DialogTips.TYPE_BTN_RIGHT:
                                dialog.dismiss();
                                showProgressDialog("\u6b63\u5728\u5220\u9664...");
                                // Walks positions from last to first so that removing a row from
                                // the adapter does not shift positions still to be visited; each
                                // checked item's file is deleted and the item is dropped from both
                                // the adapter and list.
                                SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
                                for (int i = listView.getCount() - 1; i >= 0; i--) {
                                    if (sparseBooleanArray.get(i)) {
                                        VideoItem item = adapter.getItem(i);
                                        FileScanner.deleteFile(item.getPath());
                                        adapter.delete(item);
                                        list.remove(item);
                                        listView.setItemChecked(i, false);
                                    }
                                }
                                // Check state is cleared before the grid refresh so no stale
                                // position stays checked.
                                sparseBooleanArray.clear();
                                adapter.notifyDataSetChanged();
                                // Once the progress dialog is hidden, the title is recounted from
                                // the adapter, or reset to the plain title when no rows are left.
                                hideProgressDialog(500, new LoadCallback() {
                                    @Override
                                    public void onLoad(int code, String msg) {
                                        onToast("\u89c6\u9891\u5220\u9664\u6210\u529f");
                                        int count = adapter.getCount();
                                        if (count > 0) {
                                            txt_title.setText(String.format("\u89c6\u9891(%d\u4e2a)", count));
                                        } else {
                                            txt_title.setText("\u89c6\u9891\u9884\u89c8");
                                        }
                                    }
                                });
                                break;
                            // The left button only closes the dialog and shows a toast; nothing is
                            // deleted.
                            case DialogTips.TYPE_BTN_LEFT:
                                dialog.dismiss();
                                onToast("\u53d6\u6d88");
                                break;
                            default:
                                break;
                        }
                    }
                }, -1, "\u6e29\u99a8\u63d0\u793a", "\u786e\u5b9a\u8981\u5f7b\u5e95\u5220\u9664\u5417\uff1f", "\u53d6\u6d88", "\u5220\u9664").show();
            }
        });

        TextView txt_recover = findViewById(R.id.txt_recover);
        txt_recover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as delete: nothing runs without a checked row.
                if (listView.getCheckedItemCount() <= 0) {
                    onToast("\u60a8\u672a\u9009\u62e9\u8981\u6062\u590d\u7684\u8d44\u6e90\uff01");
                    return;
                }
                showProgressDialog("\u6b63\u5728\u6062\u590d...");
                // Saves each checked item with saveOrUpdate, last position first; the files
                // themselves are not touched here. An item whose save throws is logged and stays
                // checked, and the loop carries on with the rest.
                SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
                for (int i = listView.getCount() - 1; i >= 0; i--) {
                    if (sparseBooleanArray.get(i)) {
                        try {
                            VideoItem item = adapter.getItem(i);
                            DatabaseManager.getInstance().saveOrUpdate(item);
                            listView.setItemChecked(i, false);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                sparseBooleanArray.clear();
                // After the progress dialog hides, a success dialog opens; its right button goes
                // to onRecovery and its left button only closes it.
                hideProgressDialog(1000, new LoadCallback() {
                    @Override
                    public void onLoad(int code, String msg) {
                        new DialogTips(VideoActivity.this, new DialogTips.onClickCallback() {
                            @Override
                            public void onCall(DialogTips dialog, int which) {
                                switch (which) {
                                    case DialogTips.TYPE_BTN_RIGHT:
                                        dialog.dismiss();
                                        onRecovery();
                                        break;
                                    case DialogTips.TYPE_BTN_LEFT:
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, R.drawable.bro_successfuly, "\u6e29\u99a8\u63d0\u793a", "\u6240\u9009\u6587\u4ef6\u6062\u590d\u6210\u529f", "\u53d6\u6d88", "\u53bb\u770b\u770b").show();
                    }
                });
            }
        });

        // Tapping the loading dialog's control sets scan state 1 and asks for confirmation. The
        // right button sets state 0 and shows the loading dialog again; the left button sets state
        // 2 and leaves it closed.
        dialogLoad = new DialogLoad(this, new DialogLoad.onClickCallback() {
            @Override
            public void onCall() {
                FileScanner.setScanState(1);
                new DialogTips(VideoActivity.this, new DialogTips.onClickCallback() {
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
                            default:
                                break;
                        }
                    }
                }, -1, "\u6e29\u99a8\u63d0\u793a", "\u6b63\u5728\u626b\u63cf\u4e2d\uff0c\u786e\u8ba4\u8981\u505c\u6b62\u626b\u63cf\uff1f", "\u7acb\u5373\u505c\u6b62", "\u7ee7\u7eed\u626b\u63cf").show();
            }
        });
        // The scan starts only after every view and dialogLoad exist.
        ScanFileTask();
    }


    /**
     * Asks before leaving only when the adapter has rows; its left button finishes the activity
     * and its right button stays. The adapter is filtered, so a filter that shows nothing lets the
     * user leave at once even when list still holds items.
     */
    @Override
    public void onKeyBack() {

        if (adapter.getCount() > 0) {
            new DialogTips(this, new DialogTips.onClickCallback() {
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
                        default:
                            break;
                    }
                }
            }, -1, "\u6e29\u99a8\u63d0\u793a", "\u518d\u6b21\u8fdb\u5165\u9700\u8981\u91cd\u65b0\u626b\u63cf\uff0c\u786e\u8ba4\u8981\u79bb\u5f00\u6062\u590d\u533a\u5417\uff1f", "\u653e\u5f03\u6570\u636e", "\u7ee7\u7eed\u6062\u590d").show();
        } else {
            onFinishActivity();
        }
    }

    /**
     * Uses the same payment check as the long press: either flag opens RecoverVideoActivity,
     * otherwise LockActivity opens with viewid 2. A DbException is only logged and nothing opens.
     */
    public void onRecovery() {
        Intent intent;
        try {
            PayStatusEntity payStatusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
            if (payStatusEntity.status_rm || payStatusEntity.status_hx) {
                intent = new Intent(this, RecoverVideoActivity.class);
            } else {
                intent = new Intent(this, LockActivity.class);
                intent.putExtra("viewid", 2);
            }
            startActivity(intent, false);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the scan succeeds and shows the upgrade prompt only when neither flag is set. Its
     * right button opens PaidActivity with the same id string as the long press; its left button
     * sets scan state 2.
     */
    public void onShowDialog() {
        try {
            PayStatusEntity payStatusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
            if (!payStatusEntity.status_rm && !payStatusEntity.status_hx) {
                new DialogTips(this, new DialogTips.onClickCallback() {
                    @Override
                    public void onCall(DialogTips dialog, int which) {
                        Intent intent;
                        switch (which) {
                            case DialogTips.TYPE_BTN_RIGHT:
                                dialog.dismiss();
                                intent = new Intent(VideoActivity.this, PaidActivity.class);
                                intent.putExtra("id", "2,3,1");
                                startActivity(intent, false);
                                break;
                            case DialogTips.TYPE_BTN_LEFT:
                                FileScanner.setScanState(2);
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, -1, "\u6e29\u99a8\u63d0\u793a", "\u5f53\u524d\u4e3a\u5feb\u901f\u626b\u63cf\u4ec5\u663e\u793a\u90e8\u5206\u6587\u4ef6\u5f00\u901a\u4f1a\u5458\u89e3\u9501\u626b\u63cf\u5168\u90e8", "\u53d6\u6d88\u626b\u63cf", "\u7acb\u5373\u5f00\u901a").show();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
