/*
 * Holds the fetched user profile as the single row of the UserInfo table, and provides the two
 * calls that fill the local database from the server. onAppRegister sends the device's ANDROID_ID
 * and stores the returned uid and token as the one UserSession row. onGetUserInfo reads that row
 * to authenticate, then replaces the UserInfo and PayStatusEntity rows with the server's answer.
 * Both report through LoadCallback: the server's code and msg when state is 0, otherwise the raw
 * state and result text.
 */
package app.remote;

import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.RequestParams;

import db.DatabaseManager;
import callback.LoadCallback;
import callback.ResultCallback;

/**
 * The user's info as last fetched, stored as one row.
 */
@Table(name = "UserInfo")
public class UserApi {
    /**
     * uid is the primary key and is not generated locally; it is copied from the server response.
     */
    @Column(name = "uid", isId = true, autoGen = false)
    public String uid;

    @Column(name = "username")
    public String username;

    @Column(name = "head_img")
    public String head_img;

    @Column(name = "vip_name")
    public String vip_name;

    @Column(name = "vip_end_date")
    public String vip_end_date;

    /**
     * 应用注册
     */
    public static void onAppRegister(final Context context, final LoadCallback callback) {
        try {
            RequestParams params = new RequestParams(HttpHelper.APP_REGISTER_URL);
            params.addParameter("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int state, String result) {
                    try {
                        // State 0 means the request returned a body; any other state skips parsing
                        // and is passed to the callback with the raw result.
                        if (state == 0) {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            // Only code 0 writes to the database; for other codes the callback
                            // still gets the code and the server's msg.
                            if (code == 0) {
                                JSONObject data = object.optJSONObject("data");
                                UserSession user = new UserSession();
                                user.uid = data.optString("uid");
                                user.token = data.optString("token");
                                // Every UserSession row is deleted before saving, so only this new
                                // login remains for findFirst elsewhere to pick up.
                                DatabaseManager.getDb().delete(UserSession.class);
                                DatabaseManager.getDb().save(user);
                            }
                            callback.onLoad(code, msg);
                        } else {
                            callback.onLoad(state, result);
                        }
                    } catch (Exception e) {
                        // A parse or database error is logged here and the callback is not called
                        // at all, so the caller gets no answer in that case.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息
     */
    public static void onGetUserInfo(final Context context, final LoadCallback callback) {
        try {
            // Precondition: onAppRegister has already saved a UserSession row, whose uid and token
            // go out with this request.
            UserSession user = DatabaseManager.getDb().findFirst(UserSession.class);
            RequestParams params = new RequestParams(HttpHelper.USER_INFO_URL);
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
                            if (code == 0) {
                                JSONObject data = object.optJSONObject("data");
                                UserApi userApi = new UserApi();
                                userApi.uid = data.optString("uid");
                                userApi.username = data.optString("username");
                                userApi.head_img = data.optString("head_img");
                                userApi.vip_name = data.optString("vip_name");
                                userApi.vip_end_date = data.optString("vip_end_date");
                                // UserInfo and PayStatusEntity are each cleared and then
                                // rewritten, which keeps one row per table.
                                DatabaseManager.getDb().delete(UserApi.class);
                                DatabaseManager.getDb().save(userApi);

                                PayStatusEntity status = new PayStatusEntity();
                                // optBoolean gives false for a missing flag, so an absent field is
                                // stored as false; OfficeActivity unlocks preview and recovery
                                // only when status_rm or status_hx is true.
                                status.status_rm = data.optBoolean("status_rm");
                                status.status_hx = data.optBoolean("status_hx");
                                status.status_pg = data.optBoolean("status_pg");
                                status.status_wx = data.optBoolean("status_wx");
                                DatabaseManager.getDb().delete(PayStatusEntity.class);
                                DatabaseManager.getDb().save(status);
                            } else {
                                // A non-zero code is also shown to the user as a short toast of
                                // msg before the callback runs.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                            callback.onLoad(code, msg);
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
