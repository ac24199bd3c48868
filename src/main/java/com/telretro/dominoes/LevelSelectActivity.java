/*
 * Shows a grid of levels for one level group, lets the player start any level up to one past the
 * highest level passed, and records that progress. onCreate reads the group's XML resource name
 * and group number from the launching intent and loads the saved maxPassedLevel for that file. It
 * then builds the adapter with that unlock point, and loadLevels fills the level names and grid
 * entries. startLevel launches GameField for a result. onActivityResult saves any advance, may
 * chain straight into the next or the same level, and reports groupComplete to its own caller once
 * the last level is first passed. A non-null loadingDialog marks a launch in progress.
 */
package com.telretro.dominoes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.telretro.dominoes.Utility.LevelAdapter;
import com.telretro.dominoes.graphics.DrawableFactory;

public class LevelSelectActivity extends Activity
{
	/**
	 * Group number from the intent or from saved state, forwarded to GameField with every launch.
	 */
	private int levelGroupNumber = 0;
	/**
	 * Non-null while a level launch is pending. startLevel refuses to launch while it is set, and
	 * onActivityResult, onBackPressed and onStop dismiss and clear it.
	 */
	private ProgressDialog loadingDialog = null;
	private boolean levelLoading = false;
	
	/**
	 * 1-based number of the level last launched; onActivityResult compares it with maxPassedLevel
	 * to decide whether progress advanced.
	 */
	private int selectedLevel;
	/**
	 * Count of levels passed in order, stored per levelsFile. Levels 1 to maxPassedLevel+1 are
	 * playable, and raising it is capped at the number of levels.
	 */
	private int maxPassedLevel;
	/**
	 * Set only when the final level is passed for the first time, and kept across recreation
	 * through the saved state.
	 */
	private boolean passedLastLevel = false;
	
	private String levelsFile;
	private LevelTracker levelTracker;
	private LevelAdapter levelAdapter;
	/**
	 * Level resource names in file order; index i holds level number i+1.
	 */
	private Vector<String> levelNames;
	private GridView levelGrid;
	
	/**
	 * Each level tag adds its name attribute to levelNames and one grid entry via
	 * levelAdapter.addLevel, so levelAdapter must already exist. onCreate creates it just before
	 * calling this. Other tags are skipped.
	 */
	private void loadLevels(String file)
	{
		levelNames = new Vector<String>();
		
		// The level file is looked up by name at run time, so file must name an XML resource in
		// this package.
		int xmlID = getResources().getIdentifier(file, "xml", getPackageName());
		XmlResourceParser xml = getResources().getXml(xmlID);
		try
		{
			// Moves off the start-of-document event before the loop begins testing event types.
			xml.next();
		    int eventType = xml.getEventType();
		    while (eventType != XmlPullParser.END_DOCUMENT)
		    {
		    	if (xml.getEventType() == XmlPullParser.START_TAG)
			    {
		            if (xml.getName().contentEquals("level"))
		            {
		            	String aName = xml.getAttributeValue(null, "name");
		            	levelNames.add(aName);
		            	levelAdapter.addLevel();		      
		            }
		            else if (xml.getName().contentEquals("background")) 
		            {
		            	// Nothing extra to do here
		            }
			    }
			    // On a parse or read error the loop stops; names added so far stay in levelNames
			    // and the grid.
			    eventType = xml.next();
		    }
	    	xml.close();
		}
		catch (XmlPullParserException e)
		{
			Log.e("LevelSelectActivity","XmlPullParserException");
		}
		catch (IOException e)
		{
			Log.e("LevelSelectActivity","IOException");
		}
	}
	
	/**
	 * levelIdx is 0-based, unlike the 1-based numbers startLevel takes.
	 */
	public final String getLevelName(int levelIdx)
	{
		return levelNames.elementAt(levelIdx);
	}
	
