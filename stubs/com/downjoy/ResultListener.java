// Stand-in for the Downjoy channel SDK (sign-in and billing service, not available here).
package com.downjoy;

public interface ResultListener {
	void onResult(Object result);
}
