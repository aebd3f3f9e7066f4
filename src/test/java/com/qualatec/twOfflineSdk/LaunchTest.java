/*
 * Checks that the application launch loads the assets pay config and the channel class, and that
 * init answers 4000 with a config and 4001 without one.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.test.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends SdkTest {

	@Test
	public void applicationLaunchesTheChannelClassWithTheAssetsPayConfig() throws Exception {
		// SdkTest's setup has already relaunched the SDK, so the launch flag and the parsed config
		// are in place before the test body runs.
		assertTrue(LaunchManager.isLaunched());
		assertEquals("20400001", QualatecPayConfig.getPayConfig().getApplicationId());
		assertEquals(5, QualatecPayConfig.getPayConfig().getGoodsList().size());
		assertTrue(SDKConfig.getTwOfflineSDKInstance(RuntimeEnvironment.getApplication()) instanceof BaseProxy);
	}

	@Test
	public void initAnswers4000() {
		TwOfflineSDK.init(start(MainActivity.class), "204", callback);
		assertEquals(4000, result(1, InitResultBean.class).code);
	}

	@Test
	public void initAnswers4001WithoutPayConfig() {
		MainActivity activity = start(MainActivity.class);
		// The config is cleared after the activity starts, so only init sees it missing.
		QualatecPayConfig.setPayConfig(null);
		TwOfflineSDK.init(activity, "204", callback);
		assertEquals(4001, result(1, InitResultBean.class).code);
	}
}
