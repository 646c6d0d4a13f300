// Stand-in for the app's backend (tests and the README's start command): entrusting houses, "my houses", owners and price changes.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubs.server.State.Community;
import stubs.server.State.House;

import java.util.List;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.Router.AUTH;

final class MyHouseApi {
    private MyHouseApi() {
    }

    static void register(StandInServer.Router r, State s) {
        r.api("/entrust/checkRsTypeInfo", AUTH, q -> {
            mayEntrust(s, q, "C500");
            return Reply.ok(null);
        });
        r.api("/entrust/queryFhInfo", AUTH, q -> {
            State.Room room = room(s, q.i("fhId", -1));
            House h = s.houseByFh(room.fhId);
            JSONObject fh = h == null
                    ? physical(s, room.room, room.hall, room.kitchen, room.bathroom, room.balcony, room.buildArea, room.indoorArea, room.giveArea, room.orientation, room.propertyType, room.fitment, room.residentialType)
                    : physical(s, h.room, h.hall, h.kitchen, h.bathroom, h.balcony, h.buildArea, h.indoorArea, h.giveArea, h.orientation, h.propertyType, h.fitment, h.residentialType);
            // HouseDetailFhInfo.library is an inner class of HouseFhInfo: the app can read it only inside fh
            return Reply.ok(Json.o("fh", fh, "fhType", h == null ? 0 : h.rsType, "library", null));
        });
        r.api("/entrust/checkFhInfo", AUTH, q -> {
            House h = s.houseByFh(room(s, q.i("fhId", -1)).fhId);
            String type = h == null ? "0000" : h.rsType == 1 ? "0002" : h.rsType == 2 ? "0003" : "0004";
            return Reply.ok(Json.o("type", type));
        });
        r.api("/entrust/saveEntrust", AUTH, q -> {
            mayEntrust(s, q, "400");
            State.Room room = room(s, q.i("fhId", -1));
            int rsType = q.i("rsType", 0);
            if (rsType < 1 || rsType > 3) throw Reply.fail("请选择委托类型");
            boolean sale = rsType != 1, rent = rsType != 2;
            if (sale && q.d("salePrice", 0) <= 0) throw Reply.fail("请输入售价");
            if (rent && q.d("rentPrice", 0) <= 0) throw Reply.fail("请输入租金");
            q.need("surname", "请输入业主姓氏");
            checkContact(value(q.obj("type"), q.has("intlPhoneCode") ? 162 : 163), q.has("intlPhoneCode") ? q.s("intlPhoneCode") : q.s("areaCode"), q.s("contact"));
            House h = s.houseByFh(room.fhId);
            if (h != null && ((sale && h.forSale()) || (rent && h.forRent())))
                throw Reply.fail("该房号已" + (h.forSale() && sale ? "委托出售" : "委托出租") + "，请勿重复委托");
            if (h == null) {
                h = s.list(room, rsType, 0, 0, q.user.id, s.defaultAgents(room.comId));
            } else {
                h.rsType = 3;
                if (h.ownerAccountId == null) h.ownerAccountId = q.user.id;
                if (sale) h.saleEntrustId = s.nextId();
                if (rent) h.rentEntrustId = s.nextId();
            }
            if (sale) h.salePrice = q.d("salePrice", 0);
            if (rent) {
                h.rentPrice = q.d("rentPrice", 0);
                h.payment = value(q.obj("payment"), h.payment);
                h.paymentWay = value(q.obj("paymentWay"), h.paymentWay);
                h.payMethod = s.dictName("HSL_PAYMENT", h.payment);
            }
            h.propertyType = value(q.obj("propertyType"), h.propertyType);
            applyEdits(s, q, h);
            h.surname = q.s("surname");
            h.ownerName = q.s("name");
            h.contact = q.s("contact");
            State.Owner o = new State.Owner();
            o.id = s.nextId();
            o.fhId = h.fhId;
            o.titles = q.i("titles", 1);
            o.linkManType = q.obj("linkManType");
            o.surname = q.s("surname");
            o.name = q.s("name");
            o.credentialsTypec = q.obj("credentialsTypec");
            o.credentialsNumber = q.s("credentialsNumber");
            o.contacts.add(contact(s, q.p, h.fhId));
            o.createId = q.user.id;
            o.createName = q.user.realName;
            o.createDate = System.currentTimeMillis();
            s.owners.put(o.id, o);
            return Reply.ok(Json.o("fhId", String.valueOf(h.fhId), "houseId", String.valueOf(h.id)));
        });
        r.api("/houseLibrary/updateHouseInfo", AUTH, q -> {
            House h = mine(s, q, q.i("fhId", -1));
            if (h.forRent()) {
                h.payment = value(q.obj("payment"), h.payment);
                h.paymentWay = value(q.obj("paymentWay"), h.paymentWay);
                h.payMethod = s.dictName("HSL_PAYMENT", h.payment);
            }
            applyEdits(s, q, h);
            return Reply.ok(null);
        });
        r.api("/myhouse/queryMyHouseList", AUTH, q -> {
            String rs = q.s("rsType");
            List<House> mine = s.houses.values().stream().filter(h -> q.user.id.equals(h.ownerAccountId))
                    .filter(h -> rs.isEmpty() || ("1".equals(rs) ? h.forRent() : h.forSale()))
                    .sorted((a, b) -> Long.compare(b.listedAt, a.listedAt)).collect(Collectors.toList());
            int size = q.i("pageSize", 10);
            return Reply.ok(Json.o("list", Json.list(State.page(mine, q.i("pageNum", 1), size), h -> myListItem(s, q, h)),
                    "pages", (mine.size() + size - 1) / size, "total", mine.size()));
        });
        r.api("/detail/queryHouseDetailV1", AUTH, q -> Reply.ok(myDetail(s, q, HouseApi.ownHouse(s, q, q.i("fhId", -1)))));
        r.api("/owner/contactAgent", AUTH, q -> {
            House h = HouseApi.ownHouse(s, q, q.i("fhId", -1));
            State.Agent a = h.workerIds.isEmpty() ? null : s.agents.get(h.workerIds.get(0));
            if (a == null) throw Reply.fail("该房源暂无维护经纪人");
            return Reply.ok(Json.o("deptName", a.deptName, "workerName", a.workerName, "jjrPhone", a.phone));
        });

        // ---- owners ----
        r.api("/owner/saveOwner", AUTH, q -> {
            House h = HouseApi.ownHouse(s, q, q.i("fhId", -1));
            JSONObject in = q.obj("owner");
            if (in == null) throw Reply.fail("请填写业主信息");
            String idNo = in.getString("credentialsNumber");
            if (idNo != null && !idNo.isEmpty() && s.ownersOf(h.fhId).stream().anyMatch(o -> idNo.equalsIgnoreCase(o.credentialsNumber)))
                throw Reply.fail("该业主已存在");
            State.Owner o = new State.Owner();
            o.id = s.nextId();
            o.fhId = h.fhId;
            o.createId = q.user.id;
            o.createName = q.user.realName;
            o.createDate = System.currentTimeMillis();
            fillOwner(s, o, in, q.arr("ownerContact"));
            s.owners.put(o.id, o);
            return Reply.ok(String.valueOf(o.id));
        });
        r.api("/owner/updateOwner", AUTH, q -> {
            JSONObject in = q.obj("owner");
            State.Owner o = in == null ? null : s.owners.get(in.getIntValue("id"));
            if (o == null || o.deleted) throw Reply.fail("业主不存在");
            HouseApi.ownHouse(s, q, o.fhId);
            fillOwner(s, o, in, q.arr("ownerContact"));
            return Reply.ok(null);
        });
        // OwnerListActivity: the listing's owners as OwnerListEntity[]; the caller may edit / delete those he entered.
        r.api("/owner/queryOwnerList", AUTH, q -> Reply.ok(Json.list(s.ownersOf(HouseApi.ownHouse(s, q, q.i("fhId", -1)).fhId), o -> {
            State.Account by = s.accountById(o.createId);
            boolean mine = q.user.id.equals(o.createId);
            return Json.o("id", o.id, "surname", o.surname, "name", o.name, "titles", o.titles, "linkManType", o.linkManType,
                    "credentialsTypec", o.credentialsTypec, "credentialsNumber", o.credentialsNumber, "contact", o.contacts,
                    "createId", o.createId, "createDate", String.valueOf(o.createDate), "deptName", "兼职经纪人",
                    "workerName", by != null && by.realName.isEmpty() ? AccountApi.mask(by.mobile) : o.createName, "isUpdate", mine, "isDelete", mine);
        })));
        r.api("/owner/delOwner", AUTH, q -> {
            State.Owner o = s.owners.get(q.i("id", -1));
            if (o == null || o.deleted) throw Reply.fail("业主不存在");
            HouseApi.ownHouse(s, q, o.fhId);
            o.reason = q.need("reason", "请填写删除原因");
            o.deleted = true;
            return Reply.ok(null);
        });

        // ---- price changes ----
        r.api("/detail/checkPrice", AUTH, q -> {
            House h = HouseApi.ownHouse(s, q, q.i("fhId", -1));
            boolean sale = !"1".equals(q.s("rsType"));
            double price = q.d("price", 0), old = HouseApi.price(h, sale);
            if (price <= 0) throw Reply.fail("请输入正确的价格");
            if (old > 0 && Math.abs(price - old) / old > 0.2)
                return Reply.ok("调价幅度超过20%（原价" + Json.num(old) + (sale ? "万" : "元") + "），确定要继续吗？");
            double avg = HouseApi.avgUnitPrice(s, h.comId);
            if (sale && avg > 0 && Math.abs(price * 10000 / Math.max(1, h.buildArea) - avg) / avg > 0.3)
                return Reply.ok("调整后单价与小区均价（" + Math.round(avg) + "元/㎡）相差超过30%，确定要继续吗？");
            return Reply.ok("");
        });
        r.api("/bargain/saveHslBargain", AUTH, q -> {
            House h = HouseApi.ownHouse(s, q, q.i("fhId", -1));
            boolean sale = !"1".equals(q.s("rsType"));
            if (sale ? !h.forSale() : !h.forRent()) throw Reply.fail("该房源未委托" + (sale ? "出售" : "出租"));
            int entrust = sale ? h.saleEntrustId : h.rentEntrustId;
            if (q.has("entrustId") && q.i("entrustId", -1) != entrust) throw Reply.fail("委托信息已变更，请刷新后重试");
            double price = q.d("price", 0);
            if (price <= 0) throw Reply.fail("请输入正确的价格");
            String reason = q.has("content") ? q.s("content") : q.s("remark");
            s.checkWords(reason);
            State.PriceChange pc = new State.PriceChange();
            pc.fhId = h.fhId;
            pc.rsType = sale ? "2" : "1";
            pc.accountId = q.user.id;
            pc.content = reason;
            pc.oldPrice = HouseApi.price(h, sale);
            pc.newPrice = price;
            pc.date = System.currentTimeMillis();
            s.priceChanges.add(pc);
            if (sale) h.salePrice = price;
            else h.rentPrice = price;
            h.updatedAt = System.currentTimeMillis();
            String unit = sale ? "万" : "元/月";
            HouseApi.addFollow(s, q.user, h.fhId, 2, "调价：" + Json.num(pc.oldPrice) + unit + " → " + Json.num(price) + unit + (reason.isEmpty() ? "" : "，" + reason));
            return Reply.ok(null);
        });
    }

