package com.elnovel.gesture;

/** Shows on the {@link GestureTestActivity} each press and hold that is recognized. */
final class HoldCallback implements GestureListener {

  private final GestureTestActivity activity;

  HoldCallback(GestureTestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStateChanged(GestureRecognizer recognizer) {
    activity.showResult("Press and hold");
  }
}
