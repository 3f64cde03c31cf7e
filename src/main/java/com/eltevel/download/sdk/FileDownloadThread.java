/*
 * Runs one download task on its own thread, fetching its segments one after another over HTTP and
 * appending each to its own file. run resolves segment URLs when needed, marks the task
 * downloading, loads the encryption header, writes the M3U8 file and enters downloadTask.
 * downloadTask calls downloadSegment per segment, which reconciles counters with the file on disk,
 * opens a ranged request and copies bytes. The shared DownloadInfo holds progress, URLs and state,
 * while cancel and pause, set by other callers, stop or suspend the copy loop.
 */
package com.eltevel.download.sdk;

import android.app.ActivityManager;
import android.content.Context;

import com.baseproject.utils.Logger;
import com.baseproject.utils.Util;
import com.eltevel.download.other.TudouCache;
import com.youku.uplayer.EncryptHeaderInfo;
import com.youku.uplayer.UEncrypt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

/**
 * 单线程下载
 */

public final class FileDownloadThread extends Thread {
	
	/**
	 * Size of each read from the network stream; a read may run past the segment's expected end
	 * and is trimmed before writing.
	 */
	private static final int BUFFER_SIZE = 4096;
	private static final String TAG = "FileDownloadThread";
	private Context context;
	private DownloadServiceManager download;

	private DownloadInfo info;
	private boolean cancel = false;
	private boolean pause = false;
	/**
	 * Content length of the most recent request, set by getInputStreamFromURL and checked by
	 * downloadSegment before copying.
	 */
	private int serverSize = 0;

    private boolean isEncryption = false;//是否为加密id
    private byte[] headerBuf = null;//加密id 所需要输出的 头
    /**
     * Length of headerBuf, or 0 when not encrypted; file lengths and byte counters are shifted by
     * this amount for encrypted segments.
     */
    private int headerSize = 0;//头大小

    /**
     * Filled by getAppPid; TUDOU_PID stays 0 when no matching process is found.
     */
    int TUDOU_PID, DOWNLOAD_PID;
	
	public FileDownloadThread(DownloadInfo di, Context c) {
		super(TAG);
		context = c;
		info = di;
		download = DownloadServiceManager.getInstance();
	}
	
	/**
	 * 暂停下载
	 */
	public void pause() {
		pause = true;
	}
	
	/**
	 * 继续下载
	 */
	public void goOn() {
		pause = false;
	}
	
	/**
	 * 取消下载
	 */
	public void cancel() {
		// Pause is cleared too, so a thread sleeping in the pause loop wakes and sees the cancel.
		cancel = true;
		pause = false;
	}
	
	/**
	 * 判断下载已经结束
	 */
	public boolean isStop() {
		// Also true after run returns, because run sets cancel once downloadTask ends.
		return cancel;
	}

	@Override
	public void run() {
		super.run();
        getAppPid();
		Logger.e("Service_Able", "cancel : " + cancel + "info : " + info.state);
		// Segment URLs are fetched only when none are cached. If that fetch fails, refreshData has
		// already set STATE_PAUSE or STATE_WAITING.
		if(((info.segsUrl == null || info.segsUrl.length == 0) && !refreshData(info))) {
			return;
		}
		if(!cancel) {
			// STATE_DOWNLOADING is what the read loop requires in order to keep going. It is not set when
			// cancelled, so a cancel before start is kept.
			info.setState(DownloadInfo.STATE_DOWNLOADING);
		}
        initEncryptHeaderInfo();

		Logger.d(TAG, info.toString());

		// The playlist file is written before any segment bytes are fetched.
		DownloadUtils.makeM3U8File(info, true);

		downloadTask();
		// Marks the thread as stopped for isStop whether the task finished or failed.
		cancel = true;
	}

    private void initEncryptHeaderInfo()
    {
        isEncryption = info.isEncryption;
        if(isEncryption)
        {
            EncryptHeaderInfo ehd = new EncryptHeaderInfo();
            // The header is read once per run and reused for every segment file of this task.
            UEncrypt.getEncryptHeaderInfo(ehd, 1, 1);
            headerBuf = ehd.header_buf;
            if(headerBuf != null)
            {
                headerSize = headerBuf.length;
            }
            UEncrypt.freeHeader();
        }
    }

