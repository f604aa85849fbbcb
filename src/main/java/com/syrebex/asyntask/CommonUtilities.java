/*
 * Process-wide static state shared between screens: a print flag, the chosen Bluetooth device and
 * printer instance, a context, a print notifier, activation, redirection, disconnect and
 * transaction values, the preference file name, and two integer constants.
 */
package com.syrebex.asyntask;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.android.print.sdk.PrinterInstance;
import com.syrebex.print.PrintNotifier;

public class CommonUtilities {
	public static boolean print = false;
	public static BluetoothDevice mDevice = null;
	public static PrinterInstance mPrinter = null;
	public static Context act = null;
	public static final String PREFFS_NAME = "mposData";
	public static int activationLevel = 0;
	public static PrintNotifier printNotifier ;
	public static boolean redirection = false;
	public static boolean pinpadDisconnect = false;
	public static final int REQUEST_ENABLE_BT = 1;
	public static int transactionType = 0;
	public static final int REQUEST_DEVICE = 2;
	
}
