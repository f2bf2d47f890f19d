/*
 * Stand-in server (not the real services): a small local replacement for the remote services the
 * app talks to, for local runs and tests. It stands in for
 *  - the remote media catalogue API: session start, the multirequest call (media, metadata,
 *    category, playlist and attachment lists), the single widget and stats calls, the attachment
 *    XML files (hashtags, legals, privacy) it hands out by URL, thumbnails and video files;
 *  - the time-zone service (country codes with their GMT offset on a date, hour difference);
 *  - the social feeds: a graph-style page/post API, tweet search and user timelines, retweet and
 *    favourite for a signed-in account, account and tag media JSON.
 * Every answer is computed from the request and the data file (stubs/server/data.json, or the
 * path in the system property server.data). Images are one-colour PNGs, videos a few plain bytes.
 * Start: StandInServer.start(port) / stop(), or main [port] (default: system property
 * server.port, else 18080).
 */
package com.nordazo.android.hbo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    static final int IMAGE_PROFILE = 597521, AIRING_PROFILE = 597511, PROMO_PROFILE = 597551,
            SHOW_PROFILE = 597561, CATEGORY_PROFILE = 597531, COMMON_PROFILE = 597541;
    /** Indexed by the app's language code: 0 Portuguese, 1 Spanish, 2 English. */
    static final String[] LANGUAGES = {"Portuguese", "Spanish", "English"};
    static final String[] CODES = {"pt", "es", "en"};
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+):result((?::[^:}]+)*)\\}");
    private static final Pattern FIELD = Pattern.compile("local-name\\(\\)='([^']+)'\\]$");

    private final HttpServer http;
    private final ExecutorService executor;
    private final int port;
    /** Play events (stats.collect, event type 3) per entry id since the start, added to the entries' plays. */
    private final Map<String, Integer> plays = new ConcurrentHashMap<>();
    /** Retweets made since the start, as entries of the data's tweets with the second they were made ("at"). */
    private final List<JSONObject> retweets = new CopyOnWriteArrayList<>();
    /** The accounts that made each tweet id a favourite since the start. */
    private final Map<Long, Set<String>> favorites = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return port;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "18080"));
        start(port);
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ (data: " + dataPath() + ")");
        Thread.currentThread().join();
    }

    static String dataPath() {
        return System.getProperty("server.data", "stubs/server/data.json");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String type, String body) {
            return new Reply(status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Object body) {
            return text(200, "application/json", body.toString());
        }

        static Reply xml(String body) {
            return text(200, "text/xml", body);
        }

        static Reply notFound(String what) {
            return text(404, "application/json", "{\"error\":{\"message\":" + JSONObject.quote(what + " not found") + "}}");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            params.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + port);
            // The data file is read again for every request, so edits to it show on the next call,
            // while play counts, retweets and favourites live only in this object's memory and are
            // gone after stop, unlike the remote services, which keep them.
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataPath())), StandardCharsets.UTF_8));
            reply = route(decode(path), params, data, base, System.currentTimeMillis() / 1000);
        } catch (Exception e) {
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }

    Reply route(String path, Map<String, String> p, JSONObject data, String base, long now) throws JSONException {
        if (path.equals("/api_v3/index.php")) {
            Catalogue cat = new Catalogue(data, base, now);
            for (JSONObject e : cat.entries) if (plays.containsKey(e.getString("id"))) e.put("plays", e.optInt("plays") + plays.get(e.getString("id")));
            return api(p, cat);
        }
        if (path.startsWith("/api_v3/attachment/")) return new Catalogue(data, base, now).attachmentFile(path.split("/")[3]);
        if (path.startsWith("/TimeZones/TimeZones.svc/")) return timeZones(path.substring(25).split("/"), data);
        if (path.startsWith("/graph/")) return Social.graph(path.substring(7), p.get("fields"), data, base, now);
        if (path.startsWith("/twitter/")) return twitter(path.substring(9), p, data, base, now);
        if (path.startsWith("/instagram/u/")) return Social.account(path.substring(13).replace("/", ""), data, base, now);
        if (path.startsWith("/instagram/explore/tags/")) return Social.tag(path.substring(24).replace("/", ""), data, base, now);
        if (path.startsWith("/img/")) return png(path);
        if (path.startsWith("/video/")) return video(path);
        if (path.startsWith("/p/")) return path.contains("/thumbnail/") || !path.contains("_v_") ? png(path) : video(path);
        return Reply.notFound(path);
    }

    /**
     * The timelines over the data's tweets and the retweets made since the start; statuses/retweet/{id}.json
     * and favorites/create.json (id) act for the signed-in account that screen_name names.
     */
    Reply twitter(String path, Map<String, String> p, JSONObject data, String base, long now) throws JSONException {
        JSONObject twitter = data.getJSONObject("twitter");
        JSONArray tweets = twitter.getJSONArray("tweets");
        for (JSONObject rt : retweets) tweets.put(new JSONObject(rt.toString()).put("minutesAgo", (now - rt.getLong("at")) / 60));
        for (Object o : list(tweets)) ((JSONObject) o).put("favorite_count", favorites.getOrDefault(((JSONObject) o).getLong("id"), Collections.emptySet()).size());
        boolean retweet = path.startsWith("statuses/retweet/");
        if (!retweet && !path.equals("favorites/create.json")) return Social.tweets(path, p, data, base, now);
        Map<String, JSONObject> users = Social.users(twitter);
        String account = p.get("screen_name");
        // The account is taken from the screen_name parameter and nothing is verified, whereas the
        // Twitter API identifies the user from the request's OAuth signature.
        if (account == null || !users.containsKey(account)) return twitterError(401, 32, "Could not authenticate you.");
        String id = retweet ? path.substring(17).replace(".json", "") : p.get("id");
        JSONObject tweet = null;
        long last = 0;
        for (Object o : list(tweets)) {
            if (String.valueOf(((JSONObject) o).getLong("id")).equals(id)) tweet = (JSONObject) o;
            last = Math.max(last, ((JSONObject) o).getLong("id"));
        }
        if (tweet == null) return twitterError(404, 144, "No status found with that ID.");
        if (!retweet) {
            // Favouriting a tweet the account already favourited succeeds again here and leaves
            // the count unchanged, where the Twitter API answers with error 139.
            Set<String> by = favorites.computeIfAbsent(tweet.getLong("id"), k -> ConcurrentHashMap.newKeySet());
            by.add(account);
            return Reply.json(Social.status(tweet.put("favorite_count", by.size()), users, base, now).put("favorited", true));
        }
        // Each retweet call adds a new retweet, even of a tweet the account already retweeted,
        // where the Twitter API answers with error 327.
        JSONObject rt = new JSONObject().put("id", last + 1).put("user", account).put("at", now)
                .put("text", "RT @" + tweet.getString("user") + ": " + tweet.getString("text"));
        retweets.add(rt);
        return Reply.json(Social.status(new JSONObject(rt.toString()).put("minutesAgo", 0), users, base, now)
                .put("retweeted_status", Social.status(tweet, users, base, now)));
    }

    static Reply twitterError(int status, int code, String message) throws JSONException {
        return Reply.text(status, "application/json", new JSONObject().put("errors", new JSONArray()
                .put(new JSONObject().put("code", code).put("message", message))).toString());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Form or query pairs in order; a repeated key keeps its last value. */
    static Map<String, String> form(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            map.remove(key);
            map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    // ---------------------------------------------------------------- media catalogue API

    Reply api(Map<String, String> p, Catalogue cat) throws JSONException {
        String service = p.getOrDefault("service", ""), action = p.getOrDefault("action", "");
        if (service.equals("multirequest")) return Reply.json(multirequest(p, cat));
        if (service.equals("session") && action.equals("start")) {
            // Only partnerId is checked and no secret is asked for, unlike Kaltura's
            // session.start, which needs the partner secret; the returned session string is random
            // hex that no later call here reads.
            if (p.getOrDefault("partnerId", "").isEmpty()) return Reply.xml(xmlError("MISSING_MANDATORY_PARAMETER", "partnerId"));
            return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml><result>"
                    + UUID.randomUUID().toString().replace("-", "") + "</result></xml>");
        }
        if (service.equals("widget") && action.equals("add")) {
            String entry = p.get("widget:entryId");
            if (cat.entry(entry) == null) return Reply.xml(xmlError("ENTRY_ID_NOT_FOUND", entry));
            return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml><result><objectType>KalturaWidget</objectType><id>_"
                    + Integer.toHexString((entry + p.get("widget:uiConfId")).hashCode()) + "</id><entryId>" + entry
                    + "</entryId><sourceWidgetId>" + p.get("widget:sourceWidgetId") + "</sourceWidgetId><uiConfId>"
                    + p.get("widget:uiConfId") + "</uiConfId></result></xml>");
        }
        if (service.equals("stats") && action.equals("collect")) {
            String entry = p.get("event:entryId");
            if (cat.entry(entry) == null) return Reply.xml(xmlError("ENTRY_ID_NOT_FOUND", entry));
            if ("3".equals(p.get("event:eventType"))) plays.merge(entry, 1, Integer::sum);
            return Reply.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><xml><result>1</result></xml>");
        }
        return Reply.xml(xmlError("SERVICE_FORBIDDEN", service + "." + action));
    }

    static String xmlError(String code, String arg) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><xml><result><error><code>" + code + "</code><message>" + code
                + " " + arg + "</message></error></result></xml>";
    }

    static JSONObject error(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("objectType", "KalturaAPIException");
    }

    /** Runs N:key=value sub-requests in order; element i of the answer is request i+1's result. */
    JSONArray multirequest(Map<String, String> p, Catalogue cat) throws JSONException {
        Map<Integer, Map<String, String>> requests = new TreeMap<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            int colon = e.getKey().indexOf(':');
            if (colon > 0 && e.getKey().substring(0, colon).matches("\\d+")) {
                requests.computeIfAbsent(Integer.valueOf(e.getKey().substring(0, colon)), k -> new LinkedHashMap<>())
                        .put(e.getKey().substring(colon + 1), e.getValue());
            }
        }
        Map<Integer, Object> results = new HashMap<>();
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Map<String, String>> r : requests.entrySet()) {
            Object result;
            try {
                result = call(resolve(r.getValue(), results), cat);
            } catch (IllegalArgumentException e) {
                result = error("INVALID_OBJECT_ID", e.getMessage());
            }
            results.put(r.getKey(), result);
            out.put(result);
        }
        return out;
    }

    /** Replaces {N:result:a:b} references with values from earlier results. */
    static Map<String, String> resolve(Map<String, String> request, Map<Integer, Object> results) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : request.entrySet()) {
            Matcher m = PLACEHOLDER.matcher(e.getValue());
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Object cur = results.get(Integer.valueOf(m.group(1)));
                for (String step : m.group(2).isEmpty() ? new String[0] : m.group(2).substring(1).split(":")) {
                    if (cur instanceof JSONObject) cur = ((JSONObject) cur).opt(step);
                    else if (cur instanceof JSONArray && step.matches("\\d+")) cur = ((JSONArray) cur).opt(Integer.parseInt(step));
                    else cur = null;
                }
                if (cur == null || cur instanceof JSONObject || cur instanceof JSONArray) {
                    throw new IllegalArgumentException("Invalid object id [" + m.group() + "]");
                }
                m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(cur)));
            }
            m.appendTail(sb);
            out.put(e.getKey(), sb.toString());
        }
        return out;
    }

    static Object call(Map<String, String> r, Catalogue cat) throws JSONException {
        String call = r.get("service") + "." + r.get("action");
        switch (call) {
            case "session.startWidgetSession":
                return new JSONObject().put("partnerId", cat.partnerId).put("ks", UUID.randomUUID().toString().replace("-", ""))
                        .put("userId", 0).put("objectType", "KalturaStartWidgetSessionResponse");
            case "media.list":
                return cat.find(cat.entries, r, "KalturaMediaListResponse");
            case "metadata_metadata.list":
                return cat.find(cat.metadata, r, "KalturaMetadataListResponse");
            case "category.list":
                return cat.find(cat.categories, r, "KalturaCategoryListResponse");
            case "attachment_attachmentasset.list":
                return cat.find(cat.attachments, r, "KalturaAttachmentAssetListResponse");
            case "attachment_attachmentasset.geturl":
                for (JSONObject a : cat.attachments) {
                    if (a.getString("id").equals(r.get("id"))) return cat.base + "/api_v3/attachment/" + a.getString("id") + "/" + a.getString("filename");
                }
                return error("ATTACHMENT_ASSET_ID_NOT_FOUND", "Attachment asset id [" + r.get("id") + "] not found");
            case "playlist.execute":
                return cat.playlist(r.get("id"), r.get("pager:pageSize"));
            default:
                return error("SERVICE_FORBIDDEN", "The access to service [" + call + "] is forbidden");
        }
    }

    // ---------------------------------------------------------------- time-zone service

    static Reply timeZones(String[] tail, JSONObject data) throws JSONException {
        JSONArray zones = data.getJSONArray("timezones");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        long noon;
        try {
            noon = day.parse(tail[tail.length - 1]).getTime() + 12 * 3600000L;
        } catch (Exception e) {
            return Reply.text(400, "application/json", "{\"error\":\"bad date\"}");
        }
        if (tail[0].equals("countrycodesgmt") && tail.length == 2) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < zones.length(); i++) {
                JSONObject z = zones.getJSONObject(i);
                list.put(new JSONObject().put("code", z.getString("code")).put("description", z.getString("description"))
                        .put("gmt", String.valueOf(offsetHours(z, noon))));
            }
            return Reply.json(new JSONObject().put("JSONDataCountryCodesGMTResult", list));
        }
        if (tail[0].equals("hourdiff") && tail.length == 3) {
            JSONObject result = new JSONObject().put("TimeDiff", 0.0).put("Response", "").put("ErrorMessage", "Unknown code " + tail[1]);
            for (int i = 0; i < zones.length(); i++) {
                if (zones.getJSONObject(i).getString("code").equals(tail[1])) {
                    result.put("TimeDiff", offsetHours(zones.getJSONObject(i), noon)).put("Response", "OK").put("ErrorMessage", "");
                }
            }
            return Reply.json(new JSONObject().put("JSONDataResult", new JSONArray().put(result)));
        }
        return Reply.notFound("time-zone call");
    }

    static double offsetHours(JSONObject zone, long millis) throws JSONException {
        return TimeZone.getTimeZone(zone.getString("zone")).getOffset(millis) / 3600000.0;
    }

    // ---------------------------------------------------------------- images and videos

    /** A 16x16 PNG in one colour taken from the path, so different images look different. */
    static Reply png(String path) {
        try {
            // Any /width/ part of the path is cut off before the colour is chosen and the image is
            // always 16x16, so a requested width never resizes it, unlike Kaltura's thumbnail
            // URLs.
            String key = path.replaceAll("/width/.*$", "");
            int h = key.hashCode(), rgb = ((48 + (h & 0x9f)) << 16) | ((48 + ((h >> 8) & 0x9f)) << 8) | (48 + ((h >> 16) & 0x9f));
            int size = 16;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < size; y++) {
                    z.write(0);
                    for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return new Reply(200, "image/png", png.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }

    static Reply video(String path) {
        // The body is a short text labelled video/mp4, not a playable MP4 file.
        return new Reply(200, "video/mp4", ("stand-in video " + path).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- the catalogue model

    /**
     * The catalogue as the API sees it, built from the data file for one request: media entries
     * (program images, promo videos, airings, hashtag and legal documents), categories, metadata
     * objects and attachment assets. Airing times are placed relative to the current UTC day.
     */
    static final class Catalogue {
        final JSONObject data;
        final String base;
        final long now;
        final int partnerId;
        final List<JSONObject> entries = new ArrayList<>(), metadata = new ArrayList<>(),
                categories = new ArrayList<>(), attachments = new ArrayList<>();
        /**
         * Category and metadata ids are numbered afresh for each request in data-file order, so
         * editing the data file can renumber ids the app already holds, unlike Kaltura's stored
         * ids.
         */
        private int nextMetadataId = 1, nextCategoryId = 100;

        Catalogue(JSONObject data, String base, long now) throws JSONException {
            this.data = data;
            this.base = base;
            this.now = now;
            this.partnerId = data.getInt("partnerId");
            JSONObject root = category(null, "Catalogue", null);
            Map<String, JSONObject> groups = new HashMap<>();
            groups.put("Series", category(root, "Series Content", null));
            JSONObject content = category(root, "Content", null);
            groups.put("Movies", category(content, "Movies", null));
            groups.put("Documentaries", category(content, "Documentaries", null));
            groups.put("Specials", category(root, "Specials", null));
            JSONArray programs = data.getJSONArray("programs");
            for (int i = 0; i < programs.length(); i++) {
                JSONObject p = programs.getJSONObject(i);
                addProgram(p, groups.get(p.getString("category")), i);
            }
            addDocuments();
        }

        // ---- building

        JSONObject category(JSONObject parent, String name, String referenceId) throws JSONException {
            int id = nextCategoryId++;
            JSONObject c = new JSONObject().put("id", id).put("name", name).put("partnerId", partnerId)
                    .put("parentId", parent == null ? 0 : parent.getInt("id"))
                    .put("depth", parent == null ? 0 : parent.getInt("depth") + 1)
                    .put("fullName", parent == null ? name : parent.getString("fullName") + ">" + name)
                    .put("fullIds", parent == null ? "" + id : parent.getString("fullIds") + ">" + id)
                    .put("objectType", "KalturaCategory");
            if (referenceId != null) c.put("referenceId", referenceId);
            categories.add(c);
            return c;
        }

        void addMetadata(int profile, int objectType, String objectId, Xml xml) throws JSONException {
            metadata.add(new JSONObject().put("id", nextMetadataId++).put("partnerId", partnerId)
                    .put("metadataProfileId", profile).put("metadataProfileVersion", 1).put("metadataObjectType", objectType)
                    .put("objectId", objectId).put("version", 1).put("status", 1).put("xml", xml.done())
                    .put("objectType", "KalturaMetadata"));
        }

        JSONObject addEntry(String id, String name, int mediaType) throws JSONException {
            String path = base + "/p/" + partnerId;
            JSONObject e = new JSONObject().put("id", id).put("name", name).put("partnerId", partnerId)
                    .put("mediaType", mediaType).put("rootEntryId", id).put("status", 2).put("createdAt", now)
                    .put("thumbnailUrl", path + "/thumbnail/entry_id/" + id)
                    .put("dataUrl", path + "/sp/" + partnerId + "00/raw/entry_id/" + id + "/version/0")
                    .put("downloadUrl", path + "/sp/" + partnerId + "00/raw/entry_id/" + id
                            + "/version/0/format/download/protocol/http/flavorParamIds/0")
                    .put("objectType", "KalturaMediaEntry");
            entries.add(e);
            return e;
        }

        void addProgram(JSONObject p, JSONObject group, int index) throws JSONException {
            String id = p.getString("id");
            JSONObject season = p.optJSONObject("season");
            String seasonId = season == null ? "0" : season.getString("id");
            JSONObject programCat = category(group, lang(p, "name", "en"), id);
            categoryMetadata(programCat, "Program", p, p);
            JSONObject seasonCat = programCat;
            List<JSONObject> episodeCats = new ArrayList<>();
            if (season != null) {
                seasonCat = category(programCat, lang(season, "name", "en"), seasonId);
                categoryMetadata(seasonCat, "Season", p, season);
                JSONArray episodes = p.getJSONArray("episodes");
                for (int i = 0; i < episodes.length(); i++) {
                    JSONObject ep = episodes.getJSONObject(i);
                    JSONObject epCat = category(seasonCat, lang(ep, "name", "en"), seasonId + "E" + (i + 1));
                    Xml xml = new Xml().add("CategoryType", "Episode");
                    for (int l = 1; l <= 3; l++) {
                        String L = LANGUAGES[l % 3], c = CODES[l % 3];
                        xml.add("Program" + L + "GuideTitle-Program", lang(ep, "name", c))
                                .add("Program" + L + "LongSynopsis-Program", lang(ep, "synopsis", c)).add("PublishProgram" + L, "Yes");
                    }
                    addMetadata(CATEGORY_PROFILE, 2, epCat.getString("id"), xml);
                    episodeCats.add(epCat);
                }
            }
            // Images: one per location, two for the gallery; home only for featured programs.
            String[][] images = {{"list", "Program List", "610", "370"}, {"info", "Product Info", "1080", "1920"},
                    {"gal1", "Gallery", "1280", "720"}, {"gal2", "Gallery", "1280", "720"}, {"home", "Home Screen", "1080", "1920"}};
            for (String[] img : images) {
                if (img[0].equals("home") && !p.optBoolean("home")) continue;
                String entryId = "0_" + img[0] + "_" + id;
                JSONObject e = addEntry(entryId, lang(p, "name", "en") + " - " + img[1] + (img[0].startsWith("gal") ? " " + img[0].substring(3) : ""), 2)
                        .put("description", lang(p, "synopsis", "en")).put("width", Integer.parseInt(img[2]))
                        .put("height", Integer.parseInt(img[3])).put("createdAt", now - index);
                e.put("tags", id + ", " + lang(p, "name", "es") + ", " + lang(p, "name", "pt") + ", " + lang(p, "name", "en") + ", "
                        + lang(p, "genre", "es") + ", " + lang(p, "genre", "pt") + ", " + lang(p, "genre", "en"));
                Xml xml = new Xml().add("ImageLocation", img[1]);
                for (String L : LANGUAGES) xml.add("ImagePublished" + L, "Yes");
                xml.add("ImageDevices", "Android").add("ImageFeatureInHS", img[0].equals("home") ? "Yes" : "No");
                if (img[0].equals("home")) for (Object c : list(data.getJSONArray("countries"))) xml.add("Country", (String) c);
                xml.add("ImageProgramListCategory", p.getString("category")).add("ImageProgramId", id).add("ImageSeasonId", seasonId)
                        .cdata("ImageOrder", img[0].startsWith("gal") ? img[0].substring(3) : String.valueOf(p.getInt("order")))
                        .add("ImageProgramListLength", String.valueOf(p.getInt("minutes")));
                for (int l = 0; l < 3; l++) {
                    xml.add("ImageProgramListGenre" + LANGUAGES[l], lang(p, "genre", CODES[l]))
                            .add("ImageProgramName" + LANGUAGES[l], lang(p, "name", CODES[l]))
                            .add("ImageMainScreenOverlay" + LANGUAGES[l], lang(p, "overlay", CODES[l]))
                            .add("ImageHashtag" + LANGUAGES[l], lang(p, "hashtag", CODES[l]));
                }
                addMetadata(IMAGE_PROFILE, 1, entryId, xml);
            }
            // Promo videos: in the episode's category for series, else in the program's category.
            JSONArray videos = p.getJSONArray("videos");
            for (int i = 0; i < videos.length(); i++) {
                JSONObject v = videos.getJSONObject(i);
                JSONObject cat = v.has("episode") ? episodeCats.get(v.getInt("episode")) : programCat;
                String entryId = "0_v_" + id + "_" + (i + 1);
                addEntry(entryId, lang(v, "title", "en"), 1).put("description", lang(p, "synopsis", "en"))
                        .put("duration", v.getInt("seconds")).put("msDuration", v.getInt("seconds") * 1000)
                        .put("plays", v.getInt("plays")).put("views", v.getInt("plays"))
                        .put("createdAt", now - v.getInt("daysAgo") * 86400L - index * 60L - i)
                        .put("categories", cat.getString("fullName")).put("categoriesIds", String.valueOf(cat.getInt("id")));
                Xml xml = new Xml();
                for (int l = 0; l < 3; l++) {
                    xml.add(LANGUAGES[l] + "Publish", "YES").add(LANGUAGES[l] + "PromoTitle", lang(v, "title", CODES[l]))
                            .add(LANGUAGES[l] + "PromoDescription", String.valueOf(videos.length() - i));
                }
                addMetadata(PROMO_PROFILE, 1, entryId, xml);
                addMetadata(SHOW_PROFILE, 1, entryId, new Xml().add("ShowProgramID", id));
            }
            // Airings: day offsets and UTC times of day, placed from today's UTC midnight.
            long today = Math.floorDiv(now, 86400L) * 86400L;
            JSONArray airings = p.getJSONArray("airings");
            for (int i = 0; i < airings.length(); i++) {
                JSONObject a = airings.getJSONObject(i);
                String[] hm = a.getString("time").split(":");
                JSONArray days = a.getJSONArray("days");
                // Brazil's channels air the Portuguese titles, the others the Spanish ones.
                JSONArray countries = data.getJSONObject("channels").getJSONArray(a.getString("channel"));
                String c = countries.toString().contains("\"Brasil\"") ? "pt" : "es";
                for (int d = 0; d < days.length(); d++) {
                    long onAir = today + days.getInt(d) * 86400L + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
                    String entryId = "0_air_" + id + "_" + (i + 1) + "_" + days.getInt(d);
                    addEntry(entryId, lang(p, "name", c) + " - " + a.getString("channel"), 2)
                            .put("width", 610).put("height", 370).put("createdAt", onAir);
                    int m = p.getInt("minutes");
                    Xml xml = new Xml().add("OnAir", String.valueOf(onAir)).add("ProgramId", id).add("SeasonId", seasonId)
                            .add("Channel", a.getString("channel"))
                            .add("Category", data.getJSONObject("airingCategories").getString(p.getString("category")))
                            .add("ProgramTitle", lang(p, "name", c))
                            .add("AproxLength", String.format(Locale.US, "%02d:%02d:00", m / 60, m % 60));
                    for (Object country : list(countries)) xml.add("Country", (String) country);
                    addMetadata(AIRING_PROFILE, 1, entryId, xml.add("Genre", lang(p, "genre", c)));
                }
            }
        }

        /** Main and common metadata of a program (kind "Program") or season (kind "Season") category. */
        void categoryMetadata(JSONObject cat, String kind, JSONObject p, JSONObject texts) throws JSONException {
            Xml xml = new Xml().add("CategoryType", kind);
            for (int l = 1; l <= 3; l++) {
                String pre = kind + LANGUAGES[l % 3], suf = "-" + kind, c = CODES[l % 3];
                xml.add(pre + "GuideTitle" + suf, lang(texts, "name", c)).add(pre + "LongSynopsis" + suf, lang(texts, "synopsis", c))
                        .add(pre + "Genre" + suf, lang(p, "genre", c)).add(pre + "CountryofOrigin" + suf, lang(p, "origin", c));
                for (Object member : list(p.getJSONArray("cast"))) xml.add(pre + "CastandCrew" + suf, (String) member);
                xml.add(pre + "ProductInfoOverlay" + suf, lang(p, "overlay", c));
            }
            int minutes = p.getInt("minutes");
            JSONArray episodes = p.optJSONArray("episodes");
            // The section the program is listed in, by the Spanish word the push popup reads.
            String section = p.getString("category").equals("Movies") ? "Peliculas" : p.getString("category");
            xml.add(kind + "SpanishScreenTwitterValue-" + kind, section)
                    .add(kind + "ShowProductionYear-" + kind, p.getString("year"))
                    .add(kind + "ShowApprox.Length-" + kind, String.valueOf(minutes))
                    .add(kind + "ShowNumberofEpisodes-" + kind, String.valueOf(episodes == null ? 1 : episodes.length()))
                    .add(kind + "ShowRatingOLE-" + kind, p.getString("ratingOLE"))
                    .add(kind + "ShowRatingBrazil-" + kind, p.getString("ratingBrazil"));
            addMetadata(CATEGORY_PROFILE, 2, cat.getString("id"), xml);
            String length = kind.equals("Season") ? String.format(Locale.US, "%d:%02d:00", minutes / 60, minutes % 60) : String.valueOf(minutes);
            addMetadata(COMMON_PROFILE, 2, cat.getString("id"), new Xml().add("CategoryType", kind).add("Common_category", "Yes")
                    .add(kind + "ShowApprox.Length-" + kind, length).add(kind + "ShowProductionYear-" + kind, p.getString("year"))
                    .add(kind + "ShowRatingOLE-" + kind, p.getString("ratingOLE"))
                    .add(kind + "ShowRatingBrazil-" + kind, p.getString("ratingBrazil"))
                    .add(kind + "ShowRatingGO-" + kind, p.getString("ratingGO")));
        }

        /** Hashtag, legal and privacy documents: an entry each with one XML attachment. */
        void addDocuments() throws JSONException {
            JSONArray docs = new JSONArray();
            for (Object h : list(data.getJSONArray("hashtags"))) docs.put(h);
            for (Object l : list(data.getJSONArray("legals"))) docs.put(l);
            JSONObject privacy = data.getJSONObject("privacy");
            for (int i = 0; i < docs.length() + 1; i++) {
                JSONObject doc = i < docs.length() ? docs.getJSONObject(i) : privacy;
                String entryId = doc == privacy ? privacy.getString("entryId") : "1_doc" + i;
                addEntry(entryId, doc == privacy ? "PRIVACY" : doc.getString("entry"), 2);
                attachments.add(new JSONObject().put("id", entryId + "_att").put("entryId", entryId)
                        .put("filename", doc.has("tags") ? "hashtags.xml" : "legals.xml").put("fileExt", "xml")
                        .put("format", 3).put("status", 2).put("objectType", "KalturaAttachmentAsset"));
            }
        }

        // ---- answering

        JSONObject entry(String id) throws JSONException {
            for (JSONObject e : entries) if (e.getString("id").equals(id)) return e;
            return null;
        }

        /** A list call: every object that passes the request's filter, one page of them. */
        JSONObject find(List<JSONObject> all, Map<String, String> r, String type) throws JSONException {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject o : all) if (matches(o, r)) found.add(o);
            int size = Integer.parseInt(r.getOrDefault("pager:pageSize", "30"));
            int from = Math.min(found.size(), (Integer.parseInt(r.getOrDefault("pager:pageIndex", "1")) - 1) * size);
            return new JSONObject().put("objects", new JSONArray(found.subList(from, Math.min(found.size(), from + size))))
                    .put("totalCount", found.size()).put("objectType", type);
        }

        boolean matches(JSONObject o, Map<String, String> r) throws JSONException {
            for (Map.Entry<String, String> f : r.entrySet()) {
                // Filter keys other than the *Equal ones, categoriesIdsMatchAnd, freeText and
                // searchTextMatchOr are skipped, so filter:orderBy is never read and results stay
                // in catalogue order, unlike Kaltura, which sorts by it.
                if (!f.getKey().startsWith("filter:") || f.getKey().startsWith("filter:advancedSearch")) continue;
                String name = f.getKey().substring(7), v = f.getValue();
                if (name.endsWith("Equal") && !name.equals("objectTypeEqual")) {
                    String field = name.substring(0, name.length() - 5);
                    if (!o.has(field) || !o.getString(field).equals(v)) return false;
                } else if (name.equals("categoriesIdsMatchAnd")) {
                    List<String> ids = java.util.Arrays.asList(o.optString("categoriesIds").split(","));
                    for (String want : v.split(",")) if (!ids.contains(want.trim())) return false;
                } else if (name.equals("freeText") || name.equals("searchTextMatchOr")) {
                    String text = (o.optString("name") + " " + o.optString("description") + " " + o.optString("tags")).toLowerCase(Locale.ROOT);
                    boolean any = false;
                    for (String term : v.toLowerCase(Locale.ROOT).split(name.equals("freeText") ? "," : "\\s+")) {
                        any |= !term.trim().isEmpty() && text.contains(term.trim());
                    }
                    if (!any) return false;
                }
            }
            return advancedSearch(o, r);
        }

        /** Metadata conditions: element X of the profile's metadata compared with the value. */
        boolean advancedSearch(JSONObject o, Map<String, String> r) throws JSONException {
            String profile = r.get("filter:advancedSearch:metadataProfileId");
            if (profile == null) return true;
            String xml = null;
            for (JSONObject m : metadata) {
                if (m.getString("objectId").equals(o.getString("id")) && m.getString("metadataProfileId").equals(profile)) xml = m.getString("xml");
            }
            if (xml == null) return false;
            boolean or = "2".equals(r.get("filter:advancedSearch:type")), result = !or;
            for (Map.Entry<String, String> f : r.entrySet()) {
                Matcher item = Pattern.compile("filter:advancedSearch:items:(item\\d+):field").matcher(f.getKey());
                if (!item.matches()) continue;
                // Only the last local-name() of the item's XPath is used, and it is matched
                // against elements of that name anywhere in the metadata XML rather than along the
                // full path.
                Matcher field = FIELD.matcher(f.getValue());
                String prefix = "filter:advancedSearch:items:" + item.group(1) + ":";
                boolean ok = false;
                if (field.find()) {
                    String want = r.getOrDefault(prefix + "value", "");
                    int comparison = Integer.parseInt(r.getOrDefault(prefix + "comparison", "1"));
                    for (String have : Xml.values(xml, field.group(1))) {
                        ok |= comparison == 1 ? have.equalsIgnoreCase(want) : compare(have, want, comparison);
                    }
                }
                result = or ? result || ok : result && ok;
            }
            return result;
        }

        static boolean compare(String have, String want, int comparison) {
            try {
                long a = Long.parseLong(have.trim()), b = Long.parseLong(want.trim());
                return comparison == 2 ? a > b : comparison == 3 ? a >= b : comparison == 4 ? a < b : comparison == 5 && a <= b;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        /** Discover playlists: promo videos published in the playlist's language, newest or most played first. */
        Object playlist(String id, String pageSize) throws JSONException {
            for (Object o : list(data.getJSONArray("playlists"))) {
                JSONObject pl = (JSONObject) o;
                if (!pl.getString("id").equals(id)) continue;
                final String key = pl.getString("sort").equals("plays") ? "plays" : "createdAt";
                List<JSONObject> videos = new ArrayList<>();
                for (JSONObject m : metadata) {
                    if (m.getInt("metadataProfileId") == PROMO_PROFILE
                            && Xml.values(m.getString("xml"), pl.getString("language") + "Publish").contains("YES")) {
                        videos.add(entry(m.getString("objectId")));
                    }
                }
                Collections.sort(videos, Comparator.comparingLong((JSONObject v) -> v.optLong(key)).reversed());
                int size = pageSize == null ? videos.size() : Math.min(videos.size(), Integer.parseInt(pageSize));
                return new JSONArray(videos.subList(0, size));
            }
            return error("INVALID_PLAYLIST_ID", "Invalid playlist id [" + id + "]");
        }

        /** The XML file of an attachment, built from its document in the data file. */
        Reply attachmentFile(String assetId) throws JSONException {
            for (JSONObject a : attachments) {
                if (!a.getString("id").equals(assetId)) continue;
                String name = entry(a.getString("entryId")).getString("name");
                JSONObject doc = data.getJSONObject("privacy");
                for (Object o : list(data.getJSONArray("hashtags"))) if (((JSONObject) o).getString("entry").equals(name)) doc = (JSONObject) o;
                for (Object o : list(data.getJSONArray("legals"))) if (((JSONObject) o).getString("entry").equals(name)) doc = (JSONObject) o;
                StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
                if (doc.has("tags")) {
                    sb.append("<hashtags>");
                    JSONArray tags = doc.getJSONArray("tags");
                    for (int i = 0; i < tags.length() && i < 6; i++) {
                        sb.append("<hashtags_").append(i + 1).append('>').append(tags.getJSONObject(i).getString("name"))
                                .append("</hashtags_").append(i + 1).append("><images_").append(i + 1).append('>')
                                .append(base).append("/img/").append(tags.getJSONObject(i).getString("image")).append(".png</images_")
                                .append(i + 1).append('>');
                    }
                    return Reply.xml(sb.append("<banner_1>").append(base).append("/img/").append(doc.getString("banner"))
                            .append(".png</banner_1></hashtags>").toString());
                }
                sb.append("<legals><title>").append(doc.getString("title")).append("</title>");
                for (Object s : list(doc.getJSONArray("sections"))) {
                    sb.append("<subtitle>").append(((JSONObject) s).getString("subtitle")).append("</subtitle>");
                    for (Object para : list(((JSONObject) s).getJSONArray("paragraphs"))) sb.append("<paragraph>").append(para).append("</paragraph>");
                }
                return Reply.xml(sb.append("</legals>").toString());
            }
            return Reply.notFound("attachment " + assetId);
        }
    }

    // ---------------------------------------------------------------- social feeds

    static final class Social {

        static String time(String pattern, long seconds) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.format(new Date(seconds * 1000));
        }

        /** Graph-style pages (name, picture, feed) and posts (type, full_picture, source). */
        static Reply graph(String path, String fields, JSONObject data, String base, long now) throws JSONException {
            String[] parts = path.split("/");
            for (Object o : list(data.getJSONArray("facebook"))) {
                JSONObject page = (JSONObject) o;
                if (page.getString("id").equals(parts[0])) {
                    if (parts.length > 1 && parts[1].equals("feed")) {
                        JSONArray feed = new JSONArray();
                        for (Object post : list(page.getJSONArray("posts"))) feed.put(post(page, (JSONObject) post, base, now, fields));
                        return Reply.json(new JSONObject().put("data", feed));
                    }
                    JSONObject full = new JSONObject().put("id", page.getString("id")).put("name", page.getString("name"))
                            .put("picture", new JSONObject().put("data", new JSONObject().put("url", base + "/img/" + page.getString("picture") + ".png")));
                    return Reply.json(project(full, fields == null ? "name" : fields));
                }
                for (Object post : list(page.getJSONArray("posts"))) {
                    if (((JSONObject) post).getString("id").equals(parts[0])) return Reply.json(post(page, (JSONObject) post, base, now, fields));
                }
            }
            return Reply.notFound("graph object " + path);
        }

        static JSONObject post(JSONObject page, JSONObject post, String base, long now, String fields) throws JSONException {
            JSONObject full = new JSONObject().put("id", post.getString("id")).put("message", post.getString("message"))
                    .put("created_time", time("yyyy-MM-dd'T'HH:mm:ssZ", now - post.getInt("hoursAgo") * 3600L))
                    .put("type", post.getString("type")).put("from", new JSONObject().put("id", page.getString("id")).put("name", page.getString("name")));
            if (post.has("picture")) full.put("full_picture", base + "/img/" + post.getString("picture") + ".png");
            if (post.has("video")) full.put("source", base + "/video/" + post.getString("video") + ".mp4");
            return project(full, fields == null ? "message,created_time" : fields);
        }

        static JSONObject project(JSONObject full, String fields) throws JSONException {
            JSONObject out = new JSONObject().put("id", full.get("id"));
            // Only top-level field names are copied; expansions such as picture.type(large) or
            // from{name} match no key and are dropped, unlike the Graph API, which expands them.
            for (String f : fields.split(",")) if (full.has(f.trim())) out.put(f.trim(), full.get(f.trim()));
            return out;
        }

        /** search?q= (text contains q) and user?screen_name= timelines, newest first, max_id honoured. */
        static Reply tweets(String kind, Map<String, String> p, JSONObject data, String base, long now) throws JSONException {
            JSONObject twitter = data.getJSONObject("twitter");
            String q = kind.equals("search") ? p.get("q") : kind.equals("user") ? p.get("screen_name") : null;
            if (q == null) return Reply.notFound("timeline " + kind);
            q = q.toLowerCase(Locale.ROOT);
            Map<String, JSONObject> users = users(twitter);
            List<JSONObject> found = new ArrayList<>();
            for (Object o : list(twitter.getJSONArray("tweets"))) {
                JSONObject t = (JSONObject) o;
                boolean hit = kind.equals("search") ? t.getString("text").toLowerCase(Locale.ROOT).contains(q) : t.getString("user").equalsIgnoreCase(q);
                // count and since_id are never read, so every matching tweet up to max_id comes
                // back in one answer, where the Twitter API returns a limited page.
                if (hit && (!p.containsKey("max_id") || t.getLong("id") <= Long.parseLong(p.get("max_id")))) found.add(t);
            }
            Collections.sort(found, Comparator.comparingLong((JSONObject t) -> t.optLong("minutesAgo")));
            JSONArray out = new JSONArray();
            for (JSONObject t : found) out.put(status(t, users, base, now));
            return Reply.json(out);
        }

        static Map<String, JSONObject> users(JSONObject twitter) throws JSONException {
            Map<String, JSONObject> users = new HashMap<>();
            for (Object u : list(twitter.getJSONArray("users"))) users.put(((JSONObject) u).getString("screen_name"), (JSONObject) u);
            return users;
        }

        /** One tweet of the data as the API gives it, with its author. */
        static JSONObject status(JSONObject t, Map<String, JSONObject> users, String base, long now) throws JSONException {
            JSONObject u = users.get(t.getString("user"));
            return new JSONObject().put("id", t.getLong("id")).put("id_str", String.valueOf(t.getLong("id")))
                    .put("text", t.getString("text")).put("favorite_count", t.optInt("favorite_count"))
                    .put("created_at", time("EEE MMM dd HH:mm:ss Z yyyy", now - t.getLong("minutesAgo") * 60))
                    .put("user", new JSONObject().put("name", u.getString("name")).put("screen_name", u.getString("screen_name"))
                            .put("profile_image_url", base + "/img/" + u.getString("image") + ".png"));
        }

        static JSONObject media(JSONObject post, String base, long now) throws JSONException {
            String url = base + "/img/" + post.getString("picture") + ".png";
            return new JSONObject().put("node", new JSONObject().put("id", post.getString("id")).put("shortcode", post.getString("id"))
                    .put("display_url", url).put("thumbnail_src", url).put("is_video", false)
                    .put("taken_at_timestamp", now - post.getInt("hoursAgo") * 3600L)
                    .put("edge_media_to_caption", new JSONObject().put("edges", new JSONArray()
                            .put(new JSONObject().put("node", new JSONObject().put("text", post.getString("caption")))))));
        }

        /** Account JSON: full name, follower/following counts and the account's posts. */
        static Reply account(String name, JSONObject data, String base, long now) throws JSONException {
            for (Object o : list(data.getJSONArray("instagram"))) {
                JSONObject a = (JSONObject) o;
                if (!a.getString("username").equalsIgnoreCase(name)) continue;
                JSONArray edges = new JSONArray();
                for (Object post : list(a.getJSONArray("posts"))) edges.put(media((JSONObject) post, base, now));
                JSONObject user = new JSONObject().put("username", a.getString("username")).put("full_name", a.getString("full_name"))
                        .put("profile_pic_url", base + "/img/ig-" + a.getString("username") + ".png")
                        .put("edge_followed_by", new JSONObject().put("count", a.getInt("followers")))
                        .put("edge_follow", new JSONObject().put("count", a.getInt("following")))
                        .put("edge_owner_to_timeline_media", new JSONObject().put("count", edges.length()).put("edges", edges));
                return Reply.json(new JSONObject().put("graphql", new JSONObject().put("user", user)));
            }
            return Reply.notFound("account " + name);
        }

        /** Tag media: every post whose caption holds #tag. */
        static Reply tag(String tag, JSONObject data, String base, long now) throws JSONException {
            JSONArray edges = new JSONArray();
            Pattern hashtag = Pattern.compile("#" + Pattern.quote(tag) + "\\b", Pattern.CASE_INSENSITIVE);
            for (Object o : list(data.getJSONArray("instagram"))) {
                for (Object post : list(((JSONObject) o).getJSONArray("posts"))) {
                    if (hashtag.matcher(((JSONObject) post).getString("caption")).find()) edges.put(media((JSONObject) post, base, now));
                }
            }
            JSONObject hashtagJson = new JSONObject().put("name", tag)
                    .put("edge_hashtag_to_media", new JSONObject().put("count", edges.length()).put("edges", edges));
            return Reply.json(new JSONObject().put("graphql", new JSONObject().put("hashtag", hashtagJson)));
        }
    }

    // ---------------------------------------------------------------- small helpers

    static List<Object> list(JSONArray array) throws JSONException {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.get(i));
        return out;
    }

    /** A text in one language ("es", "pt", "en") of a multilingual field. */
    static String lang(JSONObject o, String field, String code) throws JSONException {
        return o.getJSONObject(field).getString(code);
    }

    /**
     * Compact metadata XML as the app's parsers need it: no whitespace between elements, no
     * empty elements (they are left out), no entity references.
     */
    static final class Xml {
        private final StringBuilder sb = new StringBuilder("<metadata>");

        Xml add(String name, String value) {
            if (value != null && !value.isEmpty()) sb.append('<').append(name).append('>').append(value).append("</").append(name).append('>');
            return this;
        }

        Xml cdata(String name, String value) {
            return add(name, "<![CDATA[" + value + "]]>");
        }

        String done() {
            return sb + "</metadata>";
        }

        static List<String> values(String xml, String name) {
            List<String> out = new ArrayList<>();
            Matcher m = Pattern.compile("<" + Pattern.quote(name) + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + Pattern.quote(name) + ">").matcher(xml);
            while (m.find()) out.add(m.group(1));
            return out;
        }
    }
}
