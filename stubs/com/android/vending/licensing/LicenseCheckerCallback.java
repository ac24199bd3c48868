/*
 * Stand-in for the Android licensing library, whose licence server cannot be reached here: this
 * is the callback through which a LicenseChecker gives its answer.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
	/** The app is licensed. */
	void allow();
	
	/** The app is not licensed. */
	void dontAllow();
	
	/** The check itself failed. */
	void applicationError();
}
