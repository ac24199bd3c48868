package com.telretro.dominoes;

/**
 * GameView's gesture states: nothing going on, dragging a block, scrolling, pinch zooming, or a
 * block selected and waiting for the swipe that pushes it.
 */
enum UiState
{
	UI_NONE, UI_DRAG_BLOCK, UI_SCROLL, UI_ZOOM, UI_TOPPLE
}
