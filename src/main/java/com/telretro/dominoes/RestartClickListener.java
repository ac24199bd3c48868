/*
 * Dialog button handler that, whichever button is clicked, restarts the game through the GameField
 * given at construction.
 */
package com.telretro.dominoes;

import android.content.DialogInterface;

final class RestartClickListener implements DialogInterface.OnClickListener
{
	private GameField gameField;
	
	RestartClickListener(GameField field)
	{
		gameField = field;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		gameField.restart();
	}
}
