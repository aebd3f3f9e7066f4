/*
 * Runs the SDK's startup sequence for an Application, guarded by the static isLaunched flag.
 * beginLaunch proceeds only when the flag is clear and the current process name equals the package
 * name, which is the app's default process. doLaunch then reads SIM state, stores the game
 * context, parses the pay config from assets, and finally creates the channel SDK instance and
 * calls its launch. The flag is shared static state that other code can read or reset through the
 * accessors.
 */
package com.qualatec.twOfflineSdk.launch;

import android.app.Application;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

public class LaunchManager {

	/**
	 * Set by doLaunch and by beginLaunch after it; setLaunched can clear it so that beginLaunch
	 * will run again.
	 */
	private static boolean isLaunched = false;

	public static void beginLaunch(Application application) {
		LogUtils.i("beginLaunch");
		// If the process name cannot be read it stays empty, no launch happens and the flag stays
		// false, so a later call can try again.
		if (!isLaunched) {
			String curProcessName = "";
			try {
				curProcessName = DeviceUtil.getCurProcessName(application.getApplicationContext());
			} catch (Exception e) {
				LogUtils.w("获取curProcess失败:" + e.getMessage());
			}

			LogUtils.i("getCurProcessName:" + curProcessName);
			LogUtils.i("getPackageName:" + application.getPackageName());
			if (null != curProcessName && curProcessName.length() > 0) {
				// Secondary processes such as a ":remote" service have a different name and skip
				// the launch.
				if (curProcessName.equalsIgnoreCase(application.getPackageName())) {
					doLaunch(application);
					isLaunched = true;
				}
			}
		} else {
			LogUtils.w("已执行过launch操作了");
		}
	}

	/**
	 * Steps run in a fixed order: SIM state, then game context, then the assets pay config, and
	 * only then the channel SDK.
	 */
	public static void doLaunch(Application application) {
		LogUtils.i("step1--解析sim卡信息");
		QualatecPayConfig.parseSimState(application);
		LogUtils.i("step2--解析twpay");
		QualatecPayConfig.setGameContext(application);
		QualatecPayConfig.parseAssetsPayConfig(application);

		LogUtils.i("step3--初始化渠道class");
		TwOfflineSDKImpl twOfflineSDK = null;

		// A failure to create the channel SDK is logged and swallowed; steps 1 and 2 have already
		// run and the flag is still set below.
		try {
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(application);
		} catch (Exception e) {
			LogUtils.e("iTwOfflineSDK is null");
		}

		if (twOfflineSDK != null) {
			twOfflineSDK.launch(application);
		}

		isLaunched = true;
		LogUtils.i("latch.countDown");

	}

	public static boolean isLaunched() {
		return isLaunched;
	}

	public static void setLaunched(boolean isLaunched) {
		LaunchManager.isLaunched = isLaunched;
	}
}
