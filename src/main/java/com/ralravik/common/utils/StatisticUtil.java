/*
 * Gives the app one static entry point for analytics reporting: each method passes its arguments
 * unchanged to DSAgent for click and named events, or to Navigator for hooking dialogs and popup
 * windows. The class keeps no state of its own. The String constants below are the event codes
 * callers pass as the code argument of onSpecialEvent, for example
 * onSpecialEvent(StatisticUtil.AHomePage001). Every member is static, so no instance is ever
 * needed, although Java still supplies a public no-argument constructor because none is declared.
 * This class does not perform whatever initialisation DSAgent or Navigator require, and it imposes
 * no call order of its own.
 */
package com.ralravik.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.marquee.Navigator;

import java.util.HashMap;

/**
 * 事件统计
 */
public class StatisticUtil {
    ///////////////////点击事件开始///////////////////
    /**
     * 点击事件统计
     *
     * @param context
     * @param type
     * @param houseCode
     */
    public static void onClickEvent(Context context, int type, String houseCode) {
        // Passes context, type and houseCode through without any check, so a null houseCode or any
        // int value of type reaches DSAgent exactly as given. Which type values are meaningful is
        // decided by DSAgent, not here.
        DSAgent.onClickEvent(context, type, houseCode);
    }

    /**
     * view的点击事件
     *
     * @param v 事件的view
     */
    public static void onClickEvent(View v) {
        // Only the clicked View is handed to DSAgent.viewRecordClick; unlike the three-argument
        // overload, no context, type code or houseCode is supplied. Overload resolution picks this
        // version whenever the single argument's static type is a View or a subclass of it.
        DSAgent.viewRecordClick(v);
    }
    ///////////////////点击事件结束///////////////////

    ///////////////////特殊事件开始///////////////////

    /**
     * 特殊类事件统计
     *
     * @param aspideCode
     */
    public static void onSpecialEvent(String aspideCode) {
        // Sends an empty string as the second argument, so onSpecialEvent(code) makes the same
        // DSAgent.onEvent(String, String) call as onSpecialEvent(code, ""). Callers that need a
        // detail string must use the two-argument String overload.
        DSAgent.onEvent(aspideCode, "");
    }

    /**
     * 特殊类事件统计
     *
     * @param aspideCode
     */
    public static void onSpecialEvent(String aspideCode, HashMap<String, String> hashMap) {
        // The parameter type is HashMap, not Map, so a caller holding another Map implementation
        // must copy it into a HashMap before calling. Passing a bare null literal as the second
        // argument would be ambiguous between this overload and the String one and would not
        // compile. A null held in a HashMap-typed variable selects this method.
        DSAgent.onEvent(aspideCode, hashMap);
    }

    /**
     * 特殊类事件统计
     *
     * @param aspideCode
     * @param s
     */
    public static void onSpecialEvent(String aspideCode, String s) {
        // The caller supplies the extra string itself; aspideCode is normally one of the constants
        // below. For example, onSpecialEvent(ARentDetail003, s) sends the code "A25895168", not
        // the text of the field name.
        DSAgent.onEvent(aspideCode, s);
    }

    /**
     * 页面跳转事件捕获
     *
     * @param page
     */
    public static void initDialog(Dialog page) {
        // The three hooks have separate names rather than being overloads, so the caller decides
        // which Navigator method runs. An androidx AlertDialog is itself a Dialog subclass, so
        // this method also accepts one and hands it to Navigator.initDialog rather than
        // Navigator.initAlertDialog. Pick initAlertDialog explicitly when the androidx type is
        // meant to go through its own hook.
        Navigator.initDialog(page);
    }

    /**
     * 页面跳转事件捕获
     *
     * @param page
     */
    public static void initPopupWindow(PopupWindow page) {
        // PopupWindow is not a Dialog, so of the three hooks only this method accepts it. The
        // window is passed on as given, and nothing is kept in this class.
        Navigator.initPopupWindow(page);
    }

    /**
     * 页面跳转事件捕获
     *
     * @param page
     */
    public static void initAlertDialog(AlertDialog page) {
        // The parameter is androidx.appcompat.app.AlertDialog, not android.app.AlertDialog. A
        // framework AlertDialog does not match this type and can only be passed through
        // initDialog.
        Navigator.initAlertDialog(page);
    }
    ///////////////////特殊事件结束///////////////////

