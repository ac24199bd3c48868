package com.telretro.dominoes.graphics;

/**
 * The block kinds, named for the upright image each theme gives them.
 */
public enum BlockType
{
	Block_Standard_Upright, Block_Finisher_Upright, Block_Stopper_Upright, Block_Exploder_Upright,
	Block_Splitter_Upright, Block_Tumbler_Upright, Block_Bridger_Upright
}