	private void downloadTask() {
		// segId is 1-based and runs up to segCount. STATE_FINISH and STATE_CANCEL end the loop, and
		// STATE_FINISH is the finished state set below.
		while(!cancel && info.segId <= info.segCount && info.getState() != DownloadInfo.STATE_FINISH && info.getState() != DownloadInfo.STATE_CANCEL) {
			if(!downloadSegment(info)) {
				return;
			}
			// After the last segment the task finishes only if all its bytes arrived; otherwise
			// segId stays the same and the loop retries that segment.
			if(info.segId == info.segCount) {
				if(info.segsSize[info.segId - 1] == info.segDownloadedSize) {
					cancel = true;
					download.getDownloadingData().remove(info.taskId);
					info.setState(DownloadInfo.STATE_FINISH);
					info.segUrl = null;
					return;
				}
			}
			else {
				info.segId ++;
				// The next segment starts from zero; checkAndGetFile later corrects this from the
				// file's actual length.
				info.segDownloadedSize = 0L;
			}
			// Clearing the cached URL makes getTudouUrl resolve a fresh address for the next
			// segment.
			info.segUrl = null;
		}
	}
	/**
	 * 断点续传断
	 * 
	 * @param di
	 *            下载信息
	 * @return 下载是否成功
	 */
	private boolean downloadSegment(DownloadInfo di) {
		InputStream in = null;
		File file = null;
		BufferedInputStream bin = null;
		BufferedOutputStream bout = null;
		long end, child;
		if((file = checkAndGetFile(di)) == null) {
			cancel = true;
			info.setState(DownloadInfo.STATE_EXCEPTION);
			return false; 
		}
		// A segment already complete on disk is skipped without opening a connection.
		if(info.segsSize[info.segId - 1] == info.segDownloadedSize) {
			return true;
		}
		in = getInputStreamFromURL(di);
		if(in == null) {
			if(!cancel) {
				info.setState(DownloadInfo.STATE_EXCEPTION);
			}
			cancel = true;
			return false;
		}
		end = info.segsSize[info.segId - 1];
		child = info.segDownloadedSize;
		try {
			// A content length of -1 aborts the segment through the IOException handler with code
			// 0014.
			if(serverSize == -1 && serverSize < end - child) {
                info.dlerror = "0014";
                    info.errortype = null;
				throw new IOException();
			}
			bin = new BufferedInputStream(in);
			bout = new BufferedOutputStream(new FileOutputStream(file, true));
			byte[] b = new byte[BUFFER_SIZE];
			int sc;
            // The header is written only into a file shorter than it, and both counters are
            // shifted to file positions. Example: headerSize 16, segment 1000, 200 done gives
            // child 216 and end 1016.
            if(info.isEncryption) {
                if( file.length()<headerSize ) {
                    bout.write(headerBuf);
                }
                child += headerSize;
                end += headerSize;

            }
			while(!cancel && child < end && info.getState() == DownloadInfo.STATE_DOWNLOADING) {
				sc = bin.read(b, 0, BUFFER_SIZE);
				if(sc == -1) {
					break;
				}
				// Only the bytes up to end are written, so the file never grows past the segment
				// size.
				bout.write(b, 0, child + sc > end ? (int) (end - child) : sc);
				child += sc;
				// When the read runs past the expected size, only the bytes up to end are
				// written and counted. For example, with end=100, child=104 and sc=10, 6 is added.
				if(child > end) {
					info.segDownloadedSize += (sc - (child - end));
					info.downloadedSize += (sc - (child -  end));
				}
				else {
                    if(info.isEncryption) {
                        // segDownloadedSize stays a payload count, so the header length is
                        // subtracted from the file position.
                        info.segDownloadedSize = child -headerSize;
                        info.downloadedSize += sc;
                    } else {
                        info.segDownloadedSize = child;
                        info.downloadedSize += sc;
                    }
				}
				if(!cancel) {
					info.setProgress((double) info.downloadedSize * 100 / info.size);
				}
				Logger.d("Service_Able","cancel : " + cancel + "  info.progress : " + info.getProgress());		
				// 剩余空间不足10M时中止
        		if(sdCardFree() <= 10485760L) {
        			throw new IOException();
        		}
				// Polls every 500 ms until goOn or cancel clears pause; an interrupt is ignored
				// and the loop keeps waiting.
				while(pause) {
					try {
						sleep(500);
					}
					catch (InterruptedException e) {
					}
				}
			}
			// A stream that ends early, or a state change that stops the loop, returns false
			// without setting an exception state.
			if(child >= end) {
				return true;
			}
			return false;
		}
		catch (SocketTimeoutException e) {
			info.dlerror = "0015";
                info.errortype = null;
			// A pause or cancel that breaks the transfer is not turned into an exception state.
			if(info.getState() != DownloadInfo.STATE_PAUSE && info.getState() != DownloadInfo.STATE_CANCEL) {
				Logger.e(TAG, "SocketTimeoutException()", e);
				if(!cancel) {
					info.setExceptionId(7);
					info.setState(DownloadInfo.STATE_EXCEPTION);
				}
			}
			return false;
		}
		catch (SocketException e) {
			info.dlerror = "0018";
                info.errortype = null; 
			if(info.getState() != DownloadInfo.STATE_PAUSE && info.getState() != DownloadInfo.STATE_CANCEL) {
				Logger.e(TAG, "SocketException()", e);
				// The same socket error is recorded as a network loss (id 2, STATE_WAITING) when there
				// is no connectivity, and as a retryable error (id 7, STATE_EXCEPTION) otherwise.
				if(Util.hasInternet()) {
					info.setExceptionId(7);
					info.setState(DownloadInfo.STATE_EXCEPTION);
				}
				else {
					info.setExceptionId(2);
					info.setState(DownloadInfo.STATE_WAITING);
				}
			}
			return false;
		}
		catch (IOException e) {
			info.dlerror = "0017";
                info.errortype = null;
			if(info.getState() != DownloadInfo.STATE_PAUSE && info.getState() != DownloadInfo.STATE_CANCEL) {
				Logger.e(TAG, "FileDownloadThread.run(???)" + info, e);
                // The part of savePath before the offline data folder is taken as the storage root
                // to check.
                String[] temp = info.savePath.split("/tortelio/offlinedata/");
                SDCardManager sdcard = new SDCardManager(temp[0]);
                if( !sdcard.exist() ) {
                    info.setExceptionId(1);
                } else if( sdcard.getFreeSize() - info.size <=0 || sdcard.getFreeSize()<=10485760L ) {
                    info.setExceptionId(3);
                    TudouCache.saveCPreference("curdownloadinfo", info.taskId, context);
                    TudouCache.saveCPreference("firstToCache", true, context);
                } else if(IDownload.POP_UP_SDCARD.equalsIgnoreCase(
                        TudouCache.getCPreference(IDownload.POP_UP_SDCARD, "", context))) {
                    info.setExceptionId(1);
                }
                // The pop-up preference is cleared after each I/O failure, so the id 1 branch
                // applies at most once per setting.
                TudouCache.saveCPreference(IDownload.POP_UP_SDCARD, "", context);
				if(!cancel){
					info.setState(DownloadInfo.STATE_EXCEPTION);
				}
				cancel = true;
			}
			return false;
		}
		finally {
			try {
				if(bout != null) {
					// The buffered output is closed first so its pending bytes reach the file;
					// close errors are ignored.
					bout.close();
				}
				if(bin != null) {
					bin.close();
				}
				if(in != null) {
					in.close();
				}
			}
			catch (IOException e) {
			}
		}
	}
	
