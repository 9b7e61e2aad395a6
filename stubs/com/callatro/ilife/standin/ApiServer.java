// Stands in for the app's HTTP API server, which can't be had: a server on this machine (loopback) that answers the
// paths of Const's URLs the app calls, plus the H5 picture-book pages and the files those answers name (/files/...).
// Answers are the envelope {code, msg, data}: code 0 = success, 1 = refused (msg says why), 401 = unknown or missing
// token. The catalogue (labels, categories and albums, songs, publishers/subjects/grades, banners, reminder scenes,
// devices, app lists, usage) comes from catalogue.json beside this file, read from the class path; accounts, tokens,
// device bindings, favourites and records are kept in memory. Images and song files are generated.
// Mail and SMS are outside services and are NOT sent: every code and mail is logged, and the last code per address
// (email or mobile) is kept in memory, readable with lastCode(address), as is the last mail (lastMail(address)).
package com.callatro.ilife.standin;

import cn.nineox.xframework.core.common.utils.SignUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.callatro.ilife.common.Const;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class ApiServer {

    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> MAILS = new ConcurrentHashMap<>();
    private static final List<String> USER_TYPES = List.of("dad", "mother", "grandpa", "grandma", "grandfather", "grandmother");
    private static final Pattern IMG = Pattern.compile("/files/img/([\\w-]+)\\.png");
    private static final Pattern MEDIA = Pattern.compile("/files/media/(\\d+)\\.wav");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    private final HttpServer server;
    private JSONObject cat;
    private final Map<String, Route> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1;

    private final List<JSONObject> accounts = new ArrayList<>();      // id, email, password, mobile, openId, osToken
    private final Map<String, Long> tokens = new HashMap<>();         // token -> account id
    private final Map<String, Long> expired = new HashMap<>();        // token -> account id of ended sessions (URL_LOGIN renews)
    private final Map<String, JSONObject> devices = new LinkedHashMap<>(); // catalogue devices + PIN, sex, birth, icon
    private final List<JSONObject> bindings = new ArrayList<>();      // id, userId, mid, userType, use, admin
    private final List<JSONObject> favourites = new ArrayList<>();    // id, userId, type (1 album, 2 song), itemId
    private final Map<String, List<JSONObject>> records = new HashMap<>(); // kind -> request parameters + userId
    private final Map<String, byte[]> uploads = new HashMap<>();      // path -> uploaded picture

    /** The last code "sent" to an email address or mobile number, or null. */
    public static String lastCode(String address) {
        return CODES.get(address);
    }

    /** The last mail (contentType 2) "sent" to an address, as its title, a line break and its content; or null. */
    public static String lastMail(String address) {
        return MAILS.get(address);
    }

    /** The stored account of an email (id, email, password, mobile, openId, osToken), or null. */
    public synchronized JSONObject account(String email) {
        return find(accounts, "email", email);
    }

    /** Adds an account (password as the app sends it: MD5 hex of password + "PASSWORD_SALT") bound as admin to mid, or to none. */
    public synchronized void addAccount(String email, String password, String mid) {
        long id = nextId++;
        accounts.add(obj("id", id, "email", email, "password", SignUtil.getSign(password + "PASSWORD_SALT"), "mobile", null));
        if (mid != null) bindings.add(obj("id", nextId++, "userId", id, "mid", mid, "admin", true, "use", true, "userType", "dad"));
    }

    /** Also told of every new session (token -> user id), e.g. the robot server's logins; or null. */
    public volatile Map<String, String> sessionsTo;

    /** Ends every session: its token answers 401 until the app renews it (URL_LOGIN gives a new token). */
    public synchronized void expireSessions() {
        expired.putAll(tokens);
        tokens.clear();
    }

    /** Forgets every account, session, binding, favourite, record and upload, and reads the catalogue again. */
    public synchronized void reset() throws IOException {
        try (InputStream in = Objects.requireNonNull(ApiServer.class.getResourceAsStream("catalogue.json"), "catalogue.json not on the class path")) {
            cat = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Map<?, ?> m : List.of(tokens, expired, devices, records, uploads)) m.clear();
        for (List<?> l : List.of(accounts, bindings, favourites)) l.clear();
        for (JSONObject d : list("devices")) devices.put(d.getString("mid"), d);
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.parseInt(System.getProperty("ilife.http.port", "8080"));
        start(port);
        log("listening on port " + port);
    }

    private ApiServer(int port) throws IOException {
        reset();
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void routes() {
        // account
        on(Const.SEND_EMAIL_CODE, false, r -> send(r, "email", Const.EMAILKEY));
        on(Const.SEND_PHONE_CODE, false, r -> send(r, "mobile", Const.SMSKEY));
        on(Const.REGIST_USER, false, r -> {
            String email = r.p("account"), mobile = r.p("mobile"), sms = r.p("smsCode");
            sign(r, email, r.p("accountType"), r.p("password"), r.p("verifiCode"), Const.FORMALKEY, r.p("channelId"), r.h("timestamp"));
            need(!empty(email) && !empty(r.p("password")), "account and password required");
            need(find(accounts, "email", email) == null, "account already registered");
            boolean withMobile = !empty(sms);
            need(codeOk(email, r.p("verifiCode")) && (!withMobile || codeOk(mobile, sms)), "wrong verification code");
            CODES.remove(email);
            if (withMobile) CODES.remove(mobile);
            accounts.add(obj("id", nextId++, "email", email, "password", r.p("password"), "mobile", withMobile ? mobile : null));
            return null;
        });
        on(Const.NEW_LOGIN, false, r -> {
            sign(r, r.p("account"), r.p("accountType"), r.p("password"), Const.FORMALKEY, r.p("clientVersion"), r.p("channelId"), r.h("timestamp"));
            JSONObject a = find(accounts, "email", r.p("account"));
            need(a != null && Objects.equals(a.getString("password"), r.p("password")), "wrong account or password");
            a.put("osToken", r.p("osToken"));
            return login(r, a);
        });
        on(Const.OTHERLOGIN, false, r -> {
            String openId = r.p("openId"), email = r.p("email");
            sign(r, openId, Const.FORMALKEY, r.p("openType"), r.p("clientVersion"), r.p("channelId"), r.h("timestamp"));
            need(!empty(openId), "openId required");
            JSONObject a = find(accounts, "openId", openId);
            if (a == null && !empty(email)) a = find(accounts, "email", email);
            if (a == null) accounts.add(a = obj("id", nextId++, "email", email));
            a.put("openId", openId);
            return login(r, a);
        });
        on(Const.URL_LOGIN, false, r -> {
            Long renewed = expired.remove(String.valueOf(r.h("token")));
            if (renewed != null) return login(r, find(accounts, "id", String.valueOf(renewed)));
            Long id = tokens.get(String.valueOf(r.h("token")));
            need(id != null, 401, "invalid token");
            return info(r, find(accounts, "id", String.valueOf(id)), r.h("token"));
        });
        on(Const.RESTCODE, false, r -> {
            String email = r.p("account");
            sign(r, email, r.p("accountType"), r.p("password"), r.p("channelId"), r.h("timestamp"), Const.FORMALKEY, r.p("verifiCode"));
            JSONObject a = find(accounts, "email", email);
            need(a != null, "account not registered");
            need(!empty(r.p("password")) && codeOk(email, r.p("verifiCode")), "wrong verification code");
            CODES.remove(email);
            a.put("password", r.p("password"));
            return null;
        });
        on(Const.UPDATEUER, true, r -> {
            String mobile = r.p("mobile");
            sign(r, mobile, r.h("timestamp"), Const.FORMALKEY);
            need(codeOk(mobile, r.p("verifiCode")), "wrong verification code");
            CODES.remove(mobile);
            r.user.put("mobile", mobile);
            return null;
        });
        on(Const.RESTOSTOKEN, true, r -> {
            r.user.put("osToken", r.p("osToken"));
            return null;
        });
        on(Const.HEARBEAT, false, r -> {
            String userId = r.h("userId"), time = r.h("timestamp");
            need(tokens.entrySet().stream().anyMatch(e -> String.valueOf(e.getValue()).equals(userId)
                    && SignUtil.getSign(userId + "&" + e.getKey() + "&" + time).equals(r.h("sign"))), 401, "not logged in");
            return null;
        });
        on(Const.APPLY_FEED_BACK, true, r -> keep("feedback", r));
        on(Const.EQUIPMENT_DESTRO, true, r -> {   // first step of deleting the account: unbind its devices
            bindings.removeIf(b -> mine(b, r.user));
            return null;
        });
        on(Const.EQUIPMENT_ACCOUT, true, r -> {
            long id = uid(r.user);
            accounts.remove(r.user);
            tokens.values().removeIf(v -> v == id);
            bindings.removeIf(b -> mine(b, r.user));
            favourites.removeIf(f -> mine(f, r.user));
            return null;
        });
        on(Const.GET_UNSUPPORT_MOBILE_LIST, false, r -> {
            String no = r.p("configNo");
            need(SignUtil.getSign(no + "&" + r.p("versionCode") + "&" + r.p("channelId") + "&" + no).equals(r.p("sign")), "sign error");
            need("unSupportMobileList".equals(no), "unknown config " + no);
            return cat.getString("unsupportVersion").equals(r.p("versionCode")) ? null : r.base + "/files/unSupportMobileList.xml";
        });
        on(Const.GET_BABYTING_APK, true, r -> {
            need(cat.getString("babytingApk") != null, "no download available");
            return cat.getString("babytingApk");
        });

        // devices
        on(Const.URL_EQUIPMENT_LIST, true, r -> obj("list", page(r, mineOf(bindings, r.user).stream().map(b -> deviceBean(r, b, r.user)).collect(Collectors.toList()))));
        on(Const.URL_EQUIPMENT_GET, false, r -> {
            JSONObject d = device(r.p("mid"));
            return obj("midName", d.getString("midName"), "icon", icon(r, d), "machineHead", d.getBooleanValue("machineHead"), "machineFoot", d.getBooleanValue("machineFoot"));
        });
        on(Const.GET_USER_TYPES, true, r -> {
            List<String> taken = takenTypes(device(r.p("mid")).getString("mid"), r.user);
            return USER_TYPES.stream().filter(k -> !taken.contains(k)).map(k -> obj("userType", obj("key", k))).collect(Collectors.toList());
        });
        on(Const.EQUIPMENT_SAVE, true, r -> {
            String mid = device(r.p("mid")).getString("mid"), type = r.p("userType");
            need(USER_TYPES.contains(type), "unknown identity " + type);
            need(!takenTypes(mid, r.user).contains(type), "this identity is already taken on the device");
            JSONObject b = binding(r.user, mid);
            if (b == null) {
                bindings.add(b = obj("id", nextId++, "userId", uid(r.user), "mid", mid,
                        "admin", bindings.stream().noneMatch(x -> mid.equals(x.getString("mid"))), "use", mineOf(bindings, r.user).isEmpty()));
            }
            b.put("userType", type);
            return null;
        });
        on(Const.EQUIPMENT_SET_DEFAULT, true, r -> {
            JSONObject chosen = bound(r, r.p("mid"));
            mineOf(bindings, r.user).forEach(b -> b.put("use", b == chosen));
            return null;
        });
        on(Const.EQUIPMENT_DELETE, true, r -> {
            bindings.remove(bound(r, r.p("mid")));
            return null;
        });
        on(Const.UPDATE_MID_NAME, true, r -> {
            bound(r, r.p("mid"));
            need(!empty(r.p("midName")), "name required");
            devices.get(r.p("mid")).put("midName", r.p("midName"));
            return null;
        });
        on(Const.UPLOAD_HEAD_PIC, true, r -> {
            bound(r, r.p("mid"));
            need(r.file != null && r.file.length > 0, "picture required");
            String path = "/files/icon/" + nextId++ + ".jpeg";
            uploads.put(path, r.file);
            devices.get(r.p("mid")).put("icon", path);
            return r.base + path;
        });
        on(Const.UPDATE_PIN, true, r -> {
            need(bound(r, r.p("mid")).getBooleanValue("admin"), "only the administrator can do this");
            need(!empty(r.p("administratorsPwd")), "PIN required");
            JSONObject d = devices.get(r.p("mid"));
            d.put("administratorsPwd", r.p("administratorsPwd"));
            if (r.p("sex") != null) d.put("sex", r.p("sex"));
            if (r.p("dateOfBirth") != null) d.put("dateOfBirth", r.p("dateOfBirth"));
            return null;
        });

        // records
        on(Const.USER_SAVE_CALL_RECORD, true, r -> keep("call", r));
        on(Const.USER_SAVE_MONITOR_RECORD, true, r -> keep("monitor", r));
        on(Const.USER_PUSH_RECORD, true, r -> {
            bound(r, r.p("mid"));
            records.computeIfAbsent("push", k -> new ArrayList<>()).removeIf(p -> r.p("mid").equals(p.getString("mid")) && Objects.equals(r.p("contentId"), p.getString("contentId")));
            return keep("push", r);
        });
        on(Const.GET_DEVICE_RECORD, true, r -> {
            bound(r, r.p("mid"));
            List<JSONObject> pushed = new ArrayList<>(records.getOrDefault("push", List.of()));
            Collections.reverse(pushed);
            return page(r, pushed.stream().filter(p -> r.p("mid").equals(p.getString("mid"))).map(p -> {
                JSONObject song = find(list("songs"), "id", p.getString("contentId"));
                return song != null ? songBean(r, song) : obj("id", p.getString("contentId"), "albumId", p.getString("albumId"),
                        "albumName", p.getString("albumName"), "programName", p.getString("contentName"), "duration", p.getString("contentTime"),
                        "channelId", p.getString("channelId"), "thridProgramId", p.getString("contentId"), "contentUrl", p.getString("contentUrl"));
            }).collect(Collectors.toList()));
        });

        // content
        on(Const.GET_BANNER, true, r -> list("banners").stream()
                .filter(b -> b.getString("type").equals(r.p("type")) && (b.getString("modeName") == null || b.getString("modeName").equals(r.p("modeName"))))
                .map(b -> obj("url", img(r, b.getString("image")), "jumpLink", abs(r, b.getString("jumpLink")))).collect(Collectors.toList()));
        on(Const.GET_HOME_PAGE_DATA, false, r -> list("labels").stream().map(l -> obj("id", l.getIntValue("id"), "labelName", l.getString("labelName"),
                "list", l.getJSONArray("categories").stream().map(id -> category(r, find(list("categories"), "id", String.valueOf(id)))).collect(Collectors.toList())))
                .collect(Collectors.toList()));
        on(Const.GET_LABLE_CHILD, true, r -> list("categories").stream().filter(c -> c.getString("parentId").equals(r.p("parentId"))).map(c -> {
            JSONObject a = category(r, c);
            if (c.getIntValue("hasChild") == 0) a.put("albumId", c.getString("id"));
            return a;
        }).collect(Collectors.toList()));
        on(Const.GET_ALBUM_COLLECTION, true, r -> {
            if (empty(r.p("publisherId"))) return songsOf(r, r.p("albumId"));
            // a textbook: albumId is then the subject
            JSONObject book = list("textbooks").stream().filter(t -> t.getString("subjectId").equals(r.p("albumId"))
                    && t.getString("publisherId").equals(r.p("publisherId")) && t.getString("gradeId").equals(r.p("gradeId"))).findFirst().orElse(null);
            need(book != null, "no textbook for this subject, publisher and grade");
            return songsOf(r, book.getString("albumId"));
        });
        on(Const.GET_PUB_SELECT, true, r -> list("publishers").stream().filter(p -> p.getJSONArray("subjects").contains(Integer.valueOf(r.p("albumId"))))
                .map(p -> obj("id", p.getString("id"), "name", p.getString("name"))).collect(Collectors.toList()));
        on(Const.GET_SUB_SELECT, true, r -> {
            JSONObject p = find(list("publishers"), "id", r.p("publisherId"));
            need(p != null, "unknown publisher");
            return p.getJSONArray("subjects").stream().map(id -> category(r, find(list("categories"), "id", String.valueOf(id)))).collect(Collectors.toList());
        });
        on(Const.GET_GRAD_SELECT, true, r -> list("grades").stream().filter(g -> list("textbooks").stream().anyMatch(t -> t.getString("subjectId").equals(r.p("albumId"))
                && t.getString("publisherId").equals(r.p("publisherId")) && t.getString("gradeId").equals(g.getString("id"))))
                .map(g -> obj("id", g.getIntValue("id"), "name", g.getString("name"), "smallIcon", img(r, "g" + g.getString("id")), "bigIcon", img(r, "g" + g.getString("id"))))
                .collect(Collectors.toList()));
        on(Const.SEARCH_SONG, true, r -> {
            List<JSONObject> hits = list("songs").stream().filter(s -> matches(s.getString("programName"), r.p("search"))).map(s -> songBean(r, s)).collect(Collectors.toList());
            return obj("totalCount", hits.size(), "list", page(r, hits));
        });
        on(Const.SEARCH_ALBUM, true, r -> {
            List<JSONObject> hits = list("categories").stream().filter(c -> c.getIntValue("hasChild") == 0 && matches(c.getString("categoryName"), r.p("search")))
                    .map(c -> obj("id", c.getIntValue("id"), "name", c.getString("categoryName"), "smallIcon", img(r, "c" + c.getString("id")), "bigIcon", img(r, "c" + c.getString("id"))))
                    .collect(Collectors.toList());
            return obj("totalCount", hits.size(), "list", page(r, hits));
        });

        // favourites: type 1 album, 2 song; the favourite's own id is the collectionId
        on(Const.GET_FAVOURITE_ALBUM, true, r -> favouritesOf(r.user, 1).stream().map(f -> {
            JSONObject a = category(r, find(list("categories"), "id", f.getString("itemId")));
            a.put("albumId", f.getString("itemId"));
            a.put("id", f.getString("id"));
            return a;
        }).collect(Collectors.toList()));
        on(Const.PUSH_FAVOURITE_ALBUM, true, r -> addFavourite(r, 1, "albumId", c -> c.getIntValue("hasChild") == 0, "categories"));
        on(Const.GET_FAVOURITE_SONG, true, r -> favouritesOf(r.user, 2).stream().map(f -> {
            JSONObject s = songBean(r, find(list("songs"), "id", f.getString("itemId")));
            return obj("id", s.getString("id"), "collectionId", f.getString("id"), "albumId", s.getString("albumId"), "albumName", s.getString("albumName"),
                    "programName", s.getString("programName"), "duration", s.getString("duration"));
        }).collect(Collectors.toList()));
        on(Const.PUSH_FAVOURITE_SONG, true, r -> addFavourite(r, 2, "programId", s -> true, "songs"));
        on(Const.DEL_FAVOURITE_SONG, true, r -> {
            need(favourites.removeIf(f -> mine(f, r.user) && f.getString("id").equals(r.p("collectionId")) && f.getString("type").equals(r.p("type"))), "no such favourite");
            return null;
        });

        // parental control, usage, reminders
        on(Const.GET_PARENT_CONTROL, true, r -> {
            bound(r, r.p("mid"));
            return cat.getJSONArray("apps");
        });
        on(Const.URL_NEWBAOBAORZ, true, r -> {
            bound(r, r.p("mid"));
            LocalDate from = LocalDate.parse(r.p("startTime"));
            Map<String, JSONObject> sums = new LinkedHashMap<>();
            for (JSONObject u : list("usage")) {
                if (LocalDate.now().minusDays(u.getIntValue("daysAgo")).isBefore(from)) continue;
                JSONObject s = sums.computeIfAbsent(u.getString("appName"), n -> obj("appName", n, "mid", r.p("mid"), "duration", 0, "openNum", 0));
                s.put("duration", s.getIntValue("duration") + u.getIntValue("duration"));
                s.put("openNum", s.getIntValue("openNum") + u.getIntValue("openNum"));
            }
            return new ArrayList<>(sums.values());
        });
        on(Const.GET_REMINDER_CONTENT, true, r -> obj("scenes", list("scenes").stream().map(s -> obj("id", s.getIntValue("id"), "name", s.getString("name"))).collect(Collectors.toList())));
        on(Const.GET_REMINDER_LIST, true, r -> {
            bound(r, r.p("deviceUid"));
            JSONObject scene = find(list("scenes"), "id", r.p("sceneId"));
            need(scene != null, "unknown scene");
            return obj("reminders", scene.getJSONArray("reminders"));
        });

        // H5 pages
        on(Const.HUIBEN_DUSHU, false, r -> h5Page(r, "Read picture books", true));
        on(Const.HUIBEN_TINGTING, false, r -> h5Page(r, "Listen to picture books", false));
    }

    // ---- handlers' helpers

    /** Email (contentType 1: a code, 2: a mail with title and content) or SMS code; logged, never sent. */
    private Object send(Req r, String field, String key) {
        String to = r.p(field), type = r.p("contentType");
        List<Object> signed = new ArrayList<>(Arrays.asList(r.p("imei"), r.p("client"), key, to, r.h("timestamp")));
        if ("2".equals(type)) signed.addAll(Arrays.asList(r.p("title"), r.p("content")));
        signed.addAll(Arrays.asList(type, r.p("channelId")));
        sign(r, signed.toArray());
        need(!empty(to), field + " required");
        if ("2".equals(type)) {
            log("mail to " + to + ": " + r.p("title") + "\n" + r.p("content"));
            MAILS.put(to, r.p("title") + "\n" + r.p("content"));
        } else {
            String code = String.format("%06d", random.nextInt(1_000_000));
            CODES.put(to, code);
            log("code for " + to + ": " + code);
        }
        return null;
    }

    private static boolean codeOk(String address, String code) {
        return address != null && code != null && code.equals(CODES.get(address));
    }

    private JSONObject login(Req r, JSONObject a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid(a));
        if (sessionsTo != null) sessionsTo.put(token, a.getString("id"));
        return info(r, a, token);
    }

    /** The login data (NewLoginInfoBean): the account and its default device. */
    private JSONObject info(Req r, JSONObject a, String token) {
        List<JSONObject> mine = mineOf(bindings, a);
        JSONObject b = mine.stream().filter(x -> x.getBooleanValue("use")).findFirst().orElse(mine.isEmpty() ? null : mine.get(0));
        return obj("token", token, "userId", a.getString("id"), "mobile", a.getString("mobile"), "email", a.getString("email"),
                "deviceBean", b == null ? null : deviceBean(r, b, a));
    }

    /** A device as one user sees it (DeviceBean); the PIN only for its administrator. */
    private JSONObject deviceBean(Req r, JSONObject b, JSONObject user) {
        JSONObject d = devices.get(b.getString("mid"));
        boolean admin = b.getBooleanValue("admin");
        JSONObject o = obj("id", b.getLongValue("id"), "mid", d.getString("mid"), "midName", d.getString("midName"), "icon", icon(r, d),
                "mobile", user.getString("mobile"), "uid", uid(user), "use", b.getBooleanValue("use"), "userType", obj("key", b.getString("userType")),
                "administrators", admin ? 1 : 0, "administratorsPwd", admin ? d.getString("administratorsPwd") : null);
        for (String k : List.of("modeName", "machineHead", "machineFoot", "supportAudio", "appLearnRecordEnable", "appControlEnable")) o.put(k, d.get(k));
        return o;
    }

    /** A catalogue device with what the app stored on it (midName, icon, administratorsPwd, sex, dateOfBirth). */
    public JSONObject device(String mid) {
        need(mid != null && devices.containsKey(mid), "unknown device " + mid);
        return devices.get(mid);
    }

    private JSONObject binding(JSONObject user, String mid) {
        return mineOf(bindings, user).stream().filter(b -> b.getString("mid").equals(mid)).findFirst().orElse(null);
    }

    private JSONObject bound(Req r, String mid) {
        JSONObject b = binding(r.user, mid);
        need(b != null, "device not bound");
        return b;
    }

    private List<String> takenTypes(String mid, JSONObject user) {
        return bindings.stream().filter(b -> b.getString("mid").equals(mid) && !mine(b, user)).map(b -> b.getString("userType")).collect(Collectors.toList());
    }

    /** The records kept under kind ("call", "monitor", "feedback", "push"), oldest first. */
    public synchronized List<JSONObject> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, List.of()));
    }

    /** Stores a request's parameters under kind (call and monitor records, feedback, play records). */
    private synchronized Object keep(String kind, Req r) {
        JSONObject rec = new JSONObject(new LinkedHashMap<>(r.p));
        rec.put("userId", uid(r.user));
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(rec);
        return null;
    }

    private List<JSONObject> favouritesOf(JSONObject user, int type) {
        return mineOf(favourites, user).stream().filter(f -> f.getIntValue("type") == type).collect(Collectors.toList());
    }

    private Object addFavourite(Req r, int type, String param, Predicate<JSONObject> fits, String table) {
        need(r.user.getString("id").equals(r.p("userId")), "wrong user");
        JSONObject item = find(list(table), "id", r.p(param));
        need(item != null && fits.test(item), "unknown " + param);
        if (favouritesOf(r.user, type).stream().noneMatch(f -> f.getString("itemId").equals(r.p(param)))) {
            favourites.add(obj("id", nextId++, "userId", uid(r.user), "type", type, "itemId", r.p(param)));
        }
        return null;
    }

    private JSONObject category(Req r, JSONObject c) {
        String icon = img(r, "c" + c.getString("id"));
        return obj("id", c.getIntValue("id"), "categoryName", c.getString("categoryName"), "smallIcon", icon, "bigIcon", icon,
                "desc", c.getString("desc"), "hasChild", c.getIntValue("hasChild"));
    }

    private List<JSONObject> songsOf(Req r, String albumId) {
        return list("songs").stream().filter(s -> s.getString("albumId").equals(albumId)).map(s -> songBean(r, s)).collect(Collectors.toList());
    }

    /** A song with the fields of Songlistbean and SearchSongbean. */
    private JSONObject songBean(Req r, JSONObject s) {
        JSONObject album = find(list("categories"), "id", s.getString("albumId"));
        String url = r.base + "/files/media/" + s.getString("id") + ".wav", icon = img(r, "c" + s.getString("albumId"));
        return obj("id", s.getString("id"), "albumId", s.getString("albumId"), "albumName", album.getString("categoryName"),
                "programName", s.getString("programName"), "duration", s.getString("duration"), "contentUrl", url, "url", url,
                "contentImage", icon, "smallIcon", icon, "bigIcon", icon, "channelId", "1001-5001-5001", "playbackMode", 0);
    }

    /** A picture-book page: plays books or pages on the robot, scans a book, records (read page) through the JS bridge. */
    private Raw h5Page(Req r, String title, boolean record) {
        List<JSONObject> books = cat.getJSONArray("pictureBooks").stream().map(id -> obj("ablumid", String.valueOf(id),
                "albumName", find(list("categories"), "id", String.valueOf(id)).getString("categoryName"),
                "songs", songsOf(r, String.valueOf(id)).stream().map(s -> obj("id", s.getString("id"), "name", s.getString("programName"),
                        "url", s.getString("url"), "duration", s.getString("duration"))).collect(Collectors.toList()))).collect(Collectors.toList());
        String html = """
                <!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
                <title>TITLE</title><style>body{font-family:sans-serif;margin:12px} li{margin:6px 0} button{margin-left:6px}</style></head>
                <body><h3>TITLE</h3><p id="dev">No robot</p><div id="books"></div>
                <p><button onclick="scan()">Scan a book</button> <span id="code"></span></p>RECORD
                <script>
                var books = BOOKS;
                function $(id) { return document.getElementById(id); }
                function call(name, data, cb) {
                  var go = function () { WebViewJavascriptBridge.callHandler(name, data, cb); };
                  if (window.WebViewJavascriptBridge) go(); else document.addEventListener('WebViewJavascriptBridgeReady', go);
                }
                call('getHardwareMsg', '', function (r) {
                  var sn = JSON.parse(r).sn;
                  call('getHardwareStatus', '', function (s) { $('dev').textContent = 'Robot ' + sn + (JSON.parse(s).status == 0 ? ' online' : ' offline'); });
                });
                function pushBook(i) {
                  var b = books[i];
                  call('pushMedia', {ablumidMsg: JSON.stringify({ablumid: b.ablumid, albumName: b.albumName}), singleMsg: JSON.stringify(b.songs), albumName: b.albumName});
                }
                function pushSong(i, j) {
                  var b = books[i], s = b.songs[j];
                  call('pushMedia', {ablumidMsg: '', albumName: b.albumName, singleMsg: JSON.stringify({id: s.id, name: s.name, url: s.url,
                      duration: s.duration, ablumid: b.ablumid, albumName: b.albumName})});
                }
                function scan() { call('scanBarcode', '', function (r) { $('code').textContent = r; }); }
                function record(on) {
                  call(on ? 'startRecord' : 'stopRecord', '', function (r) { $('rec').textContent = on ? 'Recording' : 'Recorded ' + JSON.parse(r).duration; });
                }
                $('books').innerHTML = books.map(function (b, i) {
                  return '<h4>' + b.albumName + '<button onclick="pushBook(' + i + ')">Play all</button></h4><ul>' + b.songs.map(function (s, j) {
                    return '<li>' + s.name + '<button onclick="pushSong(' + i + ',' + j + ')">Play</button></li>'; }).join('') + '</ul>';
                }).join('');
                </script></body></html>
                """.replace("TITLE", title).replace("BOOKS", JSON.toJSONString(books))
                .replace("RECORD", record ? "\n<p><button onclick=\"record(true)\">Record</button><button onclick=\"record(false)\">Stop</button> <span id=\"rec\"></span></p>" : "");
        return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The files the answers name: generated images and songs, uploaded pictures, the unsupported-phone list. */
    private Raw file(String path) throws IOException {
        if (uploads.containsKey(path)) return new Raw("image/jpeg", uploads.get(path));
        if (path.equals("/files/unSupportMobileList.xml")) {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<unSupportMobileList version=\"" + cat.getString("unsupportVersion") + "\">\n");
            for (Object model : cat.getJSONArray("unsupportedModels")) x.append("  <mobile model=\"").append(model).append("\"/>\n");
            return new Raw("text/xml; charset=utf-8", x.append("</unSupportMobileList>\n").toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Matcher m = IMG.matcher(path);
        if (m.matches()) {   // a plain square, its colour taken from the name
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            int rgb = java.awt.Color.HSBtoRGB((m.group(1).hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int i = 0; i < 96 * 96; i++) img.setRGB(i % 96, i / 96, rgb);
            ImageIO.write(img, "png", out);
            return new Raw("image/png", out.toByteArray());
        }
        m = MEDIA.matcher(path);
        JSONObject song = m.matches() ? find(list("songs"), "id", m.group(1)) : null;
        if (song != null) {   // a tone as long as the song, 8 kHz 8-bit mono
            byte[] pcm = new byte[8000 * song.getIntValue("duration")];
            double hz = 220 + 20 * (song.getIntValue("id") % 12);
            for (int i = 0; i < pcm.length; i++) pcm[i] = (byte) (128 + 40 * Math.sin(2 * Math.PI * hz * i / 8000));
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(8000, 8, 1, false, false), pcm.length),
                    AudioFileFormat.Type.WAVE, out);
            return new Raw("audio/wav", out.toByteArray());
        }
        return null;
    }

    // ---- small helpers

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private List<JSONObject> list(String name) {
        return cat.getJSONArray(name).toJavaList(JSONObject.class);
    }

    private static JSONObject find(List<JSONObject> table, String field, String value) {
        return table.stream().filter(o -> value != null && value.equals(o.getString(field))).findFirst().orElse(null);
    }

    private static long uid(JSONObject user) {
        return user.getLongValue("id");
    }

    private static boolean mine(JSONObject row, JSONObject user) {
        return row.getLongValue("userId") == uid(user);
    }

    private static List<JSONObject> mineOf(List<JSONObject> table, JSONObject user) {
        return table.stream().filter(row -> mine(row, user)).collect(Collectors.toList());
    }

    /** One page of a list: start is the page number (from 0), size the page length (10 when absent). */
    private static <T> List<T> page(Req r, List<T> all) {
        int size = r.p("size") == null ? 10 : Integer.parseInt(r.p("size"));
        int from = Math.min(all.size(), (r.p("start") == null ? 0 : Integer.parseInt(r.p("start"))) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private static boolean matches(String text, String search) {
        return search != null && !search.isEmpty() && text.toLowerCase().contains(search.toLowerCase());
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String img(Req r, String name) {
        return r.base + "/files/img/" + name + ".png";
    }

    private static String icon(Req r, JSONObject device) {
        return device.getString("icon") != null ? r.base + device.getString("icon") : img(r, device.getString("mid"));
    }

    private static String abs(Req r, String link) {
        return link != null && link.startsWith("/") ? r.base + link : link;
    }

    /** Checks the header sign: the app's digest of the parts joined with "&". */
    private static void sign(Req r, Object... parts) {
        String source = Arrays.stream(parts).map(String::valueOf).collect(Collectors.joining("&"));
        need(SignUtil.getSign(source).equals(r.h("sign")), "sign error");
    }

    private static void need(boolean ok, String msg) {
        need(ok, 1, msg);
    }

    private static void need(boolean ok, int code, String msg) {
        if (!ok) throw new Fail(code, msg);
    }

    private static void log(String s) {
        System.out.println("[ApiServer] " + s);
    }

    // ---- HTTP

    private interface Handler {
        Object on(Req r) throws Exception;
    }

    private record Route(boolean token, Handler handler) {
    }

    private record Raw(String type, byte[] bytes) {
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: query, form, multipart or JSON-body parameters in p, the uploaded file, the caller's account. */
    private static final class Req {
        final HttpExchange ex;
        final Map<String, String> p = new LinkedHashMap<>();
        final String base;
        byte[] file;
        JSONObject user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String host = h("Host");
            base = "http://" + (host != null ? host : ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort());
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(h("Content-Type"));
            if (body.length == 0) return;
            if (type.contains("json")) {
                JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
                for (String k : json.keySet()) p.put(k, json.getString(k));
            } else if (type.contains("multipart/form-data")) {
                String text = new String(body, StandardCharsets.ISO_8859_1);
                for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
                    int split = part.indexOf("\r\n\r\n");
                    Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                    if (!name.find()) continue;
                    byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, split).contains("filename=")) file = value;
                    else p.put(name.group(1), new String(value, StandardCharsets.UTF_8));
                }
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String p(String key) {
            return p.get(key);
        }

        String h(String key) {
            return ex.getRequestHeaders().getFirst(key);
        }
    }

    private void on(String url, boolean token, Handler handler) {
        routes.put(URI.create(url).getPath(), new Route(token, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            Route route = routes.get(path);
            Object data = null;
            int code = 0;
            String msg = "ok";
            try {
                Req r = new Req(ex);
                if (route == null) {
                    Raw raw = path.startsWith("/files/") ? file(path) : null;
                    reply(ex, raw == null ? 404 : 200, raw == null ? new Raw("text/plain", "not found".getBytes(StandardCharsets.UTF_8)) : raw);
                    return;
                }
                if (route.token()) {
                    Long id = r.h("token") == null ? null : tokens.get(r.h("token"));
                    r.user = id == null ? null : find(accounts, "id", String.valueOf(id));
                    need(r.user != null, 401, "invalid token");
                }
                data = route.handler().on(r);
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
            } catch (Exception e) {
                code = 1;
                msg = e.toString();
                e.printStackTrace();
            }
            log(ex.getRequestMethod() + " " + path + " -> " + code + (code == 0 ? "" : " " + msg));
            if (data instanceof Raw raw) reply(ex, 200, raw);
            else reply(ex, 200, new Raw("application/json; charset=utf-8", JSON.toJSONBytes(obj("code", code, "msg", msg, "data", data))));
        }
    }

    private static void reply(HttpExchange ex, int status, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type());
        ex.sendResponseHeaders(status, raw.bytes().length);
        ex.getResponseBody().write(raw.bytes());
    }
}
