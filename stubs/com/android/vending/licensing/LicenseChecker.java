/*
 * Stand-in for the Android licensing library's checker. The licence server cannot be reached
 * here, so every check answers "not licensed", on the main thread, whatever the key, policy,
 * setting or date.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	
	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey)
	{
	}
	
	/**
	 * Returns at once; the answer is posted to the main thread.
	 */
	public void checkAccess(final LicenseCheckerCallback callback)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.dontAllow();
			}
		});
	}
	
	/**
	 * Releases the checker: an answer not yet delivered is dropped.
	 */
	public void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
	}
}
