package com.belrario.mobile.datastatistics.marquee;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个控件（或页面）的统计信息，圈选时还带截图
 */
public class ViewInfoEntity {
    /**
     * 页面ID
     */
    public String page;
    /**
     * 控件路径
     */
    public String path;
    /**
     * 从外到内各层列表中的位置
     */
    public List<String> position = new ArrayList<>();
    /**
     * 控件文字
     */
    public String obj;
    /**
     * 整页截图
     */
    public Bitmap screenshotUri;
    /**
     * 控件截图
     */
    public Bitmap viewUri;
    /**
     * 标出控件位置的整页截图，保存指标时上传
     */
    public Bitmap uploadUri;
}