	private File checkAndGetFile(DownloadInfo info) {
		// Segment files are named savePath plus the 1-based segId plus the format's postfix, for
		// example savePath + "3." + postfix for the third segment.
		File file = new File(info.savePath + info.segId + "." + DownloadInfo.FORMAT_POSTFIX[info.format]);
		if(!file.exists() || !file.isFile()) {
			if(file.isDirectory()) {
				Util.deleteFile(file);
			}
			try {
				file.createNewFile();
			}
			catch (IOException e) {
				return null;
			}
			info.segDownloadedSize = 0;
			info.downloadedSize = 0;
			// downloadedSize is rebuilt as the sum of all earlier segments' sizes, since this
			// segment starts empty.
			for(int i = 0; i < info.segId - 1; i++) {
				info.downloadedSize += info.segsSize[i];
			}
			return file;
		}
		long length = file.length();
        if(isEncryption)
         {
             // An encrypted file shorter than the header counts as empty, so counters are reset as
             // for a new file.
             if(length<headerSize) {
                 if(file.isDirectory()) {
                     Util.deleteFile(file);
                 }
                 try {
                     file.createNewFile();
                 }
                 catch (IOException e) {
                     return null;
                 }

                 info.segDownloadedSize = 0;
                 info.downloadedSize = 0;
                 for(int i = 0; i < info.segId - 1; i++) {
                     info.downloadedSize += info.segsSize[i];
                 }
                 return file;
             }
            length =length -headerSize;
         }

		// The file length on disk wins over the recorded count. Example: a 500-byte encrypted
		// file, header 16, sizes [1000, 1000], segId 2 gives segDownloadedSize 484 and
		// downloadedSize 1484.
		if(info.segDownloadedSize != length) {
			info.segDownloadedSize = length;
			info.downloadedSize = length;
			for(int i = 0; i < info.segId - 1; i++) {
				info.downloadedSize += info.segsSize[i];
            }
		}
		else if(info.segCount == 1 && info.downloadedSize != length) {
			info.downloadedSize = length;
		}
		else if(info.segDownloadedSize > info.segsSize[info.segId - 1]) {
			if(file.isDirectory()) {
				Util.deleteFile(file);
            }
			try {
				file.createNewFile();
			}
			catch (IOException e) {
				return null;
			}
			info.segDownloadedSize = 0;
			info.downloadedSize = 0;
			for(int i = 0; i < info.segId - 1; i++) {
				info.downloadedSize += info.segsSize[i];
			}
		}
		return file;
	}
	
