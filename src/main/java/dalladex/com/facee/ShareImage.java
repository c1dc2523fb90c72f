/*
 * Result screen for a finished picture: it reads the picture's URI from the "imageToShare-uri"
 * intent extra, decodes it into a bitmap, and wires four share buttons and a rate dialog to
 * ShareClickHandler codes 0 to 6. Ads start only when the consent flag is set and a network is
 * connected. The rate dialog appears while online until the "FirstTime" preferences hold the key
 * string. The share methods re-read the same extra each time and pass it either to the system
 * chooser or to one named app, with two of them delegating to the preview activities. The cache
 * directory is emptied on stop and destroy, and on destroy the bitmap and ad objects are released.
 */
package dalladex.com.facee;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import settings.AppSettings;

import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.faceutil.PreviewActivity;
import app.events.HostActivity;

import com.google.android.gms.ads.AdLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import ui.ShareClickHandler;
import app.ui.LottieUpdateListener;

import app.facee.ar.AdInitListener;

import com.google.android.gms.ads.nativead.NativeAd;

public class ShareImage extends HostActivity {

    /**
     * Decoded picture. It stays null when the URI can't be opened or decoded, and it is recycled
     * in onDestroy, so it must not be drawn after that.
     */
    public Bitmap bitmap = null;
    public Dialog rateDialog;
    public AdView adView;
    public NativeAd nativeAd;
    public RelativeLayout adLayout;
    public View adLoadingView;

    /**
     * Once this value is stored under "isFirstTime" in the "FirstTime" preferences, the rate
     * dialog is no longer shown.
     */
    public final String firstTimeKey = "IsFirstTimeclicked";
    public ImageButton facebookButton;
    public ImageButton instagramButton;
    public ImageButton whatsappButton;
    public ImageButton multipleButton;

    /**
     * Assigned again in onCreate and used as the context for the dialog and the toasts.
     */
    public ShareImage self = this;

    public CardView cardView;

    public AdLoader nativeAdLoader;

