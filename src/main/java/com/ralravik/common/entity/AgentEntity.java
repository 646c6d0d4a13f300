/*
 * Holds an agent profile that travels between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the same fields, in the same order, with the same types,
 * because parcel data carries no names. That order, not the declaration order, defines the format.
 * CREATOR lets the framework rebuild single instances and arrays.
 */
package com.ralravik.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AgentEntity implements Parcelable {
    public String desc;
    public String name;
    public int state;//1 - 在职; 0 - 离职状态
    public String portrait;
    public String mobile;
    public String workerNo;
    public String workerId;
    public String tags;
    public String tag;
    public double score;
    public String servicePersonCount;
    public String serviceArea;
    public String mainNum;
    public String mainExtNum;
    public String extNum;
    public int seeCount; // 带看量
    public long seeTime; // 带看时间
    public int isDz; // 是否可以打赏
    public int isXqExpert; // 是否是专员
    public String comment; // 评论
    public int type;//1：报名的顾问

    public String commentInfo;//评论内容
    public String commentTitle;//评论标题
    public int workerYear;//顾问入职年数

    public String dutyName; // 职务名称
    public String entryYear;//顾问入职时间
    public long followDate; // 关注时间
    public boolean isShowAll;//是否显示全部
    public String storePlace;//门店名称
    public List<String> tagsNew;
    public boolean schoolExpert; //是否是校园专员

    /**
     * Only name and portrait are printed; every other field is left out.
     */
    @Override
    public String toString() {
        return "AgentEntity{" +
                "name='" + name + '\'' +
                ", portrait='" + portrait + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field once. Booleans become a single byte of 1 or 0, and tagsNew goes through
     * writeStringList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.portrait);
        dest.writeInt(this.state);
        dest.writeString(this.mobile);
        dest.writeString(this.workerNo);
        dest.writeString(this.workerId);
        dest.writeString(this.mainNum);
        dest.writeString(this.mainExtNum);
        dest.writeString(this.extNum);
        dest.writeDouble(this.score);
        dest.writeInt(this.seeCount);
        dest.writeString(this.tags);
        dest.writeString(this.tag);
        dest.writeLong(this.seeTime);
        dest.writeString(this.commentInfo);
        dest.writeString(this.commentTitle);
        dest.writeInt(this.workerYear);
        dest.writeString(this.entryYear);
        dest.writeString(this.servicePersonCount);
        dest.writeString(this.serviceArea);
        dest.writeInt(this.isDz);
        dest.writeInt(this.isXqExpert);
        // schoolExpert comes before followDate here and is read at the same point. Moving it in
        // only one method would shift every read after it.
        dest.writeByte(this.schoolExpert ? (byte) 1 : (byte) 0);
        dest.writeLong(this.followDate);
        dest.writeString(this.comment);
        dest.writeString(this.storePlace);
        // A null list is written as a null marker, and createStringArrayList reads it back as
        // null.
        dest.writeStringList(this.tagsNew);
        dest.writeInt(this.type);
        dest.writeString(this.dutyName);
        dest.writeString(this.desc);
        dest.writeByte(this.isShowAll ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default. Rebuilding from a parcel uses the other constructor.
     */
    public AgentEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote.
     */
    public AgentEntity(Parcel in) {
        this.name = in.readString();
        this.portrait = in.readString();
        this.state = in.readInt();
        this.mobile = in.readString();
        this.workerNo = in.readString();
        this.workerId = in.readString();
        this.mainNum = in.readString();
        this.mainExtNum = in.readString();
        this.extNum = in.readString();
        this.score = in.readDouble();
        this.seeCount = in.readInt();
        this.tags = in.readString();
        this.tag = in.readString();
        this.seeTime = in.readLong();
        this.commentInfo = in.readString();
        this.commentTitle = in.readString();
        this.workerYear = in.readInt();
        this.entryYear = in.readString();
        this.servicePersonCount = in.readString();
        this.serviceArea = in.readString();
        this.isDz = in.readInt();
        this.isXqExpert = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.schoolExpert = in.readByte() != 0;
        this.followDate = in.readLong();
        this.comment = in.readString();
        this.storePlace = in.readString();
        this.tagsNew = in.createStringArrayList();
        this.type = in.readInt();
        this.dutyName = in.readString();
        this.desc = in.readString();
        this.isShowAll = in.readByte() != 0;
    }

    /**
     * The framework looks this field up by the name CREATOR. newArray only allocates an array of
     * nulls for typed array reads.
     */
    public static final Creator<AgentEntity> CREATOR = new Creator<AgentEntity>() {
        @Override
        public AgentEntity createFromParcel(Parcel source) {
            return new AgentEntity(source);
        }

        @Override
        public AgentEntity[] newArray(int size) {
            return new AgentEntity[size];
        }
    };
}
