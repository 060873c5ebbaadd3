/*
 * Stand-in for the game's ad server (an ad service, not rebuilt). On 127.0.0.1 it serves the ad
 * configuration that AdvertUtil.getSettingDataFromServer asks for (GET /config, answered from the
 * JSON data file /adserver/config.json on the class path or from setConfig) and records the query
 * of each such request and each event report that AdvertUtil.reportedSecondVersion sends
 * (POST /report, a JSON object). It listens on http and, optionally, on https with the key in
 * /adserver/adserver.p12, whose certificate is the one in the app's trust store raw/weldator.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class AdServer {
    private static final String KEY_PASS = "KEYSTORE_PASSWORD";

    private final List<Map<String, String>> configRequests = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private volatile String config;
    private HttpServer http;
    private HttpsServer https;

    private AdServer() {
    }

    /**
     * Starts the server; port 0 takes any free port, an https port below 0 starts no https.
     */
    public static AdServer start(int httpPort, int httpsPort) throws Exception {
        AdServer server = new AdServer();
        server.config = new String(readAll(AdServer.class.getResourceAsStream("/adserver/config.json")), "UTF-8");
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        server.addContexts(server.http);
        server.http.start();
        if (httpsPort >= 0) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = AdServer.class.getResourceAsStream("/adserver/adserver.p12");
            keyStore.load(in, KEY_PASS.toCharArray());
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, KEY_PASS.toCharArray());
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(kmf.getKeyManagers(), null, null);
            server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
            server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
            server.addContexts(server.https);
            server.https.start();
        }
        return server;
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String httpsUrl() {
        return "https://127.0.0.1:" + https.getAddress().getPort();
    }

    public void setConfig(String json) {
        config = json;
    }

    public List<Map<String, String>> configRequests() {
        return configRequests;
    }

    public List<Map<String, String>> reports() {
        return reports;
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    private void addContexts(HttpServer server) {
        server.createContext("/config", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new LinkedHashMap<>();
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq < 0) {
                            params.put(URLDecoder.decode(pair, "UTF-8"), "");
                        } else {
                            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                        }
                    }
                }
                configRequests.add(params);
                send(exchange, 200, config);
            }
        });
        server.createContext("/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "{}");
                    return;
                }
                String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
                Map<String, String> report = new LinkedHashMap<>();
                try {
                    JSONObject obj = new JSONObject(body);
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        report.put(key, obj.isNull(key) ? null : obj.get(key).toString());
                    }
                } catch (Exception e) {
                    send(exchange, 400, "{}");
                    return;
                }
                reports.add(report);
                send(exchange, 200, "{}");
            }
        });
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 9000;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 9443;
        AdServer server = start(httpPort, httpsPort);
        System.out.println("ad server " + server.httpUrl()
                + (server.https != null ? " " + server.httpsUrl() : ""));
    }
}
