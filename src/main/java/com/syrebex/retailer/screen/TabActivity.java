/*
 * Builds the four-tab main screen and keeps the selected tab index in the shared ModelClass object
 * so it carries across screens. onCreate copies the stored mobile number, communication mode and
 * SMS code from SetUpMicrobanking into ModelClass. It then adds each tab through setupTab, which
 * maps a class-name string to the Intent the tab hosts and gets its indicator view from
 * createTabView. Finally it records every tab change and reopens the last saved tab. Back moves
 * the task to the background instead of closing the tabs.
 */
package com.syrebex.retailer.screen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.syrebex.modelclass.ModelClass;

public class TabActivity extends android.app.TabActivity {
	private TabHost mTabHost;
	Resources ressources;
	private int setupflag = 0;
	Intent exitIntent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab_mainactivity);
		setupflag = ModelClass.getModelObj().getSetupclick_flag();
		System.out.println("setup flag" + setupflag);

		SharedPreferences preferences = getSharedPreferences(
				"SetUpMicrobanking", Context.MODE_PRIVATE);
		// Only non-empty preferences are copied, so a value ModelClass already holds stays when
		// the matching preference is empty.
		if (!preferences.getString("mobile_number", "").equals(""))
			ModelClass.getModelObj().setPref_mobilenumber(
					preferences.getString("mobile_number", ""));

		if (!preferences.getString("mode_of_communication", "").equals(""))
			ModelClass.getModelObj().setPref_mode_of_comm(
					preferences.getString("mode_of_communication", ""));

		if (!preferences.getString("sms_code", "").equals(""))
			ModelClass.getModelObj().setPref_smscode(
					preferences.getString("sms_code", ""));

		ressources = getResources();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabHost.getTabWidget().setDividerDrawable(R.drawable.tab_divider);

		// The order of these calls fixes the tab indices: 0 pin sale, 1 change PIN, 2 history, 3
		// balance. Synch resets the current tab to 0 so the screen lands on pin sale.
		setupTab(new TextView(this), "بيع بطاقة",
				ressources.getDrawable(R.drawable.changempin_icon1),
				"TabPinSale.class");

		setupTab(new TextView(this), "كلمة المرور",
				ressources.getDrawable(R.drawable.changempin_icon1),
				"TabChangeMpin.class");

		setupTab(new TextView(this), " العمليات",
				ressources.getDrawable(R.drawable.transhistorysmal),
				"TabTransactionHistory.class");

		setupTab(new TextView(this), "الرصيد",
				ressources.getDrawable(R.drawable.balance_icon),
				"TabAccountBalance.class");

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			public void onTabChanged(String arg0) {
				// Every tab switch is written to ModelClass, so a rebuilt tab host can restore the
				// selection.
				ModelClass.getModelObj()
						.setCurrenttab(mTabHost.getCurrentTab());
				System.out.println("cureem" + mTabHost.getCurrentTab());
			}
		});

		// Restores the last saved index; Synch sets it to 0 before opening MainMenu.
		mTabHost.setCurrentTab(ModelClass.getModelObj().getCurrenttab());

	}

	/**
	 * tag serves as both the TabSpec tag and the indicator label. cls_name is compared exactly
	 * against fixed strings, and a name matching none keeps the default MainMenu intent. Some
	 * names map to other classes: "SetupActivity.class" opens AgentLogin and "Changepin.class"
	 * opens ChangMpin.
	 */
	private void setupTab(final View view, final String tag,
			final Drawable drawable, final String cls_name) {

		View tabview = createTabView(mTabHost.getContext(), tag, drawable);

		// This local hides the field, and both refer to the activity's tab host with id
		// android.R.id.tabhost.
		TabHost mTabHost = getTabHost();
		Intent intent = new Intent().setClass(this, MainMenu.class);

		if (cls_name.equals("MainMenu.class"))
			intent = new Intent().setClass(this, MainMenu.class);

		if (cls_name.equals("PinSale.class"))
			intent = new Intent().setClass(this, PinSale.class);

		if (cls_name.equals("AccountBalance.class"))
			intent = new Intent().setClass(this, AccountBalance.class);

		if (cls_name.equals("TransHistory.class"))
			intent = new Intent().setClass(this, TransHistory.class);

		if (cls_name.equals("Synch.class"))
			intent = new Intent().setClass(this, Synch.class);

		if (cls_name.equals("SetupActivity.class"))
			intent = new Intent().setClass(this, AgentLogin.class);

		if (cls_name.equals("Changepin.class"))
			intent = new Intent().setClass(this, ChangMpin.class);

		if (cls_name.equals("TabPinSale.class")) {

			intent = new Intent().setClass(this, TabPinSale.class);
		}
		if (cls_name.equals("TabChangeMpin.class"))
			intent = new Intent().setClass(this, TabChangeMpin.class);

		if (cls_name.equals("TabTransactionHistory.class"))
			intent = new Intent().setClass(this, TabTransactionHistory.class);

		if (cls_name.equals("TabAccountBalance.class"))
			intent = new Intent().setClass(this, TabAccountBalance.class);

		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
				.setContent(intent);
		mTabHost.addTab(setContent);

	}

	private static View createTabView(final Context context,
			final String text, final Drawable drawable) {

		// Inflated with no parent, so the layout's root size parameters apply only once the tab
		// widget adds the view.
		View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg,
				null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		tv.setText(text);

		ImageView imageicon = (ImageView) view.findViewById(R.id.button1image);
		imageicon.setBackgroundDrawable(drawable);
		return view;
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onBackPressed() {
		// Hides the whole task and keeps this activity and its tab state alive instead of
		// finishing it.
		moveTaskToBack(true);

	}

}
