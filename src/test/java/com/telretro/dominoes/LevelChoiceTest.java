/*
 * Checks level unlocking across the group gallery and a group's level grid. Clicks go through
 * performItemClick, launches are read back from the shadow activity, and results are fed in with
 * receiveResult. Progress is the preference maxPassedLevelgroupN, which the tests seed or read to
 * see what each win or loss records.
 */
package com.telretro.dominoes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AdapterView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LevelChoiceTest
{
	private static SharedPreferences prefs()
	{
		return RuntimeEnvironment.getApplication().getSharedPreferences("DominoesPrefs", Activity.MODE_PRIVATE);
	}
	
	private static void click(AdapterView<?> view, int position)
	{
		// The item view comes from the adapter itself, and the position doubles as the row id, as
		// a real tap on that cell would send.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}
	
	private static Intent won(boolean playNext)
	{
		// A winning result; playNext asks the grid to start the following level at once.
		return new Intent().putExtra("winResult", true).putExtra("playNextLevel", playNext);
	}
	
	@Test
	public void groupsOpenInTurnAndALockedOneStartsNothing()
	{
		LevelGroupSelectActivity groups = Robolectric.buildActivity(LevelGroupSelectActivity.class).setup().get();
		AdapterView<?> gallery = (AdapterView<?>) groups.findViewById(R.id.levelgroupLoader_container);
		assertEquals(2, gallery.getCount());
		// The second group is drawn faded (alpha below 1) while locked, and a click on it must
		// start no activity.
		assertTrue(gallery.getAdapter().getView(1, null, gallery).getAlpha() < 1);
		click(gallery, 1);
		assertNull(shadowOf(groups).getNextStartedActivity());
		
		click(gallery, 0);
		ShadowActivity.IntentForResult started = shadowOf(groups).getNextStartedActivityForResult();
		assertEquals(2, started.requestCode);
		assertEquals("group1", started.intent.getStringExtra("com.telretro.dominoes.levelsfile"));
		assertEquals(1, started.intent.getIntExtra("com.telretro.dominoes.levelgroupnumber", 0));
		
		// Seeding three passed levels and then answering group 1 with groupComplete is what
		// unlocks group 2.
		prefs().edit().putInt("maxPassedLevelgroup1", 3).commit();
		shadowOf(groups).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("groupComplete", true));
		click(gallery, 1);
		assertEquals("group2", shadowOf(groups).getNextStartedActivity().getStringExtra("com.telretro.dominoes.levelsfile"));
	}
	
	@Test
	public void levelsPastTheFirstUnpassedAreLockedAndAWinUnlocksTheNextOnce()
	{
		Intent intent = new Intent().putExtra("com.telretro.dominoes.levelsfile", "group1").putExtra("com.telretro.dominoes.levelgroupnumber", 1);
		LevelSelectActivity levels = Robolectric.buildActivity(LevelSelectActivity.class, intent).setup().get();
		GridView grid = (GridView) levels.findViewById(R.id.levelLoader_gridview);
		assertEquals(3, grid.getCount());
		// With nothing passed only index 0 is open, so clicking the second level starts nothing.
		click(grid, 1);
		assertNull(shadowOf(levels).getNextStartedActivity());
		
		click(grid, 0);
		Intent level = shadowOf(levels).getNextStartedActivity();
		assertEquals(levels.getResources().getIdentifier("level_1_1", "xml", levels.getPackageName()), level.getIntExtra("com.telretro.dominoes.level", 0));
		// The first level starts with the hint flag set.
		assertTrue(level.getBooleanExtra("com.telretro.dominoes.hint", false));
		shadowOf(levels).receiveResult(level, Activity.RESULT_OK, won(true));
		// Winning level 1 with playNext records 1 as the highest passed and starts level_1_2 at
		// once.
		assertEquals(1, prefs().getInt("maxPassedLevelgroup1", 0));
		
		level = shadowOf(levels).getNextStartedActivity();
		assertEquals("level_1_2", level.getStringExtra("com.telretro.dominoes.levelname"));
		shadowOf(levels).receiveResult(level, Activity.RESULT_OK, new Intent().putExtra("winResult", false));
		// A loss records nothing.
		assertEquals(1, prefs().getInt("maxPassedLevelgroup1", 0));
		click(grid, 0);
		shadowOf(levels).receiveResult(shadowOf(levels).getNextStartedActivity(), Activity.RESULT_OK, won(false));
		// Winning the first level again keeps the count at 1, so only a first win moves it.
		assertEquals(1, prefs().getInt("maxPassedLevelgroup1", 0));
	}
	
	@Test
	public void passingTheLastLevelReportsTheGroupComplete()
	{
		prefs().edit().putInt("maxPassedLevelgroup2", 2).commit();
		Intent intent = new Intent().putExtra("com.telretro.dominoes.levelsfile", "group2").putExtra("com.telretro.dominoes.levelgroupnumber", 2);
		LevelSelectActivity levels = Robolectric.buildActivity(LevelSelectActivity.class, intent).setup().get();
		// With two levels passed, index 2 (the third and last level) is open.
		click((GridView) levels.findViewById(R.id.levelLoader_gridview), 2);
		Intent level = shadowOf(levels).getNextStartedActivity();
		assertTrue(level.getBooleanExtra("com.telretro.dominoes.islastlevel", false));
		shadowOf(levels).receiveResult(level, Activity.RESULT_OK, won(false));
		// Winning the last level finishes the grid and hands groupComplete back to the gallery.
		assertTrue(levels.isFinishing());
		assertTrue(shadowOf(levels).getResultIntent().getBooleanExtra("groupComplete", false));
	}
}
