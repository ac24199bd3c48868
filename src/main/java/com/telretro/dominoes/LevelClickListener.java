package com.telretro.dominoes;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a grid cell asks to start that level; the grid is 0-based, level numbers 1-based.
 */
final class LevelClickListener implements AdapterView.OnItemClickListener
{
	private LevelSelectActivity activity;
	
	LevelClickListener(LevelSelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.startLevel(position + 1);
	}
}
