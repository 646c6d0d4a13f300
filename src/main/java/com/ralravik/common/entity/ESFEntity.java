/*
 * Holds a second-hand listing's location, layout, price, flag and statistics fields, passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must visit
 * the same fields in the same sequence with matching types, because the parcel stores values
 * without names. That sequence, not the declaration order, is the format. Booleans travel as one
 * byte each; ints, longs, doubles and strings use the matching Parcel calls. The defaults for
 * state, sign and recommendScore matter only for instances made by the no-argument constructor,
 * because the parcel constructor overwrites every field.
 */
package com.ralravik.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ESFEntity implements Parcelable {
    /**
     * The initial 1 holds only for new instances; a copy rebuilt from a parcel takes whatever
     * value was written.
     */
    public int state = 1;//房源状态：1:在售、2：已售 (解释：已售，该状态还有其他值，在接口中放大所以值为0，在app中直接为隐藏)
    public int flagType;//房源标记类型：0:普通、1:售罄
    public int houseId;//房源id
    public String cityCode;//城市code
    public String areaCode;//区域code
    public String placeCode;//板块code
    public String cityName;//城市名称
    public String areaName;//区域名称
    public String placeName;//板块名称
    public int comId;//小区id
    public String comName;//主小区名称
    public String comAlias;//主小区别名
    public String comAddress;//主小区地址
    public String title;//标题
    public int dgId;//中介id
    public String basicPackage;//基础套餐 1普通 2专享 3尊享
    public String propertyType;//房源类型
    public String orientation;//朝向
    public int room;//居室
    public int parlor;//客厅
    public int kitchen;//厨房
    public int toilet;//卫生间
    public int portal;//入口
    public String houseType;//户型表现
    public double buildingArea;//建筑面积
    public double indoorArea;//室内面积
    public String fitment;//装修描述：毛坯、简装、精装、豪华
    public String downPaymentsStr;//参考首付
    public int layer;//所在楼层
    public long completionDate;//竣工时间
    public String completionDateString;//竣工时间
    public int houseAge;//房屋年龄
    public int layerHeight;//楼高
    public String floorHeightString;//层高
    public int surfaceLayer;//地下室楼层数 负数
    public String furniture;//房屋配套
    public long lupDate;//刷新时间
    public boolean hasKey;//是否是钥匙盘
    public boolean hasAlbum;//是否有相册
    public boolean sxHxl;//是否属于非满意
    public int dpCount;//带看数
    public int isOutsideShow;//外网是否可以显示
    public int isNearSubway;//附近是否有地铁
    public double longitude, latitude;//小区位置
    public String houseNumber;//编号
    public String imageUrl;//缩略图url
    public String tags;//房源标签(推荐)》空）
    public double salePrice;//售价
    public double saleUnitPrice;//单价
    public boolean qzt;//是否有强租通
    public boolean dzt;//是否有代租通
    public boolean meet;//是否有见面在看
    public boolean mgs;//是否有专享在看
    public boolean property;//产权清晰
    public boolean xqf;//钥匙套餐
    public boolean only;//独家房源
    public double sellMark;// 高出该板块
    public int sellRankScore;//诚信值
    public String rifhtType;//产权类型
    public String rightYear;//权证年限  年
    public int hasElevator;//有无电梯
    public double presentCommunityAveragePrice;//现小区均价
    public double compareWithCommunity;//比同小区均价
    public double compareWithLastMonth;//比上月小区均价
    public boolean collected; //是否收藏
    public String floorStr;//楼层
    public int firstPay;//首次签约费用
    public String managerUseStr;//管理协议+专享钥匙
    public boolean isLook;//是否看过
    public boolean isBrowse;//是否浏览过
    public boolean isAddContrast;//是否添加过对比
    public boolean isChecked;//是否选中对比
    /**
     * sign and recommendScore start as empty strings rather than null. A null written to the
     * parcel is still read back as null.
     */
    public String sign = "";
    public String recommendScore = "";
    public String remark;//备注
    public boolean videoHouse; // 是否为视频源
    public boolean vrHouse;  // 是否为VR之家
    public boolean toDayReserved;  //判断今天是否有约看 0:false 1:true
    public int collectionCount;  //房源收藏人数
    public int thirtyDayDkCount; //房源近30天带看数
    public int sevenDayDkCount;  //房源近7天带看数

    /* 特割房源相关字段 */
    public boolean tgHouse;  // 是否为特割房源
    /**
     * These fields travel together with tgHouse as one run of byte, int, int, string, string,
     * placed after the three count fields.
     */
    public int tgId; // 特割Id
    public int tgType;  // 特割类型 0;涨价 2议价
    public String tgWorkerId; // 特割经纪人
    public String tgLocationId; // 特割ID
    public String nearbyTraffic;

    public boolean starHouse; // 是否明星房源

    /**
     * Leaves state at 1, sign and recommendScore as empty strings, and every other field at its
     * Java default.
     */
    public ESFEntity() {
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The format is fixed by this write sequence, which the constructor mirrors read for read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing starts with flagType and houseId; state comes later, after dpCount.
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
        dest.writeString(this.downPaymentsStr);
        dest.writeInt(this.layer);
        dest.writeLong(this.completionDate);
        dest.writeString(this.completionDateString);
        dest.writeInt(this.houseAge);
        dest.writeInt(this.layerHeight);
        dest.writeString(this.floorHeightString);
        dest.writeInt(this.surfaceLayer);
        dest.writeString(this.furniture);
        dest.writeLong(this.lupDate);
        // Each boolean is written as a byte of 1 or 0, and the constructor turns any nonzero byte
        // back into true.
        dest.writeByte(this.hasKey ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAlbum ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sxHxl ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dpCount);
        // state sits between dpCount and isOutsideShow in the stream, and the constructor reads it
        // at the same point.
        dest.writeInt(this.state);
        dest.writeInt(this.isOutsideShow);
        dest.writeInt(this.isNearSubway);
        // Both coordinates are doubles, so swapping their order in only one method would not fail;
        // it would silently exchange longitude and latitude.
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.houseNumber);
        dest.writeString(this.imageUrl);
        dest.writeString(this.tags);
        dest.writeDouble(this.salePrice);
        dest.writeDouble(this.saleUnitPrice);
        dest.writeByte(this.qzt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dzt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.meet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mgs ? (byte) 1 : (byte) 0);
        dest.writeByte(this.property ? (byte) 1 : (byte) 0);
        dest.writeByte(this.xqf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.only ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.sellMark);
        dest.writeInt(this.sellRankScore);
        dest.writeString(this.rifhtType);
        dest.writeString(this.rightYear);
        dest.writeInt(this.hasElevator);
        dest.writeDouble(this.presentCommunityAveragePrice);
        dest.writeDouble(this.compareWithCommunity);
        dest.writeDouble(this.compareWithLastMonth);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeString(this.floorStr);
        dest.writeInt(this.firstPay);
        dest.writeString(this.managerUseStr);
        dest.writeByte(this.isLook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBrowse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAddContrast ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeByte(this.videoHouse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vrHouse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.toDayReserved ? (byte) 1 : (byte) 0);
        // Written without the this. prefix, but these are the same fields; the constructor reads
        // the three ints back in this order.
        dest.writeInt(collectionCount);
        dest.writeInt(thirtyDayDkCount);
        dest.writeInt(sevenDayDkCount);

        // Start of the run of special-offer fields, in the order byte, int, int, string, string.
        dest.writeByte(this.tgHouse ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tgId);
        dest.writeInt(this.tgType);
        dest.writeString(this.tgWorkerId);
        dest.writeString(this.tgLocationId);

        dest.writeString(this.nearbyTraffic);

        dest.writeByte(this.starHouse ? (byte) 1 : (byte) 0);

        // sign and recommendScore close the stream. A field added here needs a read at the
        // matching position in the constructor, or every later read shifts.
        dest.writeString(this.sign);
        dest.writeString(this.recommendScore);
    }

    /**
     * Reads in writeToParcel's order. Field initializers run first, so state is briefly 1 and sign
     * empty before each is overwritten. Example: if the dpCount read were dropped, state would
     * receive dpCount's value and each later field would take its neighbour's value.
     */
    public ESFEntity(Parcel in) {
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
        this.propertyType = in.readString();
        this.orientation = in.readString();
        this.room = in.readInt();
        this.parlor = in.readInt();
        this.kitchen = in.readInt();
        this.toilet = in.readInt();
        this.portal = in.readInt();
        this.houseType = in.readString();
        this.buildingArea = in.readDouble();
        this.indoorArea = in.readDouble();
        this.fitment = in.readString();
        this.downPaymentsStr = in.readString();
        this.layer = in.readInt();
        this.completionDate = in.readLong();
        this.completionDateString = in.readString();
        this.houseAge = in.readInt();
        this.layerHeight = in.readInt();
        this.floorHeightString = in.readString();
        this.surfaceLayer = in.readInt();
        this.furniture = in.readString();
        this.lupDate = in.readLong();
        // readByte() != 0 maps the 1 written for true back to true, and 0 back to false.
        this.hasKey = in.readByte() != 0;
        this.hasAlbum = in.readByte() != 0;
        this.sxHxl = in.readByte() != 0;
        this.dpCount = in.readInt();
        // Read here, after dpCount, to match its place in writeToParcel.
        this.state = in.readInt();
        this.isOutsideShow = in.readInt();
        this.isNearSubway = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.houseNumber = in.readString();
        this.imageUrl = in.readString();
        this.tags = in.readString();
        this.salePrice = in.readDouble();
        this.saleUnitPrice = in.readDouble();
        this.qzt = in.readByte() != 0;
        this.dzt = in.readByte() != 0;
        this.meet = in.readByte() != 0;
        this.mgs = in.readByte() != 0;
        this.property = in.readByte() != 0;
        this.xqf = in.readByte() != 0;
        this.only = in.readByte() != 0;
        this.sellMark = in.readDouble();
        this.sellRankScore = in.readInt();
        this.rifhtType = in.readString();
        this.rightYear = in.readString();
        this.hasElevator = in.readInt();
        this.presentCommunityAveragePrice = in.readDouble();
        this.compareWithCommunity = in.readDouble();
        this.compareWithLastMonth = in.readDouble();
        this.collected = in.readByte() != 0;
        this.floorStr = in.readString();
        this.firstPay = in.readInt();
        this.managerUseStr = in.readString();
        this.isLook = in.readByte() != 0;
        this.isBrowse = in.readByte() != 0;
        this.isAddContrast = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.remark = in.readString();
        this.videoHouse = in.readByte() != 0;
        this.vrHouse = in.readByte() != 0;
        this.toDayReserved = in.readByte() != 0;
        // The three counts come straight after toDayReserved, just as they were written.
        this.collectionCount = in.readInt();
        this.thirtyDayDkCount = in.readInt();
        this.sevenDayDkCount = in.readInt();

        // Start of the tg run, read as byte, int, int, string, string.
        this.tgHouse = in.readByte() != 0;
        this.tgId = in.readInt();
        this.tgType = in.readInt();
        this.tgWorkerId = in.readString();
        this.tgLocationId = in.readString();

        this.nearbyTraffic = in.readString();

        this.starHouse = in.readByte() != 0;

        // These are the last two reads. A null written for either comes back as null and replaces
        // the empty default.
        this.sign = in.readString();
        this.recommendScore = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR. createFromParcel delegates to the parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<ESFEntity> CREATOR = new Creator<ESFEntity>() {
        @Override
        public ESFEntity createFromParcel(Parcel source) {
            return new ESFEntity(source);
        }

        @Override
        public ESFEntity[] newArray(int size) {
            return new ESFEntity[size];
        }
    };
}
