/*
 * Runs on the UI thread to apply one step of a kind 0 DownloadTask to its ArActivity host: action
 * 0 shows progress, 1 shows the finished download, and any other value reports failure.
 */
package app.facee.ar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import dalladex.com.facee.ArCamera.ArActivity;

import com.bumptech.glide.Glide;

public final class DownloadUiRunnable implements Runnable {

    public final DownloadTask task;
    public final int action;

    public DownloadUiRunnable(DownloadTask downloadTask, int i) {
        this.action = i;
        this.task = downloadTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // Each progress tick also checks connectivity; when offline it calls cancel(true)
                // on the host's itemAdapter, marks the download pending again and deletes the
                // partial file.
                if (((ArActivity) this.task.context).isNetworkConnected()) {
                    ((ArActivity) this.task.context).helpText.setText(((ArActivity) this.task.context).counter + "%");
                } else {
                    ((ArActivity) this.task.context).itemAdapter.cancel(true);
                    ((ArActivity) this.task.context).isDownloadPending = true;
                    ((ArActivity) this.task.context).deleteTempVideo();
                }
                return;
            case 1:
                ArActivity activity = (ArActivity) this.task.context;
                // preferenceValue holds the path that download set on completion, so Glide loads
                // the downloaded file into gifView2.
                Glide.with(activity).asDrawable().load(activity.preferenceValue).into(activity.gifView2);
                activity.tempLayout.setVisibility(View.GONE);
                return;
            default:
                ((ArActivity) this.task.context).tempLayout.setVisibility(View.GONE);
                ((ArActivity) this.task.context).deleteTempVideo();
                ((ArActivity) this.task.context).isDownloadPending = true;
                ((ArActivity) this.task.context).helpIcon.setVisibility(View.VISIBLE);
                // The toast uses the application context rather than the activity.
                Toast.makeText(((ArActivity) this.task.context).getApplicationContext(), "Download failed, Please try again", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
