/*
 * Shows one paid offer in a list header, takes an ID and a payment method, then creates and pays
 * an order and, once the server confirms payment, refreshes the user info and opens
 * ServiceActivity with a fixed title and content. onCreate calls onInit, which builds the header,
 * fills the payment list from the parallel arrays in AppPaths, starts the repeating name animation
 * and calls onGetNet; onGetNet stores the offer id that the create button later passes to
 * OrderApi.createOrder. Payment way 1 runs PayTask on a worker thread and hands its result map to
 * mHandler, while way 2 shows a ScanPayDialog and polls checkPayStatus every 2000 ms through
 * handler and runnable. Both paths read the shared OrderApi.lastOrderId after createOrder reports
 * success, and onKeyBack and onDestroy remove pending callbacks.
 */
package com.bratezo.app.ui.activity.paid;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alipay.sdk.app.PayTask;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.ServiceActivity;
import com.bratezo.app.ui.activity.paid.adapter.PayTypeAdapter;
import com.bratezo.app.ui.activity.paid.item.PayTypeItem;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.ScanPayDialog;
import com.bratezo.app.widget.span.SpanText;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import callback.CancelListener;
import callback.LoadCallback;
import callback.ResultCallback;

import config.AppPaths;

import app.remote.AppConfigLoader;
import app.remote.HttpHelper;
import app.remote.OrderApi;
import app.remote.UserApi;

public class WXFriendActivity extends BaseActivity {