    /** Entrusting needs a certified account and a free quota; checkRsTypeInfo answers C500 when not. */
    private static void mayEntrust(State s, Req q, String code) {
        if (!"4".equals(q.user.certStatus)) throw Reply.failCode(code, "完成实名认证和新手培训后才能委托房源");
        long n = s.houses.values().stream().filter(h -> q.user.id.equals(h.ownerAccountId)).count();
        if (n >= s.maxEntrusts) throw Reply.failCode(code, "您委托的房源已达上限（" + s.maxEntrusts + "套）");
    }

    private static State.Room room(State s, int fhId) {
        State.Room r = s.rooms.get(fhId);
        if (r == null) throw Reply.fail("房号不存在");
        return r;
    }

    private static House mine(State s, Req q, int fhId) {
        House h = s.houseByFh(fhId);
        if (h == null || !q.user.id.equals(h.ownerAccountId)) throw Reply.fail("房源不存在或不是您委托的房源");
        return h;
    }

    /** The fields the release/edit form sends, shared by saveEntrust and updateHouseInfo. */
    private static void applyEdits(State s, Req q, House h) {
        h.room = q.i("room", h.room);
        h.hall = q.i("hall", h.hall);
        h.kitchen = q.i("kitchen", h.kitchen);
        h.bathroom = q.i("bathroom", h.bathroom);
        h.balcony = q.i("balcony", h.balcony);
        h.buildArea = q.d("buildArea", h.buildArea);
        h.indoorArea = q.d("indoorArea", h.indoorArea);
        h.giveArea = q.d("giveArea", h.giveArea);
        if (h.buildArea <= 0) throw Reply.fail("请输入建筑面积");
        if (h.indoorArea > h.buildArea) throw Reply.fail("套内面积不能大于建筑面积");
        h.orientation = value(q.obj("orientation"), h.orientation);
        h.fitment = value(q.obj("fitment"), h.fitment);
        h.presentStatus = value(q.obj("presentStatus"), h.presentStatus);
        h.certificateStatus = value(q.obj("certificateStatus"), h.certificateStatus);
        if (q.has("fcz1")) h.fcz1 = q.s("fcz1");
        if (q.has("houseNumber")) h.houseNumber = q.s("houseNumber");
        Community c = s.communities.get(h.comId);
        h.title = c.name + " " + h.room + "室" + h.hall + "厅 " + s.dictName("ORIENTATION", h.orientation);
        h.updatedAt = System.currentTimeMillis();
    }

