package com.telretro.dominoes.objects.special;

import com.telretro.dominoes.GameField;
import com.telretro.dominoes.Platform;
import com.telretro.dominoes.Utility.Direction;
import com.telretro.dominoes.objects.GameObject;

/**
 * One of a pair of pushers, an obstacle on its tile. A block falling on to one makes its partner
 * push the block beside the partner, in the partner's direction.
 */
public class RemotePusher extends GameObject
{
	private final Direction direction;
	private RemotePusher partner = null;
	
	public RemotePusher(GameField field, Direction direction)
	{
		super(field, field.getSpriteLibrary().getSprite("RemotePusher"));
		this.direction = direction;
	}
	
	public Direction getDirection()
	{
		return direction;
	}
	
	public RemotePusher getPartner()
	{
		return partner;
	}
	
	/**
	 * Joins the two pushers to each other.
	 */
	public void pairWith(RemotePusher other)
	{
		partner = other;
		other.partner = this;
	}
	
	/**
	 * A block fell on to this pusher.
	 */
	public void trigger()
	{
		Platform beside = partner.getPlatform().getNeighbour(partner.direction);
		if (beside != null && beside.getBlock() != null)
			beside.getBlock().push(partner.direction, null);
	}
}
