package com.ralravik.common.widget.entity;

import com.ralravik.common.entity.AreaRecord;
import com.ralravik.common.entity.SubwayRecord;

import java.util.ArrayList;

/**
 * The current city's districts and subway lines, loaded together.
 */
public class CityAreaAndSubwayInfoEntity {
    public ArrayList<AreaRecord> areaInfo;
    public ArrayList<SubwayRecord> subwayInfo;
}
