/*
 * Checks where each screen leads. The splash follows the two set-up flags in the preferences. The
 * main menu has four tab buttons and two exits, and TabActivity holds the four tab groups.
 * ModelClass's current tab is shared state: the tests set it before a step and read it after.
 */
package com.syrebex.retailer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.syrebex.modelclass.ModelClass;

public class NavigationTest extends ScreenTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees the next start. When
	 * nothing was started it gives null, and this line then throws.
	 */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	static void setUpFlags(int flag, int flagForSync) {
		prefs().edit().putString("mobile_number", AGENT).putInt("flag", flag).putInt("flagForSync", flagForSync).commit();
	}

	@Test
	public void splashSendsTheAgentWhereTheSetUpFlagsSay() {
		// Each pair is flag then flagForSync. 0,0 leads to AgentLogin with tab 0, 1,1 leads to
		// MainMenu with tab 3, and 1,0 leads to MainMenu with tab 0.
		int[][] routes = { { 0, 0 }, { 1, 1 }, { 1, 0 } };
		Class<?>[] screens = { AgentLogin.class, MainMenu.class, MainMenu.class };
		for (int i = 0; i < routes.length; i++) {
			setUpFlags(routes[i][0], routes[i][1]);
			// Reset each time so the check below sees only what the splash sets.
			ModelClass.getModelObj().setCurrenttab(0);
			splash start = Robolectric.buildActivity(splash.class).setup().get();
			start.findViewById(R.id.AgreebuttonSplash).performClick();
			assertEquals(screens[i].getName(), started(start));
			assertEquals(i == 1 ? 3 : 0, ModelClass.getModelObj().getCurrenttab());
			assertTrue(start.isFinishing());
		}
		splash start = Robolectric.buildActivity(splash.class).setup().get();
		start.findViewById(R.id.NotAgreebuttonSplash).performClick();
		assertNull(shadowOf(start).getNextStartedActivity());
		assertTrue(start.isFinishing());
	}

	@Test
	public void mainMenuOpensEachTabAndItsExitsClearTheSetUp() {
		setUpFlags(1, 1);
		// Cleared so the next check proves that MainMenu reloads the number from the preferences.
		ModelClass.getModelObj().setPref_mobilenumber(null);
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals(AGENT, ModelClass.getModelObj().getPref_mobilenumber());
		// The button order gives the tab index: pin sale 0, change PIN 1, history 2, balance 3.
		int[] buttons = { R.id.pinsale, R.id.changempin, R.id.transhistory, R.id.accountbalance };
		for (int tab = 0; tab < buttons.length; tab++) {
			menu.findViewById(buttons[tab]).performClick();
			assertEquals(TabActivity.class.getName(), started(menu));
			assertEquals(tab, ModelClass.getModelObj().getCurrenttab());
		}
		menu.findViewById(R.id.image_exit).performClick();
		// Both defaults are 1, so a key that is removed instead of set to 0 fails this sum.
		assertEquals(0, prefs().getInt("flag", 1) + prefs().getInt("flagForSync", 1));
		assertTrue(menu.isFinishing());

		setUpFlags(1, 1);
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.onBackPressed();
		assertEquals(splash.class.getName(), started(menu));
		// The back exit also sets the stored number to a single space.
		assertEquals(" ", prefs().getString("mobile_number", ""));
		assertEquals(0, prefs().getInt("flag", 1) + prefs().getInt("flagForSync", 1));
	}

	@Test
	public void tabActivityCarriesTheFourTabGroupsAndRecordsTheChosenTab() {
		// Set before creation, so TabActivity opens on tab 2 as checked below.
		ModelClass.getModelObj().setCurrenttab(2);
		TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
		// Robolectric's TabActivity.getTabHost() is a TabHost of its own, apart from the layout's: setupTab records the tabs there
		TabHost tabs = activity.getTabHost(), shown = (TabHost) activity.findViewById(android.R.id.tabhost);
		// The tags must match exactly, including the third one's leading space. Their groups
		// follow the main menu's tab order.
		String[] tags = { "بيع بطاقة", "كلمة المرور", " العمليات", "الرصيد" };
		Class<?>[] groups = { TabPinSale.class, TabChangeMpin.class, TabTransactionHistory.class, TabAccountBalance.class };
		for (int i = 0; i < tags.length; i++) {
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tags[i]);
			assertEquals(groups[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(2, shown.getCurrentTab());
		// Choosing a tab on the shown host writes its index back to ModelClass.
		shown.setCurrentTab(1);
		assertEquals(1, ModelClass.getModelObj().getCurrenttab());
	}

	@Test
	public void microBShowsItsLayout() {
		MicroB_activity activity = Robolectric.buildActivity(MicroB_activity.class).setup().get();
		assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
	}
}
