package com.syrebex.retailer.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.regex.Pattern;

/*
 * Agent login screen of microbanking application.
 */
public class AgentLogin extends Activity {
	/**
	 * Edittext mobile number.
	 */
	EditText mobnum;
	/**
	 * String stored for mobile number .
	 */
	String mobilenumString;
	/**
	 * String stored for mode of communication.
	 */

	private String mode_of_comm;
	/**
	 * Widget radio group.
	 */
	private RadioGroup radioGroup;
	/**
	 * Widget radio button sms.
	 */
	private RadioButton radioButton1;
	/**
	 * Widget radio button for the second mode of communication.
	 */
	private RadioButton radioButton2;
	/**
	 * Widget image button.
	 */
	ImageButton submit;
	/**
	 * Context instance.
	 */
	private Activity context;
	/**
	 * Sms code.
	 */
	EditText smscode;
	/**
	 * Sms code string.
	 */
	private String smscodeString = "";
	/**
	 * Preference instance.
	 */
	SharedPreferences preferences;
	int flag = 0;
	
	private  void hidelayout() {
		if (findViewById(R.id.layout_sms) != null) {
			findViewById(R.id.layout_sms).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.agent_login);
		hidelayout();
		TextView tx=(TextView)this.findViewById(R.id.textView1merge);
		tx.setTypeface(null,Typeface.BOLD);
		tx.setText("تثبيت");
		ImageView im=(ImageView)findViewById(R.id.imageView1merge);
		im.setImageResource(R.drawable.st_small);
		context = AgentLogin.this.getParent();
		mobnum = (EditText) findViewById(R.id.editText1);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioButton1 = (RadioButton) findViewById(R.id.radio0);
		radioButton2 = (RadioButton) findViewById(R.id.radio1);

		submit = (ImageButton) findViewById(R.id.imageButton1);
		InputFilter[] FilterArraysetup = new InputFilter[1];
		FilterArraysetup[0] = new InputFilter.LengthFilter(15);
		mobnum.setFilters(FilterArraysetup);
			
		/*
		 * Receiving stored values in the Pref file	
		 */		
		preferences = getSharedPreferences("SetUpMicrobanking", MODE_PRIVATE);
	
		flag = preferences.getInt("flag", 0);
		if (flag == 1) {
			mobilenumString = preferences.getString("mobile_number", "");
			mode_of_comm = preferences.getString("mode_of_communication", "");
			smscodeString = preferences.getString("sms_code", "");
			System.out.println("mysm struing  *" + smscodeString + "pp");
			mobnum.setText(mobilenumString);
			mobnum.setClickable(false);
			mobnum.setFocusable(false);
			mobnum.setEnabled(false);
			if (radioButton1.getText().equals(mode_of_comm))// Check SMS radio
															// button
			{
				radioButton1.setChecked(true);
				showlayout();
			} else
				// check the second radio button
				radioButton2.setChecked(true);

			System.out.println("my values are" + mode_of_comm);

		}
		/*
		 * Method to identify the selected radio button
		 */
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radioButton1.isChecked()) {
					showlayout();
				} else {
					hidelayout();
				}
			}
		});
		
		/*
		 * Method for the on click of submit button
		 */
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("----------------flag------------" + flag);
				if (flag == 0) {
					validate();

				} else {
					boolean cancel = false;
					View focusView = null;
					System.out.println("reaching else");
					if (radioButton1.isChecked())// SMS radio button checkup
					{
						mode_of_comm = radioButton1.getText().toString();
						smscodeString = smscode.getText().toString();
						// Blank character check for Sms code
						if (TextUtils.isEmpty(smscodeString)) {
							smscode.setError(getString(R.string.smscodenumber));
							cancel = true;
							focusView = smscode;
						} else if (!Pattern
								.matches("^[0-9]{9,13}$", smscode.getText().toString())) {
							smscode.setError(getString(R.string.smscodevalid));
							cancel = true;
							focusView = smscode;
						}
					} else if (radioButton2.isChecked())// Second radio button
														// check
						mode_of_comm = radioButton2.getText().toString();
					if (!cancel) {
						if (radioButton1.isChecked()) {
							System.out.println("mobeof comm" + mode_of_comm);
							/*
							 * Storing values in the Preference
							 */	
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("mode_of_communication", radioButton1.getText().toString());
							editor.putString("sms_code", smscodeString);
							editor.commit();
						} else if (radioButton2.isChecked()) {
							System.out.println("radioButton2.isChecked()" + mode_of_comm);
							/******************************************************
							 * Storing values in the Preference
							 *******************************************************/
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("mode_of_communication", radioButton2.getText().toString());
							editor.commit();
						}
						System.out.println("flag comm" + mode_of_comm);
						
						/*
						 * Method to call TabActivity
						 */
						if (flag == 0) {
							Intent i = new Intent(AgentLogin.this, TabActivity.class);
							startActivity(i);
							finish();
						} else {
							finish();
						}

					}
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (flag != 0 && getParent().isFinishing()) {
			Intent i1 = new Intent(context, TabActivity.class);
			i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i1);
		}
	}

	/**
	 * Show the layout when the radio button clicked is SMS.
	 */
	public void showlayout() {
		
		if (findViewById(R.id.layout_sms) != null) {
			findViewById(R.id.layout_sms).setVisibility(View.VISIBLE);
			smscode = (EditText) findViewById(R.id.editiew3);
			InputFilter[] FilterArraysmscode = new InputFilter[1];
			FilterArraysmscode[0] = new InputFilter.LengthFilter(13);
			smscode.setFilters(FilterArraysmscode);
			if (!smscodeString.equals("")) {
				smscode.setText(smscodeString);
				smscode.setClickable(false);
				smscode.setFocusable(false);
				smscode.setEnabled(false);
			} else {
				smscode.setClickable(true);
				smscode.setFocusable(true);
				smscode.setEnabled(true);
			}
		}
	}

	/**
	 * Validation check for each editext field,validation check for 
	 * Sms and second radio button
	 */
	public void validate() {
		// Validation check for mobile number
		boolean cancel = false;
		View focusView = null;
		//storing mobile number string
		mobilenumString = mobnum.getText().toString();
		if (TextUtils.isEmpty(mobilenumString)) {
			mobnum.setError(getString(R.string.mobile_null));
			cancel = true;
			focusView = mobnum;
		} else if (!Pattern.matches("^[0-9]{10,15}$", mobnum.getText().toString())) {
			mobnum.setError(getString(R.string.error_destination_value));
			cancel = true;
			focusView = mobnum;
		} else if (Long.valueOf(mobilenumString) <= 0) {
			mobnum.setError(getString(R.string.mob_no_zero));
			cancel = true;
			focusView = mobnum;
		}
		// SMS radio button check
		if (radioButton1.isChecked()) {
			//storing mode of communication string
			mode_of_comm = radioButton1.getText().toString();
			//storing sms code string
			smscodeString = smscode.getText().toString();
			// Blank character check for Sms code
			if (TextUtils.isEmpty(smscodeString)) {
				smscode.setError(getString(R.string.smscodenumber));
				cancel = true;
				focusView = smscode;
			}
			// 9-13 digit Sms code
			else if (!Pattern.matches("^[0-9]{9,13}$", smscode.getText().toString())) {
				smscode.setError(getString(R.string.smscodevalid));
				cancel = true;
				focusView = smscode;
			}
		}
		// Check whether the second radio button is selected
		else if (radioButton2.isChecked()) {
			mode_of_comm = radioButton2.getText().toString();
		}
		if (!cancel) {
			System.out.println("reached here");
			SharedPreferences preferences1 = getSharedPreferences("SetUpMicrobanking", MODE_PRIVATE);
			int Flag_forSynch = preferences1.getInt("flagForSync", 0);
			// When flag is set to 0 i.e SetUp case			
			SharedPreferences.Editor editor = preferences1.edit();
			/*
			 * Storing mobilenumber, mode of comm, sms code in shared preference
			 */
			editor.putString("mobile_number",mobilenumString);
			editor.putString("mode_of_communication",mode_of_comm);
			editor.putString("sms_code",smscodeString);
			editor.putInt("flag", 1);
			editor.commit();
			if(Flag_forSynch==0)
			{
				/*
				 * Intent for call synch activity
				 */
				Intent imn = new Intent(this, Synch.class);
				Bundle b = new Bundle();
				b.putCharSequence("firstStart", "true");
				imn.putExtras(b);
				startActivity(imn);
			finish();
			}
			else
			{
				/*
				 * Else call the tab activity
				 */
				Intent myintent = new Intent(this, TabActivity.class);
				startActivity(myintent);
				finish();
			}
		}
	}
	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}

}
