// Stand-in for the outside HTTP APIs the app calls (coinpaprika, cryptocompare, coingecko,
// openexchangerates, rss2json, icowatchlist, coinmap, coinmarketcal, ...). The JVM resolves their
// host names to 127.0.0.1 (src/test/hosts); this server answers on 443 (and 80 for plain-http
// hosts) by Host header and path, computing each answer from the data set in StandInData.
package com.garvarex.saul.coinmarketcap.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiStandIn {

    /** One request as a route sees it. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Matcher match;
        public final String body;

        Request(String host, String path, Map<String, String> query, Matcher match, String body) {
            this.host = host;
            this.path = path;
            this.query = query;
            this.match = match;
            this.body = body;
        }

        public String q(String name, String fallback) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        /** The n-th group of the route's path pattern. */
        public String p(int n) {
            return match.group(n);
        }
    }

    /** An answer: status, content type and body. */
    public static final class Answer {
        final int status;
        final String type;
        final String body;

        public Answer(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** The body as JSON, written by Gson. */
        public static Answer json(Object body) {
            return new Answer(200, "application/json; charset=utf-8", new Gson().toJson(body));
        }

        public static Answer notFound() {
            return new Answer(404, "application/json; charset=utf-8", "{\"error\":\"not found\"}");
        }
    }

    public interface Route {
        Answer answer(Request request);
    }

    private static final class Entry {
        final String host;
        final Pattern path;
        final Route route;

        Entry(String host, Pattern path, Route route) {
            this.host = host;
            this.path = path;
            this.route = route;
        }
    }

    private static final List<Entry> ROUTES = new ArrayList<>();
    private static final List<String> RECORDED = new ArrayList<>();
    private static HttpsServer https;
    private static HttpServer http;

    private ApiStandIn() { }

    /** Adds a route: a host and a regular expression matched against the whole path. */
    public static synchronized void route(String host, String pathRegex, Route route) {
        ROUTES.add(new Entry(host, Pattern.compile(pathRegex), route));
    }

    /** Request lines ("HOST PATH?QUERY") as they came, for tests that check what was sent. */
    public static synchronized List<String> recorded() {
        return new ArrayList<>(RECORDED);
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (https != null) {
            return;
        }
        Routes.registerAll();
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("tls.store"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pw);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        String ip = System.getProperty("standin.ip", "127.0.0.1");
        https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", ApiStandIn::handle);
        https.start();
        http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
        http.createContext("/", ApiStandIn::handle);
        http.start();
    }

    /**
     * Only the Host header and the raw path choose the answer. The request method is never read,
     * so any method on a matched path gets the route's answer.
     */
    private static void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Answer answer = null;
        synchronized (ApiStandIn.class) {
            RECORDED.add(host + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        }
        for (Entry e : routesSnapshot()) {
            Matcher m = e.path.matcher(path);
            if (e.host.equals(host) && m.matches()) {
                try {
                    answer = e.route.answer(new Request(host, path, query, m, body));
                } catch (RuntimeException error) {
                    answer = new Answer(500, "text/plain", String.valueOf(error));
                }
                break;
            }
        }
        if (answer == null) {
            // An unknown host or path gets this server's own 404 JSON body, not the reply the
            // named service would give.
            answer = Answer.notFound();
        }
        byte[] b = answer.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static synchronized List<Entry> routesSnapshot() {
        return new ArrayList<>(ROUTES);
    }
}
