/*
 * Scans storage for image files through FileScanner, shows them in a grid, and lets the user
 * filter, select, delete or save the found pictures. onInit wires the views and ends by calling
 * ScanFileTask. Each found file becomes a PictureItem that goes both into the master list and into
 * the adapter, while a DialogLoad shows progress. The three spinners rebuild the adapter from
 * list, so list must hold every scanned item. Long-press preview, the post-scan tip and onRecovery
 * all read the first PayStatusEntity row and branch on its status_rm and status_hx flags.
 */
package com.bratezo.app.ui.activity.picture;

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
import com.bratezo.app.ui.activity.picture.adapter.PictureAdapter;
import com.bratezo.app.ui.activity.picture.item.PictureItem;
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

import callback.LoadCallback;

import app.remote.PayStatusEntity;

import app.scan.ScanListener;
import app.scan.FileScanner;

import db.DatabaseManager;

/**
 * Scan results live only in the list and adapter fields, so they are gone once the activity
 * finishes; only items the user recovers are written to the database.
 */
public class PictureActivity extends BaseActivity {
    public AppCompatTextView txt_title;
    /**
     * Holds the subset currently shown in the grid; the spinner handlers empty it and refill it
     * from list, and deletion removes items from both.
     */
    public PictureAdapter adapter = null;
    /**
     * Created near the end of onInit, just before ScanFileTask, which calls show() on it and whose
     * callbacks update and dismiss it; starting the scan earlier would reach a null field.
     */
    public DialogLoad dialogLoad = null;
    /**
     * Master copy of every item found by the current scan, used as the source for every filter.
     */
    public ArrayList<PictureItem> list = new ArrayList<>();

