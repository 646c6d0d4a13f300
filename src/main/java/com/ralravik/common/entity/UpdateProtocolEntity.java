/*
 * Holds data for a notice about updated agreements: a title, a body text and a list of agreement
 * entries, each described by an AgreeModel. Every field is public and also reachable through plain
 * getters and setters. The object can therefore be filled either by field access or by
 * setter-based binding. No value is checked, defaulted or copied, and the list is stored as given.
 */
package com.ralravik.common.entity;

import java.util.List;

public class UpdateProtocolEntity {

    public String noticeTitle;
    public String noticeContent;

    /**
     * Stored by reference and null until something sets it, so readers should check it before
     * iterating.
     */
    public List<AgreeModel> agreeModelList;

    public List<AgreeModel> getAgreeModelList() {
        return agreeModelList;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setAgreeModelList(List<AgreeModel> agreeModelList) {
        this.agreeModelList = agreeModelList;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    /**
     * One agreement entry: identifier, name, version, address, type, inline content, and the
     * outsourcer's number and name. All of them are plain strings with no parsing or validation,
     * including the version and type.
     */
    public static class AgreeModel {
        public String id;
        public String agreeName;
        public String agreeVersion;
        public String agreeUrl;
        public String agreeType;
        public String agreeContent;
        public String outsourcerNumber;
        public String outsourcerName;

        public String getAgreeContent() {
            return agreeContent;
        }

        public String getAgreeName() {
            return agreeName;
        }

        public String getAgreeType() {
            return agreeType;
        }

        public String getAgreeUrl() {
            return agreeUrl;
        }

        public String getAgreeVersion() {
            return agreeVersion;
        }

        public String getId() {
            return id;
        }

        public String getOutsourcerName() {
            return outsourcerName;
        }

        public String getOutsourcerNumber() {
            return outsourcerNumber;
        }

        public void setAgreeContent(String agreeContent) {
            this.agreeContent = agreeContent;
        }

        public void setAgreeName(String agreeName) {
            this.agreeName = agreeName;
        }

        public void setAgreeType(String agreeType) {
            this.agreeType = agreeType;
        }

        public void setAgreeUrl(String agreeUrl) {
            this.agreeUrl = agreeUrl;
        }

        public void setAgreeVersion(String agreeVersion) {
            this.agreeVersion = agreeVersion;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOutsourcerName(String outsourcerName) {
            this.outsourcerName = outsourcerName;
        }

        public void setOutsourcerNumber(String outsourcerNumber) {
            this.outsourcerNumber = outsourcerNumber;
        }

    }
}
