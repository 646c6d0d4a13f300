/*
 * Models one follow-up record, such as an entry in the datas list of HouseFollowEntity: its text
 * content, who created and updated it, type and status codes, top flags and a version. Each date
 * appears both as a numeric value and as ready-made short and long strings. The strings are stored
 * as received and are not derived from the numbers here, so the two forms can differ if only one
 * is set. Getters and setters only read and write the public fields.
 */
package com.ralravik.crowd.house.entity;

public class DatasBean {

    /**
     * updateDateShortStr : 07-30
     * creatDeptName : null
     * rightType : 0
     * topDate : 0
     * topStatus : false
     * formateDate : null
     * fhId : 50000000123413
     * createDateShortStr : 07-30
     * taglib : null
     * type : 0
     * id : 400000000101229
     * createDateLongStr : 2015-07-30 16:58:46 
     * createDate : 1.438246726E12
     * topSubmitStatus : null
     * updateDate : 1.438246726E12
     * status : -3
     * taglibList : null
     * updateDateLongStr : 2015-07-30 16:58:46 
     * createArea : null
     * version : 0
     */

    public String content;
    /**
     * Short form of the update date, such as "07-30" in the sample. Nothing here keeps it in step
     * with updateDate.
     */
    public String updateDateShortStr;
    public String updateId;
    /**
     * Primitive int codes default to 0 when absent, the same value the sample shows for rightType
     * and type.
     */
    public int rightType;
    public long topDate;
    /**
     * Paired with topDate; the two default to false and 0 when the record carries no top data.
     */
    public boolean topStatus;
    public String createDeptName;
    public String createId;
    public String formateDate;
    /**
     * Held as a long, unlike the String fhId in FhEntity and the add-entities, so comparing it
     * with those ids needs a conversion.
     */
    public long fhId;
    public String createDateShortStr;
    public String createName;
    public int type;
    public long id;
    /**
     * Long form of the creation time, a "yyyy-MM-dd HH:mm:ss" style string in the sample. It is
     * not parsed or checked here.
     */
    public String createDateLongStr;
    /**
     * Numeric creation time held as a long. The sample lists it in exponent form, 1.438246726E12,
     * which is 1438246726000 written as a whole number.
     */
    public long createDate;
    public long updateDate;
    /**
     * Status code stored as a signed int, so negative codes such as the sample's -3 are kept as
     * they are.
     */
    public int status;
    public String updateDateLongStr;
    /**
     * Defaults to 0 for a record that never sets it.
     */
    public int version;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreateDateLongStr() {
        return createDateLongStr;
    }

    public String getCreateDateShortStr() {
        return createDateShortStr;
    }

    public String getCreateDeptName() {
        return createDeptName;
    }

    public String getCreateId() {
        return createId;
    }

    public String getCreateName() {
        return createName;
    }

    public long getFhId() {
        return fhId;
    }

    public String getFormateDate() {
        return formateDate;
    }

    public long getId() {
        return id;
    }

    public int getRightType() {
        return rightType;
    }

    public int getStatus() {
        return status;
    }

    public long getTopDate() {
        return topDate;
    }

    public int getType() {
        return type;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getUpdateDateLongStr() {
        return updateDateLongStr;
    }

    public String getUpdateDateShortStr() {
        return updateDateShortStr;
    }

    public String getUpdateId() {
        return updateId;
    }

    public int getVersion() {
        return version;
    }

    public boolean isTopStatus() {
        return topStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreateDateLongStr(String createDateLongStr) {
        this.createDateLongStr = createDateLongStr;
    }

    public void setCreateDateShortStr(String createDateShortStr) {
        this.createDateShortStr = createDateShortStr;
    }

    public void setCreateDeptName(String createDeptName) {
        this.createDeptName = createDeptName;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public void setFhId(long fhId) {
        this.fhId = fhId;
    }

    public void setFormateDate(String formateDate) {
        this.formateDate = formateDate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setRightType(int rightType) {
        this.rightType = rightType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopDate(long topDate) {
        this.topDate = topDate;
    }

    public void setTopStatus(boolean topStatus) {
        this.topStatus = topStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateDateLongStr(String updateDateLongStr) {
        this.updateDateLongStr = updateDateLongStr;
    }

    public void setUpdateDateShortStr(String updateDateShortStr) {
        this.updateDateShortStr = updateDateShortStr;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
