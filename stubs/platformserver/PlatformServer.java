// Stand-in for the platform's login and pay server: a loopback HTTP server with accounts in memory.
package platformserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {
    private static String url;
    // account name -> {password, userId}
    private static final Map<String, String[]> accounts = new HashMap<>();
    private static int nextId = 10001;

    public static synchronized String start() {
        if (url == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", PlatformServer::handle);
                server.start();
                url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return url;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (path.startsWith("PlatformLogin/user/")) {
            login(path.substring(19), form, answer);
        } else if (path.equals("PlatformPay/googlePay/v2/verifyPurchase")) {
            verify(form, answer);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static synchronized void login(String action, Map<String, String> form, Map<String, Object> answer) {
        String name = form.getOrDefault("username", "");
        String pwd = form.getOrDefault("password", "");
        String[] account = accounts.get(name);
        if (name.isEmpty() && !action.equals("appQuickRegister")) {
            refuse(answer, 100, "账号不能为空");
            return;
        }
        switch (action) {
            case "accountRegister":
                if (account != null) {
                    refuse(answer, 101, "账号已存在");
                    return;
                }
                account = create(name, pwd);
                break;
            case "appLogin":
                if (account == null || !account[0].equals(pwd)) {
                    refuse(answer, 103, "账号或密码错误");
                    return;
                }
                break;
            case "appQuickRegister":
                do {
                    name = "u" + UUID.randomUUID().toString().substring(0, 8);
                } while (accounts.containsKey(name));
                pwd = UUID.randomUUID().toString().substring(0, 8);
                account = create(name, pwd);
                break;
            case "changlepwd":
                if (account == null || !account[0].equals(form.get("oldPassword"))) {
                    refuse(answer, 104, "原密码错误");
                    return;
                }
                account[0] = form.getOrDefault("newPassword", "");
                break;
            case "googleLogin":
                if (account == null) {
                    account = create(name, pwd);
                }
                break;
            default:
                refuse(answer, 404, "接口不存在");
                return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", account[1]);
        data.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        if (action.equals("appQuickRegister")) {
            data.put("username", name);
            data.put("password", pwd);
        }
        answer.put("code", 200);
        answer.put("message", "成功");
        answer.put("data", data);
    }

    private static String[] create(String name, String pwd) {
        String[] account = {pwd, String.valueOf(nextId++)};
        accounts.put(name, account);
        return account;
    }

    // originalJson is the purchase JSON, "##", then its signature
    private static void verify(Map<String, String> form, Map<String, Object> answer) {
        String original = form.getOrDefault("originalJson", "");
        int cut = original.indexOf("##");
        JsonObject purchase;
        try {
            purchase = JsonParser.parseString(cut < 0 ? original : original.substring(0, cut)).getAsJsonObject();
        } catch (RuntimeException e) {
            purchase = new JsonObject();
        }
        if (!purchase.has("orderId") || !purchase.has("productId")
                || !purchase.get("orderId").getAsString().equals(form.get("googleOrderId"))
                || !purchase.get("productId").getAsString().equals(form.get("productId"))) {
            refuse(answer, 102, "订单验证失败");
            return;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", form.get("userId"));
        data.put("currentPrice", form.get("currentPrice"));
        data.put("googleOrderId", form.get("googleOrderId"));
        data.put("extinfo", form.get("extinfo"));
        data.put("productId", form.get("productId"));
        data.put("out_trade_no", UUID.randomUUID().toString().replace("-", ""));
        data.put("purchaseTime", purchase.has("purchaseTime") ? purchase.get("purchaseTime").getAsLong() : 0L);
        answer.put("code", 200);
        answer.put("message", "验证成功");
        answer.put("data", data);
    }

    private static void refuse(Map<String, Object> answer, int code, String message) {
        answer.put("code", code);
        answer.put("message", message);
    }
}
