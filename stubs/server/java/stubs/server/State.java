// Stand-in for the app's backend (tests and the README's start command): everything it stores, and the helpers tests seed and inspect it with.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

/**
 * In-memory state. Every request runs while holding this object's monitor, so tests that read or
 * change it from another thread should do so in {@code synchronized (server.state) {...}} or via
 * the methods here, which are synchronized.
 */
public final class State {
    // ---- settings tests may change -------------------------------------------------------------
    public long smsTtlMillis = 5 * 60_000L;
    /** Minimum gap between two codes to one number; 0 = no limit. */
    public long smsIntervalMillis = 0;
    public long tokenTtlMillis = 7 * 24 * 3600_000L;
    public long uploadTokenTtlMillis = 3600_000L;
    public int maxCustomers = 200;
    public int maxDemandsPerCustomer = 5;
    public int maxEntrusts = 20;
    public int examPassScore = 80;
    /** Key of the app's {@code unnamed.AesUtil}: decrypts request bodies that arrive encrypted, and encrypts replies when asked. */
    public String aesKey = "YOUR_AES_KEY_16B";
    /** True: every envelope goes out encrypted, the format the app's HttpResCallback falls back to. Default: plain JSON. */
    public boolean encryptReplies;
    /** Non-null: {@code account/maintain} answers {maintainMsg} and the app shows a maintenance dialog. */
    public String maintainMsg;

    final Random random = new SecureRandom();
    private int seq = 5000;

