/*
 * Starts ChangMpin as this tab group's child activity, under the id ChangMpinActivity, and shows
 * its window as the tab's content.
 */
package com.syrebex.retailer.screen;

import android.content.Intent;
import android.os.Bundle;

public class TabChangeMpin extends TabGroupActivity {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startChildActivity("ChangMpinActivity", new Intent(this, ChangMpin.class));
	}

}
