/*
 * Fetches four billing switches from the server and holds them in static flags. init clears the
 * flags and sends request type 7 with the app and channel ids. When the reply arrives, each flag
 * is set from one character of a four-character string, then syncFinished is called. The flags are
 * static, so every instance reads the same values, and a read made before syncFinished sees them
 * cleared to false.
 */
package com.qualatec.twOfflineSdk.simplesdk;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

/**
 * 初始化SDK，获取计费开关<br>
 */
public class SimpleManager {
	
	/**
	 * Reply position 0 sets this flag, position 1 mmSwitch, 2 cuSwitch and 3 ctSwitch.
	 */
	private static boolean cmSwitch = false;
	private static boolean mmSwitch = false;
	private static boolean cuSwitch = false;
	private static boolean ctSwitch = false;
	
	// 开关字符串的位数
	private static int SWITCH_COUNT = 4;
	
	
	private static void initParm() {
		cmSwitch = false;
		mmSwitch = false;
		cuSwitch = false;
		ctSwitch = false;
	}
	
	
	
	// get set 方法
	public static boolean isCmSwitch() {
		return cmSwitch;
	}

	public static boolean isCtSwitch() {
		return ctSwitch;
	}

	public static boolean isCuSwitch() {
		return cuSwitch;
	}

	public static boolean isMmSwitch() {
		return mmSwitch;
	}

	public static void setCmSwitch(boolean isCmSwitch) {
		cmSwitch = isCmSwitch;
	}

	public static void setCtSwitch(boolean isCtSwitch) {
		ctSwitch = isCtSwitch;
	}

	public static void setCuSwitch(boolean isCuSwitch) {
		cuSwitch = isCuSwitch;
	}

	public static void setMmSwitch(boolean isMmSwitch) {
		mmSwitch = isMmSwitch;
	}

	/**
	 * 初始化SDK，获取不同运营商计费开关 
	 * 入参说明：appId 应用id ； channelId 渠道id；callback用于同步完成回调
	 *  返回参数类型说明：String 格式必须是4位字符 例：1111 初始化
	 */
	public void init(String appId,String channelId,final SyncTwpayCallback callback) {
		// Clearing first means a null or wrong-length reply leaves all four switches off rather
		// than keeping earlier values.
		initParm();
		final HashMap<String, String> map =  new HashMap<String, String>();
		map.put("appId", appId);
		map.put("channelId", channelId);
		
		HttpAsyncTaskUtil.doRequest(7, map, new HttpTaskCallback() {
			@Override
			public void responseData(String response) {
				// Length is tested on the trimmed reply but charAt reads the untrimmed one. For
				// "1010" the cm and cu switches turn on; any character other than 1 leaves its
				// switch off.
				if(response!=null&&(response.trim()).length()==SWITCH_COUNT){
					LogUtils.i("mccc response msg:"+response);
					if(String.valueOf(response.charAt(0)).equals("1")){
						cmSwitch = true;
					}
					if(String.valueOf(response.charAt(1)).equals("1")){
						mmSwitch = true;
					}
					if(String.valueOf(response.charAt(2)).equals("1")){
						cuSwitch = true;
					}
					if(String.valueOf(response.charAt(3)).equals("1")){
						ctSwitch = true;
					}
				}
				// Called whenever responseData runs, whether or not the reply matched.
				callback.syncFinished();
			}
		});
	}
	
}
