package com.telretro.dominoes.Utility;

/**
 * Waiting: the block still stands, waiting to be pushed. Toppled: it has been pushed or knocked
 * and is falling or down.
 */
public enum UprightState
{
	Waiting, Toppled
}
