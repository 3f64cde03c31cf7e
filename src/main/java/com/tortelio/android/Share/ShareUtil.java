/*
 * Turns a caller's share bundle into payloads for QQ, Qzone, WeChat, Weibo or the system share
 * chooser, and dispatches them. The constructor reads mShareType, then refreshBundle copies the
 * input into a fixed set of keys and pushes the content id and share type into the
 * TencentUiListener singleton. clickThirdPartyIcon switches on the "shareType" string, sends the
 * matching payload and records type and content id in ShareStatistics. Static helpers cover image
 * shares, package checks and PNG encoding, and shareShortVideo handles short-video shares. QQ
 * calls go through the static mTencentQQZone, which only initTencent assigns, while Weibo shares
 * are posted as WBEventType events on the default EventBus, sometimes after forced authorization
 * through SinaShare.
 */
package com.tortelio.android.Share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.baseproject.utils.Logger;
import com.tencent.tauth.Tencent;
import com.tortelio.android.MainActivity;
import com.tortelio.android.R;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.wxapi.WXEntryActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShareUtil {

    public static final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends," + //
    		"add_share,add_topic,list_album,upload_pic,add_album,set_user_face," + //
    		"get_vip_info,get_vip_rich_info,get_intimate_friends_weibo," + //
    		"match_nick_tips_weibo";
    
	public static Tencent mTencentQQZone;
    
	public static Tencent mTencentWeibo;
    
	public static long WXF_START = 0L;
    
	private static final String TAG = "TAG_TUDOU";
	
	/**
	 * Copied from the caller's "contentId" by refreshBundle and also handed to TencentUiListener.
	 */
	String mContentId;
	
	/**
	 * The caller's bundle kept unchanged; getQQShareBundle reads the raw summary from it instead
	 * of from newBundle.
	 */
	private Bundle oldBundle;
	
	/**
	 * Text for the system chooser: the plain summary for ShareOther, otherwise the text composed
	 * by buildShareContent.
	 */
	private String mShareContent;
	
	/**
	 * mShareType and mActivity must be set before refreshBundle runs, because it branches on the
	 * type and builds text from the activity's string resources.
	 */
	public ShareUtil(Activity activity, Bundle shareBundle) {
		mActivity = activity;
		mShareType = shareBundle.getInt("mShareType",0);
		oldBundle = shareBundle;
		newBundle = refreshBundle(oldBundle);
	}
	
	/**
	 * Used by shareImg only to reach doShareToQQ, which reads its parameters and the static
	 * Tencent instance, not this instance's bundles or activity.
	 */
	private ShareUtil() {} 
	
	private Bundle newBundle;
	
	public int mShareType = 0;
	public Activity mActivity;
	
	/**
	 * Maps input keys to output keys: videoTitle goes to both "videoTitle" and "title", videoUrl
	 * to "targetUrl", picUrl to both "picUrl" and "imageUrl"; summary, shareType and contentId
	 * keep their names. It adds req_type 1, a fixed appName and mShareType, and also sets
	 * mContentId, mShareContent and the listener's content id and share type.
	 */
	private Bundle refreshBundle(Bundle bundle) {
		Bundle newBundle = new Bundle();
		String title = bundle.getString("videoTitle");
		String targetUrl = bundle.getString("videoUrl");
		String imgUrl = bundle.getString("picUrl");
		String summary = bundle.getString("summary");
		String shareType = bundle.getString("shareType");
		String contentId = bundle.getString("contentId");
		newBundle.putString("contentId", contentId);
		Log.d("share  shareurl","refreshBundle contentId ="+contentId);
		mContentId = contentId;
		TencentUiListener.getInstance().setContentId(mContentId);
		
		// ShareOther shares the summary as is; every other type gets the composed text. For
		// "shareContent", only ShareVide gets non-empty text from buildSinaShareContent5.
		if(mShareType == ShareConstants.ShareOther)
		{
			mShareContent = summary;
			newBundle.putString("shareContent", summary);
		} else 
		{
			mShareContent = buildShareContent(title, summary, targetUrl);
			newBundle.putString("shareContent", buildSinaShareContent5(title, summary, targetUrl));
		}
		
		newBundle.putString("shareType", shareType);
		newBundle.putString("videoTitle", title);
		newBundle.putString("picUrl", imgUrl);
		newBundle.putInt("req_type", 1);
		newBundle.putString("title", title);
		newBundle.putString("summary", summary);
		newBundle.putString("targetUrl", targetUrl);
		newBundle.putString("imageUrl", imgUrl);
		newBundle.putString("appName", "土豆Lite视频客户端");
		newBundle.putInt("mShareType", mShareType);
		
		TencentUiListener.getInstance().setShareType(mShareType);
		// "imgUrl" is copied as its own key, separate from the picUrl-based "imageUrl".
		newBundle.putString("imgUrl", bundle.getString("imgUrl"));
		return newBundle;
	}
	
	/**
	 * "WX" and "WXF" both pass the whole newBundle to shareWX, and "TYPE_OTHER" sends the plain
	 * text from mShareContent. A type string matching none of the branches sends nothing.
	 */
	public void clickThirdPartyIcon() {
		if(newBundle != null)
		{
			String type = newBundle.getString("shareType");
			if(type.equals("TYPE_QQ"))
			{
				// Only the two QQ branches register the activity with TencentUiListener before
				// sharing.
				TencentUiListener.getInstance().setActivity(mActivity);
				doShareToQQ(mActivity, getQQShareBundle(), "TYPE_QQ");
			}
			else if(type.equals("TYPE_QQ_ZONE"))
			{
				TencentUiListener.getInstance().setActivity(mActivity);
				doShareToQQ(mActivity, getQQZoneShareBundle(), "TYPE_QQ_ZONE");
			}
			else if(type.equals("WX"))
			{
				shareWX(mActivity,newBundle);
			}
			else if(type.equals("WXF"))
			{
				shareWX(mActivity,newBundle);
			}
			else if(type.equals("TYPE_SINA"))
			{
				goShareSinaAdvance(mActivity, newBundle);
			}
			else if(type.equals("TYPE_OTHER"))
			{
				share2Other(mActivity, mShareContent);
			}
		}
		
		// Runs after every dispatch, including one where the type string matched no branch.
		ShareStatistics.getInstance().setType(mShareType);
		ShareStatistics.getInstance().setItemCode(newBundle.getString("contentId"));
	}

	/**
	 * For ShareSince the title gets a fixed prefix, the summary becomes title plus raw summary and
	 * the URL is sent as is. Every other type gets the plain title, the raw summary and the URL
	 * with one trailing slash removed.
	 */
	private Bundle getQQShareBundle() {
		Bundle qqBundle = new Bundle();
		String title = newBundle.getString("title");
		String targetUrl = newBundle.getString("targetUrl");
		qqBundle.putInt("req_type", 1);
		// The summary comes from the caller's original bundle, not the rebuilt one, so ShareSince gets
		// the raw summary appended after the title.
		String oringinContent = oldBundle.getString("summary");
		//频道
		if(mShareType == ShareConstants.ShareSince)
		{
			// Example: title "News" with summary "Today" gives "NewsToday", since no separator is
			// inserted.
			String  summary= buildQQShareContent(title, oringinContent, targetUrl, false);
			qqBundle.putString("title", "分享自频道："+title);
			qqBundle.putString("targetUrl", targetUrl);
			qqBundle.putString("summary", summary);
		} else
		{
			qqBundle.putString("title", title);
			qqBundle.putString("targetUrl", deletUrlGang(targetUrl));
			qqBundle.putString("summary", oringinContent);
		}
		
		String imgUrl = newBundle.getString("imageUrl");
		qqBundle.putString("imageUrl", imgUrl);
		qqBundle.putString("appName", newBundle.getString("appName"));
		return qqBundle;
	}

	
	private String deletUrlGang(String url) {
		if(!TextUtils.isEmpty(url) && url.length()>0)
		{
			String temp = url.substring(url.length()-1);
			if ("/".equals(temp)) 
			{
				url = url.substring(0, url.length()-1);
			}
		}
		return url;
	}

	/**
	 * Qzone receives the image as an ArrayList holding one entry, which is null when no "imageUrl"
	 * was given. The title is wrapped in square brackets inside a fixed promotional sentence.
	 */
	private Bundle getQQZoneShareBundle() {
		Bundle qqBundle = new Bundle();
		String title = newBundle.getString("title");
		String summary = newBundle.getString("summary");
		String targetUrl = newBundle.getString("targetUrl");
		String imgUrl = newBundle.getString("imageUrl");
		// ShareUrl, SharePost, ShareDouBao and ShareNetWorkImage send req_type 0 to Qzone; all others send 1.
		if(mShareType == ShareConstants.ShareUrl || mShareType == ShareConstants.SharePost || mShareType == ShareConstants.ShareDouBao || mShareType == ShareConstants.ShareNetWorkImage)
		{
			qqBundle.putInt("req_type", 0);
		}else 
		{
			qqBundle.putInt("req_type", 1);
		}
		
		String abTitle = "#土豆Lite安利计划#吃我一记安利，快来围观["+title+"]~请叫我红领巾!";
		qqBundle.putString("title", abTitle);
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(imgUrl);
		qqBundle.putStringArrayList("imageUrl", arrayList);
		
		//图文分享的描述
		if(mShareType == ShareConstants.ShareOther || mShareType == ShareConstants.ShareUrl || mShareType == ShareConstants.SharePost || mShareType == ShareConstants.ShareDouBao || mShareType == ShareConstants.ShareNetWorkImage)
		{
			qqBundle.putString("summary", summary);
		}
		else{
			qqBundle.putString("summary",  summary);
		}
		qqBundle.putString("targetUrl", targetUrl);
		qqBundle.putString("appName", newBundle.getString("appName"));
		return qqBundle;
	}
	
    public interface IShareCallBack {
        public void dismiss(boolean isSuccess, String msg);
    }
	
	/**
	 * QQ分享内容：标题+简介
	 */
	private String buildQQShareContent(String title, String summry, String targetUrl, boolean isQZone) {
		// Title and summary are joined with nothing between them. A null or empty summary gives
		// the title alone.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(title);
		if (!TextUtils.isEmpty(summry))
		{
			sBuilder.append(summry);
		}
		return sBuilder.toString();
	}
	
	/**
	 * 
	 *  格式   内容+网址+提示语
	 *    
	 * @param title
	 * @param url
	 * @return
	 */
	private String buildShareContent(String title, String summary, String url) {
		String summaryMsg = mActivity.getResources().getString(R.string.msg4); 
		StringBuilder sBuilder = new StringBuilder();
		String abTitle = "#土豆Lite安利计划#吃我一记安利，快来围观["+title+"]~请叫我红领巾!";  
		sBuilder.append(abTitle+" ").append(url).append(summaryMsg);
		return sBuilder.toString();
	}

	
	/**
	 * 
	 *  格式   内容+网址+提示语
	 * @param title
	 * @param url
	 * @return
	 */
	private String buildSinaShareContent5(String title, String summary, String url) {
		// Uses the same format as buildShareContent, but only ShareVide gets it, so every other
		// type gets "".
		String summaryMsg = mActivity.getResources().getString(R.string.msg4); 
		StringBuilder sBuilder = new StringBuilder();
		if (mShareType == ShareConstants.ShareVide) 
		{
			String abTitle = "#土豆Lite安利计划#吃我一记安利，快来围观["+title+"]~请叫我红领巾!";
			sBuilder.append(abTitle+" ").append(url).append(summaryMsg);
		}else {
			sBuilder.append("");
		}
		return sBuilder.toString();
	}
	/**
	 * 分享至"其他"
	 * 
	 * @param aContext
	 * @param content
	 */
	public void share2Other(Context aContext,String content) {
		// The text goes out as text/plain in an ACTION_SEND intent wrapped in a chooser titled
		// with the given prompt.
		Intent other = new Intent(Intent.ACTION_SEND);
		other.setType("text/plain");
		other.putExtra(Intent.EXTRA_TEXT,content);
		
		Intent exeOther = Intent.createChooser(other, "请选择：");
		// An exception from startActivity, such as ActivityNotFoundException, becomes a tip
		// instead of a crash.
		try {
			aContext.startActivity(exeOther);
		} catch (Exception e) {
			Utils.showTips("没有可分享客户端");
		} 
	}
	
    /**
     * The bitmap is compressed before it is recycled, so the returned bytes stay valid. Once
     * needRecycle is true, the caller's bitmap can no longer be drawn. Android ignores the quality
     * value for PNG.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    /**
     * Lazily created once; later calls return the first instance whatever context they pass.
     * doShareToQQ uses this field directly, so this must have run beforehand.
     */
    public static Tencent initTencent(Context context) {
    	if(mTencentQQZone == null) {
    		mTencentQQZone = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    	}
    	return mTencentQQZone;
    }
    
    /**
     * Collects the name of every installed package and checks for an exact, untrimmed match.
     */
    public static boolean isInstall(Context context,String pkg){ 
    	boolean ret = false; 
    	List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);  
    	List<String>pName = new ArrayList<String>(); 
    	if(pinfo != null){ 
    	for(int i = 0; i < pinfo.size(); i++){ 
    		String pn = pinfo.get(i).packageName; 
    		pName.add(pn); 
    		}
    	}	    	 
    	ret = pName.contains(pkg);
    	return ret; 
    }
    /**
     * Returns the versionCode of the first package whose trimmed name equals pkg, or -1 when none
     * matches.
     */
    public static int getAppVersion(Context context,String pkg){ 
    	int ret = -1; 
    	List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);  
    	if(pinfo != null){ 
    	for(int i = 0; i < pinfo.size(); i++){ 
    		String pn = pinfo.get(i).packageName; 
    		if(pn.trim().equals(pkg)){
    			ret = pinfo.get(i).versionCode;
    			break;
    		}
    		}
    	}	    	 
    	return ret; 
    }
	
    /**
     * Builds a ShareImg bundle for the Weibo path; shareImg has already replaced a null or empty
     * video URL with "".
     */
    private static void shareWeiboImg(Activity aActivity, String videoPath, String imgPath) {
		Bundle bundle = new Bundle();
		bundle.putInt("mShareType", ShareConstants.ShareImg);
		bundle.putString("videoPath", videoPath);
		bundle.putString("imgPath", imgPath);
		bundle.putString("sharetype", "sinaweibo");
		ShareUtil.goShareSinaAdvance(aActivity, bundle );
	}
    
    /**
     * 获取ShareManager
     * @param aActivity
     */
	private static ShareManager getShareManager(Activity aActivity) {
		// Prefers MainActivity's own shareManager field and falls back to the ShareManager
		// singleton for any other activity.
		ShareManager shareManager;
		if (aActivity instanceof MainActivity) {
			shareManager = ((MainActivity) aActivity).shareManager;
		} else {
			shareManager = ShareManager.getInstance();
		}
		return shareManager;
	}
	
	/**
	 * 
	 * 分享至微博,是内部调用微博，还是外部调用微博需要区分判断,统一调用这个函数
	 * 
	 */
	public static void goShareSinaAdvance(final Activity aActivity, final Bundle aBundle) {
		getShareManager(aActivity);
		// Forced authorization happens only when the device is blacklisted and the Weibo app is
		// installed. Failure or cancel then shows a tip and shares nothing. In every other case
		// the share is posted at once.
		if (ShareManager.isBlackMobile() && ShareManager.createWeiboShareAPI(aActivity).isWeiboAppInstalled()) {	// 黑名单
			SinaShare.getInstance().authorize(aActivity, new SinaShare.IAuthCallBack() {		// 手机在黑名单上强制授权
				@Override
				public void onSucess(Bundle values) {
					goShareSina(aActivity, aBundle);
				}

				@Override
				public void onFailed() {
					Utils.showTips(R.string.weibosdk_demo_toast_share_failed);
				}

				@Override
				public void onCancel() {
					Utils.showTips(R.string.weibosdk_demo_toast_share_canceled);
				}
			});
		} else {
			goShareSina(aActivity, aBundle);
		}
	}
	
	/**
	 * 
	 * 分享至新浪微博
	 * 
	 * @param aActivity
	 * @param aBundle
	 */
	public static void goShareSina(Activity aActivity, Bundle aBundle) {
		// Posts the bundle on the default EventBus inside a WBEventType for a subscriber to
		// perform. Bundles reach it from newBundle, shareWeiboImg or shareSinaShortVideo, each
		// with its own keys and mShareType.
		EventBus.getDefault().post(new WBEventType(aBundle));
	}
	
	public static void shareWX(Activity aActivity, Bundle bundle){
		// All extras of the given bundle are forwarded unchanged in the intent that starts
		// WXEntryActivity.
		getShareManager(aActivity);
        // 判断是否安装微信
        if (WXEntryActivity.isWXInstalled()) {
            // 微信已安装，则开始分享
            	Intent intent = new Intent(aActivity, WXEntryActivity.class);
            	intent.putExtras(bundle);
            	aActivity.startActivity(intent);		// 去微信分享
        } else {
            // 微信未安装，提示用户
            Utils.showTips(R.string.weixin_uninstall_hint);
        }
    }
	
	/**
	 * 
	 * 获取分享类型,微信图片分享
	 * 
	 * @param imagePath
	 */
	private static Bundle getWXImgShareBundle(String imagePath, String type) {
		// Carries only the share type and local image path for the WeChat image path.
		final Bundle bundle = new Bundle();
		bundle.putString("shareType", type);
		bundle.putString("imagePath", imagePath);
		return bundle;
	}
	
	/**
	 * Uses the same "title", "summary" and "targetUrl" keys as the QQ bundles, plus "imagePath".
	 */
	private Bundle getWXShortVideoBundle(String title, String content, String videoUrl, String imagePath, String type) {
		final Bundle bundle = new Bundle();
		bundle.putString("shareType", type);
		bundle.putString("imagePath", imagePath);
		bundle.putString("title", title);
		bundle.putString("summary", content);	// 短视频时表示描述
		bundle.putString("targetUrl", videoUrl);
		return bundle;
	}
	
	/**
	 * 
	 *  根据图片路径获取local-content路径
	 *  @param : imgPath img pic Path
	 *  @return : content uri
	 */
	private static Uri getUriFromImgPath(String imgPath) {
		// Looks up the MediaStore image id whose DATA column equals the decoded path and returns
		// null when the path is empty or no row matches.
		Uri uri = null;
		if(!TextUtils.isEmpty(imgPath)) {
			// Percent-escapes in the path are decoded before it is compared with DATA.
			String s = Uri.decode(imgPath);
			ContentResolver cr = TorteLioApplication.context.getContentResolver();
			StringBuffer buff = new StringBuffer();
			// The selection is "(_data=?)", with the path bound as the argument.
			buff.append("(").append(MediaStore.Images.Media.DATA).append("=?")
			.append(")");
			Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {MediaStore.Images.Media._ID},
					buff.toString(), new String[] {s}, null);
			int index = 0;
			cur.moveToFirst();
			// When several rows match, the id of the last one wins.
			while (!cur.isAfterLast()) {
				index = cur.getColumnIndex(MediaStore.Images.Media._ID);
				index = cur.getInt(index);
				cur.moveToNext();
			}
			cur.close();
			if (index != 0) {
				Uri uri_temp = Uri
					.parse("content://media/external/images/media/"
							+ index);
				if (uri_temp != null) {
					uri = uri_temp;
				}
			}
		}
		return uri;
	}
	
	/**
	 * 分享图片至"其他"
	 * @param aActivity
	 * @param imgPath
	 */
	private static void shareImgOther(Activity aActivity, String imgPath) {
		Uri uri = ShareUtil.getUriFromImgPath(imgPath);
		if(uri == null) {
			Utils.showTips("图片路径获取失败");
		} else {
			Intent other = new Intent(Intent.ACTION_SEND);
			other.putExtra(Intent.EXTRA_STREAM , uri);
			other.setType("image/*");
			Intent exeOther = Intent.createChooser(other, "请选择：");
			try {
				// Started for a result with request code 33, so the activity's onActivityResult
				// sees that code.
				aActivity.startActivityForResult(exeOther, 33);
			} catch (Exception e) {
				Utils.showTips("没有可分享客户端");
			}
		}
	}
    /**
     * 分享图片
     * @param aActivity
     * @param imagePath
     */
	public static void shareImg(Activity aActivity, String imagePath, String shareType, String videoUrl) {
		if ("TYPE_SINA".equals(shareType)) {
			shareWeiboImg(aActivity, TextUtils.isEmpty(videoUrl) ? "" : videoUrl, imagePath);
		} else if ("TYPE_OTHER".equals(shareType)) {
			shareImgOther(aActivity, imagePath);
		} else if ("TYPE_QQ".equals(shareType) || "TYPE_QQ_ZONE".equals(shareType)) {
			// QQ types share the local image through QQ (req_type 5 = image).
			Bundle qqBundle = new Bundle();
			qqBundle.putInt("req_type", 5);
			qqBundle.putString("imageLocalUrl", imagePath);
			new ShareUtil().doShareToQQ(aActivity, qqBundle, shareType);
		} else {
			// The remaining (WeChat) types go to the WeChat path.
			shareWX(aActivity, getWXImgShareBundle(imagePath,shareType));
		}
	}
	
	/**
	 * Unlike shareImg, WeChat is chosen only for "WX_SHORT" or "WXF_SHORT". Any unmatched type
	 * falls back to the chooser with "title url" text.
	 */
	public void shareShortVideo(Activity aActivity, String title, String content, String videoUrl, String shareType, String imgUrl) {
		if ("TYPE_SINA".equals(shareType)) {
			shareSinaShortVideo(aActivity, title, videoUrl);
		}
		else if("WX_SHORT".equals(shareType) || "WXF_SHORT".equals(shareType)) {	// 按分享类型
			shareWX(aActivity, getWXShortVideoBundle(title, content, videoUrl, imgUrl, shareType));
		} else if("TYPE_QQ".equals(shareType) || "TYPE_QQ_ZONE".equals(shareType)) {
			doShareToQQ(aActivity, getQQShareShortBundle(title, content, videoUrl, shareType, imgUrl), shareType);
		} else {
			share2Other(aActivity, getShortVideoContent(title, videoUrl));
		}
	}
	
	/**
	 * Tagged ShareShortVideo so the Weibo event's receiver can tell it apart from image shares.
	 */
	private static void shareSinaShortVideo(Activity aActivity, String title, String videoUrl) {
		Bundle bundle = new Bundle();
		bundle.putInt("mShareType", ShareConstants.ShareShortVideo);
		bundle.putString("title", title);
		bundle.putString("videoPath", videoUrl);
		ShareUtil.goShareSinaAdvance(aActivity, bundle );
	}
	
	/**
	 * 分享至社交平台Content
	 * @param title
	 * @param videoUrl
	 * @return
	 */
	public static String getShortVideoContent(String title, String videoUrl) {
		return title + " " + videoUrl;
	}
	
	
	
    /**
     * QQ好友/QQ空间短视频分享
     */
    private Bundle getQQShareShortBundle(String title, String content, String targetUrl, String type, String imageUrl) {
    	// Both branches send req_type 1. QQ takes "imageUrl" as one string, while Qzone takes it
    	// as a one-item list.
    	Bundle qqBundle = new Bundle();
		if("TYPE_QQ".equals(type)) {
			qqBundle.putInt("req_type", 1);	//req_type	提交类型。必填。
			qqBundle.putString("imageUrl" , imageUrl);
		} else {
			qqBundle.putInt("req_type", 1);	//req_type	提交类型。必填。
			final ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(imageUrl);
			qqBundle.putStringArrayList("imageUrl", arrayList);	//imageUrl	链接图片URL。ZONE时。文本类型
		}
		qqBundle.putString("title", title);	//title	标题。必填。
		qqBundle.putString("targetUrl", targetUrl);	//targetUrl	链接地址。必填。 用户点击内容时，跳转的链接地址。
		qqBundle.putString("summary", content);	//summary	简述。可选。摘要或者是备注内容。
		qqBundle.putString("appName", " 土豆视频客户端"); //appName	来源名称。可选。
    	return qqBundle;
    }
    
    /**
     * Checks run in order: QQ installed, then versionCode above 75, then the share runs on a new
     * thread. "TYPE_QQ" calls shareToQQ, and any other type string calls shareToQzone. Both use
     * mTencentQQZone and report to the TencentUiListener singleton.
     */
    public void doShareToQQ(final Activity aActivity, final Bundle aBundle, final String shareType) {
    	if (!isInstall(aActivity,"com.tencent.mobileqq")) {
    		Utils.showTips(R.string.qq_uninstall_hint);
		} else {
			int versionCode = getAppVersion(aActivity,"com.tencent.mobileqq");
			if(versionCode <=75){
				Utils.showTips(R.string.qq_version_low);
			}else{
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						if ("TYPE_QQ".equals(shareType)) {
							Logger.d("share", "QQ分享");
							mTencentQQZone.shareToQQ(aActivity, aBundle, TencentUiListener.getInstance());
						} else {
							Logger.d("share", "QQZone分享");
							mTencentQQZone.shareToQzone(aActivity, aBundle, TencentUiListener.getInstance());
						}
					}
				}).start();
			}
		}
    }
}
