/*
 * Carries one record made of many public String fields, two phone lists, a nested CusDemandEntity
 * in requireModel and a list of inner ScheduleInfo entries. It has no logic: each getter returns
 * the stored value or list reference and each setter overwrites it, so callers can change a list
 * they were handed and the change shows here. The class is Serializable and appears in
 * CusDetailEntity's cooperateModelList, so its whole graph, including requireModel and the
 * schedule list, is written when that record is serialized.
 */
package com.ralravik.customer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in ScheduleInfo, so each class's computed id changes
 * when its fields change, and older serialized data then fails to load.
 */
public class MyCooEntity implements Serializable{
    public String id;
    public String zbEmpNo;
    public String fhId;
    public String ptcId;
    public String requireId;
    /**
     * Every scalar field, including numDay, cutTime and insertDate, is a String; no parsing or
     * range check happens here, so callers convert and validate.
     */
    public String numDay;
    public String cutTime;
    public String insertDate;
    public String state;
    public String cooperateContent;

    public String cancelSpWorkerId;
    public String houseAreaId;
    public String houseAreaName;
    public String workerId;

    public String workerName;
    /**
     * initiatorPjScore and avgServiceScore are Strings too, so comparing them as text gives
     * lexical rather than numeric order: "10" sorts before "9".
     */
    public String initiatorPjScore;
    public String initiatorPjConten;
    public String houseType;
    public String requireStr;

    public String lpName;
    public List<String> workerPhones;//业务员电话号码
    public List<String> userPhones;//客户电话号码
    public String historyTotalRecord;
    public String avgServiceScore;

    /**
     * headPic and dutyName are plain Strings with accessors; nothing here loads or checks what
     * they refer to.
     */
    public String headPic;
    public String dutyName;

    public String zbEmpName;
    public String userName;
    public String initiatorPjStatus;

    /**
     * Holds a full CusDemandEntity, which may be null; requireId is a separate String, and nothing
     * here keeps the two matching.
     */
    public CusDemandEntity requireModel;
    /**
     * Elements are instances of the inner class ScheduleInfo, so each one needs an enclosing
     * MyCooEntity to be built.
     */
    public List<MyCooEntity.ScheduleInfo> scheduleInfoList;

    public String getAvgServiceScore() {
        return avgServiceScore;
    }

    public String getCancelSpWorkerId() {
        return cancelSpWorkerId;
    }

    public String getCooperateContent() {
        return cooperateContent;
    }

    public String getCutTime() {
        return cutTime;
    }

    public String getDutyName() {
        return dutyName;
    }

