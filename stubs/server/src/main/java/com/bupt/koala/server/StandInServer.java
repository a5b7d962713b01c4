package com.bupt.koala.server;

import com.bupt.koala.server.Store.Apply;
import com.bupt.koala.server.Store.DateItem;
import com.bupt.koala.server.Store.Fail;
import com.bupt.koala.server.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

/**
 * A stand-in for the app's own backend (the server behind Api.java and NetUrlConstants): plain Java,
 * data in memory, HTTP and the chat WebSocket on one port of 127.0.0.1. Every call takes form
 * parameters (POST form, GET query or multipart) and answers {code, msg, uri, data}, code 0 for success.
 */
public class StandInServer {
    interface H { JsonElement run(Req r) throws Fail; }

    static class Req {
        final String path, host;
        final Map<String, String> p;
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> names = new HashMap<>();
        User me;
        /** Extra top-level reply fields, for the few replies the app reads outside "data". */
        final JsonObject top = new JsonObject();

        Req(String path, String host, Map<String, String> p) { this.path = path; this.host = host; this.p = p; }

        String s(String k) { return Store.str(p, k); }

        String need(String k) throws Fail {
            if (s(k).isEmpty()) throw new Fail(1, "missing " + k);
            return s(k);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private final Store db = new Store();
    private final Map<String, H> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private Http http;

    public static void main(String[] args) throws Exception {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8889);
        System.out.println("Stand-in server listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Starts listening on 127.0.0.1 (port 0 = a free port) and returns the bound port. */
    public int start(int port) throws IOException {
        http = new Http(port);
        http.start(0, true);
        return http.getListeningPort();
    }

    public void stop() {
        if (http != null) http.stop();
    }

    public StandInServer() {
        // ---- account
        pub("/core/user/register.do", r -> {
            User u = db.newUser(r.p);
            db.touch(u, r.s("gps"));
            return db.session(u, true, true);
        });
        pub("/core/user/login.do", r -> db.session(login(r), false, false));
        pub("/core/user/getToken.do", r -> {
            User u = login(r);
            JsonObject d = new JsonObject();
            d.addProperty("token", u.token);
            d.addProperty("expire", u.expire);
            d.addProperty("evaluateSwitch", db.evaluateSwitch(u));
            return d;
        });
        pub("/core/user/loginByFacebook.do", r -> {
            String fb = facebookId(r);
            for (User u : db.users.values())
                if (u.str("facebook").equals(fb)) {
                    db.issueToken(u);
                    return db.session(u, true, false);
                }
            User u = db.newUser(r.p);
            u.info.addProperty("facebook", fb);
            return db.session(u, true, true);
        });
        on("/core/user/bindByFacebook.do", r -> {
            String fb = facebookId(r);
            for (User u : db.users.values())
                if (u != r.me && u.str("facebook").equals(fb)) throw new Fail(1, "This Facebook account is bound to another user");
            r.me.info.addProperty("facebook", fb);
            return db.session(r.me, true, false);
        });
        on("/core/user/updatePwd.do", r -> {
            if (!r.me.pwd.equalsIgnoreCase(r.need("oldPwd"))) throw new Fail(1, "The old password is wrong");
            if (!r.need("newPwd").matches("[0-9a-fA-F]{32}")) throw new Fail(1, "bad newPwd");
            r.me.pwd = r.s("newPwd").toLowerCase();
            r.me.plain = null;
            return null;
        });
        on("/core/user/searUserById.do", r -> db.view(r.me, r.me));
        on("/core/user/updateUser.do", r -> {
            db.update(r.me, r.p);
            return null;
        });
        on("/core/user/saveUserAttributes.do", r -> {
            JsonObject a = json(r, "jsonString").getAsJsonObject();
            Map<String, String> p = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : a.entrySet())
                if (!e.getValue().isJsonNull()) p.put("userAttributes." + e.getKey(), e.getValue().getAsString());
            db.update(r.me, p);
            if (a.has("videoCertifiedUrl")) {
                String url = a.get("videoCertifiedUrl").getAsString();
                int certified = url.isEmpty() ? 0 : 1;
                r.me.attrs().addProperty("videoCertifiedUrl", url);
                r.me.attrs().addProperty("isVideoCertified", certified);
                r.me.info.addProperty("isVideoCertified", certified);
            }
            return r.me.attrs();
        });
        on("/core/user/queryUserAttributes.do", r -> r.me.attrs());
        on("/core/user/setTacticsSwitch.do", r -> {
            r.me.attrs().addProperty("tacticsSwitch", "1".equals(r.need("tacticsSwitch")) ? 1 : 0);
            return null;
        });
        on("/core/user/completeEvalute.do", r -> {
            r.me.evaluated = true;
            return null;
        });
        pub("/core/user/queryRegisterUserCounts.do", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("userStatistics", db.users.size());
            return d;
        });
        pub("/core/user/adviceDoMain.do", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("domain", r.host);
            return d;
        });
        on("/core/ct/queryZlUserCodeText.do", r -> db.codes);
        pub("/core/city/queryCityLike.do", r -> {
            JsonArray l = new JsonArray();
            String k = r.s("keyword").toLowerCase(Locale.ROOT);
            for (JsonElement e : db.cities) {
                JsonObject c = e.getAsJsonObject();
                if (k.isEmpty() || !c.get("cityDesc").getAsString().toLowerCase(Locale.ROOT).contains(k)) continue;
                JsonObject o = new JsonObject();
                o.add("cityCode", c.get("cityCode"));
                o.add("cityDesc", c.get("cityDesc"));
                if (l.size() < 20) l.add(o);
            }
            r.top.add("pageList", l);
            return pageData(l, l.size());
        });

