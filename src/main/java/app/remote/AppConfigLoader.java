/*
 * Fetches the app configuration from the server and copies each field of the response's data
 * object into the public static fields below, which other code reads once the load callback has
 * fired. The request carries the uid of the first stored UserSession when there is one; if that
 * lookup throws, the error is only logged and the request goes out without a uid. The callback is
 * reached only when the transport state is 0 and the body's code is 0. A nonzero code shows the
 * message as a toast, and a transport error or an unparsable body is dropped without any callback.
 */
package app.remote;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

import db.DatabaseManager;
import callback.LoadCallback;
import callback.ResultCallback;

public class AppConfigLoader {

    /**
     * These static fields hold the values from the last successful load and stay null (or 0 for
     * customerServiceType) until one completes. After a load they are never null, because
     * optString returns an empty string for a missing key.
     */
    public static String payServerDescription;
    /**
     * 软件下载链接
     */
    public static String softwareDownloadLink;
    /**
     * 客服方式
     */
    public static int customerServiceType;

    public static String userAgreement;
    public static String privacyPolicy;
    public static String version;
    public static String indexBannerImage;
    public static String aboutMe;
    public static String kefuLink;
    public static String pingguoContent;
    public static String wxjiahaoyouContent;
    public static String regongContent;


    public static void load(final Context context, LoadCallback callback) {
        RequestParams params = new RequestParams(HttpHelper.APP_CONFIG_URL);

        try {
            // findFirst yields null when no user row is stored, so an anonymous request simply
            // omits uid.
            UserSession user = DatabaseManager.getDb().findFirst(UserSession.class);
            if (user != null) {
                params.addParameter("uid", user.uid);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpHelper.get(params, new ResultCallback() {
            @Override
            public void onResult(int state, String result) {
                if (state == 0) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        if (code == 0) {
                            // A body with code 0 but no data object throws on the first read below
                            // and lands in the catch, so no field changes and the callback is not
                            // called.
                            JSONObject data = object.optJSONObject("data");
                            /**
                             * 关于我们
                             */
                            aboutMe = data.optString("about_me");

                            /**
                             * 用户协议
                             */
                            userAgreement = data.optString("user_agreement");

                            /**
                             * 隐私政策
                             */
                            privacyPolicy = data.optString("privacy_policy");

                            /**
                             * 客服连接
                             */
                            kefuLink = data.optString("kefu_link");

                            /**
                             * app版本号
                             */
                            version = data.optString("version");


                            regongContent = data.optString("regong_neirong");

                            indexBannerImage = data.optString("index_banner_img");

                            payServerDescription = data.optString("pay_server_shuoming");

                            pingguoContent = data.optString("pingguo_neirong");

                            wxjiahaoyouContent = data.optString("wxjiahaoyou_neirong");

                            softwareDownloadLink = data.optString("software_download_link");

                            // optInt gives 0 when the key is missing or not numeric.
                            customerServiceType = data.optInt("customer_service_type");

                            // Called only after every field is assigned, so the callback sees the
                            // complete set.
                            callback.onLoad(0, msg);
                        } else {
                            // A nonzero code reaches only the toast; the caller's callback is not
                            // invoked.
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
