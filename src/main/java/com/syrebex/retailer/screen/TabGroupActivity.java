package com.syrebex.retailer.screen;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.Window;

/**
 * Hosts a tab's screen: starts it in the group's LocalActivityManager and shows its window.
 */
public class TabGroupActivity extends ActivityGroup {

	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window != null) {
			setContentView(window.getDecorView());
		}
	}

}
