/*
 * Plays a recorded video in a VideoView with media controls and sets up share buttons for it. The
 * VideoResult arrives through the static weak reference pictureRef; onCreate finishes when it is
 * unset or collected. It then points the view at the file and builds a FileProvider content Uri
 * for sharing. As in the photo preview, ad initialisation depends on stored consent and a
 * connected network, and the ad receiver is registered in onCreate and released in onDestroy.
 */
package dalladex.com.facee.ArCamera;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import dalladex.com.facee.R;

import com.google.android.gms.ads.MobileAds;

import settings.AppSettings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.MultiReceiver;

import com.otaliastudios.cameraview.VideoResult;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

import app.facee.ar.AdInitListener;
import app.facee.ar.VideoClickListener;
import app.facee.ar.VideoPreparedListener;

public class VideoPreviewActivity extends Activity {
  /**
   * Holds a video result despite its name. onDestroy clears it except during a configuration
   * change.
   */
  public static WeakReference<VideoResult> pictureRef;
  public VideoView videoView;
  public final MultiReceiver adReceiver =
      new MultiReceiver(5, this);
  public RelativeLayout adLayout;
  public android.view.View adLoadingView;
  public ImageButton facebookButton, instagramButton, whatsappButton, multipleButton;
  public Uri fileUri;

  /**
   * Returns true only when the most recent task's top activity belongs to another package. An
   * empty list or any exception gives false.
   */
  public static boolean isOtherAppOnTop(VideoPreviewActivity context) {

    try {
      ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
      if (!services.isEmpty()) {
        if (services.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
          return false;
        } else {
          return true;
        }
      }
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Returns the same answer as isOtherAppOnTop.
   */
  public static boolean isAppInBackground(VideoPreviewActivity context) {
    return isOtherAppOnTop(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video_preview);
    adLayout = findViewById(R.id.rel_lottie_ad);
    adLoadingView = adLayout;

    boolean check = AppSettings.preferences.getBoolean("consent", false);
    if (check) {
      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      boolean connected = false;
      if (cm != null) {
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
          for (NetworkInfo ni : netInfo) {
            if (ni.getState() == NetworkInfo.State.CONNECTED) {
              connected = true;
              MobileAds.initialize(VideoPreviewActivity.this, new AdInitListener(VideoPreviewActivity.this, 1));
              break;
            }
          }
        }
      }
      if (!connected) {
        Toast.makeText(VideoPreviewActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
      }
    }

    videoView = (VideoView) findViewById(R.id.video);
    // The video view itself uses index 0; the share buttons below use 1 to 4.
    videoView.setOnClickListener(new VideoClickListener(this, 0));

    LocalBroadcastManager.getInstance(this).registerReceiver(
        adReceiver, new IntentFilter("AdLoadedNotification"));
    VideoResult picture = null;
    Reference<VideoResult> reference = pictureRef;
    if (reference != null) {
      picture = reference.get();
    }
    // The layout and click listener are already set when this early exit happens, but the receiver
    // registered above is still released in onDestroy.
    if (picture == null) {
      finish();
      return;
    }

    facebookButton = findViewById(R.id.facebook);
    instagramButton = findViewById(R.id.instagram);
    whatsappButton = findViewById(R.id.whatsapp);
    multipleButton = findViewById(R.id.multiple);

    MediaController mediaController = new MediaController(this);
    mediaController.setAnchorView(videoView);
    mediaController.setMediaPlayer(videoView);
    videoView.setMediaController(mediaController);
    // Playback reads the file directly through a file Uri. Other apps get the content Uri built
    // below instead.
    videoView.setVideoURI(Uri.fromFile(picture.getFile()));

    // The authority is the package name plus ".provider" and must match a provider declared for
    // this app; if the file lies outside its configured paths, getUriForFile throws.
    fileUri = FileProvider.getUriForFile(VideoPreviewActivity.this,
        getApplicationContext().getPackageName() + ".provider", picture.getFile());
    System.out.println("pppppthhhhh " + fileUri);

    // The listener is given the video result along with the activity.
    videoView.setOnPreparedListener(new VideoPreparedListener(this, picture));

    //share
    facebookButton.setOnClickListener(new VideoClickListener(this, 1));
    instagramButton.setOnClickListener(new VideoClickListener(this, 2));
    whatsappButton.setOnClickListener(new VideoClickListener(this, 3));
    multipleButton.setOnClickListener(new VideoClickListener(this, 4));
  }

  @Override
  public final void onDestroy() {
    // Keeping the reference across a configuration change lets the recreated activity reload the
    // same video.
    if (!isChangingConfigurations()) {
      pictureRef = null;
    }
    LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);
    Runtime.getRuntime().runFinalization();
    Runtime.getRuntime().gc();
    Runtime.getRuntime().runFinalization();
    Runtime.getRuntime().gc();
    super.onDestroy();
  }

}
