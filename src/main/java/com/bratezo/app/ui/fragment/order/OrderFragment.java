/*
 * Shows the order list under three status tabs and reloads it from OrderApi on the first data
 * load, on each tab selection and on each PayOrder event from OrderAdapter. initView must run
 * before any load, because setListData uses orderAdapter and order_no, which start as null. Each
 * load's callback chooses between the empty image and the list by the adapter's row count.
 */
package com.bratezo.app.ui.fragment.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.OrderActivity;
import com.bratezo.app.uibase.BaseFragement;

import callback.LoadCallback;
import callback.PayOrderEvent;

import app.remote.OrderApi;

public class OrderFragment extends BaseFragement {

    public OrderAdapter orderAdapter = null;
    public ListView orderlist = null;
    public ImageView order_no = null;

    /**
     * Maps tab position to the status sent to the server: position 0 gives -1, 1 gives 0 and 2
     * gives 1; the adapter shows 1 as paid and any other value as unpaid.
     */
    public int[] type = {-1, 0, 1};

    @Override
    public int getLayoutId() {
        return R.layout.dialog_order;
    }

    @Override
    public void getDataFromServer() {
        // The first load requests status -1, the same status the first tab selects.
        setListData(-1);
    }

    @Override
    public void initView() {
        this.orderlist = this.mView.findViewById(R.id.orderlist);

        this.orderAdapter = new OrderAdapter(this);
        this.orderlist.setAdapter(this.orderAdapter);

        this.orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                OrderItem orderItem = (OrderItem) arg0.getItemAtPosition(arg2);
                Intent intent = new Intent(mContext, OrderActivity.class);
                // The whole OrderItem is passed, which works because OrderItem is Serializable.
                intent.putExtra("order", orderItem);
                onStartActivity(intent, false, 0);
            }
        });

        this.order_no = this.mView.findViewById(R.id.order_no);

        TabLayout tablayout = this.mView.findViewById(R.id.tablayout);
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setListData(type[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Observing with the fragment as lifecycle owner ties event delivery to the fragment's
        // lifecycle.
        LiveEventBus.get("PayOrder").observe(this, o -> onPayEvent((PayOrderEvent) o));
    }

    public void onPayEvent(PayOrderEvent event){
        // Reloads with the status carried by the event, which OrderAdapter fills from
        // OrderApi.lastOrderStatus; the selected tab stays as it was.
        setListData(event.status);
    }

    public void setListData(int status) {
        OrderApi.loadOrderList(mContext, status, orderAdapter, new LoadCallback() {
            @Override
            public void onLoad(int code, String mes) {
                // The result code is ignored; a count of zero, even after a failed load, shows the
                // empty image instead of the list.
                if (orderAdapter.getCount() <= 0) {
                    order_no.setVisibility(View.VISIBLE);
                    orderlist.setVisibility(View.GONE);
                } else {
                    order_no.setVisibility(View.GONE);
                    orderlist.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
