package com.telretro.dominoes.objects.blocks;

import com.telretro.dominoes.GameConfig;
import com.telretro.dominoes.GameField;
import com.telretro.dominoes.GameScene;
import com.telretro.dominoes.Platform;
import com.telretro.dominoes.Utility.Direction;
import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.Utility.Size;
import com.telretro.dominoes.Utility.UprightState;
import com.telretro.dominoes.graphics.AnimationState;
import com.telretro.dominoes.graphics.BlockAnimator;
import com.telretro.dominoes.graphics.BlockType;
import com.telretro.dominoes.graphics.DrawableFactory;
import com.telretro.dominoes.graphics.ImageSprite;
import com.telretro.dominoes.objects.EffectObject;
import com.telretro.dominoes.objects.GameObject;
import com.telretro.dominoes.objects.special.RemotePusher;
import com.telretro.dominoes.sound.SoundEffect;

/**
 * A domino. Pushed or knocked, it falls toward that side, turning about its foot; on reaching the
 * next tile it knocks the standing block there the same way. Its kind adds a rule:
 * Stopper: cannot be pushed or knocked over, so a block falling on it stays leaning.
 * Finisher: falls as a Standard block, but must be the last to fall.
 * Exploder: pushed or knocked, it blows up, leaving Rubble on its tile; the chain stops there.
 * Splitter: falling, it also knocks the block behind it the other way.
 * Tumbler: once down it rolls on, tile by tile, while the next tile has ground and nothing on it.
 * Bridger: falling toward a tile without ground, it lies across it and becomes its ground.
 */
public class Block extends GameObject
{
	/**
	 * The angle at which a falling block reaches the next tile.
	 */
	private static final int TOUCH_ANGLE = 30;
	private static int fallCount = 0;
	
	private final BlockType blockType;
	private final BlockAnimator animator = new BlockAnimator();
	private Direction direction = Direction.Right;
	private int fallOrder = 0;
	
	public Block(GameField field, BlockType blockType)
	{
		super(field, new ImageSprite(field, DrawableFactory.getInstance().getBlockDrawable(field, blockType)));
		this.blockType = blockType;
		int width = GameConfig.getInstance().getTileSize().width;
		sprite.setSize(new Size(width / 4, width));
	}
	
	public BlockType getBlockType()
	{
		return blockType;
	}
	
	public BlockAnimator getAnimator()
	{
		return animator;
	}
	
	public UprightState getUprightState()
	{
		return animator.getState() == AnimationState.Upright ? UprightState.Waiting : UprightState.Toppled;
	}
	
	/**
	 * Only a standing block that is not a Stopper can be pushed or knocked over.
	 */
	public boolean isPushable()
	{
		return blockType != BlockType.Block_Stopper_Upright && animator.getState() == AnimationState.Upright;
	}
	
	public boolean extendsLeft()
	{
		return animator.getState() != AnimationState.Upright && direction == Direction.Left;
	}
	
	public boolean extendsRight()
	{
		return animator.getState() != AnimationState.Upright && direction == Direction.Right;
	}
	
	/**
	 * When the block started to fall, counted from 1 across all blocks; 0 while it stands.
	 */
	public int getFallOrder()
	{
		return fallOrder;
	}
	
	@Override
	public boolean isAtRest()
	{
		AnimationState state = animator.getState();
		return state == AnimationState.Upright || state == AnimationState.Touch || state == AnimationState.Rest;
	}
	
	/**
	 * source is the block that knocked this one, or null for a push by the player or a pusher.
	 */
	public void push(Direction direction, Block source)
	{
		if (!isPushable())
			return;
		
		if (blockType == BlockType.Block_Exploder_Upright)
		{
			explode();
			return;
		}
		
		this.direction = direction;
		fallOrder = ++fallCount;
		animator.setState(AnimationState.Falling);
		
		if (blockType == BlockType.Block_Splitter_Upright)
		{
			Direction back = direction == Direction.Left ? Direction.Right : Direction.Left;
			Block behind = blockAt(back);
			if (behind != null && behind != source)
				behind.push(back, this);
		}
	}
	
	/**
	 * Ends the fall at once: leaning at rest on onto, or lying flat when onto is null.
	 */
	public void settle(Block onto)
	{
		if (onto != null)
		{
			animator.setState(AnimationState.Touch);
			return;
		}
		animator.setAngle(90);
		animator.setState(AnimationState.Rest);
		turnSprite();
	}
	
	@Override
	public void stop()
	{
		if (!isAtRest())
			animator.setState(AnimationState.Rest);
	}
	
	@Override
	public void update()
	{
		switch (animator.getState())
		{
		case Falling:
			animator.step();
			if (animator.getAngle() >= TOUCH_ANGLE)
				touch();
			break;
		case TouchToTouchFallen:
			Block ahead = blockAt(direction);
			if (ahead == null || ahead.animator.getState() == AnimationState.Rest)
				animator.setState(AnimationState.TouchFallenToRest);
			else if (ahead.isAtRest())
				settle(ahead);
			break;
		case TouchFallenToRest:
			animator.step();
			if (animator.getAngle() == 90)
				land();
			break;
		default:
			break;
		}
		turnSprite();
	}
	
	/**
	 * A Bridger that has become a tile's ground lies from the edge of the tile it fell from.
	 */
	@Override
	public void setPlatform(Platform platform)
	{
		super.setPlatform(platform);
		if (platform.getGround() == this)
		{
			IntPoint position = getPosition();
			position.x -= (direction == Direction.Right ? 1 : -1) * GameConfig.getInstance().getTileSize().width / 2;
			moveTo(position);
		}
	}
	
	private void turnSprite()
	{
		sprite.setRotation(direction == Direction.Right ? animator.getAngle() : -animator.getAngle());
	}
	
	private Block blockAt(Direction side)
	{
		Platform tile = getPlatform().getNeighbour(side);
		return tile == null ? null : tile.getBlock();
	}
	
	/**
	 * The fall has reached the next tile: knock its block, or set off a pusher lying there.
	 */
	private void touch()
	{
		Platform next = getPlatform().getNeighbour(direction);
		if (next != null && next.getBlock() != null)
			next.getBlock().push(direction, this);
		else if (next != null && next.getObstacle() instanceof RemotePusher)
			((RemotePusher) next.getObstacle()).trigger();
		animator.setState(AnimationState.TouchToTouchFallen);
	}
	
	private void land()
	{
		settle(null);
		Platform next = getPlatform().getNeighbour(direction);
		if (next == null)
			return;
		
		if (blockType == BlockType.Block_Bridger_Upright && next.getGround() == null)
		{
			getPlatform().removeObject(this);
			next.placeObject(this);
		}
		else if (blockType == BlockType.Block_Tumbler_Upright && next.getGround() != null && next.getObstacle() == null && next.getBlock() == null)
		{
			getPlatform().removeObject(this);
			next.placeObject(this);
			animator.setAngle(0);
			animator.setState(AnimationState.Falling);
		}
	}
	
	private void explode()
	{
		Platform tile = getPlatform();
		GameScene scene = field.getScene();
		tile.removeObject(this);
		scene.removeObject(this);
		field.getObjectFactory().createObjectAt(tile.getCoord());
		
		EffectObject blast = new EffectObject(field, field.getSpriteLibrary().getSprite("Blast"), 15);
		blast.moveTo(getPosition());
		scene.addObject(blast);
		scene.addOverObject(blast);
		field.getSoundPlayer().play(SoundEffect.EXPLODE);
	}
}
