package com.telretro.dominoes.Utility;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds an AppDialog step by step; every setter returns the builder so calls can be chained.
 * Buttons are added below the message in the order they are set.
 */
public final class DialogBuilder
{
	private final AppDialog dialog;
	
	public DialogBuilder(Context context)
	{
		dialog = new AppDialog(context);
	}
	
	public DialogBuilder setTitle(String title)
	{
		dialog.setTitle(title);
		return this;
	}
	
	public DialogBuilder setMessage(String message)
	{
		TextView text = new TextView(dialog.getContext());
		text.setText(message);
		dialog.content.addView(text);
		return this;
	}
	
	public DialogBuilder setCancelable(boolean cancelable)
	{
		dialog.setCancelable(cancelable);
		return this;
	}
	
	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener)
	{
		dialog.addButton(text, listener, DialogInterface.BUTTON_POSITIVE);
		return this;
	}
	
	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener)
	{
		dialog.addButton(text, listener, DialogInterface.BUTTON_NEGATIVE);
		return this;
	}
	
	/**
	 * A thin grey line between the buttons above and below it.
	 */
	public DialogBuilder addSeparator()
	{
		View line = new View(dialog.getContext());
		line.setBackgroundColor(Color.GRAY);
		dialog.content.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		return this;
	}
	
	public AppDialog create()
	{
		return dialog;
	}
}
