package com.ralravik.common.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * Description: 返回数据基类
 */
public class Result {

    public String errorCode;    //错误码
    public String errorMsg;     //错误信息
    public String errorMsgDev;  //开发环境错误提示，浏览器控制台显示信息
    public boolean success;     //是否成功
    public String tips;         //提示信息
    public int totalPage;       //总页数
    public int totalRecord;     //记录总条数
    /**
     * data is a raw JSONObject here. Subclasses such as LoginResult hide it with a typed field of
     * the same name.
     */
    public JSONObject data;     //返回结果集JSONObject形式
    public Object extras;       //返回结果集对象形式
    public int pageNo;          //页数
    public int pageSize;        //每页显示数量
}
