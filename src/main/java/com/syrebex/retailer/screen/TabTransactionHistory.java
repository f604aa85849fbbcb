/*
 * Starts TransHistory as this tab group's child activity, under the id TransHistoryActivity, and
 * shows its window as the tab's content.
 */
package com.syrebex.retailer.screen;

import android.content.Intent;
import android.os.Bundle;

public class TabTransactionHistory extends TabGroupActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startChildActivity("TransHistoryActivity", new Intent(this, TransHistory.class));
	}

}
