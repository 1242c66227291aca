/*
 * Scans storage for audio files, lists each file as it is found, and lets the user filter, select,
 * delete or save them. Scan callbacks post to the UI thread, where each file becomes a MusicItem
 * added both to the adapter and to the master list. The three spinners rebuild the adapter from
 * that master list by the item's path, date or size level. The delete and recover buttons act on
 * the ListView's checked positions. Playback and the recovery area each open another activity
 * after reading the PayStatusEntity row, and send users with neither status flag set to a paywall
 * or lock screen instead.
 */
package com.bratezo.app.ui.activity.music;

import android.content.Intent;
import android.media.MediaPlayer;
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
import com.bratezo.app.ui.activity.music.adapter.MusicAdapter;
import com.bratezo.app.ui.activity.music.item.MusicItem;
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
 * 音频预览
 */
public class MusicActivity extends BaseActivity {
    /**
     * Title bar text, rewritten with the visible item count after every scan hit, filter change
     * and delete.
     */
    public AppCompatTextView txt_title;
    /**
     * Holds only the rows currently shown, which is the full scan result or one filtered subset of
     * it.
     */
    public MusicAdapter adapter = null;

    public MediaPlayer mediaPlayer = null;
    public int position = -1;
    public DialogLoad dialogLoad = null;
    /**
     * Master list of every file found by the current scan. Filters read from it and never change
     * it, and only deletes remove from it, so switching filters can always bring hidden items
     * back.
     */
    public ArrayList<MusicItem> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        onInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Wires the title bar, list, filters, selection and action buttons, builds the scan progress
     * dialog, and then starts the scan. The scan has to start last because its callbacks use
     * adapter, txt_title and dialogLoad, which are all assigned earlier in this method.
     */
    public void onInit() {
        txt_title = findViewById(R.id.txt_title);
        txt_title.setText("音频预览");
        AppCompatImageView mIV_title_back = findViewById(R.id.iv_title_back);
        mIV_title_back.setVisibility(View.VISIBLE);
        mIV_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        AppCompatTextView txt_title_two = findViewById(R.id.txt_title_two);
        txt_title_two.setVisibility(View.VISIBLE);
        txt_title_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecovery();
            }
        });

        ListView listview = findViewById(R.id.listview);

        adapter = new MusicAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // A long press is the only way to play a file; a plain tap does nothing.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Any failure here, including a NullPointerException when no PayStatusEntity row
                // exists, is caught and only logged, so the long press then does nothing.
                try {
                    PayStatusEntity statusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
                    // Only users with neither status_rm nor status_hx set go to the paywall.
                    // Either flag alone is enough to open the player with the item's path.
                    if (!statusEntity.status_rm && !statusEntity.status_hx) {
                        Intent intent = new Intent(MusicActivity.this, PaidActivity.class);
                        intent.putExtra("id", "2,3,1");
                        startActivity(intent, false);
                    } else {
                        MusicItem item = (MusicItem) parent.getItemAtPosition(position);
                        Intent intent = new Intent(MusicActivity.this, PlayMusicActivity.class);
                        intent.putExtra("path", item.getPath());
                        startActivity(intent, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        //文件来源
        NiceSpinner niceSpinnerpath = findViewById(R.id.spinner_path);
        niceSpinnerpath.setVisibility(View.VISIBLE);

        List<CharSequence> filelist = Arrays.asList(getResources().getTextArray(R.array.path_text_type));
        niceSpinnerpath.attachDataSource(filelist);
        niceSpinnerpath.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // All three spinners follow the same steps: clear the checked rows, rebuild the
                // adapter from the master list, then set the title. Each one starts again from the
                // full list, so filters do not stack and the last spinner used decides what is
                // shown.
                if (null != adapter) {
                    // Checked state is stored by row position, so it has to be cleared before the
                    // rows change. Otherwise the new item at a checked position would be deleted
                    // or recovered.
                    for (int i = adapter.getCount() - 1; i >= 0; i--) {
                        listview.setItemChecked(i, false);
                    }

                    adapter.clearList();
                    for (MusicItem item : list) {
                        // Position 0 of the source spinner shows every item; any other position
                        // keeps only items whose path type equals it. For example, choosing entry
                        // 2 keeps only items classified as path type 2.
                        if (position == 0 || position == item.getPathtype()) {
                            adapter.setItem(item);
                        }
                    }

                    if (adapter.getCount() <= 0) {
                        onToast("未找到对应资源");
                        adapter.clearList();
                        txt_title.setText("音频预览");
                    } else {
                        // Uses the chosen spinner label plus the count. If entry 2 matches three
                        // items, the title becomes that label followed by "(3个)".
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
                    for (MusicItem item : list) {
                        // Unlike the source filter, there is no match-all entry here: an item is
                        // shown only when its date level equals the spinner position exactly.
                        if (position == item.getDatetype()) {
                            adapter.setItem(item);
                        }
                    }

                    if (adapter.getCount() <= 0) {
                        onToast("未找到对应资源");
                        adapter.clearList();
                        txt_title.setText("音频预览");
                    } else {
                        txt_title.setText(String.format("音频(%d个)", adapter.getCount()));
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
                    for (MusicItem item : list) {
                        // Same exact-match rule as the date filter, applied to the item's size
                        // level.
                        if (position == item.getSizetype()) {
                            adapter.setItem(item);
                        }
                    }

                    if (adapter.getCount() <= 0) {
                        onToast("未找到对应资源");
                        adapter.clearList();
                        txt_title.setText("音频预览");
                    } else {
                        txt_title.setText(String.format("音频(%d个)", adapter.getCount()));
                    }
                }
            }
        });

        TextView mTV_text = findViewById(R.id.txt_text);
        mTV_text.setText("开通会员 长按可播放音乐");

        CheckBox checkboxall = findViewById(R.id.checkboxall);
        // Checks or unchecks only the rows in the adapter right now, so "select all" covers the
        // current filtered view and not the whole master list.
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
                // Nothing is deleted and no confirmation is shown unless at least one row is
                // checked.
                if (listview.getCheckedItemCount() <= 0) {
                    onToast("您未选择要删除的资源！");
                    return;
                }
                DialogTips dialogTips = new DialogTips(MusicActivity.this, new DialogTips.onClickCallback() {
                    @Override
                    public void onCall(DialogTips dialog, int which) {
                        switch (which) {
                            case DialogTips.TYPE_BTN_RIGHT:
                                dialog.dismiss();
                                showProgressDialog("正在删除...");

                                // The array comes from the ListView and is cleared after the loop,
                                // so no stale positions stay checked.
                                SparseBooleanArray sba = listview.getCheckedItemPositions();
                                // Walks from the last row to the first because rows are removed
                                // during the loop. Removing row i leaves rows 0..i-1 at their
                                // positions, so lower checked positions still point at the right
                                // items.
                                for (int i = listview.getCount() - 1; i >= 0; i--) {
                                    if (sba.get(i)) {
                                        MusicItem item = adapter.getItem(i);
                                        // The file is removed from storage first, then from the
                                        // adapter and from the master list, so a later filter
                                        // change cannot bring it back.
                                        FileScanner.deleteFile(item.getPath());
                                        adapter.delete(item);
                                        list.remove(item);
                                        listview.setItemChecked(i, false);
                                    }
                                }

                                sba.clear();
                                adapter.notifyDataSetChanged();

                                // The success toast and the title update run only in this
                                // callback. The title falls back to the plain heading once no rows
                                // are left.
                                hideProgressDialog(1000, new LoadCallback() {
                                    @Override
                                    public void onLoad(int time, final String msg) {
                                        onToast("文件删除成功");

                                        int size = adapter.getCount();
                                        if (size > 0) {
                                            txt_title.setText(String.format("音频(%d个)", size));
                                        } else {
                                            txt_title.setText("音频预览");
                                        }
                                    }
                                });
                                break;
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
                // Recovery needs at least one checked row, like delete.
                if (listview.getCheckedItemCount() <= 0) {
                    onToast("您未选择要恢复的资源！");
                    return;
                }
                showProgressDialog("正在恢复...");

                // Same backward walk over the checked positions as delete, but recovered items
                // stay in both the adapter and the master list.
                SparseBooleanArray sba = listview.getCheckedItemPositions();
                for (int i = listview.getCount() - 1; i >= 0; i--) {
                    if (sba.get(i)) {
                        try {
                            MusicItem item = adapter.getItem(i);
                            // Stores the item in the local database, which is what the recovery
                            // area reads. A DbException skips only that item and is logged, and
                            // the loop goes on with the rest.
                            DatabaseManager.getInstance().saveOrUpdate(item);
                            listview.setItemChecked(i, false);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }

                sba.clear();

                // The success dialog is built after the loop and can lead straight to the recovery
                // area through onRecovery.
                hideProgressDialog(1000, new LoadCallback() {
                    @Override
                    public void onLoad(int time, String msg) {
                        DialogTips dialogTips = new DialogTips(MusicActivity.this, new DialogTips.onClickCallback() {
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
                                }
                            }
                        }, R.drawable.icon_success, "温馨提示", "所选文件恢复成功", "取消", "去看看");
                        dialogTips.show();
                    }
                });
            }
        });

        // onCall here is what DialogLoad calls to ask for the scan to stop. The scan state is set
        // before asking, then changed again by whichever button the user presses: one reopens the
        // progress dialog, the other sets state 2. The numbers are only passed to FileScanner and
        // not read anywhere in this class.
        dialogLoad = new DialogLoad(this, new DialogLoad.onClickCallback() {
            @Override
            public void onCall() {
                FileScanner.setScanState(1);
                DialogTips dialogTips = new DialogTips(MusicActivity.this, new DialogTips.onClickCallback() {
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

        ScanFileTask();
    }

    /**
     * 异步扫描文件
     */
    public void ScanFileTask() {
        // Clears only the master list. The adapter is filled separately as results arrive.
        list.clear();
        FileScanner.startScan(1, new ScanListener() {
            @Override
            public void onScanFile(File file, int size) {
                // Every view update from the scanner is posted with runOnUiThread, because views
                // may only be changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MusicItem item = new MusicItem();
                        item.setPath(file.getPath());
                        item.setName(file.getName());
                        item.setTime(FileScanner.formatLastModified(file));
                        // Size, date and path levels are computed once here and stored on the
                        // item, so the three filters only compare stored integers.
                        item.setSizetype(FileScanner.getLargeSizeLevel(file));
                        item.setDatetype(FileScanner.getAgeLevel(file));
                        item.setPathtype(FileScanner.classifyPath(file.getPath()));
                        adapter.setItem(item);
                        list.add(item);
                        adapter.notifyDataSetChanged();

                        // The title and the progress dialog show the scanner's size argument, not
                        // the adapter count.
                        dialogLoad.setTextLoad(size);

                        txt_title.setText(String.format("音频(%d个)", size));
                    }
                });
            }

            @Override
            public void onProgress(float value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Turns a fraction into a percentage with two decimals, e.g. 0.4567
                        // becomes "45.67" and 0.005 becomes "0.50".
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

            // When the scan ends, the progress dialog is closed. Users without either status flag
            // then get an upgrade prompt, which either opens the paywall or sets scan state 2.
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogLoad.dismiss();
                        try {
                            // If no PayStatusEntity row exists, the NullPointerException from the
                            // next line is not a DbException and is not caught here.
                            PayStatusEntity statusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
                            if (!statusEntity.status_rm && !statusEntity.status_hx) {
                                DialogTips dialogTips = new DialogTips(MusicActivity.this, new DialogTips.onClickCallback() {
                                    @Override
                                    public void onCall(DialogTips dialog, int which) {
                                        switch (which) {
                                            case DialogTips.TYPE_BTN_RIGHT:
                                                dialog.dismiss();

                                                Intent intent = new Intent(MusicActivity.this, PaidActivity.class);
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
        dialogLoad.show();
    }

    /**
     * Back asks for confirmation only when rows are shown, because leaving throws away the scan
     * result. With an empty list the screen closes at once.
     */
    @Override
    public void onKeyBack() {
        int size = adapter.getCount();
        if (size > 0) {
            DialogTips dialogTips = new DialogTips(MusicActivity.this, new DialogTips.onClickCallback() {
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
        // The recovery area is gated like playback: users with neither flag set get LockActivity
        // with viewid 1, and all others get RecoverMusicActivity.
        try {
            PayStatusEntity statusEntity = DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
            if (!statusEntity.status_rm && !statusEntity.status_hx) {
                Intent intent = new Intent(MusicActivity.this, LockActivity.class);
                intent.putExtra("viewid", 1);
                startActivity(intent, false);
            } else {
                Intent intent = new Intent(MusicActivity.this, RecoverMusicActivity.class);
                startActivity(intent, false);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