    private static void fillOwner(State s, State.Owner o, JSONObject in, JSONArray contacts) {
        String surname = in.getString("surname");
        if (surname == null || surname.isBlank()) throw Reply.fail("请输入业主姓氏");
        if (in.getJSONObject("linkManType") == null) throw Reply.fail("请选择联系人类型");
        if (contacts.isEmpty()) throw Reply.fail("请至少填写一个联系电话");
        JSONArray out = new JSONArray();
        for (int i = 0; i < contacts.size(); i++) out.add(contact(s, contacts.getJSONObject(i), o.fhId));
        o.surname = surname;
        o.name = in.getString("name") == null ? "" : in.getString("name");
        o.titles = in.getIntValue("titles");
        o.linkManType = in.getJSONObject("linkManType");
        o.credentialsTypec = in.getJSONObject("credentialsTypec");
        o.credentialsNumber = in.getString("credentialsNumber") == null ? "" : in.getString("credentialsNumber");
        o.contacts = out;
    }

    /** ContactBean: {id, intlPhoneCode|areaCode, contact, type{value 162 mobile / 163 fixed, name}}. */
    private static JSONObject contact(State s, JSONObject in, int fhId) {
        int type = value(in.getJSONObject("type"), in.getString("intlPhoneCode") != null ? 162 : 163);
        String code = in.getString("intlPhoneCode") != null ? in.getString("intlPhoneCode") : in.getString("areaCode");
        checkContact(type, code, in.getString("contact"));
        String id = in.getString("id");
        return Json.o("id", id == null || id.isEmpty() ? s.nextId() : Integer.parseInt(id), "fhId", fhId,
                "intlPhoneCode", type == 162 ? code : null, "intlPhoneName", type == 162 ? mobileName(s, code) : null,
                "areaCode", type == 163 ? code : null, "contact", in.getString("contact"),
                "type", Json.o("value", type, "name", type == 162 ? "手机" : "固话"), "isYsh", false);
    }

