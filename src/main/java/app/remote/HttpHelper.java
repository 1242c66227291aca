package app.remote;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import callback.ResultCallback;

/**
 * Endpoint constants plus one GET helper used by every loader.
 */
public class HttpHelper {

    /**
     * 获取app配置参数
     */
    public static final String APP_CONFIG_URL = "https://service.example/api/config/get";

    /**
     * 帮助列表
     */
    public static final String HELP_LIST_URL = "https://service.example/api/help/get_list";

    /**
     * 常见问题列表
     */
    public static final String PROBLEM_LIST_URL = "https://service.example/api/Commonproblem/get_list";

    /**
     * 检查订单支付状态
     */
    public static final String CHECK_PAY_STATUS_URL = "https://service.example/api/order/check_pay_status";

    /**
     * 创建订单
     */
    public static final String CREATE_ORDER_URL = "https://service.example/api/order/create";

    /**
     * 订单支付
     */
    public static final String PAY_ORDER_URL = "https://service.example/api/order/pay";

    /**
     * 订单列表
     */
    public static final String ORDER_LIST_URL = "https://service.example/api/order/order_list";

    /**
     * 会员列表
     */
    public static final String MEMBER_LIST_URL = "https://service.example/api/member/list";

    /**
     * 订单反馈
     */
    public static final String FEEDBACK_URL = "https://service.example/api/order/feedback";

    /**
     * 应用注册
     */
    public static final String APP_REGISTER_URL = "https://service.example/api/user/register";

    /**
     * 用户信息
     */
    public static final String USER_INFO_URL = "https://service.example/api/user/info";

    /**
     * Result state is 0 with the response body on success, or 1 with the exception message on
     * error; that message can be null. Cancelled requests and onFinished never reach the callback.
     * With the system property app.server set (e.g. http://127.0.0.1:8765), the request goes to
     * that scheme, host and port, keeping the path and query.
     */
    public static void get(RequestParams params, final ResultCallback callback) {
        String server = System.getProperty("app.server");
        if (server != null) {
            params.setUri(server + params.getUri().replaceFirst("^[a-z]+://[^/]*", ""));
        }
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(0, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onResult(1, ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
