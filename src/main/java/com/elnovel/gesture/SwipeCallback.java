package com.elnovel.gesture;

/** Shows on the {@link GestureTestActivity} each swipe that is recognized, with its direction. */
final class SwipeCallback implements GestureListener {

  private final GestureTestActivity activity;

  SwipeCallback(GestureTestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onStateChanged(GestureRecognizer recognizer) {
    activity.showResult("Swipe " + ((SwipeGestureRecognizer) recognizer).getDirection());
  }
}