        // ---- uploads (multipart, part "file" or "files"); the bytes are served back at GET /files/<name>
        on("/core/user/uploadHeadPortrait.do", r -> {
            String url = saveFile(r, "file");
            r.me.info.addProperty("headPortrait", url);
            r.me.info.addProperty("bigHeadPortrait", url);
            return obj("imgUrl", url);
        });
        on("/core/user/uploadBgPicture.do", r -> {
            String url = saveFile(r, "file");
            r.me.info.addProperty("bgPicture", url);
            return obj("imgUrl", url);
        });
        on("/core/user/uploadSoundRecord.do", r -> obj("soundUrl", saveFile(r, "file")));
        on("/core/im/chat/uploadFile.do", r -> obj("fileUrl", saveFile(r, "file")));
        on("/core/user/uploadPhotos.do", r -> {
            int secret = "1".equals(r.s("secret")) ? 1 : 0, replace = r.i("replaceId", -1);
            if (r.files.isEmpty()) throw new Fail(1, "missing files");
            JsonArray added = new JsonArray();
            for (String field : new ArrayList<>(r.files.keySet())) {
                String url = saveFile(r, field);
                JsonObject ph = new JsonObject();
                ph.addProperty("id", replace != -1 && added.size() == 0 ? replace : db.nextId++);
                ph.addProperty("uid", r.me.uid);
                ph.addProperty("secret", secret);
                ph.addProperty("smallPhoto", url);
                ph.addProperty("bigPhoto", url);
                for (String list : new String[]{"openPhotoList", "secretPhotoList"}) {
                    JsonArray a = r.me.info.getAsJsonArray(list);
                    for (int i = a.size() - 1; i >= 0; i--)
                        if (a.get(i).getAsJsonObject().get("id").getAsInt() == ph.get("id").getAsInt()) a.remove(i);
                }
                r.me.info.getAsJsonArray(secret == 0 ? "openPhotoList" : "secretPhotoList").add(ph);
                added.add(ph);
            }
            return obj("photoList", added);
        });

