/*
 * Plain holder for one deal record: type, date, work-order number, community name, cooperation
 * type and completed price, every one stored as a String. The getters and setters only read and
 * write the public fields. Nothing is parsed or validated, so the date and the price stay in
 * whatever text form they arrive in.
 */
package com.ralravik.usercenter.entity;

/**
 * 实体类(成交)
 */
public class CJEntity {
    //成交类型
    public String cjlxStr;
    //成交日期
    public String cjrq;
    //房屋工作单号
    public String gzdh;
    //小区名称
    public String wymc;
    //合作类型
    public String hzlxStr;
    //已完价格
    public String ywjd;

    public String getCjlxStr() {
        return cjlxStr;
    }

    public String getCjrq() {
        return cjrq;
    }

    public String getGzdh() {
        return gzdh;
    }

    public String getHzlxStr() {
        return hzlxStr;
    }

    public String getWymc() {
        return wymc;
    }

    public String getYwjd() {
        return ywjd;
    }

    public void setCjlxStr(String cjlxStr) {
        this.cjlxStr = cjlxStr;
    }

    public void setCjrq(String cjrq) {
        this.cjrq = cjrq;
    }

    public void setGzdh(String gzdh) {
        this.gzdh = gzdh;
    }

    public void setHzlxStr(String hzlxStr) {
        this.hzlxStr = hzlxStr;
    }

    public void setWymc(String wymc) {
        this.wymc = wymc;
    }

    public void setYwjd(String ywjd) {
        this.ywjd = ywjd;
    }
}
