/*
 * Wraps the order and membership endpoints: payment status checks, order creation, feedback, order
 * and membership-plan listing, and payment. Every method except loadMemberList reads the first
 * stored UserSession and sends its uid and token. If no user is stored, the resulting
 * NullPointerException lands in that method's outer catch, so no request is sent and the callback
 * never fires. Responses are parsed as a code/msg/data JSON envelope. Which outcomes reach the
 * callback differs per method, as noted on each. Two static fields carry state between calls: the
 * id of the latest created order and the filter of the latest order-list request.
 */
package app.remote;

import android.content.Context;
import android.widget.Toast;

import com.bratezo.app.ui.activity.paid.adapter.PayAdapter;
import com.bratezo.app.ui.activity.paid.item.PayItem;
import com.bratezo.app.ui.fragment.order.OrderAdapter;
import com.bratezo.app.ui.fragment.order.OrderItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import db.DatabaseManager;
import callback.LoadCallback;
import callback.ResultCallback;

public class OrderApi {

    /**
     * 最后创建的订单id
     */
    public static int lastOrderId;

    /**
     * Set at the start of loadOrderList, before any request, so it changes even when that request
     * later fails.
     */
    public static int lastOrderStatus;

    /**
     * True only when the whole string parses as a JSON object; plain text or a JSON array gives
     * false.
     */
    public static boolean isJson(String string) {
        try {
            new JSONObject(string);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检查订单支付是否成功
     */
    public static void checkPayStatus(final Context context, final int order_id, final LoadCallback callback) {
        try {
            UserSession user = DatabaseManager.getDb().findFirst(UserSession.class);
            RequestParams params = new RequestParams(HttpHelper.CHECK_PAY_STATUS_URL);

            params.addParameter("order_id", order_id);
            params.addParameter("uid", user.uid);
            params.addParameter("token", user.token);

            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int state, String result) {
                    try {
                        if (state == 0) {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");

                            callback.onLoad(code, msg);
                        } else {
                            callback.onLoad(state, result);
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

    /**
     * 创建订单
     */
    public static void createOrder(final Context context, int member_id, String wx_account, final LoadCallback callback) {
        try {

            UserSession user = DatabaseManager.getDb().findFirst(UserSession.class);
            RequestParams params = new RequestParams(HttpHelper.CREATE_ORDER_URL);

            params.addParameter("member_id", member_id);
            params.addParameter("uid", user.uid);
            params.addParameter("token", user.token);

            // Only plan id 6 sends the wxid parameter; for every other plan, wx_account is
            // ignored.
            if (member_id == 6) {
                params.addParameter("wxid", wx_account);
            }

            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int state, String result) {
                    try {
                        if (state == 0) {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                JSONObject data = object.optJSONObject("data");
                                int order_id = data.optInt("order_id");
                                // Stored before the callback runs, so the callback can read
                                // OrderApi.lastOrderId right away.
                                OrderApi.lastOrderId = order_id;

                                callback.onLoad(0, msg);
                            } else {
                                // On a nonzero code only the toast appears; the callback is not
                                // called and lastOrderId keeps its previous value.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Transport errors are forwarded as code 1 with the error message.
                            callback.onLoad(1, result);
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

    /**
     * The callback is reached only on state 0 with a JSON body.
     */
    public static void sendFeedback(int order_id, String content, String tel, final LoadCallback callback) {
        try {

            UserSession user = DatabaseManager.getDb().findFirst(UserSession.class);

            RequestParams params = new RequestParams(HttpHelper.FEEDBACK_URL);
            params.addParameter("order_id", order_id);
            params.addParameter("content", content);
            params.addParameter("tel", tel);

            params.addParameter("uid", user.uid);
            params.addParameter("token", user.token);

            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int state, String result) {
                    if (state == 0) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            // The body's code is passed through unchanged and no toast is shown,
                            // so a nonzero code must be handled by the caller.
                            callback.onLoad(code, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载订单列表
     */
    public static void loadOrderList(final Context context, final int status, final OrderAdapter adapter, final LoadCallback callback) {
        try {

            lastOrderStatus = status;

            UserSession user = DatabaseManager.getDb().findFirst(UserSession.class);
            RequestParams params = new RequestParams(HttpHelper.ORDER_LIST_URL);

            // A status of -1 sends no status parameter, so the list is not filtered by status.
            if (status != -1) {
                params.addParameter("status", status);
            }
            params.addParameter("uid", user.uid);
            params.addParameter("token", user.token);

            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int state, String result) {
                    if (state == 0) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                JSONArray array = object.optJSONArray("data");
                                int len = array == null ? 0 : array.length();

                                ArrayList<OrderItem> list = new ArrayList<>();
                                // Built in reverse of server order, as in the other list loaders.
                                for (int i = len - 1; i >= 0; i--) {
                                    JSONObject data = array.optJSONObject(i);
                                    OrderItem item = new OrderItem();
                                    item.setId(data.optInt("id"));
                                    item.setOrder_code(data.optString("order_code"));

                                    int tStatus = data.optInt("status");
                                    // pay_date is read only for status 1; for any other status the
                                    // item's pay date is left unset.
                                    if (tStatus == 1) {
                                        item.setPay_date(data.optString("pay_date"));
                                    }
                                    item.setStatus(tStatus);
                                    item.setOrder_money(data.optString("order_money"));
                                    item.setMember_name(data.optString("member_name"));
                                    // Each '|' becomes a line break, e.g. "a|b" is shown as
                                    // "a\nb".
                                    item.setMember_desc(data.optString("member_desc").replace('|', '\n'));
                                    item.setMember_time(data.optString("member_time"));
                                    list.add(item);
                                }

                                // The adapter is given the new list before the callback fires; a
                                // nonzero code shows a toast and skips both, and transport errors
                                // are dropped.
                                adapter.setList(list);

                                callback.onLoad(0, msg);
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载会员列表
     */
    public static void loadMemberList(final Context context, String id, final PayAdapter adapter, final LoadCallback callback) {
        try {
            RequestParams params = new RequestParams(HttpHelper.MEMBER_LIST_URL);

            // This request carries no uid or token, only the id argument.
            params.addParameter("id", id);

            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int state, String result) {
                    try {
                        if (state == 0) {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                JSONArray array = object.optJSONArray("data");
                                int len = array == null ? 0 : array.length();
                                // Plans are read in server order, unlike the reversed order lists,
                                // and each one is passed to adapter.setItem separately; nothing
                                // here clears the adapter first.
                                for (int i = 0; i < len; i++) {
                                    JSONObject data = array.optJSONObject(i);

                                    int member_id = data.optInt("id");
                                    String original_price = data.optString("original_price");
                                    String present_price = data.optString("present_price");
                                    String member_name = data.optString("member_name");
                                    String member_deadline = data.optString("member_deadline");
                                    String member_desc = data.optString("member_desc").replace('|', '\n');
                                    // Trimmed, so a description that is only whitespace becomes an
                                    // empty string.
                                    String recommended_desc = data.optString("recommended_desc").trim();

                                    PayItem payItem = new PayItem();
                                    payItem.setMember_id(member_id);
                                    payItem.setOriginal_price(original_price);
                                    payItem.setPresent_price(present_price);
                                    payItem.setMember_name(member_name);
                                    payItem.setMember_deadline(member_deadline);
                                    payItem.setMember_desc(member_desc);
                                    payItem.setRecommended_desc(recommended_desc);

                                    adapter.setItem(payItem);
                                }

                                callback.onLoad(0, msg);
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Transport errors are forwarded with state 1 and the error message; a
                            // nonzero body code shows a toast only.
                            callback.onLoad(state, result);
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

    /**
     * 支付订单
     */
    public static void payOrder(final Context context, int order_id, int pay_way, final LoadCallback callback) {
        try {

            UserSession user = DatabaseManager.getDb().findFirst(UserSession.class);
            RequestParams params = new RequestParams(HttpHelper.PAY_ORDER_URL);
            params.addParameter("order_id", order_id);
            params.addParameter("uid", user.uid);
            params.addParameter("token", user.token);
            params.addParameter("pay_way", pay_way);

            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int state, String result) {
                    try {
                        if (state == 0) {
                            // A success body that is not a JSON object counts as success: the
                            // callback gets 0 and the raw body as its message.
                            if (isJson(result)) {
                                JSONObject object = new JSONObject(result);
                                int code = object.optInt("code");
                                String msg = object.optString("msg");
                                // A nonzero code shows a toast but, unlike createOrder, the
                                // callback still receives that code.
                                if (code != 0) {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                                callback.onLoad(code, msg);
                            } else {
                                callback.onLoad(0, result);
                            }
                        } else {
                            callback.onLoad(state, result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
