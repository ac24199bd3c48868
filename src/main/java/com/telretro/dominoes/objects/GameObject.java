package com.telretro.dominoes.objects;

import android.graphics.Canvas;

import com.telretro.dominoes.GameField;
import com.telretro.dominoes.Platform;
import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.graphics.ImageSprite;

/**
 * Something in the scene, drawn by its sprite at its world position (the middle of its bottom
 * edge). An object on the field knows its platform, even while the player holds it.
 */
public abstract class GameObject
{
	protected final GameField field;
	protected final ImageSprite sprite;
	private Platform platform = null;
	private IntPoint position = new IntPoint(0, 0);
	
	protected GameObject(GameField field, ImageSprite sprite)
	{
		this.field = field;
		this.sprite = sprite;
	}
	
	public void dispose()
	{
		sprite.dispose();
	}
	
	public void setZoom(float zoom)
	{
		sprite.setZoom(zoom);
	}
	
	public void setScrollOffset(IntPoint offset)
	{
		sprite.setScrollOffset(offset);
	}
	
	public void draw(Canvas canvas)
	{
		sprite.draw(canvas);
	}
	
	public Platform getPlatform()
	{
		return platform;
	}
	
	/**
	 * Called by the platform that takes the object; it then stands on that tile.
	 */
	public void setPlatform(Platform platform)
	{
		this.platform = platform;
		moveTo(platform.getFoot());
	}
	
	public void moveTo(IntPoint worldPosition)
	{
		position = new IntPoint(worldPosition);
		sprite.setPosition(position);
	}
	
	/**
	 * A copy of the world position.
	 */
	public IntPoint getPosition()
	{
		return new IntPoint(position);
	}
	
	/**
	 * One frame of the object's own motion; still objects have none.
	 */
	public void update()
	{
	}
	
	public boolean isAtRest()
	{
		return true;
	}
	
	public boolean isSettled()
	{
		return isAtRest();
	}
	
	public boolean isStable()
	{
		return isAtRest();
	}
	
	/**
	 * Ends the object's own motion where it is; still objects have none.
	 */
	public void stop()
	{
	}
	
	/**
	 * Let go by the player: back to where its platform stands.
	 */
	public void release()
	{
		if (platform != null)
			moveTo(platform.getFoot());
	}
	
	/**
	 * Off the field for good.
	 */
	public void detach()
	{
		platform = null;
	}
}
