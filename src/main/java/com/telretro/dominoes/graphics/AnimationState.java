package com.telretro.dominoes.graphics;

/**
 * The stages of a block's fall. Upright: standing. Falling: tipping over until it reaches the next
 * tile. Touch: leaning on a block that stays up (at rest). TouchToTouchFallen: leaning on a block
 * it knocked, while that one goes down. TouchFallenToRest: falling on to the ground or the fallen
 * block ahead. Rest: down and still.
 */
public enum AnimationState
{
	Upright, Falling, Touch, TouchToTouchFallen, TouchFallenToRest, Rest
}