    private static void checkContact(int type, String code, String number) {
        if (number == null || number.isBlank()) throw Reply.fail("请输入联系电话");
        if (type == 162 && "+86".equals(code) && !number.matches("1\\d{10}")) throw Reply.fail("手机号格式不正确");
        if (type == 163 && !number.matches("\\d{7,8}")) throw Reply.fail("固话号码格式不正确");
    }

    private static String mobileName(State s, String code) {
        return s.mobileCodes.stream().filter(c -> c[0].equals(code)).map(c -> c[1]).findFirst().orElse("");
    }

    static int value(JSONObject o, int def) {
        if (o == null || o.get("value") == null || o.getString("value").isEmpty()) return def;
        try {
            return (int) Double.parseDouble(o.getString("value"));
        } catch (NumberFormatException e) {
            throw Reply.fail("参数格式错误：" + o);
        }
    }

    /** HouseFhInfo. */
    private static JSONObject physical(State s, int room, int hall, int kitchen, int bathroom, int balcony, double build, double indoor,
                                       double give, int orientation, int propertyType, int fitment, int residentialType) {
        return Json.o("room", room, "hall", hall, "kitchen", kitchen, "bathroom", bathroom, "balcony", balcony,
                "buildArea", build, "indoorArea", indoor, "giveArea", give,
                "orientation", s.dictValue("ORIENTATION", orientation), "propertyType", s.dictValue("PROPERTY_TYPE", propertyType),
                "fitment", s.dictValue("FITMENT", fitment), "residentialType", s.dictValue("RESIDENTIAL_TYPE", residentialType),
                "library", new JSONObject());
    }