	private InputStream getInputStreamFromURL(DownloadInfo info) {
		InputStream in = null;
		String url = getUrl(info);
		if(url == null || url.length() == 0) {
			return null;
		}
		try {
			URL urlIn = null;
			HttpURLConnection conn = null;
			urlIn = new URL(url);
			conn = (HttpURLConnection) urlIn.openConnection();
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			conn.setAllowUserInteraction(true);
			conn.setRequestProperty("User-Agent", TudouCache.User_Agent);
			// The range starts at the payload offset; for encrypted segments it excludes the
			// header already on disk.
			conn.setRequestProperty("Range", "bytes=" + info.segDownloadedSize  + "-");
			conn.connect();
			serverSize = conn.getContentLength();
			// A 404 leaves in null, which downloadSegment treats as a failure.
			if(conn.getResponseCode() != HttpURLConnection.HTTP_NOT_FOUND) {
				in = conn.getInputStream();
			}
		}
		catch (MalformedURLException e) {
		}
		catch(SocketTimeoutException e) {
			Logger.d(TAG, "SocketTimeoutException--" + e);
                info.dlerror = "0018";
                info.errortype = null;
			if(info.segUrl != null && !info.segUrl.contains("cmcc") && !info.segUrl.contains("CMCC")) {

			}
			else {
				info.segUrl = null;
			}
		}
		catch (IOException e) {
			Logger.d(TAG, "IOException--" + e);
			if(info.segUrl != null && !info.segUrl.contains("cmcc") && !info.segUrl.contains("CMCC")) {

				// A failed connection on the last segment whose bytes are already all present
				// marks the task finished.
				if(info.segId == info.segCount && info.segsSize[info.segId - 1] <= info.segDownloadedSize) {
					info.setState(DownloadInfo.STATE_FINISH);
				}
			}
			else {
				// Clearing segUrl makes the next attempt resolve a new address.
				info.segUrl = null;
			}
		}
		return in;
	}
	
	private String getUrl(DownloadInfo info) {
		String url = null;
		if(info.hotlink) {
			url = getHotLinkPro(info);
		}
		else {
			url = getTudouUrl(info);
		}
		return url;
	}
	
