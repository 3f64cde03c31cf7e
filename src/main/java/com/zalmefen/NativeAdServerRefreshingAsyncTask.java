/*
 * Writes a given string to a file path on an AsyncTask background thread. In debug builds it first
 * reformats the content as JSON; the other callbacks do nothing.
 */
package com.zalmefen;

import android.os.AsyncTask;

import com.GitVersion;

import org.ixvatro.common.util.FileUtils;
import org.ixvatro.common.util.JsonPrettyPrinter;

public class NativeAdServerRefreshingAsyncTask extends AsyncTask<Void, Void, Void> {

	private String mContent;
	private String mFilePath;

	public NativeAdServerRefreshingAsyncTask(String content, String filePath) {
		this.mContent = content;
		this.mFilePath = filePath;
	}

	@Override
	protected void onPreExecute() {
		// NO-OP
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The pretty-printed text replaces mContent, so the reformatted version is what gets
		// written.
		if (GitVersion.DEBUG) {
			mContent = JsonPrettyPrinter.prettyPrintJson(mContent);
		}
		FileUtils.writeString2File(this.mFilePath, this.mContent, false);
		return null;
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		// NO-OP
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		// NO-OP
	}

}
