// Stand-in for the app's backend (tests and the README's start command): the seed data every fresh server starts with.
package stubs.server;

import java.util.List;

/**
 * A few provinces, cities (深圳 "000002" is the app's default city), districts and places, subway
 * lines, communities with buildings/floors/rooms, agents, listings for sale and rent, agreements,
 * a version record, a sensitive-word list, dictionaries, banks, dial codes, banners, training and
 * exam, and one fully certified broker ({@link StandInServer#SEED_MOBILE}) with customers, a
 * cooperation, deals and settlements. Tests add more through {@link State}'s helpers.
 */
final class Seed {
    private Seed() {
    }

    static void load(State s) {
        dictionaries(s);
        places(s);
        subway(s);
        agents(s);
        communities(s);
        listings(s);
        agreements(s);
        s.releaseVersion("1.1.3", false, "修复已知问题");
        for (String w : List.of("微信转账", "私下交易", "代开发票", "赌博", "套现")) s.addSensitiveWord(w);
        for (String[] b : new String[][]{{"1", "中国工商银行"}, {"2", "中国建设银行"}, {"3", "中国银行"}, {"4", "招商银行"}, {"5", "平安银行"}})
            s.banks.add(b);
        for (String[] c : new String[][]{{"+86", "中国大陆"}, {"+852", "中国香港"}, {"+853", "中国澳门"}, {"+886", "中国台湾"}})
            s.mobileCodes.add(c);
        for (String[] c : new String[][]{{"0755", "深圳"}, {"020", "广州"}, {"010", "北京"}, {"021", "上海"}})
            s.fixedCodes.add(c);
        banner(s, "/files/banner/recruit.png", "/crowd-sourcing-api/wap/successCases", "000002");
        banner(s, "/files/banner/invite.png", "/crowd-sourcing-api/wap/feedback", "000002");
        banner(s, "/files/banner/guangzhou.png", "/crowd-sourcing-api/wap/successCases", "000001");
        training(s);
        broker(s);
    }

    private static void dictionaries(State s) {
        s.dict.put("ORIENTATION", rows("69", "东", "70", "南", "71", "西", "72", "北", "73", "东南", "74", "东北", "75", "西南", "76", "西北", "77", "南北"));
        s.dict.put("FITMENT", rows("46", "毛坯", "47", "简装", "48", "精装", "49", "豪装"));
        s.dict.put("PROPERTY_TYPE", rows("1", "住宅", "2", "别墅", "3", "公寓", "4", "商铺", "5", "写字楼", "6", "厂房", "7", "其他"));
        s.dict.put("RESIDENTIAL_TYPE", rows("64", "平层", "65", "复式", "66", "跃层", "67", "错层", "68", "开间"));
        s.dict.put("HOUSE_TAG", rows("1", "满五唯一", "2", "近地铁", "3", "随时看房", "4", "学区房", "8", "满二", "10", "VR看房", "11", "视频看房", "15", "新上"));
        s.dict.put("HSL_PRESENT_STATUS", rows("1", "自住", "2", "出租中", "3", "空置"));
        s.dict.put("HSL_CERTIFICATE_STATUS", rows("1", "已出证", "2", "未出证"));
        s.dict.put("HSL_PAYMENT", rows("1", "押一付一", "2", "押一付三", "3", "押二付三"));
        s.dict.put("HSL_PAYMENT_WAY", rows("1", "月付", "2", "季付", "3", "半年付", "4", "年付"));
        s.dict.put("LINK_MAN_TYPE", rows("1", "业主", "2", "业主亲属", "3", "代理人"));
        s.dict.put("ID_TYPE", rows("1", "身份证", "2", "护照", "3", "港澳通行证", "4", "台胞证"));
        s.dict.put("REQUIRE_HOUSE_TYPE", rows("1", "住宅", "2", "别墅", "3", "公寓", "4", "商铺"));
    }

    private static List<String[]> rows(String... vn) {
        List<String[]> out = new java.util.ArrayList<>();
        for (int i = 0; i + 1 < vn.length; i += 2) out.add(new String[]{vn[i], vn[i + 1]});
        return out;
    }