    /** MyHouseListBean. */
    private static JSONObject myListItem(State s, Req q, House h) {
        Community c = s.communities.get(h.comId);
        State.Building b = s.buildings.get(h.dgId);
        State.Room rm = s.rooms.get(h.fhId);
        return Json.o("fhId", String.valueOf(h.fhId), "fhName", rm == null ? "" : rm.name, "dgId", String.valueOf(h.dgId), "dgName", b == null ? "" : b.name,
                "comId", String.valueOf(c.id), "comName", c.name, "lpId", c.id, "cityCode", c.cityCode, "placeCode", c.placeCode,
                "room", h.room, "hall", h.hall, "buildArea", h.buildArea, "orientation", s.dictName("ORIENTATION", h.orientation),
                "rsType", h.rsType, "salePrice", Json.num(h.salePrice), "saleUnitPrice", Math.round(h.salePrice * 10000 / Math.max(1, h.buildArea)),
                "rentPrice", Json.num(h.rentPrice), "rentUnitPrice", Math.round(h.rentPrice / Math.max(1, h.buildArea)),
                "tags", String.join(";", HouseApi.tagNames(s, h)), "trafficInfo", traffic(s, c), "videoNum", h.videoUrl == null ? 0 : 1,
                "isVr", h.vrUrl == null ? 0 : 1, "shareType", 1, "syPhotoPath", h.photos.isEmpty() ? "" : AccountApi.fileUrl(q, h.photos.get(0)));
    }

    private static String traffic(State s, Community c) {
        for (long[] st : c.stations)
            for (State.Line l : s.lines)
                for (State.Station x : l.stations)
                    if (x.id == st[0]) return "距" + l.name + x.name + "站" + st[1] + "米";
        return "";
    }

