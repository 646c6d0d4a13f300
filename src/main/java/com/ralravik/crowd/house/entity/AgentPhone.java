/*
 * Plain holder for an agent's phone data: worker id, phone, main number and extension, all kept as
 * strings.
 */
package com.ralravik.crowd.house.entity;

public  class AgentPhone {
    public String workerId;
    public String phone;
    public String mainNum;
    public String extNum;
}
