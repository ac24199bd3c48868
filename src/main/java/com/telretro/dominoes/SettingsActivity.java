/*
 * Shows checkboxes for boolean settings stored in the DominoesPrefs preferences and saves each
 * change as soon as it is made. onCreate sets every box from its stored value, using a default for
 * each key when none is saved yet. settingToggle receives the clicked view and uses its String tag
 * as the preference key.
 */
package com.telretro.dominoes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;

public class SettingsActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	 super.onCreate(savedInstanceState);
    	 // Must come before setContentView.
    	 requestWindowFeature(Window.FEATURE_NO_TITLE);
    	 
         setContentView(R.layout.settings);
         // Defaults apply until a key is first written: most settings start on, while forced intro
         // hints and aim scores start off.
         SharedPreferences mSharedPreferences = getSharedPreferences("DominoesPrefs",Activity.MODE_PRIVATE);
         ((CheckBox) findViewById(R.id.settings_checkbox_sound)).setChecked(mSharedPreferences.getBoolean("sound_enabled", true));
         ((CheckBox) findViewById(R.id.settings_checkbox_music)).setChecked(mSharedPreferences.getBoolean("music_enabled", true));
         ((CheckBox) findViewById(R.id.settings_checkbox_vibrate)).setChecked(mSharedPreferences.getBoolean("vibrate", true));
         ((CheckBox) findViewById(R.id.settings_checkbox_drawbgds)).setChecked(mSharedPreferences.getBoolean("draw_backgrounds", true));
         ((CheckBox) findViewById(R.id.settings_checkbox_hints)).setChecked(mSharedPreferences.getBoolean("force_intro_hints", false));
         ((CheckBox) findViewById(R.id.settings_checkbox_aimscores)).setChecked(mSharedPreferences.getBoolean("show_aim_scores", false));
         ((CheckBox) findViewById(R.id.settings_checkbox_highqgfx)).setChecked(mSharedPreferences.getBoolean("use_highq_gfx", true));
    }
    
    /**
     * The view's tag must equal the key onCreate reads for the box to show the saved value again.
     * Views without a String tag, or with an empty one, are ignored, and src is expected to be a
     * CheckBox.
     */
    public void settingToggle(View src)
    {
    	if (src.getTag() instanceof String)
    	{
    		String setting = (String) src.getTag();
    		if (setting.length() > 0)
    		{
                SharedPreferences mSharedPreferences = getSharedPreferences("DominoesPrefs",Activity.MODE_PRIVATE);
                SharedPreferences.Editor e = mSharedPreferences.edit();
                e.putBoolean(setting,((CheckBox) src).isChecked());
                // commit writes the value before returning, so the setting is stored as soon as
                // the box is clicked.
                e.commit();
    		}   		
    	}
    }
   
}
