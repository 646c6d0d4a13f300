// Stand-in for the app's backend (tests and the README's start command): loads the seed data every fresh server starts with.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * What the app reads but never writes comes from {@code seed.json} (next to this class, on the class
 * path as {@code stubs/server/seed.json}; from the project folder when the class path lacks it):
 * dictionaries, provinces/cities/districts/places (深圳 "000002" is the app's default city), subway
 * lines, agents, communities with buildings/floors/flats, listings for sale and rent, agreements, a
 * version record, sensitive words, banks, dial codes, banners, training and exam. The one fully
 * certified broker ({@link StandInServer#SEED_MOBILE}) and his own records (customers, a
 * cooperation, deals, settlements: kinds the app writes) are made here in code. Tests add more
 * through {@link State}'s helpers.
 */
final class Seed {
    static final String RESOURCE = "seed.json";
    static final Path PROJECT_COPY = Path.of("stubs/server/java/stubs/server", RESOURCE);

    private Seed() {
    }

    static void load(State s) {
        JSONObject d = read();
        d.getJSONObject("dict").forEach((code, rows) -> s.dict.put(code, pairs((JSONArray) rows)));
        each(d, "cities", j -> s.cities.add(fill(new State.City(), j)));
        each(d, "lines", j -> {
            State.Line l = fill(new State.Line(), j);
            l.stations.forEach(st -> st.lineId = l.id);
            s.lines.add(l);
        });
        each(d, "agents", j -> fill(s.addAgent(j.getString("workerId"), j.getString("workerName"), j.getString("workerSpell"), j.getString("phone"),
                j.getString("cityCode"), j.getString("areaCode"), j.getString("placeCode")), j));
        each(d, "flatsPerFloor", s.flatsPerFloor::add);
        each(d, "communities", j -> fill(s.addCommunity(j.getIntValue("id"), j.getString("name"), j.getString("placeCode"), j.getDoubleValue("lat"),
                j.getDoubleValue("lng"), j.getIntValue("buildings"), j.getIntValue("floors")), j, "buildings", "floors"));
        each(d, "houses", j -> {
            JSONArray w = j.getJSONArray("workerIds");
            State.House h = fill(s.addHouse(j.getIntValue("comId"), j.getIntValue("rsType"), j.getDoubleValue("salePrice"), j.getDoubleValue("rentPrice"),
                    w == null ? new String[0] : w.toArray(new String[0])), j, "comId", "rsType", "salePrice", "rentPrice", "workerIds");
            if (h.videoUrl != null) h.videoUrl = s.putVideo(h.videoUrl);
            if (h.vrUrl != null && h.vrUrl.endsWith("/")) h.vrUrl += h.id;   // the VR page of this listing
        });
        each(d, "agreements", j -> s.publishAgreement(j.getString("type"), j.getString("name"), j.getString("version"), j.getString("content")));
        each(d, "versions", j -> s.releaseVersion(j.getString("versionName"), j.getBooleanValue("forceUpdate"), j.getString("description")));
        d.getJSONArray("sensitiveWords").forEach(w -> s.addSensitiveWord((String) w));
        s.banks.addAll(pairs(d.getJSONArray("banks")));
        s.mobileCodes.addAll(pairs(d.getJSONArray("mobileCodes")));
        s.fixedCodes.addAll(pairs(d.getJSONArray("fixedCodes")));
        each(d, "banners", j -> {
            State.Banner b = fill(new State.Banner(), j, "picture");
            b.picUrl = s.putImage(j.getString("picture"));
            s.banners.add(b);
        });
        each(d, "chapters", j -> s.chapters.add(fill(new State.Chapter(), j)));
        each(d, "questions", j -> s.questions.add(fill(new State.Question(), j)));
        broker(s);
    }

    private static JSONObject read() {
        try (InputStream in = Seed.class.getResourceAsStream(RESOURCE)) {
            byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(PROJECT_COPY);
            return JSON.parseObject(new String(b, StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in seed data: " + RESOURCE + " is neither on the class path nor at " + PROJECT_COPY.toAbsolutePath(), e);
        }
    }

    private static void each(JSONObject d, String key, Consumer<JSONObject> f) {
        JSONArray a = d.getJSONArray(key);
        for (int i = 0; a != null && i < a.size(); i++) f.accept(a.getJSONObject(i));
    }

    /** [[value, name], ...] */
    private static List<String[]> pairs(JSONArray a) {
        return JSON.parseArray(a.toJSONString(), String[].class);
    }

    /** Sets the public fields of {@code o} that the keys of {@code j} name (a final collection is added to), except {@code skip}. */
    @SuppressWarnings("unchecked")
    static <T> T fill(T o, JSONObject j, String... skip) {
        for (Map.Entry<String, Object> e : j.entrySet()) {
            if (Arrays.asList(skip).contains(e.getKey())) continue;
            try {
                Field f = o.getClass().getField(e.getKey());
                Object v = JSON.parseObject(JSON.toJSONString(e.getValue()), f.getGenericType());
                if (Modifier.isFinal(f.getModifiers())) ((Collection<Object>) f.get(o)).addAll((Collection<Object>) v);
                else f.set(o, v);
            } catch (ReflectiveOperationException x) {
                throw new IllegalStateException(RESOURCE + ": " + o.getClass().getSimpleName() + " has no field " + e.getKey(), x);
            }
        }
        return o;
    }

    /** The certified broker: customers, a cooperation, deals and two months of settlements. */
    private static void broker(State s) {
        State.Account a = s.createAccount(StandInServer.SEED_MOBILE, "4");
        a.realName = "王小明";
        a.gender = 1;
        a.birthDay = "1990-05-01";
        a.empNo = "PT000001";
        a.cardType = "1";
        a.cardNumber = State.withIdChecksum("44030519900501001");
        a.node = "2";
        a.examPassed = true;
        a.bankAccount = "王小明";
        a.bankName = "招商银行";
        a.bankNumber = "6225880000000001";
        a.bankType = "4";
        a.currentProvinceCode = "440000";
        a.currentCityCode = "000002";
        a.currentDistrictCode = "000002001";
        a.currentPlaceName = "广东省-深圳-南山区";
        a.currentAddress = "科技园1号";
        a.contactPhone = StandInServer.SEED_MOBILE;
        for (State.Agreement ag : s.latestOfTypes("3")) s.sign(a, ag);
        State.Contact c = new State.Contact();
        c.id = String.valueOf(s.nextId());
        c.contactName = "王大明";
        c.contactPhone = "13700000000";
        a.contacts.add(c);

        State.Customer cu1 = CustomerApi.newCustomer(s, a, "刘先生", "1", List.<String[]>of(new String[]{"+86", "1", "13600000001"}));
        CustomerApi.newCustomer(s, a, "赵女士", "2", List.<String[]>of(new String[]{"+86", "1", "13600000002"}, new String[]{"0755", "2", "26000000"}));
        State.Demand d = new State.Demand();
        d.id = String.valueOf(s.nextId());
        d.ptcId = cu1.id;
        d.requireType = "2";
        d.houseType = "1";
        d.provinceCode = "440000";
        d.provinceName = "广东省";
        d.cityCode = "000002";
        d.cityName = "深圳";
        d.purposeAreaCode = "000002-000002001-0";
        d.purposeAreaName = "深圳-南山区-不限";
        d.priceType = "2";
        d.priceStart = "500";
        d.priceEnd = "800";
        d.createdAt = System.currentTimeMillis();
        s.demands.put(d.id, d);
        State.Coop co = new State.Coop();
        co.id = String.valueOf(s.nextId());
        co.accountId = a.id;
        co.ptcId = cu1.id;
        co.requireId = d.id;
        co.workerId = "10001";
        co.numDay = 90;
        co.content = "客户想在南山区买两房，预算500-800万";
        co.houseAreaId = "000002001";
        co.houseAreaName = "南山区";
        co.insertDate = System.currentTimeMillis() - 86_400_000L;
        s.coops.put(co.id, co);
        s.schedule(co, "发起合作", "等待经纪人接受");
        s.agentAccept(co.id);

        s.addDeal(StandInServer.SEED_MOBILE, "买卖", "2024-03-18", "GZ20240318001", "海岸城花园2栋1001", "推荐客户", "已结佣");
        s.addDeal(StandInServer.SEED_MOBILE, "租赁", "2024-04-02", "GZ20240402007", "东门公寓1栋302", "推荐房源", "已签约");
        s.addBilling(StandInServer.SEED_MOBILE, 2024, 3, "GZ20240318001", "海岸城花园2栋1001", "recommend", 6800, true);
        s.addBilling(StandInServer.SEED_MOBILE, 2024, 4, "GZ20240402007", "东门公寓1栋302", "performance", 1750, false);
    }
}
