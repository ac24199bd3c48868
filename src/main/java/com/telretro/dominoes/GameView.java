/*
 * Draws the GameScene and turns touch input into scene actions through a small state machine held
 * in uiState. A first touch starts a block drag, or a scroll if board.tryPickUp declines. A second
 * pointer switches to pinch zoom, and a quick tap on a pushable block enters topple mode, where a
 * horizontal swipe topples it. Zoom and scroll are copied from the board at each gesture start,
 * and each move computes new values from that copy instead of adding up deltas. Every event ends
 * with invalidate so the board is redrawn.
 */
package com.telretro.dominoes;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telretro.dominoes.Utility.Direction;
import com.telretro.dominoes.Utility.IntPoint;
import com.telretro.dominoes.objects.GameObject;
import com.telretro.dominoes.objects.blocks.Block;

public class GameView extends View {
	private UiState uiState = UiState.UI_NONE;
	private GameScene board;
	private float zoomLevel = 1.0f;
	private IntPoint scrollOffset = new IntPoint(0,0); // board scroll at the start of the gesture
	/**
	 * Distance between the first two pointers when zoom began; each zoom move divides the current
	 * distance by it.
	 */
	private float pinchStartDistance;
	private IntPoint pinchCenter = new IntPoint(0,0);
	/**
	 * Set on ACTION_DOWN in UI_NONE and UI_TOPPLE; moves and releases measure drag distance from
	 * it.
	 */
	private IntPoint touchDownPoint;
	/**
	 * Time of the last qualifying down; a release within 500 ms of it can count as a tap.
	 */
	private long lastTouchTime;
	
	public GameView(Context context, AttributeSet attrs) {
		super(context,attrs);
		syncFromConfig();
	}
	
