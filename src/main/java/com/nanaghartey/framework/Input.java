/*
 * Touch input that the game loop polls once per frame. Each TouchEvent carries the masked action
 * code and a position already scaled to the frame buffer.
 */
package com.nanaghartey.framework;

import java.util.List;

public interface Input {
	/**
	 * A touch in frame-buffer coordinates. type is MotionEvent's action: TOUCH_DOWN (0) for a
	 * finger going down, ACTION_UP (1) for a finger lifted.
	 */
	public static class TouchEvent {
		public static final int TOUCH_DOWN = 0;

		public int type;
		public int x, y;
	}

	/**
	 * The touches since the last call.
	 */
	public List<TouchEvent> getTouchEvents();
}
