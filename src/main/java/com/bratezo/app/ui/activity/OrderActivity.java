/*
 * Order detail screen. It reads the serialized OrderItem from the order extra and fills the
 * number, name, member time, fee description and pay date views. The member time row is hidden
 * when its text is empty. The pay date row is shown only when status equals 1.
 */
package com.bratezo.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bratezo.app.R;
import com.bratezo.app.ui.fragment.order.OrderItem;
import com.bratezo.app.uibase.BaseActivity;

public class OrderActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        onInit();
    }

    public void onInit() {

        // The launching intent must carry an OrderItem under the order key, because every view
        // below is filled from it directly.
        OrderItem item=(OrderItem) getIntent().getSerializableExtra("order");

        TextView order_no=findViewById(R.id.order_no);
        order_no.setText(item.getOrder_code());
        TextView order_name=findViewById(R.id.order_name);
        order_name.setText(item.getMember_name());
        TextView order_time=findViewById(R.id.order_time);
        order_time.setText(item.getMember_time());
        TextView title_time=findViewById(R.id.title_time);
        // Label and value are toggled together, so an empty time leaves no stray label. For
        // example, null or "" hides both, while " " keeps them shown.
        if(TextUtils.isEmpty(item.getMember_time())){
            title_time.setVisibility(View.GONE);
            order_time.setVisibility(View.GONE);
        }else{
            title_time.setVisibility(View.VISIBLE);
            order_time.setVisibility(View.VISIBLE);
        }
        TextView order_fee=findViewById(R.id.order_fee);
        order_fee.setText(item.getMember_desc());

        TextView order_date=findViewById(R.id.order_date);
        TextView title_date=findViewById(R.id.title_date);

        // Any status other than 1, such as 0 or 2, hides the pay date row. The date text is set
        // only when the row is shown.
        if(item.getStatus()!=1){
            title_date.setVisibility(View.GONE);
            order_date.setVisibility(View.GONE);
        }else{
            order_date.setText(item.getPay_date());
            title_date.setVisibility(View.VISIBLE);
            order_date.setVisibility(View.VISIBLE);
        }

        // The arrow's visibility is not changed here, so it stays as the layout defines it.
        AppCompatImageView mBack=findViewById(R.id.back_account);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

    }



    @Override
    public void onKeyBack() {
        onFinishActivity();
    }
}
