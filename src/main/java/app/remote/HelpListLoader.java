/*
 * Loads the help articles and hands them to a HelpAdapter as a freshly built list of HelpItem, one
 * item per element of the response's data array. The array is read from its last element to its
 * first, so the adapter receives the items in the reverse of server order. When the body parses,
 * the callback receives the body's code and message whether or not the code is 0, and a nonzero
 * code also shows a toast. A transport error or a body that is not JSON reaches no callback.
 */
package app.remote;

import android.content.Context;
import android.widget.Toast;

import com.bratezo.app.ui.fragment.help.HelpAdapter;
import com.bratezo.app.ui.fragment.help.HelpItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import callback.LoadCallback;
import callback.ResultCallback;

public class HelpListLoader {

    public static void load(final Context context, final HelpAdapter adapter, final LoadCallback callback){
        try {
            RequestParams params = new RequestParams(HttpHelper.HELP_LIST_URL);

            HttpHelper.get(params, new ResultCallback() {
                @Override
                public void onResult(int state, String result) {
                    if (state == 0){
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0){

                                JSONArray array = object.optJSONArray("data");
                                // A missing or non-array data value counts as length 0, and the
                                // adapter then receives an empty list.
                                int len = array == null ? 0 : array.length();
                                ArrayList<HelpItem> list = new ArrayList<>();
                                // Reverse walk: a server array [A, B, C] becomes the list [C, B,
                                // A].
                                for (int i = len - 1; i >= 0; i--){
                                    JSONObject data = array.optJSONObject(i);
                                    HelpItem item = new HelpItem();
                                    item.setId(data.optInt("id"));
                                    item.setTitle(data.optString("title"));
                                    item.setTitle_img(data.optString("title_img"));
                                    item.setContent(data.optString("content"));
                                    item.setCreate_date(data.optString("create_date"));

                                    list.add(item);
                                }
                                // The adapter gets the whole new list at once, before the callback
                                // runs.
                                adapter.setList(list);
                            }else{
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                            // Reached on both branches, so callers must check the code themselves
                            // and not treat every callback as success.
                            callback.onLoad(code, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // This catch covers only building and sending the request; errors inside the
            // asynchronous onResult are handled by the inner catch.
            e.printStackTrace();
        }
    }

}
