package com.ralravik.customer.entity;

import java.io.Serializable;

/**
 * A community (小区/楼盘) found by keyuan/queryDicInfoByContext. Serializable, so it can be
 * returned in an Intent.
 */
public class CommunityEntity implements Serializable {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
