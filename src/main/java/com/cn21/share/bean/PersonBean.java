/*
 * Parcelable user profile with nickname, head image URL, sex, city and openId, all held as
 * strings. The Parcel constructor and writeToParcel use one fixed field order.
 */
package com.cn21.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonBean implements Parcelable{

	/**
	 * Android unparcels through this public static field, so its name and type must stay as they
	 * are.
	 */
	public static final Creator<PersonBean> CREATOR = new Creator<PersonBean>() {
		@Override
		public PersonBean createFromParcel(final Parcel source) {
			return new PersonBean(source);
		}

		@Override
		public PersonBean[] newArray(final int size) {
			return new PersonBean[size];
		}
	};

	private String nickname;
	private String headimgurl;
	private String sex;
	private String city;
	private String openId;
	
	public PersonBean(){
		
	}

	/**
	 * Reads in the same order writeToParcel writes. Reordering one side without the other shifts
	 * every later value into the wrong field.
	 */
	public PersonBean(final Parcel source) {
		nickname = source.readString();
		headimgurl = source.readString();
		sex = source.readString();
		city = source.readString();
		openId = source.readString();
		
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}
	public String getCity() {
		return city;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getOpenId() {
		return openId;
	}

	public String getSex() {
		return sex;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(nickname);
		dest.writeString(headimgurl);
		dest.writeString(sex);
		dest.writeString(city);
		dest.writeString(openId);
	}

}
