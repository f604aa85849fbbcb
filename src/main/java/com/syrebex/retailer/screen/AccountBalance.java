/*
 * Balance-inquiry screen hosted in a tab activity group. onCreate masks the PIN field and reads
 * the SetUpMicrobanking preferences to choose between SMS and HTTP delivery. The confirm button
 * calls validateentry, which checks the PIN and starts either SendSmsAsyncclass or
 * FetchMyDataTask. Both tasks report through the inner listener classes, which send every outcome
 * to alertbox. Closing that dialog finishes the activity.
 */
package com.syrebex.retailer.screen;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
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
import com.syrebex.security.TripleDES;

import java.util.Locale;

public class AccountBalance extends ActivityGroup {
	private Context context;
	EditText mpin;
	private ImageButton confirmbutton;
	SharedPreferences shared_preferences;
	/**
	 * Zero means no number is stored. validateentry then refuses to send and asks for setup
	 * instead.
	 */
	private long mobilenumber = 0;
	String numbertosend;
	String mobilenumberString;
	/**
	 * 1 selects SMS delivery and 0 selects HTTP. It is 1 only when the mode is SMS and an SMS code
	 * is stored.
	 */
	int sms_flag = 0;
	private Dialog dialog;
	public TabActivity mobj = new TabActivity();
	MethodClass methods = new MethodClass();
	private String pinString;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_balance);

		TextView textview = (TextView) findViewById(R.id.textView1merge);
		textview.setText("عرض الرصيد");
		textview.setTypeface(null, Typeface.BOLD);
		ImageView i = (ImageView) findViewById(R.id.imageView1merge);
		i.setImageResource(R.drawable.ac_small);
		Log.d("syrebex", "Accountbalance");
		// Dialogs, toasts and tasks use the group's parent activity as their context.
		context = getParent();
		mpin = ((EditText) findViewById(R.id.editText1));
		mpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
		InputFilter[] FilterArray = new InputFilter[1];
		// Caps input at four characters. validateentry still requires exactly four digits.
		FilterArray[0] = new InputFilter.LengthFilter(4);
		mpin.setFilters(FilterArray);
		shared_preferences = getSharedPreferences("SetUpMicrobanking",
				MODE_PRIVATE);
		if (!shared_preferences.getString("mobile_number", "").equals("")) {
			// Long.valueOf throws NumberFormatException unless the stored value is a valid number.
			// The string copy keeps any leading zeros the long drops, and it is what goes into the
			// URL.
			mobilenumber = Long.valueOf(shared_preferences.getString(
					"mobile_number", ""));
			mobilenumberString = shared_preferences.getString("mobile_number",
					"");
			
			System.out.println("mymob number=" + mobilenumber);

		}
		if (!shared_preferences.getString("mode_of_communication", "").equals(
				"")) {
			if (shared_preferences.getString("mode_of_communication", "")
					.equalsIgnoreCase("SMS")) {
				System.out.println("@@@@@titaniccc" + sms_flag);
				sms_flag = 1;

				if (!shared_preferences.getString("sms_code", "").equals("")) {
					numbertosend = shared_preferences
							.getString("sms_code", "");
				} else {
					// Without an SMS code there is no number to text, so the request falls back to
					// HTTP.
					sms_flag = 0;
				}

			}

		}
		System.out.println("@@@@@FLAGat position" + sms_flag);
		confirmbutton = (ImageButton) findViewById(R.id.imageButton1);
		confirmbutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				validateentry();

			}
		});

	}
	protected void alertbox(String mymessage, String heading, Context context){
	     dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialogbox);
		
		TextView textheading = (TextView) dialog.findViewById(R.id.res_heading);
		textheading.setText(heading);
		TextView textresponse=(TextView) dialog.findViewById(R.id.responsestring);
		// Line breaks are removed because FetchMyDataTask ends every line with "\n". Without this,
		// the exact matches below would never succeed.
		String message = mymessage.replaceAll("[\n\r]", "");
		if(message.equalsIgnoreCase("Invalid PIN")){
			textresponse.setText("كلمة المرور غير صحيحة\u00a0");
	}
		else if(message.equalsIgnoreCase("Subscriber Blocked")){
			textresponse.setText("العميل محظور");
		}
		else if(!message.contains(",")){
			textresponse.setText(message);
		}
		else{
			// Example: "OK,1,234.50" gives after-comma "1,234.50". Cutting at the first dot gives
			// "1,234". Keeping only digits and commas leaves "1,234".
			String afterComma=message.substring(message.indexOf(",") + 1);
			String balance=afterComma.indexOf(".") < 0 ? afterComma : afterComma.substring(0,afterComma.indexOf("."));
			String balanceDigits=balance.replaceAll("[^0-9,]", "");
			StringBuilder localaccountbalance= new StringBuilder();
			// The left-to-right mark keeps the number and currency in order inside the
			// right-to-left Arabic label.
			char ch = '\u200E';
			
			localaccountbalance.append(ch+balanceDigits+" LYD ").append(":رصيدك هو ");
			textresponse.setText("");
			textresponse.setText(localaccountbalance.toString());
		}
		dialog.findViewById(R.id.dialogbutton1).setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				dialog.dismiss();
				// Closing any result dialog also finishes the activity, returning from the screen.
				finish();
				
							
			}
		});
		
		
		dialog.show();
	
}
	public String messegedigestown(String savednumberrms,String pinNumber){
		
		
		// Uppercased MD5 hex of the number followed by the PIN. readWebpage derives the same key
		// inline.
		String md5pin=MethodClass.getMd5Hash(savednumberrms+pinNumber);
		md5pin=md5pin.toUpperCase(Locale.ENGLISH);
		return md5pin;
	}