    //埋点编码定义
    public static final String ALSQY007 = "ALSQY007";
    /**
     * Every constant in this class is a public static final String initialised from a literal,
     * which makes it a compile-time constant that javac copies into each class referencing it.
     * After changing a value, recompile those callers as well, or they keep sending the old
     * string. Renaming a field breaks every caller that uses it by name.
     */
    public static final String ALSQY008 = "ALSQY008";
    public static final String ALSQY009 = "ALSQY009";
    public static final String ALSQY010 = "ALSQY010";
    public static final String ALSQY011 = "ALSQY011";
    public static final String ALSQY012 = "ALSQY012";
    /**
     * Most names here match their values, as in A29305088 = "A29305088", but a few do not. Only
     * the value string reaches DSAgent, so to trace a reported code back to its constant, search
     * for the value, not the name.
     */
    public static final String A29305088 = "A29305088";
    /**
     * The name and value differ here: ARentDetail003 sends "A25895168", while its neighbours such
     * as ARentDetail001 send their own names. Searching reported data for "ARentDetail003" will
     * never find events sent through this constant.
     */
    public static final String ARentDetail003 = "A25895168";
    public static final String A02138112 = "A02138112";
    public static final String A25134336 = "A25134336";
    /**
     * ACS0001, ASS0001, AZZ0001 and the ASY and AGG codes that follow use a four-digit numeric
     * suffix, whereas ALSQY007 to ALSQY012 above use three. Codes are matched as whole strings, so
     * the padding width is part of each code.
     */
    public static final String ACS0001 = "ACS0001";
    public static final String ASS0001 = "ASS0001";
    public static final String AZZ0001 = "AZZ0001";
    public static final String ASY0001 = "ASY0001";
    public static final String ASY0002 = "ASY0002";
    public static final String ASY0004 = "ASY0004";
    public static final String AGG0001 = "AGG0001";
    public static final String AGG0002 = "AGG0002";
    public static final String AGG0003 = "AGG0003";
    public static final String AGG0004 = "AGG0004";
    /**
     * The AFDB codes run from AFDB003 to AFDB0010 and are interleaved with AZZ0002 to AZZ0004.
     * Declaration order has no effect on any value, so constants can be reordered freely as long
     * as each value stays the same.
     */
    public static final String ASFYS001 = "ASFYS001";
    public static final String AFDB003 = "AFDB003";
    public static final String AFDB004 = "AFDB004";
    public static final String AFDB005 = "AFDB005";
    public static final String AZZ0002 = "AZZ0002";
    public static final String AFDB006 = "AFDB006";
    public static final String AFDB007 = "AFDB007";
    public static final String AFDB008 = "AFDB008";
    public static final String AZZ0003 = "AZZ0003";
    public static final String AZZ0004 = "AZZ0004";
    public static final String AFDB009 = "AFDB009";
    /**
     * AFDB0010 has four digits after the prefix, while AFDB003 to AFDB009 have three. The string
     * "AFDB0010" is therefore a different code from "AFDB010", and code built by formatting a
     * number into a three-digit suffix would not produce this constant's value.
     */
    public static final String AFDB0010 = "AFDB0010";
    /**
     * From here the ARentDetail, ANewDetail and ASoldDetail codes are grouped by suffix across the
     * three prefixes rather than by prefix. To see all codes sharing one prefix, search by name
     * instead of scanning nearby lines.
     */
    public static final String ARentDetail001 = "ARentDetail001";
    public static final String ANewDetail001 = "ANewDetail001";
    public static final String ASoldDetail001 = "ASoldDetail001";
    public static final String ARentDetail002 = "ARentDetail002";
    public static final String ANewDetail002 = "ANewDetail002";
    public static final String ASoldDetail003 = "ASoldDetail003";
    /**
     * The list codes repeat one suffix across the ARentList, ANewList and ASoldList prefixes
     * before moving to the next suffix. Each value equals its field name.
     */
    public static final String ARentList001 = "ARentList001";
    public static final String ANewList001 = "ANewList001";
    public static final String ASoldList001 = "ASoldList001";
    public static final String ARentList002 = "ARentList002";
    public static final String ANewList002 = "ANewList002";
    public static final String ASoldList002 = "ASoldList002";
    public static final String ARentList004 = "ARentList004";
    public static final String ANewList004 = "ANewList004";
    public static final String ASoldList004 = "ASoldList004";
    public static final String ARentList005 = "ARentList005";
    public static final String ANewList005 = "ANewList005";
    public static final String ASoldList005 = "ASoldList005";
    /**
     * The detail codes from here to ASoldDetail018 are not in suffix order: for example,
     * ASoldDetail012 comes before ASoldDetail011, and ASoldDetail020 before ASoldDetail018.
     * Nothing depends on that order.
     */
    public static final String ANewDetail009 = "ANewDetail009";
    public static final String ARentDetail005 = "ARentDetail005";
    public static final String ASoldDetail004 = "ASoldDetail004";
    public static final String ASoldDetail009 = "ASoldDetail009";
    public static final String ARentDetail012 = "ARentDetail012";
    public static final String ASoldDetail008 = "ASoldDetail008";
    public static final String ARentDetail015 = "ARentDetail015";
    public static final String ASoldDetail010 = "ASoldDetail010";
    public static final String ASoldDetail012 = "ASoldDetail012";
    public static final String ASoldDetail011 = "ASoldDetail011";
    public static final String ASoldDetail013 = "ASoldDetail013";
    public static final String ASoldDetail014 = "ASoldDetail014";
    public static final String ASoldDetail015 = "ASoldDetail015";
    public static final String ASoldDetail019 = "ASoldDetail019";
    public static final String ASoldDetail020 = "ASoldDetail020";
    public static final String ASoldDetail018 = "ASoldDetail018";
    /**
     * Numeric-style codes and AXXF codes alternate through this stretch. Every value still equals
     * its field name, so either kind can be traced by searching for the string.
     */
    public static final String A30535936 = "A30535936";
    public static final String A90060800 = "A90060800";
    public static final String A79235328 = "A79235328";
    public static final String AXXF001 = "AXXF001";
    public static final String A00600320 = "A00600320";
    public static final String AXXF002 = "AXXF002";
    public static final String A05972224 = "A05972224";
    public static final String AXXF003 = "AXXF003";
    public static final String AXXF004 = "AXXF004";
    public static final String A00307968 = "A00307968";
    public static final String AXXF005 = "AXXF005";
    public static final String AXXF006 = "AXXF006";
    public static final String AXXF007 = "AXXF007";
    public static final String A18544384 = "A18544384";
    public static final String A55402240 = "A55402240";
    public static final String AXXF008 = "AXXF008";
    public static final String A13748736 = "A13748736";
    public static final String A10101248 = "A10101248";
    public static final String AXXF009 = "AXXF009";
    /**
     * AXXF0010 uses the same four-digit suffix form as AFDB0010, while AXXF001 to AXXF009 use
     * three digits, so "AXXF0010" and "AXXF010" are different strings.
     */
    public static final String AXXF0010 = "AXXF0010";
    public static final String A05267968 = "A05267968";
    public static final String A09484800 = "A09484800";
    public static final String A15904000 = "A15904000";
    public static final String A12779008 = "A12779008";
    public static final String A00539904 = "A00539904";
    public static final String ARentDetail010 = "ARentDetail010";
    /**
     * AHomePage001 is declared here, while AHomePage002 and AHomePage004 come further down next to
     * the ABottom codes. All three use a three-digit suffix.
     */
    public static final String AHomePage001 = "AHomePage001";
    public static final String ASoldDetail006 = "ASoldDetail006";
    public static final String A41014272 = "A41014272";
    public static final String A42981376 = "A42981376";
    public static final String A20687616 = "A20687616";
    public static final String A13785088 = "A13785088";
    public static final String A70285312 = "A70285312";
    public static final String A21883904 = "A21883904";
    public static final String A81766400 = "A81766400";
    public static final String A66195968 = "A66195968";
    public static final String A66076672 = "A66076672";
    public static final String A62240768 = "A62240768";
    public static final String A60234496 = "A60234496";
    public static final String A58435072 = "A58435072";
    public static final String A43183616 = "A43183616";
    public static final String A17662464 = "A17662464";
    public static final String A54161920 = "A54161920";
    public static final String A80376320 = "A80376320";
    public static final String A95227904 = "A95227904";
    public static final String A88612608 = "A88612608";
    /**
     * ABottom001 to ABottom005 form an unbroken run of five codes, each equal to its field name.
     */
    public static final String ABottom001 = "ABottom001";
    public static final String ABottom002 = "ABottom002";
    public static final String ABottom003 = "ABottom003";
    public static final String ABottom004 = "ABottom004";
    public static final String ABottom005 = "ABottom005";
    public static final String AHomePage002 = "AHomePage002";
    public static final String AHomePage004 = "AHomePage004";
    /**
     * The ACommunityList codes appear in the order 001, 004, 002, 005. Their values match their
     * names, so the declaration order does not matter.
     */
    public static final String ACommunityList001 = "ACommunityList001";
    public static final String ACommunityList004 = "ACommunityList004";
    public static final String ACommunityList002 = "ACommunityList002";
    public static final String ACommunityList005 = "ACommunityList005";
    /**
     * ADTU001 to ADTU012 form an unbroken run of twelve codes with zero-padded three-digit
     * suffixes. For example, ADTU010 sends "ADTU010", unlike the four-digit AFDB0010 and AXXF0010.
     */
    public static final String ADTU001 = "ADTU001";
    public static final String ADTU002 = "ADTU002";
    public static final String ADTU003 = "ADTU003";
    public static final String ADTU004 = "ADTU004";
    public static final String ADTU005 = "ADTU005";
    public static final String ADTU006 = "ADTU006";
    public static final String ADTU007 = "ADTU007";
    public static final String ADTU008 = "ADTU008";
    public static final String ADTU009 = "ADTU009";
    public static final String ADTU010 = "ADTU010";
    public static final String ADTU011 = "ADTU011";
    public static final String ADTU012 = "ADTU012";
    public static final String A63298816 = "A63298816";
    public static final String A47379456 = "A47379456";
    public static final String A35707904 = "A35707904";
    public static final String A65092096 = "A65092096";
    public static final String A36831232 = "A36831232";
    /**
     * AFYH002 and AFYH003 sit among numeric-style codes. Their values equal their names, like
     * every other code in this stretch.
     */
    public static final String AFYH002 = "AFYH002";
    public static final String AFYH003 = "AFYH003";
    public static final String A35501312 = "A35501312";
    public static final String A50446336 = "A50446336";
    public static final String A50495232 = "A50495232";

