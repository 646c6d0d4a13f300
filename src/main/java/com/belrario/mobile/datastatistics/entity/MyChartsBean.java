/*
 * One chart series: a name, two integer data lists and x-axis labels; the lists start empty, not
 * null.
 */
package com.belrario.mobile.datastatistics.entity;

import java.util.ArrayList;
import java.util.List;

public class MyChartsBean {
    public String seriesName;
    public List<Integer> newSeriesData = new ArrayList<>();
    public List<Integer> seriesData = new ArrayList<>();
    public List<String> xAxisData  = new ArrayList<>();
}