public class FetchMyDataTaskCompleteListener implements
			
			AsyncTaskCompleteListener<String> {

			
		@Override
		public void onTaskComplete(String result) {
			
			// Null means the HTTP task threw. A "Runtime Error" body or a lone space also count as
			// failure and show the network-error string.
			if (result == null || result.contains("Runtime Error")
					|| result.equals(" ")) {
				System.out.println("result trancsaction********"
						+ result);
				
				alertbox(
						getResources().getString(R.string.network_error),
						"نتيجة العملية",context);
			}

			else {
				System.out.println("result trancsaction%%%%%%%"
						+ result);
				
				alertbox(result, "نتيجة العملية",context);
			}
			
	}

}

	public class SendSmsAsyncclasslistener implements
	AsyncTaskCompleteListener<String> {

@Override
public void onTaskComplete(String result) {

	// SendSmsAsyncclass always returns "Done", so this normally shows the waiting message once the
	// send call returns.
	if (result == null) {
		
		alertbox("Error", "نتيجة العملية",context);
	}

	else {
		alertbox("Waiting For Delievery Details...", "نتيجة العملية",context);
	}

}

}
		protected static LocalActivityManager mLocalActivityManager;
		
		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
		protected void onResume() {

			super.onResume();

		}
		public String readWebpage(String accountnumberarg,String accountpinarg,String inputparameter) {
			shared_preferences = getSharedPreferences("SetUpMicrobanking",
					MODE_PRIVATE);
					StringBuilder sbformap;
					String updateurl= getString(R.string.account_balancestring);
					

					// The 3DES key is the uppercased MD5 hex of number plus PIN, so the PIN itself
					// is not in the URL.
					String key=MethodClass.getMd5Hash(accountnumberarg+accountpinarg).toUpperCase(Locale.ENGLISH);
					TripleDES tripleDES=new TripleDES();
					String encryptedtext=tripleDES.get3DESEncryptedMessage1(inputparameter,key);
					// URL layout: base string, then the mobile number, then "&msg=" and the
					// encrypted request code.
					sbformap = new StringBuilder(updateurl).append(accountnumberarg).append("&msg=").append(encryptedtext);
					System.out.println("company login full url----" + updateurl);
					return sbformap.toString();
			}
		
public void validateentry() {

			boolean cancel = false;
			View focusView = null;
			String pin = mpin.getText().toString();
			pinString = pin;
			

			
			// An empty PIN sets an error on the field and sends nothing.
			if (TextUtils.isEmpty(pinString)) {
				mpin.setError(getString(R.string.mpin_null));
				focusView = mpin;
				
				
			}
			else if (!pinString.matches("^[0-9]{4}$")) {
				mpin.setError(getString(R.string.mpin_error));
				focusView = mpin;
				
			} else if (cancel) {

				Toast.makeText(context, "Please Enter The Required Field Correctly.",Toast.LENGTH_LONG).show();
				
			} else {
				// Zero means onCreate found no stored number.
				if (mobilenumber == 0) {
					
					alertbox("PLease Set Up your Mobile number and IMEI number in the Setup Screen.","Finish Setup First",
							context);
				}
				else {
					System.out.println("@@@@@FLAG" + sms_flag);
					if (sms_flag == 1) {

						// The SMS text is the balance request code, a space and the PIN, sent to
						// the stored SMS code number.
						SendSmsAsyncclass sendauthenticationsms = new SendSmsAsyncclass(
								context, numbertosend,
								getString(R.string.checkbalance_inputcode)+" "+pinString,
								new SendSmsAsyncclasslistener());
						sendauthenticationsms.execute();

					} 
					else{
						
						
                         FetchMyDataTask fetchmydata= new FetchMyDataTask(context,
							new FetchMyDataTaskCompleteListener());
					     // The built URL is fetched with GET, and the body goes to
					     // FetchMyDataTaskCompleteListener.
					     fetchmydata.execute(readWebpage(mobilenumberString, pinString, getString(R.string.checkbalance_inputcode)));
					
					
					}

				}

			}
		
	}

}
