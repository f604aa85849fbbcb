/*
 * Stand-in for the Bluetooth printer maker's SDK (a device, which is not rebuilt here). It opens no
 * connection: it reports one to the handler it was given (101 connected, 103 closed) and writes
 * what it is sent to print on standard output, marked "[printer]".
 */
package com.android.print.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

public class PrinterInstance {
	private final Handler handler;

	public PrinterInstance(Context context, BluetoothDevice device, Handler handler) {
		this.handler = handler;
	}

	public void openConnection() {
		handler.obtainMessage(101).sendToTarget();
	}

	public void closeConnection() {
		handler.obtainMessage(103).sendToTarget();
	}

	public void printText(String text) {
		System.out.print("[printer] " + text);
	}
}
