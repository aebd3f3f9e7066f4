/*
 * Clicks through MainActivity's buttons in one session and checks the toasts, dialogs and stderr
 * output that each click produces. Each step relies on state left by the earlier ones: init first,
 * then a fresh login, pay, exit, storage and finally a redeem by the new user.
 */
package com.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;

import com.qualatec.swzt.cm.R;
import com.qualatec.twOfflineSdk.SdkTest;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends SdkTest {

	@Test
	public void buttonsReachTheSdkAndShowItsAnswers() throws Exception {
		MainActivity screen = start(MainActivity.class);
		screen.findViewById(R.id.init).performClick();
		pump(() -> ShadowToast.showedToast("Init game successful"));
		assertTrue(ShadowToast.showedToast("Init game successful"));

		new File(FilePath.UUID_Path).delete(); // a fresh user, so the redeem code is unused
		screen.findViewById(R.id.login).performClick();
		// This is checked without pumping, so login's toast must already be shown when
		// performClick returns.
		assertEquals("login success--uid===" + FileUtil.readSDFile(FilePath.UUID_Path), ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.pay).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		screen.findViewById(R.id.getDeclareMsg).performClick();
		assertTrue(ShadowToast.showedToast("successful payCode is 40020404"));
		assertTrue(ShadowToast.showedToast("declareMsg is 《Tower Dwellers》由Qualatec Games提供"));
		AdapterView<?> grid = chooser.findViewById(R.id.payGridView);
		grid.performItemClick(null, 0, 0);
		// The order number is 17 characters of lowercase hex digits and dashes, and choosing an
		// item also closes the chooser.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("successful orderNumber is [0-9a-f-]{17}"));
		assertFalse(chooser.isShowing());

		screen.findViewById(R.id.exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs what the cancel click posted, so its toast is shown before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("User canceled exit ", ShadowToast.getTextOfLatestToast());

		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The set result is printed to stderr, so stderr is captured here; the finally restores it
		// even if the click throws.
		System.setErr(new PrintStream(printed, true, "UTF-8"));
		try {
			screen.findViewById(R.id.setBtn).performClick();
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString("UTF-8").contains("查询失败"));

		((EditText) screen.findViewById(R.id.setKey)).setText("noSuchKey");
		screen.findViewById(R.id.getBtn).performClick();
		pump(() -> ShadowToast.showedToast("onError key is noSuchKey errorCode is 1004"));
		assertTrue(ShadowToast.showedToast("onError key is noSuchKey errorCode is 1004"));

		// The redeem code is unused for the user created before the login click.
		screen.findViewById(R.id.redeem).performClick();
		pump(() -> ShadowToast.getTextOfLatestToast().startsWith("onSuccess code"));
		assertEquals("onSuccess code 012000169489 product is 金币礼包", ShadowToast.getTextOfLatestToast());
	}
}
