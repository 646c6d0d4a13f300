/*
 * Holds one worker's profile as a plain serializable record: names, area, city and place codes,
 * contact numbers, a head picture value, counts and scores, and a list of tags. Every field is
 * public and paired with a getter and setter that only read or assign it, with no checks,
 * conversion or defaults, so a value never set stays null.
 */
package com.ralravik.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before the change can no longer be read.
 */
public class WorkerEntity implements Serializable {
    public String agentMainAreas;
    /**
     * The only field that is not a plain string; it may be null as well as empty.
     */
    public List<String> agentTags;
    public String areaCode;
    public String areaName;
    /**
     * Scores and counts such as this one, commentsCount, historyTotalRecord, thirtyDaySee and
     * workYear are held as text, so any arithmetic or ordering needs the caller to parse them and
     * to handle null or non-numeric values.
     */
    public String avgServiceScore;
    public String cityCode;
    public String commentsCount;
    public String dutyName;
    public String extNum;
    public String headPic;
    public String historyTotalRecord;
    public String mainNum;
    public String placeCode;
    public String placeName;
    public String salePhone;
    public String thirtyDaySee;
    public String workYear;
    public String workerId;
    public String workerName;
    public String workerNo;
    public String workerSpell;

    /**
     * Because every field is also public, code can read and write them directly; any behaviour
     * later added to these accessors would not cover that direct access.
     */
    public String getAgentMainAreas() {
        return agentMainAreas;
    }

    public List<String> getAgentTags() {
        return agentTags;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAvgServiceScore() {
        return avgServiceScore;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public String getDutyName() {
        return dutyName;
    }

    public String getExtNum() {
        return extNum;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHistoryTotalRecord() {
        return historyTotalRecord;
    }

    public String getMainNum() {
        return mainNum;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getSalePhone() {
        return salePhone;
    }

    public String getThirtyDaySee() {
        return thirtyDaySee;
    }

    public String getWorkYear() {
        return workYear;
    }

    public String getWorkerId() {
        return workerId;
    }

    public String getWorkerName() {
        return workerName;
    }

    public String getWorkerNo() {
        return workerNo;
    }

    public String getWorkerSpell() {
        return workerSpell;
    }

    public void setAgentMainAreas(String agentMainAreas) {
        this.agentMainAreas = agentMainAreas;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through getAgentTags and in any serialized form taken afterwards.
     */
    public void setAgentTags(List<String> agentTags) {
        this.agentTags = agentTags;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setAvgServiceScore(String avgServiceScore) {
        this.avgServiceScore = avgServiceScore;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public void setExtNum(String extNum) {
        this.extNum = extNum;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setHistoryTotalRecord(String historyTotalRecord) {
        this.historyTotalRecord = historyTotalRecord;
    }

    public void setMainNum(String mainNum) {
        this.mainNum = mainNum;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setSalePhone(String salePhone) {
        this.salePhone = salePhone;
    }

    public void setThirtyDaySee(String thirtyDaySee) {
        this.thirtyDaySee = thirtyDaySee;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public void setWorkerNo(String workerNo) {
        this.workerNo = workerNo;
    }

    public void setWorkerSpell(String workerSpell) {
        this.workerSpell = workerSpell;
    }
}
