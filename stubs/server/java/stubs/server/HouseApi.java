// Stand-in for the app's backend (tests and the README's start command): house lists, search, details, banners, community lookups, follow logs.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubs.server.State.Community;
import stubs.server.State.House;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.Router.AUTH;
import static stubs.server.StandInServer.Router.OPEN;

final class HouseApi {
    private HouseApi() {
    }

    static void register(StandInServer.Router r, State s) {
        r.api("/house/esf", OPEN, q -> Reply.ok(list(s, q, true)));
        r.api("/house/zf", OPEN, q -> Reply.ok(list(s, q, false)));
        r.api("/house/condition", OPEN, q -> {
            String city = q.s("cityCode");
            List<House> in = s.houses.values().stream().filter(h -> city.isEmpty() || city.equals(com(s, h).cityCode)).collect(Collectors.toList());
            return Reply.ok(Json.o("cityCode", city, "saleCount", in.stream().filter(House::forSale).count(),
                    "rentCount", in.stream().filter(House::forRent).count(), "saleUnit", "万", "rentUnit", "元/月"));
        });
        r.api("/house/queryKeywordRelation", OPEN, q -> Reply.ok(keywords(s, q)));
        r.api("/house/detail/", OPEN, q -> {
            House h = s.houses.get(intOr(q.tail(StandInServer.API + "/house/detail/"), -1));
            boolean sale = !"1".equals(q.s("type"));
            if (h == null || (sale ? !h.forSale() : !h.forRent())) throw Reply.fail("房源不存在或已下架");
            h.views++;
            return Reply.ok(detail(s, q, h, sale));
        });
        r.api("/house/tyList", OPEN, q -> {
            boolean sale = !"1".equals(q.s("type"));
            int comId = q.i("comId", -1), self = q.i("houseId", -1);
            List<House> same = s.houses.values().stream()
                    .filter(h -> h.comId == comId && h.id != self && (sale ? h.forSale() : h.forRent()))
                    .sorted(order(q.i("orderField", 0), sale)).collect(Collectors.toList());
            List<House> page = State.page(same, q.i("pageNum", 1), q.i("pageSize", 10));
            return Reply.ok(Json.o("list", Json.list(page, h -> sameCommunityItem(s, q, h, sale)), "total", same.size(),
                    "isLastPage", (long) q.i("pageNum", 1) * q.i("pageSize", 10) >= same.size()));
        });
        r.api("/house/workerPh", AUTH, q -> {
            if (!"4".equals(q.user.certStatus)) throw Reply.fail("完成实名认证和新手培训后才能联系经纪人");
            JSONArray out = new JSONArray();
            for (String id : q.s("workerIds").split(",")) {
                State.Agent a = s.agents.get(id.trim());
                if (a != null) out.add(Json.o("workerId", a.workerId, "workerName", a.workerName, "phone", a.phone, "mainNum", a.mainNum, "extNum", a.extNum));
            }
            if (out.isEmpty()) throw Reply.fail("暂无经纪人联系方式");
            return Reply.ok(out);
        });
        r.api("/wap/vr/", OPEN, q -> {
            House h = s.houses.get(intOr(q.tail(StandInServer.API + "/wap/vr/"), -1));
            if (h == null || h.vrUrl == null) return Reply.text(404, "no VR of this listing");
            String link = q.base() + StandInServer.API + "/wap/vr/" + h.id;
            return Reply.html("VR看房", "<p>" + Reply.esc(h.title) + "</p><p><a href=\"javascript:injs.runOnAndroidShare('" + link + "','"
                    + Reply.esc(h.title) + "','VR看房')\">分享</a></p>");
        });
        r.api("/zbcommon/index/carouse", OPEN, q -> Reply.ok(Json.list(
                s.banners.stream().filter(b -> !q.has("cityCode") || q.s("cityCode").equals(b.cityCode)).collect(Collectors.toList()),
                b -> Json.o("picUrl", q.base() + b.picUrl, "jumpUrl", b.jumpUrl.startsWith("http") ? b.jumpUrl : q.base() + b.jumpUrl))));

        // ---- community / building / floor / room lookups ----
        r.api("/community/queryDicInfoByContext", AUTH, q -> {
            String text = q.s("context");
            List<Community> found = s.communities.values().stream()
                    .filter(c -> !q.has("cityCode") || q.s("cityCode").equals(parentOf(s, c.cityCode)))
                    .filter(c -> !q.has("areaCode") || q.s("areaCode").equals(c.cityCode))
                    .filter(c -> !q.has("placeCode") || q.s("placeCode").equals(c.areaCode))
                    .filter(c -> c.name.contains(text) || c.alias.contains(text) || c.address.contains(text))
                    .limit(50).collect(Collectors.toList());
            return Reply.ok(Json.list(found, c -> Json.o("id", String.valueOf(c.id), "name", c.name,
                    "city", c.cityCode, "cityName", s.cityName(c.cityCode), "area", c.areaCode, "areaName", s.cityName(c.areaCode),
                    "place", c.placeCode, "placeName", s.cityName(c.placeCode))));
        });
        r.api("/community/queryDgInfoByContext", AUTH, q -> {
            int comId = q.i("comId", -1);
            s.community(comId);
            return Reply.ok(Json.list(s.buildings.values().stream().filter(b -> b.comId == comId && b.name.contains(q.s("keyword"))).collect(Collectors.toList()),
                    b -> Json.o("dgId", String.valueOf(b.dgId), "dgName", b.name)));
        });
        r.api("/community/queryLcInfoByContext", AUTH, q -> {
            int dgId = q.i("dgId", -1);
            if (!s.buildings.containsKey(dgId)) throw Reply.fail("楼栋不存在");
            return Reply.ok(Json.list(s.floors.values().stream().filter(f -> f.dgId == dgId && f.name.contains(q.s("keyword"))).collect(Collectors.toList()),
                    f -> Json.o("lcId", String.valueOf(f.lcId), "lcName", f.name)));
        });
        r.api("/community/v2/queryFhInfoByContext", AUTH, q -> {
            int dgId = q.i("dgId", -1), lcId = q.i("lcId", -1);
            if (!s.floors.containsKey(lcId)) throw Reply.fail("楼层不存在");
            return Reply.ok(Json.list(s.rooms.values().stream().filter(f -> f.dgId == dgId && f.lcId == lcId && f.name.contains(q.s("keyword"))).collect(Collectors.toList()),
                    f -> Json.o("fhId", String.valueOf(f.fhId), "fhName", f.name)));
        });
        r.api("/keyuan/queryDicInfoByContext", AUTH, q -> {
            String text = q.s("keywords");
            return Reply.ok(Json.list(s.communities.values().stream()
                    .filter(c -> !q.has("cityCode") || q.s("cityCode").equals(c.cityCode))
                    .filter(c -> c.name.contains(text) || c.alias.contains(text)).limit(50).collect(Collectors.toList()),
                    c -> Json.o("id", String.valueOf(c.id), "name", c.name)));
        });

        // ---- follow logs of a house ----
        r.api("/followLog/queryHslFollowLog/", AUTH, q -> {
            String[] parts = q.tailParts(StandInServer.API + "/followLog/queryHslFollowLog/");
            int fhId = parts.length > 0 ? intOr(parts[0], -1) : -1, page = parts.length > 1 ? Math.max(1, intOr(parts[1], 1)) : 1;
            House h = ownHouse(s, q, fhId);
            List<State.FollowLog> all = s.followLogs.stream().filter(f -> f.fhId == h.fhId)
                    .sorted(Comparator.comparingLong((State.FollowLog f) -> f.createDate).thenComparingInt(f -> f.id).reversed()).collect(Collectors.toList());
            int size = 10;
            return Reply.ok(Json.o("currentPage", page, "pageSize", size, "totalPage", (all.size() + size - 1) / size,
                    "totalRecord", all.size(), "success", true, "datas", Json.list(State.page(all, page, size), HouseApi::followJson)));
        });
        r.api("/followLog/saveHslFollowLog", AUTH, q -> {
            House h = ownHouse(s, q, q.i("fhId", -1));
            String content = q.s("content");
            if (content.length() < 10 || content.length() > 300) throw Reply.fail("跟进内容需为10-300字");
            s.checkWords(content);
            addFollow(s, q.user, h.fhId, 1, content);
            return Reply.ok("1");
        });
    }

