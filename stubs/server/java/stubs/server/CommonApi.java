// Stand-in for the app's backend (tests and the README's start command): dictionaries, cities, subway, update check, uploads (token, Qiniu form and resumable upload), H5 pages, static files, the statistics service.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.zip.CRC32;

import static stubs.server.StandInServer.API;
import static stubs.server.StandInServer.Router.AUTH;
import static stubs.server.StandInServer.Router.OPEN;

final class CommonApi {
    private CommonApi() {
    }

    static final String UPLOAD_AK = "standin-ak";

    static void register(StandInServer.Router r, State s) {
        String uploadSecret = s.randomHex(16);

        r.api("/zbcommon/cityDict", OPEN, q -> Reply.ok(Json.list(s.cities, c -> Json.o("code", c.code, "parentCode", c.parentCode,
                "name", c.name, "nameSpell", c.nameSpell, "grade", c.grade, "status", true, "lng", c.lng, "lat", c.lat, "updateDate", c.updateDate))));
        StandInServer.Router.Handler subway = q -> {
            String city = q.has("cityCode") ? q.s("cityCode") : q.tail(API + "/zbcommon/queryAllSubwayStations/");
            return Reply.ok(Json.list(s.lines.stream().filter(l -> l.cityCode.equals(city)).collect(Collectors.toList()),
                    l -> Json.o("id", l.id, "name", l.name, "cityCode", l.cityCode, "subwayStations", Json.list(l.stations,
                            st -> Json.o("id", st.id, "name", st.name, "lineId", st.lineId, "latitude", st.lat, "longitude", st.lng)))));
        };
        r.api("/zbcommon/queryAllSubwayStations", OPEN, subway);
        r.api("/zbcommon/queryAllSubwayStations/", OPEN, subway);
        r.api("/zbcommon/getRegionCode/", OPEN, q -> {
            String type = q.tail(API + "/zbcommon/getRegionCode/");
            List<String[]> codes = "1".equals(type) ? s.mobileCodes : "2".equals(type) ? s.fixedCodes : null;
            if (codes == null) throw Reply.fail("号码类型错误");
            return Reply.ok(Json.list(codes, c -> Json.o("key", c[0], "value", c[1])));
        });
        r.api("/zbcommon/banks", OPEN, q -> Reply.ok(Json.list(s.banks, b -> Json.o("id", b[0], "value", b[0], "text", b[1]))));

        // ---- uploads: the app asks for a token here, the Qiniu SDK (7.3.15) posts the file to its up host ----
        Supplier<String> newUploadToken = () -> {
            long deadline = System.currentTimeMillis() / 1000 + s.uploadTokenTtlMillis / 1000;
            String policy = b64url(Json.o("scope", "crowd-standin", "deadline", deadline).toJSONString().getBytes(StandardCharsets.UTF_8));
            // Laid out like a real Qiniu upload token (access key, URL-safe Base64 HMAC-SHA1 of
            // the encoded policy, encoded policy), but signed with a secret drawn at random each
            // time register runs, where Qiniu signs with the account's fixed secret key.
            String token = UPLOAD_AK + ":" + b64url(hmac(uploadSecret, policy)) + ":" + policy;
            s.uploadTokens.put(token, deadline * 1000);
            return token;
        };
        r.api("/zbcommon/qiniuToken", AUTH, q -> Reply.ok(Json.o("token", newUploadToken.get(), "qiniuPath", q.base() + "/files/")));
        // Form upload (UploadManager.put of a file up to Configuration.putThreshold, 4 MB): POST <up host>/,
        // multipart parts file, token, crc32 (and key when the caller gives one; the app passes null).
        r.at("/", OPEN, q -> {
            if (!"POST".equals(q.method)) return Reply.text(200, "stand-in server");
            Map<String, Part> parts = multipart(q);
            Part token = parts.get("token"), file = parts.get("file"), crc = parts.get("crc32"), key = parts.get("key");
            Reply bad = badUploadToken(s, token == null ? null : token.text());
            if (bad != null) return bad;
            if (file == null || file.data.length == 0) return Reply.json(400, Json.o("error", "file is empty"));
            if (crc != null && !crc.text().equals(String.valueOf(crc32(file.data)))) return Reply.json(406, Json.o("error", "crc32 not match"));
            return store(s, key == null ? null : key.text(), file.filename, file.contentType, file.data);
        });
        // Resumable upload (larger files): per 4 MB block POST /mkblk/<blockSize> with its first 2 MB chunk, then
        // /bput/<ctx>/<offset in block> for the rest; then /mkfile/<fileSize>[/<name>/<url-safe base64>...] with the
        // blocks' last ctx joined by ","; header Authorization: UpToken <token>. The SDK checks each chunk's crc32.
        Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
        StandInServer.Router.Handler chunk = q -> {
            Reply bad = badUploadToken(s, upToken(q));
            if (bad != null) return bad;
            String ctx;
            if (q.path.startsWith("/mkblk/")) {
                blocks.put(ctx = s.randomHex(12), new ByteArrayOutputStream());
            } else {
                String[] p = q.tailParts("/bput/");
                ctx = p.length == 2 ? p[0] : "";
                if (!blocks.containsKey(ctx) || blocks.get(ctx).size() != HouseApi.intOr(p[1], -1))
                    return Reply.json(701, Json.o("error", "invalid ctx or offset"));
            }
            ByteArrayOutputStream block = blocks.get(ctx);
            block.write(q.bytes);
            return Reply.json(200, Json.o("ctx", ctx, "checksum", b64url(MessageDigest.getInstance("SHA-1").digest(q.bytes)), "crc32", crc32(q.bytes),
                    "offset", block.size(), "host", q.base()));
        };
        r.at("/mkblk/", OPEN, chunk);
        r.at("/bput/", OPEN, chunk);
        r.at("/mkfile/", OPEN, q -> {
            Reply bad = badUploadToken(s, upToken(q));
            if (bad != null) return bad;
            String[] p = q.tailParts("/mkfile/");
            Map<String, String> opt = new HashMap<>();
            for (int i = 1; i + 1 < p.length; i += 2) opt.put(p[i], new String(Base64.getUrlDecoder().decode(p[i + 1]), StandardCharsets.UTF_8));
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (String ctx : q.raw.split(",")) {
                ByteArrayOutputStream b = blocks.remove(ctx.trim());
                if (b == null) return Reply.json(701, Json.o("error", "invalid ctx"));
                b.writeTo(all);
            }
            if (p.length == 0 || all.size() != HouseApi.intOr(p[0], -1)) return Reply.json(400, Json.o("error", "file size mismatch"));
            return store(s, opt.get("key"), opt.get("fname"), opt.get("mimeType"), all.toByteArray());
        });
        r.at("/files/", OPEN, q -> {
            State.Upload u = s.files.get(q.tail("/files/"));
            return u == null ? Reply.text(404, "no such file") : Reply.raw(200, u.contentType, u.bytes);
        });

        // ---- update check ----
        r.at("/jjsapp/getVersion.json", OPEN, q -> {
            String mine = q.need("version", "缺少版本号");
            State.Version latest = s.versions.stream().max((a, b) -> compareVersions(a.versionName, b.versionName)).orElse(null);
            boolean newer = latest != null && compareVersions(latest.versionName, mine) > 0;
            boolean force = s.versions.stream().anyMatch(v -> v.forceUpdate == 1 && compareVersions(v.versionName, mine) > 0);
            if (!newer) return Reply.ok(Json.o("forceUpdate", 0, "tip", 0, "versionName", mine, "description", "", "downloadUrl", "", "downloadPage", ""));
            return Reply.ok(Json.o("forceUpdate", force ? 1 : 0, "tip", 1, "versionName", latest.versionName, "description", latest.description,
                    "downloadUrl", AccountApi.fileUrl(q, latest.downloadUrl), "downloadPage", AccountApi.fileUrl(q, latest.downloadPage)));
        });

        // ---- H5 pages (WebView) ----
        r.api("/wap/rulesDetailByType/", OPEN, q -> {
            List<State.Agreement> of = s.latestOfTypes(q.tail(API + "/wap/rulesDetailByType/"));
            return of.isEmpty() ? Reply.html("协议", "<p>暂无该协议</p>") : agreementPage(of.get(of.size() - 1));
        });
        r.api("/wap/rulesDetailById/", OPEN, q -> {
            State.Agreement a = s.agreement(q.tail(API + "/wap/rulesDetailById/"));
            return a == null ? Reply.html("协议", "<p>协议不存在</p>") : agreementPage(a);
        });
        r.api("/wap/rulesList/", OPEN, q -> Reply.html("协议规则", "<ul>" + s.latestOfTypes("1", "2", "3").stream()
                .map(a -> "<li><a href=\"" + API + "/wap/rulesDetailById/" + a.id + "\">" + Reply.esc(a.name) + "</a>（" + a.version + "）</li>")
                .collect(Collectors.joining()) + "</ul>"));
        r.api("/wap/aboutZb/", OPEN, q -> {
            String v = q.tail(API + "/wap/aboutZb/");
            String latest = s.versions.stream().map(x -> x.versionName).max(CommonApi::compareVersions).orElse(v);
            return Reply.html("关于我们", "<p>兼职经纪人平台，当前版本 " + Reply.esc(v) + "，最新版本 " + Reply.esc(latest) + "。</p>");
        });
        r.api("/wap/applyapp/", OPEN, q -> {
            State.Account a = s.accountById(q.tail(API + "/wap/applyapp/"));
            if (a == null) return Reply.html("入驻申请", "<p>账号不存在</p>");
            return Reply.html("入驻申请", "<p>账号 " + AccountApi.mask(a.mobile) + (("0".equals(a.accontStatus)) ? " 的入驻申请正在审核中，请耐心等待。" : " 已通过审核。")
                    + "</p><button onclick=\"window.injs.toMainPage()\">返回首页</button>");
        });
        r.api("/wap/feedback", OPEN, q -> Reply.html("交流微信群", "<p>添加客服微信，备注“兼职经纪人”，邀请您进入交流群。</p>"
                + "<button onclick=\"window.injs.toWeiXin(location.href,'兼职经纪人交流群','')\">分享给微信好友</button>"));
        r.api("/wap/invite/", OPEN, q -> {
            String[] p = q.tailParts(API + "/wap/invite/");
            String code = p.length > 0 ? p[0] : "";
            long invited = s.accounts.values().stream().filter(a -> code.equals(a.recommId)).count();
            return Reply.html("邀请好友", "<p>邀请码：" + Reply.esc(code) + "</p><p>已邀请 " + invited + " 人</p>"
                    + "<button onclick=\"window.injs.toWeiXinFriend(location.href,'邀请你成为兼职经纪人','')\">邀请微信好友</button>");
        });
        r.api("/wap/successCases", OPEN, q -> Reply.html("成功案例", "<p>平台已成交 " + s.deals.size() + " 单</p><ul>"
                + s.deals.stream().map(d -> "<li>" + Reply.esc(d.wymc) + " · " + Reply.esc(d.cjlxStr) + " · " + Reply.esc(d.cjrq) + "</li>").collect(Collectors.joining())
                + "</ul>"));
        r.api("/wap/queryEntrustRule", OPEN, q -> Reply.html("委托规则", "<ol><li>完成实名认证和新手培训后才能委托房源。</li>"
                + "<li>每位兼职经纪人最多委托 " + s.maxEntrusts + " 套房源。</li><li>同一房号同一类型只能委托一次。</li></ol>"));
        r.api("/wap/download", OPEN, q -> Reply.html("下载", s.versions.stream().map(v -> "<p><a href=\"" + v.downloadUrl + "\">" + Reply.esc(v.versionName) + "</a> "
                + Reply.esc(v.description) + "</p>").collect(Collectors.joining())));

        // ---- files the app downloads ----
        r.at("/keyword/keywordsfilter.txt", OPEN, q -> Reply.text(200, String.join("\n", s.sensitiveWords)));
        r.at("/fangyuan-dict-source.json", OPEN, q -> {
            JSONArray rows = new JSONArray();
            s.dict.forEach((code, list) -> list.forEach(v -> rows.add(Json.o("code", code, "value", v[0], "name", v[1]))));
            return Reply.json(200, rows);
        });

        // ---- the statistics SDK: {baseApi} = Common.getBaseApi(), this server's root ----
        // DSManager posts page and event records as the form field msgBody=<JSON {appId, dtoken, uuid, ssid, basis, page|event}>.
        for (String type : List.of("page", "event"))
            r.at("/analysis/collect/" + type, OPEN, q -> {
                JSONObject m;
                try {
                    m = JSON.parseObject(q.s("msgBody"));
                } catch (RuntimeException e) {
                    m = null;
                }
                if (m == null || m.getJSONObject(type) == null) return stat(false, "msgBody 缺少 " + type, null);
                m.put("_type", type);
                m.put("_at", System.currentTimeMillis());
                s.collected.add(m);
                return stat(true, "", null);
            });
        // UploadUtils (marquee screenshot) reads QiNiuTokenBean {data:{token}} and uploads like the app.
        r.at("/analysis/upload/getQiniuToken", OPEN, q -> stat(true, "", Json.o("token", newUploadToken.get())));
        // The marquee tool (ElementActivity) sends its parameters in the query string; it reads {success, errorInfo}.
        r.at("/analysis/marquee/saveAppMarqueeMetrics", OPEN, q -> {
            if (!q.has("pid")) return stat(false, "缺少页面标识", null);
            if (!q.has("indexName")) return stat(false, "请输入指标名称", null);
            if (q.has("imgPath") && !s.files.containsKey(q.s("imgPath"))) return stat(false, "截图不存在", null);
            s.marqueeMetrics.add(q.p.clone());
            return stat(true, "", null);
        });
        // ... and charts {data:{list:[{DAY:{value}, PV:{value}}]}}: per day, the page views (marIndexType 2) or clicks (1) collected
        // for that page / element (path eid; position and text too when enablePosition / enableText are "1").
        r.at("/analysis/data/queryAppMarqueeMetricsData", OPEN, q -> {
            boolean page = "2".equals(q.s("marIndexType"));
            String type = page ? "page" : "event";
            Map<String, Long> byDay = s.collected.stream().filter(m -> type.equals(m.getString("_type"))).filter(m -> {
                JSONObject e = m.getJSONObject(type);
                return q.s("pid").equals(e.getString("pId")) && (page || q.s("eid").equals(e.getString("path"))
                        && (!"1".equals(q.s("enablePosition")) || q.s("position").equals(e.getString("index")))
                        && (!"1".equals(q.s("enableText")) || q.s("obj").equals(e.getString("obj"))));
            }).collect(Collectors.groupingBy(m -> {
                long st = page ? m.getJSONObject("page").getLongValue("st") : 0;
                return State.fmt(st > 0 ? st : m.getLongValue("_at"), "yyyy-MM-dd");
            }, TreeMap::new, Collectors.counting()));
            JSONArray list = new JSONArray();
            byDay.forEach((d, n) -> list.add(Json.o("DAY", Json.o("value", d), "PV", Json.o("value", String.valueOf(n)))));
            return stat(true, "", Json.o("list", list));
        });
    }

