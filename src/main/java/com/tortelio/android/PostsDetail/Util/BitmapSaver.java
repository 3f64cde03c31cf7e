/*
 * Saves an image fetched through Fresco's image pipeline as a JPEG on external storage.
 * saveBitmapByUri names the file from the current time to the second and requests the decoded
 * image. When the final result arrives, it writes the image through saveToSdcard into a TorteLio
 * folder and broadcasts a media scan for that file. Errors while creating the folder or file or
 * writing to it are swallowed, and a failed fetch does nothing.
 */
package com.tortelio.android.PostsDetail.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapSaver {
	//保存图片到sdcard中	
	private static void saveToSdcard(String fileName, Bitmap bitmapToSave,
			Bitmap.CompressFormat format) {
		String path = getSdcardPath();
		// 取得sdcard文件路径
		// 如果找到了sdcard的根路径
		if (path != null) {
			// Files go into a TorteLio folder at the external storage root. When no storage is
			// mounted, nothing is written and no error is reported.
			path += "/TorteLio";
			File folder = new File(path);
			if (!folder.exists()) {
			    try {
					folder.mkdirs();
				} catch (Exception e) {
				}
			}
			path = path + "/" + fileName;
			// 指定要存放的文件
			File file = new File(path);
			if (!file.exists()) {
			    try {
					file.createNewFile();
				} catch (IOException e) {
				}
			}

			FileOutputStream fop;
			try {
				fop = new FileOutputStream(file);
				// Any format other than JPEG is written as PNG. Quality 100 is passed for both,
				// and PNG, being lossless, ignores it.
				if (format == Bitmap.CompressFormat.JPEG)
					bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, fop);
				else {
					bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, fop);
				}
				fop.flush();
				fop.close();
			} catch (IOException e) {
			}
		}
	}

	// 获取SD card的目录
	private static String getSdcardPath() {
		String sdchPath;
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
            sdchPath= Environment.getExternalStorageDirectory().toString();// 获取当前外部存储设备的目录
		} else {
			sdchPath = null;
		}
		// Null here makes saveToSdcard skip the write entirely.
		return sdchPath;
	}
	
	public static void saveBitmapByUri(Uri imgUri,final Context context){
		// The name has second resolution. Two saves in the same second get the same name, and the
		// second overwrites the first because FileOutputStream truncates the file.
		SimpleDateFormat   formatter   =   new   SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");       
		Date curDate   =   new   Date(System.currentTimeMillis());//获取当前时间       
		final String timeStr = formatter.format(curDate);       
		
		DataSubscriber dataSubscriber = 
                new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
					@Override
                    public void onNewResultImpl(
                    		DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                        // Intermediate results, such as progressive previews, arrive unfinished
                        // and are ignored, so only the final decoded image is saved.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference<CloseableBitmap> imageReference = dataSource.getResult();
                        if (imageReference != null) {
                            // The clone holds its own reference so the bitmap stays valid while it
                            // is compressed. Both the result reference and the clone are closed in
                            // finally so the pipeline can release the memory.
                            CloseableReference<CloseableBitmap>closeableReference = imageReference.clone();
                            try {
                                CloseableBitmap closeableBitmap = closeableReference.get();
                                Bitmap bitmap = closeableBitmap.getUnderlyingBitmap();
                                if (bitmap != null&&!bitmap.isRecycled()) {
                                	String picName = timeStr + ".jpg";
                                	saveToSdcard(picName, bitmap, Bitmap.CompressFormat.JPEG);
                                	// The broadcast is sent whether or not saveToSdcard actually
                                	// wrote the file.
                                	context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File("/sdcard/TorteLio/"+ picName))));
                                }
                            } finally {
                                imageReference.close();
                                closeableReference.close();
                            }
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                    }
        };
		ImagePipeline imagePipeline = Fresco.getImagePipeline();
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(imgUri);
        ImageRequest request = builder.build();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, context);
        // Callbacks run on the UI thread, or at once if already on it, so compression and the file
        // write happen there too.
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
	}
	
}
