package com.syrebex.retailer.screen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

/**
 * @ChangMpin This Class handles the operation for Changing Mpin.
 */
public class ChangMpin extends Activity{
	/**
	 * EditText Variables
	 */
	EditText oldpin,newpin,confirmpin;
	/**
	 * Variable For Context
	 */
	static Context context;
	/**
	 * String Variables for Edittext
	 */
	String oldpinString,newpinString,confirmpinString;
	/**
	 * ImageButton For Confirm Entry Button
	 */
	ImageButton confirmbutton;
	/**
	 * TabActivity Object
	 */
	TabActivity mobj=new TabActivity();
	/**
	 *Stored mobile number
	 */
	String mobilenumberString;
	long mobilenumber=0;
	private Dialog dialog;
	private TextView textresponse;
	int sms_flag=0;
	String numbertosend;
	String oldmpin_database;
	MethodClass methods=new MethodClass();
	SharedPreferences preferences;
	View view;
	@Override
	 public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changempinxml);
        Log.d("syrebex", "Changepin");
		TextView tx=(TextView)this.findViewById(R.id.textView1merge);
		tx.setText("تغيير  كلمة المرور");
		tx.setTypeface(null,Typeface.BOLD);
		ImageView im=(ImageView)findViewById(R.id.imageView1merge);
		im.setImageResource(R.drawable.cp_small);
   /********************************************
   * Input Filter Restrict the user to enter at most 4 characters.
   ********************************************/
	    InputFilter[] FilterArray = new InputFilter[1];
	    FilterArray[0] = new InputFilter.LengthFilter(4);
	    /*
	     * Getting the stored values from the Preferences
	     */
	    preferences = getSharedPreferences("SetUpMicrobanking",
				MODE_PRIVATE);
	    //Getting the mobile number
	    if (!preferences.getString("mobile_number", "").equals("")) {
			mobilenumber = Long.valueOf(preferences.getString("mobile_number", ""));
			mobilenumberString = preferences.getString("mobile_number", "");
			System.out.println("mymob number="+mobilenumber);

		}
	   // Getting the mode of communication
	    if (!preferences.getString("mode_of_communication", "").equals(""))
	    {
	    	if (preferences.getString("mode_of_communication", "").equalsIgnoreCase("SMS"))
	    	{
	    		System.out.println("@@@@@titaniccc" + sms_flag);
	    		sms_flag = 1;
	    		if (!preferences.getString("sms_code", "").equals("")) {
	    			numbertosend = preferences.getString("sms_code", "");
	    		} else {
	    			sms_flag = 0;
	    		}
	    	}
	    }
    
   /**
    * Linking the Edittext to xml variables
    */
    oldpin = (EditText) findViewById(R.id.editText1);
	oldpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
	newpin=(EditText)findViewById(R.id.editText2);
	newpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
	confirmpin=(EditText)findViewById(R.id.editText3);
	confirmpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
	confirmbutton=(ImageButton)findViewById(R.id.imageButton1);
	/*
	 * Set filters to the Password edit texts
	 */
	//Old Pin
	oldpin.setFilters(FilterArray);
	//New Pin
	newpin.setFilters(FilterArray);
	//Confirm Pin
	confirmpin.setFilters(FilterArray);
	/*
	 * Setting the context
	 */
	context=this.getParent();
	/*
	 *onclick listener for validation
	 **/
		confirmbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				validateentry();
			}});
    }
    /**
     * Alert method to generate the Alert with the customized message string in the dialog box
     */
    protected void alertbox(final String mymessage,String heading,Context context)
    {
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialogbox);
	    TextView text1=(TextView)dialog.findViewById(R.id.res_heading);
	    text1.setText(heading);
	    //getting dialog custom id and setting text corresponding to that id
	    TextView text = (TextView) dialog.findViewById(R.id.responsestring);
		text.setText(mymessage);
		/*
		 * Getting the required string based on some condition
		 */
		String[] parts =mymessage.replaceAll("[\n\r]", "").split("\\:");
		if(parts[0].equalsIgnoreCase("Dear Customer, your M-PIN has been changed. Trans ID")){
			text.setText("تم تغيير رقمك السري");
		}
		else if(parts[0].equalsIgnoreCase("Invalid PIN")){
			text.setText("كلمة المرور غير صحيحة\u00a0");
		}
		dialog.findViewById(R.id.dialogbutton1).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				dialog.dismiss(); 
				finish();
			}});
		dialog.show();
	}
    /**
     * messegedigestown Method for getting Encrypted  Key
     */
    public String messegedigestown(String savednumberrms,String PinNumber)
    {
		/*
		 * Calling md5 algorithm by static method
		 */
        String md5pin = MethodClass.getMd5Hash(savednumberrms+PinNumber);
        md5pin=md5pin.toUpperCase(Locale.ENGLISH);
		System.out.println("encypted..........");
		return md5pin;
		
    }
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}
	/**
     * readWebpage Method for Response Url
     */
    public void readWebpage(View view,Context context,String mobilenumber,String oldpin,String newpin,String inputparameter)
    {
    	/*
    	 * Getting DB PassKey
    	 */
    	String Dbpasskey = messegedigestown(mobilenumber,newpin);
		String dbold=messegedigestown(mobilenumber,oldpin);
		preferences= getSharedPreferences("SetUpMicrobanking",
				MODE_PRIVATE);
		//Storing the response URL Link
		String update_url =getString(R.string.account_balancestring);
		/*
		 * Encryption Method for Encrypting  Input Parameter and Message Key 
		 */
		TripleDES tripleDES = new TripleDES();
		System.out.println("triple des parameter----"+ inputparameter);
		String encryptedtext = tripleDES.get3DESEncryptedMessage1(inputparameter+" "+dbold,Dbpasskey );
		//Appending the inputparameters and  encrypted key to the response Url
		String url_withPrifix = update_url + mobilenumber + "&msg=" + encryptedtext;
		System.out.println("company login full url----" + update_url);
		System.out.println("company login inputparameter----" + inputparameter);
		//Asynctask call for response URL
		FetchMyDataTask task = new FetchMyDataTask(context,new FetchMyDataTaskCompleteListener());
		task.execute(url_withPrifix);}

    
    
    /**
	 *validate the each edittext fields are non empty or not
	 */
	public void validateentry()
	    {  //storing validation error status
		boolean cancel = false;
		oldpinString = oldpin.getText().toString();
		newpinString = newpin.getText().toString();
		confirmpinString = confirmpin.getText().toString();
		//check for the old pin is it empty or not
		if (TextUtils.isEmpty(oldpinString)) {
			oldpin.setError(getString(R.string.enter_old_pin));
			cancel = true;

		} 
		//check for whether the oldpin is 4 digit number or not
		else if (!Pattern.matches("^[0-9]{4}$", oldpin.getText().toString())) {
			oldpin.setError(getString(R.string.mpin_error));
			cancel = true;

		}
		//check for new pin is it empty or not
		if (TextUtils.isEmpty(newpinString)) {
			newpin.setError(getString(R.string.mpin_null));
			cancel = true;
		}
		// 4 digit Mpin
		else if (!Pattern.matches("^[0-9]{4}$", newpin.getText().toString())) {
			newpin.setError(getString(R.string.mpin_error));
			cancel = true;

		}
		//check for confirm pin wether it is empty or not
		if (TextUtils.isEmpty(confirmpinString)) {
			confirmpin.setError(getString(R.string.confrmmpin));

		} 
		// 4 digit confirm Mpin
		else if (!Pattern.matches("^[0-9]{4}$", confirmpin.getText().toString())) {
			confirmpin.setError(getString(R.string.confrmpinwrong));
		}
		// check whether both pin and confirm pin are equal
		else if (!newpinString.equals(confirmpinString)) {
			confirmpin.setError(getString(R.string.confrmpinwrong));
			
		}
		//Enetered old and new pin should not be same
		else if (newpinString.equals(oldpinString)) {
			confirmpin.setError(getString(R.string.old_new_same));
		}
		
	 //Start new activity
		
		else if (cancel) {
			
			Toast.makeText(getApplicationContext(), "Please Enter The Required Fields Correctly.", 2000).show();
		}
		else{
			if(mobilenumber==0)
			{
				alertbox("PLease Set Up your Mobile number and IMEI number in the Setup Screen.","Finish Setup First",context);
			} 
		else
		{	if (sms_flag == 1){
			new SendSmsAsyncclass(context,numbertosend,getString(R.string.changepin_inp_code)+" "+oldpinString+" "+newpinString,new SendSmsAsyncclasslistener()).execute();
		}
		else{readWebpage(view, context,ModelClass.getModelObj().getPref_mobilenumber(),oldpinString,newpinString,getString(R.string.changepin_inp_code));
		       } 
			}	    }
		
	    } 
	/**
	 * SMS Response
	 * @param result
	 */
	public class SendSmsAsyncclasslistener implements AsyncTaskCompleteListener<String> {

		@Override
		public void onTaskComplete(String result) {
			if (result == null) {
				alertbox("Error", "نتيجة العملية", context);

			} else {
				alertbox("Waiting For Delievery Details...", "نتيجة العملية", context);
			}
		}}
	    /***************************************
		 * @listener for  Response Message From Server
		 * @inner Class
		 **************************************/
		public class FetchMyDataTaskCompleteListener implements AsyncTaskCompleteListener<String> {

			@Override
			/** this method is invoked when fetched responce from server */

			public void onTaskComplete(String result) {

				if (result == null || result.contains("Runtime Error")) {
					alertbox(getResources().getString(R.string.network_error), "نتيجة العملية", context);

				} else {
					//Storing the response text by calling the alertbox function 
					alertbox(result, "نتيجة العملية", context);

					
				}
			}
		}	}
