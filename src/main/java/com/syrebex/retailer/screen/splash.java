/*
 * Startup screen. It copies the saved mobile number, communication mode and SMS code into the
 * ModelClass object, and loads the server base URL from the asset urlfile.txt into
 * MethodClass.syrebex_url. It then waits for the user: declining closes the app screen, and
 * agreeing routes to a next screen based on two stored flags.
 */
package com.syrebex.retailer.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrebex.modelclass.ModelClass;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class splash extends Activity{
	
	private SharedPreferences preferences;
	private int flag;
	private int flagForSync;
	private int flagforsetting;
	private Button agreeButton;
	private Button notagreeButton;
	
	String getpassw ="";
	
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.splash);
	
		new ModelClass();
		preferences = getSharedPreferences("SetUpMicrobanking",
				MODE_PRIVATE);		
		
		// Missing keys read as 0, so on a fresh install both flags are 0 and agreeing leads to
		// AgentLogin.
		flag = preferences.getInt("flag", 0);
		flagForSync = preferences.getInt("flagForSync", 0);
		flagforsetting = preferences.getInt("flagforsetting",0);
		agreeButton=(Button)findViewById(R.id.AgreebuttonSplash);
		notagreeButton=(Button)findViewById(R.id.NotAgreebuttonSplash);
		
		System.out.println("From prefernces       flag    "+flag+"     flagForSync   "+flagForSync);
		
		
		// Each value is copied only when it is non-empty, so the model keeps its previous value
		// otherwise.
		if(!preferences.getString("mobile_number", "").equals("")){
			ModelClass.getModelObj().setPref_mobilenumber(preferences.getString("mobile_number", ""));
		}
		if(!preferences.getString("mode_of_communication", "").equals("")){
			ModelClass.getModelObj().setPref_mode_of_comm(preferences.getString("mode_of_communication", ""));
		}
		if(!preferences.getString("sms_code", "").equals("")){
			ModelClass.getModelObj().setPref_smscode(preferences.getString("sms_code", ""));
		}
		
		//for getting the url
		
		AssetManager am = getResources().getAssets();
		try{
		InputStream inputStream = am.open("urlfile.txt");
		if (inputStream != null) {
			   Log.d("Accountbalance", "It worked!");
			  }
		
		 InputStreamReader inputreader = new InputStreamReader(inputStream);
	         BufferedReader buffreader = new BufferedReader(inputreader);
	         String line;
	         StringBuilder text = new StringBuilder();
	         try
	         {
	         // Lines are appended without newline characters, so a multi-line file becomes a
	         // single joined string.
	         while(( line = buffreader.readLine()) != null) {
	         text.append(line);
	         }
	         buffreader.close();
	         
	         String url=text.toString();
	         System.out.println("text---"+url);
	         // StringBuilder.toString never returns null, so this always assigns, including when
	         // the file is empty.
	         if(url!=null)
	         {
	        	 
	        	 MethodClass.syrebex_url=url;
	        	 System.out.println("url m getting is"+ MethodClass.syrebex_url);
	        	 
	         }
	         }
	         catch(Exception e){
	        	 
	         e.printStackTrace();
	         }
	         

		}
	         catch (Exception e)
		  
	         {
			 e.getMessage();
			  }
		
		
		TextView textview= (TextView) findViewById(R.id.textView1merge);
		textview.setVisibility(TextView.INVISIBLE);
		
		
		ImageView imagenew =  (ImageView) findViewById(R.id.imageView1merge);
		imagenew.setVisibility(ImageView.INVISIBLE);
		
		agreeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				validateentry();
				
			}
		});
		
		notagreeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				finish();
				
			}
		}	);
		
	}
	

	public void validateentry()
	{		
		System.out.println("splash");
		
		// The flags route as follows: 1 and 1 go to MainMenu on tab 3, 0 and 0 go to AgentLogin,
		// and 1 and 0 go to MainMenu without setting a tab. For 0 and 1 nothing starts and this
		// screen stays open.
		if(flag==1 && flagForSync==1){
			System.out.println("Newtabactivity");					
			Intent in = new Intent(this,MainMenu.class);
			startActivity(in);
			if(ModelClass.getModelObj() != null)
			{
				// startActivity returns immediately, so the tab is set before MainMenu is created.
				ModelClass.getModelObj().setCurrenttab(3);
			}
			finish();
		}
		else if (flag==0 && flagForSync==0) {
			System.out.println("SetupActivity");
			Intent in = new Intent(this,AgentLogin.class);
			startActivity(in);
			finish();
		} else if (flag==1 && flagForSync==0){
			System.out.println("Synch");
			Intent in = new Intent(this,MainMenu.class);
			startActivity(in);
			
			finish();
		}
	}
	
}
