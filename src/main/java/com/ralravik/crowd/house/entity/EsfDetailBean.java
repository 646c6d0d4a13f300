/*
 * Holds the details of one house listing. Core fields cover price, layout counts and floors, and
 * DictValue codes cover fitment, rights and property and house type. Media sit in FangHouseVideo,
 * FangHouseVR and FangHouseAerialVR, photos in HouseImageEntity, agents in AgentPhone, and
 * HouseDynamic, HouseXqInfo and HouseLocalInfo add nested sections. Fields are public with no
 * accessors. Primitives default to 0 or false and object fields to null when not set.
 */
package com.ralravik.crowd.house.entity;

import java.util.List;
import java.util.Map;

/**
 * 二手房详情信息
 */

public class EsfDetailBean {

    /**
     * completionDate : 412976975000
     * room : 1
     * rightYear : {"value":"2","name":"2年"}
     * toilet : 1
     * houseType : {"value":"1","name":"住宅"}
     * lupDate : 1556011638000
     * comId : 332010
     * layerHight : 8
     * imageUrls : [{"syPhotoPath":"http://img1.images.example/hzb/syphoto/05/24/dbb6ebd5-5809-4b8d-8a4e-a4bc6f2783ac/2017122148426.jpg","typeChild":14,"type":"29","typeStr":"厨房"},{"syPhotoPath":"http://img2.images.example/hzb/syphoto/05/24/dbb6ebd5-5809-4b8d-8a4e-a4bc6f2783ac/2017122960301.jpg","typeChild":12,"type":"29","typeStr":"大厅"},{"syPhotoPath":"http://img3.images.example/hzb/syphoto/05/24/dbb6ebd5-5809-4b8d-8a4e-a4bc6f2783ac/2017122452362.jpg","typeChild":13,"type":"29","typeStr":"卫生间"},{"syPhotoPath":"http://img2.images.example/hzb/syphoto/05/24/dbb6ebd5-5809-4b8d-8a4e-a4bc6f2783ac/2017122051203.jpg","typeChild":11,"type":"29","typeStr":"室内图"},{"syPhotoPath":"http://img2.images.example/hzb/syphoto/05/24/dbb6ebd5-5809-4b8d-8a4e-a4bc6f2783ac/2017122761328.jpg","typeChild":15,"type":"29","typeStr":"阳台"}]
     * title : test1111
     * houseId : 54525056
     * price : 1000
     * describe : 1111
     * parlor : 1
     * portal : 251
     * payMethod : 1付4
     * propertyType : {"value":"1","name":"普通住宅"}
     * kitchen : 1
     * layer : 8
     * surfaceLayer : 77
     * fitment : {"value":"1","name":"毛坯"}
     * buildingArea : 1
     * fangHouseVideo : {"imageUrl":"http://news.media.example/4/371741473229839.jpg","videoUrl":"http://video.media.example:8080/"}
     * orientation : 上北下南
     * tags : ["学校","医院"]
     * fangHouseVr : {"imageUrl":"http://img1.images.example/hzb/syphoto/05/24/f2a033f7-2594-4699-ab28-b23850b51166/2017080469010.jpg","vrUrl":"http://c.bing.net/","type":1}
     * lightspot : {"保养费":"蒙特利尔","本币汇率":"0.5878","总楼层":"77","环线":"深南大道"}
     * saleUnitPrice : 1
     * workerIds : []
     * zbHouseLocalInfo {residence:我家，lat:100，lon：30}
     * elevator true有电梯 false：没有
     */

    //房子id
    public int houseId;
    //标题
    public String title;
    //描述
    public String describe;

    public String synopsis;
    /**
     * price and salePrice are separate doubles. Neither is derived from the other or from
     * buildingArea here.
     */
    public double price;

