/*
 * Shows a captured photo, saves a copy as a PNG and offers buttons that share it. The photo
 * arrives through the static weak reference pictureRef, which must be set before the activity
 * starts or onCreate finishes at once; otherwise onCreate decodes it into the image view and
 * writes it to a timestamped file through SaveCallback. Ads are initialised only when the stored
 * consent flag is set and a network is connected, and a local broadcast receiver hears ad-loaded
 * notifications from onCreate until onDestroy. The share methods build send intents around
 * fileUri, and onStop empties the cache directory.
 */
package dalladex.com.facee.ArCamera;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dalladex.com.facee.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import settings.AppSettings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.MultiReceiver;

import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.BitmapCallback;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;



import app.facee.ar.AdInitListener;
import app.facee.ar.ShareClickListener;

import com.otaliastudios.cameraview.size.AspectRatio;
import com.otaliastudios.cameraview.size.Size;

import saving.SaveCallback;


public class PicturePreviewActivity extends Activity {
  /**
   * Held weakly so the activity does not keep the camera result alive; if it has been collected,
   * onCreate finishes immediately. onDestroy clears it except during a configuration change.
   */
  public static WeakReference<PictureResult> pictureRef;
  /**
   * Registered in onCreate for the AdLoadedNotification action and unregistered in onDestroy.
   */
  public final MultiReceiver adReceiver =
      new MultiReceiver(4, this);
  public RelativeLayout adLayout;
  public View adLoadingView;
  public ImageButton facebookButton, instagramButton, whatsappButton, multipleButton;
  /**
   * Put into EXTRA_STREAM by every share method, with whatever value it holds when the button is
   * tapped.
   */
  public Uri fileUri;

  public PicturePreviewActivity() {
    new Handler();
  }

  /**
   * Deletes depth-first: children go before their directory, and the first child that cannot be
   * deleted stops the walk with false. A null path, or one that is neither a file nor a directory,
   * also returns false.
   */
  public static boolean deleteRecursive(File file) {

    if (file != null && file.isDirectory()) {
      String[] children = file.list();
      for (int i = 0; i < children.length; i++) {
        boolean b = deleteRecursive(new File(file, children[i]));
        if (!b) {
          return false;
        }
      }
      return file.delete();
    } else if (file != null && file.isFile()) {
      return file.delete();
    } else {
      return false;
    }
  }

