package com.telretro.dominoes;

import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.Utility.Size;
import com.telretro.dominoes.Utility.TileCoord;

/**
 * The measures the scene, the view and the objects share: GameField fills it from the level and
 * the settings, GameView gives it the view's size. World coordinates are pixels at zoom 1.
 */
public final class GameConfig
{
	private static final GameConfig instance = new GameConfig();
	private static final Size TILE_SIZE = new Size(40, 60);
	
	private TileCoord fieldSize = new TileCoord(1, 1);
	private int maxPushes = 0;
	private boolean backgroundEnabled = true;
	private int viewWidth = 0;
	private int viewHeight = 0;
	
	public static GameConfig getInstance()
	{
		return instance;
	}
	
	final void setLevel(TileCoord fieldSize, int maxPushes, boolean backgroundEnabled)
	{
		this.fieldSize = fieldSize;
		this.maxPushes = maxPushes;
		this.backgroundEnabled = backgroundEnabled;
	}
	
	public final void setViewSize(int width, int height)
	{
		viewWidth = width;
		viewHeight = height;
	}
	
	public final Size getTileSize()
	{
		return new Size(TILE_SIZE);
	}
	
	/**
	 * In tiles.
	 */
	public final TileCoord getFieldSize()
	{
		return new TileCoord(fieldSize.x, fieldSize.y);
	}
	
	public final int getMaxPushes()
	{
		return maxPushes;
	}
	
	public final boolean isBackgroundEnabled()
	{
		return backgroundEnabled;
	}
	
	public final float getMinZoom()
	{
		return 0.5f;
	}
	
	public final float getMaxZoom()
	{
		return 4.0f;
	}
	
	/**
	 * The zoom at which the whole field fits the view, within the zoom limits; 1 before the view
	 * has a size.
	 */
	public final float getDefaultZoom()
	{
		if (viewWidth == 0 || viewHeight == 0)
			return 1.0f;
		float zoom = Math.min((float) viewWidth / (fieldSize.x * TILE_SIZE.width), (float) viewHeight / (fieldSize.y * TILE_SIZE.height));
		return Math.max(getMinZoom(), Math.min(getMaxZoom(), zoom));
	}
	
	/**
	 * The scroll that centres the field in the view at the default zoom.
	 */
	public final IntPoint getDefaultScrollOffset()
	{
		float zoom = getDefaultZoom();
		return new IntPoint((int) ((viewWidth / zoom - fieldSize.x * TILE_SIZE.width) / 2),
				(int) ((viewHeight / zoom - fieldSize.y * TILE_SIZE.height) / 2));
	}
	
	/**
	 * Scrolled this far the field has just left the view's top left; GameScene adds the grip.
	 */
	public final IntPoint getMinScroll()
	{
		return new IntPoint(-fieldSize.x * TILE_SIZE.width, -fieldSize.y * TILE_SIZE.height);
	}
	
	/**
	 * Scrolled this far a grip's width and height of the field still show at the bottom right.
	 */
	public final IntPoint getMaxScroll()
	{
		return new IntPoint(viewWidth - getGripSize().width, viewHeight - getGripSize().height);
	}
	
	/**
	 * How much of the field always stays in view: one tile.
	 */
	public final Size getGripSize()
	{
		return new Size(TILE_SIZE);
	}
	
	public final int getSelectorHeight()
	{
		return 12;
	}
}
