/*
 * Runs levels under Robolectric and checks each block kind's rule and the end-of-level dialogs.
 * Play is driven through the GameSupport helpers: start a level, push the block on a tile, advance
 * a number of frames, then read blocks, tiles and the latest dialog. The frame counts must cover
 * the whole chain, or the asserts would see blocks still falling. Several tests recreate the
 * activity through its controller to check that a level's state is rebuilt.
 */
package com.telretro.dominoes;

import static com.telretro.dominoes.GameSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.telretro.dominoes.Utility.TileCoord;
import com.telretro.dominoes.Utility.UprightState;
import com.telretro.dominoes.graphics.AnimationState;
import com.telretro.dominoes.objects.blocks.Block;
import com.telretro.dominoes.objects.special.RemotePusher;
import com.telretro.dominoes.objects.special.Rubble;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BlockRulesTest
{
	/**
	 * Looks a tile up by column and row, for checks on its ground and obstacle.
	 */
	private static Platform tile(GameField field, int x, int y)
	{
		return field.getPlatform(new TileCoord(x, y));
	}
	
	@Test
	public void stopperCannotBePushedAndHoldsTheBlockFallingOnIt()
	{
		GameField field = start("level_1_3").get();
		push(field, 3, 0, false);
		push(field, 1, 0, true);
		frames(100);
		assertEquals(UprightState.Waiting, block(field, 3, 0).getUprightState());
		// The block on 2,0 ends in Touch rather than flat: in TouchToTouchFallen it finds the
		// Stopper ahead still Upright, which counts as at rest, so settle leaves it leaning.
		assertEquals(AnimationState.Touch, block(field, 2, 0).getAnimator().getState());
		// No dialog yet, because the level has not ended.
		assertNull(latestDialog());
		push(field, 4, 0, true);
		frames(100);
		assertTrue(findText(latestDialog().getWindow().getDecorView(), "Next level") != null);
	}
	
	@Test
	public void exploderLeavesRubbleAndEndsTheChainAndRubbleSurvivesRecreation()
	{
		ActivityController<GameField> controller = start("level_2_1");
		GameField field = controller.get();
		push(field, 1, 0, true);
		frames(100);
		// explode takes the Exploder off its tile and out of the scene and creates an object on
		// that tile, which the next line expects to be Rubble.
		assertNull(block(field, 3, 0));
		assertTrue(tile(field, 3, 0).getObstacle() instanceof Rubble);
		// With no block ahead, 2,0 goes from TouchToTouchFallen to TouchFallenToRest and steps to
		// 90 degrees, while 4,0 is never knocked.
		assertEquals(AnimationState.Rest, block(field, 2, 0).getAnimator().getState());
		assertEquals(UprightState.Waiting, block(field, 4, 0).getUprightState());
		// recreate() yields a new activity, so field must be reassigned for the checks to read the
		// rebuilt level.
		field = controller.recreate().get();
		assertTrue(tile(field, 3, 0).getObstacle() instanceof Rubble);
		assertEquals(UprightState.Toppled, block(field, 2, 0).getUprightState());
	}
	
	@Test
	public void splitterKnocksBothWaysAndAPusherWakesItsPartnerAcrossRecreation()
	{
		ActivityController<GameField> controller = start("level_2_2");
		// Recreation happens before any push; controller.get() on the next line returns the same
		// recreated activity, so assertSame checks that the rebuilt pushers are paired to each
		// other.
		RemotePusher pusher = (RemotePusher) tile(controller.recreate().get(), 5, 0).getObstacle();
		assertSame(pusher, ((RemotePusher) tile(controller.get(), 0, 1).getObstacle()).getPartner());
		GameField field = controller.get();
		push(field, 3, 0, true);
		frames(200);
		// The Splitter on 3,0 falls right and pushes the block behind it left, and that chain
		// reaches 1,0.
		assertTrue(block(field, 1, 0).extendsLeft());
		assertTrue(block(field, 4, 0).extendsRight());
		// Row 1 falls only through the pushers: a block reaching the pusher on 5,0 triggers its
		// partner on 0,1, which pushes the block beside it.
		assertTrue(block(field, 3, 1).extendsRight());
		assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Next level"));
	}
	
	@Test
	public void bridgerBecomesTheGapsGroundAndTheTumblerRollsOverIt()
	{
		GameField field = start("level_2_3").get();
		Block tumbler = block(field, 1, 0);
		push(field, 1, 0, true);
		frames(250);
		// The Bridger lands facing a tile with no ground, so land moves it there with placeObject
		// and it becomes that tile's ground.
		assertTrue(tile(field, 3, 0).getGround() instanceof Block);
		// The same Tumbler object, moved tile by tile by land.
		assertSame(tumbler, block(field, 4, 0));
		assertTrue(block(field, 6, 0).extendsRight());
	}
	
	@Test
	public void lostWhenTheFinisherFallsBeforeOthersAndRestartSetsUpAgain()
	{
		GameField field = start("level_1_2").get();
		push(field, 4, 0, false);
		frames(150);
		Dialog lost = latestDialog();
		clickButton(lost, "Restart");
		assertFalse(lost.isShowing());
		// Restart rebuilds the level, so its blocks stand again.
		assertEquals(UprightState.Waiting, block(field, 2, 0).getUprightState());
		push(field, 1, 0, true);
		frames(100);
		clickButton(latestDialog(), "Exit");
		assertEquals(Activity.RESULT_OK, shadowOf(field).getResultCode());
		// The default is true, so this passes only if the extra is present and false.
		assertFalse(shadowOf(field).getResultIntent().getBooleanExtra("winResult", true));
	}
	
	@Test
	public void wonDialogSendsTheChoiceBackAndHasNoNextOnTheLastLevel()
	{
		// A fresh activity for each choice, since each click answers that activity's won dialog.
		for (String choice : new String[] { "Next level", "Replay" })
		{
			GameField field = start("level_1_1").get();
			push(field, 1, 0, true);
			frames(150);
			clickButton(latestDialog(), choice);
			Intent result = shadowOf(field).getResultIntent();
			assertTrue(result.getBooleanExtra("winResult", false));
			// For each choice exactly one of the two flags is true.
			assertEquals(choice.equals("Replay"), result.getBooleanExtra("replayLevel", false));
			assertEquals(choice.equals("Next level"), result.getBooleanExtra("playNextLevel", false));
		}
		// With the third levelIntent argument true, the won dialog has no Next level button, as
		// the last assert checks.
		GameField last = Robolectric.buildActivity(GameField.class, levelIntent("level_1_1", false, true)).setup().get();
		push(last, 1, 0, true);
		frames(150);
		assertNull(findText(latestDialog().getWindow().getDecorView(), "Next level"));
	}
	
	@Test
	public void hintDialogShowsTheLevelsHintWhenAskedOrForced()
	{
		// With the second argument true, the hint dialog opens on start with the level's hint
		// text.
		GameField field = Robolectric.buildActivity(GameField.class, levelIntent("level_1_3", true, false)).setup().get();
		Dialog hint = latestDialog();
		assertNotNull(findText(hint.getWindow().getDecorView(), field.getString(R.string.hint_1_3)));
		clickButton(hint, "OK");
		assertFalse(hint.isShowing());
		
		// Clears the latest dialog, so the null check below sees only what the next start shows.
		ShadowDialog.reset();
		start("level_1_3");
		assertNull(latestDialog());
		// With force_intro_hints on, a plain start shows the hint as well.
		setting("force_intro_hints", true);
		start("level_1_3");
		assertNotNull(latestDialog());
	}
}
