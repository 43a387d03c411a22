package com.elnovel.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>An abstract base class for the concrete gesture recognizer classes in this
 * package.&nbsp; Subclasses implement specific types of gesture recognition.</p>
 *
 * <p>Gesture recognizers receive touch events from a {@link GestureDispatcher} and notify a
 * {@link GestureListener} each time their state changes.</p>
 *
 */
public abstract class GestureRecognizer {

  /** The states in which any gesture recognizer can be. */
  public enum GestureState {
    /** The state in which a gesture recognizer is waiting to detect an active touch. */
    POSSIBLE,

    /** The state in which a gesture recognizer has recognized an active touch. */
    BEGAN,

    /** The state in which a gesture recognizer has recognized a changed touch. */
    CHANGED,

    /** The state in which a gesture recognizer has recognized an ended touch. */
    ENDED,

    /** The state in which a gesture recognizer has recognized a cancelled touch. */
    CANCELLED,

    /** The state in which a gesture recognizer has recognized a failed touch. */
    FAILED
  }

  /**
   * Enabled by default; subclasses check it in their move or end handlers, so disabling fails a
   * gesture there rather than at touch down.
   */
  private boolean enabled;
  private GestureState state;
  private final GestureListener listener;
  /**
   * Replaced wholesale by updateTouchPoints and emptied by clearTouchPoints. Subclasses treat an
   * empty list as no gesture in progress, which is what lets the next touchesBegan start a new
   * one.
   */
  private List<PointF> touchPoints = new ArrayList<PointF>();

  /**
   * <p>Constructor.</p>
   *
   * @param listener A {@link GestureListener} that will be notified each time that the state of
   * this gesture recognizer changes.
   */
  public GestureRecognizer(GestureListener listener) {
    // A null listener is rejected here because notifyListener calls it without checking.
    Preconditions.checkNotNull(listener, "Listener must be non-null");
    this.enabled = true;
    this.state = GestureState.POSSIBLE;
    this.listener = listener;
  }

  /**
   * <p>Returns whether or not this recognizer responds to touch events.&nbsp; A gesture recognizer
   * is enabled by default. If a recognizer is disabled while processing a set of touches, it fails
   * to recognize the gesture for those touches.&nbsp; Re-enabling the recognizer while still
   * processing those touches will have no effect on the recognition of those touches. Disabling
   * and immediately re-enabling a recognizer also does not impact its ability to recognize touches
   * in progress.</p>
   *
   * @return {@code true} if this recognizer responds to touch events, otherwise {@code false}.
   */
  public boolean isEnabled() {
    return this.enabled;
  }

  /**
   * <p>Enables or disables this recognizer. A gesture recognizer is enabled by default. If a
   * recognizer is disabled while processing a set of touches, it fails to recognize the gesture
   * for those touches. Re-enabling the recognizer while still processing those touches will have
   * no effect on the recognition of those touches. Disabling and immediately re-enabling a
   * recognizer also does not impact its ability to recognize touches in progress.</p>
   *
   * @param enabled {@code true} to enable the recognizer, otherwise {@code false}.
   */
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * <p>Returns the gesture recognizer's current state.</p>
   *
   * @return The state of this recognizer.
   */
  public GestureState getState() {
    return this.state;
  }

  /**
   * <p>Returns the current number of tracked touches for this recognizer.&nbsp; The value returned
   * depends on the state of the gesture.&nbsp; For continuous gestures, the count of tracked
   * touches is returned unless the gesture has ended or failed.&nbsp; For discrete gestures, the
   * count of tracked touches is returned only once the gesture has ended.&nbsp; Otherwise the
   * count is zero.</p>
   *
   * @return The number of tracked touches for this gesture recognizer.
   */
  public int getTouchCount() {
    // Continuous recognizers report touches while in progress; discrete ones report them only once
    // ENDED. Any other state reports zero.
    if (isContinuous() && (state != GestureState.FAILED) && (state != GestureState.ENDED)) {
      return this.touchPoints.size();
    } else if (!isContinuous() && (state == GestureState.ENDED)) {
      return this.touchPoints.size();
    }
    return 0;
  }

  /**
   * <p>Returns the location of the gesture. If {@code outPoint} is non-null, its value
   * will be modified and returned as the gesture's location.&nbsp; Otherwise, a new
   * <a href="http://developer.android.com/reference/android/graphics/PointF.html">PointF</a> will
   * be allocated and returned.&nbsp; The location is the average location of the tracked touches.
   * &nbsp; For continuous gestures it is available unless the gesture has ended or failed; for
   * discrete gestures it is available only once the gesture has ended.&nbsp; Otherwise the location
   * is {@code PointF(NaN, NaN)}.</p>
   *
   * @param inView A reference view; it is not used for any coordinate conversion.
   * @param outPointF An optional PointF instance to receive the average location of the gesture's
   * touches.
   * @return The average location of the gesture's touches.
   */
  public PointF locationInView(View inView, PointF outPointF) {
    // A non-null outPointF is overwritten and returned. Otherwise a new point is allocated.
    PointF location = outPointF;
    if (isContinuous() && (this.state != GestureState.FAILED) && (this.state != GestureState.ENDED)) {
      location = averageLocation(inView, location);
    } else if (!isContinuous() && (state == GestureState.ENDED)) {
      location = averageLocation(inView, location);
    } else {
      if (location == null) {
        location = new PointF();
      }
      location.set(Float.NaN, Float.NaN);
    }
    return location;
  }

