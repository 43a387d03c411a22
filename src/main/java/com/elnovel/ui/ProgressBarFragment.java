package com.elnovel.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnovel.R;
import com.elnovel.comics.app.ComicsApp;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.ui.widget.CXTextView;

/**
 * A fragment that adds a progress bar view.  There are no required
 * arguments for this class.
 */
public class ProgressBarFragment extends BaseFragment {
  private CXTextView messageLabel;
  private String[] messages;

  /**
   * The index is read back from user settings on each run, so rotation continues across fragment
   * instances. With 3 messages and a stored index of 2, messages[2] is shown and 0 is stored.
   */
  private Runnable rotationTask = new Runnable() {
    private int index;

    @Override public void run() {
      if (getActivity() != null) {
        UserSettings userSettings = ((ComicsApp) getActivity().getApplication()).getCache();
        index = userSettings.getRotatingWaitMessageIndex();
        if (index >= messages.length) {
          index = 0;
        }

        // Post message, update index
        messageLabel.setText(messages[index]);
        index++;
        if (index >= messages.length) {
          index = 0;
        }

        // Store index for next fragment creation
        userSettings.setRotatingWaitMessageIndex(index);
      }

      // Rotate messages every 15 seconds
      messageLabel.postDelayed(this, DateUtils.SECOND_IN_MILLIS * 15L);
    }
  };

  public static ProgressBarFragment newInstance() {
    return new ProgressBarFragment();
  }

  public static ProgressBarFragment newInstanceWithMessages(String... messages) {
    ProgressBarFragment fragment = new ProgressBarFragment();
    // Null messages leave no arguments, so no message is shown.
    if (messages != null) {
      Bundle args = new Bundle();
      args.putStringArray("messages", messages);
      fragment.setArguments(args);
    }
    return fragment;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_progress_bar, container, false);
    messageLabel = (CXTextView) view.findViewById(R.id.label);

    // Set messages if they are initially present
    final Bundle args = getArguments();
    if (args != null) {
      String[] messages = args.getStringArray("messages");
      // An empty array shows no message.
      if (messages != null && messages.length > 0) {
        showMessages(messages);
      }
    }

    return view;
  }

  @Override public void onDestroyView() {
    // Stop task runnable
    messageLabel.removeCallbacks(rotationTask);
    super.onDestroyView();
  }

  @Override public String getScreenName() {
    return null;
  }

  /**
   * Displays the given messages. A single message is shown as is; several messages are
   * cycled through, starting from the stored index.
   */
  public void showMessages(String messages[]) {
    if (messages.length == 1) {
      messageLabel.removeCallbacks(rotationTask);
      messageLabel.setText(messages[0]);
    } else {
      this.messages = messages;

      // Rotate messages
      messageLabel.removeCallbacks(rotationTask);
      // The first rotation comes after one second, and later ones every 15 seconds.
      messageLabel.postDelayed(rotationTask, DateUtils.SECOND_IN_MILLIS);
    }
  }
}
