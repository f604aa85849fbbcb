/*
 * Acts as the retailer's home menu. On creation it copies the setup values that the login screen
 * saved in the "SetUpMicrobanking" preferences into the shared ModelClass object, where later
 * screens such as the PIN change read the mobile number. Four menu buttons each open TabActivity
 * and record which tab to show. Exit and back both reset the setup flags, so the next launch goes
 * through setup again.
 */
package com.syrebex.retailer.screen;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrebex.asyntask.CommonUtilities;
import com.syrebex.modelclass.ModelClass;

public class MainMenu extends Activity {
	public static MainMenu group;
	 protected static LocalActivityManager mLocalActivityManager ;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_manu);
		TextView tx1=(TextView)this.findViewById(R.id.textView1merge);
		tx1.setVisibility(View.INVISIBLE);
		ImageView im=(ImageView)findViewById(R.id.imageView1merge);
		im.setVisibility(View.INVISIBLE);
		/*
		 * Getting the stored values from the Preferences
		 */
	   
		
	    android.content.SharedPreferences preferences=getSharedPreferences("SetUpMicrobanking", MODE_PRIVATE);
		
		// Each value is copied only when it is stored non-empty, so a missing key leaves whatever
		// ModelClass already held for it.
		if(!preferences.getString("mobile_number", "").equals(""))
		{
			ModelClass.getModelObj().setPref_mobilenumber(preferences.getString("mobile_number","" ));
			
		}
		if(!preferences.getString("mode_of_communication", "").equals(""))// mode of communication
		{
			ModelClass.getModelObj().setPref_mode_of_comm(preferences.getString("mode_of_communication","" ));
		}
		if(!preferences.getString("sms_code", "").equals(""))
		{
			ModelClass.getModelObj().setPref_smscode(preferences.getString("sms_code","" ));
			
		}
		
		
		
	}
	public void ButtonOnClick(View v){
		CommonUtilities.print = true;
		Intent in = null;
		
			// Dispatches on the clicked view's id, with tab indices pin sale 0, change M-PIN 1,
			// transaction history 2 and account balance 3.
			switch(v.getId())
				{
			
				case R.id.pinsale:
				in = new Intent(MainMenu.this, TabActivity.class);
					startActivity(in);
					if(ModelClass.getModelObj()!=null)
					{
						ModelClass.getModelObj().setCurrenttab(0);
					}
			
					break;
				case R.id.changempin:
					in = new Intent(MainMenu.this, TabActivity.class);
					startActivity(in);
					if(ModelClass.getModelObj()!=null)
					{
						ModelClass.getModelObj().setCurrenttab(1);
					}
			
				break;
				case R.id.transhistory:
					in = new Intent(MainMenu.this, TabActivity.class);
					startActivity(in);
					if(ModelClass.getModelObj()!=null)
					{
						ModelClass.getModelObj().setCurrenttab(2);
					}
			
				break;		
				case R.id.accountbalance:
					in = new Intent(MainMenu.this, TabActivity.class);
					startActivity(in);
					if(ModelClass.getModelObj()!=null)
					{
						ModelClass.getModelObj().setCurrenttab(3);
					}
					break;
				// Sets flag and flagForSync back to 0, the values AgentLogin reads. With flag 0 it
				// shows the editable first-time form, and with flagForSync 0 it routes through
				// Synch again. mobile_number is overwritten with a single space rather than
				// removed.
				case R.id.image_exit:
					SharedPreferences preferences=getSharedPreferences("SetUpMicrobanking", MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("mobile_number"," ");
					editor.putInt("flagForSync", 0);
					editor.putInt("flag", 0);
					editor.commit();
					finish();
				    break;
				default:
					break;
				  
				}}


	@Override
	public void onBackPressed() {
		 // Does the same reset as the exit button, then returns to the splash screen, with
		 // CLEAR_TOP removing activities above an existing splash instance in the task.
		 SharedPreferences preferences=getSharedPreferences("SetUpMicrobanking", MODE_PRIVATE);
		 SharedPreferences.Editor editor = preferences.edit();
		 editor.putString("mobile_number"," ");
		 editor.putInt("flagForSync", 0);
		 editor.putInt("flag", 0);
		 editor.commit();
		 Intent in=new Intent(this,splash.class);
		 in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 startActivity(in);
		 finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
}
