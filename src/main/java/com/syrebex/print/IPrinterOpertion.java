/*
 * Printer control operations: connect by address, choose a device, disconnect, and get the
 * printer.
 */
package com.syrebex.print;

import com.android.print.sdk.PrinterInstance;

public interface IPrinterOpertion {

	void connectPrinter(String address);

	void chooseDevice();

	void disconnectPrinter();

	PrinterInstance getPrinter();
}