	public final void startLevel(int levelNum)
	{
		// Rejects locked levels and taps while a launch is pending. For example, with
		// maxPassedLevel 3, levels 1 to 4 start but 5 does not.
		if (levelNum > (maxPassedLevel+1) || loadingDialog != null)
			return;
		
		// Open a progress dialog
		loadingDialog = ProgressDialog.show(LevelSelectActivity.this, "" , getResources().getString(R.string.progress_msg_loading), true);
				
		selectedLevel = levelNum;
		levelLoading = true;
		Intent gameField = new Intent(LevelSelectActivity.this, GameField.class);
		// Level numbers are 1-based, so levelNum-1 indexes levelNames. The name is resolved to an
		// XML resource id and sent together with the raw name.
		int selected = getResources().getIdentifier(levelNames.elementAt(levelNum-1), "xml", getPackageName());
		gameField.putExtra("com.telretro.dominoes.level", selected);
		gameField.putExtra("com.telretro.dominoes.levelname", levelNames.elementAt(levelNum-1));
		gameField.putExtra("com.telretro.dominoes.levelnumber", levelNum);
		gameField.putExtra("com.telretro.dominoes.levelgroupnumber", levelGroupNumber);
		// The hint flag is true only for the newest unlocked level, the one not yet passed.
		gameField.putExtra("com.telretro.dominoes.hint", (levelNum == maxPassedLevel+1));
		// True when levelNum equals the level count, e.g. level 12 of 12.
		gameField.putExtra("com.telretro.dominoes.islastlevel", (levelNum == levelNames.size()));
		// Request code 1 is the one onActivityResult checks.
		startActivityForResult(gameField,1); 
	}
	
