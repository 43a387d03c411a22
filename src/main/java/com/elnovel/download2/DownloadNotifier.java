/*
 * Shows one status-bar notification (id 598) for book downloads, driven from two sides: update()
 * receives the current number of active downloads plus a task to follow, and onDownloadUpdated()
 * is that task's listener callback, which redraws the progress. At most one BookDownload is
 * followed at a time. Its listener registration is swapped when the book id changes and dropped
 * when the count reaches zero. A dismissed flag, set when the user swipes the notification away,
 * silences notifications until update() reports more downloads than before. When nothing is left,
 * a final "complete" or "cancelled" notification appears, unless the last task kept its progress.
 */
package com.elnovel.download2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;

import com.elnovel.R;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.comics.secure.UserSettings;
import com.elnovel.library.ComicLibrary;
import com.elnovel.ui.mybooks.MyBooksActivity;
import com.elnovel.util.BuildUtil;

class DownloadNotifier implements BookDownload.Listener {
    private static final String CHANNEL_ID = "downloads";
    /**
     * Last count passed to update(). It fills the active-downloads title and is compared with the
     * next count to detect newly added downloads.
     */
    private int activeCount;
    private BookDownload task;
    private NotificationManager notificationManager;
    /**
     * Set by a swipe-away broadcast or by a keepProgress finish. While true, update() cancels
     * notifications and onDownloadUpdated() stops listening.
     */
    private boolean dismissed;
    private BroadcastReceiver dismissReceiver;
    /**
     * Book id of the followed task, used to detect a task change. releaseTask() leaves it set.
     */
    private String taskId;
    private final Context context;
    private final UserSettings settings;
    private final ComicLibrary library;

    DownloadNotifier(Context context, ComicLibrary library) {
        this.context = context;
        this.library = library;
        settings = new UserSettings(this.context.getApplicationContext());
        activeCount = 0;
    }

    /**
     * Only a rising count clears dismissed. For example, 2 then 3 brings notifications back, while
     * 3 then 2 keeps them hidden.
     */
    void update(int count, BookDownload task) {
        // if more downloads have been added reset dismissed state
        if (activeCount < count) {
            dismissed = false;
        }
        activeCount = count;
        if (!dismissed && settings.isNotifyDownloads()) {
            if (activeCount == 0) { // no downloads left
                // These flags are read before releaseTask() clears this.task. A progress of -1
                // marks a failed download.
                boolean cancelled = this.task != null && (this.task.cancelled || this.task.stopped);
                boolean error = this.task != null && this.task.progress == -1;
                boolean keepProgress = this.task != null && this.task.keepProgress;

                releaseTask();
                // Clears every notification of the app and sets dismissed, so no final message
                // appears and later updates stay silent until the count rises.
                if (keepProgress) {
                    getNotificationManager().cancelAll();
                    dismissed = true;
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setSmallIcon(R.drawable.ic_stat_notify_logo)
                            .setOnlyAlertOnce(true)
                            .setAutoCancel(true);
                    if (!cancelled && !error) {
                        builder.setContentTitle(context.getString(R.string.ntfctn_downloads_complete));
                    } else {
                        builder.setContentTitle(context.getString(R.string.ntfctn_download_cancelled));
                    }
                    showNotification(builder);
                    dismissed = false;
                }
            } else {
                // restart listener if null task
                if (this.task == null && task != null) {
                    this.task = task;
                    taskId = task.getBookId();
                    this.task.addListener(this, MainThreadDispatcher.getInstance());
                }
                // if there was a task change, reset the listener
                if (task != null && !task.getBookId().equals(taskId)) {
                    // release previous task
                    releaseTask();
                    this.task = task;
                    // and start listening
                    taskId = task.getBookId();
                    this.task.addListener(this, MainThreadDispatcher.getInstance());
                }
            }
        } else {
            // Reached when the user setting is off or the notification was dismissed. cancelAll
            // removes all of the app's notifications, not only 598.
            getNotificationManager().cancelAll();
        }
    }

    private void releaseTask(){
        if(task!=null){
            task.removeListener(this);
            task=null;
        }
    }
    private NotificationManager getNotificationManager(){
        if(notificationManager==null){
            notificationManager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
    /**
     * Registers at most one receiver at a time. The receiver unregisters itself after the first
     * matching broadcast, so the next showNotification registers a new one.
     */
    private void registerDismissReceiver(){
        if(dismissReceiver==null) {
            dismissReceiver= new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    int id = intent.getExtras().getInt("NOTIFICATION_DISMISSED");
                    // Only the action and the id written by createDismissIntent count as a
                    // dismissal of the download notification.
                    if ("NOTIFICATION_DISMISSED".equals(action)&& (id==598)) {
                        // notification dismissed, don't show future ones
                        dismissed = true;
                        context.unregisterReceiver(this);
                        dismissReceiver = null;
                    }
                }
            };
            IntentFilter filter = new IntentFilter("NOTIFICATION_DISMISSED");
            // From Android 13 a receiver of the app's own broadcasts says that it is not exported.
            if (BuildUtil.isSdkAtLeast(33)) {
                context.registerReceiver(dismissReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(dismissReceiver, filter);
            }
        }
    }

    /**
     * Shared by the progress and final paths. Tapping opens MyBooksActivity, reusing it if it is
     * already on top, and swiping away broadcasts the dismiss intent.
     */
    private void showNotification(NotificationCompat.Builder builder){
        registerDismissReceiver();
        Intent intent = new Intent(context, MyBooksActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(
                PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // 598 is the id of the download notification
        builder.setDeleteIntent(createDismissIntent(context, 598));
        Notification notification = builder.build();
        // From Android 8 a notification shows only on a channel.
        if (BuildUtil.isSdkAtLeast(26)) {
            getNotificationManager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.ntfctn_channel_downloads), NotificationManager.IMPORTANCE_LOW));
            // The compat builder was created without a channel, so the built notification is
            // rebuilt with the channel id set. Repeat channel creation with the same id adds no
            // second channel.
            notification = Notification.Builder.recoverBuilder(context, notification)
                    .setChannelId(CHANNEL_ID).build();
        }
        // The fixed id makes every call replace the previous notification rather than add another.
        getNotificationManager().notify(598, notification);
    }
    @Override
    public void onDownloadUpdated(BookDownload task) {
        // Once dismissed, progress callbacks stop the listening entirely instead of redrawing.
        if(dismissed){
            task.removeListener(this);
            releaseTask();
            getNotificationManager().cancelAll();
        }else {
            // The book id is parsed as an integer for the catalog lookup. When the catalog has no
            // title, nothing is shown for this callback.
            int comicId= Integer.parseInt(task.getBookId());
            String title = library.getCatalog().getComicFullTitle(comicId);
            if(title!=null){
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setSmallIcon(R.drawable.ic_stat_notify_logo)
                        .setContentTitle(context.getString(R.string.ntfctn_downloads_active, activeCount))
                        .setOnlyAlertOnce(true)
                        .setContentText(title+" : "+ task.progress +"%");
                if(BuildUtil.isSdkAtLeast(14)) builder.setProgress(100, task.progress, false);
                showNotification(builder);
            }
        }
    }
    /**
     * The action and the extra key are the same string, and the extra carries the notification id
     * checked by the receiver.
     */
    private PendingIntent createDismissIntent(Context context, int id) {
        Intent intent = new Intent("NOTIFICATION_DISMISSED");
        intent.putExtra("NOTIFICATION_DISMISSED", id);
        // Request code equals the notification id. Without FLAG_UPDATE_CURRENT, an existing
        // matching PendingIntent is returned rather than a new one.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
