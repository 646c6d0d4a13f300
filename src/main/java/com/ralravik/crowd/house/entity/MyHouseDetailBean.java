/*
 * Holds the full detail record of one house as public fields, with nested static classes modelling
 * each sub-object and list it contains. The class has no logic: values are read and written
 * directly, and every object and list field starts as null, so callers must check for null before
 * using it. Many nested types repeat the same name plus int value shape. Counts and ids switch
 * between int and String from one type to another, so each field must match the type of the data
 * it is filled from. DaiKanBean is the only Parcelable part, and it writes and reads its seven
 * strings in one fixed order.
 */
package com.ralravik.crowd.house.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level detail record: scalar fields sit directly on it and grouped data hangs off the nested
 * bean fields, each of which stays null until assigned.
 */
public class MyHouseDetailBean {

    public double avgRentPrice;
    public double avgSalePrice;
    public int balcony;
    public String basicPackage;
    public int bathroom;
    public double buildArea;
    public String certificateNo;
    public CertificateStatusBean certificateStatus;
    public boolean checkSeePlace;
    public String cityCode;
    public String cityName;
    public String commentTitle;
    public String comName;
    public int comId;
    public long completionDate;
    public int currentFloor;
    public int dgId;
    public String dgName;
    public DgInfoBean dgInfo;
    public DkInfoBean dkInfo;
    public FczInfoBean fczInfo;
    public int fhId;
    public FhInfoBean fhInfo;
    public String fhName;
    public FitmentBean fitment;
    public double giveArea;
    /**
     * An int here, while DgInfoBean.hasElevator is a String, so the two cannot be compared or
     * copied without converting one of them.
     */
    public int hasElevator;
    public String furniture;
    public int hall;
    public HouseLibraryInfoBean houseLibraryInfo;
    public HouseTypeBean houseType;
    public double indoorArea;
    public int kitchen;
    public LpInfoBean lpInfo;
    public String manageFee;
    public String middleSchool;
    public OrientationBean orientation;
    public PaymentWayBean paymentWay;
    public PresentStatusBean presentStatus;
    public String primarySchool;
    public PropertyRightBean propertyRight;
    public PropertyTypeBean propertyType;
    public PurchaseYearBean purchaseYear;
    public double regPrice;
    public String rentCode;
    public PriceTrendInfoBean priceTrendInfo;
    public RentEntrustBean rentEntrust;
    public double rentPrice;
    public int rentStatus;
    public ResidentialTypeBean residentialType;
    public int room;
    public String roomTypeName;
    public RightTypeBean rightType;
    public RightYearBean rightYear;
    public double salePrice;
    public int saleStatus;
    public SaleEntrustBean saleEntrust;
    public String tags;
    public String saleCode;
    public int totalFloor;
    public int type;
    public double useRate;
    public VideoBean video;
    public VrBean vr;
    /**
     * isXw and isVr are ints rather than booleans, so code testing them compares against numbers,
     * and an unset value reads as 0.
     */
    public int isXw;
    public int isVr;
    public int rsType;

    /**
     * None of the lists below is initialised, so each stays null until assigned; check for null
     * before iterating or reading its size.
     */
    public List<HsBelongsBean> hsBelongs;
    public List<PhotoListBean> photoList;
    public List<SchoolListBean> schoolList;
    public OperateBean operate;
    public TitlesBean titles;
    public List<VfListBean> vfList;
    public List<TrafficInfoBean> trafficInfo;

    /**
     * One school entry with mixed counter types: onRentCount and onRentXwCount are ints, but
     * saleCount and divideLpCount are Strings even though the sample values are 0.
     */
    public static class SchoolListBean {


        /**
         * addr : 动物园路9号（北理工对面）
         * divideLpCount : 0
         * feature : 首都殿堂级震撼学府，一流的国防工业，航天系统首座学府，国家
         * name : 北京理工大学 [直属]
         * natureType : 本科
         * onRentCount : 0
         * onRentXwCount : 0
         * rank : 暂无
         * rxjf : 0
         * saleCount : 0
         * system : 六年六年制，单科业生毕业
         * type : 暂无
         * zsjj : 目前1 暂无
         */

        public String addr;
        public String divideLpCount;
        public String feature;
        public String name;
        public String natureType;
        public int onRentCount;
        public int onRentXwCount;
        public String rank;
        public String rxjf;
        public String saleCount;
        public String system;
        public String type;
        public String zsjj;
    }

    /**
     * One nearby transit entry; distance is a whole number, so a value like 655 fits but a
     * fractional distance would not.
     */
    public static class TrafficInfoBean {
        /**
         * distance : 655
         * line : 10号线
         * stationName : 大屯路东站
         * type : 1
         */

        public int distance;
        public String line;
        public String stationName;
        public int type;
    }

    /**
     * One media item of the house; photoPath, syPhFull and syPhotoPath do not appear in the sample
     * above and stay null when not supplied.
     */
    public static class PhotoListBean {
        /**
         * cover : false
         * createDate : 1536569589239
         * fhId : 158487
         * fileName : 1536569530487931094.jpg
         * id : 1694597
         * status : 4
         * type : 3
         * typeChild : 4
         * typeStr : 图片
         */