  /**
   * <p>Called by the {@link GestureDispatcher} when touches begin (a first or an additional
   * finger goes down).</p>
   *
   * @param view The View instance the touches are being reported to.
   * @param event The motion event describing the user's touches.
   */
  abstract void touchesBegan(View view, MotionEvent event);

  /**
   * <p>Returns whether or not this gesture recognizer has to yield to another recognizer.&nbsp;
   * If so, the {@link GestureDispatcher} does not pass down and move events to this recognizer.</p>
   *
   * @param otherRecognizer The other gesture recognizer.
   * @return If this recognizer yields to the other recognizer.
   */
  abstract boolean blocks(GestureRecognizer otherRecognizer);

  /**
   * <p>Called by the {@link GestureDispatcher} when touches move.</p>
   *
   * @param view The View instance the touches are being reported for.
   * @param event The motion event describing the user's touches.
   */
  abstract void touchesMoved(View view, MotionEvent event);

  /**
   * <p>Called by the {@link GestureDispatcher} when touches end (a finger goes up).</p>
   *
   * @param view The View instance the touches are being reported for.
   * @param event The motion event describing the user's touches.
   */
  abstract void touchesEnded(View view, MotionEvent event);

  /**
   * <p>Called by the {@link GestureDispatcher} when touches have been cancelled.</p>
   *
   * @param view The View instance the touches are being reported for.
   * @param event The motion event describing the user's touches.
   */
  abstract void touchesCancelled(View view, MotionEvent event);

  /**
   * <p>Returns whether this recognizer is continuous or not.&nbsp; This decides when
   * {@link #getTouchCount()} and {@link #locationInView(View, PointF)} report the tracked
   * touches.</p>
   *
   * @return {@code true} if this gesture recognizer is continuous, otherwise {@code false}.
   */
  abstract boolean isContinuous();

  final int getTouchPointCount() {
    return this.touchPoints.size();
  }

  /**
   * Averages the stored touch points and floors each axis. For example, touches at (10, 20) and
   * (15, 25) give (12, 22). An empty list gives (NaN, NaN). The view is not used.
   */
  final PointF averageLocation(View view, PointF outPointF) {
    PointF location = outPointF;
    if (location == null) {
      location = new PointF();
    }
    float x = 0.0f;
    float y = 0.0f;
    int count = this.touchPoints.size();
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        PointF touch = this.touchPoints.get(i);
        x += touch.x;
        y += touch.y;
      }
      location.set((float) Math.floor(x / count), (float) Math.floor(y / count));
    } else {
      location.set(Float.NaN, Float.NaN);
    }
    return location;
  }

  /**
   * Same floored average as averageLocation, but taken over every pointer in the event rather than
   * the stored points. toView is not used.
   */
  public static final PointF eventLocation(MotionEvent event, View toView, PointF outPoint) {
    PointF location = outPoint;
    if (location == null) {
      location = new PointF();
    }
    float x = 0.0f;
    float y = 0.0f;
    int count = event.getPointerCount();
    if (count > 0) {
      for (int i = 0; i < count; i++) {
        x += event.getX(i);
        y += event.getY(i);
      }
      // Flooring keeps the result on whole units, matching averageLocation, so the two can be
      // compared directly.
      location.set((float) Math.floor(x / count), (float) Math.floor(y / count));
    } else {
      location.set(Float.NaN, Float.NaN);
    }
    return location;
  }

  /**
   * Stores fresh PointF copies of every pointer's position, dropping whatever was stored before.
   */
  void updateTouchPoints(MotionEvent event) {
    this.touchPoints.clear();
    int count = event.getPointerCount();
    for (int i = 0; i < count; i++) {
      float x = event.getX(i);
      float y = event.getY(i);
      this.touchPoints.add(new PointF(x, y));
    }
  }

  void clearTouchPoints() {
    this.touchPoints.clear();
  }

  /**
   * The description is not used. This only changes the state; callers must call notifyListener
   * themselves when the listener should hear of it.
   */
  void setState(GestureState newState, String description) {
    this.state = newState;
  }

  void notifyListener() {
    this.listener.onStateChanged(this);
  }

  /**
   * toView is not used. A null dest gets a new point.
   */
  static PointF copyLocation(PointF source, View toView, PointF dest) {
    PointF location = dest;
    if (location == null) {
      location = new PointF();
    }
    location.set(source);
    return location;
  }

  /**
   * Squared, so callers compare against squared thresholds and skip a square root. For example,
   * (0, 0) to (3, 4) gives 25.
   */
  static float squaredDistance(PointF pointA, PointF pointB) {
    float deltaX = pointA.x - pointB.x;
    float deltaY = pointA.y - pointB.y;
    return (deltaX * deltaX) + (deltaY * deltaY);
  }

  /**
   * Uses only the first two pointers. With fewer than two the span is 0, which the pinch
   * recognizer treats as no span yet.
   */
  static float squaredSpan(MotionEvent event) {
    float span = 0.0f;
    if (event.getPointerCount() >= 2) {
      float deltaX = event.getX(0) - event.getX(1);
      float deltaY = event.getY(0) - event.getY(1);
      span = (deltaX * deltaX) + (deltaY * deltaY);
    }
    return span;
  }

  static float span(MotionEvent event) {
    return (float) Math.sqrt(squaredSpan(event));
  }
}
