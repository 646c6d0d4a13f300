package com.ralravik.crowd.entity;

/**
 * Reply of account/maintain: the maintenance notice to show.
 */
public class MaintainMsgEntity {

    public String maintainMsg;

    public String getMaintainMsg() {
        return maintainMsg;
    }
}
