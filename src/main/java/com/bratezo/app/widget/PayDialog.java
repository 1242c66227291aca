/*
 * Payment chooser anchored at the bottom of the screen that lists payment ways and reports the one
 * picked. onCreate builds the rows from the parallel arrays in AppPaths and preselects the first,
 * and a row tap replaces payTypeItem. The pay button passes payTypeItem to the listener set by
 * setPayWayEvent and then closes the dialog.
 */
package com.bratezo.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratezo.app.R;
import com.bratezo.app.ui.activity.paid.adapter.PayTypeAdapter;
import com.bratezo.app.ui.activity.paid.item.PayTypeItem;

import java.util.ArrayList;

import config.AppPaths;

import callback.PayWayListener;

public class PayDialog extends Dialog {

    /**
     * The current choice; set to the first row in onCreate and replaced on each row tap.
     */
    public PayTypeItem payTypeItem = null;
    public PayWayListener event;

    public PayDialog(@NonNull Context context) {
        super(context, R.style.iPayDialogTheme);
    }

    private void setWindowTheme() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.iPayDialogAnim);
        // Full screen width and content height, anchored at the bottom by the gravity set above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_select_layout);
        setWindowTheme();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ListView selectType = findViewById(R.id.payWays);
        selectType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payTypeItem = (PayTypeItem) parent.getItemAtPosition(position);
            }
        });
        TextView buttonPay = findViewById(R.id.payNow);
        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // event has no null check, so setPayWayEvent has to be called before this button
                // can be pressed.
                event.onEvent(payTypeItem);
                hide();
                cancel();
            }
        });

        PayTypeAdapter adapter = new PayTypeAdapter(getContext());
        selectType.setAdapter(adapter);
        selectType.setItemChecked(0, true);
        ArrayList<PayTypeItem> dataList = new ArrayList<>();
        // The loop runs over the length of payIcons, so payWays and payNames need at least as many
        // entries, matched by index.
        for (int i = 0, size = AppPaths.payIcons.length; i < size; i++) {
            PayTypeItem type = new PayTypeItem();
            type.payway = AppPaths.payWays[i];
            type.payicon = AppPaths.payIcons[i];
            type.payname = AppPaths.payNames[i];
            dataList.add(type);
        }
        adapter.setList(dataList);
        // The default choice is row 0, matching the checked item, so pressing pay without tapping
        // a row sends the first way.
        payTypeItem = adapter.getItem(0);
    }

    public void setPayWayEvent(PayWayListener event) {
        this.event = event;
    }
}