    // ---- lists ---------------------------------------------------------------------------------
    /** EsfDataBean {list, hasNextPage}; filters are the list fragments' query keys. */
    static JSONObject list(State s, Req q, boolean sale) {
        List<House> all = s.houses.values().stream().filter(sale ? House::forSale : House::forRent)
                .filter(filters(s, q, sale)).sorted(order(q.i("orderField", 0), sale)).collect(Collectors.toList());
        int pageNum = q.i("pageNum", 1), pageSize = q.i("pageSize", 10);
        List<House> page = State.page(all, pageNum, pageSize);
        return Json.o("list", Json.list(page, h -> listItem(s, q, h, sale)), "hasNextPage", (long) pageNum * pageSize < all.size(), "total", all.size());
    }

    private static Predicate<House> filters(State s, Req q, boolean sale) {
        List<Predicate<House>> f = new ArrayList<>();
        if (q.has("cityCode")) f.add(h -> q.s("cityCode").equals(com(s, h).cityCode));
        if (q.has("areaCode")) f.add(h -> q.s("areaCode").equals(com(s, h).areaCode));
        if (q.has("placeCode")) f.add(h -> codes(q, "placeCode").contains(com(s, h).placeCode));
        if (q.has("comId")) f.add(h -> q.s("comId").equals(String.valueOf(h.comId)));
        if (q.has("subStationIds")) {
            f.add(h -> com(s, h).stations.stream().anyMatch(st -> codes(q, "subStationIds").contains(String.valueOf(st[0]))));
        } else if (q.has("subWayId")) {
            Set<String> ids = s.lines.stream().filter(l -> q.s("subWayId").equals(String.valueOf(l.id)))
                    .flatMap(l -> l.stations.stream()).map(st -> String.valueOf(st.id)).collect(Collectors.toSet());
            f.add(h -> com(s, h).stations.stream().anyMatch(st -> ids.contains(String.valueOf(st[0]))));
        }
        if (q.has("distance") && q.has("lat") && q.has("lon")) {
            double km = q.d("distance", 0), lat = q.d("lat", 0), lon = q.d("lon", 0);
            f.add(h -> km(lat, lon, com(s, h).lat, com(s, h).lng) <= km);
        }
        if (q.has("priceTags")) {
            double[] range = range(q.s("priceTags"));
            f.add(h -> in(price(h, sale), range));
        }
        if (q.has("areaTags")) {
            List<double[]> ranges = codes(q, "areaTags").stream().map(HouseApi::range).collect(Collectors.toList());
            f.add(h -> ranges.stream().anyMatch(rg -> in(h.buildArea, rg)));
        }
        if (q.has("rooms")) f.add(h -> codes(q, "rooms").stream().anyMatch(k -> "6".equals(k) ? h.room >= 6 : k.equals(String.valueOf(h.room))));
        if (q.has("forwards")) f.add(h -> codes(q, "forwards").contains(String.valueOf(h.orientation)));
        if (q.has("fitments")) f.add(h -> codes(q, "fitments").contains(String.valueOf(h.fitment)));
        // house ages and floors arrive as 1-based positions of the checked boxes, property and layout types as dictionary codes
        if (q.has("houseAges")) f.add(h -> codes(q, "houseAges").contains(String.valueOf(ageBucket(com(s, h)))));
        if (q.has("propertyTypes")) f.add(h -> codes(q, "propertyTypes").contains(String.valueOf(h.propertyType)));
        if (q.has("floors")) f.add(h -> codes(q, "floors").contains(String.valueOf(floorLevel(h))));
        if (q.has("layoutTypes")) f.add(h -> codes(q, "layoutTypes").contains(String.valueOf(h.residentialType)));
        if (q.has("rentalWay")) f.add(h -> codes(q, "rentalWay").contains(h.rentalWay));
        if (q.has("tags")) f.add(h -> h.tags.containsAll(codes(q, "tags")));
        if (q.has("exclusion")) f.add(h -> !codes(q, "exclusion").contains(String.valueOf(h.id)));
        return h -> f.stream().allMatch(p -> p.test(h));
    }

