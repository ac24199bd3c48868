package com.telretro.dominoes;

import android.graphics.Canvas;

import com.telretro.dominoes.Utility.Direction;
import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.Utility.Size;
import com.telretro.dominoes.Utility.TileCoord;
import com.telretro.dominoes.Utility.UprightState;
import com.telretro.dominoes.objects.GameObject;
import com.telretro.dominoes.objects.StaticObject;
import com.telretro.dominoes.objects.blocks.Block;

/**
 * One tile of the field. It may hold ground (a ground piece, or a Bridger lying across it), an
 * obstacle (Rubble or a RemotePusher) and a block.
 */
public final class Platform
{
	private final GameField field;
	private final TileCoord coord;
	private GameObject ground = null;
	private GameObject obstacle = null;
	private Block block = null;
	
	Platform(GameField field, TileCoord coord)
	{
		this.field = field;
		this.coord = coord;
	}
	
	/**
	 * The tile beside this one in the same row; null at the field's edge.
	 */
	public Platform getNeighbour(Direction direction)
	{
		return field.getPlatform(new TileCoord(coord.x + (direction == Direction.Left ? -1 : 1), coord.y));
	}
	
	public TileCoord getCoord()
	{
		return coord;
	}
	
	public GameObject getGround()
	{
		return ground;
	}
	
	public GameObject getObstacle()
	{
		return obstacle;
	}
	
	public Block getBlock()
	{
		return block;
	}
	
	/**
	 * What the player can pick up here: a block that still stands.
	 */
	public GameObject getObject()
	{
		return block != null && block.getUprightState() == UprightState.Waiting ? block : null;
	}
	
	/**
	 * A block placed on a tile without ground lies across it and becomes its ground.
	 */
	public void placeObject(GameObject object)
	{
		if (object instanceof StaticObject || (object instanceof Block && ground == null))
			ground = object;
		else if (object instanceof Block)
			block = (Block) object;
		else
			obstacle = object;
		object.setPlatform(this);
	}
	
	/**
	 * Takes the object off this tile; it still knows the tile it came from.
	 */
	public void removeObject(GameObject object)
	{
		if (ground == object)
			ground = null;
		if (obstacle == object)
			obstacle = null;
		if (block == object)
			block = null;
	}
	
	/**
	 * The world point where objects on this tile stand: the middle of its bottom edge.
	 */
	public IntPoint getFoot()
	{
		Size tile = GameConfig.getInstance().getTileSize();
		return new IntPoint(coord.x * tile.width + tile.width / 2, (coord.y + 1) * tile.height);
	}
	
	void draw(Canvas canvas)
	{
		if (ground != null)
			ground.draw(canvas);
		if (obstacle != null)
			obstacle.draw(canvas);
		if (block != null)
			block.draw(canvas);
	}
}