    public ShareImage() {
        new Handler();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adLayout = (RelativeLayout) findViewById(R.id.rel_lottie_ad);
        // The loading view and the ad container are the same layout.
        adLoadingView = adLayout;

        // Ads are only initialized once consent has been given
        boolean consent = AppSettings.preferences.getBoolean("consent", false);
        if (consent) {
            // The loop stops at the first connected network, so ads are initialized at most once
            // per create. With no connected network only a toast is shown.
            boolean adsInitialized = false;
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                android.net.NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        if (netInfo[i].getState() == android.net.NetworkInfo.State.CONNECTED) {

                            MobileAds.initialize(ShareImage.this, new AdInitListener(this, 5));
                            adsInitialized = true;
                            break;
                        }
                    }
                }
            }
            if (!adsInitialized) {
                Toast.makeText(ShareImage.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            }
        }

        // Installs a VM policy built with no checks, replacing any VM detection set earlier for
        // the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        cardView = (CardView) findViewById(R.id.card_view);

        cardView.setVisibility(View.INVISIBLE);

        self = this;

        facebookButton = (ImageButton) findViewById(R.id.facebook);
        instagramButton = (ImageButton) findViewById(R.id.instagram);
        whatsappButton = (ImageButton) findViewById(R.id.whatsapp);
        multipleButton = (ImageButton) findViewById(R.id.multiple);

        // Every share action below parses this same extra again, so it has to stay in the
        // launching intent.
        Uri imageToShareUri = Uri.parse(this.getIntent().getStringExtra("imageToShare-uri"));
        System.out.println("!!!!!!!!!!!!!! uri " + imageToShareUri);
        InputStream fileInputStream = null;
        try {
            fileInputStream = ShareImage.this.getContentResolver().openInputStream(imageToShareUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If opening failed, the stream is null and bitmap remains null. A stream that isn't a
        // decodable image also leaves it null, since decodeStream then returns null.
        if (fileInputStream != null) {
            bitmap = BitmapFactory.decodeStream(fileInputStream);
            try {
                fileInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        facebookButton.setOnClickListener(new ShareClickHandler(this, 2));
        instagramButton.setOnClickListener(new ShareClickHandler(this, 3));
        whatsappButton.setOnClickListener(new ShareClickHandler(this, 4));
        multipleButton.setOnClickListener(new ShareClickHandler(this, 5));


        // Second connectivity scan, this one for the rate dialog. Unlike the ad check, it runs
        // whether or not consent was given, and it doesn't stop early.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Boolean isConnected = false;
        if (cm != null) {
            android.net.NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == android.net.NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                    }
                }
            }
        }

        if (!isConnected.equals(false)) {

            SharedPreferences sharedPreferences = getSharedPreferences("FirstTime", MODE_PRIVATE);
            String firstTime = sharedPreferences.getString("isFirstTime", null);
            // A missing value (null) counts as not yet stored, so the dialog shows on every online
            // create until firstTimeKey is saved.
            if (!firstTimeKey.equals(firstTime)) {
                rateDialog = new Dialog(self, R.style.Theme_IAPTheme);
                rateDialog.setContentView(R.layout.dialogbox_rateus);
                final Button suggestionButton = (Button) rateDialog.findViewById(R.id.suggestions);
                final Button rateApp = (Button) rateDialog.findViewById(R.id.rate_now);
                ImageButton closeView = (ImageButton) rateDialog.findViewById(R.id.close_view);
                closeView.setOnClickListener(new ShareClickHandler(this, 6));
                LottieAnimationView animationView = (LottieAnimationView) rateDialog.findViewById(R.id.animation_view);

                // Drives the Lottie view from 0 to 1 over 10000 ms through LottieUpdateListener.
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(10000);
                animator.addUpdateListener(new LottieUpdateListener(this, animationView, 0));
                animator.start();

                suggestionButton.setOnClickListener(new ShareClickHandler(this, 0));
                rateApp.setOnClickListener(new ShareClickHandler(this, 1));
                // A dialog for a finishing activity has no valid window to attach to and fails
                // with a bad-token error, so it is shown only while the activity is still alive.
                if (!self.isFinishing()){
                    rateDialog.show();
                }


            }
        }
    }


    /**
     * Sends the picture through the system chooser as a PNG stream, with the store link as text.
     * The read-grant flag lets the receiving app open the content URI.
     */
    public void ShareImage(View view) {


        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        Uri imageToShareUri = Uri.parse(this.getIntent().getStringExtra("imageToShare-uri"));
        shareIntent.setType("image/png");
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageToShareUri);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "facee");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=samplestudio.com.facee");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Created by FaceE");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "FaceE"));

    }

    /**
     * Destroys the banner, clears the cache directory, recycles the bitmap, destroys the native ad
     * and clears the cache again, all before super.onDestroy. Deletion errors are ignored.
     */
    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    /**
     * Same depth-first deletion as MainActivity.deleteRecursively, but as an instance method:
     * children go first, it stops at the first failure, and it returns false for null or a path
     * that is neither file nor directory.
     */
    public boolean deleteRecursively(File directory) {
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(directory, children[i]));
                if (!success) {
                    return false;
                }
            }
            // The directory is now empty so delete it
            return directory.delete();
        } else if (directory != null && directory.isFile()) {
            return directory.delete();
        } else {
            return false;
        }
    }

    /**
     * Removes the cache directory each time the screen leaves view, then hints the VM to finalize
     * and collect before super.onStop.
     */
    @Override
    public void onStop() {

        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }

        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();

        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
        super.onStop();
    }

    /**
     * True only when the running-task list names another package on top. An empty list or any
     * exception gives false, so sharing goes ahead when in doubt. On newer Android getRunningTasks
     * may list only the caller's own tasks.
     */
    public boolean isAppInBackground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** As the picture preview's Facebook button; nothing is sent while another app is on top. */
    public void Facebook(View view) {
        if (isAppInBackground(ShareImage.this)) {
            return;
        }
        PicturePreviewActivity.shareToFacebook(this, Uri.parse(this.getIntent().getStringExtra("imageToShare-uri")));
    }

    /** As the previews' WhatsApp button: the picture is sent only when WhatsApp is installed. */
    public void Whatsapp(View view) {
        PreviewActivity.shareTo(this, Uri.parse(this.getIntent().getStringExtra("imageToShare-uri")),
                "com.whatsapp", "WhatsApp not installed please try later!!!");
    }

    public void Instagra(View view) {
        // A launch intent exists only when the Instagram app is installed and launchable;
        // otherwise a toast is shown and nothing is sent.
        if (this.getPackageManager().getLaunchIntentForPackage("com.instagram.android") != null) {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            Uri imageToShareUri = Uri.parse(this.getIntent().getStringExtra("imageToShare-uri"));
            // setPackage sends the intent straight to that app without a chooser. The type is
            // declared as JPEG whatever the picture's real format.
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageToShareUri);
            shareIntent.setType("image/jpeg");

            startActivity(shareIntent);

        } else {
            Toast.makeText(self, "Instagram not installed please try later!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
