// Stand-in for the app's backend (tests and the README's start command): customers (客源), their demands, cooperations with agents.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubs.server.State.Account;
import stubs.server.State.Coop;
import stubs.server.State.Customer;
import stubs.server.State.Demand;

import java.util.*;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.Router.AUTH;

final class CustomerApi {
    private CustomerApi() {
    }

    /** Cooperation states that are still running: invited, cooperating, early end requested. */
    static final Set<String> ACTIVE = Set.of("1", "2", "6");

    static void register(StandInServer.Router r, State s) {
        // ---- customers ----
        r.api("/keyuan/pagePartTimeCustomer", AUTH, q -> {
            String kw = q.s("keyWords");
            List<Customer> mine = s.customers.values().stream().filter(c -> !c.deleted && c.accountId.equals(q.user.id))
                    .filter(c -> kw.isEmpty() || c.userName.contains(kw) || c.numbers.stream().anyMatch(n -> n.ptcNumber.contains(kw)))
                    .sorted(Comparator.comparingLong((Customer c) -> Math.max(c.followTime, c.createdAt)).thenComparing(c -> Integer.parseInt(c.id)).reversed())
                    .collect(Collectors.toList());
            return Reply.ok(Json.list(State.page(mine, q.i("pageNum", 1), q.i("pageSize", 10)), c -> customerJson(c, false, s, q)));
        });
        r.api("/keyuan/getPartTimeCustomerById/", AUTH, q -> Reply.ok(customerJson(mine(s, q, q.tail(StandInServer.API + "/keyuan/getPartTimeCustomerById/")), true, s, q)));
        r.api("/keyuan/getPartTimeCustomerDetailById/", AUTH, q -> Reply.ok(customerJson(mine(s, q, q.tail(StandInServer.API + "/keyuan/getPartTimeCustomerDetailById/")), true, s, q)));
        r.api("/keyuan/savePartTimeCustomer", AUTH, q -> {
            long count = s.customers.values().stream().filter(c -> !c.deleted && c.accountId.equals(q.user.id)).count();
            if (count >= s.maxCustomers) throw Reply.failCode("button.prompt", "您的客户数量已达上限（" + s.maxCustomers + "个），请先删除无效客户");
            List<String[]> numbers = numbers(q);
            String name = checkCustomer(s, q, numbers, null);
            Customer c = newCustomer(s, q.user, name, q.s("userSex"), numbers);
            return Reply.ok(c.id);
        });
        r.api("/keyuan/editPartTimeCustomer", AUTH, q -> {
            Customer c = mine(s, q, q.s("id"));
            List<String[]> numbers = numbers(q);
            c.userName = checkCustomer(s, q, numbers, c);
            c.userSex = q.s("userSex");
            List<State.Phone> old = new ArrayList<>(c.numbers);
            c.numbers.clear();
            for (String[] n : numbers) {
                State.Phone p = old.stream().filter(o -> o.ptcNumber.equals(n[2])).findFirst().orElse(null);
                c.numbers.add(p != null ? p : phone(s, c, n));
            }
            s.dynamic(c.id, "5", "编辑客户", Json.o("userName", c.userName, "showContent", "修改客户信息"), q.user);
            return Reply.ok(c.id);
        });
        r.api("/keyuan/deletePartTimeCustomer/", AUTH, q -> {
            String[] parts = q.tailParts(StandInServer.API + "/keyuan/deletePartTimeCustomer/");
            Customer c = mine(s, q, parts.length > 0 ? parts[0] : "");
            if (s.coops.values().stream().anyMatch(co -> co.ptcId.equals(c.id) && ACTIVE.contains(co.state)))
                throw Reply.fail("该客户有进行中的合作，暂不能删除");
            if (parts.length > 1 && "1".equals(parts[1])) c.deleted = true;
            return Reply.ok(null);
        });
        r.api("/keyuan/selectListPartTimeNumber/", AUTH, q -> {
            Customer c = mine(s, q, q.tail(StandInServer.API + "/keyuan/selectListPartTimeNumber/"));
            return Reply.ok(Json.list(c.numbers, CustomerApi::phoneJson));
        });
        r.api("/keyuan/pagePartTimeCustomerDynamic", AUTH, q -> {
            Customer c = mine(s, q, q.s("ptcId"));
            List<State.Dynamic> all = s.dynamics.stream().filter(d -> d.ptcId.equals(c.id))
                    .sorted(Comparator.comparingLong((State.Dynamic d) -> d.time).thenComparing(d -> Integer.parseInt(d.id)).reversed()).collect(Collectors.toList());
            return Reply.ok(Json.list(State.page(all, q.i("pageNum", 1), q.i("pageSize", 5)), d -> Json.o("dynamicId", d.id,
                    "dynamicTime", String.valueOf(d.time), "dynamicType", d.type, "dynamicTypeName", d.typeName,
                    "jsonData", d.jsonData, "workerNameDept", d.workerNameDept)));
        });
        r.api("/keyuan/savePartTimeFollow", AUTH, q -> {
            Customer c = mine(s, q, q.s("ptcId"));
            String content = q.need("followContent", "请输入跟进内容");
            if (content.length() > 200) throw Reply.fail("跟进内容不能超过200字");
            s.checkWords(content);
            c.followContent = content;
            c.followTime = System.currentTimeMillis();
            s.dynamic(c.id, "2", "跟进", Json.o("followContent", content, "numberType", q.s("numberType"), "showContent", content), q.user);
            return Reply.ok(null);
        });

        // ---- demands ----
        r.api("/keyuan/verifyRequire/", AUTH, q -> {
            Customer c = mine(s, q, q.tail(StandInServer.API + "/keyuan/verifyRequire/"));
            if (demandsOf(s, c.id).size() >= s.maxDemandsPerCustomer) throw Reply.fail("每位客户最多添加" + s.maxDemandsPerCustomer + "条需求");
            return Reply.ok(null);
        });
        r.api("/keyuan/pagePartTimeRequire", AUTH, q -> {
            Customer c = mine(s, q, q.s("ptcId"));
            return Reply.ok(Json.list(State.page(demandsOf(s, c.id), q.i("pageNum", 1), q.i("pageSize", 10)), d -> demandJson(s, d, q.user)));
        });
        r.api("/keyuan/getPartTimeRequireById/", AUTH, q -> Reply.ok(demandJson(s, myDemand(s, q, q.tail(StandInServer.API + "/keyuan/getPartTimeRequireById/")), q.user)));
        r.api("/keyuan/savePartTimeRequire", AUTH, q -> {
            Customer c = mine(s, q, q.s("ptcId"));
            if (demandsOf(s, c.id).size() >= s.maxDemandsPerCustomer) throw Reply.fail("每位客户最多添加" + s.maxDemandsPerCustomer + "条需求");
            Demand d = new Demand();
            d.id = String.valueOf(s.nextId());
            d.ptcId = c.id;
            d.createdAt = System.currentTimeMillis();
            fillDemand(s, q, d);
            s.demands.put(d.id, d);
            s.dynamic(c.id, "4", "新增需求", Json.o("requireId", d.id, "requireStr", demandSummary(s, d), "showContent", demandSummary(s, d)), q.user);
            return Reply.ok(d.id);
        });
        r.api("/keyuan/editPartTimeRequire", AUTH, q -> {
            Demand d = myDemand(s, q, q.s("id"));
            fillDemand(s, q, d);
            return Reply.ok(d.id);
        });

        // ---- cooperation ----
        r.api("/keyuan/getCooperateCount/", AUTH, q -> {
            Customer c = mine(s, q, q.tail(StandInServer.API + "/keyuan/getCooperateCount/"));
            return Reply.ok(String.valueOf(s.coops.values().stream().filter(co -> co.ptcId.equals(c.id) && ACTIVE.contains(co.state)).count()));
        });
        r.api("/keyuan/savePtCooperate", AUTH, q -> {
            if (!"4".equals(q.user.certStatus)) throw Reply.fail("完成实名认证和新手培训后才能发起合作");
            Customer c = mine(s, q, q.s("ptcId"));
            State.Agent a = s.agents.get(q.s("workerId"));
            if (a == null) throw Reply.fail("请选择合作经纪人");
            String days = q.s("numDay").replaceAll("\\D", "");
            if (days.isEmpty() || Integer.parseInt(days) <= 0) throw Reply.fail("请选择合作期限");
            String content = q.need("cooperateContent", "请填写合作说明");
            s.checkWords(content);
            if (q.has("requireId")) myDemand(s, q, q.s("requireId"));
            if (s.coops.values().stream().anyMatch(co -> co.ptcId.equals(c.id) && co.workerId.equals(a.workerId) && ACTIVE.contains(co.state)))
                throw Reply.fail("您已与该经纪人就此客户存在进行中的合作");
            Coop co = new Coop();
            co.id = String.valueOf(s.nextId());
            co.accountId = q.user.id;
            co.ptcId = c.id;
            co.workerId = a.workerId;
            co.numDay = Integer.parseInt(days);
            co.content = content;
            co.requireId = q.s("requireId");
            co.fhId = q.s("fhId");
            co.houseType = q.s("houseType");
            co.lpName = q.s("lpName");
            co.houseAreaId = q.s("houseAreaId");
            co.houseAreaName = q.s("houseAreaName");
            co.insertDate = System.currentTimeMillis();
            s.coops.put(co.id, co);
            s.schedule(co, "发起合作", "等待经纪人" + a.workerName + "接受");
            s.dynamic(c.id, "3", "发起合作", Json.o("cooperateId", co.id, "workerName", a.workerName, "showContent", "邀请经纪人" + a.workerName + "合作"), q.user);
            return Reply.ok(co.id);
        });
        r.api("/keyuan/queryPartTimeCooperatePage", AUTH, q -> {
            String type = q.s("type"), quick = q.s("quickType");
            Set<String> states = switch (type) {
                case "1" -> Set.of("1");
                case "2" -> Set.of("2", "6");
                case "3" -> Set.of("3", "4", "5", "7");
                default -> Set.of("1", "2", "3", "4", "5", "6", "7");
            };
            List<Coop> list = s.coops.values().stream().filter(co -> co.accountId.equals(q.user.id) && states.contains(co.state))
                    .filter(co -> !"3".equals(type) || quick.isEmpty() || ("1".equals(quick) ? "4".equals(co.state) && !"1".equals(co.pjStatus) : co.dealt))   // 1 待评价, 2 已成交
                    .sorted(Comparator.comparingLong((Coop co) -> co.insertDate).reversed()).collect(Collectors.toList());
            return Reply.ok(Json.list(State.page(list, q.i("pageNum", 1), q.i("pageSize", 5)), co -> coopJson(s, co, q)));
        });
        r.api("/keyuan/selectPartTimeCooperateDetail/", AUTH, q -> Reply.ok(coopJson(s, myCoop(s, q, q.tail(StandInServer.API + "/keyuan/selectPartTimeCooperateDetail/")), q)));
        r.api("/keyuan/closeCooperate", AUTH, q -> {
            Coop co = myCoop(s, q, q.s("coopId"));
            if (!"6".equals(co.state) || !q.user.ptWorkerId.equals(co.cancelSpWorkerId)) throw Reply.fail("当前合作状态不能执行该操作");
            if ("1".equals(q.s("agree"))) {
                co.state = "4";
                s.schedule(co, "同意结束合作", "合作已结束");
            } else if ("2".equals(q.s("agree"))) {
                co.state = "2";
                co.cancelSpWorkerId = "";
                s.schedule(co, "拒绝结束合作", "合作继续进行");
            } else {
                throw Reply.fail("参数错误：agree");
            }
            return Reply.ok(null);
        });
        r.api("/keyuan/cancelPartTimeCooperate", AUTH, q -> {
            Coop co = myCoop(s, q, q.s("coopId"));
            if ("1".equals(co.state)) {
                co.state = "7";
                co.cancelReason = q.s("cancelReason");
                s.schedule(co, "取消合作", "您已取消合作邀请");
            } else if ("2".equals(co.state)) {
                co.cancelReason = q.need("cancelReason", "请填写结束合作的原因");
                s.checkWords(co.cancelReason);
                co.state = "6";
                co.cancelSpWorkerId = co.workerId;   // the agent has to agree
                s.schedule(co, "申请提前结束合作", co.cancelReason);
            } else {
                throw Reply.fail("当前合作状态不能取消");
            }
            return Reply.ok(null);
        });
        r.api("/keyuan/savePtCooperatePj", AUTH, q -> {
            Coop co = myCoop(s, q, q.s("coopId"));
            if (!"4".equals(co.state)) throw Reply.fail("合作结束后才能评价");
            if ("1".equals(co.pjStatus)) throw Reply.fail("您已评价过该合作");
            String content = q.s("content");
            if (content.length() < 5) throw Reply.fail("评价内容不少于5个字");
            s.checkWords(content);
            int score = q.i("score", 0);
            if (score < 1 || score > 5) throw Reply.fail("请选择评分");
            co.pjStatus = "1";
            co.pjScore = String.valueOf(score);
            co.pjContent = content;
            State.Agent a = s.agents.get(co.workerId);
            if (a != null) {
                a.avgServiceScore = Math.round((a.avgServiceScore * a.commentsCount + score) * 10.0 / (a.commentsCount + 1)) / 10.0;
                a.commentsCount++;
            }
            return Reply.ok(null);
        });
        r.api("/keyuan/selectAgentByKeyWords", AUTH, q -> {
            String kw = q.s("keywords");
            Comparator<State.Agent> order = switch (q.s("sortType")) {
                case "2" -> Comparator.comparingDouble((State.Agent a) -> a.avgServiceScore).reversed();
                case "3" -> Comparator.comparingInt((State.Agent a) -> a.workYear).reversed();
                case "4" -> Comparator.comparingInt((State.Agent a) -> a.thirtyDaySee).reversed();
                default -> Comparator.comparingInt((State.Agent a) -> a.historyTotalRecord).reversed();
            };
            List<State.Agent> found = s.agents.values().stream()
                    .filter(a -> kw.isEmpty() || a.workerName.contains(kw) || a.workerSpell.contains(kw.toLowerCase()) || a.workerNo.contains(kw) || a.phone.contains(kw))
                    .filter(a -> !q.has("cityCode") || q.s("cityCode").equals(a.cityCode))
                    .filter(a -> !q.has("areaCode") || q.s("areaCode").equals(a.areaCode))
                    .filter(a -> !q.has("placeCode") || HouseApi.codes(q, "placeCode").contains(a.placeCode))
                    .sorted(order).collect(Collectors.toList());
            return Reply.ok(Json.list(State.page(found, q.i("pageNum", 1), q.i("pageSize", 10)), a -> workerJson(s, q, a)));
        });
    }

