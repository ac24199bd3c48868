/*
 * Drives levels through touch, the options menu and stored settings under Robolectric and checks
 * how the field responds. The areas covered are moving blocks by drag, pushing them, the scroll
 * and pinch-zoom limits, state kept through recreation, restart and help, and what each setting
 * does to sound, music, vibration, the moves label and graphics. Touches go through GameSupport's
 * drag and push at screen points derived from tile coordinates, and frames advances play between
 * them. The moves label's text is how counted moves are checked.
 */
package com.telretro.dominoes;

import static com.telretro.dominoes.GameSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.widget.TextView;

import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.Utility.UprightState;
import com.telretro.dominoes.graphics.BlockType;
import com.telretro.dominoes.graphics.DrawableFactory;
import com.telretro.dominoes.objects.blocks.Block;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class GameFieldTest
{
	private static String moves(GameField field)
	{
		// Reads the moves label, e.g. "Moves: 1", or "Moves: 1 (aim: 1)" with show_aim_scores on.
		return ((TextView) field.findViewById(R.id.gamefield_moves)).getText().toString();
	}
	
	@Test
	public void dragMovesABlockToAFreeTileAndCountsTheMove()
	{
		GameField field = start("level_1_2").get();
		Block moved = block(field, 1, 0);
		drag(field, screen(field, 1, 0), screen(field, 5, 0));
		assertSame(moved, block(field, 5, 0));
		assertNull(block(field, 1, 0));
		assertEquals("Moves: 1", moves(field));
	}
	
	@Test
	public void dropOnATakenTileOrOneWithoutGroundPutsTheBlockBack()
	{
		GameField field = start("level_2_3").get();
		Block bridger = block(field, 2, 0);
		// In level_2_3, tile 1,0 holds the Tumbler and 3,0 has no ground, so both drops put the
		// Bridger back and neither counts as a move.
		drag(field, screen(field, 2, 0), screen(field, 1, 0));
		drag(field, screen(field, 2, 0), screen(field, 3, 0));
		assertSame(bridger, block(field, 2, 0));
		assertEquals("Moves: 0", moves(field));
	}
	
	@Test
	public void tapAndSwipePushTheBlockAndTheRowFallsInTurn()
	{
		GameField field = start("level_1_1").get();
		push(field, 1, 0, true);
		frames(150);
		for (int x = 2; x <= 4; ++x)
			assertTrue(block(field, x, 0).getFallOrder() > block(field, x - 1, 0).getFallOrder());
		assertTrue(block(field, 4, 0).extendsRight());
	}
	
	@Test
	public void aPushNeedsATapFirstAndCountsAgainstTheAllowance()
	{
		GameField field = start("level_1_3").get();
		IntPoint at = screen(field, 4, 0);
		// A 40-pixel drag to the left with no tap first leaves 4,0 standing.
		drag(field, at, new IntPoint(at.x - 40, at.y));
		frames(30);
		assertEquals(UprightState.Waiting, block(field, 4, 0).getUprightState());
		push(field, 1, 0, true);
		frames(100);
		push(field, 4, 0, false);
		frames(100);
		assertEquals(UprightState.Toppled, block(field, 4, 0).getUprightState());
		push(field, 5, 0, true);
		frames(100);
		// After the two earlier pushes, the push on 5,0 leaves that block Waiting.
		assertEquals(UprightState.Waiting, block(field, 5, 0).getUprightState());
	}
	
	@Test
	public void scrollAndPinchZoomStayWithinTheirLimits()
	{
		GameField field = start("level_1_1").get();
		int scrollY = field.getScene().getScrollOffset().y;
		float zoom = field.getScene().getZoom();
		drag(field, new IntPoint(10, 400), new IntPoint(10, 300));
		// Dragging up 100 screen pixels shifts the scroll by 100 / zoom world units, cast to int;
		// at zoom 2 that is 50.
		assertEquals((int) (scrollY - 100 / zoom), field.getScene().getScrollOffset().y);
		drag(field, new IntPoint(10, 400), new IntPoint(10, -20000));
		// A huge drag stops at the limit -60 + 60 / zoom: 0 at zoom 1, -30 at zoom 2.
		assertEquals((int) (-60 + 60 / zoom), field.getScene().getScrollOffset().y);
		
		GameView view = (GameView) field.findViewById(R.id.gamefield_view);
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		coords[0].x = 150;
		coords[1].x = 170;
		// The second pointer goes down with its index, 1, in the action's pointer-index bits
		// (shift 8); the two start 20 pixels apart.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		coords[0].x = 0;
		coords[1].x = 320;
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Spreading them to 320 pixels apart asks for 16 times the zoom, which is clamped to the
		// maximum.
		assertEquals(GameConfig.getInstance().getMaxZoom(), field.getScene().getZoom(), 0.001);
	}
	
	@Test
	public void recreationKeepsTheMovedBlockAndTheMoveCount()
	{
		ActivityController<GameField> controller = start("level_1_2");
		GameField field = controller.get();
		drag(field, screen(field, 1, 0), screen(field, 6, 0));
		// The recreated activity still has the block on 6,0, an empty 1,0 and the counted move.
		field = controller.recreate().get();
		assertEquals(BlockType.Block_Standard_Upright, block(field, 6, 0).getBlockType());
		assertNull(block(field, 1, 0));
		assertEquals("Moves: 1", moves(field));
	}
	
	@Test
	public void optionsMenuRestartsTheLevelAndOpensHelp()
	{
		GameField field = start("level_1_2").get();
		drag(field, screen(field, 1, 0), screen(field, 6, 0));
		// Menu items are identified by the MenuItem ordinal.
		field.onOptionsItemSelected(new RoboMenuItem(MenuItem.MENU_RESTART.ordinal()));
		assertNotNull(block(field, 1, 0));
		assertNull(block(field, 6, 0));
		assertEquals("Moves: 0", moves(field));
		field.onOptionsItemSelected(new RoboMenuItem(MenuItem.MENU_HELP.ordinal()));
		assertEquals(HelpActivity.class.getName(), shadowOf(field).getNextStartedActivity().getComponent().getClassName());
	}
	
	@Test
	public void settingsTurnSoundVibrationMusicAimAndGraphicsOnAndOff()
	{
		setting("sound_enabled", false);
		setting("show_aim_scores", true);
		setting("use_highq_gfx", false);
		setting("draw_backgrounds", false);
		GameField field = start("level_1_2").get();
		ShadowSoundPool pool = shadowOf(pool(field));
		// Music still loops (loop -1, as in startMusic) with sound off, since only music_enabled
		// governs it.
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.music).get(0).loop);
		assertEquals("Moves: 0 (aim: 1)", moves(field));
		drag(field, screen(field, 1, 0), screen(field, 6, 0));
		// Effects are off, so the drag plays no place_block sound.
		assertFalse(pool.wasResourcePlayed(R.raw.place_block));
		assertEquals("Moves: 1 (aim: 1)", moves(field));
		// ImageSprite sets filtering on the drawable the factory keeps, so the factory's drawable
		// shows the use_highq_gfx value.
		assertFalse(DrawableFactory.getInstance().getBlockDrawable(field, BlockType.Block_Standard_Upright).isFilterBitmap());
		assertFalse(GameConfig.getInstance().isBackgroundEnabled());
		push(field, 6, 0, false);
		assertTrue(shadowOf((Vibrator) field.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		
		setting("sound_enabled", true);
		setting("music_enabled", false);
		// A new start is needed because SoundPlayer reads the settings only when it is made.
		field = start("level_1_2").get();
		pool = shadowOf(pool(field));
		drag(field, screen(field, 1, 0), screen(field, 6, 0));
		assertTrue(pool.wasResourcePlayed(R.raw.place_block));
		assertFalse(pool.wasResourcePlayed(R.raw.music));
	}
}
