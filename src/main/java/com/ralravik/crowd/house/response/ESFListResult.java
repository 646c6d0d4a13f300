/*
 * Response shape for a second-hand home list: data wraps one page of entries with paging counts, a
 * help-find link and a suggested keyword.
 */
package com.ralravik.crowd.house.response;

import com.ralravik.common.entity.ESFEntity;
import com.ralravik.common.entity.Result;

import java.util.List;

public class ESFListResult extends Result {

    public ESF data;

    public static class ESF {

        public ESFS esfs;

        public HelpFindFangEntity helpFindFang;

        public String suggestKey;
    }

    public static class ESFS {
        public List<ESFEntity> data;
        public int totalRecord;
        public int totalPage;
        public int pageNo;
        public int pageSize;
    }

    public static class HelpFindFangEntity {
        public String url;
    }

}