    /** The statistics service's reply: {success, errorInfo, data}, not the app's envelope. */
    private static Reply stat(boolean success, String errorInfo, Object data) {
        return Reply.json(200, Json.o("success", success, "errorInfo", errorInfo, "data", data));
    }

    /** The Qiniu token from {@code Authorization: UpToken <token>} (resumable upload). */
    private static String upToken(Req q) {
        String a = q.header("Authorization");
        return a != null && a.startsWith("UpToken ") ? a.substring(8).trim() : null;
    }

    /** Null for a token this server issued that has not expired; else Qiniu's 401 answer. */
    private static Reply badUploadToken(State s, String token) {
        // Qiniu accepts any unexpired token whose signature checks out against the account's
        // secret key; this stub accepts only the exact token strings it issued and recorded in
        // uploadTokens, and it never checks the signature itself.
        Long deadline = token == null ? null : s.uploadTokens.get(token);
        if (deadline == null) return Reply.json(401, Json.o("error", "bad token"));
        return deadline < System.currentTimeMillis() ? Reply.json(401, Json.o("error", "expired token")) : null;
    }

    /** Keeps the file and answers as Qiniu does, {key, hash}; without a key it is named the way a saveKey policy would. */
    private static Reply store(State s, String key, String filename, String contentType, byte[] data) throws Exception {
        // Qiniu names a file uploaded with no key and no saveKey in its policy after the file's
        // hash; this stub's policy has no saveKey, yet it names such a file crowd/<day>/<16 hex
        // chars><extension>, using .jpg when the file name has no dot.
        if (key == null || key.isEmpty()) key = "crowd/" + State.fmt(System.currentTimeMillis(), "yyyyMMdd") + "/" + s.randomHex(8) + ext(filename);
        if (contentType == null || contentType.isEmpty() || contentType.startsWith("application/octet-stream"))
            contentType = Objects.requireNonNullElse(URLConnection.guessContentTypeFromName(key), "application/octet-stream");
        State.Upload u = new State.Upload();
        u.key = key;
        u.bytes = data;
        u.contentType = contentType;
        s.files.put(key, u);
        return Reply.json(200, Json.o("key", key, "hash", etag(data)));
    }

