/*
 * Downloads one ad instance's creative from its remote URL into the folder and file named by its
 * local path, using a Downloader created by the shared DownloadManager. It observes that
 * downloader, copies each progress value into the instance, and dispatches an InternalEvent of
 * type complete or error carrying the instance. pause, cancel and getState forward to the
 * downloader only after resume has created it.
 */
package com.zalmefen.download;

import android.util.Log;

import com.zalmefen.vo.XAdInstance;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import org.ixvatro.constants.IOpenAdContants;
import org.ixvatro.download.DownloadManager;
import org.ixvatro.download.Downloader;
import org.ixvatro.events.IXYDEventDispatcher;
import org.ixvatro.events.XYDEvent;
import org.ixvatro.events.XYDEventDispatcher;

public class XAdCreativeAssetDownloader extends XYDEventDispatcher implements Observer, IXYDEventDispatcher
{
	private static final String TAG = "XAdCreativeAssetDownloader";
	
	private XAdInstance mAdInstance;
	
	/**
	 * These state codes are compared with Downloader.getState() in update and returned by
	 * getState, so they must match the downloader's numbering.
	 */
	public static final int DOWNLOADING = 0;
	
	public static final int PAUSED = 1;
	
	public static final int COMPLETED = 2;
	
	public static final int CANCELLED = 3;
	
	public static final int ERROR = 4;
	
	private Downloader mDownloader;
	
	//构造函数
	public XAdCreativeAssetDownloader(XAdInstance adInstance)
	{
		this.mAdInstance = adInstance;
	}
	
	// 计算下载链接数
	private int calculateConnectionNum() 
	{
		return 1;
	}

	//进行下载
	private void doDownload(String url)
	{
		// Splits at the last slash. For /a/b/c.mp4 the folder is /a/b/ and the file name is c.mp4.
		// With no slash the index is -1, giving an empty folder and the whole path as the name.
		int index = mAdInstance.creativeLocalURL.lastIndexOf('/');
		String localFileName = mAdInstance.creativeLocalURL.substring(index+1);
		String saveFolder = mAdInstance.creativeLocalURL.substring(0,index+1);
			
		try{
			
			Boolean isLinearVideo = mAdInstance.getXAdResponse().getAdSlotType().isLinear() && mAdInstance.getCreativeType() == IOpenAdContants.CreativeType.VIDEO;
			
			mDownloader = DownloadManager.getInstance().createDownload(new URL(url), saveFolder, localFileName, isLinearVideo);
			
			mDownloader.addObserver(this); //添加观察者
			
			// The observer is attached before the download starts, so the first state changes
			// reach update.
			mDownloader.resume(); //开始下载
			
		}catch(MalformedURLException e)
		{
			Log.e(TAG, e.getMessage());
			
			// A malformed URL is reported with the same error event type that listeners receive
			// for failed downloads.
			this.dispatchEvent(new InternalEvent("error", mAdInstance));
		}
		
	
	}
	
	//下载控制
	public void cancel()
	{
		if (getDownloader() != null)
		{
			mDownloader.cancel();
		}
	}

	//下载控制
	public Downloader getDownloader()
	{
		return mDownloader;
	}

	//下载控制
	public int getState()
	{
		if (getDownloader() != null)
		{
			return mDownloader.getState();
		} else
		{
			// Reports ERROR when no downloader exists yet, either because resume was never called
			// or because the URL was malformed.
			return ERROR;
		}
	}

	public XAdInstance getXAdInstance()
	{
		return mAdInstance;
	}
	
	//下载控制
	public void pause()
	{
		if (getDownloader() != null)
		{
			mDownloader.pause();
		}
	}
	
	//下载控制
	public void resume()
	{
		// Sets the connection count on the shared manager, at one, before the download is created
		// so it applies to it.
		DownloadManager.getInstance().setConnectionNumOfPerDownload(calculateConnectionNum());
		// Each call creates a new Downloader and replaces mDownloader.
		this.doDownload(mAdInstance.creativeRemoteURL);
	}

	//是观察者的功能
	@Override
	public void update(Observable o, Object arg)
	{
		// Only Downloaders are observed, so the cast holds. Progress is copied on every
		// notification, not just at the end.
		Downloader asynchronousDownload = (Downloader) o;

		//更新已下载的百分比
		mAdInstance.setCreativeCachedPercent(asynchronousDownload.getProgress());
		
		if (asynchronousDownload.getState() == COMPLETED)  //完成下载
		{
			Log.i(TAG, "COMPLETED, getProgress=" + asynchronousDownload.getProgress());
			//触发下载完成事件
			dispatchEvent(new InternalEvent("complete", mAdInstance));
		}
		if ( asynchronousDownload.getState() == ERROR)
		{
			Log.i(TAG, "ERROR, getProgress=" + asynchronousDownload.getProgress());
			
			this.dispatchEvent(new InternalEvent("error", mAdInstance));
		}
		
	}
	
	//内部事件类
	public class InternalEvent extends XYDEvent
	{
		/**
		 * The ad this event refers to, which the batch listener reads to count the result.
		 */
		public XAdInstance instance;
		
		//构造函数
		public InternalEvent(String type, XAdInstance adInstance)
		{
			super(type);
		
			instance = adInstance;
		}
		
	}
	
	
}
