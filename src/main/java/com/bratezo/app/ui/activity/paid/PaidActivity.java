/*
 * Runs a payment screen that loads purchasable member plans into PayAdapter and lets the user buy
 * the checked one. Buying needs the terms checkbox ticked, then a pay way chosen in PayDialog. The
 * order is then created and paid through OrderApi, which shares the order id through the static
 * OrderApi.lastOrderId. Pay way 1 runs the Alipay PayTask on a worker thread and hands its result
 * to mHandler on the main thread. Pay way 2 shows a ScanPayDialog and polls the order status every
 * 2000 ms. Both paths end by refreshing user info, finishing the activity and posting a PaidEvent
 * on the LiveEventBus channel "Paid".
 */
package com.bratezo.app.ui.activity.paid;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alipay.sdk.app.PayTask;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.bratezo.app.R;
import com.bratezo.app.ui.activity.paid.adapter.HpAdapter;
import com.bratezo.app.ui.activity.paid.adapter.PayAdapter;
import com.bratezo.app.ui.activity.paid.item.HpItem;
import com.bratezo.app.ui.activity.paid.item.PayItem;
import com.bratezo.app.ui.activity.paid.item.PayTypeItem;
import com.bratezo.app.uibase.BaseActivity;
import com.bratezo.app.widget.CListView;
import com.bratezo.app.widget.PayDialog;
import com.bratezo.app.widget.ScanPayDialog;
import com.bratezo.app.widget.span.SpanText;

import java.util.ArrayList;
import java.util.Map;

import app.remote.AppConfigLoader;
import app.remote.OrderApi;
import app.remote.UserApi;

import config.AppPaths;

import callback.CancelListener;
import callback.LoadCallback;
import callback.PaidEvent;
import callback.PayWayListener;

public class PaidActivity extends BaseActivity {
	public final String htmlContent = "<a href=\"a.html\" >《用户协议》</a>和<a href=\"b.html\">《隐私政策》</a>";

