/*
 * Lists the level groups from the levelgroups XML in a Gallery and works out how many are unlocked
 * from progress saved in the DominoesPrefs preferences. loadGroups fills the groupFiles and
 * groupLevelCounts vectors and the adapter in document order, so index i in each refers to the
 * same group, and updateUnlockedGroups must run after it. When a launched activity returns with
 * request code 2 and RESULT_OK, the unlocked count is recomputed and the gallery is given its
 * adapter again.
 */
package com.telretro.dominoes;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Gallery;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.telretro.dominoes.graphics.DrawableFactory;

public class LevelGroupSelectActivity extends Activity {
	private Gallery gallery;
	private LevelGroupAdapter groupAdapter;
	private LinearLayout rootLayout;

	/**
	 * Kept in step with groupLevelCounts by index.
	 */
	private Vector<String> groupFiles;
	private Vector<Integer> groupLevelCounts;
	
	/**
	 * 1-based; the gallery is given selectedGroup-1.
	 */
	protected int selectedGroup;
	protected int unlockedGroups;
	
	public LevelGroupSelectActivity() {
		super();

		groupFiles = new Vector<String>();
		groupLevelCounts = new Vector<Integer>();
	}
	
	/**
	 * unlockedGroups becomes one past the last finished group in order, plus one, capped at the
	 * group count. Example: three 10-level groups with saved maxima 10, 4, 0 give 1 from the loop,
	 * then 2 after the increment, so groups 1 and 2 are open and group 2 is selected. With no
	 * groups both values end at 0.
	 */
	private void updateUnlockedGroups() {
		unlockedGroups = 0;
		// Ok, lets find out how far we are in the current group
		for (int i=0;i<groupLevelCounts.size();++i) {
			SharedPreferences settings = this.getSharedPreferences("DominoesPrefs",MODE_PRIVATE);
			// Progress key is maxPassedLevel followed by the group's file name; a group never
			// played reads as 0.
			int maxPassedLevel = settings.getInt("maxPassedLevel"+groupFiles.get(i),0);
			if (maxPassedLevel>=groupLevelCounts.get(i)) {
				unlockedGroups = i+1;
			}
		}
		
		// We can do the first pack as well
		unlockedGroups++;
		selectedGroup = unlockedGroups;
		if (selectedGroup>groupFiles.size()) 
			selectedGroup = groupFiles.size();
		
		if (unlockedGroups>groupFiles.size()) 
			unlockedGroups=groupFiles.size();
	}
	
	private void loadGroups() {
		XmlResourceParser xml = this.getResources().getXml(R.xml.levelgroups);
		int nameID,numLevels;
		String name,resName,imageName;
		
		try {
			// The first next() moves past the start of the document before the loop reads events.
			xml.next();
			int event = xml.getEventType();
			
			while (event != XmlPullParser.END_DOCUMENT) {
				if (xml.getEventType() == XmlPullParser.START_TAG) {
					// Only levelgroup start tags are used; every other event is skipped.
					if (xml.getName().contentEquals("levelgroup")) {
						nameID = xml.getAttributeResourceValue(null,"name",-1);
						name = this.getResources().getString(nameID);
						
						resName = xml.getAttributeValue(null,"file");
						imageName = xml.getAttributeValue(null,"image");
						
						// numLevels defaults to 0 when the attribute is absent, which makes that
						// group count as finished with no saved progress.
						numLevels = xml.getAttributeIntValue(null,"numLevels",0);
						
						groupFiles.add(resName);
						groupLevelCounts.add(Integer.valueOf(numLevels));
						
						groupAdapter.addGroup(name,imageName);
					}
				}
				event = xml.next();
			}
			xml.close();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final String getGroupFile(int i) {
		return groupFiles.get(i);
	}
	
	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Only request code 2 with RESULT_OK refreshes; any other result leaves the gallery as it
		// was.
		if (requestCode==2 && resultCode==Activity.RESULT_OK) {
			this.updateUnlockedGroups();
			groupAdapter.setUnlockedCount(unlockedGroups);
			// Setting the adapter again makes the gallery rebuild its items with the new unlocked
			// count.
			gallery.setAdapter(groupAdapter);
			gallery.setSelection(selectedGroup-1);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DrawableFactory factory = null;
		try {
			factory = DrawableFactory.create(this.getApplication(),this.getResources().getXml(R.xml.drawable_themes));
		} catch (Resources.NotFoundException e) {
			Log.e("LevelGroupSelectActivity","Could not initialise DrawableFactory, NotFoundException thrown: "+e.getMessage());
		} catch (Exception e) {
			Log.e("LevelGroupSelectActivity","Could not initialise DrawableFactory, Exception thrown: "+e.getMessage());
		}
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.levelgroup_loader);
		gallery = (Gallery)this.findViewById(R.id.levelgroupLoader_container);
		rootLayout = (LinearLayout)this.findViewById(R.id.levelgroupLoader_root);
		// The adapter must exist before loadGroups, which adds each group to it.
		groupAdapter = new LevelGroupAdapter(this,this);
	
		// Apply the background
		rootLayout.setBackgroundDrawable(factory.getDrawable(this.getApplication(),R.drawable.theme01_background));
		factory.recycleUnused();
		
		// Groups must be loaded before counting unlocked ones, since updateUnlockedGroups walks
		// the loaded vectors.
		this.loadGroups();
		this.updateUnlockedGroups();
		
		groupAdapter.setUnlockedCount(unlockedGroups);
		gallery.setAdapter(groupAdapter);
		gallery.setSelection(selectedGroup-1);
		
		gallery.setOnItemClickListener(new LevelGroupClickListener(this));
	}
}
