package com.telretro.dominoes.Utility;

/**
 * A width and height in whole pixels.
 */
public final class Size
{
	public int width;
	public int height;
	
	public Size(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	public Size(Size other)
	{
		this(other.width, other.height);
	}
}
