// Stand-in for the Downjoy channel SDK (sign-in and billing service, not available here).
package com.downjoy;

/** Answer of a Downjoy dialog: 2000 success, 2001 failure, 2002 cancelled. */
public interface CallbackListener<T> {
	void callback(int status, T data);
}
