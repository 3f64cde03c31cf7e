/*
 * Runs a per-creative download for every ad in a native response package and reports them as one
 * batch. resume dispatches BATCH_JOB_STARTED, then for each ad either starts a download if its
 * creative needs refreshing or counts it resolved at once. Every resolution dispatches
 * SINGLE_JOB_COMPLETED with the ad and whether its creative is fully cached. When the resolved
 * count reaches the number of downloaders, BATCH_JOB_COMPLETED is sent, with success true only if
 * no ad failed.
 */
package com.zalmefen.download;

import android.content.Context;
import android.util.Log;

import com.zalmefen.vo.XAdInstance;
import com.zalmefen.vo.XNativeAdResponsePackage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.ixvatro.events.IXYDEvent;
import org.ixvatro.events.IXYDEventDispatcher;
import org.ixvatro.events.IXYDEventListener;
import org.ixvatro.events.XYDEvent;
import org.ixvatro.events.XYDEventDispatcher;

public class XBatchAdCreativeAssetDownloader extends XYDEventDispatcher implements IXYDEventDispatcher 
{	
	private static final String TAG = "XBatchAdCreativeAssetDownloader";
	
	/**
	 * One downloader per ad, built in the package's order. Its size is the batch total that
	 * handleDownloadingResloved waits for.
	 */
	private List<XAdCreativeAssetDownloader> mCreativeDownloaders = new ArrayList<XAdCreativeAssetDownloader>();
	
	/**
	 * Atomic, so increments from concurrent completion callbacks are not lost.
	 */
	private AtomicInteger reslovedDownloadingNum = new AtomicInteger(0); // 完成状态广告数量. 成功的也好 失败的也好
	
	private AtomicInteger failedJobNum = new AtomicInteger(0); //失败订单数目
	
	private XNativeAdResponsePackage mNativeAdResponsePKG;
	
	public XBatchAdCreativeAssetDownloader(Context context, XNativeAdResponsePackage nativeAdResposePKG)
	{
		mNativeAdResponsePKG = nativeAdResposePKG;
		
		//获取mNativeAdResponsePKG的XAds信息
		List<XAdInstance> xAdList = mNativeAdResponsePKG.getAllXAds();
		
		for( int i=0; i< xAdList.size(); i++)
		{
			XAdInstance ins = xAdList.get(i);
			
			//将XAdCreativeAssetDownloader插入到mCreativeDownloaders中
			mCreativeDownloaders.add(new XAdCreativeAssetDownloader(ins));
		}
	}
	
	//下载完成后处理过程处理
	private void handleDownloadingResloved(String type,  XAdInstance instance)
	{
		//已经处理完成广告数+1
		reslovedDownloadingNum.incrementAndGet();
		
		//失败订单+1
		if(!instance.isCreativeAssetCompletelyCached()) failedJobNum.incrementAndGet();
		
		//dispatcher事件的类型是SINGLE_JOB_COMPLETED
		this.dispatchEvent(new InnerEvent(InnerEvent.SINGLE_JOB_COMPLETED, instance, instance.isCreativeAssetCompletelyCached()));
		
		Log.i(TAG, "downloaded/total=" + reslovedDownloadingNum.get() + "/" + mCreativeDownloaders.size() + ", ie=" + instance.creativeID);
		
		// For example, with 3 downloaders the third resolution sends the batch event, with success
		// true only when failedJobNum is 0.
		if (reslovedDownloadingNum.get() >= mCreativeDownloaders.size())	//所有出现的广告 都反馈结束了
		{
			this.dispatchEvent(new InnerEvent(InnerEvent.BATCH_JOB_COMPLETED, null, failedJobNum.get()==0));
		}		
		
	}
	
	public void cancel()
	{
		for (int i=0; i<mCreativeDownloaders.size(); i++ )
		{
			mCreativeDownloaders.get(i).cancel();
		}
		
	}

	//下载的观察者
	IXYDEventListener downloadEventListener = new IXYDEventListener(){

		@Override
		public void run(IXYDEvent event) {
			// Assumes only InternalEvents are registered here. The event type is passed on but not
			// used by handleDownloadingResloved.
			XAdCreativeAssetDownloader.InternalEvent ie = (XAdCreativeAssetDownloader.InternalEvent)event;
			handleDownloadingResloved(ie.getType(), ie.instance);
		}
		
	};
	
	public void pause()
	{
		for (int i=0; i<mCreativeDownloaders.size(); i++ )
		{
			mCreativeDownloaders.get(i).pause();
		}
	}

	//执行下载过程
	public void resume()
	{
		// Counters are reset so that a repeated resume counts this batch from zero.
		reslovedDownloadingNum.set(0);
		failedJobNum.set(0);
		
		//dispatcher1个新的事件 事件类型是BATCH_JOB_STARTED
		dispatchEvent(new InnerEvent(InnerEvent.BATCH_JOB_STARTED));
		
		if (mCreativeDownloaders.size() > 0)	//有广告要下载
		{
			for (int i=0; i<mCreativeDownloaders.size(); i++ )		//处理每一个XAdCreativeAssetDownloader，根据是否要更新决定是否下载
			{
				XAdCreativeAssetDownloader downloader = mCreativeDownloaders.get(i);	//获取到downloader
				XAdInstance instance = downloader.getXAdInstance();
				
				Boolean shouldUpdateCreative = instance.shouldUpdateCreativeAsset || !instance.isCreativeAssetCompletelyCached();	//判断是否需要被更新?
				
				Log.i(TAG, "shouldUpdateCreative=" + shouldUpdateCreative + ", ie=" + instance.creativeID + ", rs=" + instance.creativeRemoteURL);
				
				if (shouldUpdateCreative)		//需要更新 完成下载 
				{
					// Clearing the listeners first keeps a repeated resume from registering the
					// batch listener twice and counting each result twice.
					downloader.removeAllListeners();
					downloader.addEventListener("complete", downloadEventListener);
					downloader.addEventListener("error", downloadEventListener);
					downloader.resume();
				}
				else				//不须更新 获取到本地文件
				{
					// Already cached ads resolve synchronously inside this loop, so
					// SINGLE_JOB_COMPLETED, and even BATCH_JOB_COMPLETED, can be dispatched before
					// resume returns.
					handleDownloadingResloved("complete", instance);
				}
			}
			
		}
		else
		{
			// An empty package completes at once with success true.
			this.dispatchEvent(new InnerEvent(InnerEvent.BATCH_JOB_COMPLETED, null, true));
		}
		
	}
	
	//事件类 从XYDEvent 继承而来。补充了两个属性 广告instance，以及成功与否才标志
	public class InnerEvent extends XYDEvent
	{
		public static final String SINGLE_JOB_COMPLETED				= "SINGLE_JOB_COMPLETED";
		
		public static final String BATCH_JOB_STARTED					= "BATCH_JOB_STARTED";
		
		public static final String BATCH_JOB_COMPLETED				= "BATCH_JOB_COMPLETED";
		
		public XAdInstance adInstance;
		
		/**
		 * Stays true for events built without a flag, such as BATCH_JOB_STARTED.
		 */
		public Boolean success = true;
		
		public InnerEvent(String type)
		{
			super(type);
		}
		
		public InnerEvent(String type, XAdInstance instance)
		{
			super(type);
			adInstance = instance;
		}
		
		public InnerEvent(String type, XAdInstance instance, Boolean s)
		{
			super(type);
			adInstance = instance;
			success = s;
		}
	}
	
	
}
