/*
 * Holds a paged rental list response: data wraps zfList, whose counters describe the paging and
 * whose data list holds the ZFEntity rows.
 */
package com.ralravik.crowd.house.entity;

import com.ralravik.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class ZFListResult extends Result {

    public ZF data;

    public static class ZF{
        public ZFS zfList;
    }

    public static class ZFS {
        public int totalRecord;

        public int totalPage;

        public int pageSize;

        public int pageNo;

        public List<ZFEntity> data = new ArrayList<>();
    }
}
