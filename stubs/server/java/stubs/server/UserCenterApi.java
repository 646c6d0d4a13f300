// Stand-in for the app's backend (tests and the README's start command): user center, agreements, feedback, training and exam, deals and settlements.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubs.server.State.Account;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

import static stubs.server.StandInServer.Router.AUTH;

final class UserCenterApi {
    private UserCenterApi() {
    }

    static void register(StandInServer.Router r, State s) {
        r.api("/personInfo/empMain", AUTH, q -> {
            Account a = q.user;
            boolean certified = "4".equals(a.certStatus);
            long sale = s.houses.values().stream().filter(h -> a.id.equals(h.ownerAccountId) && h.forSale()).count();
            long rent = s.houses.values().stream().filter(h -> a.id.equals(h.ownerAccountId) && h.forRent()).count();
            double billing = s.billing.stream().filter(b -> b.accountId.equals(a.id)).mapToDouble(b -> b.price).sum();
            return Reply.ok(Json.o("id", a.id, "realName", a.realName.isEmpty() ? AccountApi.mask(a.mobile) : a.realName, "empNo", a.empNo,
                    "headPic", a.headPic, "fullHeadPic", AccountApi.fileUrl(q, a.headPic),
                    "certificationStatus", certified ? "1" : "0", "certificationStatuStr", statusText(a.certStatus),
                    "barginSum", (int) s.deals.stream().filter(d -> d.accountId.equals(a.id)).count(), "billingPrice", Json.num(billing),
                    "esfHouseNumber", (int) sale, "rentHouseNumber", (int) rent));
        });
        r.api("/personInfo/personDetail", AUTH, q -> {
            Account a = q.user;
            JSONObject base = Json.o("id", a.id, "realName", a.realName, "fullHeadPic", AccountApi.fileUrl(q, a.headPic),
                    "recommName", a.recommName, "locationAddress", a.locationAddress, "contactPhone", a.contactPhone.isEmpty() ? a.mobile : a.contactPhone,
                    "currentProvince", s.cityName(a.currentProvinceCode), "currentCity", s.cityName(a.currentCityCode),
                    "currentDistrict", s.cityName(a.currentDistrictCode), "currentAddress", a.currentAddress,
                    "currentProvinceCode", a.currentProvinceCode, "currentCityCode", a.currentCityCode, "currentDistrictCode", a.currentDistrictCode);
            JSONObject bank = a.bankNumber.isEmpty() ? null : Json.o("id", a.id, "accountId", a.id, "bankAccount", a.bankAccount,
                    "bankName", a.bankName, "bankNumber", a.bankNumber, "bankOpenPlace", a.bankOpenPlace, "bankOpenCity", a.bankOpenCity,
                    "bankOpenProvince", a.bankOpenProvince, "bankType", a.bankType);
            return Reply.ok(Json.o("personBaseModel", base, "contactInfoModels",
                    Json.list(a.contacts, c -> Json.o("id", c.id, "accountId", a.id, "contactName", c.contactName, "contactPhone", c.contactPhone)),
                    "bankCardModel", bank));
        });
        r.api("/personInfo/editHeadPic", AUTH, q -> {
            self(q);
            q.user.headPic = q.need("headPic", "请上传头像");
            return Reply.ok(Json.o("headPic", AccountApi.fileUrl(q, q.user.headPic)));
        });
        r.api("/personInfo/editAddress", AUTH, q -> {
            self(q);
            Account a = q.user;
            State.City district = s.city(q.need("currentDistrictCode", "请选择所在地区"));
            if (district == null || !district.parentCode.equals(q.s("currentCityCode"))) throw Reply.fail("所在地区不正确");
            a.currentProvinceCode = q.s("currentProvinceCode");
            a.currentCityCode = q.s("currentCityCode");
            a.currentDistrictCode = district.code;
            a.currentPlaceName = q.s("currentPlaceName");
            a.currentAddress = q.s("currentAddress");
            return Reply.ok(null);
        });
        r.api("/personInfo/editBankCard", AUTH, q -> {
            Account a = q.user;
            if (q.has("accountId") && !a.id.equals(q.s("accountId"))) throw Reply.fail("用户信息不匹配");
            if (!q.s("bankNumber").matches("\\d{12,19}")) throw Reply.fail("银行卡号格式不正确");
            q.need("bankName", "请选择开户银行");
            if (!a.realName.isEmpty() && !a.realName.equals(q.s("bankAccount"))) throw Reply.fail("银行卡户名须与本人姓名一致");
            a.bankAccount = q.s("bankAccount");
            a.bankName = q.s("bankName");
            a.bankNumber = q.s("bankNumber");
            a.bankOpenCity = q.s("bankOpenCity");
            a.bankOpenPlace = q.s("bankOpenPlace");
            a.bankOpenProvince = q.s("bankOpenProvince");
            a.bankType = q.s("bankType");
            return Reply.ok(null);
        });
        r.api("/personInfo/editContactInfo", AUTH, q -> {
            Account a = q.user;
            String name = q.need("contactName", "请输入联系人姓名");
            String phone = q.s("contactPhone");
            if (!phone.matches("1\\d{10}")) throw Reply.fail("联系人手机号格式不正确");
            if (phone.equals(a.mobile)) throw Reply.fail("紧急联系人不能是本人");
            State.Contact c;
            if (q.has("id")) {
                c = a.contacts.stream().filter(x -> x.id.equals(q.s("id"))).findFirst().orElseThrow(() -> Reply.fail("联系人不存在"));
            } else {
                if (a.contacts.size() >= 3) throw Reply.fail("最多添加3位紧急联系人");
                c = new State.Contact();
                c.id = String.valueOf(s.nextId());
                a.contacts.add(c);
            }
            c.contactName = name;
            c.contactPhone = phone;
            return Reply.ok(c.id);
        });
        r.api("/personInfo/deteleContactInfo/", AUTH, q -> {
            String id = q.tail(StandInServer.API + "/personInfo/deteleContactInfo/");
            if (!q.user.contacts.removeIf(c -> c.id.equals(id))) throw Reply.fail("联系人不存在");
            return Reply.ok(null);
        });
        r.api("/personInfo/editPhone", AUTH, q -> {
            self(q);
            String phone = AccountApi.checkMobile("86", q.s("contactPhone"));
            s.checkSms("86", phone, q.s("verificationCode"));
            q.user.contactPhone = phone;
            return Reply.ok(null);
        });

        // ---- agreements ----
        r.api("/personInfo/signEntryAgreement", AUTH, q -> {
            boolean certified = Set.of("3", "4").contains(q.user.certStatus);
            boolean unsigned = s.latestOfTypes("3").stream().anyMatch(ag -> !s.hasSigned(q.user, ag));
            return Reply.ok(String.valueOf(certified && unsigned));
        });
        r.api("/protocol/recertificationAgree", AUTH, q -> Reply.ok(Json.list(
                s.latestOfTypes("3").stream().filter(ag -> !s.hasSigned(q.user, ag)).collect(Collectors.toList()),
                ag -> Json.o("id", ag.id, "agreeName", "《" + ag.name + "》", "agreeVersion", ag.version, "agreeType", ag.type,
                        "agreeUrl", q.base() + StandInServer.API + "/wap/rulesDetailById/" + ag.id, "agreeContent", ag.content))));
        r.api("/account/reSignAgreement", AUTH, q -> {
            List<String> ids = Arrays.stream(q.s("protocolIds").split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
            if (ids.isEmpty()) throw Reply.fail("请选择要签署的协议");
            for (String id : ids) {
                State.Agreement ag = s.agreement(id);
                if (ag == null || !"3".equals(ag.type)) throw Reply.fail("协议不存在");
                s.sign(q.user, ag);
            }
            return Reply.ok(null);
        });
        r.api("/account/saveFeedback", AUTH, q -> {
            if (q.p.isEmpty()) throw Reply.fail("请填写反馈内容");
            boolean hasText = q.p.values().stream().anyMatch(v -> v instanceof String && !((String) v).isBlank() && ((String) v).length() > 1);
            if (!hasText) throw Reply.fail("请填写反馈内容");
            s.checkWords(q.raw);
            JSONObject f = q.p.clone();
            f.put("_accountId", q.user.id);
            f.put("_time", System.currentTimeMillis());
            s.feedback.add(f);
            return Reply.ok(null);
        });

        // ---- training ----
        r.api("/train/getTrainDesc", AUTH, q -> Reply.ok(Json.list(s.chapters,
                c -> Json.o("chapterName", c.name, "chapterText", c.html, "finished", q.user.examPassed))));
        r.api("/train/getSubject", AUTH, q -> Reply.ok(Json.list(s.questions, x -> Json.o("id", x.id, "title", x.title, "type", x.type,
                "options", Json.list(x.options, o -> Json.o("id", o[0], "optionDesc", o[1]))))));
        r.api("/train/examSubmit", AUTH, q -> {
            if (!q.user.id.equals(q.s("personNo"))) throw Reply.fail("考生信息有误");   // answers are filed under personNo
            JSONArray forms = q.arr("subjectForm");
            Map<String, Set<String>> given = new HashMap<>();
            for (int i = 0; i < forms.size(); i++) {
                JSONObject f = forms.getJSONObject(i);
                JSONArray ans = f.getJSONArray("answerId");
                given.put(f.getString("subjectId"), ans == null ? Set.of() : ans.stream().map(String::valueOf).collect(Collectors.toSet()));
            }
            if (given.isEmpty()) throw Reply.fail("请作答后再提交");
            int right = 0;
            for (State.Question x : s.questions) if (x.answer.equals(given.get(x.id))) right++;
            int total = s.questions.size(), score = total == 0 ? 0 : Math.round(right * 100f / total);
            boolean pass = score >= s.examPassScore;
            if (pass) {
                q.user.examPassed = true;
                if ("3".equals(q.user.certStatus)) q.user.certStatus = "4";
            }
            return Reply.ok(Json.o("rightCount", String.valueOf(right), "errorCount", String.valueOf(total - right),
                    "score", String.valueOf(score), "pass", String.valueOf(pass)));
        });

        // ---- deals and settlements ----
        r.api("/bargain/getBargainList", AUTH, q -> {
            // cjrq goes out as epoch millis (the app parses a number), taken at noon so the day reads the same in any zone.
            List<State.Deal> mine = s.deals.stream().filter(d -> d.accountId.equals(q.user.id))
                    .sorted(Comparator.comparing((State.Deal d) -> d.cjrq).reversed()).collect(Collectors.toList());
            return Reply.ok(Json.o("bargainSum", mine.size(), "bargainDetailModelList", Json.list(mine, d -> Json.o("cjlxStr", d.cjlxStr,
                    "cjrq", String.valueOf(java.time.LocalDate.parse(d.cjrq).atTime(12, 0).atZone(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli()), "gzdh", d.gzdh, "wymc", d.wymc, "hzlxStr", d.hzlxStr, "ywjd", d.ywjd))));
        });
        r.api("/bargain/getBillingMonth", AUTH, q -> {
            List<State.BillingItem> mine = s.billing.stream().filter(b -> b.accountId.equals(q.user.id)).collect(Collectors.toList());
            TreeMap<Integer, List<State.BillingItem>> byMonth = new TreeMap<>(Comparator.reverseOrder());
            for (State.BillingItem b : mine) byMonth.computeIfAbsent(b.year * 100 + b.month, k -> new ArrayList<>()).add(b);
            JSONArray months = new JSONArray();
            byMonth.forEach((ym, items) -> {
                double sum = items.stream().mapToDouble(b -> b.price).sum();
                boolean paid = items.stream().allMatch(b -> "1".equals(b.sendStatus));
                months.add(Json.o("billingYear", String.valueOf(ym / 100), "billingMonth", String.valueOf(ym % 100),
                        "monthPirceSum", Json.num(sum), "tax", Json.num(Math.round(sum * 6) / 100.0),
                        "sendStatus", paid ? "1" : "0", "sendDate", paid ? items.get(0).sendDate : ""));
            });
            long start = byMonth.isEmpty() ? q.user.createdAt : monthStart(byMonth.lastKey());
            long end = byMonth.isEmpty() ? System.currentTimeMillis() : monthStart(byMonth.firstKey());
            return Reply.ok(Json.o("billingDateS", String.valueOf(start), "billingDateE", String.valueOf(end),
                    "billingPriceSum", Json.num(mine.stream().mapToDouble(b -> b.price).sum()),
                    "recommendPrice", Json.num(mine.stream().filter(b -> "recommend".equals(b.kind)).mapToDouble(b -> b.price).sum()),
                    "performancePrice", Json.num(mine.stream().filter(b -> "performance".equals(b.kind)).mapToDouble(b -> b.price).sum()),
                    "billingMonthModelList", months));
        });
        r.api("/bargain/getBillingDetail", AUTH, q -> {
            int year = q.i("year", 0), month = q.i("month", 0);
            if (year == 0 || month == 0) throw Reply.fail("请选择结算月份");
            return Reply.ok(Json.list(s.billing.stream().filter(b -> b.accountId.equals(q.user.id) && b.year == year && b.month == month).collect(Collectors.toList()),
                    b -> Json.o("billingPrice", Json.num(b.price), "gzdh", b.gzdh, "wymc", b.wymc)));
        });
    }

    /** The "id" the user-center forms send is the caller's own person id. */
    private static void self(Req q) {
        if (q.has("id") && !q.user.id.equals(q.s("id"))) throw Reply.fail("用户信息不匹配");
    }

    static String statusText(String status) {
        return switch (status) {
            case "4" -> "已认证";
            case "3" -> "待培训";
            case "1" -> "认证中";
            default -> "未认证";
        };
    }

    /** The place the login headers report, URL-decoded (the app encodes them). */
    static String location(Req q) {
        String p = q.header("loginProvince"), c = q.header("loginCity");
        return decode(p) + decode(c);
    }

    private static String decode(String v) {
        return v == null ? "" : URLDecoder.decode(v, StandardCharsets.UTF_8);
    }

    private static long monthStart(int ym) {
        return java.time.LocalDate.of(ym / 100, ym % 100, 1).atStartOfDay(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
    }
}