        // ---- people
        on("/core/user/batchQueryUserInfo.do", r -> {
            List<User> l = new ArrayList<>();
            for (String id : r.s("uids").split(",")) {
                User u = id.trim().matches("\\d+") ? db.users.get(Integer.parseInt(id.trim())) : null;
                if (u != null && !u.blocks.contains(r.me.uid)) l.add(u);
            }
            if (l.size() == 1) db.visit(r.me, l.get(0));
            return db.views(l, r.me);
        });
        on("/core/user/recommend.do", r -> {
            List<User> l = db.others(r.me);
            Store.byActivity(l);
            String city = r.s("searchCityCode");
            if (!city.isEmpty() && !city.equals("0"))
                l.sort(Comparator.comparing(u -> !u.str("lifeCityCode").equals(city)));
            return userPage(r, l, 33);
        });
        on("/core/user/search.do", r -> {
            List<User> l = db.others(r.me);
            Store.byActivity(l);
            String[] age = r.s("ageScope").split(",");
            int min = age.length == 2 ? parse(age[0], 0) : 0, max = age.length == 2 ? parse(age[1], 999) : 999;
            int now = Store.now();
            l.removeIf(u -> ("1".equals(r.s("onlineStatus")) && !db.online(u))
                    || u.info.get("age").getAsInt() < min || u.info.get("age").getAsInt() > max
                    || ("1".equals(r.s("newMember")) && now - u.info.get("createTime").getAsInt() > 7 * 86400)
                    || (!r.s("ethnicities").isEmpty() && !u.attrs().get("ethnicities").getAsString().equals(r.s("ethnicities")))
                    || (!r.s("searchCityCode").isEmpty() && !r.s("searchCityCode").equals("0") && !u.str("lifeCityCode").equals(r.s("searchCityCode")))
                    || ("1".equals(r.s("nearBy")) && Store.distance(r.me, u).equals("0.0")));
            if ("1".equals(r.s("nearBy"))) l.sort(Comparator.comparingDouble(u -> Double.parseDouble(Store.distance(r.me, u))));
            return userPage(r, l, 33);
        });
        on("/core/user/queryNearby.do", r -> {
            List<User> l = db.others(r.me);
            l.removeIf(u -> Store.distance(r.me, u).equals("0.0"));
            l.sort(Comparator.comparingDouble(u -> Double.parseDouble(Store.distance(r.me, u))));
            return userPage(r, l, 20);
        });
        on("/core/user/searchHelloUser.do", r -> {
            List<User> l = db.others(r.me);
            l.removeIf(u -> r.me.greeted.contains(u.uid));
            Store.byActivity(l);
            return userPage(r, l, 9);
        });
        on("/core/user/batchSayHello.do", r -> {
            for (User u : db.uids(ids(r.need("uids")))) sayHi(r.me, u);
            return null;
        });
        on("/core/user/saveSayHiData.do", r -> {
            JsonArray items = json(r, "content").getAsJsonArray();
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                int type = it.has("type") ? it.get("type").getAsInt() : 0;
                if (type < 1 || type > 4 || !it.has("content") || it.get("content").getAsString().isEmpty())
                    throw new Fail(1, "bad say-hi item " + it);
            }
            // The greeting is kept as the user's say-hi content and sent at once to the most recently active users.
            List<User> targets = db.others(r.me);
            Store.byActivity(targets);
            targets = Store.page(targets, 1, db.settings.get("sayHiTargets").getAsInt());
            for (JsonElement e : items) {
                r.me.sayHi.add(e);
                for (User u : targets) {
                    JsonObject it = e.getAsJsonObject();
                    db.chat(r.me, u, db.talk(r.me, u, it.get("type").getAsInt(), it.get("content").getAsString(), 1));
                    r.me.greeted.add(u.uid);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("isDefault", r.s("isDefault"));
            d.addProperty("sent", targets.size());
            return d;
        });

        // ---- likes
        on("/core/user/admire.do", r -> {
            User u = db.users.get(r.i("admireUid", -1));
            if (u == null || u == r.me) throw new Fail(1, "unknown user");
            String flag = r.need("flag");
            if (flag.equals("-1")) {
                r.me.likes.remove(u.uid);
                r.me.supers.remove(u.uid);
                r.me.dislikes.add(u.uid);
                for (Set<Integer> s : u.unseen.values()) s.remove(r.me.uid);
            } else if (flag.equals("1") || flag.equals("2")) {
                boolean isNew = r.me.likes.add(u.uid);
                r.me.dislikes.remove(u.uid);
                if (flag.equals("2")) isNew |= r.me.supers.add(u.uid);
                if (isNew && !u.blocks.contains(r.me.uid)) {
                    JsonArray a = new JsonArray();
                    JsonObject v = db.view(r.me, u);
                    v.addProperty("unread", 1);
                    a.add(v);
                    db.push(u, "searchMyFans", a);
                    u.unseen.computeIfAbsent("likeMe", k -> new HashSet<>()).add(r.me.uid);
                    if (u.likes.contains(r.me.uid)) {
                        u.unseen.computeIfAbsent("match", k -> new HashSet<>()).add(r.me.uid);
                        r.me.unseen.computeIfAbsent("match", k -> new HashSet<>()).add(u.uid);
                    }
                }
            } else throw new Fail(1, "bad flag " + flag);
            JsonObject d = new JsonObject();
            d.addProperty("match", r.me.likes.contains(u.uid) && u.likes.contains(r.me.uid));
            return d;
        });
        on("/core/user/searchAdmireUser.do", r -> {
            List<User> l = db.others(r.me);
            l.removeIf(u -> r.me.likes.contains(u.uid) || r.me.dislikes.contains(u.uid));
            Store.byActivity(l);
            l.sort(Comparator.comparing(u -> !u.likes.contains(r.me.uid)));
            // Swiped users leave the list, so every call (the deck counts its pages up) brings the
            // next unseen ones; the deck shows its last user on top, so the best one comes last.
            List<User> batch = new ArrayList<>(Store.page(l, 1, r.i("limit", 20)));
            Collections.reverse(batch);
            return pageData(db.views(batch, r.me), l.size());
        });
        on("/core/user/queryMatchUserList.do", r -> {
            List<User> l = db.matches(r.me);
            r.top.addProperty("totalCount", l.size());
            return userPage(r, l, 20);
        });
        on("/core/user/queryAdmireUserList.do", r -> userPage(r, db.fans(r.me), 20));
        on("/core/user/queryLike.do", r -> userPage(r, db.uids(r.me.likes), 20));
        on("/core/user/queryAdmireLog.do", r -> {
            String tag = r.s("tag");
            List<User> l = tag.equals("iLike") ? db.uids(r.me.likes) : tag.equals("match") ? db.matches(r.me)
                    : tag.equals("visitor") ? db.uids(r.me.visitors.keySet()) : db.fans(r.me);
            // Rows are {userInfo, unread}: "1" until readLog marks the tag's list seen.
            Set<Integer> unseen = r.me.unseen.getOrDefault(tag, Collections.<Integer>emptySet());
            JsonArray rows = new JsonArray();
            for (User u : Store.page(l, r.i("page", 1), r.i("limit", 20))) {
                JsonObject row = new JsonObject();
                row.add("userInfo", db.view(u, r.me));
                row.addProperty("unread", unseen.contains(u.uid) ? "1" : "0");
                rows.add(row);
            }
            return pageData(rows, l.size());
        });

        // ---- contacts, blocks, chat
        on("/core/user/queryContactList.do", r -> {
            JsonArray a = new JsonArray();
            for (Integer id : r.me.contacts) a.add(id);
            return a;
        });
        on("/core/user/addContact.do", r -> {
            r.me.contacts.add(other(r, "targetUid").uid);
            return null;
        });
        on("/core/user/deleteContact.do", r -> {
            r.me.contacts.remove(r.i("targetUid", -1));
            return null;
        });
        on("/core/user/blockUser.do", r -> {
            User u = other(r, "beReported");
            if ("1".equals(r.s("type"))) {
                r.me.blocks.add(u.uid);
                r.me.contacts.remove(u.uid);
                r.me.likes.remove(u.uid);
            } else {
                JsonObject rep = new JsonObject();
                rep.addProperty("from", r.me.uid);
                rep.addProperty("beReported", u.uid);
                rep.addProperty("time", Store.now());
                db.reports.add(rep);
                // Reports from settings.muteReports different users mute the user for settings.muteSeconds;
                // before that each report brings a warning. Both reach the user on the socket ("notify").
                Set<Integer> reporters = new HashSet<>();
                for (JsonObject o : db.reports) if (o.get("beReported").getAsInt() == u.uid) reporters.add(o.get("from").getAsInt());
                boolean mute = reporters.size() >= db.settings.get("muteReports").getAsInt();
                JsonObject n = new JsonObject();
                n.addProperty("notifyType", mute ? "shutup_notify" : "shutup_pre_notify");
                n.addProperty("notifyContent", mute ? String.valueOf(Store.now() + db.settings.get("muteSeconds").getAsInt())
                        : db.settings.get("muteWarning").getAsString());
                db.push(u, "notify", n);
            }
            return null;
        });
        on("/core/im/queryEffectiveChatChance.do", r -> {
            User u = other(r, "targetUid");
            int n = r.me.type() != 0 || r.me.sex() != 1 ? 9999
                    : Math.max(0, db.settings.get("freeChatChance").getAsInt() - db.sent(r.me, u));
            return obj("effectiveChatChance", String.valueOf(n));
        });
        on("/core/im/chat/inviteSound.do", r -> {
            other(r, "targetUid").invites.add(r.me.uid);
            return null;
        });

        // ---- dates
        on("/core/date/saveDate.do", r -> {
            if (r.need("title").length() > 100) throw new Fail(1, "title is too long");
            DateItem d = new DateItem();
            d.id = db.nextId++;
            d.uid = r.me.uid;
            d.time = Store.now();
            for (String k : new String[]{"title", "content", "date_time", "date_pay", "date_object"}) d.fields.addProperty(k, r.s(k));
            JsonObject city = db.city(r.s("address"));
            d.fields.addProperty("address", city != null ? city.get("cityDesc").getAsString() : r.s("address"));
            d.fields.add("records", list(r.s("records")));
            d.fields.add("pictures", list(r.s("pictures")));
            d.fields.addProperty("createTime", d.time);
            db.dates.add(0, d);
            return obj("id", String.valueOf(d.id));
        });
        on("/core/date/queryDates.do", r -> datePage(r, visibleDates(r.me, null)));
        on("/core/date/queryMyDates.do", r -> datePage(r, visibleDates(r.me, r.me.uid)));
        on("/core/date/queryDatesByTag.do", r -> {
            if (!"2".equals(r.s("tag"))) return datePage(r, visibleDates(r.me, r.me.uid));
            List<DateItem> l = new ArrayList<>();
            for (DateItem d : db.dates) if (applyOf(d.id, r.me.uid) != null) l.add(d);
            return datePage(r, l);
        });
        on("/core/date/queryDatesById.do", r -> {
            List<DateItem> l = new ArrayList<>();
            for (String id : r.need("ids").split(",")) if (db.date(id.trim()) != null) l.add(db.date(id.trim()));
            return pageData(db.datesJson(l, r.me), l.size());
        });
        on("/core/date/applyDate.do", r -> {
            DateItem d = db.date(r.need("dateId"));
            if (d == null) throw new Fail(1, "unknown date");
            if (d.uid == r.me.uid) throw new Fail(1, "This is your own date");
            User poster = db.users.get(d.uid);
            JsonObject res = new JsonObject();
            if (applyOf(d.id, r.me.uid) != null) {
                res.addProperty("result", 2);
                return res;
            }
            Apply a = new Apply();
            a.id = db.nextId++;
            a.dateId = d.id;
            a.applyUid = r.me.uid;
            a.time = Store.now();
            db.applies.add(a);
            JsonObject card = new JsonObject();
            card.addProperty("word", db.settings.get("dateApplyWord").getAsString());
            card.add("dateInfo", db.dateJson(d, poster));
            JsonObject talk = db.talk(r.me, poster, 16, Store.GSON.toJson(card), 0);
            db.chat(r.me, poster, talk.deepCopy());
            res.addProperty("result", 1);
            res.add("socketInfo", talk);
            return res;
        });
        on("/core/date/checkDateApply.do", r -> {
            DateItem d = db.date(r.need("dateId"));
            Apply a = d == null || d.uid != r.me.uid ? null : applyOf(d.id, r.i("applyUid", -1));
            if (a == null) throw new Fail(1, "no such application");
            a.status = r.need("result");
            a.applicantUnread = true;
            return null;
        });
        on("/core/date/queryApplicant.do", r -> {
            Set<Integer> ids = new LinkedHashSet<>();
            for (Apply a : db.applies) if (db.date(String.valueOf(a.dateId)).uid == r.me.uid) ids.add(a.applyUid);
            return userPage(r, db.uids(ids), 20);
        });
        on("/core/date/queryApplyDateLog.do", r -> {
            boolean mine = "applyMyDate".equals(r.need("tag"));
            JsonArray l = new JsonArray();
            for (Apply a : logs(r.me, mine)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(a.id));
                o.addProperty("applyTime", String.valueOf(a.time));
                o.addProperty("applyUid", String.valueOf(a.applyUid));
                o.addProperty("status", a.status);
                o.addProperty("unread", (mine ? a.posterUnread : a.applicantUnread) ? "1" : "0");
                o.add("dateInfo", db.dateJson(db.date(String.valueOf(a.dateId)), r.me));
                o.add("applyUserInfo", db.view(db.users.get(a.applyUid), r.me));
                l.add(o);
            }
            return pageData(page(r, l, 20), l.size());
        });
        on("/core/date/readLog.do", r -> {
            if (r.s("tag").equals("likeMe") || r.s("tag").equals("match")) {
                r.me.unseen.remove(r.s("tag"));
                return null;
            }
            boolean mine = "applyMyDate".equals(r.s("tag"));
            Set<Integer> uids = r.s("uids").equals("all") || r.s("uids").isEmpty() ? null : ids(r.s("uids"));
            for (Apply a : logs(r.me, mine))
                if ((uids == null || uids.contains(a.applyUid)) && (r.s("dateId").isEmpty() || r.s("dateId").equals(String.valueOf(a.dateId)))) {
                    if (mine) a.posterUnread = false;
                    else a.applicantUnread = false;
                }
            return null;
        });
        on("/core/date/queryUnreadMsgCount.do", r -> {
            JsonObject d = new JsonObject();
            for (String tag : r.need("tags").split(",")) {
                if (tag.trim().equals("likeMe") || tag.trim().equals("match")) {
                    d.addProperty(tag.trim(), r.me.unseen.getOrDefault(tag.trim(), Collections.<Integer>emptySet()).size());
                    continue;
                }
                boolean mine = "applyMyDate".equals(tag.trim());
                int n = 0;
                for (Apply a : logs(r.me, mine)) if (mine ? a.posterUnread : a.applicantUnread) n++;
                d.addProperty(tag.trim(), n);
            }
            return d;
        });

