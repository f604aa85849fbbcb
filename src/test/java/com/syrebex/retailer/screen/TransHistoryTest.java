/*
 * Checks the history tab. history() types a PIN, clicks, and waits until the list layout tLayout
 * exists, and entry() reads the text of one of its rows. screenWithPin stops before the click, and
 * SmsModeTest uses it too.
 */
package com.syrebex.retailer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TransHistoryTest extends ScreenTest {

	static TransHistory history(String pin) {
		TransHistory history = screenWithPin(pin);
		history.findViewById(R.id.imageButton1).performClick();
		await(() -> history.findViewById(R.id.tLayout) != null);
		return history;
	}

	static String entry(TransHistory history, int index) {
		return ((TextView) ((LinearLayout) history.findViewById(R.id.tLayout)).getChildAt(index)).getText().toString();
	}

	@Test
	public void listsTheSalesAndSavesThemToDownload() throws Exception {
		setUpAndSync(AGENT, PIN);
		sell(1, 1, PIN);
		sell(2, 2, PIN);
		TransHistory history = history(PIN);
		// The two sales are listed latest first. The MADAR 10 sale is row 1 and the earlier
		// LIBYANA 5 sale is row 2, the only row that ends with a newline.
		assertEquals(2, ((LinearLayout) history.findViewById(R.id.tLayout)).getChildCount());
		assertTrue(entry(history, 0), entry(history, 0).matches("1 - .* MADAR 10 LYD 0913333333 Trans ID:\\d+"));
		assertTrue(entry(history, 1), entry(history, 1).matches("2 - .* LIBYANA 5 LYD 0913333333 Trans ID:\\d+\n"));

		history.findViewById(R.id.savebutton).performClick();
		// The file is named with today's date under Download in external storage, and saving
		// finishes the screen.
		File saved = new File(Environment.getExternalStorageDirectory(), "Download/TransHistory"
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
		assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("LIBYANA 5 LYD 0913333333"));
		assertTrue(history.isFinishing());
	}

	@Test
	public void showsWhenThereAreNoRecordsOrThePinIsWrong() {
		setUpAndSync(AGENT, PIN);
		// With no sales yet, the list holds a single row with the no-records text.
		assertEquals(" لا يوجد سجل ", entry(history(PIN), 0));
		assertEquals(INVALID_PIN, text(click(screenWithPin("9999"), R.id.imageButton1)));
	}

	static TransHistory screenWithPin(String pin) {
		TransHistory history = screen(TransHistory.class, TabTransactionHistory.class);
		type(history, R.id.editText1, pin);
		return history;
	}
}
