/*
 * Starts AccountBalance as this tab group's child activity, under the id AccountBalanceActivity,
 * and shows its window as the tab's content.
 */
package com.syrebex.retailer.screen;

import android.content.Intent;
import android.os.Bundle;

public class TabAccountBalance extends TabGroupActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startChildActivity("AccountBalanceActivity", new Intent(this, AccountBalance.class));
	}

}
