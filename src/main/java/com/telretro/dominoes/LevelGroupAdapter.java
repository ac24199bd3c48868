/*
 * Lists level groups for a gallery from two parallel vectors, names and drawable ids. addGroup
 * appends to both together, so index i in each belongs to the same group, and it asks the gallery
 * to redraw. getView builds a new layout for every call without reusing convertView, and reads
 * unlockedCount each time to choose how the item looks.
 */
package com.telretro.dominoes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Vector;

/**
 * The level groups in the gallery: each item shows the group's image over its name. Groups past
 * the unlocked count are faded and marked as locked.
 */
final class LevelGroupAdapter extends BaseAdapter
{
	private final Context context;
	private final Vector<String> names = new Vector<String>();
	private final Vector<Integer> imageIds = new Vector<Integer>();
	private int unlockedCount = 0;
	
	LevelGroupAdapter(Context context, LevelGroupSelectActivity activity)
	{
		this.context = context;
	}
	
	/**
	 * imageName names a drawable resource of this package.
	 */
	void addGroup(String name, String imageName)
	{
		names.add(name);
		imageIds.add(context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()));
		notifyDataSetChanged();
	}
	
	void setUnlockedCount(int count)
	{
		unlockedCount = count;
	}
	
	@Override
	public int getCount()
	{
		return names.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return names.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(context);
		image.setImageResource(imageIds.get(position));
		item.addView(image);
		TextView name = new TextView(context);
		name.setTextColor(Color.WHITE);
		item.addView(name);
		// Positions are 0-based and the count is a number of groups, so with unlockedCount 2
		// positions 0 and 1 show normally and position 2 is locked.
		if (position < unlockedCount)
		{
			name.setText(names.get(position));
		}
		else
		{
			name.setText(names.get(position) + " - " + context.getString(R.string.group_locked));
			// Alpha on the layout fades the image and the name together.
			item.setAlpha(0.4f);
		}
		return item;
	}
}
