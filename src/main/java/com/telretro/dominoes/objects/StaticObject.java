package com.telretro.dominoes.objects;

import com.telretro.dominoes.GameField;
import com.telretro.dominoes.graphics.ImageSprite;

/**
 * A still piece of the level's scenery, such as a tile's ground or the backdrop behind the field.
 */
public class StaticObject extends GameObject
{
	public StaticObject(GameField field, ImageSprite sprite)
	{
		super(field, sprite);
	}
}
