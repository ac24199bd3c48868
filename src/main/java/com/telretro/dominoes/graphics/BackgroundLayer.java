package com.telretro.dominoes.graphics;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * The backmost layer of the game screen: one drawable stretched over the whole view, whatever the
 * zoom and scroll.
 */
public final class BackgroundLayer extends Sprite
{
	private Drawable drawable;
	
	public BackgroundLayer(Drawable drawable)
	{
		this.drawable = drawable;
	}
	
	@Override
	public void dispose()
	{
		drawable = null;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if (drawable == null)
			return;
		
		drawable.setBounds(canvas.getClipBounds());
		drawable.draw(canvas);
	}
}
