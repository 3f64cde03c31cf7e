/*
 * Plain holder for a user's number record. It can be filled in one step by the five-argument
 * constructor, or through setters after the empty constructor.
 */
package com.unicom.iap.bean;

/**
 * 包     名: com.unicom.iap.bean 
 * 类     名: Mob.java 
 * The number record of a user: userid, sequence, phone number, province and area.
 */
public class Mob {
	private String userid;
	private String sequence;
	private String usermob;
	private String province;
	private String area;

	public Mob() {
	}

	public Mob(String userid, String sequence, String usermob, String province, String area) {
		this.userid = userid;
		this.sequence = sequence;
		this.usermob = usermob;
		this.province = province;
		this.area = area;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * The phone number is stored in usermob. Its getter and setter use the phone-number name
	 * rather than the field name.
	 */
	public String getPhoneNumber() {
		return usermob;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.usermob = phoneNumber;
	}
}
