/*
 * Renders each OrderItem as a list row and runs payment for unpaid orders. A row's main button
 * does one of two things. For status 1 it opens feedback. For status 0 it opens PayDialog and asks
 * OrderApi.payOrder for payment data, then hands that data to the Alipay SDK on a worker thread or
 * to a ScanPayDialog backed by a two-second status poll. Both paths confirm the payment with
 * OrderApi.checkPayStatus, refresh the user with UserApi.onGetUserInfo and post a "PayOrder" event
 * carrying OrderApi.lastOrderStatus, which OrderFragment answers by reloading its list. order_id
 * and scanPayDialog are single fields shared by the click handler, the poll and mHandler, so
 * starting a new payment replaces the one being tracked.
 */
package com.bratezo.app.ui.fragment.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alipay.sdk.app.PayTask;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.ComplaintActivity;
import com.bratezo.app.ui.activity.WebActivity;
import com.bratezo.app.ui.activity.paid.PayResult;
import com.bratezo.app.ui.activity.paid.item.PayTypeItem;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.PayDialog;
import com.bratezo.app.widget.ScanPayDialog;

import java.util.ArrayList;
import java.util.Map;

import callback.CancelListener;
import callback.LoadCallback;
import callback.PayOrderEvent;
import callback.PayWayListener;

import app.remote.AppConfigLoader;
import app.remote.OrderApi;
import app.remote.UserApi;

public class OrderAdapter extends BaseAdapter {

    public class ViewHolder {
        public TextView but_kf;
        public TextView but_send;
        public TextView txt_id;
        public TextView txt_price;
        public TextView txt_state;
        public TextView txt_time;
        public TextView txt_type;
    }

    /**
     * Owning fragment; it supplies the Context, the Activity and the progress, toast and
     * activity-start helpers that every callback below calls.
     */
    public OrderFragment fragment;
    public LayoutInflater mInflater;
    /**
     * Backing rows; setList replaces the whole list and setItem appends to it.
     */
    public ArrayList<OrderItem> list = new ArrayList<>();
    /**
     * Non-null only while a scan payment is open; the poll reschedules itself only while this is
     * set, so clearing it ends polling after the request in flight.
     */
    public ScanPayDialog scanPayDialog = null;
    /**
     * Order being paid. The pay button sets it, and both the poll and the Alipay result handler
     * read it, so a click on another unpaid order replaces it.
     */
    public int order_id;

