// Stand-in API server: the news the app reads (cryptocompare news and feeds, rss2json, the
// CoinTelegraph feed), computed from a small set of articles.
package com.garvarex.saul.coinmarketcap.standin;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn.Answer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class NewsRoutes {

    /** key, name, lang of each cryptocompare feed. */
    static final String[][] FEEDS = {
            {"blockdaily", "Block Daily", "EN"}, {"chainwire", "Chain Wire", "EN"},
            {"ledgerpost", "Ledger Post", "EN"}, {"portalcripto", "Portal Cripto", "PT"}};

    /** One article: its feed key (or "cointelegraph"), edition language, title and age in hours. */
    static final class Article {
        final String feed, lang, title;
        final long publishedOn;

        Article(String feed, String lang, String title, int hoursAgo) {
            this.feed = feed;
            this.lang = lang;
            this.title = title;
            this.publishedOn = StandInData.NOW - hoursAgo * 3600L;
        }

        String slug() {
            return title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        }

        String url() {
            String host = feed.equals("cointelegraph")
                    ? (lang.equals("EN") ? "" : lang.toLowerCase(Locale.ROOT) + ".") + "cointelegraph.com"
                    : feed + ".example";
            return "https://" + host + "/news/" + slug();
        }

        String image() {
            return "https://images.example/" + feed + "/" + slug() + ".jpg";
        }
    }

    static final List<Article> ARTICLES = Arrays.asList(
            new Article("blockdaily", "EN", "Bitcoin holds above support", 2),
            new Article("chainwire", "EN", "Ethereum fees fall to a yearly low", 1),
            new Article("ledgerpost", "EN", "Exchanges list new stablecoin pairs", 5),
            new Article("blockdaily", "EN", "Miners move coins to cold storage", 9),
            new Article("chainwire", "EN", "Layer-two volumes reach a record", 12),
            new Article("portalcripto", "PT", "Bitcoin sobe no Brasil", 3),
            new Article("cointelegraph", "EN", "Markets wait for the rate decision", 4),
            new Article("cointelegraph", "EN", "Wallet makers add passkeys", 7),
            new Article("cointelegraph", "ES", "Bitcoin supera la resistencia", 2),
            new Article("cointelegraph", "ES", "Ethereum prepara su actualizacion", 6),
            new Article("cointelegraph", "DE", "Bitcoin stabilisiert sich", 3));

    private static final Pattern COINTELEGRAPH_FEED =
            Pattern.compile("https://(?:([a-z]{2})\\.)?cointelegraph\\.com/feed/?");

    private NewsRoutes() { }

    static void register() {
        // Each news item here carries only published_on, imageurl, title, url and source_info
        // (name and lang), built from the fixed ARTICLES list; the real cryptocompare news
        // endpoint also returns fields such as id, body, tags, categories and source, so code that
        // reads those finds them absent here.
        ApiStandIn.route("min-api.cryptocompare.com", "/data/v2/news/?", r -> newsJson(r.q("lang", "EN"), r.q("feeds", null)));
        ApiStandIn.route("min-api.cryptocompare.com", "/data/news/feeds", r -> feedsJson());
        ApiStandIn.route("api.rss2json.com", "/v1/api\\.json", r -> rss2json(r.q("rss_url", ""), Integer.parseInt(r.q("count", "10"))));
        ApiStandIn.route("cointelegraph.com", "/feed/?", r -> new Answer(200, "application/rss+xml; charset=utf-8", rss()));
    }

    /** The articles of a language (and of the given feeds), newest first. */
    private static List<Article> select(String feed, String lang, String feeds) {
        List<String> wanted = feeds == null ? null : Arrays.asList(feeds.split(","));
        List<Article> list = new ArrayList<>();
        for (Article a : ARTICLES) {
            boolean inFeeds = feed != null ? a.feed.equals(feed)
                    : !a.feed.equals("cointelegraph") && (wanted == null || wanted.contains(a.feed));
            if (inFeeds && a.lang.equalsIgnoreCase(lang)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingLong((Article a) -> a.publishedOn).reversed());
        return list;
    }

    private static Map<String, Object> feed(String key) {
        for (String[] f : FEEDS) {
            if (f[0].equals(key)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("key", f[0]);
                m.put("name", f[1]);
                m.put("lang", f[2]);
                return m;
            }
        }
        return null;
    }

    private static Answer newsJson(String lang, String feeds) {
        List<Object> data = new ArrayList<>();
        for (Article a : select(null, lang, feeds)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("published_on", a.publishedOn);
            m.put("imageurl", a.image());
            m.put("title", a.title);
            m.put("url", a.url());
            Map<String, Object> info = feed(a.feed);
            info.remove("key");
            m.put("source_info", info);
            data.add(m);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("Type", 100);
        body.put("Message", "News list successfully returned");
        body.put("Data", data);
        return Answer.json(body);
    }

    private static Answer feedsJson() {
        List<Object> list = new ArrayList<>();
        for (String[] f : FEEDS) {
            list.add(feed(f[0]));
        }
        return Answer.json(list);
    }

    private static Answer rss2json(String rssUrl, int count) {
        Matcher m = COINTELEGRAPH_FEED.matcher(rssUrl);
        // rss2json converts any reachable RSS feed URL, but this stub accepts only a CoinTelegraph
        // feed URL, optionally with a two-letter language subdomain, and answers every other URL
        // with status 422 and an error body; its items also hold only title, pubDate, link and
        // thumbnail, where the real service sends further fields such as guid, author, description
        // and content.
        if (!m.matches()) {
            return new Answer(422, "application/json; charset=utf-8",
                    "{\"status\":\"error\",\"message\":\"Cannot download this RSS feed\"}");
        }
        String lang = m.group(1) == null ? "EN" : m.group(1);
        SimpleDateFormat format = utc("yyyy-MM-dd HH:mm:ss");
        List<Object> items = new ArrayList<>();
        for (Article a : select("cointelegraph", lang, null)) {
            if (items.size() == count) {
                break;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", a.title);
            item.put("pubDate", format.format(a.publishedOn * 1000));
            item.put("link", a.url());
            item.put("thumbnail", a.image());
            items.add(item);
        }
        Map<String, Object> feed = new LinkedHashMap<>();
        feed.put("url", rssUrl);
        feed.put("title", "Cointelegraph");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "ok");
        body.put("feed", feed);
        body.put("items", items);
        return Answer.json(body);
    }

    /** The English RSS feed; each description carries the featured image. */
    private static String rss() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
                + "<title>Cointelegraph</title><link>https://cointelegraph.com</link>");
        SimpleDateFormat format = utc("EEE, dd MMM yyyy HH:mm:ss z");
        for (Article a : select("cointelegraph", "EN", null)) {
            xml.append("<item><title>").append(escape(a.title)).append("</title><link>").append(a.url())
                    .append("</link><pubDate>").append(format.format(a.publishedOn * 1000))
                    .append("</pubDate><description>").append(escape("<p><img src=\"" + a.image()
                            + "\" class=\"webfeedsFeaturedVisual\" /></p><p>" + a.title + "</p>"))
                    .append("</description></item>");
        }
        return xml.append("</channel></rss>").toString();
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
