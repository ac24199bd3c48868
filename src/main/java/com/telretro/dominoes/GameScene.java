/*
 * Holds everything on the playing field and routes input, drawing and timing through it. Objects
 * live in a main list, plus under and over lists that are drawn around the field; removals from
 * every list are queued and applied inside update, so no list is changed while it is being
 * iterated. A touch is mapped from screen to world to tile coordinates: tryPickUp lifts a
 * platform's object, dragHeld moves it, and tryDrop or releaseHeld puts it down. pickBlock turns a
 * held pushable block into the selection that pushBlock pushes. draw, update and clear share one
 * lock, and zoom, scroll, counters and objects round-trip through a Bundle.
 */
package com.telretro.dominoes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.telretro.dominoes.Utility.Direction;
import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.Utility.Size;
import com.telretro.dominoes.Utility.TileCoord;
import com.telretro.dominoes.Utility.UprightState;
import com.telretro.dominoes.graphics.AnimationState;
import com.telretro.dominoes.graphics.BackgroundLayer;
import com.telretro.dominoes.graphics.ImageSprite;
import com.telretro.dominoes.graphics.Sprite;
import com.telretro.dominoes.objects.EffectObject;
import com.telretro.dominoes.objects.GameObject;
import com.telretro.dominoes.objects.StaticObject;
import com.telretro.dominoes.objects.blocks.Block;
import com.telretro.dominoes.objects.special.Marker;
import com.telretro.dominoes.objects.special.RemotePusher;
import com.telretro.dominoes.objects.special.Rubble;
import com.telretro.dominoes.sound.SoundEffect;

import java.util.ArrayList;
import java.util.Vector;

public final class GameScene
{
	private BackgroundLayer background;
	private ImageSprite cachedBackground;
	private Vector<GameObject> objects;
	/**
	 * Each pendingRemove list holds entries queued for removal from its partner list; update
	 * empties it after applying it.
	 */
	private Vector<GameObject> pendingRemoveObjects;
	private Vector<GameObject> underObjects;
	private Vector<GameObject> pendingRemoveUnder;
	private Vector<GameObject> overObjects;
	private Vector<GameObject> pendingRemoveOver;
	private Vector<Sprite> overlays;
	private Vector<Sprite> pendingRemoveOverlays;
	
	/**
	 * The object lifted by tryPickUp, and sourceSlot is the platform it came from; releaseHeld
	 * sends it back there.
	 */
	private GameObject heldObject;
	private Platform sourceSlot;
	/**
	 * True while blockSelector is shown for the current selection; the next pickup or
	 * cancelSelector queues its removal and clears this flag.
	 */
	private boolean selectorPending;
	private ImageSprite blockSelector;
	
	private GameField gameField;
	
	private Block selectedBlock;
	private float zoomFactor;
	private IntPoint scrollOffset;
	private int pushCount;
	private int moveCount;
	private boolean drawBackgrounds;
	private boolean useCachedBackground;
	private boolean busy;
	
	/**
	 * Set by restoreState so that reset keeps the restored zoom and scroll instead of the
	 * configured defaults.
	 */
	private boolean restoredFromState;
	
	/**
	 * Static, so every GameScene instance shares this one lock.
	 */
	private static final Object LOCK = new Object();
	
	public GameScene(GameField field)
	{
		background = null;
		cachedBackground = null;
		objects = new Vector<GameObject>();
		pendingRemoveObjects = new Vector<GameObject>();
		underObjects = new Vector<GameObject>();
		pendingRemoveUnder = new Vector<GameObject>();
		overObjects = new Vector<GameObject>();
		pendingRemoveOver = new Vector<GameObject>();
		overlays = new Vector<Sprite>();
		pendingRemoveOverlays = new Vector<Sprite>();
		heldObject = null;
		selectorPending = false;
		gameField = field;
		selectedBlock = null;
		zoomFactor = 1.0f;
		pushCount = 0;
		moveCount = 0;
		drawBackgrounds = true;
		useCachedBackground = false;
		busy = false;
		
		scrollOffset = new IntPoint(0, 0);
		restoredFromState = false;
	}
	