    /** orderField: 0 default (recently updated), 1/2 price up/down, 3/4 unit price up/down (rent: area), 5/6 area up/down, 7 newest. */
    static Comparator<House> order(int field, boolean sale) {
        Comparator<House> byPrice = Comparator.comparingDouble(h -> price(h, sale));
        Comparator<House> byUnit = Comparator.comparingDouble(h -> price(h, sale) / Math.max(1, h.buildArea));
        Comparator<House> byArea = Comparator.comparingDouble(h -> h.buildArea);
        return switch (field) {
            case 1 -> byPrice;
            case 2 -> byPrice.reversed();
            case 3 -> sale ? byUnit : byArea;
            case 4 -> sale ? byUnit.reversed() : byArea.reversed();
            case 5 -> byArea;
            case 6 -> byArea.reversed();
            case 7 -> Comparator.comparingLong((House h) -> h.listedAt).reversed();
            default -> Comparator.comparingLong((House h) -> h.updatedAt).reversed();
        };
    }

    static JSONObject listItem(State s, Req q, House h, boolean sale) {
        Community c = com(s, h);
        String worker = h.workerIds.isEmpty() ? "" : h.workerIds.get(0);
        return Json.o("houseId", String.valueOf(h.id), "fhId", String.valueOf(h.fhId), "title", h.title,
                "room", h.room, "parlor", h.hall, "kitchen", h.kitchen, "toilet", h.bathroom,
                "price", Json.num(price(h, sale)), "sxWorkerId", worker, "sxWorkerid", worker, "zrWorkerid", worker, "zrfhWorkerid", worker,
                "comId", String.valueOf(c.id), "comName", c.name, "comAlias", c.alias,
                "cityName", s.cityName(c.cityCode), "areaName", s.cityName(c.areaCode), "placeName", s.cityName(c.placeCode),
                "portal", portal(h), "workerIds", Json.strings(h.workerIds), "buildingArea", String.valueOf(Json.num(h.buildArea)),
                "orientation", s.dictName("ORIENTATION", h.orientation), "tags", Json.strings(tagNames(s, h)),
                "imageUrl", h.photos.isEmpty() ? "" : AccountApi.fileUrl(q, h.photos.get(0)));
    }

