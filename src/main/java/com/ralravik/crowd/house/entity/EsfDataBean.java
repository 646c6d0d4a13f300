package com.ralravik.crowd.house.entity;

import com.ralravik.common.entity.EsfListBean;

import java.util.List;

/**
 * One page of the sale or rent list (house/esf, house/zf): the items and whether more pages follow.
 */
public class EsfDataBean {
    public List<EsfListBean> list;
    public boolean hasNextPage;
}
