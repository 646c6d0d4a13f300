/*
 * Response shape for a second-hand home's detail page; its ESFDetail payload can be written to a
 * Parcel and rebuilt from one, so it can pass between Android components. writeToParcel and the
 * Parcel constructor must handle fields in the same order, because a Parcel is read back in
 * sequence with no field names.
 */
package com.ralravik.crowd.house.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralravik.common.entity.AgentEntity;
import com.ralravik.common.entity.ESFEntity;
import com.ralravik.common.entity.Result;
import com.ralravik.common.widget.entity.XQEntity;
import com.ralravik.crowd.house.entity.HouseHighlightesEntity;

import java.util.ArrayList;

public class NewEsHouseDetailsInfoResult extends Result {
    public ESFDetail data;

    public static class ESFDetail implements Parcelable {
        public ESFEntity esf;
        public int communityHouseAmount;
        public int lastMonth;
        public XQEntity community;
        public AgentEntity expert;
        public AgentEntity followFeedback;
        public ArrayList<AgentEntity> agents;
        public ArrayList<HouseHighlightesEntity> houseHighlights;
        public String followFeedbackCount;//跟进次数

        public ESFDetail() {
        }

        //序列化（将对象中的数据写入Parcel对象）
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is esf, the two counts, community, expert, followFeedback, the count string,
            // then both lists; adding a field means inserting it at the same place in the reading
            // constructor.
            dest.writeParcelable(this.esf, flags);
            dest.writeInt(this.communityHouseAmount);
            dest.writeInt(this.lastMonth);
            dest.writeParcelable(this.community, flags);
            dest.writeParcelable(this.expert, flags);
            dest.writeParcelable(this.followFeedback, flags);
            dest.writeString(this.followFeedbackCount);
            dest.writeTypedList(this.agents);
            dest.writeTypedList(this.houseHighlights);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        //反序列化为对象（将Parcel对象中的数据读出来写到对象中）
        protected ESFDetail(Parcel in) {
            // Each nested Parcelable is read with its own class's loader so its CREATOR can be
            // found.
            this.esf = in.readParcelable(ESFEntity.class.getClassLoader());
            this.communityHouseAmount = in.readInt();
            this.lastMonth = in.readInt();
            this.community = in.readParcelable(XQEntity.class.getClassLoader());
            this.expert = in.readParcelable(AgentEntity.class.getClassLoader());
            this.followFeedback = in.readParcelable(AgentEntity.class.getClassLoader());
            this.followFeedbackCount = in.readString();
            // Both lists are rebuilt element by element through each element type's CREATOR.
            this.agents = in.createTypedArrayList(AgentEntity.CREATOR);
            this.houseHighlights = in.createTypedArrayList(HouseHighlightesEntity.CREATOR);
        }

        //反序列化为对象（将Parcel对象中的数据读出来写到对象中）
        public static final Creator<ESFDetail> CREATOR = new Creator<ESFDetail>() {
            @Override
            public ESFDetail createFromParcel(Parcel source) {
                return new ESFDetail(source);
            }

            @Override
            public ESFDetail[] newArray(int size) {
                return new ESFDetail[size];
            }
        };
    }
}