    static JSONObject sameCommunityItem(State s, Req q, House h, boolean sale) {
        Community c = com(s, h);
        double unit = h.salePrice * 10000 / Math.max(1, h.buildArea);
        return Json.o("houseId", h.id, "comId", c.id, "comAlias", c.alias, "comName", c.name, "buildingArea", h.buildArea,
                "basicPackage", basicPackage(h), "salePrice", Json.num(h.salePrice), "saleUnitPrice", Math.round(unit),
                "priceUnitPrice", Math.round(sale ? unit : h.rentPrice / Math.max(1, h.buildArea)),
                "room", h.room, "parlor", h.hall, "kitchen", h.kitchen, "toilet", h.bathroom,
                "tags", String.join("@", tagNames(s, h)), "title", h.title, "videoHouse", h.videoUrl != null, "vrHouse", h.vrUrl != null,
                "orientation", s.dictValue("ORIENTATION", h.orientation), "price", Json.num(price(h, sale)), "portal", portal(h),
                "imageUrl", h.photos.isEmpty() ? "" : AccountApi.fileUrl(q, h.photos.get(0)));
    }

    /** EsfDetailBean (used for sale and rent). */
    static JSONObject detail(State s, Req q, House h, boolean sale) {
        Community c = com(s, h);
        JSONArray phones = new JSONArray();
        for (String id : h.workerIds) {
            State.Agent a = s.agents.get(id);
            if (a != null) phones.add(Json.o("workerId", a.workerId, "phone", a.phone, "mainNum", a.mainNum, "extNum", a.extNum));
        }
        JSONArray metro = new JSONArray();
        for (long[] st : c.stations) {
            for (State.Line l : s.lines)
                for (State.Station x : l.stations)
                    if (x.id == st[0]) metro.add(Json.o("line", l.name, "stationName", x.name, "distance", String.valueOf(st[1]), "type", 1));
        }
        // type 1 is a floor plan (户型图), which the app shows after the other photos
        JSONArray images = Json.list(h.photos, p -> Json.o("syPhotoPath", AccountApi.fileUrl(q, p), "typeStr", "室内图", "type", 2, "typeChild", 0));
        images.addAll(Json.list(h.layouts, p -> Json.o("syPhotoPath", AccountApi.fileUrl(q, p), "typeStr", "户型图", "type", 1, "typeChild", 0)));
        long follows = s.followLogs.stream().filter(f -> f.fhId == h.fhId).count();
        JSONObject o = Json.o("houseId", h.id, "fhId", h.fhId, "title", h.title, "describe", h.describe, "synopsis", h.describe,
                "price", Json.num(price(h, sale)), "lupDate", h.updatedAt, "salePrice", Json.num(h.salePrice),
                "saleUnitPrice", Math.round(h.salePrice * 10000 / Math.max(1, h.buildArea)),
                "orientation", s.dictName("ORIENTATION", h.orientation), "layer", h.floor, "layerHight", floorLevel(h), "surfaceLayer", h.totalFloor,
                "comId", c.id, "payMethod", sale ? "" : h.payMethod, "completionDate", yearStart(c.completionYear),
                "room", h.room, "parlor", h.hall, "kitchen", h.kitchen, "toilet", h.bathroom, "buildingArea", h.buildArea,
                "fitment", s.dictValue("FITMENT", h.fitment), "rightYear", Json.o("value", "70", "name", "70"),
                "propertyType", s.dictValue("PROPERTY_TYPE", h.propertyType), "houseType", s.dictValue("RESIDENTIAL_TYPE", h.residentialType),
                "portal", portal(h), "elevator", h.elevator, "basicPackage", basicPackage(h),
                "fangHouseVideo", h.videoUrl == null ? null : Json.o("videoUrl", AccountApi.fileUrl(q, h.videoUrl), "imageUrl", images.isEmpty() ? "" : images.getJSONObject(0).getString("syPhotoPath")),
                "fangHouseVr", h.vrUrl == null ? null : Json.o("imageUrl", images.isEmpty() ? "" : images.getJSONObject(0).getString("syPhotoPath"), "vrUrl", AccountApi.fileUrl(q, h.vrUrl), "type", 1),
                "fangHouseAerialVR", null, "agentPhones", phones, "workerIds", Json.strings(h.workerIds),
                "lightspot", Json.o("核心卖点", h.describe, "小区配套", c.name + "，" + c.address),
                "imageUrls", images, "tags", String.join("@", tagNames(s, h)));
        String month = String.valueOf(LocalDate.now().getMonthValue()), prev = String.valueOf(LocalDate.now().minusMonths(1).getMonthValue());
        o.put("zbHouseDynamicData", Json.o("currentMonth", month, "preMonth", prev, "followNums", (int) follows, "nearlyThirtyDays", h.views,
                "nearlySevenDays", h.views, "lpGpjPrice", Math.round(avgUnitPrice(s, c.id)), "lpGpjTrend", 0, "lpGpjProportion", 0.0,
                "fGpjProportion", 0.0, "fGpjTrend", 0));
        o.put("zbHouseXqInfo", Json.o("name", c.name, "address", c.address, "developer", c.developer, "managerCompany", c.managerCompany,
                "propertyFee", c.propertyFee, "groundArea", c.groundArea, "buildingArea", c.buildingArea, "greeningRate", c.greenRate,
                "cubageRate", c.cubageRate, "parkingSpace", c.parkingSpace, "totalHouse", c.totalHouse));
        o.put("zbHouseLocalInfo", Json.o("metro", metro, "school", new JSONArray()));
        return o;
    }

