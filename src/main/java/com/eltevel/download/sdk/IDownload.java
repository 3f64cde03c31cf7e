package com.eltevel.download.sdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载模块提供的操作
 */
public interface IDownload {
	
	/** 下载状态发生改变 **/
	public static final String ACTION_DOWNLOAD_STATE_CHANGE = "com.tortelio.service.download.ACTION_DOWNLOAD_STATE_CHANGE";
	
	/** 2G/3G网络下在设置中切换允许下载 **/
	public static final String ACTION_DOWNLOAD_OPEN_2G_3G = "com.tortelio.download.ACTION_DOWNLOAD_OPEN_2g_3g";
	
	/** 2G/3Gg下在设置中切换禁止下载 **/
	public static final String ACTION_DOWNLOAD_CLOSE_2G_3G = "com.tortelio.download.ACTION_DOWNLOAD_CLOSE_2g_3g";
	
	/** SD卡挂载后自动开始下载 **/
	public static final String ACTION_DOWNLOAD_SDCRAD = "com.tortelio.service.download.ACTION_DOWNLOAD_SDCRAD";
	
	/** 下载所使用的SD卡发生改变 **/
	public static final String ACTION_SDCARD_PATH_CHANGED = "com.tortelio.service.download.ACTION_SDCARD_PATH_CHANGED";
	
	/** 显示缓存Icon **/
	public static final String ACTION_CACHE_ICON_VISIBLE = "com.tortelio.download.CACHE_ICON_VISIBLE";
	
	/** 影藏缓存Icon **/
	public static final String ACTION_CACHE_ICON_INVISIBLE = "com.tortelio.download.CACHE_ICON_GONE";
	
	/** 创建下载成功，开始创建剩余下载(包括本条成功) **/
	public static final String ACTION_CREATE_DOWNLOAD_ONE_READY = "com.tortelio.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY";

	/** 创建下载成功，开始创建剩余下载(不包括本条失败) **/
	public static final String ACTION_CREATE_DOWNLOAD_ONE_FAILED = "com.tortelio.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED";

	/** 创建下载成功，创建完成等待处理下一条创建 **/
	public static final String ACTION_CREATE_DOWNLOAD_ALL_READY = "com.tortelio.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY";

	/** 下载完成 **/
	public static final String ACTION_DOWNLOAD_FINISH = "com.tortelio.service.download.ACTION_DOWNLOAD_FINISH";

	/** 下载的视频信息需要刷新 **/
	public static final String ACTION_DOWNLOAD_NEED_REFRESH = "com.tortelio.serivce.download.ACTION_DOWNLOAD_NEEDREFRESH";

	/** 缓存创建时的状态字段信息 **/
	public static final String KEY_CACHE_STATE_CODE = "create_state";

	/** 缓存创建时的videoID字段信息 **/
	public static final String KEY_CACHE_VIDEOID_CODE = "create_vid";

	/** 缓存创建时的视频标题 **/
	public static final String KEY_CACHE_VIDEOTITLE_CODE = "create_title";

	/** 广播中的接受数据 **/
	public static final String BROAD_CAST_RECEIVER_KEY = "video_id";

	/** 缓存创建时的videoID字段信息是否需要刷新字段信息 **/
	public static final String KEY_CREATE_DOWNLOAD_IS_NEED_REFRESH = "isNeedRefresh";

	/** 缓存创建时没有异常，成功 :200 **/
	public static final int CACHE_EXCEPTION_SUCCESS_CODE = 200;

	/** 缓存创建时已存在已完成的缓存任务 :202 **/
	public static final int CACHE_EXCEPTION_EXIST_FINISHED_CODE = 202;

	/** 缓存创建时已存在未完成的缓存任务:201 **/
	public static final int CACHE_EXCEPTION_EXIST_NOT_FINISHED_CODE = 201;

	/** 缓存创建时已出现SDCARD异常:203 **/
	public static final int CACHE_EXCEPTION_ABOUT_SDCARD_CODE = 203;

	/** 视频缩略图保存的文件夹名 **/
	public static final String FILE_PATH = "/tortelio/offlinedata/";

	/**
	 * File name paired with FILE_PATH inside each task folder.
	 */
	public static final String FILE_NAME = "info";

	/**
	 * Thumbnail file name stored under FILE_PATH.
	 */
	public static final String THUMBNAIL_NAME = "1.png";

	/** 缓存弹框 **/
	public static final String POP_UP_SDCARD = "pop_sdcard";
	
