/*
 * Summarises a billing period: start and end dates as strings, the total with its recommendation
 * and performance bonuses as doubles, and the monthly bills that JSAdapter shows one per row.
 * Nothing here checks that the total equals the bonuses or the monthly sums, so code showing both
 * cannot assume they agree.
 */
package com.ralravik.usercenter.entity;

import java.util.List;

public class JSEntity {
    //账单开始时间
    public String billingDateS;
    //账单结束时间
    public String billingDateE;
    //账单总金额
    public double billingPriceSum;
    //推荐奖金
    public double recommendPrice;
    //业绩奖金
    public double performancePrice;
    //月账单
    public List<BillingMonthModel> billingMonthModelList;

    public String getBillingDateE() {
        return billingDateE;
    }

    public String getBillingDateS() {
        return billingDateS;
    }

    /**
     * Returns the stored list itself, which is null until it is set. JSAdapter's getCount would
     * throw if it were given that null.
     */
    public List<BillingMonthModel> getBillingMonthModelList() {
        return billingMonthModelList;
    }

    public double getBillingPriceSum() {
        return billingPriceSum;
    }

    public double getPerformancePrice() {
        return performancePrice;
    }

    public double getRecommendPrice() {
        return recommendPrice;
    }

    public void setBillingDateE(String billingDateE) {
        this.billingDateE = billingDateE;
    }

    public void setBillingDateS(String billingDateS) {
        this.billingDateS = billingDateS;
    }

    public void setBillingMonthModelList(List<BillingMonthModel> billingMonthModelList) {
        this.billingMonthModelList = billingMonthModelList;
    }

    public void setBillingPriceSum(double billingPriceSum) {
        this.billingPriceSum = billingPriceSum;
    }

    public void setPerformancePrice(double performancePrice) {
        this.performancePrice = performancePrice;
    }

    public void setRecommendPrice(double recommendPrice) {
        this.recommendPrice = recommendPrice;
    }
}