    /**
     * Blank lines split the constants into groups only for reading. Grouping and field order
     * change neither any value nor what DSAgent receives.
     */
    public static final String A04052224 = "A04052224";
    /**
     * AEL0001 and AEL0002 are declared here; AEL0003 appears near the end of the class.
     */
    public static final String AEL0001 = "AEL0001";
    public static final String AEL0002 = "AEL0002";

    /**
     * AExitApp001 and the ARentDetail006 to ARentDetail009 run each send their own field names.
     * The other ARentDetail codes are scattered elsewhere in the class.
     */
    public static final String AExitApp001 = "AExitApp001";
    public static final String ARentDetail006 = "ARentDetail006";
    public static final String ARentDetail007 = "ARentDetail007";
    public static final String ARentDetail008 = "ARentDetail008";
    public static final String ARentDetail009 = "ARentDetail009";
    /**
     * This is the second constant whose value differs from its name: ASoldDetail005 sends
     * "A07816960". Any lookup keyed on the field name will not match the code actually reported.
     */
    public static final String ASoldDetail005 = "A07816960";
    /**
     * AZX0001 uses the same four-digit suffix form as AZZ0001 and the other short-prefix codes
     * above.
     */
    public static final String AZX0001 = "AZX0001";

    /**
     * AGZXX001 to AGZXX004 form a run of four three-digit codes, followed by ABG0001 and one
     * numeric-style code.
     */
    public static final String AGZXX001 = "AGZXX001";
    public static final String AGZXX002 = "AGZXX002";
    public static final String AGZXX003 = "AGZXX003";
    public static final String AGZXX004 = "AGZXX004";
    public static final String ABG0001 = "ABG0001";
    public static final String A41347840 = "A41347840";

