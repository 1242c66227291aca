/*
 * Membership unlock screen. The buy button opens PaidActivity with a fixed id list. A LiveEventBus
 * "Paid" observer, owned by this activity's lifecycle, calls onPayResult. onPayResult reads the
 * first stored PayStatusEntity, and if either status flag is set it opens the recovery screen
 * chosen by viewid.
 */
package com.bratezo.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.music.RecoverMusicActivity;
import com.bratezo.app.ui.activity.office.RecoverOfficeActivity;
import com.bratezo.app.ui.activity.paid.PaidActivity;
import com.bratezo.app.ui.activity.picture.RecoverPictureActivity;
import com.bratezo.app.ui.activity.video.RecoverVideoActivity;
import com.bratezo.app.uibase.BaseActivity;

import org.xutils.ex.DbException;

import callback.PaidEvent;

import db.DatabaseManager;

import app.remote.PayStatusEntity;

public class LockActivity extends BaseActivity {

    /**
     * Selects the recovery screen after payment: 0 picture, 1 music, 2 video, 3 office. It stays
     * -1 until onInit reads the viewid extra.
     */
    public int viewid=-1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        onInit();
    }

    public void onInit() {
        AppCompatTextView mTitle=findViewById(R.id.title);
        mTitle.setText("会员解锁");
        AppCompatImageView mBack=findViewById(R.id.back_account);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });
        TextView mBuyVip=findViewById(R.id.btn_buy);
        mBuyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Intent intent=new Intent(LockActivity.this,PaidActivity.class);
                 // The ids go as one comma-separated string extra for PaidActivity to interpret.
                 intent.putExtra("id","2,3,1");
                 // Stays open under PaidActivity so that the "Paid" observer below can still answer.
                 startActivity(intent,false);
            }
        });
        // Read before the observer is registered, because onPayResult switches on this value.
        viewid=getIntent().getIntExtra("viewid",-1);
        // Observing with this activity as owner ties the subscription to its lifecycle, so it ends
        // when the activity is destroyed.
        LiveEventBus.get("Paid").observe(this,obj->{
            onPayResult((PaidEvent) obj);
        });
    }
    @Override
    public void onKeyBack() {
        onFinishActivity();
    }

    public void onPayResult(PaidEvent event){
        try {
            // The outcome comes from the local database rather than the event. Either status_rm or
            // status_hx being true is enough to continue.
            PayStatusEntity info=DatabaseManager.getInstance().findFirst(PayStatusEntity.class);
            if(info.status_rm || info.status_hx){
             Class<? extends Activity> cls=null;
             switch (viewid){
                 case 1:
                      cls=RecoverMusicActivity.class;
                      break;
                 case 2:
                     cls=RecoverVideoActivity.class;
                     break;
                 case 3:
                     cls=RecoverOfficeActivity.class;
                     break;
                 case 0:
                     cls=RecoverPictureActivity.class;
                     break;
             }
             Intent recover=new Intent(this,cls);
             // Passes true, where the buy button passes false.
             startActivity(recover,true);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