    private static void places(State s) {
        s.addCity("440000", "0", 1, "广东省", "guangdongsheng", 23.13, 113.27);
        s.addCity("110000", "0", 1, "北京市", "beijingshi", 39.90, 116.40);
        s.addCity("000002", "440000", 2, "深圳", "shenzhen", 22.54, 114.06);
        s.addCity("000001", "440000", 2, "广州", "guangzhou", 23.13, 113.27);
        s.addCity("000003", "110000", 2, "北京", "beijing", 39.90, 116.40);
        s.addCity("000002001", "000002", 3, "南山区", "nanshanqu", 22.53, 113.93);
        s.addCity("000002002", "000002", 3, "福田区", "futianqu", 22.54, 114.05);
        s.addCity("000002003", "000002", 3, "罗湖区", "luohuqu", 22.55, 114.13);
        s.addCity("000001001", "000001", 3, "天河区", "tianhequ", 23.12, 113.36);
        s.addCity("000003001", "000003", 3, "朝阳区", "chaoyangqu", 39.92, 116.44);
        s.addCity("000002001001", "000002001", 4, "科技园", "kejiyuan", 22.54, 113.95);
        s.addCity("000002001002", "000002001", 4, "蛇口", "shekou", 22.49, 113.91);
        s.addCity("000002002001", "000002002", 4, "香蜜湖", "xiangmihu", 22.55, 114.03);
        s.addCity("000002002002", "000002002", 4, "车公庙", "chegongmiao", 22.53, 114.02);
        s.addCity("000002003001", "000002003", 4, "东门", "dongmen", 22.55, 114.12);
        s.addCity("000001001001", "000001001", 4, "珠江新城", "zhujiangxincheng", 23.12, 113.32);
        s.addCity("000003001001", "000003001", 4, "望京", "wangjing", 40.00, 116.47);
    }

    private static void subway(State s) {
        State.Line l1 = line(s, 1, "1号线", "000002");
        station(l1, 101, "深大", 22.54, 113.94);
        station(l1, 102, "高新园", 22.54, 113.95);
        station(l1, 103, "车公庙", 22.53, 114.02);
        station(l1, 104, "老街", 22.55, 114.12);
        State.Line l2 = line(s, 2, "2号线", "000002");
        station(l2, 201, "蛇口港", 22.48, 113.91);
        station(l2, 202, "海月", 22.51, 113.93);
        station(l2, 203, "香蜜湖", 22.55, 114.03);
        State.Line l3 = line(s, 3, "3号线", "000001");
        station(l3, 301, "珠江新城", 23.12, 113.32);
    }

    private static State.Line line(State s, long id, String name, String cityCode) {
        State.Line l = new State.Line();
        l.id = id;
        l.name = name;
        l.cityCode = cityCode;
        s.lines.add(l);
        return l;
    }

    private static void station(State.Line l, long id, String name, double lat, double lng) {
        State.Station st = new State.Station();
        st.id = id;
        st.lineId = l.id;
        st.name = name;
        st.lat = lat;
        st.lng = lng;
        l.stations.add(st);
    }

    private static void agents(State s) {
        State.Agent a = s.addAgent("10001", "张伟", "zhangwei", "13900000001", "000002", "000002001", "000002001001");
        a.historyTotalRecord = 36;
        a.commentsCount = 12;
        a.thirtyDaySee = 18;
        a.avgServiceScore = 4.9;
        a.tags.addAll(List.of("专业", "耐心"));
        State.Agent b = s.addAgent("10002", "李娜", "lina", "13900000002", "000002", "000002002", "000002002001");
        b.historyTotalRecord = 21;
        b.workYear = 5;
        b.avgServiceScore = 4.8;
        b.tags.add("熟悉学区");
        State.Agent c = s.addAgent("10003", "王强", "wangqiang", "13900000003", "000002", "000002003", "000002003001");
        c.historyTotalRecord = 8;
        State.Agent d = s.addAgent("10004", "陈静", "chenjing", "13900000004", "000001", "000001001", "000001001001");
        d.historyTotalRecord = 15;
    }

    private static void communities(State s) {
        State.Community c1 = s.addCommunity(1001, "海岸城花园", "000002001001", 22.52, 113.94, 2, 10);
        c1.stations.add(new long[]{102, 450});
        c1.stations.add(new long[]{101, 900});
        c1.developer = "海岸集团";
        c1.managerCompany = "海岸物业";
        c1.propertyFee = "3.8元/㎡·月";
        State.Community c2 = s.addCommunity(1002, "蛇口花园城", "000002001002", 22.49, 113.92, 2, 8);
        c2.stations.add(new long[]{201, 600});
        c2.completionYear = 2003;
        State.Community c3 = s.addCommunity(1003, "香蜜湖一号", "000002002001", 22.55, 114.03, 2, 20);
        c3.stations.add(new long[]{203, 300});
        c3.completionYear = 2016;
        State.Community c4 = s.addCommunity(1004, "东门公寓", "000002003001", 22.55, 114.12, 1, 6);
        c4.stations.add(new long[]{104, 500});
        c4.completionYear = 1998;
        s.addCommunity(1005, "珠江帝景", "000001001001", 23.12, 113.32, 2, 12).stations.add(new long[]{301, 700});
    }

