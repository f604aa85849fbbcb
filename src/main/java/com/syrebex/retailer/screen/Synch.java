/*
 * Lets the user confirm a four-digit PIN to sync account data, then moves on to the main menu.
 * onCreate reads the stored mobile number and communication mode from the SetUpMicrobanking
 * preferences. validateentry checks the PIN, then either sends an SMS through SendSmsAsyncclass or
 * fetches a URL built by readWebpage through FetchMyDataTask. The fetch listener stores the reply
 * and sets flagForSync, and the OK button in alertbox reads that flag to choose between opening
 * MainMenu and clearing the PIN for another try. onBackPressed wipes the stored number and flags.
 */
package com.syrebex.retailer.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrebex.asyntask.AsyncTaskCompleteListener;
import com.syrebex.asyntask.FetchMyDataTask;
import com.syrebex.asyntask.SendSmsAsyncclass;
import com.syrebex.modelclass.ModelClass;
import com.syrebex.security.TripleDES;

import java.util.Locale;
import java.util.regex.Pattern;

public class Synch extends Activity {
	private Activity activity;
	private String syncData;
	private Dialog dialog;
	/**
	 * Static so the inner listeners can pass Synch.context to alertbox; onCreate sets it to this
	 * activity on a first start or to the hosting parent otherwise, so dialogs attach to the
	 * window that shows this screen.
	 */
	static Context context;
	static String first = "false";
	private ImageButton confirmbutton;
	/**
	 * Stays 0 when no number is stored, and validateentry takes 0 to mean setup is not finished.
	 */
	private long mobilenumber = 0;
	private String pinString;
	EditText mpin;
	SharedPreferences preferences;
	String mobilenumberString, numbertosend;
	/**
	 * 1 selects the SMS path in validateentry and 0 the HTTP fetch; it ends at 1 only when the
	 * mode is SMS and an sms_code is stored.
	 */
	int sms_flag = 0;
	MethodClass methods = new MethodClass();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.syncxml);

		TextView tx = (TextView) findViewById(R.id.textView1merge);
		tx.setText("تزامن ");
		tx.setTypeface(null, Typeface.BOLD);
		ImageView img = (ImageView) findViewById(R.id.imageView1merge);
		img.setImageResource(R.drawable.syncsmal);

		Log.d("syrebex", " SYNC ");
		CharSequence flagStartCharSequence = getIntent().getExtras()
				.getCharSequence("firstStart");

		// When firstStart is "true" this activity runs standalone and owns its dialogs; otherwise
		// it is embedded and getParent gives the hosting activity.
		if (flagStartCharSequence.toString().equalsIgnoreCase("true"))
			context = this;
		else {
			activity = getParent();
			context = activity;
		}

		// Reassigned in both branches, so on a standalone start this is whatever getParent returns
		// there, normally null.
		activity = getParent();

		mpin = (EditText) findViewById(R.id.editText1);

		mpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Caps typed input at four characters, which matches the exact four-digit pattern in
		// validateentry.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(4);
		mpin.setFilters(FilterArray);

		preferences = getSharedPreferences("SetUpMicrobanking",
				Context.MODE_PRIVATE);
		if (!preferences.getString("mobile_number", "").equals(""))
		{

			// The numeric form is used only for the zero test in validateentry; the string form is
			// what goes into the request URL.
			mobilenumber = Long.valueOf(preferences.getString(
					"mobile_number", ""));
			mobilenumberString = preferences.getString(
					"mobile_number", "");
			System.out.println("mymob number=" + mobilenumber);

		}
		if (!preferences.getString("mode_of_communication", "").equals(""))
		{
			if (preferences.getString("mode_of_communication", "")
					.equalsIgnoreCase("SMS")) {
				System.out.println("@@@@@titaniccc" + sms_flag);
				sms_flag = 1;
				// SMS mode without a stored sms_code resets sms_flag to 0, so the PIN goes over
				// HTTP instead.
				if (!preferences.getString("sms_code", "").equals(""))

					numbertosend = preferences.getString("sms_code",
							"");
				else
					sms_flag = 0;
			}
		}
		System.out.println("@@@@@FLAGat position" + sms_flag);

		confirmbutton = (ImageButton) findViewById(R.id.imageButton1);
		confirmbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View arg0) {
				validateentry();
			}
		});

	}

	/**
	 * Checks run in order: empty PIN, then anything but exactly four digits (for example "123" or
	 * "12a4"), then no stored number. Only a PIN that passes all three is sent, by SMS or HTTP
	 * depending on sms_flag.
	 */
	public void validateentry() {
		boolean cancel = false;
		pinString = mpin.getText().toString();
		if (TextUtils.isEmpty(pinString)) {
			mpin.setError(getString(R.string.mpin_null));
		}

		else if (!Pattern.matches("^[0-9]{4}$", mpin.getText().toString())) {
			mpin.setError(getString(R.string.mpin_error));
		}
		else if (cancel) {

			Toast.makeText(context, "Please Enter The Required Field Correctly.",
					Toast.LENGTH_LONG).show();
		} else {
			if (mobilenumber == 0) {

				alertbox("PLease Set Up your Mobile number in the Setup Screen.",
						"Finish Setup First", context);
			} else {
				System.out.println("@@@@@FLAG" + sms_flag);
				if (sms_flag == 1) {

					// The SMS body is the checksync input code, a space, then the PIN as typed.
					// The reply only produces a status dialog and never sets flagForSync, so OK
					// just clears the PIN.
					new SendSmsAsyncclass(context, numbertosend, getString(R.string.checksync_inputcode)
							+ " " + pinString,
							new SendSmsAsyncclasslistener()).execute();

				}

				else {

					System.out.println("1111111111111111111111111111111111111111111" + context.getClass().toString());
					// readWebpage runs on the UI thread before the task starts; FetchMyDataTask
					// receives only the finished URL.
					new FetchMyDataTask(context,
							new FetchMyDataTaskCompleteListener())
							.execute(readWebpage(mobilenumberString, pinString,
									getString(R.string.checksync_inputcode)));

				}
			}

		}

	}

	public class SendSmsAsyncclasslistener implements
			AsyncTaskCompleteListener<String> {
		@Override
		public void onTaskComplete(final String result) {

			// A null result means the send failed; any other result only reports that delivery is
			// pending.
			if (result == null) {

				alertbox("Error", "حالة تسجيل الدخول", Synch.context);
			} else {

				alertbox("Waiting For Delievery Details...", "حالة تسجيل الدخول",
						Synch.context);
			}
		}

	}

	public class FetchMyDataTaskCompleteListener implements
			AsyncTaskCompleteListener<String> {
		@Override
		public void onTaskComplete(final String result) {
			// A null reply or one containing "Runtime Error" is reported as a network failure.
			if (result == null || result.contains("Runtime Error")) {
				alertbox(getResources().getString(R.string.network_error),
						"حالة تسجيل الدخول", Synch.context);
			} else {
				// Only a reply containing '|' counts as a successful sync; anything else is shown
				// as the server's own message.
				if (result.contains("|")) {
					System.out.println("Result==>> " + result
							+ " Indexof(|)==>> " + result.indexOf('|'));
					SharedPreferences preferences = getSharedPreferences(
							"SetUpMicrobanking", Context.MODE_PRIVATE);
					syncData = preferences.getString("syncData", "");
					SharedPreferences.Editor editor = preferences.edit();
					System.out.println("syncData   " + syncData);
					// The reply is cut at its first '#'. For example, "A|B#C" stores syncData
					// "A|B" and serviceData "C".
					editor.putString("syncData",
							result.substring(0, result.indexOf("#")));
					editor.putString("serviceData",
							result.substring(result.indexOf("#") + 1));
					// flagForSync 1 is what makes the dialog's OK button open MainMenu. commit
					// writes synchronously, so the flag is saved before the dialog appears.
					editor.putInt("flagForSync", 1);
					editor.commit();

					String message = "لقد تم تسجيل الدخول بنجاح. شكراً";
					alertbox(message, "حالة تسجيل الدخول", context);
				} else {
					System.out.println("sync else block");
					alertbox(result, "حالة تسجيل الدخول", context);
				}

			}
		}

	}

	// ////////////////////////SYNC SHOW DIALOG BOX
	// STARTS(Synch.java)///////////////////
	protected void alertbox(String mymessage, String heading, Context context) {

		// Each call replaces the single dialog field, and the OK handler dismisses whichever
		// dialog is stored there at that moment.
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialogbox);
		TextView textheading = (TextView) dialog.findViewById(R.id.res_heading);
		textheading.setText(heading);
		TextView textresponse = (TextView) dialog
				.findViewById(R.id.responsestring);
		// Line breaks are removed and only the text before the first '|' is shown. For example,
		// "Invalid PIN|x" shows the localized invalid-PIN text. Known server phrases are replaced
		// by Arabic text, and any other text is shown as it arrives.
		String[] parts = mymessage.replaceAll("[\n\r]", "").split("\\|");
		if (parts[0].equalsIgnoreCase("Invalid PIN"))
			textresponse.setText("كلمة المرور غير صحيحة\u00a0");

		else if (parts[0]
				.matches("لقد تم تسجيل الدخول بنجاح. شكراً"))
			textresponse.setText("لقد تم تسجيل الدخول بنجاح. شكراً ");

		else if (parts[0].matches("Subscriber Not Found"))
			textresponse.setText(" المشترك / العميل غير موجود");

		else if (parts[0].matches("Subscriber Blocked"))
			textresponse.setText("العميل محظور");

		else if (parts[0].matches("Vendor Not Found"))
			textresponse.setText("بائع لم يتم العثور على");

		else if (parts[0]
				.matches("الرجاء التحقق من أتصالك بالانترنت ."))
			textresponse.setText("الرجاء التحقق من أتصالك بالانترنت .");

		else
			textresponse.setText(parts[0]);
		dialog.findViewById(R.id.dialogbutton1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						// Read fresh from preferences so it reflects what the fetch listener
						// committed.
						int flagForSync = getSharedPreferences("SetUpMicrobanking",
								Context.MODE_PRIVATE).getInt("flagForSync", 0);
						if (flagForSync == 1) {
							System.out.println("START MAIN TAB ACTIVITY");
							Intent in = new Intent(Synch.this, MainMenu.class);
							startActivity(in);

							if (ModelClass.getModelObj() != null) {
								// Setting the shared current tab to 0 makes TabActivity, which
								// restores this index, open on its first tab.
								ModelClass.getModelObj().setCurrenttab(0);

							}

							// Finishing removes this screen, so Back from MainMenu does not return
							// to the PIN prompt.
							finish();
						} else {
							System.out.println("START SYNCH");
							mpin.setText("");
						}

					}
				});

		dialog.show();
	}

	// ////////////////////////SYNC SHOW DIALOG BOX
	// ENDS(Synch.java)//////////////////////////

	public String messegedigestown(String savednumberrms, String pinNumber) {
		// Same key derivation as readWebpage: the MD5 of the number followed by the PIN,
		// uppercased with the English locale so the result does not depend on the device language.
		String md5pin = MethodClass.getMd5Hash(savednumberrms + pinNumber)
				.toUpperCase(Locale.ENGLISH);
		System.out.println("encypted..........");
		return md5pin;
	}

	@Override
	public void onBackPressed() {
		// Clears the stored number, flag and flagForSync, so the next onCreate finds no number and
		// validateentry asks for setup again.
		SharedPreferences preferences = getSharedPreferences(
				"SetUpMicrobanking", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("mobile_number", "");
		editor.putInt("flag", 0);
		editor.putInt("flagForSync", 0);
		editor.commit();

		finish();
		super.onBackPressed();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Builds the sync request URL. The key is the uppercased MD5 of the mobile number followed by
	 * the PIN, and the input code is 3DES-encrypted with that key. The result is the base URL
	 * string, then the number, then "&msg=" and the ciphertext. For example, number "555" and PIN
	 * "1234" hash "5551234" and give base + "555&msg=" + ciphertext. The PIN itself never appears
	 * in the URL.
	 */
	public String readWebpage(String mobileNumber, String pin, String inputCode) {

		preferences = getSharedPreferences("SetUpMicrobanking",
				Context.MODE_PRIVATE);

		String updateurl = getString(R.string.account_balancestring);

		System.out.println("hi acdciunt value---");

		String key = MethodClass.getMd5Hash(mobileNumber + pin)
				.toUpperCase(Locale.ENGLISH);

		System.out.println("hi acdciunt value---");
		TripleDES tripleDES = new TripleDES();
		String encryptedtext = tripleDES
				.get3DESEncryptedMessage1(inputCode, key);
		String completeurl = updateurl + mobileNumber + "&msg=" + encryptedtext;
		System.out.println("company login full url----" + updateurl);
		return completeurl;

	}
}
