package com.telretro.dominoes;

import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * Receives the licence check's answer for the launcher: licensed opens the menu buttons, not
 * licensed shows dialog 0 (buy or quit), a failed check shows dialog 1 (quit). An answer that
 * arrives once the activity is finishing is ignored.
 */
final class LicensePolicy implements LicenseCheckerCallback
{
	private Dominoes activity;
	
	LicensePolicy(Dominoes activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void allow()
	{
		if (!activity.isFinishing())
			activity.licensed = true;
	}
	
	@Override
	public void dontAllow()
	{
		if (!activity.isFinishing())
			activity.showDialog(0);
	}
	
	@Override
	public void applicationError()
	{
		if (!activity.isFinishing())
			activity.showDialog(1);
	}
}
