/*
 * Helpers shared by the game tests. They write preferences, build the Intent that opens GameField
 * on a named level, and advance the paused main looper. They also turn tile coordinates into
 * synthetic MotionEvents sent to the view with id gamefield_view. push is built on screen, drag
 * and touch, so its gestures follow the scene's current zoom and scroll.
 */
package com.telretro.dominoes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.Utility.TileCoord;
import com.telretro.dominoes.objects.blocks.Block;

import com.telretro.dominoes.sound.SoundPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts levels as LevelSelectActivity does and plays them through GameView's touch handling.
 */
final class GameSupport
{
	static void setting(String key, boolean value)
	{
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so an activity built right after this call reads the new
		// value.
		context.getSharedPreferences("DominoesPrefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
	
	static Intent levelIntent(String name, boolean hint, boolean last)
	{
		Context context = RuntimeEnvironment.getApplication();
		// The level extra is the resource id of the XML level of that name, and getIdentifier
		// gives 0 when no such resource exists. The level and group numbers are fixed at 1.
		return new Intent(context, GameField.class)
		.putExtra("com.telretro.dominoes.level", context.getResources().getIdentifier(name, "xml", context.getPackageName()))
		.putExtra("com.telretro.dominoes.levelname", name)
		.putExtra("com.telretro.dominoes.levelnumber", 1)
		.putExtra("com.telretro.dominoes.levelgroupnumber", 1)
		.putExtra("com.telretro.dominoes.hint", hint)
		.putExtra("com.telretro.dominoes.islastlevel", last);
	}
	
	static ActivityController<GameField> start(String name)
	{
		return Robolectric.buildActivity(GameField.class, levelIntent(name, false, false)).setup();
	}
	
	static void frames(int count)
	{
		// Moves the clock forward 30 ms per count and runs whatever falls due, so frames(10) runs
		// 300 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30L * count));
	}
	
	static Block block(GameField field, int x, int y)
	{
		return field.getPlatform(new TileCoord(x, y)).getBlock();
	}
	
	/**
	 * The screen point of a tile's middle, through the scene's zoom and scroll.
	 */
	static IntPoint screen(GameField field, int x, int y)
	{
		IntPoint scroll = field.getScene().getScrollOffset();
		float zoom = field.getScene().getZoom();
		// Worked example: tile (2, 1) with scroll (0, 0) and zoom 1.5 gives x = (80 + 20) * 1.5 =
		// 150 and y = (60 + 30) * 1.5 = 135. The int cast truncates.
		return new IntPoint((int) ((x * 40 + 20 + scroll.x) * zoom), (int) ((y * 60 + 30 + scroll.y) * zoom));
	}
	
	static void touch(GameField field, int action, IntPoint at)
	{
		long now = SystemClock.uptimeMillis();
		field.findViewById(R.id.gamefield_view).dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.x, at.y, 0));
	}
	
	static void drag(GameField field, IntPoint from, IntPoint to)
	{
		touch(field, MotionEvent.ACTION_DOWN, from);
		touch(field, MotionEvent.ACTION_MOVE, to);
		touch(field, MotionEvent.ACTION_UP, to);
	}
	
	/**
	 * Taps the block on tile (x, y), then swipes to push it the given way (GameView pushes against
	 * the swipe: a swipe to the left pushes right).
	 */
	static void push(GameField field, int x, int y, boolean right)
	{
		IntPoint at = screen(field, x, y);
		// A drag that starts and ends on the same point is a tap, which picks the block before the
		// swipe.
		drag(field, at, at);
		// The swipe is 40 screen pixels whatever the zoom, and it runs against the push, so
		// pushing right moves the finger left.
		drag(field, at, new IntPoint(at.x + (right ? -40 : 40), at.y));
	}
	
	static void clickButton(Dialog dialog, String text)
	{
		findText(dialog.getWindow().getDecorView(), text).performClick();
	}
	
	static View findText(View view, String text)
	{
		// Searches depth-first in child order; the first matching view wins, and null comes back
		// when none matches. contentEquals compares characters, so a styled label still matches
		// its plain text.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
			{
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
	
	static SoundPool pool(GameField field)
	{
		try
		{
			Field pool = SoundPlayer.class.getDeclaredField("pool");
			pool.setAccessible(true);
			// setAccessible lets the SoundPlayer's field named pool be read whatever its access
			// modifier.
			return (SoundPool) pool.get(field.getSoundPlayer());
		}
		catch (ReflectiveOperationException e)
		{
			// Wrapping the exception in AssertionError fails the test without putting a checked
			// exception in callers' signatures.
			throw new AssertionError(e);
		}
	}
	
	static Dialog latestDialog()
	{
		return ShadowDialog.getLatestDialog();
	}
}
