/*
 * Helper methods for screens: an MD5 hex digest of a string, a custom dialog that shows a heading
 * and a message with a close button, and sending one SMS that raises sent and delivered
 * broadcasts. The methods share no state except the dialog field, which alertbox overwrites on
 * each call.
 */
package com.syrebex.retailer.screen;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MethodClass {
	
	/**
	 * Returns the lowercase hex MD5 of the input's bytes, padded to 32 characters, or null if MD5
	 * is unavailable; a null input throws.
	 */
	public static String getMd5Hash(String input) {
        String md5 = null;
         
        try {
 
        //Create MessageDigest object for MD5
        MessageDigest digest = MessageDigest.getInstance("MD5");
         
        //Update input string in message digest
        digest.update(input.getBytes());
 
        //Converts message digest value in base 16 (hex) 
        md5 = new BigInteger(1, digest.digest()).toString(16);
 
        // BigInteger drops leading zeros, so a digest whose first byte is 0x0a gives 31 hex
        // digits; the loop prepends "0" until there are 32.
        while(md5.length() < 32 ) {
            md5 = "0"+md5;  //Pad with "0"
        	}
        }
        catch(NoSuchAlgorithmException e) {
            Log.e("MD5",e.getLocalizedMessage());
        }
         
        return md5;
    }
    
    /**
     * Kept in a field, which each alertbox call replaces; each dialog's button dismisses that dialog.
     */
    Dialog dialog;
    protected void alertbox(String mymessage, String heading, Context c) {
        dialog = new Dialog(c);	
        // A final local is needed because the anonymous listener can capture only an effectively
        // final reference, and the field may be reassigned by a later call.
        final Dialog shown = dialog;
 	   	// A transparent window background means only the layout's own content is drawn, not the
 	   	// default dialog frame.
 	   	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
 	   	dialog.setContentView(R.layout.dialogbox);
 	   	
 	   	// set the custom dialog components - text and button
 	   	TextView textheading = (TextView) dialog.findViewById(R.id.res_heading);
 	   	textheading.setText(heading);
 	   	
 	   	TextView textresponse = (TextView) dialog.findViewById(R.id.responsestring);
 	   	textresponse.setText(mymessage);
 	   	
 	    	// if button is clicked, close the custom dialog
 	    	dialog.findViewById(R.id.dialogbutton1).setOnClickListener(
 	    			
 	    			new View.OnClickListener() {
 	    				
 	    				@Override
 	    				public void onClick(View v) {
 	    					shown.dismiss();
 	    				}
 	    			});
 	    	
 	   	dialog.show();
 	   }

	 public static String syrebex_url = "";

     public void sendsmsclasss(Context context, String smsreceipent, String sms) {
         String SENT = "com.consultit.estele_topup.sent";
         String DELIVERED = "com.consultit.estele_topup.delivered";
         // Each PendingIntent carries its own action string, so receivers can tell send results
         // apart from delivery reports.
         PendingIntent piSent = PendingIntent.getBroadcast(context, 0,
                 new Intent(SENT), 0);
         PendingIntent piDelivered = PendingIntent.getBroadcast(context, 0,
                 new Intent(DELIVERED), 0);
   		 android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
   		// Passing null as the service-centre address makes the platform use the default SMSC.
   		smsManager.sendTextMessage(smsreceipent, null, sms, piSent, piDelivered);
     }
    	
}
