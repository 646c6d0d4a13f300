/*
 * Shape of the marquee metrics query reply, which fastjson parses into these nested classes: a
 * success flag, then data.list with one entry per day holding DAY and PV objects that each wrap a
 * string value.
 */
package com.belrario.mobile.datastatistics.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 圈选指标数据查询的返回：{success, data:{list:[{DAY:{value}, PV:{value}}]}}
 */
public class AppMarqueeMetricsData {
    public boolean success;
    public MarqueeMetricsData data;

    public boolean getSuccess() {
        return success;
    }

    public MarqueeMetricsData getData() {
        return data;
    }

    public static class MarqueeMetricsData {
        public List<ChartsData> list;

        public List<ChartsData> getList() {
            return list;
        }

        /**
         * 一天的数据：日期和次数
         */
        public static class ChartsData {
            /**
             * JSONField binds the upper-case DAY and PV keys of the reply to these lower-case
             * fields.
             */
            @JSONField(name = "DAY")
            public ChartsValueData day;
            @JSONField(name = "PV")
            public ChartsValueData pv;

            public ChartsValueData getDAY() {
                return day;
            }

            public ChartsValueData getPV() {
                return pv;
            }

            public static class ChartsValueData {
                /**
                 * Kept as a string even for counts; callers convert it if they need a number.
                 */
                public String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }
}
