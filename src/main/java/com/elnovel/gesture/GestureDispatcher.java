package com.elnovel.gesture;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>The internal dispatcher of touch events to registered gesture recognizers.</p>
 *
 */
public class GestureDispatcher {

  /**
   * This flag only decides the return value of dispatchTouchEvent; events are forwarded to
   * recognizers whatever its value.
   */
  private boolean enabled;
  private final List<GestureRecognizer> recognizers;

  /** Constructor. */
  public GestureDispatcher() {
    this.recognizers = new ArrayList<GestureRecognizer>();
    this.enabled = true;
  }

  /**
   * <p>Enables or disables this dispatcher and, transitively, all registered recognizers.&nbsp;
   * Dispatchers and recognizers are enabled by default.</p>
   *
   * @param enabled {@code true} to enable the dispatcher and all recognizers, {@code false} to
   * disable both.
   */
  public void setEnabled(boolean enabled) {
    // Reaches only recognizers already registered. Ones added later keep their own flag.
    this.enabled = enabled;
    for (int i = 0; i < this.recognizers.size(); i++) {
      GestureRecognizer recognizer = this.recognizers.get(i);
      recognizer.setEnabled(enabled);
    }
  }

  /**
   * <p>Registers a gesture recognizer to this dispatcher.</p>
   *
   * @param recognizer The recognizer to register.
   */
  public void addRecognizer(GestureRecognizer recognizer) {
    this.recognizers.add(recognizer);
  }

  /**
   * <p>Forwards touch events to the registered gesture recognizers.</p>
   *
   * @param view The view that is passing touch events to this dispatcher.
   * @param event The motion event.
   * @return {@code true} if this dispatcher is enabled, {@code false} otherwise.
   */
  public boolean dispatchTouchEvent(View view, MotionEvent event) {
    // Masking strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any finger.
    int action = event.getAction() & MotionEvent.ACTION_MASK;
    if ((action == MotionEvent.ACTION_POINTER_DOWN) ||
        (action == MotionEvent.ACTION_DOWN) ||
        (action == MotionEvent.ACTION_MOVE)) {
      GestureRecognizer blocksOtherRecognizers;
      int recognizerCount = this.recognizers.size();
      // The blocking check applies only to down and move events. A recognizer that blocks any
      // other one gets neither touchesBegan nor touchesMoved for this event.
      for (int i = 0; i < recognizerCount; i++) {
        GestureRecognizer recognizer = this.recognizers.get(i);
        // Reset for each recognizer so one recognizer's blocking does not carry over to the next.
        blocksOtherRecognizers = null;
        for (int j = 0; j < recognizerCount; j++) {
          if ((i != j) && recognizer.blocks(this.recognizers.get(j))) {
            blocksOtherRecognizers = recognizer;
            break;
          }
        }
        if (blocksOtherRecognizers == null) {
          if (action == MotionEvent.ACTION_MOVE) {
            recognizer.touchesMoved(view, event);
          } else {
            recognizer.touchesBegan(view, event);
          }
        }
      }
    } else if ((action == MotionEvent.ACTION_POINTER_UP) || (action == MotionEvent.ACTION_UP)) {
      // Up and cancel events reach every recognizer regardless of blocking, so each can leave its
      // current touch sequence.
      for (int i = 0; i < this.recognizers.size(); i++) {
        GestureRecognizer recognizer = this.recognizers.get(i);
        recognizer.touchesEnded(view, event);
      }
    } else if (action == MotionEvent.ACTION_CANCEL) {
      for (int i = 0; i < this.recognizers.size(); i++) {
        GestureRecognizer recognizer = this.recognizers.get(i);
        recognizer.touchesCancelled(view, event);
      }
    }
    return this.enabled ? true : false;
  }
}