	/** 通知栏提示ID **/
	public static final int NOTIFY_ID = 5888;

	/** 最后一次通知的任务ID **/
	public static final String KEY_LAST_NOTIFY_TASKID = "download_last_notify_taskid";
	
	/** isAppExit is true app has been removed from memory **/
    public boolean appExit();

    /**
     * Pairs with appExit. True means the app has been removed from memory.
     */
    public void setAppExit(boolean isAppExit);
	
	/**
	 * 判断接口是否支持3G网络下载
	 * 
	 * @return true:支持 false:不支持
	 */
	public boolean canUse3GDownload();
	
	/**
	 * 设置是否支持3G网络下载
	 * 
	 * @param allow
	 *            true:是 false:否
	 */
	public void setCanUse3GDownload(boolean allow);

	/** 判断当前Cache模块功能是否可用 **/
	public void refresh();

	/** 获得当前设置的语言 **/
	public int getDownloadLanguage();
	/**
	 * 设置下载的语言
	 * 
	 * @param language
	 *            下载的语言
	 */
	public void setDownloadLanguage(int language);
	
	/**
	 * 获取当前下载、暂停的数量
	 * 
	 */
	public int getDownloadings(List<String> tasks); 
		
	/**
	 * 获得下载模块当前下载使用SD卡的路径
	 * 
	 * @return 当前下载使用SD卡的路径
	 */
	public String getCurrentDownloadSDCardPath();
	
	/**
	 * 设置下载模块当前Cache使用SD卡的路径
	 * 
	 * @param path
	 *            当前下载使用SD卡的路径
	 */
	public void setCurrentDownloadSDCardPath(String path);
	
	/**
	 * 获得下载默认格式
	 * 
	 * @return 下载的默认格式
	 */
	public int getDownloadFormat();
	
	/**
	 * 设置下载默认格式
	 * 
	 * @param format
	 *            下载的默认格式
	 */
	public void setDownloadFormat(int format);
	
	/**
	 * 取得下载信息
	 * 
	 * @param taskId
	 *            下载任务的Id
	 * @return 下载信息
	 */
	public DownloadInfo getDownloadInfo(String taskId);
	
	/**
     * 判断是否存在相同的videoid
     * 
     * @param taskId
     *            下载任务的Id
     * @return true:存在 false:否
     */
    public boolean existsDownloadInfo(String taskId);

	/**
	 * 开始下载
	 * 
	 * @param taskId
	 *            下载任务的Id
	 */
	public void startDownload(String taskId);
	
	/**
	 * 暂停下载
	 * 
	 * @param taskId
	 *            下载任务的Id
	 */
	public void pauseDownload(String taskId);

	/**
	 * 暂停下载任务
	 * 
	 * @param pauseAll 
	 *            			true:暂停全部下载任务 false:暂停正在下载的任务
	 */
	public void pauseAllTask(boolean pauseAll);
	
	/**
	 * 停止该下载任务
	 */
	public void stopAllTask();
	
	/**
	 * 开始最后一个下载任务
	 */
	public void startNewTask();

	/**
	 * 开始等待的下载任务
	 */
	public void startAllTask();

	/**
	 * 判断下载已经完成
	 * 
	 * @param taskId
	 *            下载任务的Id
	 * @return true:完成 false:没有完成
	 */
	public boolean isDownloadFinished(String taskId);
	
	/**
	 * 删除下载任务
	 * 
	 * @param taskId
	 *            下载任务的Id
	 * @return true:成功 false:失败 
	 */
	public boolean deleteDownloading(String taskId);
	
	/**
	 * 删除所有在下载排队中的下载
	 * 
	 * @return true:成功 false:失败
	 */
	public boolean deleteAllDownloading();
	
	/**
	 * 获取所有的下载任务
 	 */
	public HashMap<String, DownloadInfo> getDownloadingData();
	
	/**
	 * 批量删除下载
	 * 
	 * @param taskId
	 *            下载任务的Id数组
	 * @return true:成功 false:失败 
	 */
	public boolean deleteArray(String[] taskId);
	
	/**
	 * 获取保存的创建下载失败信息
	 * @return 保存的创建下载失败信息
	 */
	public Map<String, String> getDownloadCreating();
	
    /**
     * 是否是勿打扰模式
     */
    public boolean noDisturb();
    
    /**
     * 设置勿打扰模式
     * @param state 勿打扰模式状态
     */
    public void setNoDisturb(boolean state);
}
