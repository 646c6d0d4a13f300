/*
 * One line item of a monthly bill: an amount, a house work-order number and a community name.
 * JSAdapter fills these from the JSON array it parses for the expanded row.
 */
package com.ralravik.usercenter.entity;

public class BillingDetailModel {
    //账单项目金额
    public double billingPrice;
    //房屋工作单号
    public String gzdh;
    //小区名称
    public String wymc;

    public double getBillingPrice() {
        return billingPrice;
    }

    public String getGzdh() {
        return gzdh;
    }

    public String getWymc() {
        return wymc;
    }

    public void setBillingPrice(double billingPrice) {
        this.billingPrice = billingPrice;
    }

    public void setGzdh(String gzdh) {
        this.gzdh = gzdh;
    }

    public void setWymc(String wymc) {
        this.wymc = wymc;
    }
}