    public String getFhId() {
        return fhId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHistoryTotalRecord() {
        return historyTotalRecord;
    }

    public String getHouseAreaId() {
        return houseAreaId;
    }

    public String getHouseAreaName() {
        return houseAreaName;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getId() {
        return id;
    }

    /**
     * The accessors use the name initiatorPjConten as it stands, so bean-based mapping sees a
     * property of that exact name.
     */
    public String getInitiatorPjConten() {
        return initiatorPjConten;
    }

    public String getInitiatorPjScore() {
        return initiatorPjScore;
    }

    public String getInitiatorPjStatus() {
        return initiatorPjStatus;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public String getLpName() {
        return lpName;
    }

    public String getNumDay() {
        return numDay;
    }

    public String getPtcId() {
        return ptcId;
    }

    public String getRequireId() {
        return requireId;
    }

    public CusDemandEntity getRequireModel() {
        return requireModel;
    }

    public String getRequireStr() {
        return requireStr;
    }

    /**
     * Returns the list reference itself, or null if none was set, so callers should check for null
     * before iterating.
     */
    public List<ScheduleInfo> getScheduleInfoList() {
        return scheduleInfoList;
    }

    public String getState() {
        return state;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * userPhones and workerPhones are separate lists; either may be null or empty, and entries are
     * not checked for format.
     */
    public List<String> getUserPhones() {
        return userPhones;
    }

    public String getWorkerId() {
        return workerId;
    }

    public String getWorkerName() {
        return workerName;
    }

    public List<String> getWorkerPhones() {
        return workerPhones;
    }

    public String getZbEmpName() {
        return zbEmpName;
    }

    public String getZbEmpNo() {
        return zbEmpNo;
    }

    public void setAvgServiceScore(String avgServiceScore) {
        this.avgServiceScore = avgServiceScore;
    }

    public void setCancelSpWorkerId(String cancelSpWorkerId) {
        this.cancelSpWorkerId = cancelSpWorkerId;
    }

    public void setCooperateContent(String cooperateContent) {
        this.cooperateContent = cooperateContent;
    }

    public void setCutTime(String cutTime) {
        this.cutTime = cutTime;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public void setFhId(String fhId) {
        this.fhId = fhId;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setHistoryTotalRecord(String historyTotalRecord) {
        this.historyTotalRecord = historyTotalRecord;
    }

    public void setHouseAreaId(String houseAreaId) {
        this.houseAreaId = houseAreaId;
    }

    public void setHouseAreaName(String houseAreaName) {
        this.houseAreaName = houseAreaName;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitiatorPjConten(String initiatorPjConten) {
        this.initiatorPjConten = initiatorPjConten;
    }

    public void setInitiatorPjScore(String initiatorPjScore) {
        this.initiatorPjScore = initiatorPjScore;
    }

    public void setInitiatorPjStatus(String initiatorPjStatus) {
        this.initiatorPjStatus = initiatorPjStatus;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public void setLpName(String lpName) {
        this.lpName = lpName;
    }

    public void setNumDay(String numDay) {
        this.numDay = numDay;
    }

    public void setPtcId(String ptcId) {
        this.ptcId = ptcId;
    }

    public void setRequireId(String requireId) {
        this.requireId = requireId;
    }

    public void setRequireModel(CusDemandEntity requireModel) {
        this.requireModel = requireModel;
    }

    public void setRequireStr(String requireStr) {
        this.requireStr = requireStr;
    }

    public void setScheduleInfoList(List<ScheduleInfo> scheduleInfoList) {
        this.scheduleInfoList = scheduleInfoList;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhones(List<String> userPhones) {
        this.userPhones = userPhones;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public void setWorkerPhones(List<String> workerPhones) {
        this.workerPhones = workerPhones;
    }

    public void setZbEmpName(String zbEmpName) {
        this.zbEmpName = zbEmpName;
    }

    public void setZbEmpNo(String zbEmpNo) {
        this.zbEmpNo = zbEmpNo;
    }

    /**
     * ScheduleInfo is a non-static inner class, so it can only be created through an outer
     * instance (outer.new ScheduleInfo()). Serializing one also writes the MyCooEntity it belongs
     * to, which is itself Serializable.
     */
    public class ScheduleInfo implements Serializable {
        public String id;
        /**
         * cooperateId is a plain String; nothing here ties it to the id of the enclosing
         * MyCooEntity.
         */
        public String cooperateId;
        public String scheduleContent;
        public String scheduleTitle;
        /**
         * insertTime is held as text with no format check, like the date fields of the outer
         * class.
         */
        public String insertTime;

        public String getCooperateId() {
            return cooperateId;
        }

        public String getId() {
            return id;
        }

        public String getInsertTime() {
            return insertTime;
        }

        public String getScheduleContent() {
            return scheduleContent;
        }

        public String getScheduleTitle() {
            return scheduleTitle;
        }

        public void setCooperateId(String cooperateId) {
            this.cooperateId = cooperateId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInsertTime(String insertTime) {
            this.insertTime = insertTime;
        }

        public void setScheduleContent(String scheduleContent) {
            this.scheduleContent = scheduleContent;
        }

        public void setScheduleTitle(String scheduleTitle) {
            this.scheduleTitle = scheduleTitle;
        }
    }

}
