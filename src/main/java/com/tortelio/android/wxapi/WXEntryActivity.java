/*
 * Receives share requests from the app as intent extras, sends them to WeChat through one lazily
 * created IWXAPI, and reports WeChat's reply. onCreate reads the extras and uses the shareType
 * string to choose a chat session or the timeline. It then hands off to one of four share methods,
 * each of which builds the message on a new thread, can fetch a thumbnail through Fresco and
 * shrink it with compressBitmapArray, and then calls sendReq. WeChat's replies come back through
 * onResp. Outcomes from any thread become tips or a finish by posting codes to mLoadingHandler,
 * and the activity closes half a second after dispatching, after a reply, or on a touch.
 */
package com.tortelio.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Window;

import com.baseproject.utils.Logger;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tortelio.android.R;
import com.tortelio.android.Share.NetBean.ShareStatisticsBean;
import com.tortelio.android.Share.NetBean.ShareStatisticsBeanResult;
import com.tortelio.android.Share.ShareConstants;
import com.tortelio.android.Share.ShareStatistics;
import com.tortelio.android.Utils.Utils;
import com.tortelio.android.TorteLioApplication;
import com.tortelio.android.netBeanLoader.BeanLoaderImpl;
import com.tortelio.android.netBeanLoader.IBeanLoader;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * Implementing IWXAPIEventHandler lets api.handleIntent dispatch WeChat's requests and replies to
 * onReq and onResp on this instance.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Shared by every instance and by the static isWXInstalled; getAPIInstance creates it once,
	 * and the background share threads keep using it after the activity finishes.
	 */
	private static IWXAPI api;
	private Bundle newBundle;
	public String contentId;
	public int mShareType;
	/**
	 * Quality decrement for the JPEG loop in compressBitmapArray; it is static, so all calls share
	 * it, and setCompressStep resets it on each pass before use.
	 */
	private static int compressStep = 10;

	/**
	 * Codes posted to mLoadingHandler; the share methods also post the unnamed codes 0 and 1.
	 */
	private static final int MESSAGE_NO_INTERNET = 0x08;
	private static final int MESSAGE_SHARE_FAILED = 0x09;
	private static final int MESSAGE_SHARE_SUCCESS = 0x0a;
	private static final int MESSAGE_SHARE_CANCEL = 0x0b;
	private static final int MESSAGE_SHARE_DENY = 0x0c;
	private static final int MESSAGE_GET_IMAGE_FAILED = 0x0d;
	private static final int FINISH = 0x07;
	/**
	 * Thumbnail byte limit, 32 * 1024 = 32768 bytes.
	 */
	private static final long MAX_SIZE = 32 * 1024;
	/**
	 * Static copies of mShareType and contentId, set in onCreate, so they outlive the instance.
	 */
	static int type;
	static String itemCode;

	/**
	 * Slogans used by ShareSince shares, one picked at random for each share.
	 */
	private String[] SINCE_SHARE_LIST = {
			"来到土豆自频道，我整个人都duang了",
			"土豆自频道，时尚时尚最时尚",
			"来或是不来，土豆自频道就在这里，等着你",
			"妈妈说，多多土豆订阅自频道有助于成绩提升哦",
			"自从订阅土豆自频道，一口气上七楼都不费劲",
			"有一个传说，颜值高的人都订阅了土豆自频道",
			"当有人告诉我，他没有订阅土豆自频道的时候，我的内心几乎是崩溃的",
	};

	private String getSinceShareRandom() {
		Random random = new Random();
		// nextInt(length) yields 0 to length-1, here 0 to 6, so the index is always in range and
		// every slogan can be picked.
		final int num = random.nextInt(SINCE_SHARE_LIST.length);
		return SINCE_SHARE_LIST[num];
	}

	/**
	 * Synchronized so the static api is created and registered only once even when called from
	 * several threads; later calls return the same object.
	 */
	private static synchronized IWXAPI getAPIInstance() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(TorteLioApplication.context,
					"YOUR_WECHAT_APP_ID", false);
			api.registerApp("YOUR_WECHAT_APP_ID");
		}
		return api;
	}

	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		api = getAPIInstance();

		// Runs before the extras are read, so when WeChat itself launched this activity with a
		// reply, the SDK dispatches it to onResp.
		api.handleIntent(getIntent(), this);

		Intent intent = getIntent();
		newBundle = intent.getExtras();
		// Each share path below reads a different subset of these extras.
		contentId = newBundle.getString("contentId");
		String videoTitle = newBundle.getString("title");

		String videoUrl = newBundle.getString("targetUrl");
		String picUrl = newBundle.getString("imageUrl");
		String summary = newBundle.getString("summary");

		mShareType = newBundle.getInt("mShareType");
		String shareType = newBundle.getString("shareType");
		String imgUrl = newBundle.getString("imgUrl");

		type = mShareType;
		itemCode = contentId;

		// WX targets a chat session and WXF the timeline, while the _IMG and _SHORT variants
		// choose their scene inside their share methods; any other shareType dispatches nothing
		// and schedules no finish.
		if ("WX".equals(shareType)) {
			if (mShareType == ShareConstants.ShareVide) {
				final boolean result = share2Session(videoTitle, videoUrl, picUrl,
						summary, mShareType);
				if (!result) {
					Utils.showTips("分享失败");
				}
			} else if (mShareType == ShareConstants.ShareSince) {
				// ShareSince prefixes the title and replaces the summary with a random slogan.
				videoTitle = "【高清】" + videoTitle;
				final boolean result = share2Session(videoTitle, videoUrl, imgUrl,
						getSinceShareRandom(), mShareType);
				if (!result) {
					Utils.showTips("分享失败");
				}
			} else if (mShareType == ShareConstants.ShareOther) {
				// ShareOther takes its thumbnail from the "picUrl" extra rather than "imgUrl".
				imgUrl = newBundle.getString("picUrl");
				final boolean result = share2Session(videoTitle, videoUrl, imgUrl,
						summary, mShareType);
				if (!result) {
					Utils.showTips("分享失败");
				}
			} else if (mShareType == ShareConstants.ShareUrl
					|| mShareType == ShareConstants.SharePost
					|| mShareType == ShareConstants.ShareDouBao
					|| mShareType == ShareConstants.ShareNetWorkImage) {

				final boolean result = share2Session(videoTitle, videoUrl, picUrl,
						summary, mShareType);
				if (!result) {
					Utils.showTips("分享失败");
				}
			}

			// Closes the activity 500 ms later whether or not the background thread has sent yet.
			// A mShareType matching none of the branches above still reaches this line.
			mLoadingHandler.sendEmptyMessageDelayed(FINISH, 500);

		} else if ("WXF".equals(shareType)) {
			if (mShareType == ShareConstants.ShareVide) {
				// The video title is wrapped in fixed text here because timeline shares carry only
				// a title.
				String showTitle = "来自土豆Lite的[" + videoTitle
						+ "]~免费安利，请叫我红领巾！";
				final boolean result = share2Timeline(showTitle, videoUrl, picUrl, mShareType);
				if (!result) {
					Utils.showTips("分享失败");
				}
			} else if (mShareType == ShareConstants.ShareSince) {
				// Timeline shares carry no description, so ShareSince folds the slogan into the title
				// instead.
				videoTitle = "【土豆自频道】" + videoTitle + " " + getSinceShareRandom();
				final boolean result = share2Timeline(videoTitle, videoUrl, imgUrl,
						mShareType);
				if (!result) {
					Utils.showTips("分享失败");
				}
			} else if (mShareType == ShareConstants.ShareOther) {
				imgUrl = newBundle.getString("picUrl");
				final boolean result = share2Timeline(videoTitle, videoUrl, imgUrl,
						mShareType);
				if (!result) {
					Utils.showTips("分享失败");
				}
			} else if (mShareType == ShareConstants.ShareUrl
					|| mShareType == ShareConstants.SharePost
					|| mShareType == ShareConstants.ShareDouBao
					|| mShareType == ShareConstants.ShareNetWorkImage) {
				final boolean result = share2Timeline(videoTitle, videoUrl, picUrl,
						mShareType);
				if (!result) {
					Utils.showTips("分享失败");
				}

			}

			mLoadingHandler.sendEmptyMessageDelayed(FINISH, 500);

		} else if ("WX_IMG".equals(shareType) || "WXF_IMG".equals(shareType)) {
			// imagePath is a local file; for WX_IMG it is also decoded into a thumbnail.
			final String imagePath = newBundle.getString("imagePath");
			final boolean result = shareLocalImage(imagePath, shareType);
			if (!result)
				Utils.showTips("分享失败");
			mLoadingHandler.sendEmptyMessageDelayed(FINISH, 500);

		} else if ("WX_SHORT".equals(shareType)
				|| "WXF_SHORT".equals(shareType)) {
			// Short-video shares ignore mShareType and always go out as a video object.
			final boolean result = shareShortVideo(videoTitle, summary, videoUrl,
					shareType);
			if (!result) {
				Utils.showTips("分享失败");

			}
			mLoadingHandler.sendEmptyMessageDelayed(FINISH, 500);

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// isActive is true between onStart and onStop, and only code 1 in mLoadingHandler reads
		// it.
		isActive = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isActive = false;
	}

	private String getSinceWXContent(String summary) {
		// TextUtils.isEmpty treats null and "" alike, so both fall back to the fixed line.
		return TextUtils.isEmpty(summary) ? "感兴趣就订阅，自动推送更新哦" : summary;
	}

	private boolean isActive = false;

	/**
	 * Created while the activity is constructed, so it binds to the main looper; background
	 * threads post codes here, and tips and finish run on the UI thread in the order the codes
	 * were posted.
	 */
	private Handler mLoadingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 1 is posted when a share starts: it returns early when the activity is
				// inactive and otherwise does nothing more than the default handling. Code 0,
				// posted around sendReq, falls through to default.
				case 1:
					if (!isActive) {
						return;
					}
					break;
				case FINISH:
					// Tips posted before FINISH are shown first because the message queue keeps
					// order.
					finish();
					break;
				case MESSAGE_NO_INTERNET:
					Utils.showTips(R.string.none_network);
					break;
				case MESSAGE_GET_IMAGE_FAILED:
					Utils.showTips("图片获取失败，请重新分享");
					break;
				case MESSAGE_SHARE_FAILED:
					Utils.showTips("分享失败");
					break;
				case MESSAGE_SHARE_SUCCESS:
					Utils.showTips("分享成功");
					// For ShareVide, statistics are reported only on success, using the item code
					// held by ShareStatistics rather than contentId.
					if (ShareStatistics.getInstance().getType() == ShareConstants.ShareVide) {
						getShareStatisticsData(
								null,
								ShareStatistics.getInstance().getItemCode());
					}

					break;
				case MESSAGE_SHARE_CANCEL:
					Utils.showTips("分享取消");
					break;
				case MESSAGE_SHARE_DENY:
					Utils.showTips("分享拒绝");
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with a reply that arrives while the activity is
		// reused, before the SDK dispatches it to onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// Maps errCode to a string id first and then the id to a handler code; unlisted codes
		// become errcode_unknown and show the same failure tip as MESSAGE_SHARE_FAILED.
		int result = R.string.errcode_unknown;

		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
		}

		// With no connection, the no-network tip replaces the outcome tip even for ERR_OK, so no
		// statistics are sent then.
		if (Utils.hasInternet()) {
			if (result == R.string.errcode_success) {
				mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_SUCCESS);

			} else if (result == R.string.errcode_cancel) {
				mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_CANCEL);

			} else if (result == R.string.errcode_deny) {
				mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_DENY);

			} else if (result == R.string.errcode_unknown) {
				mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);

			}

		} else {
			mLoadingHandler.sendEmptyMessage(MESSAGE_NO_INTERNET);
		}
		// Queued after the outcome code, so the tip is shown before the activity closes.
		mLoadingHandler.sendEmptyMessage(FINISH);

	}

	/**
	 * This builds and sends a message to a chat session on a background thread. ShareVide is sent as
	 * a video object and every other type as a webpage. It always returns true, and later failures
	 * are reported only through handler messages.
	 */
	public boolean share2Session(final String title, final String videoUrl,
			final String picUrl, final String content, final int shareType) {
		// Code 1 is posted first; message building, the thumbnail fetch and compression then run
		// off the UI thread.
		mLoadingHandler.sendEmptyMessage(1);
		new Thread() {
			@Override
			public void run() {

				final WXMediaMessage msg = new WXMediaMessage();
				// ShareVide becomes a video object; every other type goes out as a webpage whose
				// link is videoUrl.
				if (shareType == ShareConstants.ShareVide) {
					final WXVideoObject video = new WXVideoObject();
					video.videoUrl = videoUrl;
					msg.mediaObject = video;
				} else {
					final WXWebpageObject webPage = new WXWebpageObject();
					webPage.webpageUrl = videoUrl;
					msg.mediaObject = webPage;
				}

				msg.title = title;
				msg.description = content;

				// Without picUrl the request goes out at once with no thumbnail.
				if (picUrl != null) {
					final ImageRequest imageRequest = ImageRequestBuilder
							.newBuilderWithSource(Uri.parse(picUrl))
							.setProgressiveRenderingEnabled(true)
							.build();

					final ImagePipeline imagePipeline = Fresco.getImagePipeline();
					final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
							.fetchDecodedImage(imageRequest, this);

					// CallerThreadExecutor runs the callbacks on the thread that delivers the
					// result, so compression and sendReq happen there rather than on the UI
					// thread.
					dataSource.subscribe(new BaseBitmapDataSubscriber() {
						@Override
						public void onNewResultImpl(@Nullable Bitmap bitmap) {
							// A null bitmap still sends the request, only without thumbData; just
							// a failed fetch stops the share.
							msg.thumbData = bitmap != null ? compressBitmapArray(bitmap) : null;

							final SendMessageToWX.Req req = new SendMessageToWX.Req();

							// The transaction prefix follows the media kind only for ShareVide;
							// webpage shares use the img prefix.
							if (shareType == ShareConstants.ShareVide)
								req.transaction = buildTransaction("video");
							else
								req.transaction = buildTransaction("img");
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneSession;

							mLoadingHandler.sendEmptyMessage(0);

							final boolean result = api.sendReq(req);
							if (!result) {
								mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);
							}
						}

						@Override
						public void onFailureImpl(DataSource dataSource) {
							// A failed fetch sends nothing and shows only the image-failure tip.
							mLoadingHandler.sendEmptyMessage(MESSAGE_GET_IMAGE_FAILED);
						}
					}, CallerThreadExecutor.getInstance());


				} else {
					final SendMessageToWX.Req req = new SendMessageToWX.Req();

					if (shareType == ShareConstants.ShareVide)
						req.transaction = buildTransaction("video");
					else
						req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;

					mLoadingHandler.sendEmptyMessage(0);

					final boolean result = api.sendReq(req);
					if (!result) {
						mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);
					}
				}

			}
		}.start();
		return true;
	}

	/**
	 * Same flow as share2Session, but it targets WXSceneTimeline and sets no description, so
	 * callers fold any extra text into the title. It returns true as soon as the thread starts.
	 */
	public boolean share2Timeline(final String title, final String videoUrl,
			final String picUrl, final int shareType) {

		mLoadingHandler.sendEmptyMessage(1);

		new Thread() {
			@Override
			public void run() {
				final WXMediaMessage msg = new WXMediaMessage();
				if (shareType == ShareConstants.ShareVide) {
					final WXVideoObject video = new WXVideoObject();
					video.videoUrl = videoUrl;
					msg.mediaObject = video;
				} else {
					final WXWebpageObject webPage = new WXWebpageObject();
					webPage.webpageUrl = videoUrl;
					msg.mediaObject = webPage;
				}

				msg.title = title;

				if (picUrl != null) {
					final ImageRequest imageRequest = ImageRequestBuilder
							.newBuilderWithSource(Uri.parse(picUrl))
							.setProgressiveRenderingEnabled(true)
							.build();

					final ImagePipeline imagePipeline = Fresco.getImagePipeline();
					final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline
							.fetchDecodedImage(imageRequest, this);

					dataSource.subscribe(new BaseBitmapDataSubscriber() {
						@Override
						public void onNewResultImpl(@Nullable Bitmap bitmap) {
							msg.thumbData = bitmap != null ? compressBitmapArray(bitmap) : null;

							final SendMessageToWX.Req req = new SendMessageToWX.Req();
							if (shareType == ShareConstants.ShareVide)
								req.transaction = buildTransaction("video");
							else
								req.transaction = buildTransaction("img");
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneTimeline;

							mLoadingHandler.sendEmptyMessage(0);
							final boolean result = api.sendReq(req);
							if (!result) {
								mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);
							}
						}

						@Override
						public void onFailureImpl(DataSource dataSource) {
							mLoadingHandler.sendEmptyMessage(MESSAGE_GET_IMAGE_FAILED);
						}
					}, CallerThreadExecutor.getInstance());

				} else {
					final SendMessageToWX.Req req = new SendMessageToWX.Req();
					if (shareType == ShareConstants.ShareVide)
						req.transaction = buildTransaction("video");
					else
						req.transaction = buildTransaction("img");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;

					mLoadingHandler.sendEmptyMessage(0);
					final boolean result = api.sendReq(req);
					if (!result) {
						mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);
					}
				}
			}
		}.start();
		return true;
	}

	/**
	 * Encodes lossless PNG and returns that when it is at most MAX_SIZE. Otherwise it re-encodes
	 * as JPEG, lowering quality by compressStep each pass until the result fits. Example: a
	 * 60000-byte PNG is 27232 bytes over, more than 10240, so the step is 10 and the first JPEG
	 * uses quality 90. If that gives 40000 bytes, 7232 over, the step becomes 5 and quality 85.
	 */
	private static byte[] compressBitmapArray(Bitmap aBitmap) {

		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		aBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		final byte[] bitArr = output.toByteArray();
		double len = bitArr.length;
		int options = 100;

		if (len > MAX_SIZE) {
			// Re-encode as JPEG with decreasing quality until it fits MAX_SIZE
			while (len > MAX_SIZE) {
				setCompressStep(len);

				options = options - compressStep;
				// Quality 0 is still tried, and only a negative value triggers halving; Math.max
				// keeps each side at least 1 pixel, and quality restarts at 100 on the smaller
				// bitmap.
				if (options < 0) {
					aBitmap = Bitmap.createScaledBitmap(aBitmap, Math.max(1, aBitmap.getWidth() / 2),
							Math.max(1, aBitmap.getHeight() / 2), true);
					options = 100;
				}
				// reset drops the previous attempt, so the measured length covers this encoding
				// alone.
				output.reset();
				aBitmap.compress(Bitmap.CompressFormat.JPEG, options, output);

				len = output.toByteArray().length;
			}

			final byte[] result = output.toByteArray();
			try {
				output.close();
			} catch (final Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		try {
			output.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return bitArr;

	}

	/**
	 * An overshoot of more than 10240 bytes above MAX_SIZE uses coarse steps of 10; nearer the
	 * limit, steps of 5.
	 */
	private static void setCompressStep(double len) {
		if (len - MAX_SIZE > 10240) {
			compressStep = 10;
		} else {
			compressStep = 5;
		}
	}

	/**
	 * Appends the current milliseconds to the prefix, such as video followed by the millis, so
	 * each request gets its own label; a null prefix yields only the millis.
	 */
	private String buildTransaction(final String type) {
		return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Sends the file as an image object: WX_IMG goes to a chat session with a thumbnail decoded
	 * from the same file, and any other type goes to the timeline with no thumbnail. It returns
	 * true as soon as the thread starts.
	 */
	public boolean shareLocalImage(final String imagePath, final String type) {

		mLoadingHandler.sendEmptyMessage(1);

		new Thread() {
			@Override
			public void run() {

				boolean result = false;

				final WXMediaMessage msg = new WXMediaMessage();
				final WXImageObject img = new WXImageObject();

				img.setImagePath(imagePath);

				msg.mediaObject = img;

				if ("WX_IMG".equals(type)) {
					final Bitmap bmp = BitmapFactory.decodeFile(imagePath);
					// An undecodable file stops before any request is built, and only the
					// image-failure tip shows.
					if (bmp == null || bmp.isRecycled()) {
						mLoadingHandler
								.sendEmptyMessage(MESSAGE_GET_IMAGE_FAILED);
						return;
					}
					msg.thumbData = compressBitmapArray(bmp);
					if (bmp != null && !bmp.isRecycled()) {
						// Recycles the decoded bitmap after its bytes are extracted; scaled copies
						// made inside compressBitmapArray are separate objects.
						bmp.recycle();
					}
				}

				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("img");
				req.message = msg;
				if ("WX_IMG".equals(type)) {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}

				mLoadingHandler.sendEmptyMessage(0);

				result = api.sendReq(req);
				if (!result) {
					mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);
				}
			}
		}.start();

		return true;
	}

	/**
	 * Full-quality PNG with no size limit, unlike compressBitmapArray.
	 */
	public byte[] bitmap2Bytes(final Bitmap bm) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Sends a video object with a title and description and no thumbnail; WX_SHORT picks a chat
	 * session and anything else the timeline.
	 */
	public boolean shareShortVideo(final String title, final String content,
			final String videoUrl, final String shareType) {
		mLoadingHandler.sendEmptyMessage(1);

		new Thread() {
			@Override
			public void run() {
				boolean result = false;

				final WXMediaMessage msg = new WXMediaMessage();

				final WXVideoObject video = new WXVideoObject();
				video.videoUrl = videoUrl;

				msg.mediaObject = video;
				msg.title = title;
				msg.description = content;

				final SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("video");
				req.message = msg;
				if ("WX_SHORT".equals(shareType)) {
					req.scene = SendMessageToWX.Req.WXSceneSession;
				} else {
					req.scene = SendMessageToWX.Req.WXSceneTimeline;
				}

				// Here code 0 is posted after sendReq, while the other share methods post it just
				// before.
				result = api.sendReq(req);

				mLoadingHandler.sendEmptyMessage(0);

				if (!result) {
					mLoadingHandler.sendEmptyMessage(MESSAGE_SHARE_FAILED);
				}
			}
		}.start();

		return true;
	}

	/**
	 * Static so callers can check before starting this activity; the first call creates and
	 * registers the shared api.
	 */
	public static boolean isWXInstalled() {
		api = getAPIInstance();
		return api.isWXAppInstalled();
	}

	/**
	 * Posts a ShareStatisticsBean with the given ids over HTTP; the callback only logs the load
	 * state and ignores cache and content-change events. A ShareVide success calls it with a null
	 * post_id.
	 */
	public void getShareStatisticsData(String post_id, String item_code) {
		final IBeanLoader beanLoader = new BeanLoaderImpl(getApplicationContext());
		beanLoader.setCallback(new IBeanLoader.ILoadCallback<ShareStatisticsBeanResult>() {
			@Override
			public void onHttpComplete(IBeanLoader.LoadState loadState, ShareStatisticsBeanResult shareStatisticsBeanResult) {
				Logger.d("share 统计", "loadState =" + loadState);
				if (loadState == IBeanLoader.LoadState.LOAD_SUCCESS) {
				}

			}

			@Override
			public void onCacheComplete(IBeanLoader.LoadState loadState, ShareStatisticsBeanResult shareStatisticsBeanResult) {

			}

			@Override
			public void onContentChange() {

			}
		});
		beanLoader.loadHttp(new ShareStatisticsBean(post_id, item_code));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch-down finishes the activity unless it is already finishing, and returning true
		// consumes every touch event.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(!isFinishing()){
					finish();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		return true;
	}
}
