/*
 * Moves and scales its own view by rewriting the view's bounds through layout, one touch event at
 * a time. Each gesture keeps its state from event to event, so the starting down or pointer-down
 * event must arrive before the moves.
 */
package cynetro.medref3.com;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture of showpic. One finger moves it and two fingers scale it, by changing the view's
 * bounds, which showpic reads to decide which touches reach it.
 */
public class MyImageView extends ImageView {
	private float lastX, lastY;
	private float lastDistance;

	public MyImageView(Context context) {
		super(context);
	}

	/** A down starts the drag; each move shifts the view by the finger's travel since the last event. */
	public void moveWithFinger(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast drops fractions, and lastX grows only by the applied amount, so a fraction
			// is applied later. Example: travel 2.7 moves 2, then a further 0.6 moves 1.
			int dx = (int) (event.getX() - lastX);
			int dy = (int) (event.getY() - lastY);
			layout(getLeft() + dx, getTop() + dy, getRight() + dx, getBottom() + dy);
			lastX += dx;
			lastY += dy;
			break;
		}
	}

	/**
	 * A second finger starts the gesture; each move scales the view about its centre by the ratio
	 * of the fingers' distance to the one before.
	 */
	public void scaleWithFinger(MotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDistance = distance;
			break;
		case MotionEvent.ACTION_MOVE:
			// Skips scaling when the last distance was zero, so there is no division by zero.
			if (lastDistance > 0) {
				float ratio = distance / lastDistance;
				// Each side moves by half the change. A width of 200 at ratio 1.5 gives dw 50 and
				// a width of 300, and the centre stays fixed.
				int dw = (int) (getWidth() * (ratio - 1) / 2);
				int dh = (int) (getHeight() * (ratio - 1) / 2);
				layout(getLeft() - dw, getTop() - dh, getRight() + dw, getBottom() + dh);
			}
			lastDistance = distance;
			break;
		}
	}
}
