/*
 * Shows one cell per addLevel call, so the count starts at zero. A cell is locked when its level
 * number is above unlockedLevel. getItem returns the 1-based level number for a 0-based position,
 * matching what the cell displays.
 */
package com.telretro.dominoes.Utility;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telretro.dominoes.LevelTracker;

/**
 * The level grid: one square cell per level, numbered from 1. Cells past the unlocked level are
 * greyed out to show they are locked. Cell size follows the screen density.
 */
public final class LevelAdapter extends BaseAdapter
{
	private final Context context;
	private final float density;
	private int unlockedLevel;
	private int levelCount = 0;
	
	public LevelAdapter(Context context, int unlockedLevel, LevelTracker tracker, float density)
	{
		this.context = context;
		this.unlockedLevel = unlockedLevel;
		this.density = density;
	}
	
	public void addLevel()
	{
		++levelCount;
		notifyDataSetChanged();
	}
	
	public void setUnlockedLevel(int level)
	{
		unlockedLevel = level;
	}
	
	@Override
	public int getCount()
	{
		return levelCount;
	}
	
	@Override
	public Object getItem(int position)
	{
		return Integer.valueOf(position + 1);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled TextView may come from any earlier position, so every attribute below is set
		// again on each call to clear its old level and colours.
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// The 56-unit side scales with density, for example 1.5 gives 84 pixels; the cast drops
		// any fraction.
		int size = (int) (56 * density);
		cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
		cell.setGravity(Gravity.CENTER);
		cell.setTextSize(24);
		cell.setText(String.valueOf(position + 1));
		// unlockedLevel is 1-based and inclusive: with 3, positions 0 to 2 are open and position
		// 3, level 4, is locked.
		boolean locked = position + 1 > unlockedLevel;
		cell.setBackgroundColor(locked ? Color.DKGRAY : Color.rgb(46, 125, 50));
		cell.setTextColor(locked ? Color.LTGRAY : Color.WHITE);
		return cell;
	}
}
