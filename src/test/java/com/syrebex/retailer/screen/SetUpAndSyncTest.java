/*
 * Checks the new-install path. This covers AgentLogin's checks of the mobile number and SMS code,
 * and Synch's PIN checks and refusals. It also covers what a finished set-up leaves in the
 * preferences, and when the set-up screen under the tab activity restarts TabActivity.
 */
package com.syrebex.retailer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SetUpAndSyncTest extends ScreenTest {

	@Test
	public void setUpThenSyncOpensTheMainMenu() {
		Synch synch = setUpAndSync(AGENT, PIN);
		assertEquals(AGENT, prefs().getString("mobile_number", ""));
		// With no SMS code the set-up chooses GPRS. After the sync both flags are 1, and
		// serviceData begins with the server's services list in OPERATOR*CODE$CODE~ form.
		assertEquals("GPRS", prefs().getString("mode_of_communication", ""));
		assertEquals(1, prefs().getInt("flag", 0));
		assertEquals(1, prefs().getInt("flagForSync", 0));
		assertTrue(prefs().getString("serviceData", "").startsWith("LIBYANA*LBY5$LBY10~MADAR*"));
		// setUpAndSync only peeked at this intent, so it is still there to take.
		Intent next = shadowOf(synch).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(synch.isFinishing());
	}

	@Test
	public void theSetUpTabReopensTheTabsWhenItsSettingsAreSavedAndNotWhenTheAppGoesToTheBack() {
		setUpAndSync(AGENT, PIN);
		// Clears the starts left over from the set-up, so the next checks see only this screen's.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ActivityController<AgentLogin> controller = Robolectric.buildActivity(AgentLogin.class);
		shadowOf(controller.get()).setParent(Robolectric.buildActivity(TabActivity.class).get());
		// Pausing without saving, as when the app goes to the back, starts nothing.
		controller.setup().pause();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		controller.resume().get().findViewById(R.id.imageButton1).performClick();
		// On a device a child's finish() finishes its tab activity; Robolectric finishes the child alone.
		controller.get().getParent().finish();
		// Once the settings are saved and the parent has finished, the pause restarts TabActivity.
		controller.pause();
		assertEquals(TabActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void agentLoginChecksTheMobileNumberAndTheSmsCode() {
		AgentLogin login = Robolectric.buildActivity(AgentLogin.class).setup().get();
		// An empty number, nine digits and all zeros each get their own error on the mobile field.
		String[][] mobiles = { { "", login.getString(R.string.mobile_null) },
				{ "091234567", login.getString(R.string.error_destination_value) },
				{ "0000000000", login.getString(R.string.mob_no_zero) } };
		for (String[] mobile : mobiles) {
			type(login, R.id.editText1, mobile[0]);
			login.findViewById(R.id.imageButton1).performClick();
			assertEquals(mobile[1], error(login, R.id.editText1));
		}
		type(login, R.id.editText1, AGENT);
		((RadioButton) login.findViewById(R.id.radio0)).setChecked(true);
		String[][] codes = { { "", login.getString(R.string.smscodenumber) },
				{ "12345678", login.getString(R.string.smscodevalid) } };
		for (String[] code : codes) {
			type(login, R.id.editiew3, code[0]);
			login.findViewById(R.id.imageButton1).performClick();
			assertEquals(code[1], error(login, R.id.editiew3));
		}
		// No check passed, so nothing starts and the set-up flag stays 0.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(0, prefs().getInt("flag", 0));
	}

	@Test
	public void synchChecksTheMpinAndShowsWhatTheServerRefuses() {
		Synch synch = setUp(AGENT, null);
		// An empty PIN and a two-digit PIN each get their own field error.
		type(synch, R.id.editText1, "");
		synch.findViewById(R.id.imageButton1).performClick();
		assertEquals(synch.getString(R.string.mpin_null), error(synch, R.id.editText1));
		type(synch, R.id.editText1, "12");
		synch.findViewById(R.id.imageButton1).performClick();
		assertEquals(synch.getString(R.string.mpin_error), error(synch, R.id.editText1));

		type(synch, R.id.editText1, "9999");
		assertEquals(INVALID_PIN, text(click(synch, R.id.imageButton1)));
		// A refused sync leaves flagForSync at 0.
		assertEquals(0, prefs().getInt("flagForSync", 0));

		prefs().edit().clear().commit();
		// A number the server holds no agent for is refused with this text.
		Synch stranger = setUp("0999999999", null);
		type(stranger, R.id.editText1, PIN);
		assertEquals(" المشترك / العميل غير موجود", text(click(stranger, R.id.imageButton1)));

		server.stop();
		// With the server stopped, the same screen shows network_error.
		assertEquals(stranger.getString(R.string.network_error), text(click(stranger, R.id.imageButton1)));
	}
}
