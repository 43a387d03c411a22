/*
 * Base for the comics screens: it supplies the shared options menu and shows the dialogs the
 * download manager asks for through ComicsEventListener. The activity subscribes in onResume and
 * unsubscribes in onPause, passing MainThreadDispatcher.getInstance() as the dispatcher. Each show
 * method builds its message from string resources plus the given data and opens an AlertDialog;
 * the download and unlock error dialogs can hand the error to a feedback listener. addMenuItems
 * builds the menu with fixed ids that onOptionsItemSelected maps to screens.
 */
package com.elnovel.comics.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Menu;
import android.view.MenuItem;

import com.elnovel.bookstore.BookUpdate;
import com.elnovel.bookstore.ComicsEventListener;
import com.elnovel.comics.settings.AboutActivity;
import com.elnovel.comics.settings.AccountSettingsActivity;
import com.elnovel.comics.settings.FeedbackActivity;
import com.elnovel.comics.settings.SettingsActivity;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.client.account.Account2;
import com.elnovel.download.DownloadException.ErrorCode;
import com.elnovel.download.error.DownloadError;
import com.elnovel.purchase.PurchaseManager;
import com.elnovel.util.DeviceUtils;
import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.calderex.comics.R;

import java.util.List;

public abstract class BaseComicsActivity extends Activity implements ComicsEventListener {

  /**
   * Menu item ids shared by addMenuItems and onOptionsItemSelected; each must stay distinct, since
   * the switch picks the screen by id alone.
   */
  private static final int MENU_ITEM_HOME = 0;
  private static final int MENU_ITEM_ACCOUNT = 1;
  private static final int MENU_ITEM_SETTINGS = 2;
  private static final int MENU_ITEM_HELP = 3;
  private static final int MENU_ITEM_FEEDBACK = 4;
  private static final int MENU_ITEM_ABOUT = 5;

  /**
   * The activity is registered with the download manager only between onResume and onPause.
   */
  @Override
  protected void onResume() {
    super.onResume();
    Logger.verbose(getClass().getSimpleName(),
        "onResume() memory info: " + MemoryInfo.getMemoryInfo());

    ((ComicsApp) getApplication()).getPurchaseManager().getDownloadManager()
        .addListener(this, MainThreadDispatcher.getInstance());
  }

  @Override
  protected void onPause() {
    super.onPause();
    Logger.verbose(getClass().getSimpleName(), "onPause() memory info: " + MemoryInfo.getMemoryInfo());

    ((ComicsApp) getApplication()).getPurchaseManager().getDownloadManager().removeListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.verbose(getClass().getSimpleName(), "onDestroy()");
  }

  @Override
  protected void finalize() throws Throwable {
    Logger.verbose("BaseComicsActivity", "finalize()");
    super.finalize();
  }

  @Override
  public final void showDownloadError(int bookId, DownloadError error) {
    // titleId picks the base text, and needsFeedback both appends the feedback request and adds
    // the send-feedback button.
    int titleId;
    boolean needsFeedback;
    final ErrorCode errorCode = error.getCode();
    // Only SERVER_ERROR and MALFORMED_BOOK ask for feedback.
    // Any code not listed gets the general message with no feedback.
    switch (errorCode) {
    case SERVER_ERROR:
    case MALFORMED_BOOK:
      titleId = R.string.download_error_invalid_book_metadata;
      needsFeedback = true;
      break;
    case STORAGE_FAILURE:
      titleId = R.string.download_error_disk_not_available;
      needsFeedback = false;
      break;
    case QUOTA_EXCEEDED:
      titleId = R.string.download_error_storage_quota_exceeded;
      needsFeedback = false;
      break;
    case ACCESS_DENIED:
      titleId = R.string.download_error_access_denied;
      needsFeedback = false;
      break;
    case TRANSIENT_DOWNLOAD_FAILURE:
      titleId = R.string.download_cancelled;
      needsFeedback = false;
      break;
    default:
      titleId = R.string.download_error_general;
      needsFeedback = false;
      break;
    }

    // The message is the base text, then the feedback request if any, then the error detail.
    // Example: STORAGE_FAILURE with message "no card" gives the disk-not-available text, a blank
    // line and "[Error: no card]", with only a dismiss button.
    String message = getResources().getString(titleId);

    // append any additional error info
    String errorMessage = error.getMessage();

    if (needsFeedback) {
      message += getResources().getString(R.string.request_for_feedback);
    }
    // An empty error message adds no bracketed detail.
    if (errorMessage.length() > 0) {
      message +=
          "\n\n" + "[Error: " + error.getMessage() + "]";
    }

    if (needsFeedback) {
      // The book id and error code go to DownloadFeedbackListener, which runs when the feedback
      // button is pressed.
      new AlertDialog.Builder(this)
          .setMessage(message)
          .setPositiveButton(R.string.option_send_feedback, new DownloadFeedbackListener(this,
              bookId, errorCode))
          .setNegativeButton(R.string.dismiss, null).show();
    } else {
      new AlertDialog.Builder(this).setMessage(message).setNegativeButton(R.string.dismiss,
          null).show();
    }
  }

