package com.elnovel.gesture;

import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>A subclass of {@link GestureRecognizer} used to recognize tap gestures.&nbsp; The tap
 * gesture is discrete and recognized when the required number of fingers tap the required number
 * of times within 300 milliseconds of the first touch, each tap ending close to where it
 * started.</p>
 *
 */
public final class TapGestureRecognizer extends GestureRecognizer {

  private final int tapsRequired;
  private final int touchesRequired;
  private final Handler handler;
  private final TapTask tapTask;
  private int tapCount;
  private static final PointF origin = new PointF();

  /**
   * <p>Constructor.</p>
   *
   * @param listener A {@link GestureListener} that will be notified each time that the state of
   * this gesture recognizer changes.
   * @param withNumberOfTapsRequired The number of time the user must tap in order to activate this
   * recognizer.
   * @param touchesRequired The number of fingers that must tap in order to activate this recognizer.
   */
  public TapGestureRecognizer(GestureListener listener, int withNumberOfTapsRequired,
      int touchesRequired) {
    super(listener);
    // Tap recognition logic below only supports the numberOfTapsRequired values defined.
    if ((withNumberOfTapsRequired < 1) || (withNumberOfTapsRequired > 2)) {
      throw new IllegalArgumentException("numberOfTapsRequired must be 1 or 2 (for now)");
    }
    if (touchesRequired < 1) {
      throw new IllegalArgumentException("numberOfTouchesRequired must be >= 1");
    }
    this.tapsRequired = withNumberOfTapsRequired;
    this.touchesRequired = touchesRequired;
    this.tapCount = 0;
    // The no-argument Handler uses the constructing thread's Looper, so TapTask runs on that
    // thread.
    this.handler = new Handler();
    this.tapTask = new TapTask();
  }

  /**
   * <p>Returns the number of taps that the user must make in order to activate this recognizer.</p>
   *
   * @return The number of taps required.
   */
  public int getTapsRequired() {
    return this.tapsRequired;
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
   * @see com.elnovel.gesture.GestureRecognizer#touchesBegan(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  void touchesBegan(View view, MotionEvent event) {
    // tapCount rises on every up event. Going past the required count fails the gesture and drops
    // the pending check.
    if (this.tapCount > this.tapsRequired) {
      handler.removeCallbacks(tapTask);
      setState(GestureState.FAILED, "Tap count exceeds number of taps required in touchesBegan");
    } else if (this.tapCount <= 1) {
      int touchCount = event.getPointerCount();
      if (touchCount != this.touchesRequired) {
        setState(GestureState.FAILED, "Wrong number of touches in touchesBegan");
      } else {
        setState(GestureState.POSSIBLE, "Gesture possible in touchesBegan");
        updateTouchPoints(event);
        // The first posted check fires 300 ms after the first down and decides the gesture. Its
        // clearTouchPoints removes any later posts of the same task.
        this.handler.postDelayed(this.tapTask, 300);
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
    // No effect if fingers move a bit between taps
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#touchesEnded(android.view.View,
   * android.view.MotionEvent)
   */
  @Override
  void touchesEnded(View view, MotionEvent event) {
    GestureState state = getState();
    // Counted before the state check, so ups after a failure still count until the touch points
    // are cleared.
    this.tapCount++;
    if (state != GestureState.POSSIBLE) {
      clearTouchPoints();
    } else if (!isEnabled()) {
      setState(GestureState.FAILED, "Gesture disabled in touchesEnded");
      clearTouchPoints();
    } else {
      int touchCount = event.getPointerCount();
      if (touchCount != this.touchesRequired) {
        setState(GestureState.FAILED, "Wrong number of touches in touchesEnded");
        clearTouchPoints();
      } else {
        // Verify that the tap ended in roughly the same location that it started
        float ax = 0.0f;
        float ay = 0.0f;
        for (int i = 0; i < touchCount; i++) {
          ax += event.getX(i);
          ay += event.getY(i);
        }
        float x = (float) Math.floor(ax / touchCount);
        float y = (float) Math.floor(ay / touchCount);
        // Compared against the stored positions from the down, averaged and floored the same way.
        PointF averageLocation = averageLocation(null, origin);
        float dx = averageLocation.x - x;
        float dy = averageLocation.y - y;
        float distanceSquared = (dx * dx) + (dy * dy);
        // 800 squared units is about 28.3 units of travel between down and up.
        if (distanceSquared > 40.0f * 20.0f) {
          setState(GestureState.FAILED, "Touch(es) ended too far from origin in touchesEnded "
              + "(distsq=" + distanceSquared + ")");
          clearTouchPoints();
        }
      }
    }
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

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#blocks(com.elnovel.gesture.GestureRecognizer)
   */
  @Override
  boolean blocks(GestureRecognizer otherRecognizer) {
    return false;
  }

  /*
   * (non-Javadoc)
   * @see com.elnovel.gesture.GestureRecognizer#clearTouchPoints()
   */
  @Override
  void clearTouchPoints() {
    super.clearTouchPoints();
    // Resetting the count and removing the pending check here means every failure or completion
    // ends the whole tap sequence.
    this.tapCount = 0;
    this.handler.removeCallbacks(this.tapTask);
  }

  private class TapTask implements Runnable {

    @Override
    public void run() {
      // Only exactly tapsRequired ups within the window count as recognized.
      if (tapCount == tapsRequired) {
        setState(GestureState.ENDED, "Gesture recognized in TapRecognizerTask");
        notifyListener();
      } else {
        setState(GestureState.FAILED, "Gesture failed in TapRecognizerTask");
      }
      clearTouchPoints();
    }
  }
}
