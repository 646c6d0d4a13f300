/*
 * Response shape for a rental home's detail page; ZFDetail flattens its rental entry, community,
 * agent list and single agent into a Parcel and rebuilds them in the same order.
 */
package com.ralravik.crowd.house.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralravik.common.entity.AgentEntity;
import com.ralravik.common.entity.Result;
import com.ralravik.common.widget.entity.XQEntity;
import com.ralravik.crowd.house.entity.ZFEntity;

import java.util.ArrayList;

public class NewZFHouseDetailsInfoResult extends Result {
    public ZFDetail data;

    public static class ZFDetail implements Parcelable {
        public ZFEntity zf;
        public XQEntity community;
        public AgentEntity agent;
        public ArrayList<AgentEntity> agents;

        public ZFDetail() {
        }

        //序列化（将对象中的数据写入Parcel对象）
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.zf, flags);
            dest.writeParcelable(this.community, flags);
            // The agents list is written before the single agent, unlike the declaration order;
            // the constructor reads it in this same position, and changing one side alone would
            // misread the stream.
            dest.writeTypedList(this.agents);
            dest.writeParcelable(this.agent, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        //反序列化为对象（将Parcel对象中的数据读出来写到对象中）
        protected ZFDetail(Parcel in) {
            this.zf = in.readParcelable(ZFEntity.class.getClassLoader());
            this.community = in.readParcelable(XQEntity.class.getClassLoader());
            this.agents = in.createTypedArrayList(AgentEntity.CREATOR);
            this.agent = in.readParcelable(AgentEntity.class.getClassLoader());
        }

        //反序列化为对象（将Parcel对象中的数据读出来写到对象中）
        public static final Creator<ZFDetail> CREATOR = new Creator<ZFDetail>() {
            @Override
            public ZFDetail createFromParcel(Parcel source) {
                return new ZFDetail(source);
            }

            @Override
            public ZFDetail[] newArray(int size) {
                // Used when a Parcel reads arrays of this type; returns empty slots to be filled.
                return new ZFDetail[size];
            }
        };
    }
}
