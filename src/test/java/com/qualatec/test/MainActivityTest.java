/*
 * Drives the SDK demo screen through its buttons in one flow and checks each answer through
 * toasts. The flow runs init, login, pay via the chooser with game-bak "test", the declare message
 * while the order is open, closing the chooser to cancel, and cancelling exit.
 */
package com.qualatec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.qualatec.swzt.cm.R;
import com.qualatec.twOfflineSdk.SdkTest;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends SdkTest {

	@Test
	public void buttonsPayWithGameBakCheckTheOpenOrderAndCancel() {
		MainActivity screen = start(MainActivity.class);
		screen.findViewById(R.id.init).performClick();
		// Init answers asynchronously, so the looper is pumped until its success toast appears.
		pump(() -> ShadowToast.showedToast("Init game successful"));
		assertTrue(ShadowToast.showedToast("Init game successful"));
		screen.findViewById(R.id.login).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().matches("login success--uid===.+"));

		screen.findViewById(R.id.pay).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		assertEquals("test", QualatecPayConfig.getGameBak());
		screen.findViewById(R.id.getDeclareMsg).performClick();
		// While the chooser is open, the declare-message toast must carry the open order's pay
		// code and a 17-digit order time.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("successful payCode is:40020404 orderTime is:\\d{17}"));
		chooser.findViewById(R.id.closeImg).performClick();
		assertFalse(chooser.isShowing());
		// Closing the chooser cancels the order, and the toast names the order number.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("cancer orderNumber is [0-9a-f-]{17}"));

		screen.findViewById(R.id.exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal's posted work run before the exit toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("User canceled exit ", ShadowToast.getTextOfLatestToast());
	}
}