        public boolean cover;
        /**
         * Kept as long because the sample value 1536569589239 exceeds the int maximum of
         * 2147483647.
         */
        public long createDate;
        public int fhId;
        public String fileName;
        public int id;
        public String photoPath;
        public int status;
        public String syPhFull;
        public String syPhotoPath;
        public int type;
        public int typeChild;
        public String typeStr;
    }

    /**
     * One assignment entry; only id, rsType and type appear in the sample, so the dept, worker and
     * phone fields may be null.
     */
    public static class HsBelongsBean {
        /**
         * id : 138
         * rsType : 1
         * type : 2
         */

        public String deptName;
        public int id;
        public int rsType;
        public int type;
        public String workerId;
        public String workerName;
        public String workerNo;
        public String phone;
    }

    /**
     * This and several types below each pair a String name with an int value code. They are
     * separate classes, so a value cannot be passed from one to another without copying its two
     * fields.
     */
    public static class ResidentialTypeBean {
        public String name;
        public int value;
    }

    public static class PurchaseYearBean {
        public String name;
        public int value;
    }

    public static class RightYearBean {
        public String name;
        public int value;
    }

    public static class RightTypeBean {
        public String name;
        public int value;
    }

    /**
     * fhId is a String here but an int in PhotoListBean and VideoBean, so matching media by fhId
     * across these types needs a conversion.
     */
    public static class VrBean {
        /**
         * fhId : 222
         * id : 2603
         * type : 1
         */

        public String fhId;
        public int id;
        /**
         * Starts at 1 rather than Java's default 0, so a VrBean built without setting type already
         * reports type 1.
         */
        public int type = 1;
        public String photoPath;
        public String syPhFull;
        public String vrUrl;
    }

    public static class PropertyTypeBean {
        public String name;
        public int value;
    }

    public static class PropertyRightBean {
        public String name;
        public int value;
    }

    public static class FczInfoBean {
        public String fcz1;
        public String fcz2;
        public int fczType;
    }

    /**
     * Holds counters plus the list of DaiKanBean records; dkList is declared as the concrete
     * ArrayList type and defaults to null like the other lists.
     */
    public static class DkInfoBean {
        /**
         * count7Day : 0
         * countAll : 0
         * dkList : []
         * scCount : 4
         */

        public int count7Day;
        public int countAll;
        public int scCount;
        public ArrayList<DaiKanBean> dkList;
    }

    public static class OrientationBean {
        /**
         * name : 北
         * value : 1
         */

        public String name;
        public int value;
    }

    /**
     * Two parallel groups of average price, proportion and trend, one prefixed place and one
     * prefixed xq, plus prevMonth as an int.
     */
    public static class PriceTrendInfoBean {
        public double placeAvgPrice;
        public double placeProportion;
        public int placeTrend;
        public int prevMonth;
        public double xqAvgPrice;
        public double xqProportion;
        public int xqTrend;
    }

    public static class LpInfoBean {
        public String addr;
        public String areaCode;
        public String areaName;
        public double buildingArea;
        public String cityCode;
        public String cityName;
        public double cubageRate;
        public String developer;
        public double greenRate;
        public double lat;
        public double lng;
        public String managerCompany;
        public String managerFee;
        public int parkingCount;
        public String placeCode;
        public String placeName;
        public int totalHouse;
    }

    /**
     * houseNumber is held as a String even though the sample value -10139656 is numeric, so it is
     * compared as text, not as a number.
     */
    public static class HouseLibraryInfoBean {
        /**
         * houseNumber : -10139656
         * sExtranetStatus : true
         * syjCount : 0
         * zExtranetStatus : true
         * zyjCount : 0
         */

        public String houseNumber;
        public boolean sExtranetStatus;
        public boolean zExtranetStatus;
        public int syjCount;
        public int zyjCount;
    }

    public static class FhInfoBean {
        /**
         * xwss : 40
         */

        public String xwss;
    }

    public static class FitmentBean {
        /**
         * name : 毛坯
         * value : 0
         */

        public String name;
        public int value;
    }

    public static class HouseTypeBean {
        /**
         * name : 普通住宅
         * value : 1
         */

        public String name;
        public int value;
    }

    public static class PresentStatusBean {
        /**
         * name : 可入住
         * value : 0
         */

        public String name;
        public int value;
    }

    public static class PaymentWayBean {
        /**
         * name : 日结
         * value : 1
         */

        public String name;
        public int value;
    }

    /**
     * videoName and videoPath carry the same value in the sample, but they are separate fields and
     * each must be set on its own.
     */
    public static class VideoBean {
        /**
         * fhId : 223696
         * id : 5911
         * videoName : seventhReport_Ios_1_1406694806.mp4
         * videoPath : seventhReport_Ios_1_1406694806.mp4
         */

        public int fhId;
        public int id;
        public String photoPath;
        public String syPhFull;
        public String videoName;
        public String videoPath;
    }

