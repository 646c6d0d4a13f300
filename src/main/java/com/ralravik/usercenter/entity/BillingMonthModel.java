/*
 * Holds one settlement month: the month's figures are read through getters only, while the expand
 * flag and the detail lines have setters so the row can change after it is built.
 */
package com.ralravik.usercenter.entity;

import java.util.List;

/**
 * One month of the worker's settlement (bargain/getBillingMonth); the detail lines are loaded when
 * the row is opened.
 */
public class BillingMonthModel {
    public String billingMonth;
    public String billingYear;
    public double monthPirceSum;
    public String sendStatus;
    public String sendDate;
    public double tax;
    /**
     * Starts false, so a new month shows collapsed until setShowDetail(true) is called.
     */
    public boolean showDetail;
    /**
     * Null until setBillingDetailModelList is called; it has no getter, so code reads the public
     * field.
     */
    public List<BillingDetailModel> billingDetailModelList;

    public String getBillingMonth() {
        return billingMonth;
    }

    public String getBillingYear() {
        return billingYear;
    }

    public double getMonthPirceSum() {
        return monthPirceSum;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getSendDate() {
        return sendDate;
    }

    public double getTax() {
        return tax;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    public void setBillingDetailModelList(List<BillingDetailModel> billingDetailModelList) {
        this.billingDetailModelList = billingDetailModelList;
    }
}
