/*
 * Represents one page of follow-up records: the datas list of DatasBean plus paging fields and a
 * success flag, with plain accessors.
 */
package com.ralravik.crowd.house.entity;

import java.util.List;

public class HouseFollowEntity {

    /**
     * currentPage : 1
     * datas : [{"updateDateShortStr":"09-01","createDate":1536348435000,"fhId":110000000766127,"type":1,"content":"您关注的房源【首城国际新外销，教育地铁口，可以按揭首付两成+】，已被其他房产顾问一键跟进，当前房产顾问所在的一级部门与您相同。","rightType":8,"updateId":"2","id":400000001041345,"updateDateLongStr":"2018-09-08 14:13:55","createDateLongStr":"2018-09-08 14:13:55"}]
     * pageSize : 20
     * totalPage : 1
     * totalRecord : 1
     * success : true
     */

    public int currentPage;
    public int pageSize;
    /**
     * Taken from the response, not computed here. In the sample, one record with pageSize 20 gives
     * a single page.
     */
    public int totalPage;
    public int totalRecord;
    /**
     * Defaults to false when the response omits it, so isSuccess then returns false.
     */
    public boolean success;
    /**
     * Stays null unless set, so callers should check for null before iterating.
     */
    public List<DatasBean> datas;




    public int getCurrentPage() {
        return currentPage;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

}
