// Stand-in for the house ad server: a small HTTP server on loopback that answers creative requests
// from the creatives it is given, serves their image files, and records each tracking hit.
package com.pelnotra.adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HouseAdServer {
    private static final String[] EVENTS = {"start", "close", "loadBegin", "loadSuccess", "loadFail"};

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<Creative> creatives = Collections.synchronizedList(new ArrayList<Creative>());
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger requests = new AtomicInteger();
    private volatile String error;
    private volatile String touchArea;

    private HouseAdServer(HttpServer server) {
        this.server = server;
    }

    public static HouseAdServer start(String address) throws IOException {
        URI uri = URI.create(address);
        HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        final HouseAdServer result = new HouseAdServer(http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    result.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        http.setExecutor(result.executor);
        http.start();
        return result;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void addImageCreative(int width, int height) {
        creatives.add(new Creative("ImageResource", width, height, null));
    }

    public void addMissingImageCreative() {
        creatives.add(new Creative("MissingImage", 320, 480, null));
    }

    public void addHtmlCreative() {
        creatives.add(new Creative("HTMLResource", 0, 0, null));
    }

    public void addStaticCreative(String html) {
        creatives.add(new Creative("StaticResource", 0, 0, html));
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setTouchArea(String touchArea) {
        this.touchArea = touchArea;
    }

    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<String>(hits);
        }
    }

    public int requests() {
        return requests.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/interstitial")) {
            String body = error != null ? json("error", error).toString() : creativesJson().toString();
            requests.incrementAndGet();
            send(exchange, 200, "application/json", body.getBytes("UTF-8"));
        } else if (path.startsWith("/track/")) {
            hits.add(path.substring("/track/".length()));
            send(exchange, 200, "text/plain", new byte[0]);
        } else if (path.matches("/files/image\\d+\\.png") && image(number(path)) != null) {
            send(exchange, 200, "image/png", png(image(number(path))));
        } else if (path.matches("/pages/page\\d+\\.html") || path.matches("/landing/\\d+")) {
            String html = "<html><body><p>" + path + "</p></body></html>";
            send(exchange, 200, "text/html", html.getBytes("UTF-8"));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private Creative image(int n) {
        synchronized (creatives) {
            Creative c = n >= 1 && n <= creatives.size() ? creatives.get(n - 1) : null;
            return c != null && c.kind.equals("ImageResource") ? c : null;
        }
    }

    private JSONObject creativesJson() throws IOException {
        String base = address();
        JSONArray list = new JSONArray();
        try {
            synchronized (creatives) {
                for (int n = 1; n <= creatives.size(); n++) {
                    Creative c = creatives.get(n - 1);
                    JSONObject companion = new JSONObject();
                    if (c.kind.equals("HTMLResource")) {
                        companion.put("HTMLResource", encode(base + "/pages/page" + n + ".html"));
                    } else if (c.kind.equals("StaticResource")) {
                        companion.put("StaticResource", c.html);
                    } else {
                        companion.put("ImageResource", encode(base + "/files/image" + n + ".png"));
                        companion.put("width", c.width).put("height", c.height);
                    }
                    companion.put("clickThrough", base + "/landing/" + n);
                    companion.putOpt("touchArea", touchArea);
                    companion.put("clickTracking", new JSONArray().put(base + "/track/click?c=" + n));
                    JSONObject events = new JSONObject();
                    for (String event : EVENTS) {
                        events.put(event, new JSONArray().put(base + "/track/" + event + "?c=" + n));
                    }
                    companion.put("trackingEvents", events);
                    String expires = String.valueOf(System.currentTimeMillis() + 24L * 60 * 60 * 1000);
                    list.put(json("expirationTime", expires).put("companion", companion));
                }
            }
            return json("creatives", list);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject json(String key, Object value) throws IOException {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static String encode(String url) throws IOException {
        return URLEncoder.encode(url, "UTF-8");
    }

    private static int number(String path) {
        return Integer.parseInt(path.replaceAll("\\D", ""));
    }

    private static byte[] png(Creative c) throws IOException {
        BufferedImage image = new BufferedImage(c.width, c.height, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static final class Creative {
        final String kind;
        final int width;
        final int height;
        final String html;

        Creative(String kind, int width, int height, String html) {
            this.kind = kind;
            this.width = width;
            this.height = height;
            this.html = html;
        }
    }
}
