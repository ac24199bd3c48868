package com.telretro.dominoes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an unlocked group opens its level grid for a result (request code 2); a locked group
 * opens nothing.
 */
final class LevelGroupClickListener implements AdapterView.OnItemClickListener
{
	private LevelGroupSelectActivity activity;
	
	LevelGroupClickListener(LevelGroupSelectActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (position >= activity.unlockedGroups)
			return;
		
		Intent intent = new Intent(activity, LevelSelectActivity.class);
		intent.putExtra("com.telretro.dominoes.levelsfile", activity.getGroupFile(position));
		intent.putExtra("com.telretro.dominoes.levelgroupnumber", position + 1);
		activity.startActivityForResult(intent, 2);
	}
}
