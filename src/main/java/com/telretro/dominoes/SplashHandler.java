package com.telretro.dominoes;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ends the splash screen: message 0 replaces it with the main menu.
 */
final class SplashHandler extends Handler
{
	private Dominoes activity;
	
	SplashHandler(Dominoes activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == 0)
			activity.showMainMenu();
	}
}
