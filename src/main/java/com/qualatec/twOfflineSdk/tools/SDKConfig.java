/*
 * Holds one shared TwOfflineSDKImpl, created on first request from a class name read via
 * Tools.getChannelFromAssets, or replaced through setmITwOfflineSDK.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;

import java.util.HashMap;
import java.util.Map;

public class SDKConfig {

	private static TwOfflineSDKImpl mITwOfflineSDK = null;
    private static Map<String, String> twOfflinePayConfigMap = new HashMap<String, String>();

    public static TwOfflineSDKImpl getTwOfflineSDKInstance(Context context) throws Exception
    {
        // Later calls return the cached object and ignore context; the named class needs a public
        // no-argument constructor and must be a TwOfflineSDKImpl, or this throws.
        if (mITwOfflineSDK == null) {
        	mITwOfflineSDK = (TwOfflineSDKImpl) Class.forName(Tools.getChannelFromAssets(context,
                    "twOfflinePay.xml", "channelClass")).newInstance();
            return mITwOfflineSDK;
        } else {
            return mITwOfflineSDK;
        }
    }

    public static void setmITwOfflineSDK(TwOfflineSDKImpl offlineSDK)
    {
        mITwOfflineSDK = offlineSDK;
    }
}
