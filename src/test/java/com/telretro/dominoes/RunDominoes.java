package com.telretro.dominoes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its users do, through the launcher Activity with Robolectric as the host, lets
 * the splash pass and prints what the screen shows. Left out of the test run; the README gives
 * its command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunDominoes
{
	private static void print(String indent, View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				print(indent, ((ViewGroup) view).getChildAt(i));
	}
	
	@Test
	public void launch()
	{
		Dominoes activity = Robolectric.buildActivity(Dominoes.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		System.out.println("== Screen");
		print("  ", activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("== Dialog: " + shadowOf(dialog).getTitle());
			print("  ", dialog.getWindow().getDecorView());
		}
	}
}
