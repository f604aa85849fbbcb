/*
 * Checks the change-PIN tab. change() fills the old, new and confirm fields of a ChangMpin whose
 * parent is TabChangeMpin, but it does not press the button. A test can therefore click through
 * click() to get the answer dialog, or click directly to read a field error. The balance screen is
 * then used to learn which PIN the server accepts.
 */
package com.syrebex.retailer.screen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChangMpinTest extends ScreenTest {

	static ChangMpin change(String oldPin, String newPin, String confirmPin) {
		ChangMpin change = screen(ChangMpin.class, TabChangeMpin.class);
		type(change, R.id.editText1, oldPin);
		type(change, R.id.editText2, newPin);
		type(change, R.id.editText3, confirmPin);
		return change;
	}

	@Test
	public void afterAChangeTheOldMpinIsRefusedAndTheNewOneWorks() {
		setUpAndSync(AGENT, PIN);
		assertEquals("تم تغيير رقمك السري", text(click(change(PIN, "4321", "4321"), R.id.imageButton1)));
		// After the change the old PIN is refused, and the new one shows the starting 100 LYD.
		assertEquals(INVALID_PIN, text(AccountBalanceTest.balance(PIN)));
		assertEquals("\u200e100 LYD :رصيدك هو ", text(AccountBalanceTest.balance("4321")));
	}

	@Test
	public void changMpinChecksTheThreePinsAndTheOldOne() {
		setUpAndSync(AGENT, PIN);
		// The bad cases put their errors on different fields. A missing old PIN goes on the first
		// field and a missing new PIN on the second. A mismatched confirmation and a new PIN equal
		// to the old one both go on the third.
		ChangMpin change = change("", "4321", "4321");
		change.findViewById(R.id.imageButton1).performClick();
		assertEquals(change.getString(R.string.enter_old_pin), error(change, R.id.editText1));
		change = change(PIN, "", "4321");
		change.findViewById(R.id.imageButton1).performClick();
		assertEquals(change.getString(R.string.mpin_null), error(change, R.id.editText2));
		change = change(PIN, "4321", "4322");
		change.findViewById(R.id.imageButton1).performClick();
		assertEquals(change.getString(R.string.confrmpinwrong), error(change, R.id.editText3));
		change = change(PIN, PIN, PIN);
		change.findViewById(R.id.imageButton1).performClick();
		assertEquals(change.getString(R.string.old_new_same), error(change, R.id.editText3));

		// A wrong old PIN is refused and leaves the stored PIN unchanged, so 4321 is still refused
		// afterwards.
		assertEquals(INVALID_PIN, text(click(change("9999", "4321", "4321"), R.id.imageButton1)));
		assertEquals(INVALID_PIN, text(AccountBalanceTest.balance("4321")));
		server.stop();
		assertEquals(change.getString(R.string.network_error), text(click(change(PIN, "4321", "4321"), R.id.imageButton1)));
	}
}
