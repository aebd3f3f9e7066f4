/*
 * Builds request URLs for the SDK's services and runs them as blocking HTTP GET or POST calls with
 * Apache HttpClient, returning the response body as a string. Endpoint methods combine fixed hosts
 * with ids from QualatecPayConfig's pay config or from the caller's map. They then delegate to
 * sendGetRequest or to one of the two sendPostRequest overloads. A non-200 status or a caught
 * exception gives null instead of an exception, so callers treat null as failure. The calls block
 * the calling thread; HttpAsyncTask runs them off the main thread.
 */
package com.qualatec.twOfflineSdk.net;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class RequestHelper {

	/**
	 * Timeouts are in milliseconds: 5 s for connect and read on GET requests and on form POST
	 * requests.
	 */
	private static int CONNECTION_TIMEOUT_TIME = 5 * 1000;
	private static int SO_TIMEOUT_TIME = 5 * 1000;

	/**
	 * 60 s timeouts, used only by the raw-string POST that uploadRecord calls.
	 */
	private static int UPLOAD_CONNECTION_TIMEOUT_TIME = 60 * 1000;
	private static int UPLOAD_SO_TIMEOUT_TIME = 60 * 1000;

	
	/**
	 * 获取支付代码信息
	 */
	public static String getTwpayFile(String param) {
		StringBuilder builder = new StringBuilder();
		// File.separator is "/" on Android, so with appId 100, versionCode 3, channelsId 7 and
		// param "abc" the path is .../100/3/7/abc.data.
		String url = builder.append("http://filepay.sdk.example")
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getApplicationId())
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getVersionCode())
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getChannelsId())
				.append(File.separator).append(param).append(".data")
				.toString();
		LogUtils.i("getTwpayFile url is " + url);
		String result = null;
		// new HttpGet sits outside sendGetRequest's try and can throw on a malformed URL; that
		// exception is caught here and null is returned.
		try {
			result = sendGetRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取支付代码版本号
	 */
	public static String getTwpayVersion(){
		StringBuilder builder = new StringBuilder();
		// Same appId/versionCode/channelsId path as getTwpayFile, ending in version.txt.
		String url = builder.append("http://verpay.sdk.example")
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getApplicationId())
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getVersionCode())
				.append(File.separator)
				.append(QualatecPayConfig.getPayConfig().getChannelsId())
				.append(File.separator)
				.append("version.txt")
				.toString();
		
		LogUtils.i("getTwpayVersion url is " + url);
		String result = null;
		try {
			result = sendGetRequest(url);
			LogUtils.i("getTwpayVersion :"+result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * 获取mccc.txt配置
	 */
	public static String mccc(HashMap<String, String> params) {
		String result = null;
		if (params != null) {
			try {
				StringBuilder builder = new StringBuilder();

				// Ids come from the caller's map, not the pay config; a missing key is appended as
				// the text "null".
				String url = builder.append("http://filead.sdk.example/mccc").append("/")
						.append(params.get("appId")).append("/")
						.append(params.get("channelId")).append("/")
						.append("mccc.txt").toString();

				LogUtils.i("mccc url is " + url);

				result = sendGetRequest(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 参加兑换活动接口
	 */
	public static String redeem(HashMap<String, String> params) {
		String result = null;
		if (params != null) {
			StringBuilder builder = new StringBuilder();

			try {
				// userId and activityCode are URL-encoded as UTF-8, and String.valueOf turns a
				// missing value into "null"; appId is appended without encoding.
				String url = builder.append("http://payment.sdk.example/PayMobilePbs/servlet/JoinActivity")
						.append("?appId=").append(params.get("appId"))
						.append("&userId=").append(URLEncoder.encode(String.valueOf(params.get("userId")), "UTF-8"))
						.append("&activityCode=")
						.append(URLEncoder.encode(String.valueOf(params.get("activityCode")), "UTF-8")).toString();
				LogUtils.i("redeem url is " + url);

				result = sendGetRequest(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * get
	 */
	public static String sendGetRequest(String urlPath) {
		String result =  null;
		LogUtils.i("sendGetRequest url:" + urlPath);
		if (!StringUtils.isStrValid(urlPath)) {
			LogUtils.e("sendPostRequest params is not correct");
		}

		HttpGet httpGet = new HttpGet(urlPath);
		try {
			// A new client is created for each call, so no connections are reused between
			// requests.
			HttpClient httpClient = new DefaultHttpClient();

			// 设置连接和获取数据的超时时间
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					CONNECTION_TIMEOUT_TIME);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT_TIME);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			int code = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 yields a body; any other code, including other 2xx codes, returns
			// null.
			if (code == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				LogUtils.w("Http Response StatusCode Error,Code[" + code + "]");
			}
		} catch (Exception e) {
			// Any network, timeout or parsing exception is turned into a null result.
			result =  null;
			LogUtils.w("sendGetRequest catched exceptions");
		}

		return result;
	}

	/**
	 * 日志上传接口 post请求
	 */
	public static String sendPostRequest(String httpUrl, String request) {
		LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
		if (!StringUtils.isStrValid(httpUrl)
				|| !StringUtils.isStrValid(request)) {
			LogUtils.e("sendPostRequest params is not correct");
		}

		String result = null;

		HttpPost httpPost = new HttpPost(httpUrl);
		try {
			// The request string becomes the body exactly as given; unlike the map overload, it is
			// not form-encoded.
			StringEntity entity = new StringEntity(request);
			httpPost.setEntity(entity);

			HttpClient httpClient = new DefaultHttpClient();

			// 设置连接和获取数据的超时时间
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					UPLOAD_CONNECTION_TIMEOUT_TIME);
			// 设置数据获取的超时时间
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					UPLOAD_SO_TIMEOUT_TIME);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
				LogUtils.w("sendPostRequest result:" + result);
			} else {
				LogUtils.w("sendPostRequest statusCode:" + code);
			}
			return result;
		} catch (Exception e) {
			result = null;
			e.printStackTrace();

			LogUtils.w("sendPostRequest catched exceptions:" + e.getMessage());
		}

		return result;
	}

	/**
	 * 接口请求
	 */
	public static String sendPostRequest(String httpUrl,
			HashMap<String, String> params) {
		LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
		// params must be non-null, because isEmpty is called on it before the try; a null map
		// throws NullPointerException to the caller.
		if (!StringUtils.isStrValid(httpUrl) || params.isEmpty()) {
			LogUtils.e("sendPostRequest params is not correct");
		}

		String result = null;

		HttpPost httpPost = new HttpPost(httpUrl);
		try {

			List<BasicNameValuePair> postParameters = new ArrayList<BasicNameValuePair>();

			// Each map entry becomes one form field, sent URL-encoded in UTF-8; for example {a=1,
			// b=x y} becomes a=1&b=x+y, in HashMap iteration order.
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext()) {

				Map.Entry<String, String> entry = iter.next();
				postParameters.add(new BasicNameValuePair(entry.getKey(), entry
						.getValue()));

			}

			UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(
					postParameters, HTTP.UTF_8);

			httpPost.setEntity(formEntity);

			HttpClient httpClient = new DefaultHttpClient();

			// 设置连接和获取数据的超时时间
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT,
					CONNECTION_TIMEOUT_TIME);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					SO_TIMEOUT_TIME);

			HttpResponse httpResponse = httpClient.execute(httpPost);
			int code = httpResponse.getStatusLine().getStatusCode();

			if (code == HttpStatus.SC_OK) {

				result = EntityUtils.toString(httpResponse.getEntity());

			} else {
				LogUtils.w("sendPostRequest statusCode:" + code);
			}

			return result;

		} catch (Exception e) {
			result = null;
			LogUtils.w("sendPostRequest catched exceptions");
		}

		return result;
	}

	/**
	 * 引导缓存获取
	 */
	public static String twCacheGet(HashMap<String, String> params) {
		String result = null;
		if (params != null) {

			StringBuffer urlPath = new StringBuffer("http://twcache1.sdk.example/cachedb-provider/api");
			urlPath.append("/cache/get/");

			// applicationId must parse as a long; a non-numeric id throws NumberFormatException
			// here, outside the try, to the caller.
			long appId = Long.parseLong(QualatecPayConfig.getPayConfig()
					.getApplicationId());
			String date = Tools.generateDate();
			String uuid = Tools.generateUUID();

			// Resulting path: .../cache/get/<appId>/<date>/<uuid>, with a new date and UUID from
			// Tools on each call.
			urlPath.append(appId).append("/").append(date).append("/")
					.append(uuid);
			try {
				result = sendPostRequest(urlPath.toString(), params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 引导缓存设置
	 */
	public static String twCacheSet(HashMap<String, String> params) {
		String result = null;
		if (params != null) {

			StringBuffer urlPath = new StringBuffer("http://twcache1.sdk.example/cachedb-provider/api");
			// Same URL scheme as twCacheGet but under /cache/add/; the map is posted as form
			// fields.
			urlPath.append("/cache/add/");

			long appId = Long.parseLong(QualatecPayConfig.getPayConfig()
					.getApplicationId());
			String date = Tools.generateDate();
			String uuid = Tools.generateUUID();

			urlPath.append(appId).append("/").append(date).append("/")
					.append(uuid);
			try {
				result = sendPostRequest(urlPath.toString(), params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * The argument order is the reverse of sendPostRequest's; the string is posted as the raw body
	 * with the 60 s upload timeouts.
	 */
	public static String uploadRecord(String params, String urlPath) {
		return sendPostRequest(urlPath, params);
	}

}
