/*
 * Runs HTTP GET requests off the UI thread and hands the response text to a listener. onPreExecute
 * shows a non-cancelable spinner. doInBackground fetches each URL in turn through the shared
 * client from HttpClientFactory and reads the body line by line. onPostExecute then dismisses the
 * spinner and calls onTaskComplete on the UI thread. Bodies pile up in one field, so several URLs
 * give their bodies joined together. With a single URL, any exception makes the result null.
 */
package com.syrebex.asyntask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.syrebex.httpclient.HttpClientFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class FetchMyDataTask extends AsyncTask<String, Void, String>
{
    private AsyncTaskCompleteListener<String> asyncTaskcomplete_listener;
    private static final String TAG = "FetchMyDataTask";
    private Context context;
    private ProgressDialog mProgressDialog;
	/**
	 * Starts empty and is never reset, and an AsyncTask instance can run only once, so the result
	 * is every line read by this one task.
	 */
	String responsealert = "";
    public FetchMyDataTask(Context context,
            AsyncTaskCompleteListener<String> listener)
    {
        this.asyncTaskcomplete_listener = listener;
        this.context = context;

        this.mProgressDialog = new ProgressDialog(context);
        this.mProgressDialog.setMessage(" جاري الإرسال");
        this.mProgressDialog.setIndeterminate(false);
        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressDialog.setCancelable(false);
    }

	@Override
    protected String doInBackground(String... urls)
    {
		
		int length = urls.length;
        for (int i = 0; i < length; i++)
        {
            // The same lazily built client is reused for every URL and every task, so its
            // connection manager is shared across threads.
            HttpClient http_client = HttpClientFactory.getThreadSafeClient();

            try
            {
            	HttpGet http_get = new HttpGet(urls[i]);
            	HttpResponse http_response = http_client.execute(http_get);
            	InputStream input_stream = http_response.getEntity().getContent();
            	BufferedReader buffer = new BufferedReader(new InputStreamReader(input_stream));
            	String s;
            	
            	// Each line gets a trailing newline, so a one-line body "X" comes back as "X\n".
            	// AccountBalance.alertbox strips line breaks before comparing.
            	while ((s = buffer.readLine()) != null) {
            		responsealert = responsealert + s + "\n";
            		System.out.println("you clicked---------here ...."+responsealert);
            		
            	}
            	if(responsealert.equalsIgnoreCase("Error")) {
            		
            		if(responsealert.equals("<html>"))
            			responsealert = null;
            		
            	}
            }
            catch (Exception e)
            {

            	e.printStackTrace();
            	// Null signals failure. AccountBalance's listener turns null into the
            	// network-error message.
            	responsealert= null;
            	
				
            }
        }

        
        return responsealert;
    }

    protected void onPostExecute(String webUrlResponse)
    {
        // The spinner is dismissed before the listener runs, so a dialog the listener opens is not
        // left under it.
        this.mProgressDialog.dismiss();
        this.asyncTaskcomplete_listener.onTaskComplete(webUrlResponse);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        this.mProgressDialog.show();
    }
}
