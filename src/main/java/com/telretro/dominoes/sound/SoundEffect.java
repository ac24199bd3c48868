package com.telretro.dominoes.sound;

import com.telretro.dominoes.R;

/**
 * The game's sounds, each with its raw resource; MUSIC is the track looped during play.
 */
public enum SoundEffect
{
	PLACEBLOCK(R.raw.place_block), PUSH(R.raw.push), EXPLODE(R.raw.explode), MUSIC(R.raw.music);
	
	final int resId;
	
	SoundEffect(int resId)
	{
		this.resId = resId;
	}
}
