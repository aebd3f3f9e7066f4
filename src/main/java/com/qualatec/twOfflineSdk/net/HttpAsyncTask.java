/*
 * Runs one network request off the main thread and hands the response string back on the UI
 * thread. The integer passed to execute picks the RequestHelper call: ids 1 and 3 use the string
 * parameter, 4 to 7 use the map, and 2 uses neither. An unknown id or a failed request gives null,
 * and onPostExecute passes that result, possibly null, to the callback.
 */
package com.qualatec.twOfflineSdk.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

@SuppressLint("NewApi")
public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {
	/**
	 * Only one of the two parameter fields is set, depending on the constructor; the other stays
	 * null.
	 */
	private String stringParam;
	private HashMap<String, String> mapParam;
	private HttpTaskCallback callback;

	public HttpAsyncTask(String param, HttpTaskCallback callback) {
		this.stringParam = param;
		this.callback = callback;
	}

	public HttpAsyncTask(HashMap<String, String> param, HttpTaskCallback callback) {
		this.mapParam = param;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Integer... params) {
		// Expects exactly one id argument; calling execute with no arguments would throw at
		// params[0].
		LogUtils.i("HttpAsyncTask is doInBackground:" + params[0]);
		String response = null;
		switch (params[0]) {
		case 1:
			response = RequestHelper.uploadRecord(stringParam, RequestUrl.UPLOAD_RECORD_URL);
			break;
		case 2:
			response = RequestHelper.getTwpayVersion();
			break;
		case 3:
			response = RequestHelper.getTwpayFile(stringParam);
			break;
		case 4:
			response = RequestHelper.twCacheSet(mapParam);
			break;
		case 5:
			response = RequestHelper.twCacheGet(mapParam);
			break;
		case 6:
			response = RequestHelper.redeem(mapParam);
			break;
		case 7:
			response = RequestHelper.mccc(mapParam);
			break;
		default:
			LogUtils.w("没有此请求！");
			break;
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		LogUtils.i("onPostExecute");
		callback.responseData(response);
	}
}