  /**
   * Looks only at the single most recent task. It returns true when that task's top activity
   * belongs to another package. It returns false when this app is on top, when the list is empty,
   * or when any exception is raised.
   */
  public static boolean isOtherAppOnTop(Context mContext) {
    try {
      ActivityManager activityManager = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
      List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
      if (!services.isEmpty()) {
        if (services.get(0).topActivity.getPackageName().equals(mContext.getPackageName())) {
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
   * Tries four package names in order, and the first lookup that does not throw decides the
   * result. An installed but disabled app leaves the name empty, and the names after it are not
   * tried.
   */
  public void Facebok(View view) {
    String packageName = "";
    PackageManager pm = getPackageManager();
    try {
      ApplicationInfo ai = pm.getApplicationInfo("com.facebook.katana", 0);
      packageName = ai.enabled ? "com.facebook.katana" : "";
    } catch (Exception e) {
      try {
        ApplicationInfo ai = pm.getApplicationInfo("com.facebook.lite", 0);
        packageName = ai.enabled ? "com.facebook.lite" : "";
      } catch (Exception exception) {
        try {
          ApplicationInfo ai = pm.getApplicationInfo("com.facebook.android", 0);
          packageName = ai.enabled ? "com.facebook.android" : "";
        } catch (Exception eexception) {
          try {

            ApplicationInfo ai = pm.getApplicationInfo("com.example.facebook", 0);
            packageName = ai.enabled ? "com.example.facebook" : "";
          } catch (Exception exce) {

          }
        }
      }
    }

    // An empty name means none of the four packages was found enabled, so only the toast is shown.
    if(!packageName.equals("")){

      Intent share = new Intent(Intent.ACTION_SEND);
      // The later setType replaces this one, so activities are matched as image/png.
      share.setType("text/plain");
      share.putExtra(Intent.EXTRA_TITLE, "facee");
      share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=dalladex.com.facee");
      share.putExtra(Intent.EXTRA_SUBJECT, "Created by FaceE");
      share.setType("image/png");
      share.putExtra(Intent.EXTRA_STREAM, fileUri);

// Start the first matching Facebook activity
      List<ResolveInfo> matches = getApplicationContext().getPackageManager().queryIntentActivities(share, 0);
      // Only the first matching Facebook activity is started, so the intent is sent once.
      for (ResolveInfo info : matches) {
        // Matches on the activity class name rather than the package, so any resolved activity
        // whose class contains "facebook" qualifies.
        if (info.activityInfo.name.contains("facebook")) {
          share.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
          share.addCategory(Intent.CATEGORY_LAUNCHER);
          share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
          startActivity(share);
          break;
        }
      }
    }
    else{
      Toast.makeText(PicturePreviewActivity.this,"Facebook not installed please try later!!!",Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Shares only when isOtherAppOnTop returns false, which includes the case where the task check
   * throws.
   */
  public void Facebook(View view) {
    boolean val = isOtherAppOnTop(PicturePreviewActivity.this);

    if (val == false) {
      shareToFacebook(this, fileUri);
    }
  }

  /**
   * Sends the picture to the Facebook app, or, when that is missing, opens Facebook's sharer page
   * with the store link. ShareImage's Facebook button does the same.
   */
  public static void shareToFacebook(Activity activity, Uri fileUri) {
      // setPackage pins the intent to one package. If no activity there handles it, startActivity
      // throws and the catch opens the sharer URL with a VIEW intent instead.
      try {
        final String appPackageName = "com.facebook.katana";
        Intent intent = new Intent();
        intent.setPackage(appPackageName);
        intent.setAction(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, "facee");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=dalladex.com.facee");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Created by FaceE");
        // Replaces the text/plain type set above, so the intent is sent as image/png.
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        activity.startActivity(intent);

      } catch (Exception e) {
        String url = "https://www.facebook.com/sharer/sharer.php?u=https://play.google.com/store/apps/details?id=dalladex.com.facee";
        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        in.putExtra(Intent.EXTRA_TITLE, "facee");
        in.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=dalladex.com.facee");
        in.putExtra(Intent.EXTRA_SUBJECT, "Created by FaceE");
        in.putExtra(Intent.EXTRA_STREAM, fileUri);
        activity.startActivity(in);
      }
  }

  /**
   * A null launch intent is taken to mean the app is absent. Otherwise the stream is sent straight
   * to that package, without a chooser.
   */
  public void Instagra(View view) {
    PackageManager manager = getPackageManager();
    Intent i = manager.getLaunchIntentForPackage("com.instagram.android");
    if (i == null) {
      Toast.makeText(PicturePreviewActivity.this,"Instagram not installed please try later!!!",Toast.LENGTH_SHORT).show();
    }
    else{
      Intent share = new Intent();
      share.setAction(android.content.Intent.ACTION_SEND);
      Uri imageUri = fileUri;
      share.setPackage("com.instagram.android");
      share.putExtra(Intent.EXTRA_STREAM, imageUri);
      share.setType("image/jpeg");
      startActivity(share);
    }
  }

  /**
   * Lets the user pick any app that accepts the share.
   */
  public void ShareImage(View view) {

    final String secuth = "facee";
    Intent in1 = new Intent(Intent.ACTION_SEND);
    Uri impakURI = fileUri;
    in1.setType("image/png");
    in1.putExtra(Intent.EXTRA_STREAM, impakURI);
    in1.putExtra(Intent.EXTRA_TEXT, "facee");
    // Replaces the "facee" text put on the line before, so only the store link is sent.
    in1.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=dalladex.com.facee");
    in1.putExtra(Intent.EXTRA_SUBJECT, "Created by FaceE");
    // The grant flags let the chosen app read and write the content Uri without holding its own
    // permission. setFlags comes first because it replaces any earlier flags.
    in1.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    in1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    startActivity(Intent.createChooser(in1, secuth));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_picture_preview);
    LocalBroadcastManager.getInstance(this).registerReceiver(
        adReceiver, new IntentFilter("AdLoadedNotification"));
    // The receiver is already registered at this point, so finishing early still leaves onDestroy
    // a matching unregister.
    PictureResult picture = null;
    Reference<PictureResult> reference = pictureRef;
    if (reference != null) {
      picture = reference.get();
    }
    if (picture == null) {
      finish();
      return;
    }
    ImageView imageView = findViewById(R.id.image);
    adLayout = findViewById(R.id.rel_lottie_ad);
    adLoadingView = adLayout;

    // Without stored consent, the network check and ad initialisation are skipped entirely.
    boolean check = AppSettings.preferences.getBoolean("consent", false);
    if (check) {
      ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      boolean connected = false;
      if (cm != null) {
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        if (netInfo != null) {
          // MobileAds.initialize runs at most once, on the first connected network found, and the
          // break ends the scan.
          for (NetworkInfo ni : netInfo) {
            if (ni.getState() == NetworkInfo.State.CONNECTED) {
              connected = true;

              MobileAds.initialize(PicturePreviewActivity.this, new AdInitListener(PicturePreviewActivity.this, 0));
              break;
            }
          }
        }
      }
      if (!connected) {
        Toast.makeText(PicturePreviewActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
      }
    }

    final Size imageSize = picture.getSize();
    AspectRatio.of(imageSize.getWidth(), imageSize.getHeight());
    final BitmapCallback listener = new BitmapCallback() {

      @Override
      public void onBitmapReady(Bitmap result) {
        imageView.setImageBitmap(result);

      }

      public void onFailure(Exception exception) {

      }
    };

    // Decoding runs asynchronously, and the result reaches the image view through onBitmapReady.
    picture.toBitmap(listener);
    // Log
    if (picture.isSnapshot()) {
      final BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeByteArray(picture.getData(), 0, picture.getData().length, options);
      // A rotation of 90 or 270 swaps the sides, so a 4000x3000 picture at rotation 90 is logged
      // as 3000x4000.
      int w = ((picture.getRotation() % 180) != 0) ? imageSize.getHeight() : imageSize.getWidth();
      int h = ((picture.getRotation() % 180) != 0) ? imageSize.getWidth() : imageSize.getHeight();
      Log.e("PicturePreview", "The picture full size is " + w + "x" + h);
    }
    if (this.pictureRef != null) {
      Glide.get(this).clearMemory();
      String timeStamp = new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date());
      File getExternalStorageDirectory;
      // API 19 and below write to the shared external storage root. Newer versions write under
      // this app's external files directory, which needs no storage permission on API 19 and
      // later.
      if (Build.VERSION.SDK_INT <= 19) {
        getExternalStorageDirectory = new File(Environment.getExternalStorageDirectory() + "/FaceE");
      } else {
        getExternalStorageDirectory = new File(getExternalFilesDir(null).getAbsolutePath() + "/FaceE");
      }
      File file = new File(getExternalStorageDirectory.getPath());
      // Creates the FaceE folder if needed. The result is ignored, so the save still runs when the
      // folder already exists.
      file.mkdirs();
      Random r = new Random();
      int Low = 0;
      int High = 1000;
      // The name carries the time and a 0..999 suffix, for example
      // facee_20261213_10_30_00_42.png, so a repeated suffix does not reuse a name.
      int R = r.nextInt(High - Low) + Low;
      final File picture1 = new File(file, String.format("%s_%s_%d.png", "facee", timeStamp, R));
      final PictureResult pictureToSave = PicturePreviewActivity.this.pictureRef.get();
      final SaveCallback callback = new SaveCallback(PicturePreviewActivity.this, picture1);
      // Writing is asynchronous, and SaveCallback is handed the target file so it can act once the
      // write completes.
      pictureToSave.toFile(picture1, callback);
    }

    facebookButton = findViewById(R.id.facebook);
    instagramButton = findViewById(R.id.instagram);
    whatsappButton = findViewById(R.id.whatsapp);
    multipleButton = findViewById(R.id.multiple);
    // Each button gets the same listener class with its own index, 0 to 3, which tells the
    // listener which share action to run.
    facebookButton.setOnClickListener(new ShareClickListener(this, 0));
    instagramButton.setOnClickListener(new ShareClickListener(this, 1));
    whatsappButton.setOnClickListener(new ShareClickListener(this, 2));
    multipleButton.setOnClickListener(new ShareClickListener(this, 3));
  }

  @Override
  public final void onDestroy() {
    // During a rotation or other configuration change the reference is kept, so the recreated
    // activity can still find the picture.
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

  @Override
  public final void onStop() {
    try {
      // Runs every time the activity stops, not just at destroy. Any exception is ignored, so
      // stopping always proceeds to super.onStop.
      deleteRecursive(getCacheDir());
    } catch (Exception e) {

    }
    Runtime.getRuntime().runFinalization();
    Runtime.getRuntime().gc();
    System.runFinalization();
    Runtime.getRuntime().gc();
    System.gc();
    super.onStop();
  }

}
