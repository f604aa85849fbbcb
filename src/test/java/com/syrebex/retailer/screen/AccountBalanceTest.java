/*
 * Drives the balance tab against the server that ScreenTest starts. balance() builds the screen
 * with TabAccountBalance as its parent, types a PIN and returns the answer dialog. The tests then
 * read that dialog's text after set-up, after a sale, or after the server has stopped.
 */
package com.syrebex.retailer.screen;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import org.junit.Test;

public class AccountBalanceTest extends ScreenTest {

	/**
	 * ChangMpinTest also uses this to find out which PIN the server now accepts.
	 */
	static Dialog balance(String pin) {
		AccountBalance balance = screen(AccountBalance.class, TabAccountBalance.class);
		type(balance, R.id.editText1, pin);
		return click(balance, R.id.imageButton1);
	}

	@Test
	public void showsTheBalanceLowerAfterASale() {
		setUpAndSync(AGENT, PIN);
		assertEquals("\u200e100 LYD :رصيدك هو ", text(balance(PIN)));
		sell(1, 2, PIN);
		assertEquals("\u200e90 LYD :رصيدك هو ", text(balance(PIN)));
	}

	@Test
	public void accountBalanceChecksTheMpin() {
		setUpAndSync(AGENT, PIN);
		AccountBalance balance = screen(AccountBalance.class, TabAccountBalance.class);
		balance.findViewById(R.id.imageButton1).performClick();
		// An empty PIN and a PIN containing a letter are each refused on the field itself, as the
		// EditText's error.
		assertEquals(balance.getString(R.string.mpin_null), error(balance, R.id.editText1));
		type(balance, R.id.editText1, "123a");
		balance.findViewById(R.id.imageButton1).performClick();
		assertEquals(balance.getString(R.string.mpin_error), error(balance, R.id.editText1));
		assertEquals(INVALID_PIN, text(balance("9999")));
		server.stop();
		assertEquals(balance.getString(R.string.network_error), text(balance(PIN)));
	}
}
