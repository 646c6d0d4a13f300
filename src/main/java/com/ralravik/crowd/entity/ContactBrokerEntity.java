/*
 * Serializable holder for deptName, jjrPhone and workerName. Values can be set through public
 * fields or plain setters and are never validated.
 */
package com.ralravik.crowd.entity;

import java.io.Serializable;

public class ContactBrokerEntity implements Serializable {

    public String deptName;
    public String jjrPhone;
    public String workerName;

    public String getDeptName() {
        return deptName;
    }

    public String getJjrPhone() {
        return jjrPhone;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setJjrPhone(String jjrPhone) {
        this.jjrPhone = jjrPhone;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }
}