    synchronized int nextId() {
        return ++seq;
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ---- data ----------------------------------------------------------------------------------
    public final List<City> cities = new ArrayList<>();
    public final List<Line> lines = new ArrayList<>();
    public final Map<Integer, Community> communities = new LinkedHashMap<>();
    public final Map<Integer, Building> buildings = new LinkedHashMap<>();
    public final Map<Integer, Floor> floors = new LinkedHashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    /** The flats addCommunity puts on every floor, as fields of {@link Room} (seed.json); one default flat when empty. */
    public final List<JSONObject> flatsPerFloor = new ArrayList<>();
    public final Map<Integer, House> houses = new LinkedHashMap<>();
    public final Map<String, Agent> agents = new LinkedHashMap<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final List<Sms> sms = new ArrayList<>();
    final Map<String, Challenge> challenges = new HashMap<>();
    public final Map<String, String> weChatCodes = new HashMap<>();
    public final Map<String, String> oneLoginTokens = new HashMap<>();
    public final List<Agreement> agreements = new ArrayList<>();
    public final List<Version> versions = new ArrayList<>();
    public final List<String> sensitiveWords = new ArrayList<>();
    public final List<Banner> banners = new ArrayList<>();
    /** [value, name] */
    public final List<String[]> banks = new ArrayList<>();
    /** [key, value]: key "+86" etc. */
    public final List<String[]> mobileCodes = new ArrayList<>();
    public final List<String[]> fixedCodes = new ArrayList<>();
    /** dictionary code (ORIENTATION, FITMENT, ...) → [value, name] rows. */
    public final Map<String, List<String[]>> dict = new LinkedHashMap<>();
    public final List<Chapter> chapters = new ArrayList<>();
    public final List<Question> questions = new ArrayList<>();
    public final Map<String, Customer> customers = new LinkedHashMap<>();
    public final Map<String, Demand> demands = new LinkedHashMap<>();
    public final Map<String, Coop> coops = new LinkedHashMap<>();
    public final List<Dynamic> dynamics = new ArrayList<>();
    public final List<FollowLog> followLogs = new ArrayList<>();
    public final Map<Integer, Owner> owners = new LinkedHashMap<>();
    public final List<PriceChange> priceChanges = new ArrayList<>();
    public final List<Deal> deals = new ArrayList<>();
    public final List<BillingItem> billing = new ArrayList<>();
    public final List<JSONObject> feedback = new ArrayList<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    final Map<String, Long> uploadTokens = new HashMap<>();
    public final List<JSONObject> marqueeMetrics = new ArrayList<>();
    /** What the statistics SDK posted to analysis/collect/{page|event}: its msgBody, plus "_type" and "_at" (receipt time). */
    public final List<JSONObject> collected = new ArrayList<>();
    /** "METHOD path body" of every request, oldest first. */
    public final List<String> requestLog = new ArrayList<>();

    // ---- models --------------------------------------------------------------------------------
    /** grade 1 province, 2 city, 3 district (区域, areaCode), 4 place (板块, placeCode). */
    public static final class City {
        public String code, parentCode, name, nameSpell;
        public int grade;
        public double lat, lng;
        public long updateDate = 1_600_000_000_000L;
    }

    public static final class Line {
        public long id;
        public String name, cityCode;
        public final List<Station> stations = new ArrayList<>();
    }

    public static final class Station {
        public long id, lineId;
        public String name;
        public double lat, lng;
    }

    public static final class Community {
        public int id;
        public String name, alias, cityCode, areaCode, placeCode, address, developer = "", managerCompany = "", propertyFee = "";
        public double lat, lng, greenRate = 30, cubageRate = 3.2, groundArea = 20000, buildingArea = 60000;
        public int totalHouse = 800, parkingSpace = 600, completionYear = 2010;
        /** Subway stations within walking distance: [stationId, distance in metres]. */
        public final List<long[]> stations = new ArrayList<>();
    }

    public static final class Building {
        public int dgId, comId, totalFloor;
        public String name;
        public boolean elevator = true;
    }

    public static final class Floor {
        public int lcId, dgId, level;
        public String name;
    }

    public static final class Room {
        public int fhId, lcId, dgId, comId;
        public String name;
        public int room = 2, hall = 1, kitchen = 1, bathroom = 1, balcony = 1;
        public double buildArea = 80, indoorArea = 65, giveArea = 0;
        /** dictionary codes: ORIENTATION 69..77, PROPERTY_TYPE 1..7, FITMENT 46..49, RESIDENTIAL_TYPE 64..68. */
        public int orientation = 70, propertyType = 1, fitment = 48, residentialType = 64;
    }

    /** A listing; rsType 1 rent, 2 sale, 3 both. The physical data start as a copy of its room. */
    public static final class House {
        public int id, fhId, comId, dgId, rsType;
        /** rentalWay: "1" whole flat (整租), "2" shared (合租). */
        public String title = "", describe = "", payMethod = "押一付三", rentalWay = "1";
        public double salePrice, rentPrice;
        public int room, hall, kitchen, bathroom, balcony, orientation, propertyType, fitment, residentialType;
        public double buildArea, indoorArea, giveArea;
        public int floor, totalFloor;
        public boolean elevator;
        /** feature codes of the filter (1,2,3,4,8,10,11,15). */
        public final List<String> tags = new ArrayList<>();
        public final List<String> workerIds = new ArrayList<>();
        public final List<String> photos = new ArrayList<>();
        /** Floor plans (户型图), shown after the photos. */
        public final List<String> layouts = new ArrayList<>();
        public String videoUrl, vrUrl;
        /** Account that entrusted it through the app; null for agents' listings. */
        public String ownerAccountId;
        public int saleEntrustId, rentEntrustId;
        public int presentStatus = 1, certificateStatus = 1, payment = 1, paymentWay = 1;
        public String fcz1 = "", houseNumber = "", surname = "", ownerName = "", contact = "";
        public long listedAt, updatedAt;
        public int views;
        /** Agents' viewings (带看): time in millis → workerId. */
        public final TreeMap<Long, String> viewings = new TreeMap<>();

        public boolean forSale() {
            return rsType == 2 || rsType == 3;
        }

        public boolean forRent() {
            return rsType == 1 || rsType == 3;
        }
    }

    public static final class Agent {
        public String workerId, workerNo, workerName, workerSpell, phone, mainNum, extNum, dutyName = "置业顾问", deptName,
                headPic, cityCode, areaCode, placeCode;
        public int workYear = 3, historyTotalRecord, commentsCount, thirtyDaySee;
        public double avgServiceScore = 5.0;
        public final List<String> tags = new ArrayList<>();
    }

    public static final class Account {
        public String id, areaCode = "86", mobile, realName = "", birthDay = "", empNo = "", headPic = "", recommId = "";
        public int gender;
        /** "0" sends the app to the H5 application page; "1" normal. */
        public String accontStatus = "1";
        /** certificationStatus: "0" none, "1" real-name in progress, "3" must train, "4" certified. */
        public String certStatus = "0";
        /** verifyNote node: "0" none, "1" card submitted, "3" face passed, "2" info submitted. */
        public String node = "0";
        public String cardType = "", cardNumber, faceTicket;
        public JSONObject card, personInfo;
        /** "1" normal, "2" frozen / restricted (blocks business in the app). */
        public String freezeStatus = "1", restricted = "1";
        public String ptWorkerId, openid, contactPhone = "", locationAddress = "", recommName = "";
        public String modifyKey, syncCandidate;
        public JSONObject pendingCard;
        public final Set<String> devices = new LinkedHashSet<>();
        /** "agreementId@version" */
        public final Set<String> signed = new LinkedHashSet<>();
        public String bankAccount = "", bankName = "", bankNumber = "", bankOpenPlace = "", bankOpenCity = "", bankOpenProvince = "", bankType = "";
        public String currentProvinceCode = "", currentCityCode = "", currentDistrictCode = "", currentAddress = "", currentPlaceName = "";
        public final List<Contact> contacts = new ArrayList<>();
        public boolean examPassed, deleted;
        public long createdAt;
    }

    public static final class Contact {
        public String id, contactName, contactPhone;
    }

    public static final class Session {
        public String token, accountId;
        public long expiresAt;
        public boolean revoked;
    }

    public static final class Sms {
        public String areaCode, mobile, code, smsType;
        public long sentAt, expiresAt;
        public boolean used;
    }

    /** A login that still needs a phone (WeChat) or an ID-card check (new device). */
    static final class Challenge {
        String checkKey, related, accountId, openid, device;
    }

    /** type "1" user agreement, "2" privacy policy (login agreements), "3" entry agreement (signed when certifying). */
    public static final class Agreement {
        public String id, type, name, version, content;
        public long publishedAt;
    }

    public static final class Version {
        public String versionName, description = "", downloadUrl = "", downloadPage = "";
        public int forceUpdate;
    }

    public static final class Banner {
        public String picUrl, jumpUrl, cityCode;
    }

    public static final class Chapter {
        public String name, html;
    }

    /** type "1" single, "2" multiple, "3" true/false (answers "true"/"false"). */
    public static final class Question {
        public String id, title, type;
        /** [optionId, text] */
        public final List<String[]> options = new ArrayList<>();
        public final Set<String> answer = new HashSet<>();
    }

    public static final class Customer {
        public String id, accountId, userName, userSex;
        public String followContent = "";
        public long followTime, createdAt;
        public final List<Phone> numbers = new ArrayList<>();
        public boolean deleted;
    }

    /** numberType "1" mobile, "2" fixed line. */
    public static final class Phone {
        public String id, ptcId, areaCode, numberType, ptcNumber;
    }

    public static final class Demand {
        public String id, ptcId, requireType, houseType, cityCode = "", cityName = "", purposeAreaCode, purposeAreaName,
                provinceCode = "", provinceName = "", priceType = "", priceStart = "", priceEnd = "";
        public long createdAt;
    }

    /** state: 1 invited, 2 cooperating, 3 refused, 4 ended, 5 blacklist, 6 early end requested, 7 cancelled. */
    public static final class Coop {
        public String id, accountId, ptcId, requireId = "", fhId = "", houseType = "", lpName = "", workerId, content,
                houseAreaId = "", houseAreaName = "", state = "1", cancelSpWorkerId = "", cancelReason = "",
                pjScore = "", pjContent = "", pjStatus = "0";
        public int numDay;
        public long insertDate;
        public boolean dealt;
        public final List<JSONObject> schedules = new ArrayList<>();
    }

    public static final class Dynamic {
        public String id, ptcId, type, typeName, jsonData, workerNameDept;
        public long time;
    }

    /** type 1 follow-up written in the app, 2 price change. */
    public static final class FollowLog {
        public int id, fhId, type;
        public String content, createId, createName, createDeptName;
        public long createDate;
    }

    public static final class Owner {
        public int id, fhId, titles;
        public String surname, name, credentialsNumber = "", createId, createName, reason;
        public JSONObject linkManType, credentialsTypec;
        public JSONArray contacts = new JSONArray();
        public long createDate;
        public boolean deleted;
    }

    public static final class PriceChange {
        public int fhId;
        public String rsType, accountId, content;
        public double oldPrice, newPrice;
        public long date;
    }

    public static final class Deal {
        public String accountId, cjlxStr, cjrq, gzdh, wymc, hzlxStr, ywjd;
    }

    /** kind "recommend" or "performance"; sendStatus "1" paid. */
    public static final class BillingItem {
        public String accountId, gzdh, wymc, kind, sendStatus = "0", sendDate = "";
        public int year, month;
        public double price;
    }

    public static final class Upload {
        public String key, contentType;
        public byte[] bytes;
    }

    // ---- lookups -------------------------------------------------------------------------------
    public synchronized City city(String code) {
        return cities.stream().filter(c -> c.code.equals(code)).findFirst().orElse(null);
    }

    String cityName(String code) {
        City c = city(code);
        return c == null ? "" : c.name;
    }

    public synchronized Account account(String mobile) {
        return accounts.values().stream().filter(a -> !a.deleted && mobile.equals(a.mobile)).findFirst().orElse(null);
    }

    Account accountById(String id) {
        Account a = accounts.get(id);
        return a == null || a.deleted ? null : a;
    }

    House houseByFh(int fhId) {
        return houses.values().stream().filter(h -> h.fhId == fhId).findFirst().orElse(null);
    }

    Community community(int id) {
        Community c = communities.get(id);
        if (c == null) throw Reply.fail("小区不存在");
        return c;
    }

    String sensitiveWordIn(String text) {
        if (text == null) return null;
        for (String w : sensitiveWords) if (!w.isEmpty() && text.contains(w)) return w;
        return null;
    }

    void checkWords(String text) {
        String w = sensitiveWordIn(text);
        if (w != null) throw Reply.fail("内容包含敏感词：" + w);
    }

    List<String[]> dictRows(String code) {
        return dict.getOrDefault(code, List.of());
    }

    String dictName(String code, int value) {
        for (String[] r : dictRows(code)) if (r[0].equals(String.valueOf(value))) return r[1];
        return "";
    }

    JSONObject dictValue(String code, int value) {
        return Json.o("value", value, "name", dictName(code, value));
    }

    /** The newest version of every agreement (by name) of these types. */
    List<Agreement> latestOfTypes(String... types) {
        Map<String, Agreement> byName = new LinkedHashMap<>();
        for (String t : types)
            for (Agreement a : agreements)
                if (a.type.equals(t)) {
                    Agreement b = byName.get(t + a.name);
                    if (b == null || a.publishedAt >= b.publishedAt) byName.put(t + a.name, a);
                }
        return new ArrayList<>(byName.values());
    }

    Agreement agreement(String id) {
        return agreements.stream().filter(a -> a.id.equals(id)).findFirst().orElse(null);
    }

    void sign(Account a, Agreement ag) {
        a.signed.add(ag.id + "@" + ag.version);
    }

    boolean hasSigned(Account a, Agreement ag) {
        return a.signed.contains(ag.id + "@" + ag.version);
    }

    // ---- SMS codes and sessions ----------------------------------------------------------------
    Sms issueSms(String areaCode, String mobile, String smsType) {
        long now = System.currentTimeMillis();
        for (Sms s : sms)
            if (s.areaCode.equals(areaCode) && s.mobile.equals(mobile) && now - s.sentAt < smsIntervalMillis)
                throw Reply.fail("验证码发送过于频繁，请稍后再试");
        Sms s = new Sms();
        s.areaCode = areaCode;
        s.mobile = mobile;
        s.smsType = smsType;
        // The code is only kept in this list, where tests read it through lastSmsCode or smsCode.
        // No text message reaches the phone here, unlike a real backend, which sends the code by
        // SMS.
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.sentAt = now;
        s.expiresAt = now + smsTtlMillis;
        sms.add(s);
        return s;
    }

    /** Consumes the newest matching code or fails with the message the app toasts. */
    void checkSms(String areaCode, String mobile, String code) {
        if (code == null || code.isEmpty()) throw Reply.fail("请输入验证码");
        Sms last = null;
        for (Sms s : sms) if (s.areaCode.equals(areaCode) && s.mobile.equals(mobile)) last = s;
        if (last == null || last.used || !last.code.equals(code)) throw Reply.fail("验证码错误");
        if (last.expiresAt < System.currentTimeMillis()) throw Reply.fail("验证码已失效，请重新获取");
        last.used = true;
    }

    String issueToken(Account a) {
        Session s = new Session();
        s.token = randomHex(16);
        s.accountId = a.id;
        s.expiresAt = System.currentTimeMillis() + tokenTtlMillis;
        sessions.put(s.token, s);
        return s.token;
    }

    Account newAccount(String areaCode, String mobile) {
        Account a = new Account();
        a.id = String.valueOf(nextId());
        a.areaCode = areaCode;
        a.mobile = mobile;
        a.ptWorkerId = a.id;   // the app knows itself by the id of queryLoginUser (UserPrefs.getPtWorkerId)
        a.createdAt = System.currentTimeMillis();
        for (Agreement ag : latestOfTypes("1", "2")) sign(a, ag);   // accepted on the login screen
        accounts.put(a.id, a);
        return a;
    }

    // ---- public helpers for tests --------------------------------------------------------------
    /** The newest code "sent" to this number (any area code), or null. */
    public synchronized String lastSmsCode(String mobile) {
        String code = null;
        for (Sms s : sms) if (s.mobile.equals(mobile)) code = s.code;
        return code;
    }

    public synchronized String smsCode(String areaCode, String mobile) {
        String code = null;
        for (Sms s : sms) if (s.mobile.equals(mobile) && s.areaCode.equals(areaCode)) code = s.code;
        return code;
    }

    public synchronized List<Sms> sentSms() {
        return new ArrayList<>(sms);
    }

    /** Creates the account if needed (certification status "0") and returns a fresh token for it. */
    public synchronized String loginAs(String mobile) {
        Account a = account(mobile);
        if (a == null) a = newAccount("86", mobile);
        return issueToken(a);
    }

    public synchronized Account createAccount(String mobile, String certStatus) {
        Account a = account(mobile);
        if (a == null) a = newAccount("86", mobile);
        a.certStatus = certStatus;
        return a;
    }

    public synchronized void setCertificationStatus(String mobile, String status) {
        Account a = account(mobile);
        if (a == null) throw new IllegalArgumentException("no account " + mobile);
        a.certStatus = status;
    }

    /** Makes the token answer errorCode 505 from now on. */
    public synchronized void expireToken(String token) {
        Session s = sessions.get(token);
        if (s != null) s.expiresAt = System.currentTimeMillis() - 1;
    }

    public synchronized boolean tokenValid(String token) {
        Session s = sessions.get(token);
        return s != null && !s.revoked && s.expiresAt > System.currentTimeMillis();
    }

    /** What WeChat would give the server for an OAuth code the app received. */
    public synchronized void registerWeChatCode(String code, String openid) {
        weChatCodes.put(code, openid);
    }

    /** What the carrier would confirm for a one-click-login token: the phone number. */
    public synchronized void registerOneLoginToken(String token, String mobile) {
        oneLoginTokens.put(token, mobile);
    }

    /** What the face-verification page does when it is opened. */
    public synchronized void passFace(String mobile) {
        Account a = account(mobile);
        if (a == null || a.card == null) throw new IllegalStateException("no card submitted for " + mobile);
        a.node = "3";
    }

    public synchronized void addSensitiveWord(String word) {
        sensitiveWords.add(word);
    }

    public synchronized Agreement publishAgreement(String type, String name, String version, String html) {
        Agreement a = new Agreement();
        a.id = String.valueOf(nextId());
        a.type = type;
        a.name = name;
        a.version = version;
        a.content = html;
        a.publishedAt = nextId();   // ordering key: later publications win
        agreements.add(a);
        return a;
    }

    public synchronized Version releaseVersion(String versionName, boolean force, String description) {
        Version v = new Version();
        v.versionName = versionName;
        v.forceUpdate = force ? 1 : 0;
        v.description = description;
        v.downloadUrl = "/files/apk/crowd-" + versionName + ".apk";
        v.downloadPage = "/crowd-sourcing-api/wap/download";
        Upload apk = new Upload();   // the package the download link serves
        apk.key = v.downloadUrl.substring("/files/".length());
        apk.contentType = "application/vnd.android.package-archive";
        // The download link serves this short UTF-8 text under the Android package content type,
        // not an installable package. An update the app downloads from here cannot be installed.
        apk.bytes = ("crowd " + versionName).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        files.put(apk.key, apk);
        versions.add(v);
        return v;
    }

    public synchronized Agent addAgent(String workerId, String name, String spell, String phone, String cityCode, String areaCode, String placeCode) {
        Agent a = new Agent();
        a.workerId = workerId;
        a.workerNo = "A" + workerId;
        a.workerName = name;
        a.workerSpell = spell;
        a.phone = phone;
        a.mainNum = "4008-" + workerId.substring(Math.max(0, workerId.length() - 3));
        a.extNum = String.valueOf(100 + agents.size());
        a.cityCode = cityCode;
        a.areaCode = areaCode;
        a.placeCode = placeCode;
        a.deptName = cityName(placeCode) + "店";
        a.headPic = putImage("head/" + workerId + ".png");
        agents.put(workerId, a);
        return a;
    }

    /** Stores a small solid-colour PNG under the key and returns its path, "/files/" + key. */
    public synchronized String putImage(String key) {
        Upload u = new Upload();
        u.key = key;
        u.contentType = "image/png";
        // Head pictures, listing photos, floor plans and banners all come out as the same 32 by 24
        // single-colour PNG, not real pictures. Only the hue differs, and it steps by 0.17 with
        // the number of files already stored.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((files.size() * 0.17f) % 1f, 0.35f, 0.9f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 24; y++) img.setRGB(x, y, rgb);
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            u.bytes = out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(key, u);
        return "/files/" + key;
    }

    /** Stores a few bytes standing for a video under the key and returns its path, "/files/" + key. */
    public synchronized String putVideo(String key) {
        Upload u = new Upload();
        u.key = key;
        u.contentType = "video/mp4";
        u.bytes = ("video " + key).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        files.put(key, u);
        return "/files/" + key;
    }

    public synchronized City addCity(String code, String parentCode, int grade, String name, String spell, double lat, double lng) {
        City c = new City();
        c.code = code;
        c.parentCode = parentCode;
        c.grade = grade;
        c.name = name;
        c.nameSpell = spell;
        c.lat = lat;
        c.lng = lng;
        cities.add(c);
        return c;
    }

    /** A community with {@code buildingCount} buildings of {@code floorCount} floors, the flats of {@link #flatsPerFloor} on each. */
    public synchronized Community addCommunity(int id, String name, String placeCode, double lat, double lng, int buildingCount, int floorCount) {
        City place = city(placeCode);
        City area = place == null ? null : city(place.parentCode);
        if (area == null) throw new IllegalArgumentException("unknown place " + placeCode);
        Community c = new Community();
        c.id = id;
        c.name = name;
        c.alias = name;
        c.placeCode = placeCode;
        c.areaCode = area.code;
        c.cityCode = area.parentCode;
        c.address = area.name + place.name + name;
        c.lat = lat;
        c.lng = lng;
        communities.put(id, c);
        for (int b = 1; b <= buildingCount; b++) {
            Building bd = new Building();
            bd.dgId = id * 10 + b;
            bd.comId = id;
            bd.name = b + "栋";
            bd.totalFloor = floorCount;
            buildings.put(bd.dgId, bd);
            for (int f = 1; f <= floorCount; f++) {
                Floor fl = new Floor();
                fl.lcId = bd.dgId * 100 + f;
                fl.dgId = bd.dgId;
                fl.level = f;
                fl.name = f + "层";
                floors.put(fl.lcId, fl);
                List<JSONObject> plan = flatsPerFloor.isEmpty() ? List.of(new JSONObject()) : flatsPerFloor;
                for (int r = 1; r <= plan.size(); r++) {
                    Room rm = plan.get(r - 1).toJavaObject(Room.class);
                    rm.fhId = fl.lcId * 100 + r;
                    rm.lcId = fl.lcId;
                    rm.dgId = bd.dgId;
                    rm.comId = id;
                    rm.name = f + String.format("%02d", r);
                    rooms.put(rm.fhId, rm);
                }
            }
        }
        return c;
    }

    /** Lists a room of the community (first free one) for sale (rsType 2), rent (1) or both (3). */
    public synchronized House addHouse(int comId, int rsType, double salePriceWan, double rentPerMonth, String... workerIds) {
        List<Room> free = rooms.values().stream().filter(r -> r.comId == comId && houseByFh(r.fhId) == null).collect(Collectors.toList());
        if (free.isEmpty()) throw new IllegalArgumentException("no free room in community " + comId);
        long listed = houses.values().stream().filter(x -> x.comId == comId).count();
        Room room = free.get((int) (listed * 7 % free.size()));   // spread listings over floors and buildings
        House h = list(room, rsType, salePriceWan, rentPerMonth, null, workerIds.length > 0 ? List.of(workerIds) : defaultAgents(comId));
        h.photos.add(putImage("photo/" + h.fhId + "-1.png"));
        h.photos.add(putImage("photo/" + h.fhId + "-2.png"));
        h.layouts.add(putImage("photo/" + h.fhId + "-layout.png"));
        return h;
    }

    House list(Room room, int rsType, double salePrice, double rentPrice, String ownerAccountId, List<String> workerIds) {
        House h = new House();
        h.id = nextId();
        h.fhId = room.fhId;
        h.comId = room.comId;
        h.dgId = room.dgId;
        h.rsType = rsType;
        h.salePrice = salePrice;
        h.rentPrice = rentPrice;
        h.room = room.room;
        h.hall = room.hall;
        h.kitchen = room.kitchen;
        h.bathroom = room.bathroom;
        h.balcony = room.balcony;
        h.buildArea = room.buildArea;
        h.indoorArea = room.indoorArea;
        h.giveArea = room.giveArea;
        h.orientation = room.orientation;
        h.propertyType = room.propertyType;
        h.fitment = room.fitment;
        h.residentialType = room.residentialType;
        Floor fl = floors.get(room.lcId);
        Building bd = buildings.get(room.dgId);
        h.floor = fl == null ? 1 : fl.level;
        h.totalFloor = bd == null ? 1 : bd.totalFloor;
        h.elevator = bd != null && bd.elevator;
        Community c = communities.get(room.comId);
        h.title = (c == null ? "" : c.name + " ") + h.room + "室" + h.hall + "厅 " + dictName("ORIENTATION", h.orientation);
        h.describe = "业主诚心" + (h.forSale() ? "出售" : "出租") + "，" + dictName("FITMENT", h.fitment) + "，看房方便。";
        h.ownerAccountId = ownerAccountId;
        h.workerIds.addAll(workerIds);
        h.listedAt = h.updatedAt = System.currentTimeMillis() + h.id;   // distinct, increasing
        if (h.forSale()) h.saleEntrustId = nextId();
        if (h.forRent()) h.rentEntrustId = nextId();
        houses.put(h.id, h);
        return h;
    }

    List<String> defaultAgents(int comId) {
        Community c = communities.get(comId);
        List<String> ids = agents.values().stream().filter(a -> c != null && c.placeCode.equals(a.placeCode)).map(a -> a.workerId).collect(Collectors.toList());
        if (ids.isEmpty()) ids = agents.values().stream().filter(a -> c != null && c.cityCode.equals(a.cityCode)).map(a -> a.workerId).limit(1).collect(Collectors.toList());
        if (ids.isEmpty()) ids = agents.keySet().stream().limit(1).collect(Collectors.toList());
        return ids;
    }

    public synchronized Deal addDeal(String mobile, String cjlxStr, String cjrq, String gzdh, String wymc, String hzlxStr, String ywjd) {
        Deal d = new Deal();
        d.accountId = account(mobile).id;
        d.cjlxStr = cjlxStr;
        d.cjrq = cjrq;
        d.gzdh = gzdh;
        d.wymc = wymc;
        d.hzlxStr = hzlxStr;
        d.ywjd = ywjd;
        deals.add(d);
        return d;
    }

    public synchronized BillingItem addBilling(String mobile, int year, int month, String gzdh, String wymc, String kind, double price, boolean paid) {
        BillingItem b = new BillingItem();
        b.accountId = account(mobile).id;
        b.year = year;
        b.month = month;
        b.gzdh = gzdh;
        b.wymc = wymc;
        b.kind = kind;
        b.price = price;
        b.sendStatus = paid ? "1" : "0";
        b.sendDate = paid ? String.format("%04d-%02d-15", month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1) : "";
        billing.add(b);
        return b;
    }

    // The full-time agent's side of a cooperation (the app only shows it).
    public synchronized void agentAccept(String coopId) {
        moveCoop(coopId, "1", "2", "经纪人已接受合作", "合作进行中");
    }

    public synchronized void agentRefuse(String coopId) {
        moveCoop(coopId, "1", "3", "经纪人已拒绝合作", "合作未达成");
    }

    /** The agent asks to end early; the part-timer answers with closeCooperate. */
    public synchronized void agentRequestEnd(String coopId) {
        Coop c = moveCoop(coopId, "2", "6", "经纪人申请提前结束合作", "等待您确认");
        c.cancelSpWorkerId = accountById(c.accountId).ptWorkerId;
    }

    /** The agent closes the deal for this cooperation: it ends and counts as 成交. */
    public synchronized void agentCloseDeal(String coopId) {
        Coop c = moveCoop(coopId, "2", "4", "合作已成交", "合作结束");
        c.dealt = true;
        Agent a = agents.get(c.workerId);
        if (a != null) a.historyTotalRecord++;
    }

    Coop moveCoop(String coopId, String from, String to, String title, String content) {
        Coop c = coops.get(coopId);
        if (c == null) throw new IllegalArgumentException("no cooperation " + coopId);
        if (!c.state.equals(from)) throw new IllegalStateException("cooperation " + coopId + " is in state " + c.state);
        c.state = to;
        schedule(c, title, content);
        return c;
    }

    void schedule(Coop c, String title, String content) {
        c.schedules.add(Json.o("id", String.valueOf(nextId()), "cooperateId", c.id, "scheduleTitle", title,
                "scheduleContent", content, "insertTime", String.valueOf(System.currentTimeMillis())));   // millis, as ScheduleAdapter reads it
    }

    Dynamic dynamic(String ptcId, String type, String typeName, JSONObject data, Account by) {
        Dynamic d = new Dynamic();
        d.id = String.valueOf(nextId());
        d.ptcId = ptcId;
        d.type = type;
        d.typeName = typeName;
        d.jsonData = data.toJSONString();
        d.workerNameDept = (by.realName.isEmpty() ? by.mobile : by.realName) + "-兼职经纪人";
        d.time = System.currentTimeMillis();
        dynamics.add(d);
        return d;
    }

    public synchronized List<Customer> customersOf(String mobile) {
        Account a = account(mobile);
        return customers.values().stream().filter(c -> !c.deleted && c.accountId.equals(a.id)).collect(Collectors.toList());
    }

    /** A customer of the broker with these mobile numbers (+86), as if saved in the app. */
    public synchronized Customer addCustomer(String mobile, String name, String sex, String... numbers) {
        List<String[]> list = new ArrayList<>();
        for (String n : numbers) list.add(new String[]{"+86", "1", n});
        return CustomerApi.newCustomer(this, account(mobile), name, sex, list);
    }

    /** The broker's invitation (state 1) to an agent about a customer, as if sent from the app. */
    public synchronized Coop invite(String mobile, String ptcId, String workerId, int numDay, String content) {
        Coop co = new Coop();
        co.id = String.valueOf(nextId());
        co.accountId = account(mobile).id;
        co.ptcId = ptcId;
        co.workerId = workerId;
        co.numDay = numDay;
        co.content = content;
        co.insertDate = System.currentTimeMillis() + Long.parseLong(co.id);   // distinct, increasing
        coops.put(co.id, co);
        schedule(co, "发起合作", "等待经纪人" + agents.get(workerId).workerName + "接受");
        return co;
    }

    public synchronized List<Coop> coopsOf(String mobile) {
        Account a = account(mobile);
        return coops.values().stream().filter(c -> c.accountId.equals(a.id)).collect(Collectors.toList());
    }

    public synchronized List<Owner> ownersOf(int fhId) {
        return owners.values().stream().filter(o -> !o.deleted && o.fhId == fhId).collect(Collectors.toList());
    }

    public synchronized List<FollowLog> followLogsOf(int fhId) {
        return followLogs.stream().filter(f -> f.fhId == fhId).collect(Collectors.toList());
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    /** Appends the check character to 17 digits: a valid mainland ID number for tests. */
    public static String withIdChecksum(String first17) {
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (first17.charAt(i) - '0') * w[i];
        return first17 + "10X98765432".charAt(sum % 11);
    }

    static String fmt(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        if (pageNum < 1) pageNum = 1;
        if (pageSize < 1) pageSize = 10;
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
