/*
 * Lazily builds one shared HttpClient for the whole process.
 */
package com.syrebex.httpclient;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory
{
    private static DefaultHttpClient client;

    public synchronized static DefaultHttpClient getThreadSafeClient()
    {

    	// Later calls return the cached client. The method is synchronized, so concurrent first
    	// calls still build only one.
    	if (client != null)
        return client;
        
    	// This first client exists only to lend its scheme registry to the thread-safe connection
    	// manager that replaces it.
    	client = new DefaultHttpClient();
        ClientConnectionManager cx_manager = client.getConnectionManager();
        
        
        HttpParams params = new BasicHttpParams();
        // Connect timeout of 30000 ms (30 seconds). No socket read timeout is set here.
        HttpConnectionParams.setConnectionTimeout( params, 30000 );
        
        client = new DefaultHttpClient(new ThreadSafeClientConnManager( params, cx_manager.getSchemeRegistry()), params);
        
        return client;
    }
}
