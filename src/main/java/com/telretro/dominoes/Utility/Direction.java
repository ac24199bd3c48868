package com.telretro.dominoes.Utility;

/**
 * The two ways a block can be pushed or fall along a row of tiles.
 */
public enum Direction
{
	Left, Right
}