    private static void listings(State s) {
        State.House h1 = s.addHouse(1001, 2, 650, 0, "10001");
        h1.tags.addAll(List.of("1", "2"));
        State.House h2 = s.addHouse(1001, 2, 880, 0, "10001");
        h2.tags.add("2");
        h2.fitment = 49;
        State.House h3 = s.addHouse(1002, 2, 420, 0, "10001");
        h3.tags.add("3");
        State.House h4 = s.addHouse(1003, 3, 1350, 18000, "10002");
        h4.tags.addAll(List.of("4", "10"));
        h4.vrUrl = "/crowd-sourcing-api/wap/successCases";
        State.House h5 = s.addHouse(1004, 2, 310, 0, "10003");
        h5.tags.add("8");
        h5.fitment = 47;
        State.House h6 = s.addHouse(1005, 2, 560, 0, "10004");
        h6.tags.add("15");
        State.House r1 = s.addHouse(1001, 1, 0, 6500, "10001");
        r1.tags.add("3");
        State.House r2 = s.addHouse(1002, 1, 0, 4200, "10001");
        r2.rentalWay = "1";
        r2.payMethod = "押一付一";
        State.House r3 = s.addHouse(1004, 1, 0, 3500, "10003");
        r3.tags.add("2");
        s.addHouse(1005, 1, 0, 5200, "10004");
    }

    private static void agreements(State s) {
        s.publishAgreement("1", "用户协议", "1.0", "<p>欢迎使用兼职经纪人平台。使用本应用即表示您同意遵守平台规则，如实发布房源与客源信息。</p>");
        s.publishAgreement("2", "隐私政策", "1.0", "<p>我们仅为提供服务收集必要的信息（手机号、位置、身份信息），不会向第三方出售。</p>");
        s.publishAgreement("3", "兼职经纪人合作协议", "1.0", "<p>兼职经纪人推荐的客户或房源成交后，按平台规则获得推荐佣金。</p>");
        s.publishAgreement("3", "信息安全承诺书", "1.0", "<p>本人承诺不泄露客户及业主的个人信息，不私下交易。</p>");
    }

    private static void banner(State s, String pic, String jump, String cityCode) {
        State.Banner b = new State.Banner();
        b.picUrl = s.putImage(pic.substring("/files/".length()));
        b.jumpUrl = jump;
        b.cityCode = cityCode;
        s.banners.add(b);
    }

    private static void training(State s) {
        chapter(s, "平台介绍", "<p>平台连接兼职经纪人与全职经纪人：你推荐客户或房源，全职经纪人负责带看和成交。</p>");
        chapter(s, "推荐客户", "<p>录入客户的真实需求，选择合作经纪人并约定合作期限。</p>");
        chapter(s, "合规要求", "<p>不得私下收取费用，不得泄露客户信息。</p>");
        question(s, "q1", "兼职经纪人推荐的客户由谁负责带看？", "1", new String[][]{{"q1a", "全职经纪人"}, {"q1b", "兼职经纪人自己"}, {"q1c", "业主"}}, "q1a");
        question(s, "q2", "以下哪些行为是平台禁止的？", "2", new String[][]{{"q2a", "私下收取费用"}, {"q2b", "泄露客户信息"}, {"q2c", "如实录入需求"}}, "q2a", "q2b");
        question(s, "q3", "合作期限内客户成交，兼职经纪人可获得推荐佣金。", "3", new String[0][], "true");
        question(s, "q4", "客户的电话号码可以发到公开的群里。", "3", new String[0][], "false");
        question(s, "q5", "发布房源前需要完成哪一步？", "1", new String[][]{{"q5a", "实名认证与培训"}, {"q5b", "缴纳押金"}}, "q5a");
    }

    private static void chapter(State s, String name, String html) {
        State.Chapter c = new State.Chapter();
        c.name = name;
        c.html = html;
        s.chapters.add(c);
    }

    private static void question(State s, String id, String title, String type, String[][] options, String... answer) {
        State.Question q = new State.Question();
        q.id = id;
        q.title = title;
        q.type = type;
        for (String[] o : options) q.options.add(o);
        q.answer.addAll(List.of(answer));
        s.questions.add(q);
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
        d.purposeAreaCode = "000002001";
        d.purposeAreaName = "南山区";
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
