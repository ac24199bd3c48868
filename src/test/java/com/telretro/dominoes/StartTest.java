/*
 * Covers the launcher activity Dominoes: its splash, its main menu and the dialog that the licence
 * answer brings up. LicenseChecker posts dontAllow to the main looper, so launch idles the looper
 * once and the not-licensed dialog is up before each test looks.
 */
package com.telretro.dominoes;

import static com.telretro.dominoes.GameSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private static ActivityController<Dominoes> launch()
	{
		ActivityController<Dominoes> controller = Robolectric.buildActivity(Dominoes.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}
	
	@Test
	public void splashGivesWayToTheMenuUnderTheNotLicensedDialog()
	{
		Dominoes start = launch().get();
		// Right after launch the splash is still up.
		assertNotNull(start.findViewById(R.id.splashLoader_levelImage));
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(findText(dialog.getWindow().getDecorView(), start.getString(R.string.licence_msg_fail_msg)));
		// After 2.6 s the menu has replaced the splash, while the licence dialog stays open over
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertNotNull(start.findViewById(R.id.mainmenu_root));
		assertTrue(dialog.isShowing());
		assertFalse(start.licensed);
	}
	
	@Test
	public void quitAndBuyLeaveAndBuyOpensTheStorePage()
	{
		Dominoes start = launch().get();
		clickButton(latestDialog(), start.getString(R.string.licence_msg_fail_quit_button));
		// Quit finishes the activity.
		assertTrue(start.isFinishing());
		
		start = launch().get();
		clickButton(latestDialog(), start.getString(R.string.licence_msg_fail_buy_button));
		Intent store = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Buy opens the app's store page with an ACTION_VIEW Intent and then finishes the
		// activity.
		assertEquals("market://details?id=com.telretro.dominoes", store.getDataString());
		assertTrue(start.isFinishing());
	}
	
	@Test
	public void aCheckErrorOffersQuitAndNoAnswerShowsOnceFinishing()
	{
		Dominoes start = launch().get();
		start.finish();
		Dialog notLicensed = latestDialog();
		// Once the activity is finishing, a check error adds no dialog, so the latest one is still
		// the not-licensed dialog.
		new LicensePolicy(start).applicationError();
		assertSame(notLicensed, latestDialog());
		
		start = launch().get();
		// On a live activity the error message shows, and its quit button finishes the activity
		// too.
		new LicensePolicy(start).applicationError();
		assertNotNull(findText(latestDialog().getWindow().getDecorView(), start.getString(R.string.licence_msg_error_msg)));
		clickButton(latestDialog(), start.getString(R.string.licence_msg_fail_quit_button));
		assertTrue(start.isFinishing());
	}
	
	@Test
	public void restoredStartGoesStraightToTheMenuWhoseButtonsStartNothingUnlicensed()
	{
		// Passing a saved-state Bundle takes the restore path, which skips the splash.
		Dominoes start = Robolectric.buildActivity(Dominoes.class).setup(new Bundle()).get();
		assertNotNull(start.findViewById(R.id.mainmenu_root));
		for (int text : new int[] { R.string.menu_new_game, R.string.menu_help, R.string.menu_settings })
			findText(start.getWindow().getDecorView(), start.getString(text)).performClick();
		// While the app is unlicensed, New game, Help and Settings start nothing.
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
