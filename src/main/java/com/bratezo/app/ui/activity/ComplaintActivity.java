/*
 * Feedback screen. onCreate inflates the layout and then onInit sets the title and wires the back
 * arrow to onKeyBack. The submit button checks that both text fields are filled in. It then sends
 * them through OrderApi.sendFeedback together with the order id from the launching intent. When
 * the reply arrives, its message is shown as a toast and both fields are cleared.
 */
package com.bratezo.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratezo.app.R;
import com.bratezo.app.uibase.BaseActivity;

import callback.LoadCallback;

import app.remote.OrderApi;

public class ComplaintActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        onInit();
    }

    public void onInit() {

        AppCompatTextView mTitle=findViewById(R.id.title);
        mTitle.setText("意见反馈");

        // Falls back to -1 when the launching intent has no order_id extra; that value is passed
        // to sendFeedback unchanged.
        int orderid=getIntent().getIntExtra("order_id",-1);

        AppCompatImageView mBack=findViewById(R.id.back_account);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        //意见建议
        EditText input_info=findViewById(R.id.input_info);
        //联系方式
        EditText input_number=findViewById(R.id.input_number);

        TextView sendfeed=findViewById(R.id.btn_submit);
        sendfeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info=input_info.getText().toString();
                String number=input_number.getText().toString();
                // TextUtils.isEmpty counts only null or "" as empty, so a single space passes. The
                // suggestion is checked before the contact field, so at most one prompt shows per
                // tap.
                if(TextUtils.isEmpty(info)){
                    onToast("请描述您的问题或建议！");
                    return;
                }
                if(TextUtils.isEmpty(number)){
                    onToast("为方便联系请填写您的写手机号！");
                    return;
                }
                // The callback ignores the que code. It toasts the message and clears both fields
                // whenever it is called, whatever the code says.
                OrderApi.sendFeedback(orderid, info, number, new LoadCallback() {
                    @Override
                    public void onLoad(int que, String msg) {
                       onToast(msg);
                       input_info.setText(null);
                       input_number.setText(null);
                    }
                });
            }
        });

    }

    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