    /**
     * Clears the master list and starts a scan with argument 0. Every scanner callback posts its
     * work through runOnUiThread, so the views, the adapter and list are touched only on the main
     * thread. The load dialog is shown after the listener has been handed to the scanner.
     */
    public void ScanFileTask(){
        list.clear();
        FileScanner.startScan(0,new ScanListener() {
            public void onPaused() { }

            public void onCanceled() {

            }

            @Override
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Turns the fraction into a percentage string with two decimals. For
                        // example, 0.4567 becomes 45.67 and prints as "45.67", and 0.005 prints as
                        // "0.50".
                        float p=progress*100;
                        DecimalFormat df   = new DecimalFormat("##0.00");
                        String result= df.format(p);
                        dialogLoad.setProgressBar(result);
                    }
                });
            }

            @Override
            public void onScanFile(final File file, final int count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Fills the item with the scanner's classifications; pathtype, datetype
                        // and sizetype are later compared against spinner positions when
                        // filtering.
                        PictureItem item = new PictureItem();
                        item.setPath(file.getPath());
                        item.setTime(FileScanner.formatLastModified(file));
                        item.setName(file.getName());
                        item.setSizetype(FileScanner.getSizeLevel(file));
                        item.setDatetype(FileScanner.getAgeLevel(file));
                        item.setPathtype(FileScanner.classifyPath(file.getPath()));
                        // The item is shown at once through the adapter and also kept in list for
                        // later refiltering. The scanner's count, not list.size(), drives both the
                        // progress text and the title.
                        adapter.setItem(item);
                        dialogLoad.setTextLoad(count);
                        list.add(item);
                        txt_title.setText(String.format("图片(%d张)",count));
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the progress dialog first, then looks up the first
                        // PayStatusEntity row. Any exception thrown by the lookup or by building
                        // the tip is printed, and no tip is shown.
                        dialogLoad.dismiss();
                        try{
                            PayStatusEntity status=DatabaseManager.getDb().findFirst(PayStatusEntity.class);
                            if (!status.status_rm && !status.status_hx) {
                                new DialogTips(PictureActivity.this, new DialogTips.onClickCallback() {
                                    @Override
                                    public void onCall(DialogTips d, int which) {
                                        // The right button opens PaidActivity with the id extra
                                        // "2,3,1", and the left button calls setScanState(2). Both
                                        // then fall through to dismiss, while any other value
                                        // returns and leaves the tip open.
                                        switch (which) {
                                            case DialogTips.TYPE_BTN_RIGHT:
                                                Intent intent = new Intent(PictureActivity.this, PaidActivity.class);
                                                intent.putExtra("id", "2,3,1");
                                                startActivity(intent, false);
                                                break;
                                            case DialogTips.TYPE_BTN_LEFT:
                                                FileScanner.setScanState(2);
                                                break;
                                            default:
                                                return;
                                        }
                                        d.dismiss();
                                    }
                                }, -1, "温馨提示", "当前为快速扫描仅显示部分文件开通会员解锁扫描全部", "取消扫描", "立即开通").show();
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailed() {

            }

            public void onPaid() {

            }
        });
        dialogLoad.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures);

        // All view setup and the first scan happen in onInit, after the layout is set, because it
        // looks up views by id.
        onInit();
    }

    /**
     * Wires the header, grid, filters, selection checkbox and action buttons, then creates
     * dialogLoad and starts the scan last. The adapter must exist before ScanFileTask because
     * onScanFile adds items to it.
     */
    public void onInit(){
        txt_title=findViewById(R.id.submit);
        txt_title.setText("图片预览");
        AppCompatImageView iv_back=findViewById(R.id.back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });
        AppCompatTextView txt_to_recovery=findViewById(R.id.txt_recycler);
        txt_to_recovery.setVisibility(View.VISIBLE);
        txt_to_recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecovery();
            }
        });

        // The grid's checked positions serve as the selection for delete and recover; they are
        // indexes into the adapter's current contents.
        final GridView listView=findViewById(R.id.list);
        adapter = new PictureAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int  position, long id) {

                // Without either status flag the long press opens PaidActivity instead of a
                // preview. Otherwise it opens ImageActivity with the item's path. A failed lookup
                // is printed and nothing opens.
                try{
                    PayStatusEntity status=DatabaseManager.getDb().findFirst(PayStatusEntity.class);
                    if (!status.status_rm && !status.status_hx) {
                        Intent intent = new Intent(PictureActivity.this, PaidActivity.class);
                        intent.putExtra("id", "2,3,1");
                        startActivity(intent, false);
                    }
                    else{
                        PictureItem item = (PictureItem) parent.getItemAtPosition(position);
                        Intent intent = new Intent(PictureActivity.this, ImageActivity.class);
                        intent.putExtra("path", item.getPath());
                        startActivity(intent, false);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        NiceSpinner spinner1 = findViewById(R.id.spinner1);
        spinner1.setVisibility(View.VISIBLE);
        final List<CharSequence> filelist = Arrays.asList(getResources().getTextArray(R.array.path_array));
        spinner1.attachDataSource(filelist);
        spinner1.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if(adapter!=null){
                    // Unchecks every current position before the adapter is emptied, so checks
                    // from the old contents do not carry over to whichever items land at the same
                    // positions after the refill.
                    for (int i=adapter.getCount()-1;i>=0;i--){
                        listView.setItemChecked(i,false);
                    }
                    adapter.clearList();
                    for(PictureItem item:list){
                        // Position 0 keeps every item; any other position keeps items whose path
                        // type equals it. For example, position 2 shows only items with
                        // getPathtype() of 2. The title then uses the spinner label at that
                        // position.
                        if(position==0 || position==item.getPathtype())adapter.setItem(item);
                    }
                    if(adapter.getCount()>0){
                        txt_title.setText(String.format("%s(%d张)",filelist.get(position),adapter.getCount()));
                    }
                    else{
                        // With no match the adapter is cleared and notified, and the title goes
                        // back to the default text.
                        onToast("未找到对应资源");
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        txt_title.setText("图片预览");
                    }
                }
            }
        });

        NiceSpinner spinner2 = findViewById(R.id.spinner2);
        spinner2.setVisibility(View.VISIBLE);
        List<CharSequence> timelist = Arrays.asList(getResources().getTextArray(R.array.time_array));
        spinner2.attachDataSource(timelist);
        spinner2.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if(adapter!=null){
                    for (int i=adapter.getCount()-1;i>=0;i--){
                        listView.setItemChecked(i,false);
                    }
                    adapter.clearList();
                    for (PictureItem item:list){
                        // Unlike the path filter, this one has no "all" position: position 0 keeps
                        // only items whose datetype is 0.
                        if(position==item.getDatetype())adapter.setItem(item);
                    }
                    if(adapter.getCount()>0){
                        txt_title.setText(String.format("图片(%d张)",adapter.getCount()));
                    }
                    else{
                        onToast("未找到对应资源");
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        txt_title.setText("图片预览");
                    }
                }
            }
        });

        NiceSpinner spinner3 = findViewById(R.id.spinner3);
        spinner3.setVisibility(View.VISIBLE);
        List<CharSequence> sizelist = Arrays.asList(getResources().getTextArray(R.array.size_array));
        spinner3.attachDataSource(sizelist);
        spinner3.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                if(adapter!=null){
                    for (int i=adapter.getCount()-1;i>=0;i--){
                        listView.setItemChecked(i,false);
                    }
                    adapter.clearList();
                    for (PictureItem item:list){
                        // As with the date filter, the position is matched directly against
                        // getSizetype(), so each position shows exactly one size class.
                        if(position==item.getSizetype())adapter.setItem(item);
                    }
                    if(adapter.getCount()>0){
                        txt_title.setText(String.format("图片(%d张)",adapter.getCount()));
                    }
                    else{
                        onToast("未找到对应资源");
                        adapter.clearList();
                        adapter.notifyDataSetChanged();
                        txt_title.setText("图片预览");
                    }
                }
            }
        });

        TextView txt_paid=findViewById(R.id.txt_paid);
        txt_paid.setText("开通会员 长按可预览图片");
        CheckBox check=findViewById(R.id.checkbox);
        // Checks or unchecks every position currently in the adapter; items hidden by a filter are
        // not affected.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    for (int i = 0; i < adapter.getCount(); i++) {
                        listView.setItemChecked(i,true);
                    }
                }
                else {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        listView.setItemChecked(i,false);
                    }
                }
            }
        });
        TextView txt_rm=findViewById(R.id.recovery_clean);
        txt_rm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to open the confirmation when nothing is checked.
                if (listView.getCheckedItemCount()<=0){
                    onToast("您未选择要删除的资源！");
                    return;
                }
                new DialogTips(PictureActivity.this, new DialogTips.onClickCallback() {
                    @Override
                    public void onCall(DialogTips d, int which) {
                        switch (which) {
                            case DialogTips.TYPE_BTN_RIGHT:
                                d.dismiss();
                                showProgressDialog("正在删除...");
                                // Walks positions from last to first so that removing an item from
                                // the adapter does not shift positions still to be visited. For
                                // example, with positions 1 and 3 checked, deleting 3 first leaves
                                // 1 pointing at the same item. Each checked item is removed from
                                // the adapter, from list and from disk.
                                SparseBooleanArray array=listView.getCheckedItemPositions();
                                for (int i = listView.getCount()-1; i >=0; i--) {
                                    if(array.get(i)) {
                                        PictureItem item=adapter.getItem(i);
                                        adapter.delete(item);
                                        list.remove(item);
                                        FileScanner.deleteFile(item.getPath());
                                        listView.setItemChecked(i,false);
                                    }
                                }
                                // The checked-position array is cleared and the grid refreshed
                                // only after the whole loop, since the loop reads it by index.
                                array.clear();
                                adapter.notifyDataSetChanged();
                                // Passes 1000 and a callback to hideProgressDialog. The callback
                                // reports success and sets the title from the adapter's remaining
                                // count, falling back to the default title when it is empty.
                                hideProgressDialog(1000, new LoadCallback() {
                                    @Override
                                    public void onLoad(int s, String message) {
                                        onToast("文件删除成功");
                                        int count=adapter.getCount();
                                        if(count>0){
                                            txt_title.setText(String.format("图片(%d张)",count));
                                        }
                                        else{
                                            txt_title.setText("图片预览");
                                        }
                                    }
                                });
                                break;
                            case DialogTips.TYPE_BTN_LEFT:
                                d.dismiss();
                                onToast("取消");
                                break;
                            default:
                                break;
                        }
                    }
                }, -1, "温馨提示", "确定要彻底删除吗？", "取消", "删除").show();
            }
        });
        TextView txt_recovery=findViewById(R.id.recovery_recovery);
        txt_recovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView.getCheckedItemCount()<=0){
                    onToast("您未选择要恢复的资源！");
                    return;
                }
                // Saves each checked item with saveOrUpdate; recovered items stay in the grid and
                // in list. A DbException on one item is printed, that item stays checked, and the
                // loop continues.
                showProgressDialog("正在恢复...");
                SparseBooleanArray array=listView.getCheckedItemPositions();
                for (int i = listView.getCount()-1; i >=0; i--) {
                    if(array.get(i)){
                        try {
                            PictureItem item=adapter.getItem(i);
                            DatabaseManager.getDb().saveOrUpdate(item);
                            listView.setItemChecked(i,false);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                array.clear();
                // After the progress dialog is hidden, a success tip offers onRecovery on its
                // right button; the left button only closes it.
                hideProgressDialog(1000, new LoadCallback() {
                    @Override
                    public void onLoad(int s, String message) {
                        new DialogTips(PictureActivity.this, new DialogTips.onClickCallback() {
                            @Override
                            public void onCall(DialogTips d, int which) {
                                switch (which) {
                                    case DialogTips.TYPE_BTN_RIGHT:
                                        d.dismiss();
                                        onRecovery();
                                        break;
                                    case DialogTips.TYPE_BTN_LEFT:
                                        d.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, R.drawable.ic_vector_check, "温馨提示", "所选文件恢复成功", "取消", "去看看").show();
                    }
                });
            }
        });
        // Pressing the load dialog's control sets scan state 1 at once. The confirm tip then sets
        // 0 and shows the load dialog again on its right button, or sets 2 on its left.
        dialogLoad=new DialogLoad(this, new DialogLoad.onClickCallback() {
            @Override
            public void onCall() {
                FileScanner.setScanState(1);
                new DialogTips(PictureActivity.this, new DialogTips.onClickCallback() {
                    @Override
                    public void onCall(DialogTips d, int which) {
                        switch (which) {
                            case DialogTips.TYPE_BTN_RIGHT:
                                FileScanner.setScanState(0);
                                d.dismiss();
                                dialogLoad.show();
                                break;
                            case DialogTips.TYPE_BTN_LEFT:
                                d.dismiss();
                                FileScanner.setScanState(2);
                                break;
                            default:
                                break;
                        }
                    }
                }, -1, "温馨提示", "正在扫描中，确认要停止扫描？", "立即停止", "继续扫描").show();
            }
        });
        ScanFileTask();
    }

    @Override
    public void onKeyBack() {
        if(adapter.getCount()>0){
            new DialogTips(PictureActivity.this, new DialogTips.onClickCallback() {
                @Override
                public void onCall(DialogTips d, int which) {
                    switch (which) {
                        case DialogTips.TYPE_BTN_RIGHT:
                            d.dismiss();
                            break;
                        case DialogTips.TYPE_BTN_LEFT:
                            d.dismiss();
                            onFinishActivity();
                            break;
                        default:
                            break;
                    }
                }
            }, -1, "温馨提示", "再次进入需要重新扫描，确认要离开恢复区吗？","放弃数据","继续恢复").show();
        }
        else onFinishActivity();
    }

    /**
     * Opens RecoverPictureActivity when status_rm or status_hx is true, otherwise LockActivity
     * with viewid 0. A DbException from the lookup is printed and nothing opens.
     */
    public void onRecovery(){
        //跳转回收页面
        Intent intent;
        try{
            PayStatusEntity status=DatabaseManager.getDb().findFirst(PayStatusEntity.class);
            if(status.status_rm || status.status_hx){
                intent = new Intent(this, RecoverPictureActivity.class);
            }
            else{
                intent = new Intent(this, LockActivity.class);
                intent.putExtra("viewid",0);
            }
            startActivity(intent,false);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
