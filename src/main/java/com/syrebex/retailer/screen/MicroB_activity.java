/*
 * Activity that only shows the micro_b_activity layout and adds no behaviour of its own.
 */
package com.syrebex.retailer.screen;

import android.app.Activity;
import android.os.Bundle;

public class MicroB_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.micro_b_activity);

	}

}
