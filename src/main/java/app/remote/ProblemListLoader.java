/*
 * Loads the common-problem entries into a ProblemAdapter as a fresh list of ProblemItem, reading
 * the data array from last element to first so that server order is reversed. The callback fires
 * only when the body's code is 0, and only after the adapter has the list. A nonzero code shows a
 * toast instead. A transport error or a body that is not JSON produces no callback.
 */
package app.remote;

import android.content.Context;
import android.widget.Toast;

import com.bratezo.app.ui.activity.problem.ProblemAdapter;
import com.bratezo.app.ui.activity.problem.ProblemItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import callback.LoadCallback;
import callback.ResultCallback;

public class ProblemListLoader {

    public static void load(final Context context, final ProblemAdapter adapter, final LoadCallback callback) {
        try {
            RequestParams params = new RequestParams(HttpHelper.PROBLEM_LIST_URL);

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
                                // A missing data array is treated as empty, so the adapter
                                // receives an empty list and the callback still gets 0.
                                int len = array == null ? 0 : array.length();
                                ArrayList<ProblemItem> list = new ArrayList<>();

                                // Reverse walk: server entries [P1, P2] arrive in the adapter as
                                // [P2, P1].
                                for (int i = len - 1; i >= 0; i--) {
                                    JSONObject data = array.optJSONObject(i);
                                    ProblemItem item = new ProblemItem();

                                    item.setId(data.optInt("id"));
                                    item.setTitle(data.optString("title"));
                                    item.setContent(data.optString("content"));
                                    item.setCreate_date(data.optString("create_date"));

                                    list.add(item);
                                }

                                adapter.setList(list);

                                callback.onLoad(0, msg);
                            } else {
                                // On a nonzero code only the toast appears; the callback is not
                                // invoked.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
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

}
