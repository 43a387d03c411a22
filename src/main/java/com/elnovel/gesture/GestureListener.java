package com.elnovel.gesture;

/**
 * <p>An observer interface for updates on the state of {@link GestureRecognizer}s.</p>
 *
 */
public interface GestureListener {

  /**
   * <p>Called when and each time that the state of the participating {@link GestureRecognizer}
   * changes. It is the recipient's responsibility to query the participating recognizer (which
   * is passed in as the sole paramter) and act accordingly.</p>
   *
   * <p>Implementers of this method should not modify the recognizer's state as this would be
   * undefined behavior.</p>
   *
   * @param recognizer The gesture recognizer that experienced the state change to notify
   * this listener.
   */
  public void onStateChanged(GestureRecognizer recognizer);
}
