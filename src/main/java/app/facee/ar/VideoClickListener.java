/*
 * Handles VideoPreviewActivity's taps by the kind fixed at construction: one starts playback, the
 * others send the activity's video URI as an mp4 ACTION_SEND, either to one named app or through
 * the system chooser. Each tap builds a fresh intent from shareIntent, and share narrows it to a
 * single package.
 */
package app.facee.ar;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import dalladex.com.facee.ArCamera.VideoPreviewActivity;

/**
 * VideoPreviewActivity's clicks: 0 the video (plays it when stopped), then the shares of the
 * video's FileProvider URI: 1 Facebook, 2 Instagram, 3 WhatsApp, 4 the chooser.
 */
public final class VideoClickListener implements View.OnClickListener {

    public final VideoPreviewActivity activity;
    public final int kind;

    public VideoClickListener(VideoPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // A tap while the video is already playing does nothing, and there is no pause
                // here.
                if (!activity.videoView.isPlaying()) {
                    activity.videoView.start();
                }
                return;
            case 1:
                share("com.facebook.katana", "Facebook");
                return;
            case 2:
                share("com.instagram.android", "Instagram");
                return;
            case 3:
                share("com.whatsapp", "WhatsApp");
                return;
            default:
                // Kind 4 and any other value not listed end up here.
                activity.startActivity(Intent.createChooser(shareIntent(), "facee"));
                return;
        }
    }

    public final Intent shareIntent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/mp4");
        share.putExtra(Intent.EXTRA_STREAM, activity.fileUri);
        // Besides the file, a store-page link rides along as the message text.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=dalladex.com.facee");
        // Lets the receiving app read the FileProvider URI, which it could not open otherwise.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return share;
    }

    /** Sends the video to one app when it is installed, as the picture preview does. */
    public final void share(String packageName, String appName) {
        // No launch intent counts as not installed, so the user sees a toast instead of an intent
        // that nothing would handle.
        if (activity.getPackageManager().getLaunchIntentForPackage(packageName) == null) {
            Toast.makeText(activity, appName + " not installed please try later!!!", Toast.LENGTH_SHORT).show();
        } else {
            Intent share = shareIntent();
            // Restricting the intent to the package sends it straight to that app, skipping the
            // chooser.
            share.setPackage(packageName);
            activity.startActivity(share);
        }
    }
}