    public static class VfListBean {
        public String imageSyUrl;
        public String link;
    }

    /**
     * RentEntrustBean and SaleEntrustBean have identical shapes and share PaymentBean, so any
     * change to PaymentBean affects both.
     */
    public static class RentEntrustBean {
        /**
         * payment : {"name":"月付","value":1}
         * id : 0
         */

        public PaymentBean payment;
        public int id;
    }

    public static class SaleEntrustBean {
        public PaymentBean payment;
        public int id;
    }

    public static class PaymentBean {
        /**
         * name : 月付
         * value : 1
         */

        public String name;
        public int value;
    }

    /**
     * Both fields are Strings, including hasElevator, which is an int on the outer class.
     */
    public static class DgInfoBean {
        public String thbArr;
        public String hasElevator;
    }

    /**
     * One record of dkList; it implements Parcelable, so instances, and lists holding them, can be
     * written into a Parcel or an Android Bundle.
     */
    public static class DaiKanBean implements Parcelable {
        /**
         * "workerId": "string",
         * "workerName": "string",
         * "workerHead": "string",
         * "date": "string",
         * "workerNo": "string",
         * "workerTel": "string",
         * "zbDate": "string"
         */
        public String workerId;
        public String workerName;
        public String workerHead;
        public String workerTel;
        public String date;
        public String zbDate;
        public String workerNo;

        /**
         * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this one
         * is kept for plain construction with every field null.
         */
        public DaiKanBean() {}

        @Override
        public int describeContents() {
            // Returning 0 reports that the parcel holds no file descriptors; the record contains
            // only strings.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The seven writes must stay in the same order as the reads in DaiKanBean(Parcel).
            // Swapping workerHead and workerTel here alone would make each value land in the other
            // field.
            dest.writeString(this.workerId);
            dest.writeString(this.workerName);
            dest.writeString(this.workerHead);
            dest.writeString(this.workerTel);
            dest.writeString(this.date);
            dest.writeString(this.zbDate);
            dest.writeString(this.workerNo);
        }

        /**
         * Rebuilds a record by reading the strings back in the exact order writeToParcel wrote
         * them; a null written by writeString reads back as null.
         */
        public DaiKanBean(Parcel in) {
            this.workerId = in.readString();
            this.workerName = in.readString();
            this.workerHead = in.readString();
            this.workerTel = in.readString();
            this.date = in.readString();
            this.zbDate = in.readString();
            this.workerNo = in.readString();
        }

        /**
         * Android looks up this public static CREATOR field by name to unmarshal DaiKanBean
         * instances, including those inside a parcelled list.
         */
        public static final Creator<DaiKanBean> CREATOR = new Creator<DaiKanBean>() {
            @Override
            public DaiKanBean createFromParcel(Parcel source) {
                return new DaiKanBean(source);
            }

            @Override
            public DaiKanBean[] newArray(int size) {
                // Returns an array of the requested size whose slots are all null, for the
                // framework to fill.
                return new DaiKanBean[size];
            }
        };
    }

    public static class TitlesBean {
        public String seeOwnerLejuanStr;
        public String checkSeePlaceStr;
    }

    public static class CertificateStatusBean {
        public String name;
        public int value;
    }

    /**
     * Mostly boolean flags plus two int status codes; any flag left unset reads false and any
     * status left unset reads 0.
     */
    public static class OperateBean {
        /**
         * collect : true
         * checkOwner : true
         * addOwner : true
         * editSk : true
         * addSk : true
         * addSaleComment : true
         * videoApproval : true
         * onAlubmApproval : true
         * addRentBargain : true
         * zHtStatus : 1
         * addKey : true
         * addRentSuspend : true
         * editKey : true
         * sHtStatus : 0
         * addSaleBargain : true
         * addRentSx : true
         * addSaleSuspend : true
         * hasApplyTask : true
         * hasVideo : true
         * addSaleSx : true
         * addRentComment : true
         */

        public boolean collect;
        public boolean checkOwner;
        public boolean addOwner;
        public boolean editSk;
        public boolean addSk;
        public boolean addSaleComment;
        public boolean videoApproval;
        public boolean onAlubmApproval;
        public boolean addRentBargain;
        /**
         * zHtStatus and sHtStatus are ints, with sample values 1 and 0, rather than booleans like
         * the flags around them.
         */
        public int zHtStatus;
        /**
         * hasApplyVrTask, checkFh, checkOwnerCalled and checkOwnerNew are not in the sample above,
         * so data without them leaves them false.
         */
        public boolean hasApplyVrTask;
        public boolean addKey;
        public boolean addRentSuspend;
        public boolean editKey;
        public int sHtStatus;
        public boolean addSaleBargain;
        public boolean addRentSx;
        public boolean addSaleSuspend;
        public boolean hasApplyTask;
        public boolean hasVideo;
        public boolean addSaleSx;
        public boolean addRentComment;
        public boolean checkFh;
        public boolean checkOwnerCalled;
        public boolean checkOwnerNew;
    }
}
