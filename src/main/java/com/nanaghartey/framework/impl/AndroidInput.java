/*
 * Turns touches on the render view into TouchEvents in frame-buffer coordinates. The UI thread
 * queues them and the game thread takes them all at once. Both sides lock the same object.
 */
package com.nanaghartey.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.nanaghartey.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the view's touches, scaled from the view to the frame buffer, for the game thread.
 */
public class AndroidInput implements Input, View.OnTouchListener {
	private final int frameWidth, frameHeight;
	private List<TouchEvent> touchEvents = new ArrayList<TouchEvent>();

	public AndroidInput(View view, int frameWidth, int frameHeight) {
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TouchEvent touchEvent = new TouchEvent();
		touchEvent.type = event.getActionMasked();
		// Scales from view pixels to frame pixels and then truncates: on a 640x960 view, a touch
		// at (321, 481) becomes (160, 240).
		touchEvent.x = (int) (event.getX() * frameWidth / v.getWidth());
		touchEvent.y = (int) (event.getY() * frameHeight / v.getHeight());
		synchronized (this) {
			touchEvents.add(touchEvent);
		}
		return true;
	}

	@Override
	public synchronized List<TouchEvent> getTouchEvents() {
		// Hands over the whole list and starts a new one, so onTouch never adds to a list the
		// caller is reading.
		List<TouchEvent> events = touchEvents;
		touchEvents = new ArrayList<TouchEvent>();
		return events;
	}
}
