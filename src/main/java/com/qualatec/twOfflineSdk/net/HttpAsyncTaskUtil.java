/*
 * Creates an HttpAsyncTask for a request id with either a string or a map parameter and starts it.
 * On Honeycomb and later the task runs on AsyncTask's shared thread pool, so several requests can
 * run at once; earlier versions use plain execute. If creating or starting the task throws, the
 * callback gets null at once on the calling thread.
 */
package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HttpAsyncTaskUtil {

	public HttpAsyncTaskUtil() {
	}

	public static void doRequest(int requestID, String params, HttpTaskCallback callback) {

		try {
			HttpAsyncTask task = new HttpAsyncTask(params, callback);
			// Build.VERSION.SDK is the API level as a string; for example "10" parses to 10, which
			// is below HONEYCOMB (11), so execute is used.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				task.execute(requestID);
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestID);
			}
		} catch (Exception e) {
			LogUtils.w("doRequest failed " + requestID);
			callback.responseData(null);

		}

	}

	/**
	 * Same as the string overload but for the map-based request ids 4 to 7.
	 */
	public static void doRequest(int requestID, HashMap<String, String> params, HttpTaskCallback callback) {

		try {
			HttpAsyncTask task = new HttpAsyncTask(params, callback);
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				task.execute(requestID);
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestID);
			}
		} catch (Exception e) {
			LogUtils.w("doRequest failed " + requestID);
			callback.responseData(null);

		}

	}
}
