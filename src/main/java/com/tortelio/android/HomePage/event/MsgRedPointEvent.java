/*
 * Holds a single count, fixed at construction and read through getDataSize.
 */
package com.tortelio.android.HomePage.event;

/**
 * 通知首页 需要加载MSG 红点
 */
public class MsgRedPointEvent {
	private int dataSize;
	public MsgRedPointEvent(int dataSize){
		this.dataSize = dataSize;
	}
	public int getDataSize(){
		return dataSize;
	}
}
