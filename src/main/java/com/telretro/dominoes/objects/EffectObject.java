package com.telretro.dominoes.objects;

import com.telretro.dominoes.GameField;
import com.telretro.dominoes.graphics.ImageSprite;

/**
 * A short-lived effect, such as a blast, shown over the field for a number of frames; it then
 * takes itself out of the scene.
 */
public class EffectObject extends GameObject
{
	private int framesLeft;
	
	public EffectObject(GameField field, ImageSprite sprite, int frames)
	{
		super(field, sprite);
		framesLeft = frames;
	}
	
	@Override
	public void update()
	{
		if (framesLeft > 0 && --framesLeft == 0)
			field.getScene().removeObject(this);
	}
	
	@Override
	public boolean isAtRest()
	{
		return framesLeft == 0;
	}
}
