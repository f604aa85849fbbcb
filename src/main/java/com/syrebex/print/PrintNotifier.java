/*
 * Callback interface with one no-argument method, enableBt.
 */
package com.syrebex.print;

public interface PrintNotifier {
	 
	public void enableBt();

}