    /** Qiniu's etag: 0x16 + SHA-1 of a file up to 4 MB, else 0x96 + SHA-1 of its 4 MB blocks' SHA-1s; URL-safe Base64. */
    static String etag(byte[] data) throws Exception {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        int block = 4 << 20;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data.length <= block) {
            out.write(0x16);
            out.write(sha1.digest(data));
        } else {
            for (int i = 0; i < data.length; i += block) sha1.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
            out.write(0x96);
            out.write(sha1.digest());
        }
        return b64url(out.toByteArray());
    }

    static long crc32(byte[] data) {
        CRC32 c = new CRC32();
        c.update(data);
        return c.getValue();
    }

    private static Reply agreementPage(State.Agreement a) {
        return Reply.html(a.name, "<p>版本：" + Reply.esc(a.version) + "</p>" + a.content);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? HouseApi.intOr(x[i], 0) : 0, q = i < y.length ? HouseApi.intOr(y[i], 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ---- multipart/form-data (the Qiniu form upload) ----
    static final class Part {
        String filename, contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8).trim();
        }
    }

    static Map<String, Part> multipart(Req q) {
        String ct = q.header("Content-Type");
        int bi = ct == null ? -1 : ct.indexOf("boundary=");
        if (bi < 0) throw Reply.fail("not a multipart request");
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = q.bytes, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new HashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;   // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd < 0 ? start : headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition")) {
                    name = attr(h, "name");
                    p.filename = attr(h, "filename");
                } else if (lower.startsWith("content-type")) {
                    p.contentType = h.substring(h.indexOf(':') + 1).trim();
                }
            }
            if (name != null) parts.put(name, p);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String name) {
        for (String piece : header.split(";")) {
            String t = piece.trim();
            if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String ext(String filename) {
        if (filename == null || filename.lastIndexOf('.') < 0) return ".jpg";
        return filename.substring(filename.lastIndexOf('.')).toLowerCase(Locale.ROOT);
    }

    static String b64url(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private static byte[] hmac(String secret, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
