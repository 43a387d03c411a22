package com.elnovel.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>A subclass of {@link GestureRecognizer} used to recognize swipe gestures.&nbsp; The swipe
 * gesture is discrete and recognized when the required number of fingers move at least 16 units
 * in the required direction while staying within 16 units on the other axis.</p>
 *
 */
public final class SwipeGestureRecognizer extends GestureRecognizer {

  /**
   * The enumerated values representing the possible directions that the user can swipe in order
   * to activate this recognizer.
   */
  public enum Direction {
    LEFT, RIGHT, UP, DOWN
  }

  private final Direction direction;
  private final int touchCount;
  private final PointF startLocation = new PointF();
  /**
   * Shared by all instances and overwritten on every move.
   */
  private static final PointF scratchStart = new PointF();
  private static final PointF scratchCurrent = new PointF();

  /**
   * <p>Constructor.</p>
   *
   * @param listener A {@link GestureListener} that will be notified each time that the state of
   * this gesture recognizer changes.
   * @param withDirection A value representing the direction that the user must swipe in order to
   * activate this recognizer.
   * @param touchCount The number of fingers that must swipe in order to activate this recognizer.
   */
  public SwipeGestureRecognizer(GestureListener listener, Direction withDirection,
      int touchCount) {
    super(listener);
    this.direction = withDirection;
    this.touchCount = touchCount;
  }

  /**
   * <p>Returns the direction of the recognized swipe.</p>
   *
   * @return The direction of the swipe.
   */
  public Direction getDirection() {
    return this.direction;
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#isContinuous()
   */
  @Override
  boolean isContinuous() {
    return false;
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#blocks(com.elnovel.gesture.GestureRecognizer)
   */
  @Override
  boolean blocks(GestureRecognizer otherRecognizer) {
    // A swipe never yields to another recognizer.
    return false;
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#touchesBegan(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  void touchesBegan(View view, MotionEvent event) {
    // While no touch points are stored, each down is checked against the required count. A
    // two-finger swipe therefore fails on the first finger and becomes POSSIBLE when the second
    // one lands.
    if (getTouchPointCount() <= 0) {
      int pCount = event.getPointerCount();
      if (pCount != this.touchCount) {
        setState(GestureState.FAILED, "Wrong number of touches in touchesBegan");
      } else {
        setState(GestureState.POSSIBLE, "Gesture possible in touchesBegan");
        updateTouchPoints(event);
        eventLocation(event, null, this.startLocation);
      }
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
    int touchCount = event.getPointerCount();
    if (state == GestureState.POSSIBLE) {
      // The finger count must stay exact for every move while POSSIBLE.
      if (touchCount != this.touchCount) {
        setState(GestureState.FAILED, "Wrong number of touches in touchesMoved");
      } else if (!isEnabled()) {
        setState(GestureState.FAILED, "Gesture disabled in touchesMoved");
      } else {
        PointF startLocation = copyLocation(this.startLocation, view, scratchStart);
        PointF currentLocation = eventLocation(event, view, scratchCurrent);
        boolean horizontalSwipe = (direction == Direction.LEFT) || (direction == Direction.RIGHT);
        if (horizontalSwipe) {
          // Horizontal
          if ((Math.abs(startLocation.x - currentLocation.x) >= 16.0f)
              && (Math.abs(startLocation.y - currentLocation.y) <= 16.0f)) {
            // Handle swipes as right to left and left to right (don't worry about up and down)
            Direction actualDirection = (startLocation.x < currentLocation.x) ? Direction.RIGHT :
              Direction.LEFT;
            // A swipe in the other direction leaves the state POSSIBLE, so a later move in this
            // touch sequence can still match.
            if (actualDirection == direction) {
              // A discrete gesture goes straight to ENDED with no BEGAN, which is when
              // getTouchCount and locationInView start reporting.
              setState(GestureState.ENDED, "Gesture recognized in touchesMoved");
              notifyListener();
            }
          }
        } else {
          // Vertical
          if ((Math.abs(startLocation.y - currentLocation.y) >= 16.0f)
              && (Math.abs(startLocation.x - currentLocation.x) <= 16.0f)) {
            // Handle swipes as up to down and down to up (don't worry about left and right)
            Direction actualDirection = (startLocation.y < currentLocation.y) ? Direction.DOWN :
              Direction.UP;
            if (actualDirection == direction) {
              setState(GestureState.ENDED, "Gesture recognized in touchesMoved");
              notifyListener();
            }
          }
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
    // A recognized ENDED state is kept. Only an unrecognized sequence fails here.
    if (getState() == GestureState.POSSIBLE) {
      setState(GestureState.FAILED, "Gesture not recognized prior to touchesEnded");
    }
    clearTouchPoints();
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#touchesCancelled(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  void touchesCancelled(View view, MotionEvent event) {
    setState(GestureState.FAILED, "Touch was cancelled");
    clearTouchPoints();
  }
}
