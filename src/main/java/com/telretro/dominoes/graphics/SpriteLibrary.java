package com.telretro.dominoes.graphics;

import com.telretro.dominoes.GameField;
import com.telretro.dominoes.R;

/**
 * Makes the game screen's sprites from the drawables of this package: the sprite named "Name" is
 * drawn from the drawable sprite_name.
 */
public final class SpriteLibrary
{
	private final GameField field;
	
	public SpriteLibrary(GameField field)
	{
		this.field = field;
	}
	
	public BackgroundLayer getBackgroundLayer()
	{
		return new BackgroundLayer(DrawableFactory.getInstance().getDrawable(field, R.drawable.game_background));
	}
	
	/**
	 * A new sprite each call, e.g. "BlockSelector", "Ground", "Rubble", "RemotePusher", "Marker",
	 * "Blast" or "Backdrop".
	 */
	public ImageSprite getSprite(String name)
	{
		int id = field.getResources().getIdentifier("sprite_" + name.toLowerCase(), "drawable", field.getPackageName());
		return new ImageSprite(field, DrawableFactory.getInstance().getDrawable(field, id));
	}
}
