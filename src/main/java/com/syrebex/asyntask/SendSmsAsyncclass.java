/*
 * Sends one SMS off the UI thread. The constructor stores the context, number and text and builds
 * a non-cancelable spinner dialog. doInBackground hands the send to MethodClass.sendsmsclasss and
 * returns the fixed string "Done". onPostExecute dismisses the dialog and passes that string to
 * the listener.
 */
package com.syrebex.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.syrebex.retailer.screen.MethodClass;

public class SendSmsAsyncclass extends AsyncTask<Void, Integer,String>{
	private AsyncTaskCompleteListener<String> asyncTaskcomplete_listener;
	private Context context;
	private ProgressDialog mProgressDialog;
	String number;
	String message;
	MethodClass methodclass = new MethodClass();
	
	
	public SendSmsAsyncclass(Context context, String number,
            String message,AsyncTaskCompleteListener<String> listener) {
		this.context=context;
		this.number=number;
		this.message=message;
		this.asyncTaskcomplete_listener=listener;
		this.mProgressDialog = new ProgressDialog(context);
        this.mProgressDialog.setMessage("Sending...");
        this.mProgressDialog.setIndeterminate(false);
        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressDialog.setCancelable(false);
	}
	
	
	protected String doInBackground(Void... params) {
		
		methodclass.sendsmsclasss(context, number, message);
		// The result does not reflect whether sending worked, so listeners always get "Done" once
		// the call returns.
		return "Done";
	}
	
	
	protected void onProgressUpdate(Integer... progress) {
	}
	
	
	protected void onPostExecute(String result) {
		this.mProgressDialog.dismiss();
		
		this.mProgressDialog.dismiss();
		this.asyncTaskcomplete_listener.onTaskComplete(result);
	}
}
