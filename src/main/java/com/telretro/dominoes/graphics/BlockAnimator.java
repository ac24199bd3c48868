package com.telretro.dominoes.graphics;

/**
 * Tracks how far a block has tipped: its stage and its angle from upright, in degrees. Each
 * frame of a fall turns it by STEP until it lies flat at 90.
 */
public final class BlockAnimator
{
	public static final int STEP = 6;
	
	private AnimationState state = AnimationState.Upright;
	private int angle = 0;
	
	public AnimationState getState()
	{
		return state;
	}
	
	public void setState(AnimationState state)
	{
		this.state = state;
	}
	
	public int getAngle()
	{
		return angle;
	}
	
	public void setAngle(int angle)
	{
		this.angle = angle;
	}
	
	/**
	 * Tips the block one frame further, stopping flat at 90 degrees.
	 */
	public void step()
	{
		angle = Math.min(angle + STEP, 90);
	}
}