	public GameView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		syncFromConfig();
	}
	
	/**
	 * Until onSizeChanged lays out the board, zoom and scroll come from the GameConfig defaults.
	 */
	private void syncFromConfig() {
		// copy zoom/scroll values into our local values
		zoomLevel = GameConfig.getInstance().getDefaultZoom();
		scrollOffset = GameConfig.getInstance().getDefaultScrollOffset();
	}

	/**
	 * Euclidean distance between pointers 0 and 1; callers need at least two pointers down.
	 */
	private static float pointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x*x + y*y);
	}
	
	/**
	 * Must be called before the view is sized, drawn or touched, since those paths use board
	 * without a null check.
	 */
	public final void setBoard(GameScene b) {
		board = b;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		board.draw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the offered size whatever the spec mode, so the view fills the space its parent
		// gives it.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The size is stored in GameConfig first, then the board is laid out, and the zoom and
		// scroll it settles on are copied back here.
		GameConfig.getInstance().setViewSize(w,h);
		board.reset();
		
		zoomLevel = board.getZoom();
		scrollOffset = board.getScrollOffset();
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		// Only pointer 0 drives drag, scroll and tap decisions; the pinch code reads pointer 1
		// itself.
		final int x = (int)event.getX(0);
		final int y = (int)event.getY(0);
		final IntPoint touchPoint = new IntPoint(x, y);

		// ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP for any finger
		// reach their cases.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			scrollOffset = board.getScrollOffset();
			zoomLevel = board.getZoom();

			switch (uiState) {
			case UI_NONE:
				lastTouchTime = System.currentTimeMillis();
				touchDownPoint = touchPoint;
				uiState = UiState.UI_DRAG_BLOCK;
				// A false result means the touch hit nothing draggable, so the same touch becomes
				// a scroll.
				if (!board.tryPickUp(touchPoint)) {
					uiState = UiState.UI_SCROLL;
				}
				break;
			case UI_TOPPLE:
				// we don't want to deselect a block on "ACTION_DOWN" because that will
				// cause problems determining if the "ACTION_UP" was a drag or a button-tap
				// rather, we exit the TOPPLE-state in "ACTION_UP"
			{
				lastTouchTime = System.currentTimeMillis();
				touchDownPoint = touchPoint;
			}
				break;
			default:
				pinchStartDistance = pointerDistance(event);
				uiState = UiState.UI_ZOOM;
				break;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			switch (uiState) {
			case UI_NONE:
				break;
			case UI_DRAG_BLOCK:
			{
				board.dragHeld(touchPoint);
			}
			break;
			case UI_ZOOM:
			{
				float diff = pointerDistance(event);
				// Zoom scales with finger spread from the snapshot: fingers that started 100 px
				// apart at zoom 2.0 and are now 150 px apart give 150/100*2.0 = 3.0.
				float newUserZoom = diff/pinchStartDistance*zoomLevel;
				board.setZoom(newUserZoom);

				// apply zoom at event.center
				float deltaScale = newUserZoom/zoomLevel;
				float deltaX = pinchCenter.x/deltaScale - pinchCenter.x;
				float deltaY = pinchCenter.y/deltaScale - pinchCenter.y;
				IntPoint newScroll = new IntPoint((int)(scrollOffset.x + deltaX),(int)(scrollOffset.y + deltaY));
				board.setScrollOffset(newScroll);
			}
			break;
			case UI_SCROLL:
			{
				// Finger travel is divided by zoom so the board follows the finger: a 60 px drag
				// at zoom 2.0 moves the scroll 30 units from its value at touch-down.
				int scrollX = (int)(scrollOffset.x + (float)(touchPoint.x-touchDownPoint.x)/zoomLevel);
				int scrollY = (int)(scrollOffset.y + (float)(touchPoint.y-touchDownPoint.y)/zoomLevel);
				IntPoint newScroll = new IntPoint(scrollX,scrollY);

				board.setScrollOffset(newScroll);
			}
			break;
			case UI_TOPPLE:
			{
				// don't switch out of UI_TOPPLE because player may move the widget to topple left or right

			}
			break;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			board.cancelSelector();
			board.releaseHeld();
			// Force state to UI_NONE
			uiState = UiState.UI_NONE;
			break;
		// Lifting any pointer ends the gesture; after a pinch the state returns to UI_NONE even
		// with one finger still down, so its moves are ignored until the next ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			switch (uiState) {
			case UI_NONE:
				break;
			case UI_TOPPLE:
			{
				// a horizontal swipe topples the selected block, a tap just deselects it
				int dragx = touchPoint.x - touchDownPoint.x;
				// Horizontal travel under 5 px either way counts as a tap and only deselects.
				if (dragx < 5 && dragx > -5) {
					uiState = UiState.UI_NONE;
					board.cancelSelector();
					break;
				}
				// The direction is opposite to the drag: dx = -40 gives Direction.Right.
				Direction direction = dragx < 0 ? Direction.Right : Direction.Left;
				board.pushBlock(direction);
				uiState = UiState.UI_NONE;
				board.cancelSelector();
			}
			break;
			case UI_DRAG_BLOCK:
				uiState = UiState.UI_NONE;
				// A tap is a release within 500 ms that moved under 5 px on both axes; only then,
				// with a pushable block held, board.canPush() true and the block picked, does
				// topple mode start.
				if (System.currentTimeMillis() - lastTouchTime < 500) {
					int dragx = touchPoint.x - touchDownPoint.x;
					int dragy = touchPoint.y - touchDownPoint.y;
					if (dragx < 5 && dragx > -5 && dragy < 5 && dragy > -5) {
						// didn't drag far, enter topple mode if the selected block can topple
						GameObject selectedBlock = board.getHeldObject();
						if (selectedBlock != null) {
							if (selectedBlock instanceof Block && ((Block) selectedBlock).isPushable() && board.canPush() && board.pickBlock()) {
								uiState = UiState.UI_TOPPLE;
							}
						}
					}
				}
				// tryDrop runs after the state decision for taps and drags alike.
				board.tryDrop(touchPoint);
				break;
			case UI_SCROLL:
				uiState = UiState.UI_NONE;
				break;
			case UI_ZOOM:
				uiState = UiState.UI_NONE;
				break;
			default:
				break;
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			int middleX, middleY;
			// Zoom and scroll are copied again, and the two-finger midpoint becomes pinchCenter
			// for the zoom moves that follow.
			zoomLevel = board.getZoom();
			scrollOffset = board.getScrollOffset();

			float sumX = event.getX(0) + event.getX(1);
			float sumY = event.getY(0) + event.getY(1);
			middleX = (int)(sumX / 2);
			middleY = (int)(sumY / 2);
			pinchCenter = new IntPoint(middleX,middleY);

			switch (uiState) {
			case UI_TOPPLE:
				// On pointer-down, entering zoom mode.
				// reset the selected block to "no-selection" state
				// then enter zoom
				pinchStartDistance = pointerDistance(event);
				board.cancelSelector();
				uiState = UiState.UI_ZOOM;
				break;
			case UI_DRAG_BLOCK: // Cancel the click/drag
				pinchStartDistance = pointerDistance(event);
				board.releaseHeld();
				uiState = UiState.UI_ZOOM;
				break;
			default:
				pinchStartDistance = pointerDistance(event);
				uiState = UiState.UI_ZOOM;
				break;
			}
			break;
		default:
			break;
		}
		
		// Force a redraw.
		invalidate();
		return true;
	}
}
