package com.telretro.dominoes;

import android.os.Bundle;

import com.telretro.dominoes.Utility.Direction;
import com.telretro.dominoes.Utility.TileCoord;
import com.telretro.dominoes.graphics.BlockType;
import com.telretro.dominoes.objects.GameObject;
import com.telretro.dominoes.objects.blocks.Block;
import com.telretro.dominoes.objects.special.RemotePusher;
import com.telretro.dominoes.objects.special.Rubble;

/**
 * Makes the scene's objects, puts them on their tiles and adds them to the scene.
 */
public final class ObjectFactory
{
	private final GameField field;
	
	ObjectFactory(GameField field)
	{
		this.field = field;
	}
	
	/**
	 * Makes one object from the keys GameScene.saveState writes; a level file's objects are read
	 * into the same keys. A pusher is paired once its partner's tile holds a pusher too.
	 */
	public void restoreObject(Bundle bundle)
	{
		String type = bundle.getString("gameObjectType");
		GameObject object;
		if ("Rubble".equals(type))
		{
			object = new Rubble(field);
		}
		else if ("RemotePusher".equals(type))
		{
			object = new RemotePusher(field, Direction.valueOf(bundle.getString("direction")));
		}
		else
		{
			Block block = new Block(field, BlockType.valueOf(bundle.getString("blockType")));
			if (!bundle.getBoolean("uprightBlockWaiting"))
				block.settle(null);
			object = block;
		}
		
		if (bundle.getBoolean("onTile"))
			field.getPlatform(new TileCoord(bundle.getInt("platformCoord.x"), bundle.getInt("platformCoord.y"))).placeObject(object);
		
		if (object instanceof RemotePusher)
		{
			Platform partnerTile = field.getPlatform(new TileCoord(bundle.getInt("partner.x"), bundle.getInt("partner.y")));
			if (partnerTile != null && partnerTile.getObstacle() instanceof RemotePusher)
				((RemotePusher) object).pairWith((RemotePusher) partnerTile.getObstacle());
		}
		
		field.getScene().addObject(object);
	}
	
	/**
	 * Leaves Rubble on the tile, where a block was destroyed.
	 */
	public void createObjectAt(TileCoord coord)
	{
		Rubble rubble = new Rubble(field);
		field.getPlatform(coord).placeObject(rubble);
		field.getScene().addObject(rubble);
	}
}
