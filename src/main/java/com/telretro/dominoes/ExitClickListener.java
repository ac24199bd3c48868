/*
 * Dialog button handler that, whichever button is clicked, asks the GameField given at
 * construction to quit.
 */
package com.telretro.dominoes;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener
{
	private GameField gameField;
	
	ExitClickListener(GameField field)
	{
		gameField = field;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		gameField.quit();
	}
}
