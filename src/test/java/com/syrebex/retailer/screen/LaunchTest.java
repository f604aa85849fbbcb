/*
 * Gets the launch intent from the package manager, which resolves the manifest's launcher
 * activity, and builds that class by name. It collects the visible texts with shown() and expects
 * the splash screen with exactly its two buttons and no other text.
 */
package com.syrebex.retailer.screen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does (the manifest's launcher activity) and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Walks the view tree depth first, in child order. A view that is not VISIBLE hides its whole
	 * subtree, and empty texts are skipped. A Button is a TextView subclass, so it is listed too,
	 * with the "[button] " prefix.
	 */
	static void shown(View view, List<String> lines) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			lines.add((view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				shown(((ViewGroup) view).getChildAt(i), lines);
	}

	@Test
	public void launcherShowsTheSplashWithItsTwoButtons() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		List<String> lines = new ArrayList<>();
		shown(screen.getWindow().getDecorView(), lines);
		// This prints before the assertions, so the screen's content still shows in the output
		// when they fail.
		System.out.println("=== " + screen.getClass().getSimpleName() + " shows:\n" + String.join("\n", lines));
		assertEquals(splash.class, screen.getClass());
		assertEquals("[[button] موافق, [button] غير موافق]", lines.toString());
	}
}
