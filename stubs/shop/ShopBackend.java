// Stand-in for the shop's backend (http://shop-backend.example), unreachable here; not the real server.
// GET /api/monetbil_app_validation.php?paymentId=P: billing stand-in, "1" only for a payment a test put in PAID, else "-1" (unpaid).
// GET /api/api.php?verifit_code=1&code=C&menage_tel=T: sign-in stand-in, "1" if C is the code given at start for T, else "-1".
// Start: java stubs/shop/ShopBackend.java PORT [TEL:CODE ...]
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ShopBackend {

    /** Payments marked paid; only tests fill it. */
    public static final Set<String> PAID = ConcurrentHashMap.newKeySet();
    /** Last request's parameters. */
    public static volatile Map<String, String> last;

    public static HttpServer start(int port, Map<String, String> codes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/monetbil_app_validation.php", ex -> reply(ex, PAID.contains(query(ex).get("paymentId"))));
        server.createContext("/api/api.php", ex -> {
            Map<String, String> q = query(ex);
            String code = codes.get(q.get("menage_tel"));
            reply(ex, "1".equals(q.get("verifit_code")) && code != null && code.equals(q.get("code")));
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange ex) {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return last = q;
    }

    private static void reply(HttpExchange ex, boolean ok) throws IOException {
        byte[] body = (ok ? "1" : "-1").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> codes = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] telCode = args[i].split(":", 2);
            codes.put(telCode[0], telCode[1]);
        }
        int port = start(Integer.parseInt(args[0]), codes).getAddress().getPort();
        System.out.println("Shop backend stand-in on http://127.0.0.1:" + port);
    }
}
