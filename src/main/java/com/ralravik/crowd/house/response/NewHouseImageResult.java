/*
 * Response shape for a home's media: an image list, one video, one VR entry and a separate image
 * string, all held under data.
 */
package com.ralravik.crowd.house.response;

import com.ralravik.common.entity.Result;
import com.ralravik.crowd.house.entity.HouseImageEntity;
import com.ralravik.crowd.house.entity.HouseVREntity;
import com.ralravik.crowd.house.entity.HouseVideoEntity;

import java.util.ArrayList;

public class NewHouseImageResult extends Result {

    public HouseInfo data;

    public static class HouseInfo {
        public String wnsbImage;
        public ArrayList<HouseImageEntity> houseImageList;
        public HouseVideoEntity houseVideo;
        public HouseVREntity houseVr;
    }
}
