package com.syrebex.retailer.screen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import topup.TopUpServer;

/** Runs the screens against the top-up server stand-in, started on the port that the app's setting names. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	static final String AGENT = "0912345678", PIN = "1234";
	static final String INVALID_PIN = "كلمة المرور غير صحيحة\u00a0";
	TopUpServer server;

	@Before
	public void startServer() throws Exception {
		String url = RuntimeEnvironment.getApplication().getString(R.string.account_balancestring);
		server = TopUpServer.start(URI.create(url).getPort(), "stubs/server/topup/TopUpServer.txt");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SetUpMicrobanking", 0);
	}

	/** A new install: the agent agrees on the splash and sets up on the AgentLogin it opens, over SMS where a code is given. */
	static Synch setUp(String mobile, String smsCode) {
		splash start = Robolectric.buildActivity(splash.class).setup().get();
		start.findViewById(R.id.AgreebuttonSplash).performClick();
		AgentLogin login = Robolectric.buildActivity(AgentLogin.class, shadowOf(start).getNextStartedActivity()).setup().get();
		type(login, R.id.editText1, mobile);
		if (smsCode != null) {
			((RadioButton) login.findViewById(R.id.radio0)).setChecked(true);
			type(login, R.id.editiew3, smsCode);
		}
		login.findViewById(R.id.imageButton1).performClick();
		return Robolectric.buildActivity(Synch.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** Set-up, then sync on the Synch screen, whose dialog opens the main menu. */
	static Synch setUpAndSync(String mobile, String pin) {
		Synch synch = setUp(mobile, null);
		type(synch, R.id.editText1, pin);
		click(synch, R.id.imageButton1).findViewById(R.id.dialogbutton1).performClick();
		Robolectric.buildActivity(MainMenu.class, shadowOf(synch).peekNextStartedActivity()).setup();
		return synch;
	}

	/** Sells the operator's denomination at these spinner positions to 0913333333 and returns the answer's dialog. */
	static Dialog sell(int operator, int amount, String pin) {
		return sell(screen(PinSale.class, TabPinSale.class), operator, amount, pin);
	}

	static Dialog sell(PinSale sale, int operator, int amount, String pin) {
		select(sale, R.id.editText6, operator);
		select(sale, R.id.editText2, amount);
		type(sale, R.id.editText4, pin);
		type(sale, R.id.destination_no, "0913333333");
		type(sale, R.id.conform_destination_no, "0913333333");
		return click(sale, R.id.imageButton1);
	}

	static void select(Activity activity, int id, int position) {
		((Spinner) activity.findViewById(id)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tab's screen, with the tab group as its parent, as the tab group gives it on a device. */
	static <T extends Activity> T screen(Class<T> cls, Class<? extends Activity> group) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, new Intent());
		shadowOf(controller.get()).setParent(Robolectric.buildActivity(group).get());
		return controller.setup().get();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static CharSequence error(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getError();
	}

	/** Clicks the button and waits for the answer's dialog. */
	static Dialog click(Activity activity, int id) {
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(id).performClick();
		await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.responsestring) != null);
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.responsestring)).getText().toString();
	}

	static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			assertTrue("still waiting", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
