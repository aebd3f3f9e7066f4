package com.qualatec.twOfflineSdk;

import android.app.Activity;

import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.paycfg.TwpayManager;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;
import start.Start;

/**
 * Base of the tests: the SDK's static state lives on across tests in one Robolectric sandbox, so
 * each test launches it again as TwApplication does, with the server stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

	/** The JSON results that {@link #callback} heard, in order. */
	protected final List<String> results = new ArrayList<String>();
	protected final TwOfflineCallback callback = new TwOfflineCallback() {
		@Override
		public void onResponse(int code, String result) {
			results.add(result);
		}
	};

	@Before
	public void launch() {
		SdkServer.start();
		ReflectionHelpers.setStaticField(TwpayManager.class, "SYNC_TWPAY_COUNT", 0);
		ReflectionHelpers.setStaticField(TwpayManager.class, "SYNC_TWPAY_FILE_COUNT", 0);
		ReflectionHelpers.setStaticField(TwMultiPayDialog.class, "multiPayDialog", null);
		delete(new File(FilePath.TWPAY_Path));
		TwOfflineSDK.twOfflineSDK = null;
		SDKConfig.setmITwOfflineSDK(null);
		QualatecPayConfig.setPayConfig(null);
		LaunchManager.setLaunched(false);
		LaunchManager.beginLaunch(RuntimeEnvironment.getApplication());
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	protected static <T extends Activity> T start(Class<T> activityClass) {
		return Robolectric.buildActivity(activityClass).setup().get();
	}

	/** Runs the main looper (and lets background requests finish) until the condition holds, 10 s at most. */
	protected static void pump(BooleanSupplier until) {
		Start.pump(until, 10000);
	}

	/** Waits for the n-th result and reads it as that bean. */
	protected <T> T result(int n, Class<T> bean) {
		pump(() -> results.size() >= n);
		return bean.cast(Tools.ToObject(results.get(n - 1), bean));
	}
}