    // ---- customers -----------------------------------------------------------------------------
    static Customer newCustomer(State s, Account a, String name, String sex, List<String[]> numbers) {
        Customer c = new Customer();
        c.id = String.valueOf(s.nextId());
        c.accountId = a.id;
        c.userName = name;
        c.userSex = sex;
        c.createdAt = System.currentTimeMillis();
        for (String[] n : numbers) c.numbers.add(phone(s, c, n));
        s.customers.put(c.id, c);
        s.dynamic(c.id, "1", "新增客户", Json.o("userName", name, "showContent", "录入客户" + name), a);
        return c;
    }

    private static State.Phone phone(State s, Customer c, String[] n) {
        State.Phone p = new State.Phone();
        p.id = String.valueOf(s.nextId());
        p.ptcId = c.id;
        p.areaCode = n[0];
        p.numberType = n[1];
        p.ptcNumber = n[2];
        return p;
    }

    /** numberList [{areaCode, numberType "1" mobile / "2" fixed, ptcNumber}] as [areaCode, numberType, number]. */
    private static List<String[]> numbers(Req q) {
        JSONArray list = q.arr("numberList");
        List<String[]> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject n = list.getJSONObject(i);
            String area = n.getString("areaCode") == null ? "+86" : n.getString("areaCode").trim();
            String type = n.getString("numberType") == null ? "1" : n.getString("numberType");
            String number = n.getString("ptcNumber") == null ? "" : n.getString("ptcNumber").trim();
            if (number.isEmpty()) continue;
            boolean ok = "2".equals(type) ? number.matches("\\d{7,8}") : ("+86".equals(area) || "86".equals(area)) ? number.matches("1\\d{10}") : number.matches("\\d{6,11}");
            if (!ok) throw Reply.fail("联系电话格式不正确：" + number);
            out.add(new String[]{area, type, number});
        }
        if (out.isEmpty()) throw Reply.fail("请完善联系方式");
        if (out.size() > 5) throw Reply.fail("最多添加5个联系电话");
        return out;
    }

    /** Name and sex are required; a number another of the caller's customers has is a duplicate (data = that id). */
    private static String checkCustomer(State s, Req q, List<String[]> numbers, Customer self) {
        String name = q.need("userName", "请输入客户姓名");
        if (name.length() > 20) throw Reply.fail("客户姓名不能超过20个字");
        if (!Set.of("1", "2").contains(q.s("userSex"))) throw Reply.fail("请选择客户性别");
        for (Customer c : s.customers.values()) {
            if (c.deleted || c == self || !c.accountId.equals(q.user.id)) continue;
            for (String[] n : numbers)
                if (c.numbers.stream().anyMatch(p -> p.ptcNumber.equals(n[2]))) throw Reply.failData("400", "该客户已存在：" + c.userName, c.id);
        }
        return name;
    }

    private static Customer mine(State s, Req q, String id) {
        Customer c = s.customers.get(id);
        if (c == null || c.deleted || !c.accountId.equals(q.user.id)) throw Reply.fail("客户不存在");
        return c;
    }

    /** MyCusEntity, or with {@code detail} CusDetailEntity (adds cooperations and demands). */
    static JSONObject customerJson(Customer c, boolean detail, State s, Req q) {
        Account a = q.user;
        JSONObject o = Json.o("id", c.id, "zbEmpNo", a.empNo, "userName", c.userName, "userSex", c.userSex,
                "userSexStr", "1".equals(c.userSex) ? "男" : "女", "followContent", c.followContent,
                "followTime", c.followTime == 0 ? "" : String.valueOf(c.followTime),
                "followTimeStr", c.followTime == 0 ? "" : State.fmt(c.followTime, "yyyy-MM-dd HH:mm"),
                "numberModelList", Json.list(c.numbers, CustomerApi::phoneJson));
        if (detail) {
            o.put("cooperateModelList", Json.list(s.coops.values().stream().filter(co -> co.ptcId.equals(c.id)).collect(Collectors.toList()),
                    co -> coopJson(s, co, q)));
            o.put("requireModelsList", Json.list(demandsOf(s, c.id), d -> demandJson(s, d, a)));
        }
        return o;
    }

    static JSONObject phoneJson(State.Phone p) {
        return Json.o("id", p.id, "ptcId", p.ptcId, "areaCode", p.areaCode, "numberType", p.numberType, "ptcNumber", p.ptcNumber);
    }

    // ---- demands -------------------------------------------------------------------------------
    private static List<Demand> demandsOf(State s, String ptcId) {
        return s.demands.values().stream().filter(d -> d.ptcId.equals(ptcId))
                .sorted(Comparator.comparingLong((Demand d) -> d.createdAt).reversed()).collect(Collectors.toList());
    }

    private static Demand myDemand(State s, Req q, String id) {
        Demand d = s.demands.get(id);
        if (d == null) throw Reply.fail("需求不存在");
        mine(s, q, d.ptcId);
        return d;
    }

    private static void fillDemand(State s, Req q, Demand d) {
        String type = q.s("requireType");
        if (!Set.of("1", "2").contains(type)) throw Reply.fail("请选择需求类型");
        d.requireType = type;
        d.houseType = q.s("houseType");   // none ticked: any
        d.purposeAreaCode = q.need("purposeAreaCode", "请选择意向区域");
        d.purposeAreaName = q.s("purposeAreaName");
        d.provinceCode = q.s("provinceCode");
        d.provinceName = q.s("provinceName");
        // The app's format: entries "cityCode-0" (whole city) or "cityCode-areaCode-placeCode" (placeCode "0": whole area), joined by ";".
        State.City area = s.city(d.purposeAreaCode.split(";")[0].split("-")[0]);
        State.City city = area == null ? null : s.city(area.grade >= 3 ? area.parentCode : area.code);
        d.cityCode = city == null ? "" : city.code;
        d.cityName = city == null ? "" : city.name;
        d.priceType = q.s("priceType");
        double lo = q.d("priceStart", 0), hi = q.d("priceEnd", 0);
        if (lo > 0 && hi > 0 && lo > hi) throw Reply.fail("最低价不能高于最高价");
        d.priceStart = lo > 0 ? String.valueOf(Json.num(lo)) : "";
        d.priceEnd = hi > 0 ? String.valueOf(Json.num(hi)) : "";
    }

    static String demandSummary(State s, Demand d) {
        return ("1".equals(d.requireType) ? "租房" : "买房") + " " + areaStr(d) + " " + priceStr(d);
    }

    /** "深圳-南山区-科技园;深圳-福田区-不限" shown as "深圳南山区科技园、深圳福田区不限". */
    private static String areaStr(Demand d) {
        return d.purposeAreaName.replace("-", "").replace(";", "、");
    }

    private static String priceStr(Demand d) {
        if (d.priceStart.isEmpty() || d.priceEnd.isEmpty()) return "不限";
        return d.priceStart + "-" + d.priceEnd + ("1".equals(d.requireType) ? "元/月" : "万");
    }

    /** CusDemandEntity, with the *Str display fields computed here. */
    static JSONObject demandJson(State s, Demand d, Account a) {
        String houseTypes = Arrays.stream(d.houseType.split(",")).map(String::trim).filter(x -> !x.isEmpty())
                .map(x -> s.dictName("REQUIRE_HOUSE_TYPE", HouseApi.intOr(x, 0))).filter(x -> !x.isEmpty()).collect(Collectors.joining("/"));
        String priceTypeStr = "1".equals(d.requireType) ? "月租" : "1".equals(d.priceType) ? "首付" : "2".equals(d.priceType) ? "总价" : "";
        return Json.o("id", d.id, "ptcId", d.ptcId, "zbEmpNo", a == null ? "" : a.empNo, "requireType", d.requireType,
                "requireTypeStr", "1".equals(d.requireType) ? "租房" : "买房", "houseType", d.houseType, "houseTypeStr", houseTypes,
                "cityCode", d.cityCode, "cityName", d.cityName, "provinceCode", d.provinceCode, "provinceName", d.provinceName,
                "purposeAreaCode", d.purposeAreaCode, "purposeAreaName", d.purposeAreaName, "purposeAreaNameStr", areaStr(d),
                "priceType", d.priceType, "priceTypeStr", priceTypeStr, "priceStart", d.priceStart, "priceEnd", d.priceEnd, "priceStr", priceStr(d));
    }

    // ---- cooperations --------------------------------------------------------------------------
    private static Coop myCoop(State s, Req q, String id) {
        Coop co = s.coops.get(id);
        if (co == null || !co.accountId.equals(q.user.id)) throw Reply.fail("合作不存在");
        return co;
    }

    /** MyCooEntity; {@code state} is never null (the detail screen switches on it). */
    static JSONObject coopJson(State s, Coop co, Req q) {
        State.Agent a = s.agents.get(co.workerId);
        Customer c = s.customers.get(co.ptcId);
        Account me = s.accounts.get(co.accountId);
        Demand d = co.requireId.isEmpty() ? null : s.demands.get(co.requireId);
        JSONArray userPhones = new JSONArray();
        if (c != null) for (State.Phone p : c.numbers) userPhones.add(p.areaCode + "-" + p.ptcNumber);
        return Json.o("id", co.id, "zbEmpNo", me == null ? "" : me.empNo, "zbEmpName", me == null ? "" : me.realName,
                "ptcId", co.ptcId, "userName", c == null ? "" : c.userName, "requireId", co.requireId, "fhId", co.fhId,
                "houseType", co.houseType, "lpName", co.lpName, "numDay", String.valueOf(co.numDay),
                "insertDate", String.valueOf(co.insertDate), "cutTime", String.valueOf(co.insertDate + co.numDay * 86_400_000L),
                "state", co.state, "cooperateContent", co.content, "cancelSpWorkerId", co.cancelSpWorkerId,
                "houseAreaId", co.houseAreaId, "houseAreaName", co.houseAreaName,
                "workerId", co.workerId, "workerName", a == null ? "" : a.workerName, "dutyName", a == null ? "" : a.dutyName,
                "headPic", a == null ? "" : AccountApi.fileUrl(q, a.headPic),
                "historyTotalRecord", a == null ? "0" : String.valueOf(a.historyTotalRecord),
                "avgServiceScore", a == null ? "" : String.valueOf(a.avgServiceScore),
                "workerPhones", a == null ? new JSONArray() : Json.strings(List.of(a.phone)), "userPhones", userPhones,
                "initiatorPjStatus", co.pjStatus, "initiatorPjScore", co.pjScore, "initiatorPjConten", co.pjContent,
                "requireStr", d == null ? "" : demandSummary(s, d), "requireModel", d == null ? null : demandJson(s, d, me),
                "scheduleInfoList", new JSONArray(new ArrayList<>(co.schedules)));
    }

    /** WorkerEntity. */
    static JSONObject workerJson(State s, Req q, State.Agent a) {
        return Json.o("workerId", a.workerId, "workerNo", a.workerNo, "workerName", a.workerName, "workerSpell", a.workerSpell,
                "headPic", AccountApi.fileUrl(q, a.headPic), "dutyName", a.dutyName, "mainNum", a.mainNum, "extNum", a.extNum,
                "salePhone", a.phone, "cityCode", a.cityCode, "areaCode", a.areaCode, "areaName", s.cityName(a.areaCode),
                "placeCode", a.placeCode, "placeName", s.cityName(a.placeCode), "agentMainAreas", s.cityName(a.placeCode),
                "agentTags", Json.strings(a.tags), "avgServiceScore", String.valueOf(a.avgServiceScore),
                "commentsCount", String.valueOf(a.commentsCount), "historyTotalRecord", String.valueOf(a.historyTotalRecord),
                "thirtyDaySee", String.valueOf(a.thirtyDaySee), "workYear", String.valueOf(a.workYear));
    }
}
