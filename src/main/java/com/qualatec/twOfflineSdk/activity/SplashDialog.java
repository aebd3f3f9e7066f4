/*
 * Gives a dialog with no title bar that fills the whole screen, using the platform's full-screen
 * theme.
 */
package com.qualatec.twOfflineSdk.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * 全屏闪屏对话框，内容和显示由Tools.setChanenlLogo设置
 */
public class SplashDialog extends Dialog {

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
	}
}
