package com.telretro.dominoes.Utility;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A dialog made by DialogBuilder: its message and buttons stand in one column, in the order they
 * were added. A button calls its listener, then closes the dialog.
 */
public final class AppDialog extends Dialog
{
	final LinearLayout content;
	
	AppDialog(Context context)
	{
		super(context);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(16, 16, 16, 16);
		setContentView(content);
	}
	
	void addButton(String text, final DialogInterface.OnClickListener listener, final int which)
	{
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onClick(AppDialog.this, which);
				dismiss();
			}
		});
		content.addView(button);
	}
}