    /** "value:name,value:name", which HouseTagUtils.extractTagValues reads. */
    private static String packageText(House h) {
        return HouseApi.basicPackage(h).stream().map(o -> ((JSONObject) o).getString("value") + ":" + ((JSONObject) o).getString("name"))
                .collect(Collectors.joining(","));
    }

    /** MyHouseDetailBean. */
    private static JSONObject myDetail(State s, Req q, House h) {
        Community c = s.communities.get(h.comId);
        State.Building b = s.buildings.get(h.dgId);
        State.Room rm = s.rooms.get(h.fhId);
        long week = System.currentTimeMillis() - 7 * 86_400_000L;
        JSONArray dk = new JSONArray();
        h.viewings.descendingMap().forEach((t, w) -> {
            State.Agent a = s.agents.get(w);
            dk.add(Json.o("workerId", w, "workerName", a == null ? "" : a.workerName, "workerHead", a == null ? "" : AccountApi.fileUrl(q, a.headPic),
                    "workerTel", a == null ? "" : a.phone, "workerNo", a == null ? "" : a.workerNo,
                    "date", State.fmt(t, "yyyy-MM-dd HH:mm"), "zbDate", State.fmt(t, "yyyy-MM-dd")));
        });
        JSONArray belongs = new JSONArray();
        for (String w : h.workerIds) {
            State.Agent a = s.agents.get(w);
            if (a != null) belongs.add(Json.o("id", belongs.size() + 1, "workerId", a.workerId, "workerName", a.workerName, "workerNo", a.workerNo,
                    "deptName", a.deptName, "phone", a.phone, "rsType", h.rsType, "type", 1));
        }
        JSONArray metro = new JSONArray();
        for (long[] st : c.stations)
            for (State.Line l : s.lines)
                for (State.Station x : l.stations)
                    if (x.id == st[0]) metro.add(Json.o("line", l.name, "stationName", x.name, "distance", (int) st[1], "type", 1));
        double avg = HouseApi.avgUnitPrice(s, c.id);
        JSONObject saleEntrust = h.forSale() ? Json.o("id", h.saleEntrustId, "payment", Json.o("value", 0, "name", "")) : null;
        JSONObject rentEntrust = h.forRent() ? Json.o("id", h.rentEntrustId, "payment", s.dictValue("HSL_PAYMENT", h.payment)) : null;
        return Json.o("fhId", h.fhId, "fhName", rm == null ? "" : rm.name, "dgId", h.dgId, "dgName", b == null ? "" : b.name,
                "comId", c.id, "comName", c.name, "cityCode", c.cityCode, "cityName", s.cityName(c.cityCode), "rsType", h.rsType, "type", h.rsType,
                "salePrice", Json.num(h.salePrice), "rentPrice", Json.num(h.rentPrice), "avgSalePrice", Math.round(avg),
                "avgRentPrice", Math.round(s.houses.values().stream().filter(x -> x.comId == c.id && x.forRent()).mapToDouble(x -> x.rentPrice).average().orElse(0)),
                "saleStatus", h.forSale() ? 1 : 0, "rentStatus", h.forRent() ? 1 : 0,
                "room", h.room, "hall", h.hall, "kitchen", h.kitchen, "bathroom", h.bathroom, "balcony", h.balcony,
                "buildArea", h.buildArea, "indoorArea", h.indoorArea, "giveArea", h.giveArea,
                "useRate", h.buildArea > 0 ? Math.round(h.indoorArea * 100 / h.buildArea) : 0,
                "currentFloor", h.floor, "totalFloor", h.totalFloor, "completionDate", HouseApi.yearStart(c.completionYear),
                "hasElevator", h.elevator ? 1 : 0, "furniture", packageText(h), "basicPackage", packageText(h),
                "tags", String.join(";", HouseApi.tagNames(s, h)), "manageFee", c.propertyFee, "commentTitle", h.describe,
                "orientation", s.dictValue("ORIENTATION", h.orientation), "fitment", s.dictValue("FITMENT", h.fitment),
                "paymentWay", s.dictValue("HSL_PAYMENT_WAY", h.paymentWay), "presentStatus", s.dictValue("HSL_PRESENT_STATUS", h.presentStatus),
                "certificateStatus", s.dictValue("HSL_CERTIFICATE_STATUS", h.certificateStatus),
                "propertyType", s.dictValue("PROPERTY_TYPE", h.propertyType), "residentialType", s.dictValue("RESIDENTIAL_TYPE", h.residentialType),
                "houseType", s.dictValue("RESIDENTIAL_TYPE", h.residentialType), "propertyRight", Json.o("value", 1, "name", "个人产权"),
                "purchaseYear", Json.o("value", 1, "name", "满五年"), "rightYear", Json.o("value", 70, "name", "70年"),
                "rightType", Json.o("value", 1, "name", "商品房"), "saleEntrust", saleEntrust, "rentEntrust", rentEntrust,
                "fczInfo", Json.o("fcz1", h.fcz1, "fcz2", "", "fczType", 1), "certificateNo", h.fcz1,
                "houseLibraryInfo", Json.o("houseNumber", h.houseNumber, "sExtranetStatus", h.forSale(), "zExtranetStatus", h.forRent(), "syjCount", 0, "zyjCount", 0),
                "lpInfo", Json.o("addr", c.address, "areaCode", c.areaCode, "areaName", s.cityName(c.areaCode), "placeCode", c.placeCode,
                        "placeName", s.cityName(c.placeCode), "cityCode", c.cityCode, "cityName", s.cityName(c.cityCode), "buildingArea", c.buildingArea,
                        "cubageRate", c.cubageRate, "developer", c.developer, "greenRate", c.greenRate, "managerCompany", c.managerCompany,
                        "managerFee", c.propertyFee, "parkingCount", c.parkingSpace, "totalHouse", c.totalHouse, "lat", c.lat, "lng", c.lng),
                "priceTrendInfo", Json.o("prevMonth", java.time.LocalDate.now().minusMonths(1).getMonthValue(), "xqAvgPrice", Math.round(avg),
                        "xqProportion", 0.0, "xqTrend", 0, "placeAvgPrice", Math.round(avg), "placeProportion", 0.0, "placeTrend", 0),
                "photoList", Json.list(h.photos, p -> Json.o("syPhotoPath", AccountApi.fileUrl(q, p), "syPhFull", AccountApi.fileUrl(q, p),
                        "photoPath", p, "fhId", h.fhId, "type", 1, "typeChild", 0, "typeStr", "室内图", "cover", h.photos.indexOf(p) == 0, "status", 1)),
                "schoolList", new JSONArray(), "trafficInfo", metro,
                "dkInfo", Json.o("count7Day", (int) h.viewings.keySet().stream().filter(t -> t >= week).count(), "countAll", h.viewings.size(),
                        "scCount", 0, "dkList", dk),
                "hsBelongs", belongs, "dgInfo", Json.o("thbArr", "", "hasElevator", h.elevator ? "1" : "0"), "fhInfo", Json.o("xwss", ""),
                "video", h.videoUrl == null ? null : Json.o("fhId", h.fhId, "videoPath", AccountApi.fileUrl(q, h.videoUrl)),
                "vr", h.vrUrl == null ? null : Json.o("fhId", String.valueOf(h.fhId), "vrUrl", AccountApi.fileUrl(q, h.vrUrl), "type", 1),
                "isVr", h.vrUrl == null ? 0 : 1, "isXw", 0, "vfList", new JSONArray(), "checkSeePlace", false,
                "operate", Json.o("addOwner", true, "checkOwner", true, "addSaleBargain", h.forSale(), "addRentBargain", h.forRent()),
                "titles", Json.o("seeOwnerLejuanStr", "", "checkSeePlaceStr", ""));
    }
}
