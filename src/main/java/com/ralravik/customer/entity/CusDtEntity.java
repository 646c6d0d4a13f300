/*
 * Holds one entry as six public String fields, each with a getter and setter and no other logic.
 */
package com.ralravik.customer.entity;

import java.io.Serializable;

public class CusDtEntity implements Serializable{

    public String dynamicId;
    /**
     * dynamicTime is a String with no format check; sorting it as text matches time order only if
     * every value uses one fixed-width format.
     */
    public String dynamicTime;
    public String dynamicType;
    public String dynamicTypeName;
    /**
     * jsonData is kept as raw text; nothing here parses or checks it, so a reader must parse it
     * and handle malformed or null content itself.
     */
    public String jsonData;
    public String workerNameDept;

    public String getDynamicId() {
        return dynamicId;
    }

    public String getDynamicTime() {
        return dynamicTime;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public String getDynamicTypeName() {
        return dynamicTypeName;
    }

    public String getJsonData() {
        return jsonData;
    }

    public String getWorkerNameDept() {
        return workerNameDept;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public void setDynamicTime(String dynamicTime) {
        this.dynamicTime = dynamicTime;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setDynamicTypeName(String dynamicTypeName) {
        this.dynamicTypeName = dynamicTypeName;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setWorkerNameDept(String workerNameDept) {
        this.workerNameDept = workerNameDept;
    }
}
