package com.ralravik.crowd.house.entity;

import java.util.List;

/**
 * One page of listings of the same community (house/tyList): the items and the total count.
 */
public class TongXqHousBean {
    public List<TongXqHousListBean> list;
    public int total;
    public boolean isLastPage;
}
