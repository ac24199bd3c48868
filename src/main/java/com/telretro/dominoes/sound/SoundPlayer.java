package com.telretro.dominoes.sound;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;

/**
 * Plays the game's sounds from one SoundPool. Effects play only while the sound_enabled setting
 * is on, the music track only while music_enabled is on; both settings are read when the player
 * is made.
 */
public final class SoundPlayer implements SoundPool.OnLoadCompleteListener
{
	private final SoundPool pool = new SoundPool.Builder().setMaxStreams(4).build();
	private final int[] soundIds = new int[SoundEffect.values().length];
	private final boolean soundEnabled;
	private final boolean musicEnabled;
	private boolean musicWanted = false;
	private int musicStream = 0;
	
	public SoundPlayer(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences("DominoesPrefs", Activity.MODE_PRIVATE);
		soundEnabled = settings.getBoolean("sound_enabled", true);
		musicEnabled = settings.getBoolean("music_enabled", true);
		pool.setOnLoadCompleteListener(this);
		for (SoundEffect effect : SoundEffect.values())
			soundIds[effect.ordinal()] = pool.load(context, effect.resId, 1);
	}
	
	public void play(SoundEffect effect)
	{
		if (soundEnabled)
			pool.play(soundIds[effect.ordinal()], 1, 1, 1, 0, 1);
	}
	
	/**
	 * Loops the music track until stopMusic; if the track is still loading it starts once loaded.
	 */
	public void startMusic()
	{
		musicWanted = musicEnabled;
		if (musicWanted && musicStream == 0)
			musicStream = pool.play(soundIds[SoundEffect.MUSIC.ordinal()], 0.5f, 0.5f, 0, -1, 1);
	}
	
	public void stopMusic()
	{
		musicWanted = false;
		pool.stop(musicStream);
		musicStream = 0;
	}
	
	@Override
	public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
	{
		if (sampleId == soundIds[SoundEffect.MUSIC.ordinal()] && status == 0 && musicWanted)
			startMusic();
	}
	
	public void release()
	{
		pool.release();
	}
}
