/*
 * Runs a screen that sells a prepaid PIN for a chosen operator and denomination, and can then
 * print the result on a paired Bluetooth printer. onCreate parses a cached service list from
 * shared preferences into two spinners. The confirm button runs validateentry, which encrypts a
 * purchase command into a URL and sends it through FetchMyDataTask. The completion listener shows
 * the server reply in a dialog and keeps the printable part in finalResponse. Printing goes
 * through connectToPrinter, openPrinter and mHandler, with the printer instance and device held in
 * static CommonUtilities fields shared with other screens.
 */
package com.syrebex.retailer.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.print.sdk.PrinterInstance;
import com.syrebex.asyntask.AsyncTaskCompleteListener;
import com.syrebex.asyntask.CommonUtilities;
import com.syrebex.asyntask.FetchMyDataTask;
import com.syrebex.asyntask.SendSmsAsyncclass;
import com.syrebex.print.IPrinterOpertion;
import com.syrebex.print.PrintNotifier;
import com.syrebex.print.PrintUtils;
import com.syrebex.security.TripleDES;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Implements the printer callbacks so the shared printer code can call back into this screen.
 * Dialogs, toasts and preference reads use context, which onCreate sets to the parent activity.
 */
public class PinSale extends Activity implements IPrinterOpertion,
PrintNotifier {
	
	SharedPreferences preferences;
	EditText mpin;
	private Spinner spinner_first, spinner_second;
	ImageButton button_accept;
	public List<String> list1, list2;
	private ImageButton confirmbutton;
	String[] opratorCode;
	String productcodeString;
	String mobilenumberString;
	String pinString;
	String destination_no;
	String amount;
	String confirm_destination_no;
	EditText destinationNo_edittext;
	EditText conformDestinationNo_edittext;
	/**
	 * Operator entries from the cached service list, one per "~" piece, each of the form
	 * operator*products. Index i matches spinner_first position i + 1, because position 0 is the
	 * placeholder.
	 */
	String[] result;

	private Context context;
	String readerAddress;
	String printerAddress;
	private Dialog dialog;
	connectToPrinter cp;
	protected static LocalActivityManager mLocalActivityManager;
	private ProgressDialog mProgressDialog;
	private boolean is58mm = true;
	private boolean isStylus = false;
	/**
	 * Pieces from the latest splitServiceProvider call. spinner_second reads this field, so it
	 * must hold the currently selected operator's entries.
	 */
	String[] serviceprovider;
	String mobileNumberString = null;
	/**
	 * Counts exceptions thrown while resolving the saved printer address. From 2 on,
	 * connectToPrinter skips the saved address and goes straight to the device chooser.
	 */
	int failedConnectCount = 0;

	private boolean doPrint = false;
	public static final int CONNECT_DEVICE = 1;
	public static final int ENABLE_BT = 2;
	/**
	 * Static, so the connection state outlives this activity and is seen by later instances.
	 */
	private static boolean isConnected = false;
	private String mobilenumber;
	private BluetoothAdapter bluetooth_adapter;
	int sms_flag = 0;
	String accFieldType;
	MethodClass methods = new MethodClass();
	/**
	 * Row i holds the product pieces of result[i]. The fixed 50 by 50 size allows up to 50
	 * operators with up to 50 products each, and unused cells stay null.
	 */
	String[][] opArrWithServices;
	int flagForConnectionClose;
	String numbertosend;
	/**
	 * Text after the first "|" of a successful reply; this is what gets printed.
	 */
	String finalResponse;

	/**
	 * Receives connection events from the PrinterInstance created in openPrinter. Message 101
	 * means connected, so the stored reply is printed at once, the result dialog is closed and the
	 * screen finishes. Messages 102 and 103 only mark the printer as not connected.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 101:
				isConnected = true;
				Toast.makeText(context, "connect success...",
						Toast.LENGTH_SHORT).show();
				PrintUtils.printText(null, getPrinter(), finalResponse);

				if (dialog != null)
					dialog.dismiss();

				finish();
				break;
			case 102:
				isConnected = false;
				Toast.makeText(context, "connect failed...", Toast.LENGTH_SHORT)
						.show();
				break;
			case 103:
				isConnected = false;
				Toast.makeText(context, "connect close...", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Binds list2 to spinner_second. The adapter wraps the same list object, so later edits to
	 * list2 show after notifyDataSetChanged.
	 */
	private void addoperator() {
		ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
				R.layout.spinner_row_custum, list2);
		adp.setDropDownViewResource(R.layout.spinner_layout);
		spinner_second.setAdapter(adp);
	}

	/**
	 * Binds list1 to spinner_first and then binds the product spinner as well.
	 */
	private void addServices() {
		ArrayAdapter<String> adp = new ArrayAdapter<String>(this,
				R.layout.spinner_row_custum, list1);
		adp.setDropDownViewResource(R.layout.spinner_layout);
		spinner_first.setAdapter(adp);
		addoperator();
	}

	/**
	 * Offers only devices that are already bonded. Picking one passes its address to
	 * connectPrinter, which saves it and starts a new connection attempt.
	 */
	@Override
	public void chooseDevice() {
		final BluetoothDevice[] devices = bluetooth_adapter.getBondedDevices()
				.toArray(new BluetoothDevice[0]);
		if (devices.length == 0) {
			Toast.makeText(context, R.string.none_paired, Toast.LENGTH_SHORT).show();
			return;
		}
		String[] names = new String[devices.length];
		for (int i = 0; i < devices.length; i++)
			names[i] = devices[i].getName() + "\n" + devices[i].getAddress();
		new AlertDialog.Builder(context).setTitle(R.string.select_device)
				.setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						connectPrinter(devices[which].getAddress());
					}
				}).show();
	}

	/**
	 * The address is saved first because connectToPrinter.onPreExecute reads it back from
	 * preferences rather than taking it as an argument.
	 */
	@Override
	public void connectPrinter(String address) {
		context.getSharedPreferences(CommonUtilities.PREFFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("printerAddress", address).commit();
		cp = new connectToPrinter();
		cp.execute();
	}

	/**
	 * Nulls the shared instance so the save button's check sees no printer and reconnects next
	 * time.
	 */
	@Override
	public void disconnectPrinter() {
		if (CommonUtilities.mPrinter != null) {
			CommonUtilities.mPrinter.closeConnection();
			CommonUtilities.mPrinter = null;

		}
	}

	/**
	 * Starts a connection attempt with whatever address is saved in preferences.
	 */
	@Override
	public void enableBt() {

		doPrint = false;
		cp = new connectToPrinter();
		cp.execute();

	}

	@Override
	public PrinterInstance getPrinter() {
		return CommonUtilities.mPrinter;
	}

	public String messegedigestown(String savednumberrms, int pinNumber) {
		String md5pin = MethodClass.getMd5Hash(
				savednumberrms + pinNumber).toUpperCase(Locale.ENGLISH);
		return md5pin;
	}

	public String messegedigestown(String savednumberrms, String pinNumber) {
		String md5pin = MethodClass.getMd5Hash(savednumberrms + pinNumber)
				.toUpperCase(Locale.ENGLISH);
		return md5pin;
	}

	/**
	 * Result dialog with print support. It cannot be cancelled, so one of its two buttons must be
	 * used; the close button dismisses the dialog and finishes the screen.
	 */
	protected void alertbox(String mymessage, String heading, Context context) {
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialogboxprint);
		dialog.setCancelable(false);
		TextView textheading = (TextView) dialog.findViewById(R.id.res_heading);
		textheading.setText(heading);
		TextView textresponse = (TextView) dialog
				.findViewById(R.id.responsestring);
		textresponse.setMovementMethod(new ScrollingMovementMethod());
		
		// Only the part before the "~" marker is shown
		if (mymessage.indexOf("~") != -1) {
			// The success path puts a fixed message before "~" and the raw reply after it. Only
			// the fixed message shows here, while the printable text lives in finalResponse.
			textresponse.setText(mymessage.substring(0,
					mymessage.indexOf("~")));
		} else {
			textresponse.setText(mymessage);
		}

		dialog.findViewById(R.id.dialogbutton1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});

		// If the printer is not known to be connected, or the shared printer or device is missing,
		// this starts a connection and printing happens later in mHandler on message 101.
		// Otherwise it prints at once and closes the screen. The progress dialog runs on its own
		// timer and does not track the connection or the print.
		dialog.findViewById(R.id.savebutton).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						mProgressDialog = new ProgressDialog(context);
						doPrint = true;
						if (!isConnected) {
							new BackgroundAsyncTask("Connecting to printer")
									.execute();
							cp = new connectToPrinter();
							cp.execute();
						} else if (CommonUtilities.mPrinter == null
								|| CommonUtilities.mDevice == null) {
							// Resets the flag because isConnected is static and can still be true
							// from an earlier screen after the shared printer was cleared.
							isConnected = false;
							new BackgroundAsyncTask("Connecting to printer")
									.execute();
							cp = new connectToPrinter();
							cp.execute();
						} else {
							new BackgroundAsyncTask("Printing").execute();
							PrintUtils.printText(null, getPrinter(),
									finalResponse);
							dialog.dismiss();
							finish();
						}
					}
				});
		dialog.show();
	}

	/**
	 * Dialog for failed or unrecognized replies. The reply is first shown as is, then replaced
	 * when it matches a known case.
	 */
	protected void alertboxResultNotSuccess(String mymessage, String heading,
			Context context) {
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialogbox);
		TextView textheading = (TextView) dialog.findViewById(R.id.res_heading);
		textheading.setText(heading);
		TextView textresponse = (TextView) dialog
				.findViewById(R.id.responsestring);
		
		textresponse.setText(mymessage);
		 // Line breaks are stripped so the exact-text comparisons below also match replies that
		 // end in a newline.
		 String message = mymessage.replaceAll("[\n\r]", "");
		// Three known English error texts are replaced with fixed localized text; the comparison
		// ignores case.
		if (message.equalsIgnoreCase("Invalid PIN")) {
			textresponse.setText("كلمة المرور غير صحيحة\u00a0");
		} else if (message
				.equalsIgnoreCase("Technical Failure, Please Try again Later!!")) {
			textresponse
					.setText("عطل فني ، يرجى المحاولة مرة أخرى في وقت لاحق \u00a0");
		} else if (message.equalsIgnoreCase("Subscriber Blocked")) {
			textresponse.setText("العميل محظور");
		} else if (message.split(" ").length > 19) {

			// A reply with more than 19 space-separated words is read as a transaction record by
			// fixed word positions: index 7 is the reference shown first, 17 the transaction
			// number, 18 the operator code and 19 the amount. With exactly 20 words, index 19 is
			// the last word, so the > 19 check keeps every read in range.
			String[] words = message.split(" ");
			String rspTransDate = words[3];
			String rspSrID = words[7];
			String rspTime = words[11];
			String rspTransMode = words[12];
			String rspTxnID = words[17];
			String rspVendore = words[18];
			String rspAmount = words[19];
			String arabicVendor = "";
			StringBuilder builder = new StringBuilder();

			// The operator code is matched by substring against four known codes. Any other code
			// leaves arabicVendor empty, and that line of the summary stays blank.
			if (rspVendore.contains("LIBYANA")) {
				arabicVendor = "ليبيانا";
			} else if (rspVendore.contains("MADAR")) {
				arabicVendor = "المدار";
			} else if (rspVendore.contains("LTT")) {
				arabicVendor = "ليبيا للإتصالات";
			} else if (rspVendore.contains("THLC")) {
				arabicVendor = "هاتف ليبيا";
			}
			// Each line starts with U+200E, a left-to-right mark, so numbers placed before the
			// right-to-left labels keep their position when the text is laid out right to left.
			builder.append("\u200e" + rspSrID + "    ر.ت ").append("\n")
					.append("\u200e" + rspTxnID + " رقم العملية" + "    ")
					.append("\n").append("\u200e" + arabicVendor).append("\n")
					.append("\u200e" + rspAmount + "   القيمة" + "   ")
					.append("\n");
			textresponse.setText("");
			textresponse.setText(builder.toString());
		}

		dialog.findViewById(R.id.dialogbutton1).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						finish();

					}
				});
		dialog.show();
	}

	/**
	 * Decides in the background what to do with the printer and reports a status to onPostExecute:
	 * 0 no Bluetooth adapter, 1 Bluetooth off, 2 saved printer found and bonded, 3 chooser shown
	 * or nothing more to do. The chooser is posted to the UI thread because dialogs cannot be
	 * built on a worker thread.
	 */
	private class connectToPrinter extends AsyncTask<String, Void, String> {
		int status = 0;

		@Override
		protected String doInBackground(String... params) {

			bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();

			if (bluetooth_adapter == null) {
				status = 0;

			} else {
				bluetooth_adapter = BluetoothAdapter.getDefaultAdapter();
				if (!bluetooth_adapter.isEnabled()) {
					status = 1;
				} else {

					try {
						// onPreExecute defaults the address to an empty string. An empty or
						// malformed address makes getRemoteDevice throw IllegalArgumentException,
						// which lands in the catch below; there the failure count rises and the
						// chooser opens.
						if (printerAddress != null) {
							if (failedConnectCount < 2) {

								CommonUtilities.mDevice = bluetooth_adapter
										.getRemoteDevice(printerAddress);

								if (CommonUtilities.mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
									Log.i("",
											"device.getBondState() is BluetoothDevice.BOND_NONE");
									status = 3;
								} else if (CommonUtilities.mDevice
										.getBondState() == BluetoothDevice.BOND_BONDED) {
									status = 2;

								}
							} else {
								status = 3;
								((Activity) context)
										.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												chooseDevice();
											}
										});

							}

						} else {
							status = 3;
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									chooseDevice();
								}
							});

						}
					} catch (Exception e) {
						failedConnectCount++;
						status = 3;
						((Activity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								chooseDevice();
							}
						});

					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			switch (status) {
			case 0:
				Toast.makeText(context, "Bluetooth not supported",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Registers this screen in the shared fields, then asks the parent to launch the
				// system prompt that turns Bluetooth on. This connection task is then dropped, so
				// a new one must be started once Bluetooth is on.
				CommonUtilities.act = PinSale.this;
				CommonUtilities.printNotifier = PinSale.this;
				CommonUtilities.print = true;
				getParent().startActivityForResult(
						new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
						CONNECT_DEVICE);

				if (cp != null) {
					cp.cancel(true);
					cp = null;
				}
				break;
			case 2:
				// Opening the connection only starts it; the outcome arrives later on mHandler.
				openPrinter();
				break;
			case 3:
				break;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SharedPreferences sp = ((Activity) context).getSharedPreferences(
					CommonUtilities.PREFFS_NAME, Context.MODE_PRIVATE);
			// Reads the address saved by connectPrinter. A missing entry gives "", never null.
			printerAddress = sp.getString("printerAddress", "");
			Log.e("printerAddress", printerAddress);

		}

	}

	/**
	 * CONNECT_DEVICE shows the result dialog again. ENABLE_BT starts a new connection attempt if
	 * the user agreed. Code 300 opens the printer directly with the current shared device.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				dialog.show();
				new Thread(new Runnable() {
					@Override
					public void run() {
					}
				}).start();
			}
			break;
		case ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				doPrint = true;
				cp = new connectToPrinter();
				cp.execute();

			} else {
				Toast.makeText(this, R.string.bt_not_enabled, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 300:
			if (resultCode == Activity.RESULT_OK) {
				openPrinter();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is set twice. The second call replaces the first with a copy inflated through
		// the parent activity's inflater, and every findViewById call that follows works on that
		// copy.
		setContentView(R.layout.pinsale_layout);
		LayoutInflater inflater = LayoutInflater.from(getParent());
		View viewToLoad = inflater.inflate(R.layout.pinsale_layout, null);
		this.setContentView(viewToLoad);
		TextView tx = (TextView) findViewById(R.id.textView1merge);
		tx.setText("بيع الأرقام السرية");
		tx.setTypeface(null, Typeface.BOLD);
		((ImageView) findViewById(R.id.imageView1merge))
				.setImageResource(R.drawable.cp_small);

		Log.d("syrebex", "Pin Sale");
		// The parent activity hosts this screen, so it serves as the context for dialogs, toasts
		// and the printer.
		context = getParent();
		preferences = getSharedPreferences("SetUpMicrobanking",
				MODE_PRIVATE);
		mobilenumber = preferences.getString("mobile_number", "");
		mpin = (EditText) findViewById(R.id.editText4);
		mpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// The PIN field accepts at most 4 characters and the two number fields at most 15,
		// matching the checks in validateentry.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(4);
		mpin.setFilters(FilterArray);
		destinationNo_edittext = (EditText) findViewById(R.id.destination_no);
		InputFilter[] FilterArray2 = new InputFilter[1];
		FilterArray2[0] = new InputFilter.LengthFilter(15);
		destinationNo_edittext.setFilters(FilterArray2);
		conformDestinationNo_edittext = (EditText) findViewById(R.id.conform_destination_no);
		conformDestinationNo_edittext.setFilters(FilterArray2);
		spinner_second = (Spinner) findViewById(R.id.editText2);
		opArrWithServices = new String[50][50];
		preferences = getSharedPreferences("SetUpMicrobanking",
				MODE_PRIVATE);
		String syncResponse = preferences.getString("serviceData", "").trim();
		System.out.println("syncResponse         :" + syncResponse);
		// The last character of the cached data is dropped before splitting, so the stored value
		// must not be empty. For example, "A*1$2~B*3~" becomes "A*1$2~B*3", which gives the result
		// entries "A*1$2" and "B*3".
		syncResponse = syncResponse.substring(0,
				syncResponse.length() - 1);
		splitService(syncResponse);
		list1 = new ArrayList<String>();
		list2 = new ArrayList<String>();
		// Position 0 of each list is a placeholder that validateentry compares against to detect
		// that nothing was chosen.
		list1.add(0, "إختر المشغل");
		list2.add("اختر الفئة");
		// Each entry must contain "*". The part before it is the operator code: four known codes
		// are mapped to display names and any other code is shown as is. The part after it is
		// split on "$" into a row of opArrWithServices. For "A*1$2" the spinner gets "A" and row 0
		// gets "1" and "2".
		for (int serviveCount = 0; serviveCount < result.length; serviveCount++) {
			int starIndex = result[serviveCount].indexOf("*");
			String productCodes = result[serviveCount].substring(starIndex + 1);
			String operator = result[serviveCount].substring(0, starIndex);

			switch (operator) {
			case "LIBYANA":
				list1.add("ليبيانا");
				break;
			case "MADAR":
				list1.add("المدار");
				break;
			case "LTT":
				list1.add("ليبيا للإتصالات");
				break;
			case "THLC":
				list1.add("هاتف ليبيا");
				break;
			default:
				list1.add(result[serviveCount].substring(0, starIndex));
				break;
			}

			splitServiceProvider(productCodes);
			for (int operatorCount = 0; operatorCount < serviceprovider.length; operatorCount++) {
				opArrWithServices[serviveCount][operatorCount] = serviceprovider[operatorCount];
			}

		}

		spinner_first = (Spinner) findViewById(R.id.editText6);
		addServices();
		addoperator();

		// When the operator changes, serviceprovider is reloaded from the chosen entry, list2 is
		// rebuilt with that operator's products and the product code is cleared. Position p maps
		// to result[p - 1]. At p = 0, result[0] is parsed and list2 keeps only the placeholder.
		spinner_first.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				System.out.println("item select AAAAAAA");

				int spinnerFirstSelectedPosition = spinner_first
						.getSelectedItemPosition();

				if (spinnerFirstSelectedPosition == 0) {
					splitServiceProvider(result[spinnerFirstSelectedPosition]);
				} else
					splitServiceProvider(result[spinnerFirstSelectedPosition - 1]);

				list2.clear();
				list2.add(0, "اختر الفئة");
				if (spinnerFirstSelectedPosition == 0) {
					list2.clear();
					list2.add(0, "اختر الفئة");
					spinner_second.setSelection(0);
				} else {

					spinner_second.setSelection(0);
					List<String> li3 = new ArrayList<String>();
					try {
						// Each product's display text is its trimmed piece with every non-digit
						// removed, so "Card 10" shows as "10". Cells past the operator's products
						// are null: trim on the first of them throws, and the catch keeps the
						// products added so far.
						for (int kk = 0; kk < opArrWithServices[spinnerFirstSelectedPosition
								- 1].length; kk++) {
							li3.add(opArrWithServices[spinnerFirstSelectedPosition
									- 1][kk].trim().replaceAll("[^0-9]", ""));

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					for (int opercount = 0; opercount < li3.size(); opercount++) {
						list2.add(li3.get(opercount));
					}

				}
				((ArrayAdapter<?>) spinner_second.getAdapter()).notifyDataSetChanged();
				productcodeString = null;
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Product position s maps to serviceprovider[s - 1], so this depends on the operator
		// listener having loaded serviceprovider for the current operator. The code is the text
		// after the first "*" of that piece, and the placeholder gives an empty code.
		spinner_second.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				System.out.println("item select AAAAbbbb");
				productcodeString = null;
				int ser = spinner_second.getSelectedItemPosition();

				if (ser == 0) {
					productcodeString = "";
				} else {

					productcodeString = serviceprovider[ser - 1]
							.substring(serviceprovider[ser - 1]
									.indexOf("*") + 1);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// The confirm button runs all checks and sends the request if they pass.
		confirmbutton = (ImageButton) findViewById(R.id.imageButton1);
		confirmbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				validateentry();

			}
		});
	}

	private String removecharacter(String inString) {
		String output = "";
		char[] alphabets = "1234567890".toCharArray();
		char[] input = inString.toCharArray();
		for (int i = 0; i < alphabets.length; i++) {
			for (int j = 0; j < input.length; j++) {
				if (inString.charAt(j) == alphabets[i]) {
					output += inString.charAt(j);
				}
			}
		}

		return output;
	}

	@Override
	protected void onPause() {
		System.out.println("ON Pause Called--------------------");
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Clears the shared print registration when the screen stops. If both a printer and a device
	 * are set, the device is cleared and the connection closed, so the next print attempt goes
	 * through a new connection.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (CommonUtilities.mPrinter == null || CommonUtilities.mDevice == null) {
			CommonUtilities.print = false;
			CommonUtilities.act = null;
		} else {
			CommonUtilities.print = false;
			CommonUtilities.act = null;
			CommonUtilities.mDevice = null;
			CommonUtilities.mPrinter.closeConnection();
		}
	}

	/**
	 * Shows a spinner that cannot be cancelled, with the given message, for about five seconds
	 * (100 steps of 50 ms), then closes it. The dialog is built in a field initializer from the
	 * outer context, so context must already be set when this is constructed.
	 */
	public class BackgroundAsyncTask extends AsyncTask<Void, Integer, Void> {

		int myProgress;
		private ProgressDialog mProgressDialog = new ProgressDialog(context);

		public BackgroundAsyncTask(String msg) {
			mProgressDialog.setMessage(msg);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			while (myProgress < 100) {
				myProgress++;
				publishProgress(myProgress);
				SystemClock.sleep(50);
			}
			return null;
		}

	}

	/**
	 * Wraps the shared device in a new PrinterInstance tied to mHandler and starts opening it. A
	 * true result only means no exception was thrown; the real outcome comes as a handler message.
	 */
	private boolean openPrinter() {

		boolean ret = false;

		try {
			CommonUtilities.mPrinter = new PrinterInstance(context,
					CommonUtilities.mDevice, mHandler);
			CommonUtilities.mPrinter.openConnection();
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Builds the request URL from the account_balancestring resource, the sender's mobile number,
	 * then "&msg=" and the 3DES-encrypted command. The PIN reaches the URL only through the key
	 * derived from it, never as text.
	 */
	public String readWebpage(String mobileNumber, String pin,
			String inputparameter) {

		preferences = getSharedPreferences("SetUpMicrobanking",
				MODE_PRIVATE);

		String updateurl = getString(R.string.account_balancestring);
		// The 3DES key is the upper-case MD5 of mobile number + PIN
		String key = MethodClass.getMd5Hash(mobileNumber + pin).toUpperCase(
				Locale.ENGLISH);

		TripleDES des = new TripleDES();
		System.out.println("<<<<<<<<<inputparameter>>>>>>>" + inputparameter);
		String encryptedtext = des.get3DESEncryptedMessage1(inputparameter, key);

		String completeurl = updateurl + mobileNumber + "&msg=" + encryptedtext;
		System.out.println("company login full url----" + updateurl);
		return completeurl;
	}

	private void splitOpratorCode(String original) {

		Vector<String> nodes = new Vector<String>();

		// Parse nodes into vector
		String separator = ",";
		System.out.println("split start...................splitOpratorCode");
		int index = original.indexOf(separator);
		int totalNumberOfSeparator = 0;
		while (index >= 0) {

			totalNumberOfSeparator++;

			nodes.addElement(original.substring(0, index));
			original = original.substring(index + separator.length());

			index = original.indexOf(separator);
		}
		nodes.addElement(original);

		// Create split string array
		opratorCode = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < opratorCode.length; loop++) {
				opratorCode[loop] = nodes.elementAt(loop);
				System.out.println(opratorCode[loop]);
			}
		}
	}

	/**
	 * Splits on a literal "~", keeping empty pieces and always adding the remainder, so n
	 * separators give n + 1 entries. "a~~b" gives "a", "", "b", and an input without "~" gives one
	 * entry. Unlike String.split, this keeps trailing empty pieces.
	 */
	private void splitService(String original) {

		Vector<String> nodes = new Vector<String>();

		// Parse nodes into vector
		String separator = "~";
		System.out.println("split start...................splitService  :: "
				+ original);
		int index = original.indexOf(separator);
		int totalNumberOfSeparator = 0;
		while (index >= 0) {

			totalNumberOfSeparator++;

			nodes.addElement(original.substring(0, index));
			original = original.substring(index + separator.length());

			index = original.indexOf(separator);
		}
		nodes.addElement(original);

		// Create split string array
		result = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < result.length; loop++) {
				result[loop] = nodes.elementAt(loop);
				System.out.println(result[loop]);
			}
		}
	}

	/**
	 * Same split, on a literal "$", which String.split would read as a regex end anchor. The
	 * pieces replace the shared serviceprovider field. The return value is the separator count,
	 * one less than the number of pieces.
	 */
	private int splitServiceProvider(String original) {

		Vector<String> nodes = new Vector<String>();

		// Parse nodes into vector
		String separator = "$";
		System.out
				.println("split start...................splitServiceProvider");
		int index = original.indexOf(separator);
		int totalNumberOfSeparator = 0;
		while (index >= 0) {

			totalNumberOfSeparator++;

			nodes.addElement(original.substring(0, index));
			original = original.substring(index + separator.length());

			index = original.indexOf(separator);
		}
		nodes.addElement(original);

		// Create split string array
		serviceprovider = new String[nodes.size()];
		if (nodes.size() > 0) {
			for (int loop = 0; loop < serviceprovider.length; loop++) {
				serviceprovider[loop] = nodes.elementAt(loop);
				System.out.println(serviceprovider[loop]);
			}

		}
		return totalNumberOfSeparator;
	}

	/**
	 * Checks run in order, and a later failure overrides focusView. An empty PIN, or one that is
	 * not exactly four digits, only sets an error on the field and stops there, with no toast and
	 * no request.
	 */
	public void validateentry() {
		boolean cancel = false;
		View focusView = null;

		pinString = mpin.getText().toString();

		if (spinner_first.getSelectedItem().equals("إختر المشغل")) {
			focusView = spinner_first;
			cancel = true;
			Toast.makeText(getApplicationContext(),
					"الرجاء اختيار المشغل.", Toast.LENGTH_LONG).show();
		}

		if (spinner_second.getSelectedItem().equals("اختر الفئة")) {
			focusView = spinner_second;
			cancel = true;
			Toast.makeText(getApplicationContext(),
					"الرجاء\u00a0اختيار الفئة.", Toast.LENGTH_LONG).show();
		}

		// Check for a valid MPIN no, if the user entered one.

		if (TextUtils.isEmpty(pinString)) {
			mpin.setError(getString(R.string.mpin_null));
			focusView = mpin;
		}

		else if (!Pattern.matches("^[0-9]{4}$", mpin.getText().toString())) {

			mpin.setError(getString(R.string.mpin_error));
			focusView = mpin;
		}

		else {
			// Both numbers must be 10 to 15 characters after trimming. The confirmation must equal
			// the first number ignoring case, and that comparison uses the untrimmed text.
			if (destinationNo_edittext != null
					&& destinationNo_edittext.getText().toString().trim().length() > 9
					&& destinationNo_edittext.getText().toString().trim().length() < 16) {
				if (conformDestinationNo_edittext != null
						&& conformDestinationNo_edittext.getText().toString()
								.trim().length() > 9
						&& conformDestinationNo_edittext.getText().toString()
								.trim().length() < 16) {
					if (!conformDestinationNo_edittext
							.getText()
							.toString()
							.equalsIgnoreCase(
									destinationNo_edittext.getText().toString())) {
						mpin.setError(getString(R.string.mobile_does_not_match));
						focusView = mpin;
						cancel = true;
					}
				} else {
					cancel = true;
					Toast.makeText(
							getApplicationContext(),
							" للتأكيد أدخل رقم الهاتف النقال مجدداً  ",
							Toast.LENGTH_LONG).show();
				}
			} else {
				cancel = true;
				Toast.makeText(getApplicationContext(),
						" أدخل رقم الهاتف النقال", Toast.LENGTH_LONG).show();
			}

			// cancel also carries the spinner checks from above, so an unchosen operator or
			// product blocks sending even when the numbers are valid.
			if (cancel) {
				Toast.makeText(context, "رجاءا املأ الخانة المطلوبة ",
						Toast.LENGTH_LONG).show();
			}

			else if (mobilenumber.equalsIgnoreCase("")) {
				// Without a stored sender number no request is built, because that number is part
				// of both the URL and the encryption key.
				alertbox(
						"PLease Set Up your Mobile number and IMEI number in the Setup Screen.",
						"Finish Setup First", context);
			} else {

				System.out.println("@@@@@FLAG" + sms_flag);

				// With sms_flag at 1 the PIN is sent by SMS to numbertosend. Otherwise the
				// purchase command, product code and destination number are encrypted into a URL
				// and fetched.
				if (sms_flag == 1) {
					new SendSmsAsyncclass(context, numbertosend,
							getString(R.string.checkbalance_inputcode) + " "
									+ pinString, new SendSmsAsyncclasslistener())
							.execute();
				} else
					new FetchMyDataTask(context,
							new FetchMyDataTaskCompleteListener())
							.execute(readWebpage(
									mobilenumber,
									pinString,
									"PURCHASE TAFANI " + productcodeString + " "
											+ destinationNo_edittext.getText().toString().trim()));
			}
		}
	}

	/**
	 * Reports only whether the SMS task returned a result; null shows an error dialog.
	 */
	public class SendSmsAsyncclasslistener implements
			AsyncTaskCompleteListener<String> {

		@Override
		public void onTaskComplete(String result) {
			if (result == null)
				alertbox("Error", "نتيجة العملية", context);
			else
				alertbox("Waiting For Delievery Details...", "نتيجة العملية", context);
		}
	}

	/**
	 * A null reply, one containing "Runtime Error", or a single space counts as a network error. A
	 * reply containing "|" is a success: for "OK|PIN 1234", finalResponse becomes "PIN 1234" and
	 * the dialog gets the fixed message plus "~|PIN 1234", of which only the fixed message shows.
	 * Any other reply goes to the failure dialog for parsing.
	 */
	public class FetchMyDataTaskCompleteListener implements
			AsyncTaskCompleteListener<String> {

		@Override
		public void onTaskComplete(String result) {

			if (result == null || result.contains("Runtime Error")
					|| result.equals(" ")) {
				System.out.println("result trancsaction********" + result);
				alertboxResultNotSuccess(getResources().getString(
						R.string.network_error), "نتيجة العملية", context);

			} else {
				System.out.println("result trancsaction%%%%%%%" + result);
				if (result.indexOf("|") != -1) {
					
					finalResponse = result.substring(result.indexOf("|") + 1);
					String s = "Your Pin Generated Successfully .Please Take Print For More Information."
							+"~"+ result.substring(result.indexOf("|"));
					alertbox(
							s, "نتيجة العملية", context);

				} else
					alertboxResultNotSuccess(result, "نتيجة العملية", context);
			}

		}
	}
}
