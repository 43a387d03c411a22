package com.elnovel.gesture;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elnovel.util.Logger;
import com.calderex.comics.R;

/**
 * Basic test activity for demonstrating use of the gesture sub-library.
 */
public class GestureTestActivity extends Activity
    implements View.OnTouchListener {

  /** Text view for displaying the result of gesture handling. */
  private TextView textView;
  /** View that captures touches to recognize gestures. */
  private View emptyView;

  final PointF startPoint = new PointF();
  final PointF movePoint = new PointF();
  final PointF endPoint = new PointF();

  private GestureDispatcher gestureDetector;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.gesture_test);

    // initialize the gesture detector and add handlers
    gestureDetector = new GestureDispatcher();

    // tap handlers (single and double tap)
    TapCallback tapCallback = new TapCallback(GestureTestActivity.this);
    gestureDetector.addRecognizer(new TapGestureRecognizer(tapCallback, 1, 1));
    gestureDetector.addRecognizer(new TapGestureRecognizer(tapCallback, 2, 1));

    // long press handler
    final HoldCallback holdCallback = new HoldCallback(GestureTestActivity.this);
    PressHandler pressHandler = new PressHandler(holdCallback);
    gestureDetector.addRecognizer(pressHandler);

    // fling handlers
    final SwipeCallback swipeCallback = new SwipeCallback(GestureTestActivity.this);
    for (SwipeGestureRecognizer.Direction direction : SwipeGestureRecognizer.Direction.values()) {
      gestureDetector.addRecognizer(new SwipeGestureRecognizer(swipeCallback, direction, 1));
    }

    emptyView = findViewById(R.id.emptyView);
    emptyView.setOnTouchListener(this);
    textView = (TextView) findViewById(R.id.textView);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Initial touch, reset text view
        textView.setText("No gesture");
        textView.setTextColor(Color.RED);
      default:
        gestureDetector.dispatchTouchEvent(v, event);
    }
    return true;
  }

  /** Display the result in the text view. */
  final void showResult(final String text) {
    textView.setText(text);
    textView.setTextColor(Color.GREEN);

    Logger.debug("GestureTest", text);
  }

}
