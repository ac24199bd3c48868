/*
 * Finishes the held activity whatever button was pressed; onClick is final, so subclasses such as
 * ErrorQuitListener keep this.
 */
package com.telretro.dominoes;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity from the not-licensed dialog.
 */
class QuitListener implements DialogInterface.OnClickListener
{
	private Activity activity;
	
	QuitListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		activity.finish();
	}
}
