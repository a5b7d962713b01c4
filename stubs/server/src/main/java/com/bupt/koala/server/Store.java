/*
 * Keeps an in-memory model of accounts, profiles, likes, dates, applications and chat messages,
 * with JSON lookup tables read from classpath resources under /data when a Store is built; a
 * missing or unparsable table fails construction with IllegalStateException. newUser fills a
 * default profile, runs the request parameters through update, which checks codes against the
 * codes table and city codes against the city table, and then registers the user and issues a
 * token. view builds the profile JSON one viewer sees, adding online status, completion
 * percentage, great-circle distance, relationship flags and the user's own dates. push sends
 * socket frames to open sinks or queues them in outbox until connect flushes them. Only msgId is
 * synchronized; no other state is locked.
 */
package com.bupt.koala.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;

/** The stand-in backend's in-memory model: users and what they do, dates, chats, uploaded files, and the data files. */
class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final Set<String> INTS = set("age", "height", "weight", "job", "education", "salary", "sexAttitude",
            "oneNightExperience", "lastHaveSexTime", "expectedRelation", "expectedSexPlace", "sexExperience");
    static final Set<String> STRS = set("nickName", "soliloquy", "expectedPartner", "province", "city", "country",
            "userDesc", "email", "birthday");
    static final Set<String> ATTR_INTS = set("bodyType", "drink", "ethnicities", "relationshipStatus", "smoke", "tacticsSwitch");
    static final Set<String> ATTR_STRS = set("line", "tel", "placeOfResidence", "videoCertifiedUrl");
    /** Profile fields that count towards completedDegree. */
    static final String[] DEGREE = {"headPortrait", "nickName", "age", "height", "weight", "job", "education", "salary",
            "sexAttitude", "soliloquy", "expectedPartner", "lifeCity", "oneNightExperience", "lastHaveSexTime",
            "expectedRelation", "expectedSexPlace", "sexExperience", "a.bodyType", "a.relationshipStatus", "a.smoke",
            "a.drink", "a.ethnicities", "photos"};

    interface Sink { void send(String frame); }

    static class Fail extends Exception {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    static class User {
        int uid, lastSeen, vipUntil;
        String pwd, plain, token;
        long expire;
        boolean evaluated;
        final JsonObject info = new JsonObject();
        final Set<Integer> likes = new LinkedHashSet<>(), supers = new HashSet<>(), dislikes = new HashSet<>(),
                blocks = new HashSet<>(), contacts = new LinkedHashSet<>(), greeted = new HashSet<>(), invites = new LinkedHashSet<>();
        final Map<Integer, Integer> visitors = new LinkedHashMap<>();
        /** Fans ("likeMe") and matches ("match") not yet seen in the like list. */
        final Map<String, Set<Integer>> unseen = new HashMap<>();
        final JsonArray sayHi = new JsonArray();
        final List<String> outbox = new ArrayList<>();
        final List<Sink> sockets = new ArrayList<>();

        int sex() { return info.get("sex").getAsInt(); }
        int type() { return info.get("type").getAsInt(); }
        String str(String k) { return info.get(k).getAsString(); }
        JsonObject attrs() { return info.getAsJsonObject("userAttributes"); }
    }

    static class DateItem {
        int id, uid, time;
        JsonObject fields = new JsonObject();
    }

    static class Apply {
        int id, dateId, applyUid, time;
        String status = "0";
        boolean posterUnread = true, applicantUnread;
    }

    static class Chat {
        final long id; final int from, to;
        boolean read;
        Chat(long id, int from, int to) { this.id = id; this.from = from; this.to = to; }
    }

    final JsonObject codes = load("codes.json").getAsJsonObject(), settings = load("settings.json").getAsJsonObject();
    final JsonArray cities = load("cities.json").getAsJsonArray(), members = load("members.json").getAsJsonArray(),
            videos = load("videos.json").getAsJsonArray();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<DateItem> dates = new ArrayList<>();
    final List<Apply> applies = new ArrayList<>();
    final List<Chat> chats = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>(), events = new ArrayList<>();
    final Map<String, Set<Integer>> videoLikes = new HashMap<>();
    final Set<String> purchases = new HashSet<>();
    final SecureRandom rnd = new SecureRandom();
    int nextUid = 10001, nextId = 1;
    long lastMsgId;

    static Set<String> set(String... s) { return new HashSet<>(Arrays.asList(s)); }

    static JsonElement load(String name) {
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/data/" + name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r);
        } catch (Exception e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    static int now() { return (int) (System.currentTimeMillis() / 1000); }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String random(int n, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(alphabet.charAt(rnd.nextInt(alphabet.length())));
        return b.toString();
    }

    synchronized long msgId() {
        long id = System.currentTimeMillis() * 1000 + System.nanoTime() % 1000;
        lastMsgId = Math.max(id, lastMsgId + 1);
        return lastMsgId;
    }

    // ---------------------------------------------------------------- accounts

    User newUser(Map<String, String> p) throws Fail {
        User u = new User();
        u.uid = nextUid++;
        setPassword(u, null);
        JsonObject i = u.info;
        for (String k : new String[]{"nickName", "headPortrait", "bigHeadPortrait", "soliloquy", "expectedPartner", "lifeCity",
                "country", "province", "city", "choosedProvince", "facebook", "gps", "userDesc", "bgPicture", "soundRecord",
                "email", "birthday", "heightStr", "weightStr"}) i.addProperty(k, "");
        for (String k : INTS) i.addProperty(k, 0);
        for (String k : new String[]{"type", "quality", "evaluate", "auditDate", "isVideoCertified", "unread", "visitTime"}) i.addProperty(k, 0);
        i.addProperty("uid", u.uid);
        i.addProperty("sex", "0".equals(p.get("sex")) ? 0 : 1);
        i.addProperty("age", 18);
        i.addProperty("lifeCityCode", "0");
        i.addProperty("appId", str(p, "appId"));
        i.addProperty("version", str(p, "version"));
        i.addProperty("createTime", now());
        JsonObject a = new JsonObject();
        for (String k : ATTR_INTS) a.addProperty(k, 0);
        for (String k : ATTR_STRS) a.addProperty(k, "");
        a.addProperty("isVideoCertified", 0);
        a.addProperty("uid", u.uid);
        i.add("userAttributes", a);
        i.add("openPhotoList", new JsonArray());
        i.add("secretPhotoList", new JsonArray());
        i.add("memberList", new JsonArray());
        update(u, p);
        users.put(u.uid, u);
        issueToken(u);
        return u;
    }

    /** Sets a new password (a generated one when plain is null); the server keeps only its MD5, and the plain text until it is changed. */
    void setPassword(User u, String plain) {
        u.plain = plain == null ? random(8, "abcdefghjkmnpqrstuvwxyz23456789") : plain;
        u.pwd = md5(u.plain);
    }

    void issueToken(User u) {
        if (u.token != null) byToken.remove(u.token);
        u.token = random(32, "0123456789abcdef");
        u.expire = now() + 86400L * settings.get("tokenDays").getAsInt();
        byToken.put(u.token, u);
    }

    static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    /** Profile fields sent by updateUser, register and the fix-info pages; other keys (the common parameters) are ignored. */
    void update(User u, Map<String, String> p) throws Fail {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey(), v = e.getValue() == null ? "" : e.getValue().trim();
            boolean attr = k.startsWith("userAttributes.");
            if (attr) k = k.substring("userAttributes.".length());
            if (!attr && INTS.contains(k)) {
                int n = code(k, v);
                if (k.equals("age") && (n < 18 || n > 99)) throw new Fail(1, "age must be 18 to 99");
                u.info.addProperty(k, n);
            } else if (!attr && STRS.contains(k)) {
                if (k.equals("expectedPartner") && !v.isEmpty()) for (String c : v.split(",")) code(k, c.trim());
                if (k.equals("nickName") && v.length() > 30) throw new Fail(1, "nickName is too long");
                u.info.addProperty(k, v);
            } else if (ATTR_INTS.contains(k)) {
                u.attrs().addProperty(k, code(k, v));
            } else if (ATTR_STRS.contains(k) && !k.equals("videoCertifiedUrl")) {
                u.attrs().addProperty(k, v);
            } else if (!attr && k.equals("lifeCityCode")) {
                JsonObject c = city(v);
                if (c == null && !v.equals("0") && !v.isEmpty()) throw new Fail(1, "unknown city " + v);
                u.info.addProperty("lifeCityCode", c == null ? "0" : v);
                u.info.addProperty("lifeCity", c == null ? "" : c.get("cityDesc").getAsString());
            }
        }
        u.info.addProperty("heightStr", text("height", u.info.get("height").getAsString()));
        u.info.addProperty("weightStr", text("weight", u.info.get("weight").getAsString()));
    }

    /** A number; for a key with a code list it must be 0 or "" (unset) or one of the list's codes. */
    int code(String k, String v) throws Fail {
        int n;
        try {
            n = v.isEmpty() ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(1, "bad value for " + k);
        }
        if (n != 0 && codes.has(k) && text(k, v).isEmpty()) throw new Fail(1, "unknown " + k + " code " + v);
        return n;
    }

    String text(String list, String code) {
        if (codes.has(list)) for (JsonElement e : codes.getAsJsonArray(list))
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject().get("text").getAsString();
        return "";
    }

    JsonObject city(String code) {
        for (JsonElement e : cities) if (e.getAsJsonObject().get("cityCode").getAsString().equals(code)) return e.getAsJsonObject();
        return null;
    }

    /** The login / register reply: session, switches and the profile. */
    JsonObject session(User u, boolean withPassword, boolean newUser) {
        JsonObject d = new JsonObject();
        d.addProperty("uid", u.uid);
        d.addProperty("token", u.token);
        d.addProperty("expire", u.expire);
        d.addProperty("mixSwitch", settings.get("mixSwitch").getAsString());
        d.addProperty("ethnicitiesSwitch", settings.get("ethnicitiesSwitch").getAsString());
        d.addProperty("evaluateSwitch", evaluateSwitch(u));
        if (withPassword) {
            if (u.plain == null) setPassword(u, null);
            d.addProperty("originalPassword", u.plain);
            d.addProperty("newUser", newUser);
        }
        d.add("userInfo", view(u, u));
        return d;
    }

    int evaluateSwitch(User u) { return u.evaluated ? 0 : settings.get("evaluateSwitch").getAsInt(); }

    /** Marks the user active; an expired membership ends here. */
    void touch(User u, String gps) {
        u.lastSeen = now();
        if (gps != null && gps.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) u.info.addProperty("gps", gps);
        if (u.type() != 0 && u.vipUntil < now()) u.info.addProperty("type", 0);
    }

    boolean online(User u) { return !u.sockets.isEmpty() || now() - u.lastSeen < 900; }

    // ---------------------------------------------------------------- views and lists

    /** A user as another user (viewer) sees them, with the fields that depend on both. */
    JsonObject view(User u, User viewer) {
        JsonObject v = u.info.deepCopy();
        String dist = distance(viewer, u);
        v.addProperty("onlineStatus", online(u));
        v.addProperty("lastOnline", u.lastSeen);
        v.addProperty("completedDegree", degree(u));
        v.addProperty("distance", dist);
        v.addProperty("isLike", viewer.likes.contains(u.uid));
        Integer visit = viewer.visitors.get(u.uid);
        v.addProperty("visitTime", visit == null ? 0 : visit);
        JsonObject rel = new JsonObject();
        rel.addProperty("likeMe", u.likes.contains(viewer.uid) ? 1 : 0);
        rel.addProperty("iLike", viewer.likes.contains(u.uid) ? 1 : 0);
        rel.addProperty("distance", dist);
        rel.addProperty("wink", u.supers.contains(viewer.uid) ? "1" : "0");
        v.add("relationship", rel);
        JsonArray own = new JsonArray();
        for (DateItem d : dates) {
            if (d.uid != u.uid) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(d.id));
            o.addProperty("uid", String.valueOf(d.uid));
            for (String k : new String[]{"title", "content", "address", "date_time", "date_pay", "date_object"}) o.add(k, d.fields.get(k));
            own.add(o);
        }
        v.add("ownDateList", own);
        return v;
    }

    JsonArray views(List<User> list, User viewer) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(view(u, viewer));
        return a;
    }

    int degree(User u) {
        int filled = 0;
        for (String k : DEGREE) {
            boolean set;
            if (k.equals("photos")) {
                set = u.info.getAsJsonArray("openPhotoList").size() + u.info.getAsJsonArray("secretPhotoList").size() > 0;
            } else {
                String v = (k.startsWith("a.") ? u.attrs().get(k.substring(2)) : u.info.get(k)).getAsString();
                set = !v.isEmpty() && !v.equals("0");
            }
            if (set) filled++;
        }
        return filled * 100 / DEGREE.length;
    }

    /** Kilometres between the two users' last gps ("lat,lon"), one decimal; "0.0" when either is unknown. */
    static String distance(User a, User b) {
        double[] p = latLon(a.str("gps")), q = latLon(b.str("gps"));
        if (p == null || q == null || a == b) return "0.0";
        double dLat = Math.toRadians(q[0] - p[0]), dLon = Math.toRadians(q[1] - p[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.pow(Math.sin(dLon / 2), 2);
        double km = 12742 * Math.asin(Math.sqrt(h));
        return String.format(Locale.US, "%.1f", Math.max(km, 0.1));
    }

    static double[] latLon(String gps) {
        String[] s = gps.split(",");
        if (s.length != 2) return null;
        try {
            return new double[]{Double.parseDouble(s[0].trim()), Double.parseDouble(s[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The users me may see: not me, not blocked either way, of the other sex. */
    List<User> others(User me) {
        List<User> l = new ArrayList<>();
        for (User u : users.values())
            if (u != me && !me.blocks.contains(u.uid) && !u.blocks.contains(me.uid) && u.sex() != me.sex()) l.add(u);
        return l;
    }

    /** Users with the last active first. */
    static void byActivity(List<User> l) {
        l.sort((a, b) -> a.lastSeen != b.lastSeen ? Integer.compare(b.lastSeen, a.lastSeen) : Integer.compare(b.uid, a.uid));
    }

    static <T> List<T> page(List<T> l, int page, int limit) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * Math.max(limit, 1));
        return from >= l.size() ? Collections.<T>emptyList() : l.subList(from, Math.min(l.size(), from + Math.max(limit, 1)));
    }

    List<User> fans(User me) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (u.likes.contains(me.uid) && !me.blocks.contains(u.uid)) l.add(u);
        return l;
    }

    List<User> matches(User me) {
        List<User> l = new ArrayList<>();
        for (User u : fans(me)) if (me.likes.contains(u.uid)) l.add(u);
        return l;
    }

    List<User> uids(Collection<Integer> ids) {
        List<User> l = new ArrayList<>();
        for (Integer id : ids) if (users.containsKey(id)) l.add(users.get(id));
        return l;
    }

    // ---------------------------------------------------------------- dates

    JsonObject dateJson(DateItem d, User viewer) {
        JsonObject o = d.fields.deepCopy();
        User poster = users.get(d.uid);
        o.addProperty("id", String.valueOf(d.id));
        o.addProperty("uid", String.valueOf(d.uid));
        o.addProperty("country", poster.str("country"));
        o.addProperty("quality", poster.info.get("quality").getAsString());
        o.addProperty("userType", poster.info.get("type").getAsString());
        JsonObject ui = new JsonObject(), full = view(poster, viewer);
        for (String k : new String[]{"uid", "age", "headPortrait", "height", "weight", "lastOnline", "nickName", "province", "sex",
                "type", "facebook", "isVideoCertified"}) ui.add(k, full.get(k));
        o.add("userInfo", ui);
        JsonArray partake = new JsonArray();
        for (Apply a : applies) {
            if (a.dateId != d.id) continue;
            User p = users.get(a.applyUid);
            JsonObject x = new JsonObject();
            x.addProperty("uid", String.valueOf(p.uid));
            x.addProperty("headPortrait", p.str("headPortrait"));
            x.addProperty("nickName", p.str("nickName"));
            partake.add(x);
        }
        o.add("partakeUserList", partake);
        return o;
    }

    JsonArray datesJson(List<DateItem> l, User viewer) {
        JsonArray a = new JsonArray();
        for (DateItem d : l) a.add(dateJson(d, viewer));
        return a;
    }

    DateItem date(String id) {
        for (DateItem d : dates) if (String.valueOf(d.id).equals(id)) return d;
        return null;
    }

    // ---------------------------------------------------------------- socket traffic

    static String frame(String op, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("op", op);
        o.add("data", data);
        return GSON.toJson(o);
    }

    /** Sends a frame to every open socket of the user, or keeps it until the user connects. */
    void push(User u, String op, JsonElement data) {
        String f = frame(op, data);
        if (u.sockets.isEmpty()) u.outbox.add(f);
        for (Sink s : new ArrayList<>(u.sockets)) s.send(f);
    }

    void connect(User u, Sink s) {
        u.sockets.add(s);
        touch(u, null);
        List<String> out = new ArrayList<>(u.outbox);
        u.outbox.clear();
        for (String f : out) s.send(f);
    }

    /** Stores and delivers one chat message (data in the app's TalkBean shape). */
    void chat(User from, User to, JsonObject data) {
        if (to.blocks.contains(from.uid)) return;
        long id = data.has("id") ? data.get("id").getAsLong() : msgId();
        data.addProperty("id", id);
        data.addProperty("from", from.uid);
        data.addProperty("to", to.uid);
        if (!data.has("fromName")) data.addProperty("fromName", from.str("nickName"));
        if (!data.has("date")) data.addProperty("date", now());
        chats.add(new Chat(id, from.uid, to.uid));
        if (sent(to, from) > 0) {
            from.contacts.add(to.uid);
            to.contacts.add(from.uid);
        }
        push(to, "chat_text", data);
    }

    JsonObject talk(User from, User to, int type, String text, int isShowTip) {
        JsonObject t = new JsonObject();
        t.addProperty("id", msgId());
        t.addProperty("from", from.uid);
        t.addProperty("fromName", from.str("nickName"));
        t.addProperty("to", to.uid);
        t.addProperty("type", type);
        t.addProperty("text", text);
        t.addProperty("isShowTip", isShowTip);
        t.addProperty("date", now());
        return t;
    }

    int sent(User from, User to) {
        int n = 0;
        for (Chat c : chats) if (c.from == from.uid && c.to == to.uid) n++;
        return n;
    }

    /** A read receipt from reader: each listed message sent to reader is marked read and its author told. */
    void readReceipt(User reader, JsonObject d) {
        Map<Integer, List<String>> byAuthor = new LinkedHashMap<>();
        for (String id : d.has("msgIds") ? d.get("msgIds").getAsString().split(",") : new String[0])
            for (Chat c : chats)
                if (String.valueOf(c.id).equals(id.trim()) && c.to == reader.uid) {
                    c.read = true;
                    byAuthor.computeIfAbsent(c.from, k -> new ArrayList<>()).add(id.trim());
                }
        for (Map.Entry<Integer, List<String>> e : byAuthor.entrySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("msgIds", String.join(",", e.getValue()));
            t.addProperty("from", String.valueOf(reader.uid));
            t.addProperty("type", d.has("type") ? d.get("type").getAsInt() : 1);
            push(users.get(e.getKey()), "chat_tip", t);
        }
    }

    /** viewer opened u's profile: u gets viewer in the visitor list and on the socket. */
    void visit(User viewer, User u) {
        if (viewer == u || u.blocks.contains(viewer.uid)) return;
        u.visitors.remove(viewer.uid);
        u.visitors.put(viewer.uid, now());
        JsonArray a = new JsonArray();
        JsonObject v = view(viewer, u);
        v.addProperty("unread", 1);
        a.add(v);
        push(u, "sendVisitLog", a);
    }

    JsonArray visitorsJson(User u) {
        List<User> l = uids(u.visitors.keySet());
        Collections.reverse(l);
        return views(l, u);
    }
}
