package com.telretro.dominoes.objects.special;

import com.telretro.dominoes.GameField;
import com.telretro.dominoes.objects.GameObject;

/**
 * What is left of a destroyed block: an obstacle on its tile, so no block can be put there.
 */
public class Rubble extends GameObject
{
	public Rubble(GameField field)
	{
		super(field, field.getSpriteLibrary().getSprite("Rubble"));
	}
}
