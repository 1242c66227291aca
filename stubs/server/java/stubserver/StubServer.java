package stubserver;

// Stands in for the app's backend (https://service.example/api/... in app.remote.HttpHelper and
// WXFriendActivity): a small HTTP server on 127.0.0.1 answering every endpoint the app calls from
// the plain data files in stubs/server/data/ (config.json, members.json, help.json,
// problems.json, static/) and the users, orders and feedback it keeps in memory while it runs.
// Billing stays unpaid: no endpoint ever marks an order paid.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StubServer {

    public static class User {
        public String uid, token, device;
    }

    public static class Order {
        public int id, member_id;
        public String order_code, uid, wxid, pay_date = "";
        /** 0 unpaid, 1 paid */
        public int status;
    }

    public static class Feedback {
        public int order_id;
        public String uid, content, tel;
    }

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final List<Order> orders = new CopyOnWriteArrayList<>();
    public final List<Feedback> feedback = new CopyOnWriteArrayList<>();

    private final File dataDir;
    private final HttpServer http;
    private final AtomicInteger nextUid = new AtomicInteger(10001), nextOrder = new AtomicInteger(1);

    /** Starts on 127.0.0.1 at the given port (0: a free one), reading its files from dataDir. */
    public StubServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets all users, orders and feedback. */
    public void reset() {
        users.clear();
        orders.clear();
        feedback.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        try {
            if (path.startsWith("/static/") && !path.contains("..")) {
                File f = new File(dataDir, path.substring(1));
                if (f.isFile()) {
                    send(ex, f.getName().endsWith(".png") ? "image/png" : "text/html; charset=utf-8", Files.readAllBytes(f.toPath()));
                } else {
                    ex.sendResponseHeaders(404, -1);
                }
            } else if (path.equals("/pay/scan")) {
                Order o = findOrder(q.get("order_id"));
                send(ex, "text/html; charset=utf-8", (o == null ? "<p>订单不存在</p>" : "<h3>扫码支付</h3><p>订单号：" + o.order_code
                        + "</p><p>金额：" + member(o.member_id).optString("present_price") + "元</p><p>待支付（本服务不收款）</p>").getBytes(StandardCharsets.UTF_8));
            } else {
                Object reply = api(path.startsWith("/api/") ? path.substring(5) : path, q);
                String body = reply instanceof String ? (String) reply : reply.toString();
                send(ex, reply instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "application/json; charset=utf-8", "{\"code\":500,\"msg\":\"服务器错误\",\"data\":null}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Object api(String endpoint, Map<String, String> q) throws IOException, JSONException {
        switch (endpoint) {
            case "config/get":
                return reply(0, "ok", new JSONObject(read("config.json").replace("{server}", url())));
            case "help/get_list":
                return reply(0, "ok", new JSONArray(read("help.json").replace("{server}", url())));
            case "Commonproblem/get_list":
                return reply(0, "ok", new JSONArray(read("problems.json")));
            case "member/list": {
                JSONArray all = members(), out = new JSONArray();
                String ids = q.get("id");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject m = all.getJSONObject(i);
                    if (ids == null || ("," + ids + ",").contains("," + m.getInt("id") + ",")) {
                        out.put(m);
                    }
                }
                return reply(0, "ok", out);
            }
            case "user/register": {
                String device = q.get("device");
                User user = null;
                for (User u : users.values()) {
                    if (device != null && device.equals(u.device)) {
                        user = u;
                    }
                }
                if (user == null) {
                    user = new User();
                    user.uid = String.valueOf(nextUid.getAndIncrement());
                    user.device = device;
                    users.put(user.uid, user);
                }
                user.token = UUID.randomUUID().toString().replace("-", "");
                return reply(0, "注册成功", new JSONObject().put("uid", user.uid).put("token", user.token));
            }
        }
        User user = users.get(String.valueOf(q.get("uid")));
        if (user == null || !user.token.equals(q.get("token"))) {
            return reply(401, "登录已失效，请重新打开应用", null);
        }
        switch (endpoint) {
            case "user/info": {
                JSONObject data = new JSONObject().put("uid", user.uid).put("username", "用户" + user.uid).put("head_img", "")
                        .put("vip_name", "").put("vip_end_date", "");
                for (String flag : new String[]{"rm", "hx", "pg", "wx"}) {
                    data.put("status_" + flag, false);
                }
                for (Order o : orders) {
                    if (o.uid.equals(user.uid) && o.status == 1) {
                        JSONObject m = member(o.member_id);
                        data.put("status_" + m.getString("grants"), true).put("vip_name", m.getString("member_name"));
                        Calendar end = Calendar.getInstance();
                        end.add(Calendar.DAY_OF_YEAR, m.getInt("days"));
                        data.put("vip_end_date", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()) + "到期");
                    }
                }
                return reply(0, "ok", data);
            }
            case "order/create": {
                if (member(parseInt(q.get("member_id"))) == null) {
                    return reply(1, "会员不存在", null);
                }
                Order o = new Order();
                o.id = nextOrder.getAndIncrement();
                o.order_code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
                o.uid = user.uid;
                o.member_id = parseInt(q.get("member_id"));
                o.wxid = q.get("wxid");
                orders.add(o);
                return reply(0, "下单成功", new JSONObject().put("order_id", o.id));
            }
            case "order/order_list": {
                JSONArray out = new JSONArray();
                for (Order o : orders) {
                    if (o.uid.equals(user.uid) && (q.get("status") == null || String.valueOf(o.status).equals(q.get("status")))) {
                        JSONObject m = member(o.member_id);
                        out.put(new JSONObject().put("id", o.id).put("order_code", o.order_code).put("status", o.status)
                                .put("pay_date", o.pay_date).put("order_money", m.getString("present_price"))
                                .put("member_name", m.getString("member_name")).put("member_desc", m.getString("member_desc"))
                                .put("member_time", m.getString("member_deadline")));
                    }
                }
                return reply(0, "ok", out);
            }
            case "order/feedback": {
                Feedback f = new Feedback();
                f.order_id = parseInt(q.get("order_id"));
                f.uid = user.uid;
                f.content = q.get("content");
                f.tel = q.get("tel");
                feedback.add(f);
                return reply(0, "感谢您的反馈，我们会尽快与您联系", null);
            }
        }
        Order o = findOrder(q.get("order_id"));
        if (o == null || !o.uid.equals(user.uid)) {
            return reply(2, "订单不存在", null);
        }
        switch (endpoint) {
            case "order/pay":
                if ("2".equals(q.get("pay_way"))) {
                    return url() + "/pay/scan?order_id=" + o.id;
                }
                return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + o.order_code
                        + "&total_amount=" + member(o.member_id).getString("present_price");
            case "order/check_pay_status":
                return reply(1, "未支付", null);
        }
        return reply(404, "接口不存在", null);
    }

    private static JSONObject reply(int code, String msg, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data == null ? JSONObject.NULL : data);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private Order findOrder(String id) {
        for (Order o : orders) {
            if (o.id == parseInt(id)) {
                return o;
            }
        }
        return null;
    }

    private JSONArray members() throws IOException, JSONException {
        return new JSONObject(read("members.json")).getJSONArray("members");
    }

    private JSONObject member(int id) throws IOException, JSONException {
        JSONArray all = members();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("id") == id) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }
}
