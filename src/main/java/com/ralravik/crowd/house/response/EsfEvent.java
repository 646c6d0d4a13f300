package com.ralravik.crowd.house.response;

/**
 * Describe: 事件辨别
 * 1 : 人员变化
 * 2：提交
 * 3：房源详情
 */
public class EsfEvent {
    /**
     * Holds one of the codes listed above (1, 2 or 3). The default 0 matches none of them.
     */
    public int type;
}