	public ListView payListView;
	public PayAdapter payAdapter;
	public PayItem item = null;
	public String id = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paid);
		onInit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending status polls and tip-animation posts so neither runs against a destroyed
		// activity. Clearing scanPayDialog also stops a poll reply still on its way from posting
		// another poll.
		handler.removeCallbacks(runnable);
		handlerAnim.removeCallbacks(runnableAnim);
		scanPayDialog = null;
	}

	public ScanPayDialog scanPayDialog = null;
	public Handler handler = new Handler();

	/**
	 * Polls the status of OrderApi.lastOrderId. On 0 it stops polling, refreshes user info, closes
	 * the scan dialog, finishes and posts "Paid". On any other result it re-posts itself after
	 * 2000 ms while the scan dialog is open. Cancelling the scan dialog or destroying the activity
	 * stops it, also when a reply is still on its way.
	 */
	public Runnable runnable = new Runnable() {

		public void run() {
			OrderApi.checkPayStatus(PaidActivity.this, OrderApi.lastOrderId, new LoadCallback() {

				@Override
				public void onLoad(int code, String value) {
					switch (code) {
						case 0:
							handler.removeCallbacks(runnable);
							UserApi.onGetUserInfo(PaidActivity.this, new LoadCallback() {
								@Override
								public void onLoad(int code, String value) {
									if (scanPayDialog != null) {
										scanPayDialog.setCancel();
										scanPayDialog = null;
									}
									onFinishActivity();
									LiveEventBus.get("Paid").post(new PaidEvent());
								}
							});
							break;
						default:
							if (scanPayDialog != null) handler.postDelayed(runnable, 2000);
							break;
					}
				}
			});
		}
	};

	public Handler handlerAnim = new Handler();
	/**
	 * Refills the three congratulation tips from AppPaths.getTips() and sets a fresh layout
	 * animation, then re-posts itself every 2000 ms until onDestroy removes it. getTips() must
	 * return at least three entries. A controller delay of 1 offsets each child's start by one
	 * full animation duration.
	 */
	public Runnable runnableAnim = new Runnable() {

		public void run() {
			LinearLayout linearLayout = findViewById(R.id.layout_congratulations);
			String[] tips = AppPaths.getTips();
			TextView tvTipOne = findViewById(R.id.tvCongratTipOne);
			tvTipOne.setText(tips[0]);
			TextView tvTipTwo = findViewById(R.id.tvCongratTipTwo);
			tvTipTwo.setText(tips[1]);
			TextView tvTipThree = findViewById(R.id.tvCongratTipThree);
			tvTipThree.setText(tips[2]);
			Animation animation = AnimationUtils.loadAnimation(PaidActivity.this, R.anim.anim_right_to_end);
			LayoutAnimationController controller = new LayoutAnimationController(animation);
			controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
			controller.setDelay(1);
			linearLayout.setLayoutAnimation(controller);
			handlerAnim.postDelayed(this, 2000);
		}
	};

	public void onGetNet(String id) {
		// Passes payAdapter to loadMemberList and refreshes the list whenever the callback fires,
		// whatever its code.
		OrderApi.loadMemberList(PaidActivity.this, id, payAdapter, new LoadCallback() {

			@Override
			public void onLoad(int code, String value) {
				payAdapter.notifyDataSetChanged();
			}
		});
	}

	public void onInit() {
		AppCompatTextView textView = findViewById(R.id.text_title);
		textView.setText("会员充值");

		// The "id" intent extra may be null; it is passed unchanged to onGetNet at the end of
		// setup.
		id = getIntent().getStringExtra("id");

		AppCompatImageView imageView = findViewById(R.id.id_img_back);
		imageView.setVisibility(View.VISIBLE);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onKeyBack();
			}
		});

		// A delay of 0 starts the tip animation at the next pass of the main looper, then it
		// repeats on its own.
		handlerAnim.postDelayed(runnableAnim, 0);

		payListView = findViewById(R.id.list_pay);
		payAdapter = new PayAdapter(this);
		payListView.setAdapter(payAdapter);

		View header_view = View.inflate(this, R.layout.pay_top, null);
		// The non-selectable header takes list position 0, so plan k of the adapter sits at list
		// position k + 1.
		payListView.addHeaderView(header_view, null, false);
		View footer_view = View.inflate(this, R.layout.pay_footer, null);
		payListView.addFooterView(footer_view, null, false);
		// This footer layout is inflated only to get txt_message, which becomes the footer of the
		// inner hpList.
		View footer = View.inflate(this, R.layout.pay_footer_error, null);
		TextView txt_message = footer.findViewById(R.id.txt_message);
		txt_message.setText(AppConfigLoader.payServerDescription);

		CListView hpList = footer_view.findViewById(R.id.lv_item_list);
		HpAdapter hpAdapter = new HpAdapter(this);
		hpList.setAdapter(hpAdapter);
		hpList.addFooterView(txt_message, null, false);

		ArrayList<HpItem> lstImageItem = new ArrayList<HpItem>();
		// Builds exactly four highlight rows, so AppPaths.icons, names, contents and images must
		// each hold at least four entries.
		for (int i = 0; i < 4; i++) {
			HpItem item = new HpItem();
			item.icon = AppPaths.icons[i];
			item.name = AppPaths.names[i];
			item.content = AppPaths.contents[i];
			item.image = AppPaths.images[i];
			lstImageItem.add(item);
		}

		hpAdapter.setList(lstImageItem);

		// Position 1 is the first plan, because the header sits at 0.
		payListView.setItemChecked(1, true);
		final CheckBox pay_rb = findViewById(R.id.pay_rb);
		pay_rb.setChecked(true);
		TextView textClauseView = findViewById(R.id.pay_tv_clause);
		textClauseView.setText(SpanText.getClickableHtml(this, htmlContent));
		textClauseView.setMovementMethod(LinkMovementMethod.getInstance());

		TextView text_pay_next = findViewById(R.id.text_pay_next);
		text_pay_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without the agreement box ticked, no dialog is shown and no order is created.
				if (!pay_rb.isChecked()) {
					onToast("请确认同意!");
					return;
				}
				PayDialog dialog = new PayDialog(PaidActivity.this);
				dialog.setPayWayEvent(new PayWayListener() {
					@Override
					public void onEvent(final PayTypeItem payTypeItem) {

						showProgressDialog("正在获取数据...");

						// Subtracts one to undo the header offset. For example, checked list
						// position 2 maps to adapter item 1.
						item = payAdapter.getItem(payListView.getCheckedItemPosition() - 1);
						OrderApi.createOrder(PaidActivity.this, item.getMember_id(), null,
								new LoadCallback() {
									@Override
									public void onLoad(int code, String value) {
										if (code == 0) {
											// Pays the order named by OrderApi.lastOrderId, read
											// only after createOrder has answered 0.
											OrderApi.payOrder(PaidActivity.this, OrderApi.lastOrderId,
													payTypeItem.payway, new LoadCallback() {
												@Override
												public void onLoad(int code, String value) {
													if (code == 0) {
														if (payTypeItem.payway == 1) {
															// payV2 blocks until the payment UI returns, so it
															// runs off the main thread. Its result map reaches
															// mHandler as message what = 1.
															new Thread(new Runnable() {
																@Override
																public void run() {
																	Map<String, String> result = new PayTask(PaidActivity.this).payV2(value, true);

																	Message msg = new Message();
																	msg.what = 1;
																	msg.obj = result;
																	mHandler.sendMessage(msg);
																}
															}).start();
														} else
														if (payTypeItem.payway == 2) {
															scanPayDialog = new ScanPayDialog(PaidActivity.this, value);
															// Cancelling stops polling and clears scanPayDialog.
															// A poll reply that arrives later then sees null and
															// does not post again.
															scanPayDialog.setCancelEvent(new CancelListener() {
																@Override
																public void setCancel() {
																	handler.removeCallbacks(runnable);
																	scanPayDialog = null;
																}
															});
															scanPayDialog.show();
															// The progress dialog is closed here for pay way 2.
															// For pay way 1 it stays open until mHandler handles
															// the PayTask result.
															hideProgressDialog(100, null);
															// The first status check runs 2000 ms after the scan
															// dialog opens.
															handler.postDelayed(runnable, 2000);
														}
													} else {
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
				});
				dialog.show();
			}
		});

		onGetNet(id);
	}

	/**
	 * 信息处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(@NonNull Message msg) {
			// Only messages with what = 1, posted by the PayTask thread, are handled. Any other
			// message just returns false.
			if (msg.what == 1) {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);

				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				String resultMsg = payResult.getMemo();

				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Even when the client reports status "9000", the server status of the order
					// is checked before finishing. A non-zero code shows value as a toast and
					// keeps the activity open.
					OrderApi.checkPayStatus(PaidActivity.this, OrderApi.lastOrderId, new LoadCallback() {

						@Override
						public void onLoad(int code, String value) {
							if (code == 0) {
								UserApi.onGetUserInfo(PaidActivity.this, new LoadCallback() {
									@Override
									public void onLoad(int code, String value) {
										// Finishing waits until the progress dialog has closed,
										// through hideProgressDialog's callback.
										hideProgressDialog(100, new LoadCallback() {
											@Override
											public void onLoad(int code, String value) {
												// Any scan dialog still open is closed and cleared,
												// so a pending poll will not post again.
												if (scanPayDialog != null) {
													scanPayDialog.setCancel();
													scanPayDialog = null;
												}
												onFinishActivity();
												LiveEventBus.get("Paid").post(new PaidEvent());
											}
										});
									}
								});
							} else {
								hideProgressDialog(100, null);
								onToast(value.toString());
							}
						}
					});
				} else {
					hideProgressDialog(100, null);
					// 判断resultStatus 为非“9000”则代表可能支付失败
					if (!TextUtils.isEmpty(resultMsg))
						onToast(resultMsg);
					else
						onToast(resultInfo);
				}
			}
			// Returning false lets Handler's own handleMessage run after this callback.
			return false;
		}
	});

	@Override
	public void onKeyBack() {
		// Finishes directly. Pending posts are cleaned up in onDestroy.
		onFinishActivity();
	}
}
