package com.telretro.dominoes.Utility;

/**
 * A tile's column (x) and row (y) on the playing field; also used for the field's size in tiles.
 */
public final class TileCoord
{
	public int x;
	public int y;
	
	public TileCoord(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
}
