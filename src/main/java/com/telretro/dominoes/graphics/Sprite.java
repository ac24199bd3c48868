package com.telretro.dominoes.graphics;

import android.graphics.Canvas;

import com.telretro.dominoes.Utility.IntPoint;

/**
 * Something drawn on the game screen. World coordinates map to the screen as
 * (world + scroll offset) * zoom.
 */
public abstract class Sprite
{
	protected float zoom = 1.0f;
	protected IntPoint scrollOffset = new IntPoint(0, 0);
	
	public void setZoom(float zoom)
	{
		this.zoom = zoom;
	}
	
	public void setScrollOffset(IntPoint offset)
	{
		scrollOffset = offset;
	}
	
	/**
	 * Advances any animation by one frame; still sprites have none.
	 */
	public void update()
	{
	}
	
	/**
	 * Stops drawing the sprite.
	 */
	public abstract void dispose();
	
	public abstract void draw(Canvas canvas);
}
