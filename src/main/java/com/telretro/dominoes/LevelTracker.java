package com.telretro.dominoes;

/**
 * Handed to the level grid's adapter by LevelSelectActivity. Progress itself is kept in the
 * DominoesPrefs preferences, so the tracker holds nothing yet.
 */
public class LevelTracker
{
}
