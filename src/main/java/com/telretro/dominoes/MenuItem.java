/*
 * Constants naming two menu entries, help and restart.
 */
package com.telretro.dominoes;

enum MenuItem
{
	MENU_HELP, MENU_RESTART
}
