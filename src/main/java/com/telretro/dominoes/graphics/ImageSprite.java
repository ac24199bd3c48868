package com.telretro.dominoes.graphics;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.telretro.dominoes.GameField;
import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.Utility.Size;

/**
 * A drawable placed in the world by its bottom centre and drawn at its size, turned about that
 * point by its rotation. Bitmaps are filtered when the use_highq_gfx setting is on.
 */
public class ImageSprite extends Sprite
{
	private final Drawable drawable;
	private Size size;
	private IntPoint position = new IntPoint(0, 0);
	private float rotation = 0;
	private boolean shown = true;
	
	public ImageSprite(GameField field, Drawable drawable)
	{
		this.drawable = drawable;
		size = new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.setFilterBitmap(field.getSharedPreferences("DominoesPrefs", Activity.MODE_PRIVATE).getBoolean("use_highq_gfx", true));
	}
	
	public final void setSize(Size size)
	{
		this.size = size;
	}
	
	public final Size getSize()
	{
		return new Size(size);
	}
	
	public final void setPosition(IntPoint position)
	{
		this.position = new IntPoint(position);
	}
	
	/**
	 * Degrees clockwise about the bottom centre.
	 */
	public final void setRotation(float degrees)
	{
		rotation = degrees;
	}
	
	public final void show()
	{
		shown = true;
	}
	
	@Override
	public final void dispose()
	{
		shown = false;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if (!shown)
			return;
		
		float x = (position.x + scrollOffset.x) * zoom;
		float y = (position.y + scrollOffset.y) * zoom;
		float halfWidth = size.width * zoom / 2;
		canvas.save();
		canvas.rotate(rotation, x, y);
		drawable.setBounds((int) (x - halfWidth), (int) (y - size.height * zoom), (int) (x + halfWidth), (int) y);
		drawable.draw(canvas);
		canvas.restore();
	}
}
