/*
 * Hosts the pin-sale flow inside a tab group, starting PinSale as its first child, and calls
 * enableBt on the print notifier when a result returns while CommonUtilities.print is set.
 */
package com.syrebex.retailer.screen;

import android.content.Intent;
import android.os.Bundle;

import com.syrebex.asyntask.CommonUtilities;
import com.syrebex.print.PrintNotifier;

public class TabPinSale extends TabGroupActivity {

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (CommonUtilities.print) {
			// Filled lazily from CommonUtilities.act, which must implement PrintNotifier or the
			// cast throws.
			if (CommonUtilities.printNotifier == null)
				CommonUtilities.printNotifier = (PrintNotifier) CommonUtilities.act;
			CommonUtilities.printNotifier.enableBt();
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startChildActivity("OptionsActivity", new Intent(this, PinSale.class));
	}

}
