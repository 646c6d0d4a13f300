/*
 * Lists the metro stations and schools near a house, each as a small non-static inner class.
 */
package com.ralravik.crowd.house.entity;

import java.util.List;

public class HouseLocalInfo {

    public List<Metro> metro;
    public List<School> school;

    public class Metro {
        /**
         * 地铁线
         */
        public String line;
        /**
         * 地铁站名
         */
        public String stationName;
        /**
         * 距离
         */
        public String distance; //5079m
        /**
         * 类型
         */
        public int type;     // 1 一号线 2 :二号线
    }


    public class School {
        public String name;//上海市民办行远实验学校
        /**
         * Unlike Metro.type, this type is a String.
         */
        public String type;
    }
}