    /**
     * HTML with two anchors, turned into clickable spans by SpanText.getClickableHtml and made
     * tappable with LinkMovementMethod in onInit.
     */
    public final String htmlContent = "<a href=\"a.html\" >《用户协议》</a>和<a href=\"b.html\">《隐私政策》</a>";
    public ListView payListView;
    public PayTypeAdapter payAdapter;
    public EditText wxid;
    public TextView recommended_desc, member_desc, member_name, present_price;
    /**
     * The chosen payment method: set to the first adapter item in onInit, replaced on each row
     * tap, and read for payway when paying.
     */
    public PayTypeItem payTypeItem;
    /**
     * Non-null only while a scan-payment dialog is open; the polling runnable reschedules itself
     * only while this is set, so clearing it ends polling.
     */
    public ScanPayDialog scanPayDialog = null;
    /**
     * Offer id taken from the member list response; it stays 0, the int default, until onGetNet
     * succeeds, and it is what createOrder receives.
     */
    public int id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxfriend);

        onInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing both runnables stops the status polling and the self-reposting name animation,
        // so neither runs against a destroyed activity.
        handler.removeCallbacks(runnable);
        handlerAnim.removeCallbacks(runnableAnim);
        scanPayDialog = null;
    }

    public void onInit() {
        AppCompatTextView title_text = findViewById(R.id.title_text);
        title_text.setText("微信ID加好友");
        AppCompatImageView back_image = findViewById(R.id.back_image);
        back_image.setVisibility(View.VISIBLE);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyBack();
            }
        });

        // With a delay of 0 the first animation pass runs on the next turn of the main loop;
        // runnableAnim then reposts itself every 2000 ms.
        handlerAnim.postDelayed(runnableAnim, 0);

        payListView = findViewById(R.id.payListView);
        payAdapter = new PayTypeAdapter(this);
        View headView = View.inflate(this, R.layout.activity_wxfriend_headview, null);
        // The header is added as not selectable, so it takes list position 0 and the payment rows
        // start at position 1.
        payListView.addHeaderView(headView, null, false);

        present_price = headView.findViewById(R.id.present_price);
        member_name = headView.findViewById(R.id.member_name);
        member_desc = headView.findViewById(R.id.member_desc);
        recommended_desc = headView.findViewById(R.id.recommended_desc);

        wxid = headView.findViewById(R.id.wxid);

        payListView.setAdapter(payAdapter);
        // Position 1 is the first payment row because of the header, matching the default
        // payTypeItem chosen below.
        payListView.setItemChecked(1, true);
        payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the header-wrapping adapter, so position 1 maps
                // to payment item 0.
                payTypeItem = (PayTypeItem) parent.getItemAtPosition(position);
            }
        });

        ArrayList<PayTypeItem> paylist = new ArrayList<>();
        // The count comes from payIcons alone while payWays and payNames are read with the same
        // index, so those arrays must be at least as long.
        for (int i = 0, cnt = AppPaths.payIcons.length; i < cnt; i++) {
            PayTypeItem item = new PayTypeItem();
            item.payway = AppPaths.payWays[i];
            item.payicon = AppPaths.payIcons[i];
            item.payname = AppPaths.payNames[i];

            paylist.add(item);
        }
        payAdapter.setList(paylist);

        // Paying without tapping a row uses this first entry.
        payTypeItem = payAdapter.getItem(0);

        CheckBox pay_rb = findViewById(R.id.pay_rb);
        pay_rb.setChecked(true);
        TextView useprotocol = findViewById(R.id.useprotocol);
        useprotocol.setText(SpanText.getClickableHtml(this, htmlContent));
        useprotocol.setMovementMethod(LinkMovementMethod.getInstance());
        //创建订单
        TextView tv_create = findViewById(R.id.tv_create);
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creating an order needs the agreement box, which starts checked.
                if (!pay_rb.isChecked()) {
                    onToast("请确认同意!");
                } else {
                    String wxID = wxid.getText().toString();
                    // Only empty input is rejected; any other text goes to createOrder unchanged.
                    if (TextUtils.isEmpty(wxID)) {
                        onToast("请填写正确的手机号");
                    } else {
                        // The failure branches and the scan path hide this progress dialog, and on
                        // the PayTask path mHandler hides it after the result arrives.
                        showProgressDialog("正在获取数据...");
                        OrderApi.createOrder(WXFriendActivity.this, id, wxID, new LoadCallback() {
                            @Override
                            public void onLoad(int resultcode, String obj) {
                                if (resultcode == 0) {
                                    // Payment uses OrderApi.lastOrderId, not the createOrder
                                    // callback text; on success, message carries the payload for
                                    // the chosen way, the order string for PayTask or the content
                                    // given to ScanPayDialog.
                                    OrderApi.payOrder(WXFriendActivity.this, OrderApi.lastOrderId, payTypeItem.payway, new LoadCallback() {
                                        @Override
                                        public void onLoad(int resultcode, final String message) {
                                            if (resultcode == 0) {
                                                if (payTypeItem.payway == 1) {
                                                    // payV2 blocks, so it runs off the main thread, and
                                                    // the result map is posted to mHandler with what 1
                                                    // to be handled on the main thread.
                                                    Thread thread = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            PayTask alipay = new PayTask(WXFriendActivity.this);
                                                            Map<String, String> result = alipay.payV2(message, true);

                                                            Message msg = new Message();
                                                            msg.what = 1;
                                                            msg.obj = result;
                                                            mHandler.sendMessage(msg);
                                                        }
                                                    });
                                                    thread.start();
                                                } else if (payTypeItem.payway == 2) {
                                                    scanPayDialog = new ScanPayDialog(WXFriendActivity.this, message);
                                                    // Cancelling the dialog removes the queued check and
                                                    // clears the field, so a check already in flight
                                                    // will not reschedule.
                                                    scanPayDialog.setCancelEvent(new CancelListener() {
                                                        @Override
                                                        public void setCancel() {
                                                            handler.removeCallbacks(runnable);
                                                            scanPayDialog = null;
                                                        }
                                                    });

                                                    scanPayDialog.show();

                                                    hideProgressDialog(100, null);
                                                    // The first status check runs after 2000 ms; after
                                                    // that the runnable reposts itself while the dialog
                                                    // is open.
                                                    handler.postDelayed(runnable, 2000);
                                                }
                                            } else {
                                                // A failed payOrder only hides the progress dialog
                                                // and shows no message.
                                                hideProgressDialog(100, null);
                                            }
                                        }
                                    });
                                } else {
                                    onToast("获取订单失败，请稍后重试！");
                                    hideProgressDialog(100, null);
                                }
                            }
                        });

                    }
                }
            }
        });

        onGetNet();
    }

    /**
     * Requests the offer list with the fixed parameter id 6 and copies each entry into the header
     * views; with several entries the last one wins, and a missing data array leaves the views and
     * id unchanged.
     */
    public void onGetNet() {
        try {
            String url = "https://app.service.example/api/member/list";
            RequestParams params = new RequestParams(url);
            params.addParameter("id", 6);
            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int resultcode, String result) {
                    try {
                         // resultcode reports the request itself and the JSON code reports the
                         // server's answer; a non-zero value in either is shown as a toast with
                         // its text.
                         if (resultcode == 0) {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");

                            if (code == 0) {
                                JSONArray datas = object.optJSONArray("data");
                                for (int k = 0, datacnt = datas == null ? 0 : datas.length(); k < datacnt; k++) {
                                    JSONObject data = datas.optJSONObject(k);

                                    id = data.optInt("id");
                                    // A price of "9.9" from the server is shown as "9.9/次".
                                    present_price.setText(data.optString("present_price") + "/次");
                                    member_name.setText(data.optString("member_name"));
                                    // Each '|' becomes a line break, so "A|B" shows as two lines.
                                    member_desc.setText(data.optString("member_desc").replace('|', '\n'));
                                    recommended_desc.setText(data.optString("recommended_desc").trim());
                                }
                            } else {
                                Toast.makeText(WXFriendActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WXFriendActivity.this, result, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onKeyBack() {
        // Back cancels any pending status check before finishing; the animation runnable is
        // removed in onDestroy.
        handler.removeCallbacks(runnable);
        onFinishActivity();
    }

    /**
     * Created on the main thread, so the polling runnable and its UI work run there.
     */
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run makes one status check for the last order; the result decides whether
            // polling stops or runs again.
            OrderApi.checkPayStatus(WXFriendActivity.this, OrderApi.lastOrderId, new LoadCallback() {
                @Override
                public void onLoad(int resultcode, String obj) {
                    if (resultcode == 0) {
                        // Drops any queued repost so no further check runs after success.
                        handler.removeCallbacks(runnable);
                        //获取用户信息
                        UserApi.onGetUserInfo(WXFriendActivity.this, new LoadCallback() {
                            @Override
                            public void onLoad(int resultcode, String obj) {
                                try {
                                    // Closes and clears the scan dialog before leaving, which also
                                    // keeps the runnable from rescheduling.
                                    if (scanPayDialog != null) {
                                        scanPayDialog.setCancel();
                                        scanPayDialog = null;
                                    }

                                    onFinishActivity();

                                    // This startActivity overload takes an extra boolean from
                                    // BaseActivity; the scan path passes false and the PayTask
                                    // path passes true.
                                    startActivity(new Intent(WXFriendActivity.this, ServiceActivity.class)
                                                    .putExtra("title", getString(R.string.wxjiahaoyou))
                                            .putExtra("content", AppConfigLoader.wxjiahaoyouContent)
                                            , false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Any non-zero result retries after 2000 ms while the scan dialog is open;
                        // polling ends on success, dialog cancel, back or destroy.
                        if (scanPayDialog != null) handler.postDelayed(runnable, 2000);
                    }
                }
            });
        }
    };


    public Handler handlerAnim = new Handler();
    public Runnable runnableAnim = new Runnable() {
        @Override
        public void run() {
            // Each pass sets three names from AppPaths.getNames, which must return at least three
            // entries, and sets a new layout animation on the frame.
            ViewGroup anim_frame = findViewById(R.id.nameframe);

            String[] names = AppPaths.getNames();
            TextView name_tv1 = findViewById(R.id.name_tv1);
            name_tv1.setText(names[0]);

            TextView name_tv2 = findViewById(R.id.name_tv2);
            name_tv2.setText(names[1]);

            TextView name_tv3 = findViewById(R.id.name_tv3);
            name_tv3.setText(names[2]);

            Animation animation = AnimationUtils.loadAnimation(WXFriendActivity.this, R.anim.name_toast);

            LayoutAnimationController controller = new LayoutAnimationController(animation);
            controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
            // The delay is a fraction of the animation's duration, so 1.0 starts each child one
            // full duration after the one before.
            controller.setDelay(1.0f);
            anim_frame.setLayoutAnimation(controller);
            // Reposts itself every 2000 ms until onDestroy removes it, so the names refresh on
            // that period.
            handlerAnim.postDelayed(this, 2000);
        }
    };

    /**
     * Receives the PayTask result map on the main thread; only what 1 is handled and any other
     * message is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // The map is cast without a check; it is the one the payment thread put in
                // msg.obj.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                String memo = payResult.getMemo();

                // Only status "9000" leads to the server status check; any other status hides the
                // progress dialog and shows memo, or resultInfo when memo is empty.
                if (TextUtils.equals(resultStatus, "9000")) {
                    OrderApi.checkPayStatus(WXFriendActivity.this, OrderApi.lastOrderId, new LoadCallback() {
                        @Override
                        public void onLoad(int resultcode, String result) {
                            if (resultcode == 0) {
                                //获取用户信息
                                UserApi.onGetUserInfo(WXFriendActivity.this, new LoadCallback() {
                                    @Override
                                    public void onLoad(int resultcode, String result) {
                                        // The callback passed to hideProgressDialog runs the
                                        // close-and-navigate steps.
                                        hideProgressDialog(100, new LoadCallback() {
                                            @Override
                                            public void onLoad(int resultcode, String result) {
                                                // scanPayDialog is only set on the scan path, so it may
                                                // be null here.
                                                if (scanPayDialog != null)
                                                    scanPayDialog.setCancel();

                                                // The activity finishes before ServiceActivity
                                                // starts, so back from there does not return to this
                                                // screen.
                                                onFinishActivity();

                                                startActivity(new Intent(WXFriendActivity.this, ServiceActivity.class)
                                                        .putExtra("title", getString(R.string.wxjiahaoyou))
                                                        .putExtra("content", AppConfigLoader.wxjiahaoyouContent)
                                                        , true);
                                            }
                                        });
                                    }
                                });
                            } else {
                                // When the server check fails after a "9000" status, the progress
                                // dialog is hidden and the callback text is shown.
                                hideProgressDialog(100, null);
                                onToast(result.toString());
                            }
                        }
                    });
                } else {
                    hideProgressDialog(100, null);

                    if (!TextUtils.isEmpty(memo)) {
                        onToast(memo);
                    } else {
                        onToast(resultInfo);
                    }
                }
            }
            // Returning false lets the Handler continue to its own handleMessage after this
            // callback.
            return false;
        }
    });
}
