package com.elnovel.ui.smartlists.views;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.async.MainThreadDispatcher;
import com.elnovel.download.DownloadException;
import com.elnovel.download.DownloadStatus;
import com.elnovel.download2.BookDownload;
import com.elnovel.download2.DownloadManager;
import com.elnovel.util.AlertDialogs;
import com.elnovel.util.DeviceUtils;

/**
 * The download button of a book: "Download" while the book is not on the device, a spinner while
 * it downloads (a tap on it offers to cancel the download), then the read action. A finished
 * download is announced with a MARK_DOWNLOADED book change broadcast.
 */
public class DownloadControlView extends FrameLayout implements DownloadManager.DownloadListener {
    private Button button;
    private ProgressBar progress;
    private String comicId;
    private String title;
    private boolean readEnabled;
    private OnClickListener readAction;

    public DownloadControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the button and the spinner. */
    public void initialize() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_download_control, this, true);
        button = (Button) findViewById(R.id.downloadButton);
        progress = (ProgressBar) findViewById(R.id.downloadProgress);
        progress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogs.showDeleteDialog(getContext(), comicId, title);
            }
        });
    }

    /** What the button does once the book is on the device; not enabled, the button hides then. */
    public void setReadAction(boolean enabled, OnClickListener action) {
        readEnabled = enabled;
        readAction = action;
    }

    /** Shows the state of the book; the title names the button for accessibility. */
    public void setComic(String comicId, String title) {
        this.comicId = comicId;
        this.title = title;
        button.setContentDescription(title);
        refresh();
    }

    /** Offers the download, as after the book was removed from the device. */
    public void showDownloadState() {
        progress.setVisibility(GONE);
        button.setVisibility(VISIBLE);
        button.setText(R.string.issue_action_button_download);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DeviceUtils.requestBookDownload(getContext(), comicId, true, false);
                refresh();
            }
        });
    }

    private void refresh() {
        DownloadManager downloads = ApiFactory.getDownloadManager(getContext());
        if (ApiFactory.getLibrary(getContext()).isDownloaded(comicId)) {
            progress.setVisibility(GONE);
            button.setVisibility(readEnabled ? VISIBLE : INVISIBLE);
            button.setText(R.string.issue_action_button_read);
            button.setOnClickListener(readAction);
        } else if (downloads.getDownloadTask(comicId) != null
                || downloads.getPendingIds().contains(comicId)) {
            button.setVisibility(GONE);
            progress.setVisibility(VISIBLE);
        } else {
            showDownloadState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ApiFactory.getDownloadManager(getContext()).addListener(this, MainThreadDispatcher.getInstance());
    }

    @Override
    protected void onDetachedFromWindow() {
        ApiFactory.getDownloadManager(getContext()).removeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onStatusChanged(BookDownload item, DownloadStatus downloadStatus) {
        if (item.getBookId().equals(comicId)) {
            refresh();
            if (downloadStatus == DownloadStatus.FINISHED) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                        BookItemView.createChangeIntent(comicId, ItemAction.MARK_DOWNLOADED.value));
            }
        }
    }

    @Override
    public void onError(String issueId, DownloadException.ErrorCode code) {
        if (issueId.equals(comicId)) {
            refresh();
        }
    }
}