    public long lupDate;
    public double salePrice;
    public String orientation;
    /**
     * layer, layerHight and surfaceLayer are three separate int floor figures (8, 8 and 77 in the
     * sample). Nothing here checks that one stays within another.
     */
    public int layer;
    public int layerHight;
    public int surfaceLayer;
    public int comId;
    public String payMethod;
    public long completionDate;
    /**
     * The room, parlor, kitchen and toilet counts default to 0, so a missing count cannot be told
     * apart from a real zero.
     */
    public int room;
    public int parlor;
    public int kitchen;
    public int toilet;
    /**
     * Stored as given; no field in this class is computed from price and buildingArea.
     */
    public double saleUnitPrice;
    public DictValue fitment;
    public double buildingArea;
    public DictValue rightYear;
    public int portal;
    public DictValue propertyType;
    public DictValue houseType;
    /**
     * Defaults to false when absent, so an unknown elevator state reads the same as no elevator.
     */
    public boolean elevator;

    /**
     * basicPackage : [{"value":"20","name":"桌子"},{"value":"12","name":"床"},{"value":"10","name":"衣柜"},{"value":"14","name":"沙发"},{"value":"24","name":"电视"},{"value":"5","name":"空调"},{"value":"22","name":"洗衣机"},{"value":"19","name":"冰箱"},{"value":"16","name":"热水器"},{"value":"13","name":"鞋柜"},{"value":"18","name":"电磁炉"},{"value":"23","name":"微波炉"}]
     * fangHouseAerialVR : {"imageUrl":"http://img1.images.example/hzb/syphoto/05/24/9ba11c69-58fa-411f-a3b1-6d606a53db34/jiaozhun.JPG","vrUrl":"http://www.baidu.com","createDate":"2018-08-28 18:37:34","updateDate":1535853454000,"comId":"332037","attributes":"[],[{\"id\":0,\"houseX\":0,\"houseY\":0,\"type\":0,\"showTime\":15000,\"productName\":\"\",\"houseZ\":0,\"houseType\":0,\"showTimes\":\"\",\"showDuriaGetTime\":\"\",\"showTimeCount\":0,\"houseTypeFloor\":\"\"},{\"id\":1,\"houseX\":-0.11,\"houseY\":-8.53,\"type\":12,\"showTime\":15000,\"productName\":\"摄政华园三期\",\"houseZ\":-6.11,\"houseType\":113,\"showTimes\":\"摄政华园三期\",\"showDuriaGetTime\":\"摄政华园三期\",\"showTimeCount\":15000,\"houseTypeFloor\":\"摄政华园三期\"}]","id":14435,"status":1}
     * 获取更多标签详情
     */
    public List<DictValue> basicPackage;
    /**
     * videoUrl : http://wp.xinhuanet.com/011_jq_20908QUE1QUT20908.asf
     * imageUrl : http://c.hiphotos.baidu.com/imgad/pic/item/d53f8794a4c27d1eb216b5ab1ad5ad6eddc438ec.jpg
     * updateDate : 2013-05-05 00:09:06.0
     */


    public FangHouseVideo fangHouseVideo;


    public FangHouseVR fangHouseVr;


    /**
     * Aerial VR data. Its attributes field is a single string holding serialized text, not a
     * parsed structure.
     */
    public FangHouseAerialVR fangHouseAerialVR;
    /**
     * Null unless set; callers should check for null before iterating.
     */
    public List<AgentPhone> agentPhones;

    public EsfDetailBean() {
    }

    public List<String> workerIds;
    /**
     * Free-form label-to-value pairs, all strings, so numeric values such as the sample's "0.5878"
     * stay as text.
     */
    public Map<String, String> lightspot;

    /**
     * Photo list; each entry's typeStr gives its label, and type and typeChild give its codes.
     */
    public List<HouseImageEntity> imageUrls;
    /**
     * Held as one String, not a List.
     */
    public String tags;

    /**
     * Price trend figures and follow counts for the listing.
     */
    public HouseDynamic zbHouseDynamicData;
    public HouseXqInfo zbHouseXqInfo;
    /**
     * Lists of nearby metro stations and schools.
     */
    public HouseLocalInfo zbHouseLocalInfo;


}
