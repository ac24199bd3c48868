/*
 * Drives the help, credits and settings screens through their visible labels, using
 * GameSupport.findText to find and click views by string resource. The help checks depend on
 * DrawableFactory being one shared instance. The help screen switches it to its own theme, and
 * going back must restore the theme that was active before.
 */
package com.telretro.dominoes;

import static com.telretro.dominoes.GameSupport.findText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.telretro.dominoes.graphics.BlockType;
import com.telretro.dominoes.graphics.DrawableFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	private static boolean shows(Activity activity, int stringId)
	{
		return findText(activity.getWindow().getDecorView(), activity.getString(stringId)) != null;
	}
	
	private static void click(Activity activity, int stringId)
	{
		findText(activity.getWindow().getDecorView(), activity.getString(stringId)).performClick();
	}
	
	@Test
	public void backRestoresTheThemeAndHelpPagesStopAtTheEndsAndSurviveRecreation() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		DrawableFactory factory = DrawableFactory.create(app, app.getResources().getXml(R.xml.drawable_themes));
		factory.setTheme("default");
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// create hands back the existing instance rather than a new one, so the theme change made
		// by HelpActivity shows through factory.
		assertSame(factory, DrawableFactory.create(app, app.getResources().getXml(R.xml.drawable_themes)));
		assertEquals("help", factory.getThemeName());
		// Back finishes help and puts back the theme that was active on entry, here "default".
		help.onBackPressed();
		assertTrue(help.isFinishing());
		assertEquals("default", DrawableFactory.getInstance().getThemeName());
		
		ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
		help = controller.get();
		// Prev on the first page stays on page 1.
		click(help, R.string.help_prev);
		assertTrue(shows(help, R.string.help_title_1));
		// Four clicks reach page 5 from page 1; the fifth checks that next stops at the last page.
		for (int i = 0; i < 5; ++i)
			click(help, R.string.help_next);
		assertTrue(shows(help, R.string.help_title_5));
		click(help, R.string.help_prev);
		click(help, R.string.help_prev);
		// The two prev clicks bring help to page 3, and recreation must keep that page rather than
		// restart at page 1.
		help = controller.recreate().get();
		assertTrue(shows(help, R.string.help_title_3));
		click(help, R.string.help_credits);
		assertEquals(CreditsActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		// Back after opening credits still restores the theme from before help was opened.
		help.onBackPressed();
		assertEquals("default", DrawableFactory.getInstance().getThemeName());
	}
	
	@Test
	public void blockTypesPageShowsEveryKindFromTheHelpTheme() throws Exception
	{
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The block types button jumps straight to page 5.
		click(help, R.string.help_types);
		assertTrue(shows(help, R.string.help_title_5));
		int[] ids = { R.id.help_blockimg_standard, R.id.help_blockimg_finisher, R.id.help_blockimg_stopper, R.id.help_blockimg_exploder,
				R.id.help_blockimg_splitter, R.id.help_blockimg_tumbler, R.id.help_blockimg_bridger };
		BlockType[] types = { BlockType.Block_Standard_Upright, BlockType.Block_Finisher_Upright, BlockType.Block_Stopper_Upright,
				BlockType.Block_Exploder_Upright, BlockType.Block_Splitter_Upright, BlockType.Block_Tumbler_Upright, BlockType.Block_Bridger_Upright };
		// assertSame requires each image to be the very drawable the factory hands out for that
		// upright type under the help theme, not merely an equal one.
		for (int i = 0; i < ids.length; ++i)
			assertSame(DrawableFactory.getInstance().getBlockDrawable(help, types[i]), ((ImageView) help.findViewById(ids[i])).getDrawable());
		help.onBackPressed();
	}
	
	@Test
	public void creditsShowTheTextOnTheThemeBackground()
	{
		CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
		assertTrue(shows(credits, R.string.credits_text));
		// The background must be the same instance the factory gives for theme01_background.
		assertSame(DrawableFactory.getInstance().getDrawable(credits.getApplication(), R.drawable.theme01_background),
				credits.findViewById(R.id.credits_root).getBackground());
	}
	
	@Test
	public void settingsSaveEachClickedBoxAndShowItAgain()
	{
		int[] ids = { R.id.settings_checkbox_sound, R.id.settings_checkbox_music, R.id.settings_checkbox_vibrate, R.id.settings_checkbox_drawbgds,
				R.id.settings_checkbox_hints, R.id.settings_checkbox_aimscores, R.id.settings_checkbox_highqgfx };
		// The expected initial checked states, matched to ids by index.
		boolean[] defaults = { true, true, true, true, false, false, true };
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		for (int i = 0; i < ids.length; ++i)
		{
			CheckBox box = (CheckBox) settings.findViewById(ids[i]);
			assertEquals(defaults[i], box.isChecked());
			box.performClick();
			// Each box's tag is its preference key. Passing the default as the fallback means the
			// check passes only if the click actually stored the flipped value.
			assertEquals(!defaults[i], settings.getSharedPreferences("DominoesPrefs", Activity.MODE_PRIVATE).getBoolean((String) box.getTag(), defaults[i]));
		}
		// A fresh activity must read the flipped values back from the preferences and show them.
		settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		for (int i = 0; i < ids.length; ++i)
			assertEquals(!defaults[i], ((CheckBox) settings.findViewById(ids[i])).isChecked());
	}
}