    /** KeywordRelation: 1 district, 2 place, 3 subway line, 4 station, 5 community; parentValue is the name the row's area line shows. */
    private static JSONArray keywords(State s, Req q) {
        String city = q.s("cityCode"), kw = q.s("keyword");
        boolean sale = !"1".equals(q.s("houseType"));
        int limit = q.i("limit", 30);
        JSONArray out = new JSONArray();
        if (kw.isEmpty()) return out;
        for (State.City d : s.cities) {
            if (d.grade == 3 && d.parentCode.equals(city) && d.name.contains(kw))
                out.add(kw(s, "1", d.code, d.name, sale, h -> com(s, h).areaCode.equals(d.code), "areaCode", d.code, "areaName", d.name, "parentValue", s.cityName(city)));
            State.City parent = s.city(d.parentCode);
            if (d.grade == 4 && parent != null && parent.parentCode.equals(city) && d.name.contains(kw))
                out.add(kw(s, "2", d.code, d.name, sale, h -> com(s, h).placeCode.equals(d.code), "placeCode", d.code, "placeName", d.name,
                        "areaCode", parent.code, "areaName", parent.name, "parentValue", parent.name));
        }
        for (State.Line l : s.lines) {
            if (!l.cityCode.equals(city)) continue;
            Set<Long> ids = l.stations.stream().map(x -> x.id).collect(Collectors.toSet());
            if (l.name.contains(kw))
                out.add(kw(s, "3", String.valueOf(l.id), l.name, sale, h -> com(s, h).stations.stream().anyMatch(st -> ids.contains(st[0])),
                        "subwayLineId", String.valueOf(l.id)));
            for (State.Station st : l.stations)
                if (st.name.contains(kw))
                    out.add(kw(s, "4", String.valueOf(st.id), st.name, sale, h -> com(s, h).stations.stream().anyMatch(x -> x[0] == st.id),
                            "subwayLineId", String.valueOf(l.id), "subwayStationId", String.valueOf(st.id), "parentValue", l.name));
        }
        for (Community c : s.communities.values())
            if (c.cityCode.equals(city) && (c.name.contains(kw) || c.alias.contains(kw)))
                out.add(kw(s, "5", String.valueOf(c.id), c.name, sale, h -> h.comId == c.id, "areaCode", c.areaCode, "placeCode", c.placeCode,
                        "areaName", s.cityName(c.areaCode), "placeName", s.cityName(c.placeCode)));
        return new JSONArray(out.subList(0, Math.min(limit, out.size())));
    }