    /**
     * Built without a Looper argument, so poll ticks run on the Looper of the thread that
     * constructs the adapter.
     */
    public Handler handler = new Handler();
    // 每隔2秒轮询一次订单支付状态，直到支付成功或扫码弹窗被取消
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick asks the server once. On code 0 it refreshes the user, cancels the scan
            // dialog, hides progress and posts the PayOrder event.
            OrderApi.checkPayStatus(fragment.getContext(), order_id, new LoadCallback() {
                @Override
                public void onLoad(int code, String mes) {
                    if (code == 0) {
                        // Drops any tick still queued so no further checks follow a confirmed
                        // payment.
                        handler.removeCallbacks(runnable);

                        UserApi.onGetUserInfo(fragment.getContext(), new LoadCallback() {
                            @Override
                            public void onLoad(int code, String mes) {
                                if(scanPayDialog != null){
                                    scanPayDialog.setCancel();
                                    scanPayDialog = null;
                                }
                                fragment.hideProgressDialog(100);

                                LiveEventBus.get("PayOrder").post(new PayOrderEvent(OrderApi.lastOrderStatus));
                            }
                        });
                    } else if (scanPayDialog != null) {
                        // Any non-zero code schedules the next tick 2000 ms later, but only while
                        // the scan dialog is open; for example, code 1 after the dialog was closed
                        // ends the poll.
                        handler.postDelayed(runnable, 2000);
                    }
                }
            });
        }
    };

    /**
     * Receives the Alipay result sent from the worker thread as what 1 and handles it on the
     * Looper of the thread that built the adapter, where the UI calls are made.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // msg.obj is the map that payV2 returned; PayResult reads the status, result and
                // memo out of it.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // An SDK success is still confirmed with the server, once and without the
                    // retries the scan poll uses; only code 0 leads to the user refresh and the
                    // PayOrder event.
                    OrderApi.checkPayStatus(fragment.getContext(), order_id, new LoadCallback() {
                        @Override
                        public void onLoad(int code, String mes) {
                            if (code == 0) {
                                UserApi.onGetUserInfo(fragment.getContext(), new LoadCallback() {
                                    @Override
                                    public void onLoad(int code, String mes) {
                                        if(scanPayDialog != null){
                                            scanPayDialog.setCancel();
                                            scanPayDialog = null;
                                        }

                                        LiveEventBus.get("PayOrder").post(new PayOrderEvent(OrderApi.lastOrderStatus));
                                        fragment.hideProgressDialog(100);
                                    }
                                });
                            } else {
                                fragment.hideProgressDialog(100);
                            }
                        }
                    });

                } else {
                    // Any other status ends the attempt: the memo is shown, or the result text
                    // when the memo is null or empty.
                    fragment.hideProgressDialog(100);
                    if (!TextUtils.isEmpty(memo)) {
                        fragment.onToast(memo);
                    } else {
                        fragment.onToast(resultInfo);
                    }
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    public OrderAdapter(OrderFragment fragment) {
        this.fragment = fragment;
        this.mInflater = LayoutInflater.from(fragment.getContext());
    }

    @Override
    public int getCount() {
        // Guards against setList having been given null, which would otherwise fail on size().
        return list != null ? list.size() : 0;
    }

    @Override
    public OrderItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so an id follows the position rather than the order when
        // the list changes.
        return position;
    }

    /**
     * Wraps the text in full-width brackets, so "abc" becomes "（abc）"; a null argument gives
     * "（null）".
     */
    public String getTime(String str) {
        return new StringBuffer().append("（").append(str).append("）").toString();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, then both buttons are bound to this position's
        // orderItem and the texts are filled from it.
        final OrderItem orderItem = getItem(position);

        ViewHolder viewHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_order, null);

        viewHolder.txt_type = convertView.findViewById(R.id.txt_type);
        viewHolder.txt_time = convertView.findViewById(R.id.txt_time);
        viewHolder.txt_state = convertView.findViewById(R.id.txt_state);
        viewHolder.txt_id = convertView.findViewById(R.id.txt_id);
        viewHolder.txt_price = convertView.findViewById(R.id.txt_price);
        viewHolder.but_send = convertView.findViewById(R.id.but_send);
        viewHolder.but_kf = convertView.findViewById(R.id.but_kf);

        viewHolder.but_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 opens ComplaintActivity for this order and status 0 starts payment; any
                // other status makes the click do nothing.
                if (orderItem.getStatus() == 1) {
                    Intent intent = new Intent(fragment.getContext(), ComplaintActivity.class);

                    intent.putExtra("order_id", orderItem.getId());
                    fragment.onStartActivity(intent, false, 0);
                } else if (orderItem.getStatus() == 0) {
                    // Stored before the dialog opens because the poll and mHandler see only this
                    // field, not orderItem.
                    order_id = orderItem.getId();
                    //立即支付
                    PayDialog dialog = new PayDialog(fragment.getContext());
                    dialog.setPayWayEvent(new PayWayListener() {
                        @Override
                        public void onEvent(PayTypeItem payTypeItem) {
                            // Progress stays visible until the server answers and a branch below
                            // hides it.
                            fragment.showProgressDialog();

                            // On code 0, message is passed straight to payV2 for payway 1 or to
                            // ScanPayDialog for payway 2.
                            OrderApi.payOrder(fragment.getContext(), orderItem.getId(),  payTypeItem.payway, new LoadCallback() {
                                @Override
                                public void onLoad(int code, String message) {
                                    if (code == 0) {

                                        if (payTypeItem.payway == 1) {

                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(fragment.getActivity());
                                                    // payV2 returns only when the payment flow ends; its
                                                    // result map goes to mHandler as what 1, the code
                                                    // mHandler checks for.
                                                    Map<String, String> result = alipay.payV2(message, true);

                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };

                                            // 必须异步调用
                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();

                                        } else if (payTypeItem.payway == 2) {

                                            // Opened on the Activity; progress is hidden once it
                                            // shows, and the first status check runs 2000 ms
                                            // later.
                                            scanPayDialog = new ScanPayDialog(fragment.getActivity(),message);
                                            scanPayDialog.setCancelEvent(new CancelListener() {
                                                @Override
                                                public void setCancel() {
                                                    // Closing the scan dialog stops the status poll,
                                                    // also one whose reply is still on its way.
                                                    handler.removeCallbacks(runnable);
                                                    scanPayDialog = null;
                                                }
                                            });
                                            scanPayDialog.show();

                                            fragment.hideProgressDialog(100);
                                            handler.postDelayed(runnable, 2000);
                                        }

                                    } else {
                                        // A failed payOrder ends here, with only the progress
                                        // dialog removed and no message shown.
                                        fragment.hideProgressDialog(100);
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }
        });

        viewHolder.but_kf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderItem.getStatus() == 1) {
                    // Only paid rows show this button; it opens the configured support link in
                    // WebActivity, casting the fragment's Activity to BaseActivity.
                    WebActivity.openWebView((BaseActivity) fragment.getActivity(), AppConfigLoader.kefuLink, null, "联系客服");
                } else if (orderItem.getStatus() == 0) {

                }
            }
        });

        convertView.setTag(viewHolder);
        viewHolder.txt_type.setText(orderItem.getMember_name());
        viewHolder.txt_time.setText(getTime(orderItem.getMember_time()));

        // Any status other than 1 is labelled unpaid, so the labels split 1 against the rest while
        // the click handlers act only on 0 and 1.
        viewHolder.txt_state.setText(
                (orderItem.getStatus() == 1) ?
                        "已支付" : "未支付"
        );
        viewHolder.txt_id.setText(orderItem.getOrder_code());
        // order_money is shown exactly as stored, without formatting.
        viewHolder.txt_price.setText(orderItem.getOrder_money());
        viewHolder.but_send.setText(
                (orderItem.getStatus() == 1) ?
                        "意见反馈" : "立即支付"
        );

        // Hidden for every status other than 1, matching the only case its click handler acts on.
        viewHolder.but_kf.setVisibility(orderItem.getStatus() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Stops the poll and forgets the scan dialog without dismissing it, the same as the dialog's
     * own cancel listener.
     */
    public void onCancel(){
        handler.removeCallbacks(runnable);
        scanPayDialog = null;
    }

    public void setItem(OrderItem orderItem) {
        // Appends only; the list view shows the new row once notifyDataSetChanged next runs, for
        // example from setList.
        list.add(orderItem);
    }

    public void setList(ArrayList<OrderItem> list) {
        // Keeps the caller's list object itself, so later changes the caller makes to it appear on
        // the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }
}
