package com.elnovel.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>A subclass of {@link GestureRecognizer} used to recognize pan gestures.&nbsp; The pan, or
 * dragging, gesture is continuous and recognized after a single finger has been placed on the view
 * and dragged some small amount.&nbsp; It continues to be recognized until the last finger is
 * removed from the view.</p>
 *
 */
public final class PanGestureRecognizer extends GestureRecognizer {

  /**
   * origin stays at (0, 0). The scratch points are shared by every instance and overwritten on
   * each call that uses them.
   */
  private static final PointF origin = new PointF();
  private static final PointF scratch = new PointF();
  private static final PointF scratchDelta = new PointF();

  /**
   * The number of fingers used for the last translation step, used to detect fingers being added
   * or lifted.
   */
  private int pointerCount;
  private long previousTime;
  private long currentTime;
  private final PointF translation = new PointF();
  private final PointF initialLocation = new PointF();
  private final PointF currentLocation = new PointF();
  private final PointF previousLocation = new PointF();

  /**
   * <p>Constructor.</p>
   *
   * @param listener A {@link GestureListener} that will be notified each time that the state of
   * this gesture recognizer changes.
   */
  public PanGestureRecognizer(GestureListener listener) {
    super(listener);
  }

  /**
   * <p>Returns the accumulated translation of the gesture during the current transaction.
   * If {@code outPointF} is non-null, its value will be modified and returned as the gesture's
   * translation.&nbsp; Otherwise, a new
   * <a href="http://developer.android.com/reference/android/graphics/PointF.html">PointF</a> will
   * be allocated and returned.</p>
   *
   * @param inView A reference view; it is not used for any coordinate conversion.
   * @param outPointF An optional container for the gesture's translation.
   * @return The accumulated translation of the gesture.
   */
  public PointF getTranslation(View inView, PointF outPointF) {
    PointF translationPoint = outPointF;
    if (translationPoint == null) {
      translationPoint = new PointF();
    }
    // origin is (0, 0), so the subtraction leaves the accumulated translation unchanged.
    PointF originPoint = copyLocation(PanGestureRecognizer.origin, inView, scratch);
    translationPoint = copyLocation(this.translation, inView, translationPoint);
    translationPoint.x -= originPoint.x;
    translationPoint.y -= originPoint.y;
    return translationPoint;
  }

  /**
   * <p>Returns the velocity of the gesture.
   * If {@code outPointF} is non-null, its value will be modified and returned as the gesture's
   * velocity.&nbsp; Otherwise, a new
   * <a href="http://developer.android.com/reference/android/graphics/PointF.html">PointF</a> will
   * be allocated and returned.&nbsp; The velocity is given per second.</p>
   *
   * @param inView A reference view; it is not used for any coordinate conversion.
   * @param outPointF An optional container for the gesture's velocity.
   * @return The velocity of the gesture.
   */
  public PointF getVelocity(View inView, PointF outPointF) {
    PointF velocity = outPointF;
    if (velocity == null) {
      velocity = new PointF();
    }
    // Milliseconds to seconds. For example, a move from x 90 to x 100 over 16 ms gives 10 / 0.016
    // = 625 units per second. Before recognition both times are equal or zero, so velocity is
    // reported as zero.
    float deltaTime = (currentTime - previousTime) / 1000.0f;
    if (deltaTime > 0.0f) {
      PointF current = copyLocation(this.currentLocation, inView, scratch);
      PointF previous = copyLocation(this.previousLocation, inView, scratchDelta);
      velocity.x = (current.x - previous.x) / deltaTime;
      velocity.y = (current.y - previous.y) / deltaTime;
    } else {
      velocity.set(0.0f, 0.0f);
    }
    return velocity;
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
    // Only the first finger resets the gesture. Later fingers leave translation and state alone.
    if (getTouchPointCount() <= 0) {
      // This is the first finger down (ever or since pan was recognized or cancelled),
      // treat it as the driver for the pan gesture for as long as this finger remains
      // active in the pan area.
      setState(GestureState.POSSIBLE, "Gesture possible in touchesBegan");
      updateTouchPoints(event);
      // The centroid of all pointers at touch down; recognition is measured from here.
      eventLocation(event, null, initialLocation);  // In absolute coordinates
      translation.set(0.0f, 0.0f);
      currentLocation.set(0.0f, 0.0f);
      previousLocation.set(0.0f, 0.0f);
      pointerCount = event.getPointerCount();
      previousTime = 0;
      currentTime = 0;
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
        // Work in absolute coordinates
        PointF location = eventLocation(event, null, scratch);
        updateTouchPoints(event);
        int pCount = event.getPointerCount();
        if (state == GestureState.POSSIBLE) {
          // A pan can only start with a single finger. A second finger before recognition fails
          // the gesture for this touch sequence.
          if (pCount > 1) {
            setState(GestureState.FAILED, "More than one touch in touchesMoved");
          } else if (squaredDistance(location, initialLocation) >= 10.0f) {
            // This is the driver for the pan gesture.
            // Save this position and the timestamp.
            currentLocation.set(location);
            previousLocation.set(location);
            translation.set(0.0f, 0.0f);
            pointerCount = pCount;
            // Both times are set equal, so velocity reads zero until the first CHANGED step.
            currentTime = previousTime = System.currentTimeMillis();
            setState(GestureState.BEGAN, "Gesture recognized in touchesMoved");
            notifyListener();
          }
        } else if (state != GestureState.FAILED) {
          // Re-anchoring to the new centroid makes this step's delta zero, so translation keeps
          // its value instead of jumping.
          if (pCount != pointerCount) {
            // Don't compute next translation with different number of fingers than prior
            // translations.  We don't reset the translation though, to avoid an abrupt
            // jump in position when fingers are added to or removed from the pan.
            currentLocation.set(location);
            pointerCount = pCount;
          }
          // Generate a CHANGED event (reflecting the change in translation)
          float deltaX = location.x - currentLocation.x;
          float deltaY = location.y - currentLocation.y;
          translation.x += deltaX;
          translation.y += deltaY;
          previousLocation.set(currentLocation);
          previousTime = currentTime;
          currentLocation.set(location);
          currentTime = System.currentTimeMillis();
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
    // On Android, an up event's pointer count still includes the lifting finger, so 1 means the
    // last finger is going up.
    if (touchCount == 1) {
      // This is the only finger still in the gesture
      if (state == GestureState.POSSIBLE) {
        setState(GestureState.FAILED, "Gesture not recognized prior to touchesEnded");
      } else if (state == GestureState.BEGAN || state == GestureState.CHANGED) {
        setState(GestureState.ENDED, "Gesture completed in touchesEnded");
        notifyListener();
      }
      // Clearing lets the next touchesBegan start a fresh gesture.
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
    // While still POSSIBLE, a pan yields to an active pinch, so the dispatcher withholds down and
    // move events from it.
    GestureState state = getState();
    GestureState otherState = otherRecognizer.getState();
    return (state == GestureState.POSSIBLE)
        && (otherRecognizer instanceof PinchGestureRecognizer)
        && ((otherState == GestureState.BEGAN) || (otherState == GestureState.CHANGED));
  }
}
