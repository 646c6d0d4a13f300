/*
 * Carries one rental listing as public fields and makes it Parcelable so it can move between
 * Android components. writeToParcel and the Parcel constructor walk the same fields in the same
 * order, storing ints, longs, doubles and strings directly and each boolean as a single byte.
 * CREATOR builds new instances through that constructor, so any field added to one side must be
 * added at the same position on the other. The no-arg constructor leaves everything at Java
 * defaults except state, which starts at 1.
 */
package com.ralravik.crowd.house.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ZFEntity implements Parcelable {
    public int flagType;

    public int houseId;//租房id

    public String cityCode; //城市code

    public String areaCode; //区域code

    public String placeCode; //位置code

    public String cityName; //城市名

    public String areaName; //区域名

    public String placeName; //位置名

    public int comId; //小区id

    public String comName; //小区名

    public String comAlias;//小区别名

    public String comAddress;//小区地址

    public String title; //房源标题

    public int dgId; //房屋配合id

    public String basicPackage;//基础配套（不含租金）

    public String furnitureAndPackage;//基础配套+家具家电

    public String propertyType;//物业类型

    public String orientation; //朝向

    public int room; //室

    public int parlor;//厅

    public int kitchen;//厨

    public int toilet;//卫

    public int portal;//跨

    public String houseType;//楼栋类型

    public double buildingArea;//建筑面积

    public double indoorArea;//使用面积

    public String fitment;//装修程度

    public int layer;//楼层

    /**
     * completionDate is a long kept alongside completionDateString; both are parcelled, but
     * neither is derived from the other here.
     */
    public long completionDate; //建成年代

    public String completionDateString;//建成年代 字符串返回

    public int houseAge;

    public int layerHeight;

    public int surfaceLayer;

    public String furniture; //家具

    public long lupDate; //最后更新时间

    public boolean hasKey; //是否有钥匙

    public boolean hasAlbum;

    public boolean sxHxl; //实价核销率

    public int dpCount; //贷盘数

    /**
     * Starts at 1 rather than 0, so a fresh ZFEntity reports 1 until assigned, and the value
     * survives a round trip through the parcel.
     */
    public int state = 1;//是否租出去的

    public int isOutsideShow;//是否外网展示 0否 1是

    public int isNearSubway;//小区是否邻近地铁 0否 1是

    public double longitude;

    public double latitude;

    public String houseNumber;//房源编号

    public String imageUrl;//房源图片

    public String tags;//房源标签【精耕好房，品牌公寓等】

    public double rentPrice; //出租价格

    public double rentUnitPrice;//出租单价

    public String payment;//付款方式 默认月付

    public int jointRent;//是否合租 0否 1是

    public int rentRankScore;

    public boolean collected; //是否被收藏

    public String floorHeightString;//楼层高度

    /**
     * isLook and isBrowse carry the same comment but are separate booleans, and each is written
     * and read as its own byte.
     */
    public boolean isLook; //是否已经浏览过  false没有浏览过

    public boolean isBrowse; //是否已经浏览过  false没有浏览过

    public String remark; //房源备注

    public boolean videoHouse; //是否为视频房源

    public boolean vrHouse; //是否为VR房源

    public String tgId;//推广id

    public int tgType;//推广类型 0平台 10账号

    public String tgWorkerId;//推广人工号

    public boolean tgHouse;//是否为推广房源

    public String tgLocationId;//分场播放位置( 0综合 1楼盘 )

    public boolean toDayReserved;//是否为当日留客房源

    public boolean starHouse;//是否为星级房源

    public String nearbyTraffic;//附近交通

    /**
     * Needed because defining ZFEntity(Parcel) removes the implicit no-arg constructor; it is the
     * only way to build an entity without a Parcel.
     */
    public ZFEntity() {
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors, since only primitives and
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, so the constructor must read in exactly this
        // sequence. After any mismatch, every later read takes bytes meant for a different field,
        // for example a string read where an int was written.
        dest.writeInt(this.flagType);
        dest.writeInt(this.houseId);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.placeCode);
        dest.writeString(this.cityName);
        dest.writeString(this.areaName);
        dest.writeString(this.placeName);
        dest.writeInt(this.comId);
        dest.writeString(this.comName);
        dest.writeString(this.comAlias);
        dest.writeString(this.comAddress);
        dest.writeString(this.title);
        dest.writeInt(this.dgId);
        dest.writeString(this.basicPackage);
        dest.writeString(this.furnitureAndPackage);
        dest.writeString(this.propertyType);
        dest.writeString(this.orientation);
        dest.writeInt(this.room);
        dest.writeInt(this.parlor);
        dest.writeInt(this.kitchen);
        dest.writeInt(this.toilet);
        dest.writeInt(this.portal);
        dest.writeString(this.houseType);
        dest.writeDouble(this.buildingArea);
        dest.writeDouble(this.indoorArea);
        dest.writeString(this.fitment);
        dest.writeInt(this.layer);
        dest.writeLong(this.completionDate);
        dest.writeString(this.completionDateString);
        dest.writeInt(this.houseAge);
        dest.writeInt(this.layerHeight);
        dest.writeInt(this.surfaceLayer);
        dest.writeString(this.furniture);
        dest.writeLong(this.lupDate);
        // Booleans are stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.hasKey ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAlbum ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sxHxl ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dpCount);
        dest.writeInt(this.state);
        dest.writeInt(this.isOutsideShow);
        dest.writeInt(this.isNearSubway);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.houseNumber);
        dest.writeString(this.imageUrl);
        dest.writeString(this.tags);
        dest.writeDouble(this.rentPrice);
        dest.writeDouble(this.rentUnitPrice);
        dest.writeString(this.payment);
        dest.writeInt(this.jointRent);
        dest.writeInt(this.rentRankScore);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeString(this.floorHeightString);
        dest.writeByte(this.isLook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBrowse ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeByte(this.videoHouse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vrHouse ? (byte) 1 : (byte) 0);
        dest.writeString(this.tgId);
        dest.writeInt(this.tgType);
        dest.writeString(this.tgWorkerId);
        dest.writeByte(this.tgHouse ? (byte) 1 : (byte) 0);
        dest.writeString(this.tgLocationId);
        dest.writeByte(this.toDayReserved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.starHouse ? (byte) 1 : (byte) 0);
        dest.writeString(this.nearbyTraffic);
    }

    /**
     * Restores an entity by reading fields in the order writeToParcel wrote them; the reads
     * replace every field, including the default of 1 in state.
     */
    public ZFEntity(Parcel in) {
        this.flagType = in.readInt();
        this.houseId = in.readInt();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.placeCode = in.readString();
        this.cityName = in.readString();
        this.areaName = in.readString();
        this.placeName = in.readString();
        this.comId = in.readInt();
        this.comName = in.readString();
        this.comAlias = in.readString();
        this.comAddress = in.readString();
        this.title = in.readString();
        this.dgId = in.readInt();
        this.basicPackage = in.readString();
        this.furnitureAndPackage = in.readString();
        this.propertyType = in.readString();
        this.orientation = in.readString();
        this.room = in.readInt();
        this.parlor = in.readInt();
        this.kitchen = in.readInt();
        this.toilet = in.readInt();
        this.portal = in.readInt();
        this.houseType = in.readString();
        // Doubles and longs need the matching readDouble and readLong calls, since they take eight
        // bytes where an int takes four.
        this.buildingArea = in.readDouble();
        this.indoorArea = in.readDouble();
        this.fitment = in.readString();
        this.layer = in.readInt();
        this.completionDate = in.readLong();
        this.completionDateString = in.readString();
        this.houseAge = in.readInt();
        this.layerHeight = in.readInt();
        this.surfaceLayer = in.readInt();
        this.furniture = in.readString();
        this.lupDate = in.readLong();
        this.hasKey = in.readByte() != 0;
        this.hasAlbum = in.readByte() != 0;
        this.sxHxl = in.readByte() != 0;
        this.dpCount = in.readInt();
        this.state = in.readInt();
        this.isOutsideShow = in.readInt();
        this.isNearSubway = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.houseNumber = in.readString();
        this.imageUrl = in.readString();
        this.tags = in.readString();
        this.rentPrice = in.readDouble();
        this.rentUnitPrice = in.readDouble();
        this.payment = in.readString();
        this.jointRent = in.readInt();
        this.rentRankScore = in.readInt();
        this.collected = in.readByte() != 0;
        this.floorHeightString = in.readString();
        this.isLook = in.readByte() != 0;
        this.isBrowse = in.readByte() != 0;
        this.remark = in.readString();
        this.videoHouse = in.readByte() != 0;
        this.vrHouse = in.readByte() != 0;
        this.tgId = in.readString();
        this.tgType = in.readInt();
        this.tgWorkerId = in.readString();
        this.tgHouse = in.readByte() != 0;
        this.tgLocationId = in.readString();
        this.toDayReserved = in.readByte() != 0;
        this.starHouse = in.readByte() != 0;
        this.nearbyTraffic = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name when unparcelling a ZFEntity or an array or
     * list of them.
     */
    public static final Creator<ZFEntity> CREATOR = new Creator<ZFEntity>() {
        @Override
        public ZFEntity createFromParcel(Parcel source) {
            return new ZFEntity(source);
        }

        @Override
        public ZFEntity[] newArray(int size) {
            // Returns a null-filled array of the requested size.
            return new ZFEntity[size];
        }
    };
}
