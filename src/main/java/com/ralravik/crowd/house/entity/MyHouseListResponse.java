package com.ralravik.crowd.house.entity;

import java.util.List;

/**
 * One page of the user's own listings (myhouse/queryMyHouseList) and the page count.
 */
public class MyHouseListResponse {
    public List<MyHouseListBean> list;
    public int pages;
}
