package com.telretro.dominoes.objects.special;

import com.telretro.dominoes.GameField;
import com.telretro.dominoes.objects.GameObject;

/**
 * Marks the tile the level's hint speaks of.
 */
public class Marker extends GameObject
{
	public Marker(GameField field)
	{
		super(field, field.getSpriteLibrary().getSprite("Marker"));
	}
}
