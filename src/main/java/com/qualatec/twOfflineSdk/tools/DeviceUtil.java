/*
 * Static helpers that read device and app facts: process name, phone and Wi-Fi ids, signature,
 * version and orientation. They also choose a layout by orientation. The id, signature and version
 * readers catch their own failures and return "" instead of throwing.
 */
package com.qualatec.twOfflineSdk.tools;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public class DeviceUtil {

	/**
	 * 获取当前进程名，取不到时返回null
	 */
	@SuppressLint("NewApi")
	public static String getCurProcessName(Context context) {
		// Running processes are searched for this pid first. If none matches, API 28 and later
		// fall back to Application.getProcessName, and earlier versions get null.
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						return info.processName;
					}
				}
			}
		}
		if (Build.VERSION.SDK_INT >= 28) {
			return Application.getProcessName();
		}
		return null;
	}

	/**
	 * 获取设备信息 {imei, imsi, mac}，取不到的项为""
	 */
	@SuppressLint({ "MissingPermission", "HardwareIds" })
	public static String[] getDeviceInfo(Context context) {
		String imei = "";
		String imsi = "";
		String mac = "";
		TelephonyManager tm = null;
		try {
			tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
		}
		// If no TelephonyManager was obtained, tm stays null; the calls below then throw and are
		// caught, leaving imei and imsi as "".
		try {
			// Each id is read in its own try, so one failure, such as a missing permission, does
			// not blank the others.
			imei = nonNull(tm.getDeviceId());
		} catch (Exception e) {
			LogUtils.w("获取imei失败:" + e.getMessage());
		}
		try {
			imsi = nonNull(tm.getSubscriberId());
		} catch (Exception e) {
			LogUtils.w("获取imsi失败:" + e.getMessage());
		}
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			// Any failure here, including a null WifiManager or null connection info, leaves mac
			// as "".
			mac = nonNull(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			LogUtils.w("获取mac失败:" + e.getMessage());
		}
		return new String[] { imei, imsi, mac };
	}

	/**
	 * 获取应用第一个签名的字符串形式，没有时返回""
	 */
	@SuppressWarnings("deprecation")
	public static String getSignature(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signature is used, in its hex char-string form.
			if (info.signatures != null && info.signatures.length > 0) {
				return info.signatures[0].toCharsString();
			}
		} catch (Exception e) {
			LogUtils.w("获取签名失败:" + e.getMessage());
		}
		return "";
	}

	/**
	 * 获取应用versionName，读取失败时返回""
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			LogUtils.w("获取版本号失败:" + e.getMessage());
			return "";
		}
	}

	/**
	 * 当前是否横屏
	 */
	public static boolean isLandScape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 根据横竖屏加载对应布局
	 */
	public static View setSDKDialogScreen(boolean landscape, LayoutInflater inflater, int portLayout,
			int landLayout) {
		// The view is inflated without a parent, so the caller must attach it. Passing landscape
		// as true picks landLayout.
		return inflater.inflate(landscape ? landLayout : portLayout, null);
	}

	/**
	 * Turns null into "", so getDeviceInfo never returns null items.
	 */
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