	/**
	 * The dialog is cleared first, so a chained startLevel below passes its pending-launch check.
	 * A win advances progress only when the newest unlocked level was played. For example, with
	 * max 2 and level 3 won out of 3 levels, max becomes 3 and is saved, and since it now equals
	 * the count and rose, passedLastLevel is set.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Close dialog if loading has otherwise not ended yet
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		if (requestCode == 1 && resultCode == Activity.RESULT_OK)
		{
			if (data.getBooleanExtra("winResult",false))
			{
				// User completed the level successfully
				
				int prevMax = maxPassedLevel;
				// Increase maxPassedLevel number, if necessary, and save
				// indication that user reached next level (selectedLevel+1), if advanced
				if (selectedLevel == maxPassedLevel+1)
				{
					// The highest unlocked level was passed, so the max is increased
					maxPassedLevel++;
					// Fix max level value if it was over the number of levels
					if (maxPassedLevel > levelNames.size())
						maxPassedLevel = levelNames.size();
					// The key joins "maxPassedLevel" with levelsFile so each group keeps separate
					// progress; commit writes it before returning.
					SharedPreferences mSharedPreferences = getSharedPreferences("DominoesPrefs",Activity.MODE_PRIVATE);
					SharedPreferences.Editor e = mSharedPreferences.edit();
					e.putInt("maxPassedLevel"+levelsFile,maxPassedLevel);
					e.commit();
				}
				
				// Set the (record-setting) unlocked level to be the max passed +1
				levelAdapter.setUnlockedLevel(maxPassedLevel+1);
				// Redraws the existing cells so the newly unlocked level shows without rebuilding
				// the adapter.
				levelGrid.invalidateViews();

				// Passed last level, first time it gets reached
				if (maxPassedLevel == levelNames.size() && maxPassedLevel > prevMax)
					passedLastLevel = true;
				
				
				// Play a new level if the corresponding option is selected
				if (data.getBooleanExtra("playNextLevel",false))
				{
					// Goes through startLevel's unlock check again before launching.
					startLevel(selectedLevel+1);
				}
				else if (data.getBooleanExtra("replayLevel",false))
				{
					startLevel(selectedLevel);
				}
				else if (passedLastLevel)
				{
					// User did not choose to play the next level (or replay the level)
					// and the last level of the group has been passed for the first time,
					// so report the group as complete to the caller
					Intent resultIntent = new Intent();
					// Tells the caller this group was just completed, then leaves the level grid.
					resultIntent.putExtra("groupComplete", true);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
			}
			else
			{
				// Level not completed, no new level was accessed either
				if (passedLastLevel)
				{
					// User already completed the set's levels
					Intent resultIntent = new Intent();
					// Covers returning from a lost or abandoned level after the last level was
					// already passed earlier in this activity's life.
					resultIntent.putExtra("groupComplete", true);
					setResult(Activity.RESULT_OK, resultIntent);
					finish();
				}
			}
		}
		
	}	
	
	/**
	 * Reloads the drawable set from drawable_themes before leaving. Any failure is only logged, so
	 * back always finishes the activity.
	 */
	public void onBackPressed()
	{
		if (loadingDialog != null)
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		
		// Reset drawables
		try
		{
			DrawableFactory drawables = DrawableFactory.create(this.getApplication(),getResources().getXml(R.xml.drawable_themes));
			drawables.loadDrawables();
		}
		catch (android.content.res.Resources.NotFoundException e)
		{
			Log.e("LevelSelectActivity", "Could not retrieve DrawableFactory, NotFoundException thrown: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.e("LevelSelectActivity", "Could not retrieve DrawableFactory, Exception thrown: " + e.getMessage());	
		} 
		
		finish();
	}
	
    /**
     * Order matters: drawables are loaded before the background is taken from them, the window
     * feature is requested before setContentView, and the adapter is built before loadLevels adds
     * entries to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	 super.onCreate(savedInstanceState);
    	 
    	 // Initialise drawables
    	 DrawableFactory drawables = null;
    	 try
    	 {
    		 // Builds the drawable factory from the drawable_themes XML resource; errors are
    		 // logged.
    		 drawables = DrawableFactory.create(this.getApplication(),getResources().getXml(R.xml.drawable_themes));
    	 }
    	 catch (android.content.res.Resources.NotFoundException e)
    	 {
	    	Log.e("LevelSelectActivity", "Could not initialise DrawableFactory, NotFoundException thrown: " + e.getMessage());
    	 }
    	 catch (Exception e)
    	 {
    		 Log.e("LevelSelectActivity", "Could not initialise DrawableFactory, Exception thrown: " + e.getMessage());
    		 
    	 } 
    	 
    	 // Load selected drawable set
    	 if (savedInstanceState == null)
    	 {
    		 // Loads the drawable set only on a fresh start, not when recreated from saved state.
    		 drawables.loadDrawables();
    	 }
    	 
    	 levelTracker = new LevelTracker();
    	 
         Bundle extras = getIntent().getExtras(); 
         // The launching intent must carry both the levels file name and the group number.
         levelsFile = extras.getString("com.telretro.dominoes.levelsfile");
         levelGroupNumber = extras.getInt("com.telretro.dominoes.levelgroupnumber");
         SharedPreferences mSharedPreferences = getSharedPreferences("DominoesPrefs",Activity.MODE_PRIVATE);
    	 if (savedInstanceState == null)
    	 {
    		selectedLevel = 0; 
    	 }
    	 else
    	 {
    		// Restores the fields written by onSaveInstanceState; the saved group number replaces
    		// the one from the intent.
    		selectedLevel = savedInstanceState.getInt("_selectedLevel", 0); 
    		passedLastLevel = savedInstanceState.getBoolean("_passedLastFinish",false);
    		levelGroupNumber = savedInstanceState.getInt("_levelsNumber",0);
    	 }
    	 
    	 // Progress always comes from preferences rather than saved state, so it survives the
    	 // activity being closed.
    	 maxPassedLevel = mSharedPreferences.getInt("maxPassedLevel"+levelsFile,0);

    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
    	 setContentView(R.layout.level_loader);
         
    	 View levelLoaderRoot = findViewById(R.id.levelLoader_root); 
    	 levelLoaderRoot.setBackgroundDrawable(drawables.getDrawable(this.getApplication(), R.drawable.theme01_background));     
    	 // Recycled once the background has been taken from it.
    	 drawables.recycleUnused();
    	 
    	 levelGrid = (GridView) findViewById(R.id.levelLoader_gridview);
    	 
    	 DisplayMetrics metrics = new DisplayMetrics();
    	 getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	 
    	 // The adapter's unlocked level is one past the highest passed; screen density is passed
    	 // along with it.
    	 levelAdapter = new LevelAdapter(this, maxPassedLevel+1, levelTracker, metrics.density);
    	 
    	 loadLevels(levelsFile);  
    	 
    	 levelGrid.setOnItemClickListener(new LevelClickListener(this));
    	 // Attached after loadLevels so the grid sees every entry at once.
    	 levelGrid.setAdapter(levelAdapter);
    }
    
    /**
     * These three keys are read back in onCreate when the activity is recreated.
     */
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
    	savedInstanceState.putInt("_selectedLevel", selectedLevel);
    	savedInstanceState.putBoolean("_passedLastFinish", passedLastLevel);
    	savedInstanceState.putInt("_levelsNumber", levelGroupNumber);
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();
    	// Dismisses any pending loading dialog so none stays shown once the activity is no longer
    	// visible.
    	if (loadingDialog != null)
    	{
    		loadingDialog.dismiss();
    		loadingDialog = null;
    	}
    }

}
