/*
 * Holds one video's display and playback fields, and implements Parcelable so it can be passed
 * between Android components. Only thirteen fields travel through the parcel. The rest, including
 * lastPlayTime, videoType, isHorizon, rating and videotype, come back at their Java defaults in a
 * copy read from a parcel.
 */
package com.tortelio.android.Detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.tortelio.android.TorteLioApi;
import com.tortelio.android.Utils.Utils;

public class VideoInfo implements Parcelable {

	public long lastPlayTime; //上次播放时间
	// 角标图片url
	public String corner_image;

	public String isTrailer;
	// 第几期
	public int stage;

	public int isStage;
	
	public String type;
	
	public int videoType; // 视频类型 

	public String stripe_top; // 封面贴图样式
	/**
	 * 视频标题
	 */
	public String title;

	public String small_img;// 小图

	/**
	 * 大图url
	 */
	public String big_img; // 大图的url

	public String imageVUrl;//垂直图片的url

	public boolean isHorizon;  //true为水平图片

	public String duration; // 时长

	public String vid; // 视频ID

	public String vcode;

	
	public String showid; // 专辑ID

	
	public int playTime; // 播放时间

	public float starNum; // 视频星数

	public int state; // 状态

	public String vv; // 播放量

	public String comments; // 评论数

	public String alias; // 别名

	public int videoHome; // 视频类别

	public double rating; // 评分

	public String short_desc;

	public String playlist_code;

	public int location;

	public String owner_nickname;
	//区分类型
	public TorteLioApi.VideoType videotype;

	/**
	 * 目标类型
	 * @param type
	 */
	public void setType(String type) {
		// Only videoType is set; the type string itself is not stored, so the type field keeps
		// whatever value it had.
		videoType = Utils.getTargetType(type);
	}

	public void setImageType(String type){
		// Only the exact string "horizon" gives true; null, a different case or any other value
		// gives false.
		if("horizon".equals(type)){
			isHorizon = true;
		}
		else{
			isHorizon = false;
		}
	}

	public VideoInfo() {
		
	}

	/**
	 * Reads in the exact order writeToParcel writes; adding or moving a field in one method
	 * without the other shifts every later read.
	 */
	public VideoInfo(Parcel parcel) {
		stripe_top = parcel.readString();
		title = parcel.readString();
		small_img = parcel.readString();
		duration = parcel.readString();
		vid = parcel.readString();
		showid = parcel.readString();
		type = parcel.readString();
		playTime = parcel.readInt();
		starNum = parcel.readFloat();
		state = parcel.readInt();
		vv = parcel.readString();
		comments = parcel.readString();
		videoHome = parcel.readInt();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(stripe_top);
		dest.writeString(title);
		dest.writeString(small_img);
		dest.writeString(duration);
		dest.writeString(vid);
		dest.writeString(showid);
		dest.writeString(type);
		dest.writeInt(playTime);
		dest.writeFloat(starNum);
		dest.writeInt(state);
		dest.writeString(vv);
		dest.writeString(comments);
		dest.writeInt(videoHome);
	}

	/**
	 * Required static field through which Android recreates instances, and arrays of them, from a
	 * parcel.
	 */
	public static final Parcelable.Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {

		@Override
		public VideoInfo createFromParcel(Parcel source) {
			return new VideoInfo(source);
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};

}
