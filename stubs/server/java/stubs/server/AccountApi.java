// Stand-in for the app's backend (tests and the README's start command): login, account and real-name certification.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import stubs.server.State.Account;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static stubs.server.StandInServer.Router.AUTH;
import static stubs.server.StandInServer.Router.OPEN;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StandInServer.Router r, State s) {
        // ---- login ----
        r.api("/login/sendSmsCode", OPEN, q -> {
            String area = q.has("areaCode") ? q.s("areaCode") : "86";
            String mobile = checkMobile(area, q.s("mobile"));
            s.issueSms(area, mobile, q.has("smsType") ? q.s("smsType") : "1");
            return Reply.ok(null);
        });
        r.api("/login/smsLogin", OPEN, q -> {
            String area = q.has("areaCode") ? q.s("areaCode") : "86";
            String mobile = checkMobile(area, q.s("mobile"));
            s.checkSms(area, mobile, q.s("smscode"));
            Account a = s.account(mobile);
            if (a == null) a = s.newAccount(area, mobile);
            return Reply.ok(loginResult(s, a, q.header("deviceNumber")));
        });
        r.api("/login/weChatLogin", OPEN, q -> {
            String openid = s.weChatCodes.remove(q.s("code"));
            if (openid == null) throw Reply.fail("微信授权失败，请重试");
            Account a = s.accounts.values().stream().filter(x -> !x.deleted && openid.equals(x.openid)).findFirst().orElse(null);
            if (a != null) return Reply.ok(loginResult(s, a, q.header("deviceNumber")));
            State.Challenge c = challenge(s, null, openid, q.header("deviceNumber"));
            return Reply.ok(Json.o("bindMobile", "0", "openid", openid, "accessToken", s.randomHex(12), "related", c.related, "checkKey", c.checkKey));
        });
        r.api("/login/oneLogin", OPEN, q -> {
            String mobile = s.oneLoginTokens.remove(q.s("token"));
            if (mobile == null || q.s("processId").isEmpty()) throw Reply.fail("一键登录校验失败");
            Account a = s.account(mobile);
            if (a == null) a = s.newAccount("86", mobile);
            return Reply.ok(loginResult(s, a, q.header("deviceNumber")));
        });
        r.api("/login/bindMobile", OPEN, q -> {
            State.Challenge c = s.challenges.get(q.s("checkKey"));
            if (c == null || !c.related.equals(q.s("related"))) throw Reply.fail("绑定信息已失效，请重新登录");
            String area = q.has("areaCode") ? q.s("areaCode") : "86";
            String mobile = checkMobile(area, q.s("mobile"));
            s.checkSms(area, mobile, q.s("smscode"));
            Account a = s.account(mobile);
            if (a == null) a = s.newAccount(area, mobile);
            String openid = q.has("accountIdent") ? q.s("accountIdent") : c.openid;
            if (openid != null && !openid.isEmpty()) {
                if (a.openid != null && !a.openid.equals(openid)) throw Reply.fail("该手机号已绑定其他微信账号");
                a.openid = openid;
            }
            s.challenges.remove(c.checkKey);
            return Reply.ok(loginResult(s, a, c.device));
        });
        r.api("/login/checkCardNumber", OPEN, q -> {
            State.Challenge c = s.challenges.get(q.s("checkKey"));
            if (c == null || !c.related.equals(q.s("related")) || !q.s("accountId").equals(c.accountId))
                throw Reply.fail("校验信息已失效，请重新登录");
            Account a = s.accountById(c.accountId);
            if (a == null || a.cardNumber == null || !a.cardNumber.equalsIgnoreCase(q.s("cardNumber")))
                throw Reply.fail("身份证号码与账号实名信息不一致");
            if (q.has("accountIdent")) a.openid = q.s("accountIdent");
            if (c.device != null && !c.device.isEmpty()) a.devices.add(c.device);
            s.challenges.remove(c.checkKey);
            return Reply.ok(Json.o("token", s.issueToken(a)));
        });
        r.api("/logout", AUTH, q -> {
            s.sessions.get(q.token).revoked = true;
            return Reply.ok(null);
        });

        // ---- account ----
        r.api("/account/queryLoginUser", AUTH, q -> {
            String where = UserCenterApi.location(q);
            if (!where.isEmpty()) q.user.locationAddress = where;
            return Reply.ok(userInfo(q, q.user));
        });
        r.api("/account/checkLoginAgree", AUTH, q -> {
            JSONArray models = new JSONArray();
            StringBuilder notice = new StringBuilder("为更好地保障您的权益，我们更新了");
            for (State.Agreement ag : s.latestOfTypes("1", "2")) {
                if (s.hasSigned(q.user, ag)) continue;
                notice.append(models.isEmpty() ? "" : "和").append("{").append(models.size()).append("}");
                models.add(Json.o("id", ag.id, "agreeName", "《" + ag.name + "》", "agreeVersion", ag.version,
                        "agreeUrl", q.base() + StandInServer.API + "/wap/rulesDetailById/" + ag.id, "agreeType", ag.type,
                        "agreeContent", ag.content, "outsourcerNumber", "", "outsourcerName", ""));
            }
            if (models.isEmpty()) return Reply.ok(null);
            return Reply.ok(Json.o("noticeTitle", "协议更新提示", "noticeContent", notice + "，请阅读并同意后继续使用。", "agreeModelList", models));
        });
        r.api("/account/signLoginAgree", AUTH, q -> {
            if (q.array == null || q.array.isEmpty()) throw Reply.fail("请选择要签署的协议");
            for (int i = 0; i < q.array.size(); i++) {
                State.Agreement ag = s.agreement(q.array.getJSONObject(i).getString("id"));
                if (ag == null) throw Reply.fail("协议不存在");
                s.sign(q.user, ag);
            }
            return Reply.ok(null);
        });
        r.api("/account/maintain", OPEN, q -> Reply.ok(s.maintainMsg == null ? null : Json.o("maintainMsg", s.maintainMsg)));
        r.api("/account/logoffAccount", AUTH, q -> {
            boolean active = s.coops.values().stream().anyMatch(c -> c.accountId.equals(q.user.id) && CustomerApi.ACTIVE.contains(c.state));
            if (active) throw Reply.fail("您有进行中的合作，暂不能注销账号");
            q.user.deleted = true;
            s.sessions.values().forEach(x -> {
                if (x.accountId.equals(q.user.id)) x.revoked = true;
            });
            return Reply.ok(null);
        });
        r.api("/account/sendSmsCode", AUTH, q -> {
            if (!q.s("mobile").equals(q.user.mobile)) throw Reply.fail("请输入当前账号绑定的手机号");
            s.issueSms(q.user.areaCode, q.user.mobile, q.has("smsType") ? q.s("smsType") : "1");
            return Reply.ok(null);
        });
        r.api("/account/checkModifyAccount", AUTH, q -> {
            if (!q.s("mobile").equals(q.user.mobile)) throw Reply.fail("请输入当前账号绑定的手机号");
            s.checkSms(q.user.areaCode, q.user.mobile, q.s("smscode"));
            q.user.modifyKey = s.randomHex(8);
            return Reply.ok(q.user.modifyKey);
        });
        r.api("/account/modifyAccount", AUTH, q -> {
            if (q.user.modifyKey == null || !q.user.modifyKey.equals(q.s("checkKey"))) throw Reply.fail("请先验证当前手机号");
            String area = q.has("areaCode") ? q.s("areaCode") : "86";
            String mobile = checkMobile(area, q.s("mobile"));
            if (mobile.equals(q.user.mobile)) throw Reply.fail("新手机号不能与当前手机号相同");
            if (s.account(mobile) != null) throw Reply.fail("该手机号已注册");
            s.checkSms(area, mobile, q.s("smscode"));
            q.user.areaCode = area;
            q.user.mobile = mobile;
            q.user.modifyKey = null;
            return Reply.ok(null);
        });
        r.api("/account/accountSync", AUTH, q -> {
            Account other = s.accountById(q.s("accountId"));
            if (other == null || !q.s("accountId").equals(q.user.syncCandidate)) throw Reply.fail("同步信息已失效");
            other.cardNumber = null;   // the identity moves to this phone number
            other.card = null;
            other.certStatus = "0";
            other.node = "0";
            acceptCard(s, q, q.user, q.user.pendingCard);
            q.user.syncCandidate = null;
            q.user.pendingCard = null;
            return Reply.ok(null);
        });

        // ---- certification ----
        r.api("/account/certificationStatus", AUTH, q -> Reply.ok(q.user.certStatus));
        r.api("/account/verifyNote", AUTH, q -> {
            if (q.has("cardType")) {
                q.user.cardType = q.s("cardType");
                return Reply.ok(q.user.node);
            }
            return Reply.ok(Json.o("node", q.user.node, "cardType", q.user.cardType));
        });
        r.api("/account/idCard", AUTH, q -> {
            String no = q.need("cardNumber", "请上传身份证人像面").toUpperCase();
            q.need("name", "请上传身份证人像面");
            if (!q.has("positiveUrl") || !q.has("negativeUrl")) throw Reply.fail("请上传身份证正反面照片");
            s.checkSms("86", q.s("phoneNumber"), q.s("verificationCode"));
            if (!validIdNumber(no)) throw result("身份证号码有误", "请核对身份证信息后重新上传");
            checkAdult(LocalDate.parse(no.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE));
            q.p.put("cardNumber", no);
            q.p.put("cardType", "1");
            return Reply.ok(submitCard(s, q));
        });
        r.api("/account/nonIdCard", AUTH, q -> {
            String no = q.need("cardNumber", "请输入证件号码").toUpperCase();
            q.need("name", "请输入姓名");
            if (!java.util.Set.of("2", "3", "4").contains(q.s("cardType"))) throw Reply.fail("请选择证件类型");
            if (!no.matches("[A-Z0-9]{6,20}")) throw result("证件号码有误", "请核对证件号码后重新提交");
            LocalDate birth;
            try {
                birth = LocalDate.parse(q.s("birthDate"), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
            } catch (RuntimeException e) {
                throw Reply.fail("请选择出生日期");
            }
            checkAdult(birth);
            q.p.put("cardNumber", no);
            return Reply.ok(submitCard(s, q));
        });
        r.at(StandInServer.API + "/wap/face/", OPEN, q -> {
            Account a = s.accounts.values().stream().filter(x -> q.tail(StandInServer.API + "/wap/face/").equals(x.faceTicket)).findFirst().orElse(null);
            if (a == null) return Reply.html("人脸识别", "<p>链接已失效，请返回重新认证。</p>");
            a.node = "3";
            return Reply.html("人脸识别", "<p>" + Reply.esc(mask(a.card.getString("name"))) + "，人脸核验已通过。</p>"
                    + "<button id=\"next\" onclick=\"window.injs.goNext()\">下一步</button>"
                    + "<button onclick=\"window.injs.goBack()\">返回</button>");
        });
        r.api("/account/personInfo", AUTH, q -> {
            Account a = q.user;
            if (!"3".equals(a.node)) throw Reply.failCode("995", "请先完成人脸识别");
            String name = q.need("empName", "请输入姓名");
            if (!q.s("bankNumber").matches("\\d{12,19}")) throw Reply.failCode("995", "银行卡号格式不正确");
            if (!name.equals(q.s("bankAccount"))) throw Reply.failCode("996", "银行卡户名须与本人姓名一致");
            if (q.s("emergencyCallPhone").equals(a.mobile)) throw Reply.failCode("996", "紧急联系人电话不能是本人手机号");
            if (q.has("email") && !q.s("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw Reply.failCode("996", "邮箱格式不正确");
            a.personInfo = q.p.clone();
            a.realName = name;
            if (q.has("headPic")) a.headPic = q.s("headPic");
            a.bankAccount = q.s("bankAccount");
            a.bankName = q.s("bankName");
            a.bankNumber = q.s("bankNumber");
            a.bankOpenPlace = q.s("bankOpenPlace");
            a.bankOpenCity = q.s("bankOpenCity");
            a.bankOpenProvince = q.s("bankOpenProvince");
            a.currentProvinceCode = q.s("currentProvince");
            a.currentCityCode = q.s("currentCity");
            a.currentDistrictCode = q.s("currentDistrict");
            a.currentPlaceName = q.s("currentPlaceName");
            a.currentAddress = q.s("currentAddress");
            if (q.has("emergencyCall")) {
                State.Contact c = new State.Contact();
                c.id = String.valueOf(s.nextId());
                c.contactName = q.s("emergencyCall");
                c.contactPhone = q.s("emergencyCallPhone");
                a.contacts.add(c);
            }
            for (String id : q.s("protocolIds").split(",")) {
                State.Agreement ag = s.agreement(id.trim());
                if (ag != null) s.sign(a, ag);
            }
            a.node = "2";
            a.certStatus = "3";   // certified; the training and exam come next
            if (a.empNo.isEmpty()) a.empNo = String.format("PT%06d", Integer.parseInt(a.id) % 1_000_000);
            return Reply.ok(null);
        });
        r.api("/personInfo/baseInfo", AUTH, q -> Reply.ok(Json.o("name", q.user.card == null ? q.user.realName : q.user.card.getString("name"),
                "cardNumber", q.user.cardNumber == null ? "" : mask(q.user.cardNumber), "mobile", q.user.mobile)));
        r.api("/protocol/identityVerify", AUTH, q -> Reply.ok(Json.list(s.latestOfTypes("3"),
                ag -> Json.o("id", ag.id, "agreeName", "《" + ag.name + "》", "agreeContent", ag.content))));
    }

    /** OneLoginBean: a token, or (known ID card, unknown device) an ID-card check first. */
    static JSONObject loginResult(State s, Account a, String device) {
        String userName = a.realName.isEmpty() ? a.mobile : a.realName;
        if (a.cardNumber != null && device != null && !device.isEmpty() && !a.devices.isEmpty() && !a.devices.contains(device)) {
            State.Challenge c = challenge(s, a.id, a.openid, device);
            return Json.o("token", "", "userName", userName, "bindMobile", "1", "deviceIdentical", "1",
                    "related", c.related, "checkKey", c.checkKey, "accountId", a.id);
        }
        if (device != null && !device.isEmpty()) a.devices.add(device);
        return Json.o("token", s.issueToken(a), "userName", userName, "bindMobile", "1", "deviceIdentical", "0",
                "related", "", "checkKey", "", "accountId", a.id, "openid", a.openid == null ? "" : a.openid);
    }

    static State.Challenge challenge(State s, String accountId, String openid, String device) {
        State.Challenge c = new State.Challenge();
        c.checkKey = s.randomHex(8);
        c.related = s.randomHex(6);
        c.accountId = accountId;
        c.openid = openid;
        c.device = device;
        s.challenges.put(c.checkKey, c);
        return c;
    }

    /** UserInfoEntity: the app stores these and gates business on the status fields ("4" = may do business). */
    static JSONObject userInfo(Req q, Account a) {
        String role = "2".equals(a.restricted) ? "2" : a.certStatus;
        return Json.o("id", a.id, "userId", a.id, "accountId", a.id, "mobile", a.mobile, "areaCode", a.areaCode,
                "realName", a.realName, "gender", a.gender, "birthDay", a.birthDay, "empNo", a.empNo,
                "headPic", a.headPic, "fullHeadPic", fileUrl(q, a.headPic), "recommId", a.recommId,
                "fullStatus", role, "accontStatus", a.accontStatus,
                "certificationStatus", a.certStatus, "workerStatus", a.certStatus, "authStatus", a.certStatus,
                "userType", a.certStatus, "userRole", role, "identity", a.restricted, "identityState", a.restricted,
                "entryType", a.restricted, "accountType", a.restricted, "freezeStatus", a.freezeStatus,
                "workerId", a.ptWorkerId, "ptWorkerId", a.ptWorkerId, "cityCode", a.currentCityCode,
                "callNumber", a.mobile, "callOnlyNumber", a.mobile);
    }

    static String fileUrl(Req q, String key) {
        if (key == null || key.isEmpty()) return "";
        return key.startsWith("http") ? key : q.base() + (key.startsWith("/") ? key : "/files/" + key);
    }

    /** Returns the face-verification page's URL, or fails with 998 when the ID belongs to another account. */
    private static String submitCard(State s, Req q) {
        String no = q.s("cardNumber");
        Account other = s.accounts.values().stream().filter(x -> !x.deleted && x != q.user && no.equalsIgnoreCase(x.cardNumber)).findFirst().orElse(null);
        if (other != null) {
            q.user.syncCandidate = other.id;
            q.user.pendingCard = q.p.clone();
            throw Reply.failCode("998", Json.o("title", "该证件已绑定手机号" + mask(other.mobile), "content", other.id).toJSONString());
        }
        return acceptCard(s, q, q.user, q.p);
    }

    private static String acceptCard(State s, Req q, Account a, JSONObject card) {
        a.card = card.clone();
        a.cardNumber = card.getString("cardNumber");
        a.cardType = card.getString("cardType");
        a.realName = card.getString("name");
        if (card.containsKey("gender")) a.gender = "男".equals(card.getString("gender")) || "1".equals(card.getString("gender")) ? 1 : 2;
        a.node = "1";
        if ("0".equals(a.certStatus)) a.certStatus = "1";
        a.faceTicket = s.randomHex(10);
        return q.base() + StandInServer.API + "/wap/face/" + a.faceTicket;
    }

    private static Reply.Fail result(String title, String content) {
        return Reply.failCode("999", Json.o("title", title, "content", content).toJSONString());
    }

    private static void checkAdult(LocalDate birth) {
        if (birth.plusYears(18).isAfter(LocalDate.now())) throw result("认证失败", "年满18周岁才能成为兼职经纪人");
    }

    static String checkMobile(String areaCode, String mobile) {
        boolean ok = "86".equals(areaCode) ? mobile.matches("1\\d{10}") : mobile.matches("\\d{6,11}");
        if (!ok) throw Reply.fail(mobile.isEmpty() ? "请输入手机号" : "手机号格式不正确");
        return mobile;
    }

    /** Mainland ID number: 17 digits and the ISO 7064 check character. */
    static boolean validIdNumber(String no) {
        return no.length() == 18 && no.substring(0, 17).matches("\\d{17}") && State.withIdChecksum(no.substring(0, 17)).equals(no);
    }

    static String mask(String v) {
        if (v == null || v.length() < 3) return v == null ? "" : v;
        if (v.length() >= 11) return v.substring(0, 3) + "****" + v.substring(v.length() - 4);
        return v.charAt(0) + "*".repeat(v.length() - 1);
    }
}