	/**
	 * Runs under the lock so draw and update never see half-emptied lists. Main-list objects and
	 * overlays are disposed; the under and over lists are only emptied.
	 */
	public final void clear()
	{
		synchronized (LOCK)
		{
			busy = false;
			
			if (background != null)
				background.dispose();
			
			if (cachedBackground != null)
				cachedBackground.dispose();
			cachedBackground = null;
			
			for (GameObject object : objects)
				object.dispose();
			objects.clear();
			
			underObjects.clear();
			overObjects.clear();
			heldObject = null;
			selectedBlock = null;
			blockSelector = null;
			selectorPending = false;
			
			for (Sprite overlay : overlays)
			{
				overlay.dispose();
			}
			overlays.clear();
		}
	}
	
	/**
	 * The overlay stays drawn until the next update removes it.
	 */
	private void queueOverlayRemoval(Sprite overlay)
	{
		pendingRemoveOverlays.add(overlay);
	}
	
	// A platform is not free while a neighbouring block reaching into it is at rest or touching;
	// such blocks are settled when clearBlock is set.
	private static boolean isSlotFree(Platform slot, boolean clearBlock)
	{
		boolean result = true;
		
		// Only the left and right neighbours are checked; a block there blocks this slot only if
		// it extends toward it and is in one of the three listed animation states.
		Platform left = slot.getNeighbour(Direction.Left);
		Platform right = slot.getNeighbour(Direction.Right);
		
		if (left != null)
		{
			Block block = left.getBlock();
			if (block != null && block.extendsRight())
			{
				AnimationState state = block.getAnimator().getState();
				if (state == AnimationState.Rest || state == AnimationState.TouchFallenToRest || state == AnimationState.TouchToTouchFallen)
				{
					if (clearBlock)
						block.settle(null);
					result = false;
				}
			}
		}
		
		if (right != null)
		{
			Block block = right.getBlock();
			if (block != null && block.extendsLeft())
			{
				AnimationState state = block.getAnimator().getState();
				if (state == AnimationState.Rest || state == AnimationState.TouchFallenToRest || state == AnimationState.TouchToTouchFallen)
				{
					if (clearBlock)
						block.settle(null);
					result = false;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Strict comparisons reject the first pixel row and column and everything from the far edge
	 * outward. With 32x32 tiles on a 10x8 field, (40, 70) gives tile (1, 2), while x = 0 or x =
	 * 320 gives null.
	 */
	public static TileCoord toTileCoord(IntPoint screenCoord)
	{
		GameConfig config = GameConfig.getInstance();
		
		Size tileSize = config.getTileSize();
		TileCoord fieldSize = config.getFieldSize();
		
		if (!(screenCoord.x > 0) || !(screenCoord.x < fieldSize.x * tileSize.width) ||
				!(screenCoord.y > 0) || !(screenCoord.y < fieldSize.y * tileSize.height))
				return null;
		
		return new TileCoord((screenCoord.x) / tileSize.width, (screenCoord.y) / tileSize.height);
				
	}
	
	/**
	 * Undoes zoom first, then scroll. At zoom 2 with scroll (10, 5), screen (100, 60) becomes (50
	 * - 10, 30 - 5) = (40, 25); the int cast truncates toward zero.
	 */
	private IntPoint screenToWorld(IntPoint screenCoord)
	{
		return new IntPoint((int) (screenCoord.x / zoomFactor - scrollOffset.x),
				(int) (screenCoord.y / zoomFactor - scrollOffset.y));
	}
	
	private boolean hasHeldObject()
	{
		return heldObject != null;
	}
	
	public final GameObject getHeldObject()
	{
		return heldObject;
	}
	
	/**
	 * Clamps to the configured range, so with min 0.5 and max 2 a request of 3 becomes 2. The
	 * clamped value is then pushed to both backgrounds, every main-list object and every overlay.
	 */
	public final void setZoom(float z)
	{
		GameConfig config = GameConfig.getInstance();
		float zoomMin = config.getMinZoom();
		float zoomMax = config.getMaxZoom();
		
		float newZoom;
		
		if (z < zoomMin)
		{
			newZoom = zoomMin;
		}
		else if (z > zoomMax)
		{
			newZoom = zoomMax;
		}
		else
			newZoom = z;
		
		zoomFactor = newZoom;
		
		if (background != null)
			background.setZoom(newZoom);
		if (cachedBackground != null)
			cachedBackground.setZoom(newZoom);
		
		for (GameObject object : objects)
		{
			object.setZoom(newZoom);
		}
		
		for (Sprite overlay : overlays)
		{
			overlay.setZoom(newZoom);
		}
	}
	
	/**
	 * Draw order sets the layering: backgrounds, under objects, the field, over objects, then the
	 * held object, the selected block and overlays on top. Main-list objects are not drawn
	 * directly here.
	 */
	public final void draw(Canvas canvas)
	{
		synchronized (LOCK)
		{
			if (drawBackgrounds)
			{
				if (background != null)
					background.draw(canvas);
				
				// The cached bitmap replaces the field's own background drawing when caching is
				// on.
				if (useCachedBackground)
					cachedBackground.draw(canvas);
				else
					gameField.drawBackground(canvas);
			}
			
			for (GameObject object : underObjects)
			{
				object.draw(canvas);
			}
			
			gameField.drawField(canvas);
			
			for (GameObject object : overObjects)
			{
				object.draw(canvas);
			}
			
			if (heldObject != null)
				heldObject.draw(canvas);
			if (selectedBlock != null)
				selectedBlock.draw(canvas);
			
			for (Sprite overlay : overlays)
			{
				overlay.draw(canvas);
			}
			
		}
	}
	
	public final void saveState(Bundle bundle)
	{
		// Putting any held object back first ensures it is written with its platform.
		releaseHeld();
		
		bundle.putInt("_pushCount", pushCount);
		bundle.putInt("_currentScrollOffset.X", scrollOffset.x);
		bundle.putInt("_currentScrollOffset.Y", scrollOffset.y);
		bundle.putFloat("_currentZoomFactor", zoomFactor);
		bundle.putInt("_moveCount", moveCount);
		bundle.putBoolean("_drawBackgrounds", drawBackgrounds);
		
		ArrayList<Bundle> gameObjectBundles = new ArrayList<Bundle>();
		
		for (GameObject object : objects)
		{
			// These object types are not saved
			if (object instanceof EffectObject)
				continue;
			if (object instanceof StaticObject)
				continue;
			if (object instanceof Marker)
				continue;
			
			Bundle objectBundle = new Bundle();
			
			// Objects without a platform are written with onTile false and no coordinates.
			if (object.getPlatform() != null)
			{
				objectBundle.putBoolean("onTile", true);
				objectBundle.putInt("platformCoord.x", object.getPlatform().getCoord().x);
				objectBundle.putInt("platformCoord.y", object.getPlatform().getCoord().y);
			}
			else
			{
				objectBundle.putBoolean("onTile", false);
			}
			
			// An object of any other saved kind gets no gameObjectType key.
			if (object instanceof Rubble)
			{
				objectBundle.putString("gameObjectType", "Rubble");
			}
			else if (object instanceof RemotePusher)
			{
				RemotePusher pusher = (RemotePusher) object;
				objectBundle.putString("gameObjectType", "RemotePusher");
				objectBundle.putString("direction", pusher.getDirection().toString());
				// The partner is stored by its platform coordinate.
				objectBundle.putInt("partner.x", pusher.getPartner().getPlatform().getCoord().x);
				objectBundle.putInt("partner.y", pusher.getPartner().getPlatform().getCoord().y);
			}
			else if (object instanceof Block)
			{
				objectBundle.putString("gameObjectType", "Block");
				Block block = (Block) object;
				objectBundle.putString("blockType", block.getBlockType().toString());
				
				if (block.getUprightState() == UprightState.Waiting)
					objectBundle.putBoolean("uprightBlockWaiting", true);
				else
					objectBundle.putBoolean("uprightBlockWaiting", false);
			}
			
			gameObjectBundles.add(objectBundle);
		}
		
		bundle.putParcelableArrayList("gameObjects", gameObjectBundles);
	}
	
	public final void pushBlock(Direction direction)
	{
		// Ignored unless a block is selected and pushes remain; with a maximum of 3, a fourth push
		// does nothing. The field is told before the block moves, and only resetPushCount lowers
		// the count again.
		if (selectedBlock != null && pushCount < GameConfig.getInstance().getMaxPushes())
		{
			gameField.onPush();
			selectedBlock.push(direction, null);
			++pushCount;
		}
	}
	
	public final void setBackgroundLayer(BackgroundLayer newLayer)
	{
		background = newLayer;
	}
	
	/**
	 * Null is ignored. A new object takes the current scroll offset and zoom so it lines up with
	 * everything already present.
	 */
	public final void addObject(GameObject object)
	{
		if (object != null)
		{
			objects.add(object);
			object.setScrollOffset(scrollOffset);
			object.setZoom(zoomFactor);
		}
	}
	
	/**
	 * Skipped while the cached background is in use.
	 */
	public final void addCachedObject(StaticObject object)
	{
		if (!useCachedBackground)
			addObject(object);
	}
	
	public final void setDrawBackgrounds(boolean theValue)
	{
		drawBackgrounds = theValue;
	}
	
	/**
	 * Returns true at once if something is already held. Otherwise it lifts the object on the
	 * touched platform out of that platform and hides a pending selector. It returns false for a
	 * touch outside the field, a tile with no platform, or an empty platform.
	 */
	public final boolean tryPickUp(IntPoint screenCoord)
	{
		boolean result;
		
		if (heldObject != null)
		{
			result = true;
		}
		else
		{
			IntPoint worldCoord = screenToWorld(screenCoord);
			TileCoord tileCoord = toTileCoord(worldCoord);
			
			if (tileCoord != null)
			{
				Platform slot = gameField.getPlatform(tileCoord);
				
				if (slot != null)
				{
					GameObject candidate = slot.getObject();
					
					if (candidate != null)
					{
						heldObject = candidate;
						sourceSlot = slot;
						slot.removeObject(candidate);
						
						if (selectorPending)
						{
							queueOverlayRemoval(blockSelector);
							selectorPending = false;
						}
						
						result = true;
					}
					else
					{
						result = false;
					}
				}
				else
				{
					result = false;
				}
			}
			else
			{
				result = false;
			}
		}
		
		return result;
	}
	
	public final float getZoom()
	{
		return zoomFactor;
	}
	
	public final void restoreState(Bundle bundle)
	{
		// Set first so a later reset keeps the restored view.
		restoredFromState = true;
		
		background = gameField.getSpriteLibrary().getBackgroundLayer();
		
		pushCount = bundle.getInt("_pushCount");
		scrollOffset.x = bundle.getInt("_currentScrollOffset.X");
		scrollOffset.y = bundle.getInt("_currentScrollOffset.Y");
		zoomFactor = bundle.getFloat("_currentZoomFactor");
		moveCount = bundle.getInt("_moveCount");
		gameField.setMoveCount(moveCount);
		
		drawBackgrounds = bundle.getBoolean("_drawBackgrounds");
		
		ArrayList<Bundle> listBundle = bundle.getParcelableArrayList("gameObjects");
		
		// Each object is rebuilt by the object factory from the per-object bundle written by
		// saveState.
		for (Bundle objectBundle : listBundle)
		{
			gameField.getObjectFactory().restoreObject(objectBundle);
		}
		
		// zoomFactor is already loaded here, which matters because setScrollOffset scales the grip
		// margin by it. Reapplying both also aligns the restored objects.
		setScrollOffset(scrollOffset);
		setZoom(zoomFactor);
	}
	
	public final void dragHeld(IntPoint screenCoord)
	{
		if (heldObject != null)
			heldObject.moveTo(screenToWorld(screenCoord));
	}
	
	/**
	 * Deferred, because update may be iterating the object list.
	 */
	public final void removeObject(GameObject object)
	{
		// Removal happens on the next update
		pendingRemoveObjects.add(object);
		
		
		// Over- and under-list entries are likewise removed on the next update.
		if (overObjects.contains(object))
			queueRemoveOver(object);
		
		if (underObjects.contains(object))
			queueRemoveUnder(object);
	}
	
	/**
	 * Returns a copy, so callers cannot move the view by editing the result.
	 */
	public final IntPoint getScrollOffset()
	{
		return new IntPoint(scrollOffset);
	}
	
	/**
	 * Uses the same keys as saveState.
	 */
	public final void saveCounters(Bundle bundle)
	{
		bundle.putInt("_pushCount", pushCount);
		bundle.putInt("_moveCount", moveCount);
	}
	
	public final void tryDrop(IntPoint screenCoord)
	{
		if (heldObject != null)
		{
			IntPoint worldCoord = screenToWorld(screenCoord);
			TileCoord tileCoord = toTileCoord(worldCoord);
			boolean addedObject = false;
			
			if (tileCoord != null)
			{
				Platform slot = gameField.getPlatform(tileCoord);
				
				if (slot != null)
				{
					// A drop needs a different platform than the held object's own, with ground,
					// no obstacle, no block and no neighbouring block reaching in. isSlotFree is
					// called with false, so neighbours are only inspected here, not settled.
					if (slot != heldObject.getPlatform() && slot.getGround() != null && slot.getObstacle() == null && slot.getBlock() == null && isSlotFree(slot, false))
					{
						gameField.getSoundPlayer().play(SoundEffect.PLACEBLOCK);
						slot.placeObject(heldObject);
						// Only successful drops count as moves, and the field's display is kept in
						// step.
						++moveCount;
						gameField.setMoveCount(moveCount);
						heldObject = null;
						addedObject = true;
					}
				}
			}
			
			// Any failed drop sends the object back through releaseHeld.
			if (!addedObject)
			{
				releaseHeld();
			}
		}
	}
	
	public final void addOverObject(GameObject object) 
	{
		overObjects.add(object);
	}
	
	public final int getMoveCount()
	{
		return moveCount;
	}
	
	public final int getPushCount()
	{
		return pushCount;
	}
	
	/**
	 * Stores the caller's IntPoint itself and clamps it in place, so the caller sees the clamped
	 * values. The minimum is raised by the grip size over zoom: min (-100, -50), grip 40x20 and
	 * zoom 2 give (-80, -40), so (-90, 0) becomes (-80, 0). Because max is applied last, it wins
	 * if min exceeds it.
	 */
	public final void setScrollOffset(IntPoint newOffset)
	{
		scrollOffset = newOffset;
		
		IntPoint scrollMin = new IntPoint(GameConfig.getInstance().getMinScroll());
		IntPoint scrollMax = new IntPoint(GameConfig.getInstance().getMaxScroll());
		Size gripSize = new Size(GameConfig.getInstance().getGripSize());
		
		scrollMin.x += (gripSize.width / zoomFactor);
		scrollMin.y += (gripSize.height / zoomFactor);
		
		if (!(scrollOffset.x >= scrollMin.x))
			scrollOffset.x = scrollMin.x;
		
		if (!(scrollOffset.y >= scrollMin.y))
			scrollOffset.y = scrollMin.y;
		
		if (!(scrollOffset.x <= scrollMax.x))
			scrollOffset.x = scrollMax.x;
		
		if (!(scrollOffset.y <= scrollMax.y))
			scrollOffset.y = scrollMax.y;
		
		// The same instance is shared with the backgrounds, objects and overlays.
		if (background != null)
			background.setScrollOffset(newOffset);
		if (cachedBackground != null)
			cachedBackground.setScrollOffset(newOffset);
		
		for (GameObject object : objects)
		{
			object.setScrollOffset(newOffset);
		}
		
		for (Sprite overlay : overlays)
		{
			overlay.setScrollOffset(newOffset);
		}
	}
	
	public final void queueRemoveOver(GameObject object)
	{
		pendingRemoveOver.add(object);
	}
	
	public final void resetPushCount()
	{
		pushCount = 0;
	}
	
	public final void addUnderObject(GameObject object)
	{
		underObjects.add(object);
	}
	
	/**
	 * Also refreshes drawBackgrounds from the config. The bitmap is built once, only when
	 * backgrounds are on, none is cached yet and caching is enabled. With 32x32 tiles on a 10x8
	 * field it is 320x256, positioned at (160, 256).
	 */
	public final void refreshCache()
	{
		GameConfig config = GameConfig.getInstance();
		drawBackgrounds = config.isBackgroundEnabled();
		
		if (drawBackgrounds && cachedBackground == null && useCachedBackground)
		{
			Size tsize = config.getTileSize();
			TileCoord fsize = config.getFieldSize();
			
			Bitmap cachedBackgroundBitmap = Bitmap.createBitmap(tsize.width * fsize.x, tsize.height * fsize.y, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(cachedBackgroundBitmap);
			gameField.drawBackground(canvas);
			// The field is told once its background has been drawn into the bitmap.
			gameField.onBackgroundCached();
			BitmapDrawable cachedBackgroundDrawable = new BitmapDrawable(cachedBackgroundBitmap);
			
			ImageSprite newLayer = new ImageSprite(gameField, cachedBackgroundDrawable);
			newLayer.setSize(new Size(tsize.width * fsize.x, tsize.height * fsize.y));
			newLayer.setPosition(new IntPoint(tsize.width * fsize.x / 2, tsize.height * fsize.y));
			
			cachedBackground = newLayer;
		}
	}
	
	public final void queueRemoveUnder(GameObject object)
	{
		pendingRemoveUnder.add(object);
	}
	
	/**
	 * Idle means nothing is in the under or over lists, nothing is held, and every main-list
	 * object is at rest.
	 */
	public final boolean isIdle()
	{
		if (overObjects.size() > 0 || underObjects.size() > 0
				|| hasHeldObject())
			return false;
			
		for (GameObject object : objects)
		{
			if (!object.isAtRest())
				return false;
		}
		
		return true;
	}
	
	public final void update()
	{
		synchronized (LOCK)
		{
			if (drawBackgrounds && background != null)
				background.update();
			
			// Index loop with size re-read each pass, so objects appended during updates are
			// updated in the same frame. Queued removals are applied only after the loop.
			for (int i = 0; i < objects.size(); ++i)
			{
				objects.elementAt(i).update();
			}
			
			for (GameObject object : pendingRemoveObjects)
			{
				objects.remove(object);
			}
			pendingRemoveObjects.clear();
			
			for (GameObject object : pendingRemoveOver)
			{
				overObjects.remove(object);
			}
			pendingRemoveOver.clear();
			
			for (GameObject object : pendingRemoveUnder)
			{
				underObjects.remove(object);
			}
			pendingRemoveUnder.clear();
			
			for (int i= 0; i < overlays.size(); ++i)
			{
				overlays.elementAt(i).update();
			}
			
			for (Sprite overlay : pendingRemoveOverlays)
			{
				overlays.remove(overlay);
			}
			pendingRemoveOverlays.clear();
			
			// From here on it decides whether the pushes are done: at least one push has been
			// made, the under and over lists are empty, nothing is held, and every object is
			// settled.
			if (pushCount <= 0)
				return;
			
			if (overObjects.size() > 0 || underObjects.size() > 0 || hasHeldObject())
				return;
			
			for (int i = 0; i < objects.size(); ++i)
			{
				if (!objects.elementAt(i).isSettled())
					return;
			}
			
			// update itself never resets pushCount, so this fires on each update while the
			// conditions above hold.
			gameField.onPushesFinished();
		}
	}
	
	public final void stopObjects()
	{
		for (GameObject object : objects)
		{
			object.stop();
		}
	}
	
	public final void releaseHeld()
	{
		if (heldObject != null)
		{
			// If the source platform is now occupied, obstructed, or has a neighbouring block
			// reaching in (settled by isSlotFree with true), the held object is detached. The
			// block there is then settled, or the factory creates an object at that coordinate.
			// Otherwise the object goes back onto its source platform.
			heldObject.release();
			
			if (sourceSlot != null)
			{
				Block block = sourceSlot.getBlock();
				
				if (sourceSlot.getObstacle() != null || block != null || !isSlotFree(sourceSlot, true))
				{
					heldObject.detach();
					if (block != null)
						block.settle(null);
					else
						gameField.getObjectFactory().createObjectAt(sourceSlot.getCoord());
				}
				else
				{
					sourceSlot.placeObject(heldObject);
				}
			}
			
			heldObject = null;
		}
	}
	
	/**
	 * Pushing waits until the under and over lists are empty and every object reports stable.
	 */
	public final boolean canPush()
	{
		if (underObjects.size() > 0)
			return false;
		
		if (overObjects.size() > 0)
			return false;
		
		for (GameObject object : objects)
		{
			if (!object.isStable())
				return false;
		}
		
		return true;
	}
	
	/**
	 * Expects an object already held from tryPickUp, and always releases it. A pushable block with
	 * pushes left becomes selectedBlock and gets the selector overlay; any other held object
	 * clears the selection and returns false.
	 */
	public final boolean pickBlock()
	{
		boolean result;
		
		if (heldObject instanceof Block)
		{
			if (((Block) heldObject).isPushable() && pushCount < GameConfig.getInstance().getMaxPushes())
			{
				selectedBlock = (Block) heldObject;
				releaseHeld();
				
				// The selector sprite is fetched and scaled once, to the configured height: a
				// 64x32 sprite with height 48 scales by 1.5 to 96x48.
				if (blockSelector == null)
				{
					blockSelector = gameField.getSpriteLibrary().getSprite("BlockSelector");
					Size selectorSize = blockSelector.getSize();
					float selectorScalar = (float) GameConfig.getInstance().getSelectorHeight() / selectorSize.height;
					
					blockSelector.setSize(new Size((int) (selectorSize.width * selectorScalar),
							(int) (selectorSize.height * selectorScalar)));
				}
				
				IntPoint blockCoord = selectedBlock.getPosition();
				// The selector sits half its own height below the block's position.
				blockCoord.y += (blockSelector.getSize().height / 2);
				blockSelector.setPosition(blockCoord);
				blockSelector.show();
				
				// The overlay needs the current scroll and zoom to line up with the block.
				overlays.add(blockSelector);
				blockSelector.setScrollOffset(scrollOffset);
				blockSelector.setZoom(zoomFactor);
				
				selectorPending = true;
				
				result = true;
			}
			else
			{
				releaseHeld();
				
				selectedBlock = null;
				heldObject = null;
				
				result = false;
			}
		}
		else
		{
			releaseHeld();
			result = false;
		}
		
		return result;
	}
	
	public final void cancelSelector()
	{
		// The selector overlay is removed on the next update.
		selectedBlock = null;
		
		if (selectorPending)
		{
			queueOverlayRemoval(blockSelector);
			selectorPending = false;
		}
	}
	
	public final void reset()
	{
		// A scene restored from a Bundle keeps its loaded zoom and scroll. Zoom is assigned before
		// setScrollOffset because the clamp reads it.
		if (!restoredFromState)
		{
			zoomFactor = GameConfig.getInstance().getDefaultZoom();
			scrollOffset = GameConfig.getInstance().getDefaultScrollOffset();
		}
		
		setScrollOffset(scrollOffset);
		setZoom(zoomFactor);
	}
}
