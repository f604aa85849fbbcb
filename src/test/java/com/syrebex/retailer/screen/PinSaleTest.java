/*
 * Covers the voucher sale: the operator and denomination spinners, each check PinSale makes before
 * sending, the server's refusals and a network failure. It also covers printing the receipt on a
 * bonded Bluetooth device picked from a dialog, with the printout caught from standard output.
 */
package com.syrebex.retailer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.syrebex.asyntask.CommonUtilities;

public class PinSaleTest extends ScreenTest {

	@Test
	public void sellsAVoucherOfTheChosenOperatorAndDenomination() {
		setUpAndSync(AGENT, PIN);
		PinSale sale = screen(PinSale.class, TabPinSale.class);
		Spinner operators = (Spinner) sale.findViewById(R.id.editText6);
		Spinner amounts = (Spinner) sale.findViewById(R.id.editText2);
		assertEquals(5, operators.getCount());
		assertEquals("ليبيانا", operators.getItemAtPosition(1));
		assertEquals("هاتف ليبيا", operators.getItemAtPosition(4));
		Dialog answer = sell(sale, 2, 2, PIN);
		// Read after the sale has chosen operator 2. Position 2 then holds 10, so this sale is
		// MADAR 10 LYD, as finalResponse shows.
		assertEquals("10", amounts.getItemAtPosition(2));
		assertEquals("Your Pin Generated Successfully .Please Take Print For More Information.", text(answer));
		// The voucher's PIN digits differ on every sale, so only the start of finalResponse is
		// compared.
		assertTrue(sale.finalResponse.startsWith("MADAR 10 LYD\nPIN: "));
	}

	@Test
	public void pinSaleChecksItsFieldsAndShowsWhatTheServerRefuses() {
		setUpAndSync(AGENT, PIN);
		PinSale sale = screen(PinSale.class, TabPinSale.class);
		// A single click with nothing filled in reports all three problems: a toast for the
		// operator, a toast for the denomination and an error on the PIN field.
		sale.findViewById(R.id.imageButton1).performClick();
		assertTrue(ShadowToast.showedToast("الرجاء اختيار المشغل."));
		assertTrue(ShadowToast.showedToast("الرجاء\u00a0اختيار الفئة."));
		assertEquals(sale.getString(R.string.mpin_null), error(sale, R.id.editText4));

		select(sale, R.id.editText6, 1);
		select(sale, R.id.editText2, 1);
		type(sale, R.id.editText4, "12");
		sale.findViewById(R.id.imageButton1).performClick();
		assertEquals(sale.getString(R.string.mpin_error), error(sale, R.id.editText4));

		type(sale, R.id.editText4, PIN);
		type(sale, R.id.destination_no, "091333");
		sale.findViewById(R.id.imageButton1).performClick();
		// The six-digit destination gives a toast, not a field error.
		assertTrue(ShadowToast.showedToast(" أدخل رقم الهاتف النقال"));
		type(sale, R.id.destination_no, "0913333333");
		type(sale, R.id.conform_destination_no, "0913333334");
		sale.findViewById(R.id.imageButton1).performClick();
		// A confirmation number that differs puts its error on the PIN field, editText4.
		assertEquals(sale.getString(R.string.mobile_does_not_match), error(sale, R.id.editText4));

		assertEquals(INVALID_PIN, text(sell(1, 1, "9999")));

		// Clearing the preferences lets a second agent from the server's data go through the whole
		// set-up again.
		prefs().edit().clear().commit();
		setUpAndSync("0923456789", "5678");
		// The server refuses this agent's sale, and the dialog shows the technical-failure text.
		assertEquals("عطل فني ، يرجى المحاولة مرة أخرى في وقت لاحق \u00a0", text(sell(1, 2, "5678")));
		server.stop();
		assertEquals(sale.getString(R.string.network_error), text(sell(1, 1, "5678")));
	}

	@Test
	public void printsTheSoldVouchersReceiptOnTheChosenPrinter() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Enables the adapter and bonds one named device, so the chooser lists it at position 0.
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("Printer");
		shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		setUpAndSync(AGENT, PIN);
		Dialog answer = sell(1, 1, PIN);

		// PrinterInstance.printText writes to System.out, so the output is captured with
		// autoflush. The finally block restores the stream even if a wait times out.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			answer.findViewById(R.id.savebutton).performClick();
			String title = answer.getContext().getString(R.string.select_device);
			// Waits until the latest alert dialog is the device chooser, recognised by its
			// select_device title.
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
			AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(choose).clickOnItem(0);
			await(() -> printed.toString().contains("[printer] LIBYANA 5 LYD\nPIN: "));
		} finally {
			System.setOut(out);
		}
		// Choosing the device saves its address, and the answer dialog is closed once printing is
		// done.
		assertEquals("00:11:22:33:44:55", answer.getContext()
				.getSharedPreferences(CommonUtilities.PREFFS_NAME, 0).getString("printerAddress", ""));
		assertFalse(answer.isShowing());
	}
}
