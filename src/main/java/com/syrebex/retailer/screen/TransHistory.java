/*
 * Collects a four-digit PIN and requests the transaction history, either by SMS or by an HTTP
 * fetch, depending on the communication mode saved in the "SetUpMicrobanking" preferences. The
 * reply is a semicolon-separated text, which is shown as numbered rows or as a dialog. onCreate
 * loads the saved number, mode and SMS code into fields. validateentry reads those fields when the
 * confirm button is tapped, so onCreate has to run first. The fetch path builds its URL through
 * readWebpage and hands the reply to FetchMyDataTaskCompleteListener. The SMS path reports only
 * whether sending succeeded, through SendSmsAsyncclasslistener.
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
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.syrebex.asyntask.AsyncTaskCompleteListener;
import com.syrebex.asyntask.FetchMyDataTask;
import com.syrebex.asyntask.SendSmsAsyncclass;
import com.syrebex.security.TripleDES;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Pattern;

public class TransHistory extends ActivityGroup {
	
	/**
	 * Holds the hosting parent activity, not this embedded one; dialogs, toasts and both async
	 * tasks are created against it.
	 */
	private Context context;
	/**
	 * Each dialog method overwrites this field, and every button listener dismisses whatever it
	 * refers to when clicked, so only the latest dialog is tracked.
	 */
	private Dialog dialog;
	private Button button_save;
	private Button button_cancel;
	private ImageButton confirmbutton;
	private String pinString;
	    protected static LocalActivityManager mLocalActivityManager;
		SharedPreferences shared_preferences;
		/**
		 * Stays 0 when no number is saved, and validateentry treats 0 as setup not yet done; the
		 * string copy below is what goes into the request.
		 */
		private long mobilenumber=0;
		String mobilenumberString;
		String numbertosend;
		/**
		 * 1 selects the SMS path in validateentry; any other value selects the HTTP fetch.
		 */
		int sms_flag=0;
		EditText mpin;
		MethodClass methods =new MethodClass();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.transhistory_mpin);
        TextView textview = (TextView) findViewById(R.id.textView1merge);
		textview.setText("سجل العمليات");
		textview.setTypeface(null,Typeface.BOLD);
		
		ImageView imagetitle =  (ImageView) findViewById(R.id.imageView1merge);
		imagetitle.setImageResource(R.drawable.transhistorysmal);
		
        Log.d("syrebex", "Transaction History");
		 // Because this activity lives inside an ActivityGroup, getParent returns the group host,
		 // which is then used for every window shown from here.
		 context = this.getParent();
		 mpin=(EditText)findViewById(R.id.editText1);
			
			mpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
			// The 4-character cap matches the ^[0-9]{4}$ check in validateentry, so longer input
			// can never be typed.
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(4);
			mpin.setFilters(FilterArray);	
				
				shared_preferences = getSharedPreferences("SetUpMicrobanking", MODE_PRIVATE);
				if(!shared_preferences.getString("mobile_number", "").equals("")){
					// Long.valueOf throws NumberFormatException if the saved value is not a plain
					// integer, and that aborts onCreate.
					mobilenumber=Long.valueOf(shared_preferences.getString("mobile_number", ""));
					mobilenumberString=shared_preferences.getString("mobile_number", "");
				System.out.println("mymob number="+mobilenumber);
			}
				if(!shared_preferences.getString("mode_of_communication", "").equals("")){
				if(shared_preferences.getString("mode_of_communication", "").equalsIgnoreCase("SMS"))
				{
					
					System.out.println("@@@@@titaniccc"+sms_flag);

					// The flag is set before the SMS code is checked and reset to 0 below if the
					// code is empty, so SMS mode without a saved code falls back to the HTTP
					// fetch.
					sms_flag=1;
					
				if(!shared_preferences.getString("sms_code", "").equals("")){
					numbertosend=shared_preferences.getString("sms_code", "");
					
				}
				else
				{
					sms_flag=0;
					}	
				}
				
				}
				System.out.println("@@@@@FLAGat position"+sms_flag);
		 
		 confirmbutton=(ImageButton)findViewById(R.id.imageButton1);
		 confirmbutton.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			validateentry();
		}
	});
		 
      
        
    }
    
    /**
     * Shows the message in the history dialog layout with its text cut by splitOpratorCode, while
     * exportdata keeps the full message for saving. Both buttons dismiss the dialog and finish the
     * activity.
     */
    protected void alertbox(String mymessage, String heading,Context context) {
    	final String exportdata=mymessage;
    	
    	System.out.println("...."+"exportdata...."+exportdata);
    	dialog = new Dialog(context);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	dialog.setContentView(R.layout.dialogboxtranshistory);
    	TextView textheading=(TextView)dialog.findViewById(R.id.res_heading);
    	 textheading.setText(heading);
    	 TextView textresponse=(TextView)dialog.findViewById(R.id.responsestring);
 		textresponse.setMovementMethod(new ScrollingMovementMethod());
		// Only the first five semicolon fields are displayed, joined without separators; the saved
		// file still gets the whole message.
		textresponse.setText(splitOpratorCode(mymessage));
    		
    	View button = dialog.findViewById(R.id.dialogbutton1);

    	button.setOnClickListener(new OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    			finish();
    			
    		}
    	});
    	 View savebutton = dialog.findViewById(R.id.savebutton);

     	 savebutton.setOnClickListener(new OnClickListener(){
     		 		@Override
     			public void onClick(View v) {    		
     			
     			SimpleDateFormat df_date = new SimpleDateFormat( "yyyy-MM-dd");
     	         Calendar c = Calendar.getInstance();
     	         String strDate = df_date.format(c.getTime());
     	         System.out.println("Date is "+strDate);
     	         // One file per day, named "TransHistory" plus the yyyy-MM-dd date of the device's
     	         // default calendar.
     	         String filename="TransHistory"+strDate+".txt";
     	         String root = Environment.getExternalStorageDirectory().toString();
     	         File myDir = new File(root+ "/TransHistory");
     	         File file = new File(myDir, filename);
     	         myDir.mkdirs();
     	         // Deleting first means a second save on the same day replaces the earlier file
     	         // instead of adding to it.
     	         if (file.exists ()) file.delete (); 
     	         try {
     	         FileOutputStream out = new FileOutputStream(file);
     	         out.write(exportdata.getBytes());
     	         out.close();

     	         } catch (Exception e) {
     	         e.printStackTrace();
     	         }
     	        dialog.dismiss();
     			finish();
     		}
     	 });
    		
    	
    	dialog.show();
    	
    	
    }
    
    /**
     * Same display as alertbox, but it uses the plain dialog layout and has no save action; its OK
     * button finishes the activity.
     */
    protected void alertboxforNetworkcon(String mymessage, String heading,Context context) {
    	
    	dialog = new Dialog(context);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	dialog.setContentView(R.layout.dialogbox);
    	
    	TextView textheading=(TextView)dialog.findViewById(R.id.res_heading);
    	
    	 textheading.setText(heading);
    	 TextView textresponse=(TextView)dialog.findViewById(R.id.responsestring);
 		textresponse.setMovementMethod(new ScrollingMovementMethod());
		textresponse.setText(splitOpratorCode(mymessage));
    		
    	View button = dialog.findViewById(R.id.dialogbutton1);

    	button.setOnClickListener(new OnClickListener(){
    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    			finish();
    			
    		}
    	});
    	
    	dialog.show();
    	
    	
    }
    
   private void  invalidPinDialog(String mymessage, String heading,Context context){
		
		dialog = new Dialog(context);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialogbox);
		
		TextView textheading=(TextView)dialog.findViewById(R.id.res_heading);
		
		TextView textresponse=(TextView)dialog.findViewById(R.id.responsestring);
	   textheading.setText(heading);
	   
	   String strSeperator = "\\|";
	   
	   // strips carriage returns and line feeds before splitting
	   String StrPatternFilter = "[\n\r]";
	   
	   String message = mymessage.replaceAll(StrPatternFilter, "");
	   // The separator is a regex, so the pipe is escaped; for example, "Invalid PIN|x\r\n"
	   // becomes "Invalid PIN" and "x".
	   String[] strArray = message.split(strSeperator);
	    
	    // The comparison ignores case, and on a match a fixed message is shown in place of the
	    // server text; anything else is shown raw, including its line breaks.
	    if(strArray[0].equalsIgnoreCase("Invalid PIN"))
	    {
	    	textresponse.setText("كلمة المرور غير صحيحة\u00a0");
		}
	    else
	    	textresponse.setText(mymessage);
	    
		View button = dialog.findViewById(R.id.dialogbutton1);
	
		button.setOnClickListener(new OnClickListener(){
  		@Override
  		public void onClick(View v) {
  			dialog.dismiss();
  			finish();
  			
  		}
	
  		
		});
		dialog.show();	
		
	}
	
    
    
    
   public String messegedigestown(String savednumberrms,String pinNumber){
    	
		
		// The saved number and the PIN are concatenated, and the hash is uppercased with an
		// English locale so the result does not change with the device language.
		String md5pin = MethodClass.getMd5Hash(savednumberrms + pinNumber).toUpperCase(Locale.ENGLISH);
		System.out.println("encypted..........");
    	return md5pin;
    	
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
	 * Builds a URL without fetching it: the account_balancestring base, then the mobile number,
	 * "&msg=" and the input encrypted with TripleDES. The key is the uppercase hash of number plus
	 * PIN, the same value messegedigestown produces.
	 */
	public String readWebpage(String mobileNumber,String pinString,String inputparameter) {
	
		shared_preferences = getSharedPreferences("SetUpMicrobanking", MODE_PRIVATE);
		String updateurl = getString(R.string.account_balancestring);
		
		String key = MethodClass.getMd5Hash(mobileNumber+pinString).toUpperCase(Locale.ENGLISH);
		
		
		System.out.println("hi acdciunt value---");
       
        TripleDES tripleDES=new TripleDES();
        
        String encryptedtext=tripleDES.get3DESEncryptedMessage1(inputparameter,key);
        
		
		String readUrl =updateurl+mobileNumber+"&msg="+encryptedtext;
		System.out.println("company login full url----"+updateurl);
		
		return readUrl;
		}
	

	

	 protected void saveTransHistory(String mymessage) {
	 }
	 /**
	  * Splits on semicolons; String.split drops trailing empty fields, so "a;b;;" yields two
	  * entries.
	  */
	 private String[] miniStatement(String original){
			
			String seperator="\\;";
			String[] strarray;
		    
		    strarray	=original.split(seperator);
		
			return strarray;
			
			
			
		}
	 /**
	  * Joins at most the first five semicolon fields without separators; for example,
	  * "a;b;c;d;e;f" gives "abcde" and "x;y" gives "xy".
	  */
	 private String splitOpratorCode(String original){
			
			String seperator="\\;";
			String[] strarray;
		    
		    strarray	=original.split(seperator);
		    StringBuffer buffer=new StringBuffer();
		    if(strarray.length>=5){
		    for(int i=0;i<5;i++){
		    	buffer.append(strarray[i]);	
		    }
		    }else{
		    	for(int i=0;i<strarray.length;i++){
			    	buffer.append(strarray[i]);	
			    } 
		    }
			return buffer.toString();
			
			
		}
	 
	
	
	/**
	 * Checks run in order: empty PIN, then not exactly four digits, then a missing mobile number.
	 * A PIN error only marks the field and nothing is sent.
	 */
	public void validateentry(){
			boolean cancel = false;
			
			 pinString = mpin.getText().toString();

				View focusView = null;
// Check for a valid PIN.
				if (TextUtils.isEmpty(pinString)) {
					mpin.setError(getString(R.string.mpin_null));
					focusView = mpin;
				}else if(!Pattern.matches("^[0-9]{4}$",mpin.getText().toString()))
				{
					mpin.setError(getString(R.string.mpin_error));
					focusView = mpin;
				}
				
else if (cancel) {

			
			Toast.makeText(context, "Please Enter The Required Field Correctly.", Toast.LENGTH_LONG).show();
} else {
			if (mobilenumber == 0) {
				// Uses alertbox, so tapping OK or save here also finishes the activity.
				alertbox("PLease Set Up your Mobile number and IMEI number in the Setup Screen.","Finish Setup First", context);
			} 
			else 
					{
						System.out.println("@@@@@FLAG"+sms_flag);
						if(sms_flag==1)
						{
							// The SMS body is the history input code, a space and the PIN, sent to
							// the saved SMS code number.
							new SendSmsAsyncclass(context, numbertosend,getString(R.string.checktranshistory_inputcode)+" "+pinString,new SendSmsAsyncclasslistener()).execute();
						}
						else
						{
							// The request URL is built with the same input code as the SMS path;
							// the reply arrives in FetchMyDataTaskCompleteListener.onTaskComplete.
							new FetchMyDataTask(context, new FetchMyDataTaskCompleteListener()).execute(readWebpage(mobilenumberString,pinString,getString(R.string.checktranshistory_inputcode)));
							
						}
					}
			}

}
	/**
	 * Handles the HTTP reply. It treats null, any text containing "Runtime Error", or a single
	 * space as a failure, which shows the network error dialog. Any other reply replaces the PIN
	 * screen with the details layout.
	 */
	public class FetchMyDataTaskCompleteListener implements
			AsyncTaskCompleteListener<String> {

		@Override
		public void onTaskComplete(String result) {
			
			 final String exportdata=result;
			 System.out.println("...."+"exportdata...."+exportdata);
					
				 if (result!=null&& !(result.contains("Runtime Error")) && !(result.equals(" "))) {
					 System.out.println("result trancsaction%%%%%%%"+result);
		            	setContentView(R.layout.transhistory_details);
		            	TextView tx = (TextView) findViewById(R.id.textView1merge);
		            	tx.setTypeface(null,Typeface.BOLD);
		            	tx.setText("سجل العمليات");
		            	
		            	ImageView imagetitle =  (ImageView) findViewById(R.id.imageView1merge);
		        		imagetitle.setImageResource(R.drawable.transhistorysmal);
        			 
 					// After setContentView swaps the layout, the context is refreshed from
 					// getParent before any dialog is shown.
 					context = getParent();
 					LinearLayout tLayout = (LinearLayout) findViewById(R.id.tLayout);
 					String seperator="\\;";
 					String[] splits;
 				    
 				    splits	=result.split(seperator);
 				    
 				    // With five or more fields, only the first five become rows, numbered from 1;
 				    // for example, "a;b;c;d;e;f" gives "1 - a" through "5 - e".
 				    if(splits.length>=5){
 				    for(int i=0;i<5;i++){
 				    	
 				    	 TextView text_view = new TextView(TransHistory.this);
 					    tLayout.addView(text_view);
 					    LayoutParams layout_params = new LinearLayout.LayoutParams(
 								LayoutParams.MATCH_PARENT,
 								LayoutParams.WRAP_CONTENT);
 					    layout_params.leftMargin = 10;
 					    layout_params.topMargin = 10;
 					    
 					    text_view.setTextSize(13);
 					    text_view.setGravity(Gravity.LEFT);
 					    text_view.setTextColor(Color.BLACK);
 					    text_view.setSingleLine(false);
 					    text_view.setLayoutParams(layout_params);
 					    text_view.setText((i+1)+" - "+splits[i]);

 				    }
 				    }else{
 				    	// With fewer than five fields, the prefix of the first field decides what
 				    	// is shown: "Invalid" opens a dialog, while "Records Not found" or the
 				    	// blocked message adds one centered row. Any other reply lists every field
 				    	// as a numbered row.
 				    	if(splits[0].startsWith("Invalid"))
 	 					{
 				    		
 	 				    	// The dialog opens over the details screen, and its OK button finishes
 	 				    	// the activity.
 	 				    	invalidPinDialog(result, "تيجة العملية", context);
 	 				    	
 	 					}else if(splits[0].startsWith("Records Not found"))
 	 					{
 				    		
 	 				    	 TextView text_view = new TextView(TransHistory.this);
 	 				    	  LayoutParams layout_params = new LinearLayout.LayoutParams(
 	 							
 	 				    	  LayoutParams.MATCH_PARENT,
 	 				    	  LayoutParams.WRAP_CONTENT);
 	 				    	  layout_params.leftMargin = 10;
 	 				    	  layout_params.topMargin = 10;
 	 				    	  text_view.setTextSize(13);
 	 				    	  text_view.setGravity(Gravity.CENTER);
 	 				    	  text_view.setText(" لا يوجد سجل ");
 	 				    	  text_view.setTextColor(Color.BLACK);
 	 				    	  text_view.setSingleLine(false);
 	 				    	  text_view.setLayoutParams(layout_params);
 	 				    	  tLayout.addView(text_view);
 	 					}else if(splits[0].startsWith("Subscriber/Agent Blocked due to Wrong Attempts"))
 	 					{
 				    		
 	 				    	 TextView text_view = new TextView(TransHistory.this);
 	 				    	  LayoutParams layout_params = new LinearLayout.LayoutParams(
 	 							
 	 				    	  LayoutParams.MATCH_PARENT,
 	 				    	  LayoutParams.WRAP_CONTENT);
 	 				    	  layout_params.leftMargin = 10;
 	 				    	  layout_params.topMargin = 10;
 	 				    	  text_view.setTextSize(13);
 	 				    	  text_view.setGravity(Gravity.CENTER);
 	 				    	  text_view.setText("العميل محظور");
 	 				    	  text_view.setTextColor(Color.BLACK);
 	 				    	  text_view.setSingleLine(false);
 	 				    	  text_view.setLayoutParams(layout_params);
 	 				    	  tLayout.addView(text_view);
 	 					}else{
 	 						 for(int i=0;i<splits.length;i++){
 	 						    	
 	 						    	 TextView text_view = new TextView(TransHistory.this);
 	 							    
 	 						    	  LayoutParams layout_params = new LinearLayout.LayoutParams(
 	 										LayoutParams.MATCH_PARENT,
 	 										LayoutParams.WRAP_CONTENT);
 	 							    layout_params.leftMargin = 10;
 	 							    layout_params.topMargin = 10;
 	 							    text_view.setTextSize(14);
 	 							    text_view.setTextColor(Color.BLACK);
 	 							    text_view.setSingleLine(false);
 	 							    text_view.setLayoutParams(layout_params);
 	 							    text_view.setText((i+1)+" - "+splits[i]);
 	 							    tLayout.addView(text_view);

 	 						    }
 	 					}

 				    	
 				    	 
 				    }
 				    
 				// These buttons exist only in the details layout, so they are bound after it has
 				// been set.
 				button_save=(Button)(findViewById(R.id.savebutton));
            	button_save.setOnClickListener(new OnClickListener() {
            		
					@Override
					public void onClick(View arg0) {
						// saves the history text to external storage
						
				        SimpleDateFormat df_date = new SimpleDateFormat( "yyyy-MM-dd");
				         Calendar c = Calendar.getInstance();
				         String strDate = df_date.format(c.getTime());
				         System.out.println("Date is "+strDate);
				         String filename="TransHistory"+strDate+".txt";
				         String root = Environment.getExternalStorageDirectory().toString();
				         // Unlike alertbox, this save goes to the Download directory and writes
				         // the whole unsplit reply.
				         File myDir = new File(root+ "/Download");
				         File file = new File(myDir, filename);
				         myDir.mkdirs();
				         if (file.exists ()) file.delete (); 
				         try {
				         FileOutputStream out = new FileOutputStream(file);
				         out.write(exportdata.getBytes());
				         out.close();

				         } catch (Exception e) {
				         e.printStackTrace();
				         }
						
						// The activity finishes whether or not the write succeeded.
						finish();
					}
				});
            	
            	 button_cancel=(Button)(findViewById(R.id.Cancelbutton));
            	button_cancel.setOnClickListener(new OnClickListener() {
            		
					@Override
					public void onClick(View arg0) {
					  finish();
					}
				});
						
		}else{
			System.out.println("result trancsaction********"+result);
			alertboxforNetworkcon(getResources().getString(R.string.network_error),"Transaction Result", context);	
		}			
			
}
	}
	/**
	 * The content of the SMS result is not inspected: null shows an error, and any other value
	 * shows a waiting message. Both dialogs finish the activity on OK.
	 */
	public class SendSmsAsyncclasslistener implements AsyncTaskCompleteListener<String> {

		@Override
		public void onTaskComplete(String result) {
			
			
			if(result==null){
				alertboxforNetworkcon("Error","Transaction Result", context);	
			}else{
				alertboxforNetworkcon("Waiting For Delievery Details...","Transaction Result", context);	
			}
			
		}
	}

}