    /**
     * AAndroidImpower001 to AAndroidImpower007 form an unbroken run of seven codes, each equal to
     * its field name.
     */
    public static final String AAndroidImpower001 = "AAndroidImpower001";
    public static final String AAndroidImpower002 = "AAndroidImpower002";
    public static final String AAndroidImpower003 = "AAndroidImpower003";
    public static final String AAndroidImpower004 = "AAndroidImpower004";
    public static final String AAndroidImpower005 = "AAndroidImpower005";
    public static final String AAndroidImpower006 = "AAndroidImpower006";
    public static final String AAndroidImpower007 = "AAndroidImpower007";

    /**
     * ST0001 is the only value in this class that does not begin with "A". Any code that selects
     * event codes by their first character would treat it differently from every other constant
     * here.
     */
    public static final String ST0001 = "ST0001";

    /**
     * This short group of numeric-style codes is not in numeric order. The sorted run begins right
     * after it.
     */
    public static final String A71992832 = "A71992832";
    public static final String A48470272 = "A48470272";
    public static final String A49381632 = "A49381632";
    public static final String A26387712 = "A26387712";
    public static final String A41098752 = "A41098752";
    public static final String A16160000 = "A16160000";
    public static final String A21231616 = "A21231616";
    /**
     * From here through A99849216, the values are in ascending numeric order. Insert new numeric
     * codes in their place so that a repeated value ends up next to its twin; Java accepts two
     * fields with the same string, so nothing else flags a duplicate.
     */
    public static final String A01125120 = "A01125120";
    public static final String A01324544 = "A01324544";
    public static final String A01373696 = "A01373696";
    public static final String A01410304 = "A01410304";
    public static final String A01891072 = "A01891072";
    public static final String A02250496 = "A02250496";
    public static final String A02422528 = "A02422528";
    public static final String A02493184 = "A02493184";
    public static final String A03593472 = "A03593472";
    public static final String A03635200 = "A03635200";
    public static final String A03679232 = "A03679232";
    public static final String A03711488 = "A03711488";
    public static final String A03723776 = "A03723776";
    public static final String A03744000 = "A03744000";
    public static final String A03874048 = "A03874048";
    public static final String A03938048 = "A03938048";
    public static final String A04751616 = "A04751616";
    public static final String A04886784 = "A04886784";
    public static final String A04920320 = "A04920320";
    public static final String A05556736 = "A05556736";
    public static final String A07698432 = "A07698432";
    public static final String A08439040 = "A08439040";
    public static final String A08451584 = "A08451584";
    public static final String A08488704 = "A08488704";
    public static final String A08923904 = "A08923904";
    public static final String A08948736 = "A08948736";
    public static final String A09454080 = "A09454080";
    public static final String A10123264 = "A10123264";
    public static final String A10159360 = "A10159360";
    public static final String A10782720 = "A10782720";
    public static final String A14283520 = "A14283520";
    public static final String A14410752 = "A14410752";
    public static final String A14432768 = "A14432768";
    public static final String A15081984 = "A15081984";
    public static final String A15790848 = "A15790848";
    public static final String A16035584 = "A16035584";
    public static final String A16110848 = "A16110848";
    public static final String A16731648 = "A16731648";
    public static final String A17345792 = "A17345792";
    public static final String A17393920 = "A17393920";
    /**
     * A17665024 here and A17662464, declared earlier, share their first five characters.
     * Referencing constants by name rather than retyping digits keeps near-identical codes like
     * these from being swapped.
     */
    public static final String A17665024 = "A17665024";
    public static final String A17857280 = "A17857280";
    public static final String A17988608 = "A17988608";
    public static final String A18420736 = "A18420736";
    public static final String A18767872 = "A18767872";
    public static final String A19048960 = "A19048960";
    public static final String A19096320 = "A19096320";
    public static final String A19149568 = "A19149568";
    public static final String A19634432 = "A19634432";
    public static final String A20003840 = "A20003840";
    public static final String A20213248 = "A20213248";
    public static final String A20501504 = "A20501504";
    public static final String A20976384 = "A20976384";
    public static final String A21245440 = "A21245440";
    public static final String A21353984 = "A21353984";
    public static final String A22032640 = "A22032640";
    public static final String A22906112 = "A22906112";
    public static final String A23388928 = "A23388928";
    public static final String A23504128 = "A23504128";
    public static final String A23788800 = "A23788800";
    public static final String A24015104 = "A24015104";
    public static final String A24203264 = "A24203264";
    public static final String A24666112 = "A24666112";
    public static final String A24930048 = "A24930048";
    public static final String A25382656 = "A25382656";
    public static final String A25655808 = "A25655808";
    public static final String A25879808 = "A25879808";
    public static final String A25959936 = "A25959936";
    public static final String A26165248 = "A26165248";
    public static final String A26472448 = "A26472448";
    public static final String A26496768 = "A26496768";
    public static final String A26774272 = "A26774272";
    public static final String A26795776 = "A26795776";
    public static final String A26841600 = "A26841600";
    public static final String A26860544 = "A26860544";
    public static final String A26867712 = "A26867712";
    public static final String A26870528 = "A26870528";
    public static final String A27323904 = "A27323904";
    public static final String A28745472 = "A28745472";
    public static final String A28830976 = "A28830976";
    public static final String A29730048 = "A29730048";
    public static final String A30048256 = "A30048256";
    public static final String A30183424 = "A30183424";
    /**
     * A30536192 here and A30535936, declared higher up, are another pair whose values differ only
     * after the first five characters. Because both are separate valid codes, a typo between them
     * still compiles and reports the wrong event.
     */
    public static final String A30536192 = "A30536192";
    public static final String A30731008 = "A30731008";
    public static final String A30760704 = "A30760704";
    public static final String A31259392 = "A31259392";
    public static final String A32171264 = "A32171264";
    public static final String A32508416 = "A32508416";
    public static final String A32806400 = "A32806400";
    public static final String A32868608 = "A32868608";
    public static final String A33075968 = "A33075968";
    public static final String A33563904 = "A33563904";
    public static final String A34839808 = "A34839808";
    public static final String A34872064 = "A34872064";
    public static final String A35090176 = "A35090176";
    public static final String A35335680 = "A35335680";
    public static final String A35857664 = "A35857664";
    public static final String A37129728 = "A37129728";
    public static final String A37369344 = "A37369344";
    public static final String A37784320 = "A37784320";
    public static final String A37834496 = "A37834496";
    public static final String A37910016 = "A37910016";
    public static final String A38141184 = "A38141184";
    public static final String A38210816 = "A38210816";
    public static final String A38215680 = "A38215680";
    public static final String A38487552 = "A38487552";
    public static final String A38536960 = "A38536960";
    public static final String A39202304 = "A39202304";
    public static final String A39342848 = "A39342848";
    public static final String A39981824 = "A39981824";
    public static final String A40045824 = "A40045824";
    public static final String A40059136 = "A40059136";
    public static final String A40285184 = "A40285184";
    public static final String A40376576 = "A40376576";
    public static final String A40391168 = "A40391168";
    public static final String A40517632 = "A40517632";
    public static final String A40805632 = "A40805632";
    /**
     * A41338112 here and A41347840 in an earlier group are different codes that look alike. Only
     * the exact string decides which event is reported.
     */
    public static final String A41338112 = "A41338112";
    public static final String A41563392 = "A41563392";
    public static final String A42802432 = "A42802432";
    public static final String A43440384 = "A43440384";
    public static final String A44028416 = "A44028416";
    public static final String A44091392 = "A44091392";
    public static final String A44484352 = "A44484352";
    public static final String A44596992 = "A44596992";
    public static final String A44649984 = "A44649984";
    public static final String A45181696 = "A45181696";
    public static final String A45462784 = "A45462784";
    public static final String A45532672 = "A45532672";
    public static final String A45901568 = "A45901568";
    public static final String A46490624 = "A46490624";
    public static final String A46523904 = "A46523904";
    public static final String A46652928 = "A46652928";
    public static final String A46893824 = "A46893824";
    public static final String A47570944 = "A47570944";
    public static final String A47861760 = "A47861760";
    public static final String A48196864 = "A48196864";
    public static final String A48281600 = "A48281600";
    public static final String A48323328 = "A48323328";
    public static final String A48603392 = "A48603392";
    public static final String A48722688 = "A48722688";
    public static final String A48769280 = "A48769280";
    public static final String A49201152 = "A49201152";
    public static final String A49218048 = "A49218048";
    public static final String A50184192 = "A50184192";
    public static final String A50207232 = "A50207232";
    public static final String A51175936 = "A51175936";
    public static final String A51580672 = "A51580672";
    public static final String A52175104 = "A52175104";
    public static final String A52577280 = "A52577280";
    public static final String A52745984 = "A52745984";
    public static final String A53000448 = "A53000448";
    public static final String A53634048 = "A53634048";
    public static final String A54475008 = "A54475008";
    public static final String A54643968 = "A54643968";
    public static final String A54800384 = "A54800384";
    public static final String A55199744 = "A55199744";
    public static final String A55504896 = "A55504896";
    public static final String A56008704 = "A56008704";
    public static final String A56215552 = "A56215552";
    public static final String A56347136 = "A56347136";
    public static final String A56419584 = "A56419584";
    public static final String A56779776 = "A56779776";
    public static final String A57007616 = "A57007616";
    public static final String A57196032 = "A57196032";
    public static final String A57843200 = "A57843200";
    public static final String A58109184 = "A58109184";
    public static final String A58550016 = "A58550016";
    public static final String A59066112 = "A59066112";
    public static final String A59571456 = "A59571456";
    public static final String A59608576 = "A59608576";
    public static final String A59684608 = "A59684608";
    public static final String A59811072 = "A59811072";
    public static final String A60019200 = "A60019200";
    public static final String A60033792 = "A60033792";
    public static final String A60381440 = "A60381440";
    public static final String A60854528 = "A60854528";
    public static final String A61072896 = "A61072896";
    public static final String A61100288 = "A61100288";
    public static final String A61307136 = "A61307136";
    public static final String A61475840 = "A61475840";
    public static final String A61679872 = "A61679872";
    public static final String A61755904 = "A61755904";
    public static final String A61862400 = "A61862400";
    public static final String A62011392 = "A62011392";
    public static final String A62360320 = "A62360320";
    public static final String A63069696 = "A63069696";
    public static final String A63905536 = "A63905536";
    public static final String A64051968 = "A64051968";
    public static final String A64690944 = "A64690944";
    public static final String A65477376 = "A65477376";
    public static final String A66184448 = "A66184448";
    public static final String A67042560 = "A67042560";
    public static final String A67276800 = "A67276800";
    public static final String A67568896 = "A67568896";
    public static final String A67769088 = "A67769088";
    public static final String A68287744 = "A68287744";
    public static final String A68688384 = "A68688384";
    public static final String A68916992 = "A68916992";
    public static final String A69135616 = "A69135616";
    public static final String A69496576 = "A69496576";
    public static final String A69548288 = "A69548288";
    public static final String A69929984 = "A69929984";
    public static final String A70141696 = "A70141696";
    public static final String A70770432 = "A70770432";
    public static final String A70816000 = "A70816000";
    public static final String A71111168 = "A71111168";
    public static final String A71142400 = "A71142400";
    public static final String A71291392 = "A71291392";
    public static final String A71690240 = "A71690240";
    public static final String A71788288 = "A71788288";
    public static final String A71915520 = "A71915520";
    public static final String A72676352 = "A72676352";
    public static final String A72767744 = "A72767744";
    public static final String A73031936 = "A73031936";
    public static final String A74046464 = "A74046464";
    /**
     * The ascending run continues unchanged through this range. Keeping it sorted is purely a
     * maintenance convention, because lookups go through field names and never depend on position.
     */
    public static final String A74856192 = "A74856192";
    public static final String A75172864 = "A75172864";
    public static final String A75195136 = "A75195136";
    public static final String A75202304 = "A75202304";
    public static final String A75689216 = "A75689216";
    public static final String A75717376 = "A75717376";
    public static final String A75719424 = "A75719424";
    public static final String A75790336 = "A75790336";
    public static final String A76321024 = "A76321024";
    public static final String A76385280 = "A76385280";
    public static final String A76637440 = "A76637440";
    public static final String A76954112 = "A76954112";
    public static final String A77037056 = "A77037056";
    public static final String A77061888 = "A77061888";
    public static final String A77259520 = "A77259520";
    public static final String A77339648 = "A77339648";
    public static final String A77554176 = "A77554176";
    public static final String A78171136 = "A78171136";
    public static final String A78433536 = "A78433536";
    public static final String A78444544 = "A78444544";
    public static final String A78553600 = "A78553600";
    public static final String A78643456 = "A78643456";
    public static final String A78691328 = "A78691328";
    public static final String A78715648 = "A78715648";
    public static final String A78981888 = "A78981888";
    public static final String A79182848 = "A79182848";
    public static final String A79312896 = "A79312896";
    public static final String A79472896 = "A79472896";
    public static final String A79664896 = "A79664896";
    public static final String A79840000 = "A79840000";
    public static final String A79907072 = "A79907072";
    public static final String A80054528 = "A80054528";
    public static final String A80451072 = "A80451072";
    public static final String A81039872 = "A81039872";
    public static final String A81735168 = "A81735168";
    public static final String A82050560 = "A82050560";
    public static final String A82348800 = "A82348800";
    public static final String A82398720 = "A82398720";
    public static final String A82457600 = "A82457600";
    public static final String A82508544 = "A82508544";
    public static final String A82642944 = "A82642944";
    public static final String A82680576 = "A82680576";
    public static final String A82733824 = "A82733824";
    public static final String A82900736 = "A82900736";
    public static final String A82941952 = "A82941952";
    public static final String A83218432 = "A83218432";
    public static final String A83616512 = "A83616512";
    public static final String A83620608 = "A83620608";
    public static final String A83655680 = "A83655680";
    public static final String A84625920 = "A84625920";
    public static final String A84717312 = "A84717312";
    public static final String A85044992 = "A85044992";
    public static final String A85146368 = "A85146368";
    public static final String A85163008 = "A85163008";
    public static final String A85166080 = "A85166080";
    public static final String A85544704 = "A85544704";
    public static final String A85869568 = "A85869568";
    public static final String A86191104 = "A86191104";
    public static final String A86391552 = "A86391552";
    public static final String A86934528 = "A86934528";
    public static final String A87508224 = "A87508224";
    public static final String A88178944 = "A88178944";
    public static final String A88268032 = "A88268032";
    public static final String A88274176 = "A88274176";
    public static final String A88413696 = "A88413696";
    public static final String A89268736 = "A89268736";
    public static final String A89395456 = "A89395456";
    public static final String A89506048 = "A89506048";
    public static final String A89837312 = "A89837312";
    public static final String A89957120 = "A89957120";
    public static final String A90361088 = "A90361088";
    public static final String A90448384 = "A90448384";
    public static final String A90775040 = "A90775040";
    public static final String A90791680 = "A90791680";
    public static final String A90958336 = "A90958336";
    public static final String A91552512 = "A91552512";
    public static final String A91584512 = "A91584512";
    public static final String A92437248 = "A92437248";
    public static final String A92519680 = "A92519680";
    public static final String A93048576 = "A93048576";
    public static final String A93312512 = "A93312512";
    public static final String A93320448 = "A93320448";
    public static final String A94004480 = "A94004480";
    public static final String A94217984 = "A94217984";
    public static final String A94907904 = "A94907904";
    public static final String A95076096 = "A95076096";
    public static final String A95252736 = "A95252736";
    public static final String A95264768 = "A95264768";
    public static final String A95377408 = "A95377408";
    public static final String A95634176 = "A95634176";
    public static final String A95677696 = "A95677696";
    public static final String A96005376 = "A96005376";
    public static final String A96047872 = "A96047872";
    public static final String A96090880 = "A96090880";
    public static final String A96414464 = "A96414464";
    public static final String A97495040 = "A97495040";
    public static final String A98231296 = "A98231296";
    public static final String A98898432 = "A98898432";
    public static final String A99036160 = "A99036160";
    public static final String A99108096 = "A99108096";
    public static final String A99253760 = "A99253760";
    public static final String A99723520 = "A99723520";
    /**
     * This is the last value of the ascending numeric run. Any numeric code above A99849216 goes
     * immediately after it.
     */
    public static final String A99849216 = "A99849216";
    /**
     * The final group switches back to named codes, declared in alphabetical order from
     * ACommunityDetail008 to AZBPT001, and each value equals its field name.
     */
    public static final String ACommunityDetail008 = "ACommunityDetail008";
    /**
     * AEL0003 continues AEL0001 and AEL0002 declared earlier. Code that handles the AEL codes
     * together has to reference all three fields, because they are not declared side by side.
     */
    public static final String AEL0003 = "AEL0003";
    /**
     * ARentDetail004, ARentDetail011 and ARentDetail013 are declared here, apart from the other
     * ARentDetail codes higher up. One of those, ARentDetail003, sends "A25895168" rather than its
     * name.
     */
    public static final String ARentDetail004 = "ARentDetail004";
    public static final String ARentDetail011 = "ARentDetail011";
    public static final String ARentDetail013 = "ARentDetail013";
    /**
     * ASoldDetail007 sends its own name, whereas ASoldDetail005 above sends "A07816960". Check
     * each ASoldDetail value separately rather than assuming the pattern.
     */
    public static final String ASoldDetail007 = "ASoldDetail007";
    /**
     * AZBPT001 is the last constant, and the class ends after it.
     */
    public static final String AZBPT001 = "AZBPT001";
}
