/*
 * Callback through which a background task hands back its result of type T.
 */
package com.syrebex.asyntask;

public interface AsyncTaskCompleteListener<T> {
void onTaskComplete(T result);
}