    private static JSONObject kw(State s, String type, String id, String name, boolean sale, Predicate<House> match, Object... extra) {
        int saleCount = (int) s.houses.values().stream().filter(House::forSale).filter(match).count();
        int rentCount = (int) s.houses.values().stream().filter(House::forRent).filter(match).count();
        JSONObject o = Json.o("id", id, "type", Integer.parseInt(type), "name", name, "count", sale ? saleCount : rentCount,
                "saleCount", saleCount, "rentCount", rentCount);
        o.putAll(Json.o(extra));
        return o;
    }

    // ---- follow logs ---------------------------------------------------------------------------
    static State.FollowLog addFollow(State s, State.Account by, int fhId, int type, String content) {
        State.FollowLog f = new State.FollowLog();
        f.id = s.nextId();
        f.fhId = fhId;
        f.type = type;
        f.content = content;
        f.createId = by.id;
        f.createName = by.realName.isEmpty() ? by.mobile : by.realName;
        f.createDeptName = "兼职经纪人";
        f.createDate = System.currentTimeMillis();
        s.followLogs.add(f);
        return f;
    }

    static JSONObject followJson(State.FollowLog f) {
        String shortStr = State.fmt(f.createDate, "yyyy-MM-dd"), longStr = State.fmt(f.createDate, "yyyy-MM-dd HH:mm:ss");
        return Json.o("id", f.id, "fhId", f.fhId, "type", f.type, "content", f.content, "createId", f.createId, "createName", f.createName,
                "createDeptName", f.createDeptName, "createDate", f.createDate, "createDateShortStr", shortStr, "createDateLongStr", longStr,
                "formateDate", shortStr, "updateId", f.createId, "updateDate", f.createDate, "updateDateShortStr", shortStr,
                "updateDateLongStr", longStr, "rightType", 0, "topDate", 0, "topStatus", false, "status", 1, "version", 1);
    }

