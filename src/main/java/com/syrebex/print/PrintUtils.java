package com.syrebex.print;

import android.content.Context;

import com.android.print.sdk.PrinterInstance;

public class PrintUtils {

	/**
	 * Sends the receipt text to the printer and feeds the paper past it.
	 */
	public static void printText(Context context, PrinterInstance printer, String text) {
		printer.printText(text + "\n\n");
	}
}