        // ---- pay
        on("/core/pay/queryMemberList.do", r -> {
            JsonArray a = new JsonArray();
            for (JsonElement e : products(r)) a.add(e);
            return a;
        });
        on("/core/pay/queryVipProduct.do", r -> {
            JsonArray items = new JsonArray();
            for (JsonObject pkg : products(r)) items.addAll(pkg.getAsJsonArray("payItems"));
            return obj("payItems", items);
        });
        on("/core/pay/iab/verify.do", r -> {
            JsonObject item = null;
            for (JsonElement pkg : db.members)
                for (JsonElement it : pkg.getAsJsonObject().getAsJsonArray("payItems"))
                    if (it.getAsJsonObject().get("memberId").getAsString().equals(r.need("memberId"))) item = it.getAsJsonObject();
            if (item == null) throw new Fail(1, "unknown memberId");
            JsonObject purchase = json(r, "purchase_data").getAsJsonObject();
            String token = purchase.has("purchaseToken") ? purchase.get("purchaseToken").getAsString() : "";
            if (!purchase.has("productId") || !purchase.get("productId").getAsString().equals(r.s("memberId")) || token.isEmpty())
                throw new Fail(1, "purchase_data does not match memberId");
            if (!r.need("signature").matches("[A-Za-z0-9+/=_-]+")) throw new Fail(1, "bad signature");
            if (!db.purchases.add(token)) throw new Fail(1, "This purchase was already used");
            r.me.vipUntil = Math.max(r.me.vipUntil, Store.now()) + 86400 * item.get("cycle").getAsInt();
            r.me.info.addProperty("type", 1);
            r.me.info.getAsJsonArray("memberList").add(r.s("memberId"));
            JsonObject d = new JsonObject();
            d.addProperty("type", 1);
            d.addProperty("vipUntil", r.me.vipUntil);
            return d;
        });

