package com.elnovel.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.elnovel.account.task.CacheUserInventoryTask;

/**
 * Hears when the user's library has been loaded: the app's inventory task
 * ({@link CacheUserInventoryTask}) has finished.
 */
public interface INitifyableComicsLibraryInitListener {

  void onLibraryInitialized();

  /**
   * Registers the listener for the inventory task's broadcasts. The listener's owner unregisters
   * the returned receiver from the local broadcast manager when it goes.
   */
  static BroadcastReceiver register(Context context, final INitifyableComicsLibraryInitListener listener) {
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("KEY_EVENT", -1) == CacheUserInventoryTask.EVENT_COMPLETED) {
          listener.onLibraryInitialized();
        }
      }
    };
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("CacheUserInventoryTask"));
    return receiver;
  }
}
