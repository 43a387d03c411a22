package com.elnovel.gesture;

/** Shows on the {@link GestureTestActivity} each single or double tap that is recognized. */
final class TapCallback implements GestureListener {

  private final GestureTestActivity activity;

  TapCallback(GestureTestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStateChanged(GestureRecognizer recognizer) {
    int taps = ((TapGestureRecognizer) recognizer).getTapsRequired();
    activity.showResult(taps == 1 ? "Single tap" : "Double tap");
  }
}
