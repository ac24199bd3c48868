package com.telretro.dominoes;

import android.app.Activity;

/**
 * Closes the activity from the licence-check error dialog, as QuitListener does from the
 * not-licensed one.
 */
final class ErrorQuitListener extends QuitListener
{
	ErrorQuitListener(Activity activity)
	{
		super(activity);
	}
}
