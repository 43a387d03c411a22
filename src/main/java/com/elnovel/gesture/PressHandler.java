/*
 * Recognizes a press and hold. touchesBegan accepts exactly one pointer, records where it landed
 * and schedules holdTask after the long-press timeout. Moving too far while disabled or possible,
 * lifting early, or a cancel fails the gesture. Each of these paths calls clearTouchPoints, which
 * also removes the pending task, so the listener hears of a hold only if the finger stays until
 * the timeout.
 */
package com.elnovel.gesture;

import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * <p>A subclass of {@link GestureRecognizer} used to recognize press-and-hold gestures.&nbsp; The
 * gesture is discrete and recognized when one finger stays down, within 16 units of where it
 * landed, for the platform's long-press timeout.</p>
 */
final class PressHandler extends GestureRecognizer {

  private final Handler handler = new Handler();
  private final PointF startLocation = new PointF();
  /**
   * Runs on the handler after the timeout and ends the gesture, but never once clearTouchPoints
   * has removed it.
   */
  private final Runnable holdTask = new Runnable() {
    @Override
    public void run() {
      setState(GestureState.ENDED, "Gesture recognized in holdTask");
      notifyListener();
    }
  };

  PressHandler(GestureListener listener) {
    super(listener);
  }

  @Override
  boolean isContinuous() {
    return false;
  }

  @Override
  boolean blocks(GestureRecognizer otherRecognizer) {
    return false;
  }

  @Override
  void touchesBegan(View view, MotionEvent event) {
    if (event.getPointerCount() != 1) {
      setState(GestureState.FAILED, "Wrong number of touches in touchesBegan");
      clearTouchPoints();
    } else {
      setState(GestureState.POSSIBLE, "Gesture possible in touchesBegan");
      updateTouchPoints(event);
      eventLocation(event, view, this.startLocation);
      this.handler.postDelayed(this.holdTask, ViewConfiguration.getLongPressTimeout());
    }
  }

  @Override
  void touchesMoved(View view, MotionEvent event) {
    if ((getState() == GestureState.POSSIBLE) && (!isEnabled()
        || (squaredDistance(this.startLocation, eventLocation(event, view, null)) > 16.0f * 16.0f))) {
      setState(GestureState.FAILED, "Touch moved too far or gesture disabled in touchesMoved");
      clearTouchPoints();
    }
  }

  @Override
  void touchesEnded(View view, MotionEvent event) {
    if (getState() == GestureState.POSSIBLE) {
      setState(GestureState.FAILED, "Touch ended before the hold in touchesEnded");
    }
    clearTouchPoints();
  }

  @Override
  void touchesCancelled(View view, MotionEvent event) {
    setState(GestureState.FAILED, "Touch was cancelled");
    clearTouchPoints();
  }

  @Override
  void clearTouchPoints() {
    super.clearTouchPoints();
    this.handler.removeCallbacks(this.holdTask);
  }
}
