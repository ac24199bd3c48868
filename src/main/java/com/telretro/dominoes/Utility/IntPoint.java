package com.telretro.dominoes.Utility;

/**
 * A mutable point in whole pixels, used for screen and world coordinates alike.
 */
public final class IntPoint
{
	public int x;
	public int y;
	
	public IntPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	
	public IntPoint(IntPoint other)
	{
		this(other.x, other.y);
	}
}