        // ---- videos, event log
        on("/core/video/queryVideos.do", r -> {
            JsonArray l = new JsonArray();
            for (JsonElement e : db.videos) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                Set<Integer> likers = db.videoLikes.getOrDefault(v.get("vid").getAsString(), Collections.<Integer>emptySet());
                User owner = v.has("uid") ? db.users.get(v.get("uid").getAsInt()) : null;
                // A video without an owner's uid belongs to the latest user signed up under its author's name.
                if (!v.has("uid"))
                    for (User u : db.users.values()) if (u.str("nickName").equals(v.get("author").getAsString())) owner = u;
                JsonObject ui = new JsonObject();
                ui.addProperty("uid", owner == null ? 0 : owner.uid);
                ui.addProperty("nickName", owner == null ? v.get("author").getAsString() : owner.str("nickName"));
                ui.addProperty("headPortrait", owner == null ? "" : owner.str("headPortrait"));
                v.addProperty("uid", String.valueOf(owner == null ? 0 : owner.uid));
                v.addProperty("likeCount", likers.size());
                v.addProperty("ilike", likers.contains(r.me.uid));
                v.add("userInfo", ui);
                l.add(v);
            }
            JsonArray p = page(r, l, 6);
            r.top.add("pageList", p);
            return pageData(p, l.size());
        });
        on("/core/video/likeVideos.do", r -> {
            boolean known = false;
            for (JsonElement e : db.videos) known |= e.getAsJsonObject().get("vid").getAsString().equals(r.need("vid"));
            if (!known) throw new Fail(1, "unknown video");
            Set<Integer> likers = db.videoLikes.computeIfAbsent(r.s("vid"), k -> new HashSet<>());
            likers.add(r.me.uid);
            return obj("likeCount", likers.size());
        });
        pub("/core/log/saveEventLog.do", r -> {
            String sign = Store.md5(r.s("uid") + "&" + r.need("eventId") + "&" + r.s("eventTrigger") + "&" + r.need("ts") + "&"
                    + r.s("appId") + "&" + r.s("vs") + "&" + db.settings.get("eventSignSalt").getAsString());
            if (!sign.equalsIgnoreCase(r.s("sign"))) throw new Fail(1, "bad sign");
            JsonObject ev = new JsonObject();
            for (String k : new String[]{"devId", "uid", "appId", "ts", "vs", "userType", "eventId", "eventTrigger", "extra"}) ev.addProperty(k, r.s(k));
            db.events.add(ev);
            return null;
        });
    }

    // ------------------------------------------------------------------ handler helpers

    private void pub(String path, H h) {
        routes.put(path, h);
        open.add(path);
    }

    private void on(String path, H h) { routes.put(path, h); }

    static JsonObject obj(String k, Object v) {
        JsonObject o = new JsonObject();
        o.add(k, v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new com.google.gson.JsonPrimitive((Number) v)
                : new com.google.gson.JsonPrimitive(String.valueOf(v)));
        return o;
    }

    /** A JSON parameter; a malformed one fails the call (a wrong shape fails it in handle()). */
    static JsonElement json(Req r, String k) throws Fail {
        try {
            return new JsonParser().parse(r.need(k));
        } catch (RuntimeException e) {
            throw new Fail(1, "bad JSON in " + k);
        }
    }

    User login(Req r) throws Fail {
        User u = db.users.get(r.i("uid", -1));
        if (u == null || !u.pwd.equalsIgnoreCase(r.s("password"))) throw new Fail(1, "Wrong ID or password");
        db.issueToken(u);
        db.touch(u, r.s("gps"));
        return u;
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Set<Integer> ids(String csv) {
        Set<Integer> s = new LinkedHashSet<>();
        for (String x : csv.split(",")) if (x.trim().matches("\\d+")) s.add(Integer.parseInt(x.trim()));
        return s;
    }

    /** A comma list (or one value) as a JSON array of strings; "" gives []. */
    static JsonArray list(String csv) {
        JsonArray a = new JsonArray();
        for (String x : csv.split(",")) if (!x.trim().isEmpty()) a.add(x.trim());
        return a;
    }

    static JsonObject pageData(JsonArray list, int total) {
        JsonObject d = new JsonObject();
        d.add("pageList", list);
        d.addProperty("totalCount", total);
        return d;
    }

    static JsonArray page(Req r, JsonArray l, int limit) {
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : l) all.add(e);
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.page(all, r.i("page", 1), r.i("limit", limit))) a.add(e);
        return a;
    }

    JsonObject userPage(Req r, List<User> l, int limit) {
        return pageData(db.views(Store.page(l, r.i("page", 1), r.i("limit", limit)), r.me), l.size());
    }

    JsonObject datePage(Req r, List<DateItem> l) {
        return pageData(db.datesJson(Store.page(l, r.i("page", 1), r.i("limit", 20)), r.me), l.size());
    }

    List<DateItem> visibleDates(User me, Integer owner) {
        List<DateItem> l = new ArrayList<>();
        for (DateItem d : db.dates)
            if (owner == null ? !me.blocks.contains(d.uid) && !db.users.get(d.uid).blocks.contains(me.uid) : d.uid == owner) l.add(d);
        return l;
    }

    Apply applyOf(int dateId, int uid) {
        for (Apply a : db.applies) if (a.dateId == dateId && a.applyUid == uid) return a;
        return null;
    }

    /** Applications to my dates (mine = true) or my own applications, newest first. */
    List<Apply> logs(User me, boolean mine) {
        List<Apply> l = new ArrayList<>();
        for (Apply a : db.applies)
            if (mine ? db.date(String.valueOf(a.dateId)).uid == me.uid : a.applyUid == me.uid) l.add(0, a);
        return l;
    }

    List<JsonObject> products(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : db.members) {
            JsonObject pkg = e.getAsJsonObject();
            if (pkg.get("group").getAsString().equals(r.s("group").isEmpty() ? "0" : r.s("group"))
                    && pkg.get("freeTrial").getAsString().equals(r.s("freeTrial").isEmpty() ? "0" : r.s("freeTrial"))
                    && pkg.get("type").getAsString().equals(r.s("type").isEmpty() ? "1" : r.s("type"))) l.add(pkg);
        }
        return l;
    }

    User other(Req r, String key) throws Fail {
        User u = db.users.get(r.i(key, -1));
        if (u == null || u == r.me) throw new Fail(1, "unknown user " + r.s(key));
        return u;
    }

    static String facebookId(Req r) throws Fail {
        r.need("userToken");
        if (!r.need("fb_id").matches("\\d{1,30}")) throw new Fail(1, "bad fb_id");
        return r.s("fb_id");
    }

    /** Sends the user's say-hi content (or the plain greeting when there is none) to u. */
    void sayHi(User me, User u) {
        if (me.sayHi.size() == 0) db.chat(me, u, db.talk(me, u, 1, db.settings.get("greeting").getAsString(), 1));
        for (JsonElement e : me.sayHi)
            db.chat(me, u, db.talk(me, u, e.getAsJsonObject().get("type").getAsInt(), e.getAsJsonObject().get("content").getAsString(), 1));
        me.greeted.add(u.uid);
    }

    String saveFile(Req r, String field) throws Fail {
        byte[] b = r.files.remove(field);
        if (b == null) throw new Fail(1, "missing file part " + field);
        String ext = r.names.getOrDefault(field, "").replaceAll(".*\\.", "").toLowerCase(Locale.ROOT);
        String name = db.random(16, "0123456789abcdef") + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "bin");
        db.files.put(name, b);
        return "http://" + r.host + "/files/" + name;
    }

    // ------------------------------------------------------------------ transport

    static final Map<String, String> TYPES = new HashMap<>();
    static {
        String[] t = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif", "mp4", "video/mp4",
                "amr", "audio/amr", "aac", "audio/aac", "mp3", "audio/mpeg", "3gp", "video/3gpp"};
        for (int i = 0; i < t.length; i += 2) TYPES.put(t[i], t[i + 1]);
    }

    private NanoHTTPD.Response handle(NanoHTTPD.IHTTPSession s) throws IOException, NanoHTTPD.ResponseException {
        String path = s.getUri(), host = s.getHeaders().getOrDefault("host", "127.0.0.1:" + http.getListeningPort());
        if (path.startsWith("/files/")) {
            byte[] b;
            synchronized (db) {
                b = db.files.get(path.substring(7));
            }
            if (b == null) return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found");
            String type = TYPES.getOrDefault(path.replaceAll(".*\\.", ""), "application/octet-stream");
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, type, new ByteArrayInputStream(b), b.length);
        }
        Map<String, String> tmp = new HashMap<>();
        if (s.getMethod() == NanoHTTPD.Method.POST || s.getMethod() == NanoHTTPD.Method.PUT) s.parseBody(tmp);
        Req r = new Req(path, host, new HashMap<>());
        for (Map.Entry<String, List<String>> e : s.getParameters().entrySet())
            if (!e.getValue().isEmpty()) r.p.put(e.getKey(), e.getValue().get(0));
        for (Map.Entry<String, String> e : tmp.entrySet()) {
            if (e.getKey().equals("postData")) continue;
            r.files.put(e.getKey(), Files.readAllBytes(Paths.get(e.getValue())));
            r.names.put(e.getKey(), r.p.remove(e.getKey()));
        }
        H h = routes.get(path);
        JsonObject reply = new JsonObject();
        NanoHTTPD.Response.Status status = NanoHTTPD.Response.Status.OK;
        try {
            if (h == null) {
                status = NanoHTTPD.Response.Status.NOT_FOUND;
                throw new Fail(404, "no such call");
            }
            JsonElement data;
            synchronized (db) {
                if (!open.contains(path)) {
                    r.me = db.byToken.get(r.s("token"));
                    if (r.me == null) throw new Fail(1, "Please log in again");
                    db.touch(r.me, r.s("gps"));
                }
                data = h.run(r);
            }
            reply.addProperty("code", 0);
            reply.addProperty("msg", "success");
            reply.addProperty("uri", path);
            if (data != null) reply.add("data", data);
            for (Map.Entry<String, JsonElement> e : r.top.entrySet()) reply.add(e.getKey(), e.getValue());
        } catch (Fail | RuntimeException f) {
            reply.addProperty("code", f instanceof Fail ? ((Fail) f).code : 1);
            reply.addProperty("msg", f instanceof Fail ? f.getMessage() : "bad request: " + f);
            reply.addProperty("uri", path);
        }
        return NanoHTTPD.newFixedLengthResponse(status, "application/json;charset=utf-8", Store.GSON.toJson(reply));
    }

    private class Http extends NanoWSD {
        Http(int port) { super("127.0.0.1", port); }

        @Override
        protected Response serveHttp(IHTTPSession s) {
            try {
                return handle(s);
            } catch (IOException | ResponseException | RuntimeException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
            }
        }

        @Override
        protected WebSocket openWebSocket(IHTTPSession s) { return new Socket(s); }
    }

    /** The chat socket (IM): uid and token in the query; frames are {op, data}. */
    private class Socket extends NanoWSD.WebSocket implements Store.Sink {
        private User user;

        Socket(NanoHTTPD.IHTTPSession s) { super(s); }

        @Override
        protected void onOpen() {
            Map<String, String> q = getHandshakeRequest().getParms();
            synchronized (db) {
                User u = db.byToken.get(Store.str(q, "token"));
                if (u != null && getHandshakeRequest().getUri().equals("/core/im/chat")
                        && (Store.str(q, "uid").isEmpty() || Store.str(q, "uid").equals(String.valueOf(u.uid)))) {
                    user = u;
                    db.connect(u, this);
                    return;
                }
            }
            try {
                close(NanoWSD.WebSocketFrame.CloseCode.PolicyViolation, "Please log in again", false);
            } catch (IOException ignored) {
            }
        }

        @Override
        protected void onClose(NanoWSD.WebSocketFrame.CloseCode code, String reason, boolean remote) {
            synchronized (db) {
                if (user != null) {
                    user.sockets.remove(this);
                    db.touch(user, null);
                }
            }
        }

        @Override
        protected void onMessage(NanoWSD.WebSocketFrame frame) {
            if (user == null) return;
            try {
                JsonObject o = new JsonParser().parse(frame.getTextPayload()).getAsJsonObject();
                String op = o.get("op").getAsString();
                JsonObject data = o.has("data") && o.get("data").isJsonObject() ? o.getAsJsonObject("data") : new JsonObject();
                synchronized (db) {
                    db.touch(user, null);
                    if (op.equals("ping")) send(Store.frame("pong", new com.google.gson.JsonPrimitive("")));
                    else if (op.equals("queryVisitLog")) db.push(user, "sendVisitLog", db.visitorsJson(user));
                    else if (op.equals("chat_tip")) db.readReceipt(user, data);
                    else if (op.equals("chat_text") && data.has("to") && db.users.containsKey(data.get("to").getAsInt()))
                        db.chat(user, db.users.get(data.get("to").getAsInt()), data);
                }
            } catch (RuntimeException ignored) {
                // a frame the protocol does not know is dropped, as the app does
            }
        }

        @Override
        protected void onPong(NanoWSD.WebSocketFrame pong) {
        }

        @Override
        protected void onException(IOException e) {
        }

        @Override
        public void send(String frame) {
            try {
                super.send(frame);
            } catch (IOException ignored) {
                // the socket is closing; onClose removes it
            }
        }
    }
}
