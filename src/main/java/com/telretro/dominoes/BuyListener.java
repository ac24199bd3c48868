package com.telretro.dominoes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's page in the store so it can be bought, then closes the activity.
 */
final class BuyListener implements DialogInterface.OnClickListener
{
	private Activity activity;
	
	BuyListener(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivity(marketIntent);
		activity.finish();
	}
}
