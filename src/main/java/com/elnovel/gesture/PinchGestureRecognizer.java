package com.elnovel.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>A subclass of {@link GestureRecognizer} used to recognize pinch gestures.&nbsp; The pinch
 * gesture is continuous and recognized once the span between two fingers has changed the scale by
 * more than 2%.&nbsp; It continues to be recognized until the last finger is removed from the
 * view.</p>
 *
 */
public final class PinchGestureRecognizer extends GestureRecognizer {

  private long previousTime;
  private long currentTime;
  /**
   * The scale reached before the current set of fingers. New span ratios multiply onto it.
   */
  private float baseScale;
  private float scale;
  private float velocity;
  private float previousScale;
  private float previousVelocity;
  private float previousSpan;
  private final PointF centroid = new PointF();

  /**
   * <p>Constructor.</p>
   *
   * @param listener A {@link GestureListener} that will be notified each time that the state of
   * this gesture recognizer changes.
   */
  public PinchGestureRecognizer(GestureListener listener) {
    super(listener);
  }

  /**
   * <p>Returns the accumulated scale of the gesture during the current transaction.</p>
   *
   * @return The current scale of the gesture
   */
  public float getScale() {
    return this.scale;
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#isContinuous()
   */
  @Override
  boolean isContinuous() {
    return true;
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#touchesBegan(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  void touchesBegan(View view, MotionEvent event) {
    int touchCount = event.getPointerCount();
    // A finger added mid-gesture rebases the pinch on the current span. For example, at scale 1.5
    // with a new span of 200, a later span of 300 gives 300 / 200 * 1.5 = 2.25.
    if (getTouchPointCount() > 0) {
      if (touchCount >= 2) {
        // Additional fingers have been added, use them as the driver for the pinch
        // gesture for as long as they remain active in the spread area.
        baseScale = this.scale;
        previousSpan = span(event);
        previousTime = this.currentTime;
        currentTime = System.currentTimeMillis();
      }
    } else {
      // This is the first finger down, treat it as the driver for the pinch
      // gesture for as long as this finger remains active in the spread area.
      setState(GestureState.POSSIBLE, "Gesture possible in touchesBegan");
      updateTouchPoints(event);
      eventLocation(event, null, centroid);  // In absolute coordinates
      baseScale = 1.0f;
      // With a single finger the span is 0. It is filled in on the first two-finger move below.
      previousSpan = span(event);
      this.scale = previousScale = 1.0f;
      this.velocity = previousVelocity = 0.0f;
      previousTime = currentTime = System.currentTimeMillis();
    }
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#touchesMoved(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  void touchesMoved(View view, MotionEvent event) {
    GestureState state = getState();
    if (state != GestureState.FAILED) {
      if (!isEnabled()) {
        // Can never be recognized
        setState(GestureState.FAILED, "Gesture disabled in touchesMoved");
      } else {
        updateTouchPoints(event);
        int touchCount = event.getPointerCount();
        if (state == GestureState.POSSIBLE) {
          // Returning here leaves scale, velocity and times untouched until a second finger
          // arrives.
          if (touchCount < 2) {
            // No scaling is possible with less than two fingers
            return;
          }
          // Capturing the span on the first two-finger move makes the scale start at 1.
          if (this.previousSpan == 0.0f) {
            this.previousSpan = span(event);
          }
        }
        float scaleFactor;
        float velocityFactor;
        long newTime = System.currentTimeMillis();
        // previousSpan must be positive to avoid dividing by zero.
        if ((touchCount >= 2) && (previousSpan > 0.0f)) {
          float deltaTime = (newTime - this.previousTime) / 1000.0f;
          // Scale relative to the span at the last finger change, on top of the base scale,
          // so the scale won't pop when a new finger is placed on the view while pinching.
          scaleFactor = (span(event) / previousSpan) * baseScale;
          // Velocity is in scale units per second. When no time has passed, the previous velocity
          // is kept.
          velocityFactor = deltaTime > 0.0f ? (scaleFactor - previousScale) / deltaTime :
              previousVelocity;
        } else {
          // Use the same scaling and velocity factors as before
          scaleFactor = scale;
          velocityFactor = velocity;
        }
        // Cache prior values
        previousScale = scale;
        previousTime = currentTime;
        previousVelocity = velocity;
        // Set new values
        scale = scaleFactor;
        velocity = velocityFactor;
        currentTime = newTime;
        if (state == GestureState.POSSIBLE) {
          // Pinching should be a change of 2% from the original scale
          if (Math.abs(scale - 1.0f) > 0.02f) {
            setState(GestureState.BEGAN, "Gesture recognized in touchesMoved");
            notifyListener();
          }
        } else if ((state == GestureState.BEGAN) || (state == GestureState.CHANGED)) {
          // Generate a CHANGED event (reflecting the change in scale)
          setState(GestureState.CHANGED, "Gesture changed in touchesMoved");
          notifyListener();
        }
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#touchesEnded(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  void touchesEnded(View view, MotionEvent event) {
    GestureState state = getState();
    int touchCount = event.getPointerCount();
    // An up event's pointer count includes the lifting finger, so 1 means the last finger is going
    // up.
    if (touchCount == 1) {
      // This is the only finger still in the gesture
      if (state == GestureState.POSSIBLE) {
        setState(GestureState.FAILED, "Gesture not recognized prior to touchesEnded");
      } else if ((state == GestureState.BEGAN) || (state == GestureState.CHANGED)) {
        setState(GestureState.ENDED, "Gesture completed in touchesEnded");
        notifyListener();
      }
      clearTouchPoints();
    }
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#touchesCancelled(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  void touchesCancelled(View view, MotionEvent event) {
    // Cancelling fails the gesture without notifying the listener.
    setState(GestureState.FAILED, "Touch was cancelled");
    clearTouchPoints();
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#blocks(com.elnovel.gesture.GestureRecognizer)
   */
  @Override
  boolean blocks(GestureRecognizer otherRecognizer) {
    GestureState state = getState();
    GestureState otherState = otherRecognizer.getState();
    // The mirror of the pan rule: while POSSIBLE, a pinch yields to an active pan.
    return (state == GestureState.POSSIBLE)
        && (otherRecognizer instanceof PanGestureRecognizer)
        && ((otherState == GestureState.BEGAN) || (otherState == GestureState.CHANGED));
  }
}