	private String getHotLinkPro(DownloadInfo info) {
		// 地址获取超过9E06毫秒后需重新获取
		if(info.segsfileId == null || info.segsUrl == null
				|| info.segCount != info.segsUrl.length || System.currentTimeMillis() - info.getUrlTime > 9E06) {
			if(System.currentTimeMillis() - info.getUrlTime > 9E06) {
                info.dlerror = "0011";
				}
			// Exception id 5 from the fetch pauses the task; any other failure just returns null
			// and downloadSegment sets the exception state.
			if(!DownloadUtils.getDownloadData(info, null)) {
				if(info.getExceptionId() == 5) {
					info.setState(DownloadInfo.STATE_PAUSE);
				}
				return null;
			}
		}
		// A raw resource stream is opened for each encryption call below.
		InputStream is = context.getResources().openRawResource(R.raw.aes);
		String url = info.segsUrl[info.segId - 1];
		String segfileId = info.segsfileId[info.segId - 1];
		// The segment URL, its file id, the token, oip, sid and the raw resource stream all go to
		// Util.getEncreptUrl, whose result is then resolved by DownloadUtils.getLocation.
		url = Util.getEncreptUrl(url, segfileId, info.token, info.oip, info.sid, is);
		String downloadUrl = DownloadUtils.getLocation(info, url);
		if(downloadUrl == null || downloadUrl.length() == 0) {
			// An empty resolved address triggers one data refresh and one retry; no further
			// retries follow.
			if(!refreshData(info)) {
				return null;
			}
			url = info.segsUrl[info.segId - 1];
			segfileId = info.segsfileId[info.segId - 1];
			is = context.getResources().openRawResource(R.raw.aes);
			url = Util.getEncreptUrl(url, segfileId, info.token, info.oip, info.sid, is);
			Logger.d(TAG, "downloadUrl:" + url);
			downloadUrl = DownloadUtils.getLocation(info, url);
		}
		// Unlike getTudouUrl, this path rebuilds the address on every call and only stores it
		// afterwards.
		info.segUrl = downloadUrl;
		return downloadUrl;
	}
	
	private String getTudouUrl(DownloadInfo info) {
		// A cached segUrl is reused as is; only an empty one is resolved again.
		String downloadUrl = info.segUrl;
		if(downloadUrl == null || downloadUrl.length() == 0) {
			if((info.segsUrl == null || info.segCount != info.segsUrl.length)) {
				if(!DownloadUtils.getDownloadData(info, null)) {
					if(info.getExceptionId() == 5) {
						info.setState(DownloadInfo.STATE_PAUSE);
					}
					return null;
				}
			}
			downloadUrl = DownloadUtils.getLocation(info,info.segsUrl[info.segId - 1]);
			if(downloadUrl == null || downloadUrl.length() == 0) {
				if(!refreshData(info)) {
					return null;
				}
				// The retry after refreshData may still yield null or empty, which
				// getInputStreamFromURL treats as no stream.
				downloadUrl = DownloadUtils.getLocation(info,info.segsUrl[info.segId - 1]);
			}
			info.segUrl = downloadUrl;
		}
		Logger.d(TAG, "downloadUrl:" + downloadUrl);
		return downloadUrl;
	}
	
	private boolean refreshData(DownloadInfo info) {
		// Callers abort their step on false; the state set here tells the scheduler whether to
		// wait or pause.
		if(!DownloadUtils.getDownloadData(info, null)) {
			if(!cancel) {
				// Exception ids 4, 5 and 12 give STATE_PAUSE. Any other failure gives STATE_WAITING. Nothing
				// is set if the task was cancelled.
				if(info.getExceptionId() != 4 && info.getExceptionId() != 5
						&& info.getExceptionId() != 12){
					info.setState(DownloadInfo.STATE_WAITING);
				}
				else {
					info.setState(DownloadInfo.STATE_PAUSE);
				}

			}
			return false;
		}
		return true;
	}
	
	public String getTaskId() {
		return info != null ? info.taskId : null;
	}
	 private long sdCardFree(){
		String savePath = download.getCurrentDownloadSDCardPath();
        SDCardManager sdMagr = new SDCardManager(savePath);
        	if( !sdMagr.exist()) {
                // A missing card reports 0 free bytes, so the 10 MiB check in the copy loop aborts
                // the download.
                return 0;
            } else {
                return sdMagr.getFreeSize();
            }
	 }

	private void getAppPid(){
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE) ;
		List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager.getRunningAppProcesses() ;
		// The first process whose name matches, ignoring case, supplies TUDOU_PID; DOWNLOAD_PID is
		// this process's own id.
		for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess) {
        	if( "com.greenpepper.android".equalsIgnoreCase(amProcess.processName) ) {
         		TUDOU_PID = amProcess.pid;
         		break;
        	}
		}
		DOWNLOAD_PID = android.os.Process.myPid();
		Logger.e(TAG,"TUDOU_PID : " + TUDOU_PID + " --DOWNLOAD_PID : " + DOWNLOAD_PID) ;
	}
}
