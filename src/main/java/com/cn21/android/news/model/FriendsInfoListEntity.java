/*
 * Holds a page of users along with paging fields, a last-modified time and the last openid. Each
 * UserItem can travel through an Android Parcel: writeToParcel and the Parcel constructor must
 * keep the same field order, and CREATOR hands incoming parcels to that constructor.
 */
package com.cn21.android.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FriendsInfoListEntity extends BaseEntity {
	public int pageCount;
	public int pageSize;
	public int pageNum;
	public long lastModified;
	/**
	 * Defaults to an empty string rather than null.
	 */
	public String lastOpenId = "";
	public ArrayList<UserItem> users;
	
	public static class UserItem extends BaseItemEntity implements Parcelable{
		public String openid;
		public String nickName;
		public String iconUrl;
		public String fields;
        public String roles;
        public int concernCount;
        public int isAuthor;
        public int isConcern;
        public int isVip;
        
        static final class UserItemCreator implements Parcelable.Creator<UserItem>{
        	@Override
        	public UserItem createFromParcel(Parcel in) {
				return new UserItem(in);
			}
        	@Override
        	public UserItem[] newArray(int size) {
				return new UserItem[size];
			}
        }

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This order is the parcel layout: five strings, then concernCount, isConcern,
			// isAuthor, isVip. isConcern comes before isAuthor here, unlike the declaration order,
			// and the constructor must read in exactly this sequence or values land in the wrong
			// fields.
			dest.writeString(openid);
			dest.writeString(nickName);
			dest.writeString(iconUrl);
			dest.writeString(fields);
			dest.writeString(roles);
			dest.writeInt(concernCount);
			dest.writeInt(isConcern);
			dest.writeInt(isAuthor);
			dest.writeInt(isVip);
		}
		
		/**
		 * Android looks up this static CREATOR field by name when unparceling; it delegates to the
		 * package-private Parcel constructor.
		 */
		public static final Parcelable.Creator<UserItem> CREATOR = new UserItemCreator();

        /**
         * Allows ordinary creation without a Parcel, for example when filling the list from a
         * response.
         */
        public UserItem(){}

		UserItem(Parcel in) {
			this.openid = in.readString();
			this.nickName = in.readString();
			this.iconUrl = in.readString();
			this.fields = in.readString();
			this.roles = in.readString();
			this.concernCount = in.readInt();
			this.isConcern = in.readInt();
			this.isAuthor = in.readInt();
			this.isVip = in.readInt();
		}

		@Override
		public int getItemViewType() {
			// Every user item reports view type 0.
			return 0;
		}
		
		
	}
}
