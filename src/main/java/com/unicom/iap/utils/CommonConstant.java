/*
 * Holds one shared setting: the interval for background data-update tasks.
 */
package com.unicom.iap.utils;

public final class CommonConstant {

	/**
	 * 后台任务更新数据间隔
	 */
	public static final int SERVICE_TASK_TIME = 3600;
}
