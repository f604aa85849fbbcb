/*
 * Sets up in SMS mode with SMS_CODE as the code. It then checks that Synch and the balance,
 * history and change-PIN screens each show the waiting text. Each must also send its request code
 * and PINs as a text message to that number.
 */
package com.syrebex.retailer.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SmsModeTest extends ScreenTest {
	static final String SMS_CODE = "0911000111", WAITING = "Waiting For Delievery Details...";

	static void assertSent(Activity screen, String text) {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Cleared first, so a message from an earlier request cannot pass the check.
		sms.clearLastSentTextMessageParams();
		assertEquals(WAITING, text(click(screen, R.id.imageButton1)));
		assertEquals(SMS_CODE, sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(text, sms.getLastSentTextMessageParams().getText());
	}

	@Test
	public void anSmsSetUpSendsEachRequestAsATextToTheSmsCode() {
		Synch synch = setUp(AGENT, SMS_CODE);
		assertEquals("SMS", prefs().getString("mode_of_communication", ""));
		type(synch, R.id.editText1, PIN);
		assertSent(synch, "SYNC " + PIN);

		AccountBalance balance = screen(AccountBalance.class, TabAccountBalance.class);
		type(balance, R.id.editText1, PIN);
		assertSent(balance, "BAL " + PIN);
		assertSent(TransHistoryTest.screenWithPin(PIN), "HIST " + PIN);
		// The change-PIN text carries the old PIN first, then the new one.
		assertSent(ChangMpinTest.change(PIN, "4321", "4321"), "CHPIN " + PIN + " 4321");
	}
}