  @Override
  public final void showUnlockError(int id, ErrorCode error) {
    // Ids of zero or below print as unknown, so id 0 gives "Comic identifier: unknown"; the same
    // text is shown in brackets and passed to UnlockFeedbackListener.
    String source =
        "Comic identifier: " + ((id > 0) ? id : "unknown");

    // Format the message
    String message = getResources().getString(R.string.unlock_error_general);
    message += "\n\n";
    message += "[" + source + "]";

    // Unlike download errors, every unlock error offers the feedback button.
    new AlertDialog.Builder(this).setMessage(message)
        .setPositiveButton(R.string.option_send_feedback, new UnlockFeedbackListener(this, error, source))
        .setNegativeButton(R.string.dismiss, null).show();
  }

  @Override
  public final void showUpdatesAvailable(String accountId, List updates) {
    final ComicsApp app = (ComicsApp) getApplication();
    final PurchaseManager manager = app.getPurchaseManager();
    // A null current user and a username that differs from accountId both return without showing
    // anything.
    final Account2 account = app.getClient().getCurrentUser();

    // check to make sure the account is the active one
    if (account == null || !account.getUsername().equals(accountId)) {
      return;
    }

    // determine the copy for the single case or multiple case
    int titleId = -1;
    String message = null;
    int buttonId = -1;
    // One update names its title in the message with an Update button; two or more list each title
    // as "- title" on its own line with Update all; an empty list returns. Example: titles A and B
    // give "- A\n- B\n" inside the multiple-updates text.
    if (updates.size() == 1) {
      titleId = R.string.update_available;
      message =
          getString(R.string.single_book_update_available,
              ((BookUpdate) updates.get(0)).getTitle());
      buttonId = R.string.update;
    } else if (updates.size() > 1) {
      titleId = R.string.updates_available;
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < updates.size(); i++) {
        builder.append("- ");
        builder.append(((BookUpdate) updates.get(i)).getTitle());
        builder.append("\n");
      }
      message =
          getString(R.string.multiple_book_updates_available, builder.toString());
      buttonId = R.string.update_all;
    } else {
      // no updates
      return;
    }

    // -- now actually show
    new AlertDialog.Builder(this)
        .setTitle(titleId)
        .setMessage(message)
        .setPositiveButton(buttonId,
            new UpdateClickListener(this, manager, updates, account))
        .setNegativeButton(R.string.ask_me_later, null).show();
  }

  @Override
  public final void showEviction(List titles, boolean outOfSpace) {
    // Builds the same "- title\n" list as for updates; outOfSpace picks the out-of-space text,
    // otherwise the quota-exceeded text, and the dialog has only a neutral dismiss button.
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < titles.size(); i++) {
      builder.append("- ");
      builder.append((String) titles.get(i));
      builder.append("\n");
    }

    String message =
        getString(outOfSpace ? R.string.download_eviction_out_of_space
            : R.string.download_eviction_exceeded_quota, builder.toString());

    // now actually show
    new AlertDialog.Builder(this).setMessage(message)
        .setNeutralButton(R.string.dismiss, null).show();

  }

  @Override
  public final void onStatusChanged(int assetId, boolean isUnlocked) {

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // These activities always get the home item.
    return addMenuItems(this, menu, true);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final boolean selected;
    switch (item.getItemId()) {
    case MENU_ITEM_HOME:
      ComicsActivity.openDefault(this);
      selected = true;
      break;
    case MENU_ITEM_ACCOUNT:
      startActivity(new Intent(this, AccountSettingsActivity.class));
      selected = true;
      break;
    case MENU_ITEM_SETTINGS:
      startActivity(new Intent(this, SettingsActivity.class));
      selected = true;
      break;
    case MENU_ITEM_HELP:
      InstructionsReaderActivity.openInstructions(this, null);
      selected = true;
      break;
    case MENU_ITEM_FEEDBACK:
      FeedbackActivity.start(this, null);
      selected = true;
      break;
    case MENU_ITEM_ABOUT:
      startActivity(new Intent(this, AboutActivity.class));
      selected = true;
      break;

    default:
      // Unknown ids return false so normal menu handling can go on elsewhere.
      selected = false;
      break;
    }

    return selected;
  }

  /**
   * Being static, it takes the activity as a parameter for resources and the tablet check; home
   * controls whether the home item is added.
   */
  protected static boolean addMenuItems(Activity activity, Menu menu, boolean home) {
    final Resources res = activity.getResources();

    if (home) {
      menu.add(0, MENU_ITEM_HOME, 0, res.getString(R.string.option_home)).setIcon(
          R.drawable.ic_menu_home);
    }

    menu.add(0, MENU_ITEM_ACCOUNT, 0, res.getString(R.string.option_account)).setIcon(
        R.drawable.ic_menu_login);

    menu.add(0, MENU_ITEM_SETTINGS, 0, res.getString(R.string.option_settings)).setIcon(
        R.drawable.ic_menu_settings);

    // Help is added only when DeviceUtils.isTablet reports a non-tablet device.
    if (!DeviceUtils.isTablet(activity)) {
      menu.add(0, MENU_ITEM_HELP, 0, res.getString(R.string.option_help)).setIcon(
          R.drawable.ic_menu_help);
    }

    menu.add(0, MENU_ITEM_FEEDBACK, 0, res.getString(R.string.option_send_feedback)).setIcon(
        R.drawable.ic_menu_send_feedback);

    menu.add(0, MENU_ITEM_ABOUT, 0, res.getString(R.string.option_about)).setIcon(
        R.drawable.ic_menu_about);

    // Returning true has the menu displayed.
    return true;
  }

}