    /** A house the caller may manage: one it entrusted, or an agents' listing (no owner account). */
    static House ownHouse(State s, Req q, int fhId) {
        House h = s.houseByFh(fhId);
        if (h == null) throw Reply.fail("房源不存在");
        if (h.ownerAccountId != null && !h.ownerAccountId.equals(q.user.id)) throw Reply.fail("无权操作该房源");
        return h;
    }

    // ---- small helpers -------------------------------------------------------------------------
    static Community com(State s, House h) {
        return s.communities.get(h.comId);
    }

    static double price(House h, boolean sale) {
        return sale ? h.salePrice : h.rentPrice;
    }

    static String portal(House h) {
        return h.vrUrl != null ? "3" : h.videoUrl != null ? "2" : "1";
    }

    static int floorLevel(House h) {
        if (h.totalFloor <= 0) return 1;
        return h.floor * 3 <= h.totalFloor ? 1 : h.floor * 3 <= h.totalFloor * 2 ? 2 : 3;
    }

    static List<String> tagNames(State s, House h) {
        return h.tags.stream().map(t -> s.dictName("HOUSE_TAG", Integer.parseInt(t))).filter(n -> !n.isEmpty()).collect(Collectors.toList());
    }

    static JSONArray basicPackage(House h) {
        JSONArray a = new JSONArray();
        if (h.fitment >= 48) {
            a.add(Json.o("value", "1", "name", "空调"));
            a.add(Json.o("value", "2", "name", "洗衣机"));
            a.add(Json.o("value", "3", "name", "热水器"));
        }
        return a;
    }

    static double avgUnitPrice(State s, int comId) {
        return s.houses.values().stream().filter(h -> h.comId == comId && h.forSale())
                .mapToDouble(h -> h.salePrice * 10000 / Math.max(1, h.buildArea)).average().orElse(0);
    }

    /** The house-age box of the list filter: 1 within 2 years, 2 2-5, 3 5-10, 4 10-15, 5 15-20, 6 over 20. */
    static int ageBucket(Community c) {
        int age = LocalDate.now().getYear() - c.completionYear;
        return age <= 2 ? 1 : age <= 5 ? 2 : age <= 10 ? 3 : age <= 15 ? 4 : age <= 20 ? 5 : 6;
    }

    static long yearStart(int year) {
        return LocalDate.of(year, 1, 1).atStartOfDay(ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }

    static String parentOf(State s, String code) {
        State.City c = s.city(code);
        return c == null ? "" : c.parentCode;
    }

    static Set<String> codes(Req q, String key) {
        return Arrays.stream(q.s(key).split("[_,]")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toSet());
    }

    static double[] range(String v) {
        String[] p = v.split("-");
        try {
            double lo = p.length > 0 && !p[0].isEmpty() ? Double.parseDouble(p[0]) : 0;
            double hi = p.length > 1 && !p[1].isEmpty() ? Double.parseDouble(p[1]) : 0;
            return new double[]{lo, hi};
        } catch (NumberFormatException e) {
            throw Reply.fail("筛选条件格式错误：" + v);
        }
    }

    static boolean in(double v, double[] range) {
        return v >= range[0] && (range[1] <= 0 || v <= range[1]);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static int intOr(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
