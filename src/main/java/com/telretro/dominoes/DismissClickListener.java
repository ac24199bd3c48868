/*
 * Dialog button handler whose click takes no action of its own; it only stores a GameField.
 */
package com.telretro.dominoes;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
	private GameField gameField;
	
	DismissClickListener(GameField field)
	{
		gameField = field;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) { }
}
