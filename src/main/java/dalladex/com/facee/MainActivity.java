/*
 * Home screen: it lays out the feature buttons with a pulsing animation, starts mobile ads only
 * when the stored consent flag is set and a network is connected, and sends each feature tap to
 * ChooseOption, FunnyAutoFaceActivity or ArActivity. Below Android 13 a feature needs storage
 * permissions first, and the camera-based features also need the camera permission. The permission
 * checks both answer and, when access is missing, request it, so a first tap often only brings up
 * the system prompt. Request code 51 links the storage requests to onRequestPermissionsResult,
 * which shows an indefinite snackbar on denial and shares the snackbar field with the back
 * handler. The app's cache directory is emptied each time this activity stops or is destroyed.
 */
package dalladex.com.facee;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdLoader;
import com.google.android.material.snackbar.SnackbarContentLayout;

import settings.AppSettings;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import app.events.HostActivity;

import com.google.android.gms.ads.nativead.NativeAd;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.io.File;
import java.util.List;

import app.ui.ClickHandler;
import app.ui.BaseApplication;

import app.facee.ar.AdInitListener;

import com.google.android.material.snackbar.Snackbar;


import com.google.android.gms.ads.interstitial.InterstitialAd;

public class MainActivity extends HostActivity {


    /**
     * Exit confirmation panel. onBackPressed makes it visible instead of leaving the activity, and
     * its two buttons get ClickHandler codes 1 and 2.
     */
    public RelativeLayout exitLayout;
    public Button noButton;
    public Button exitButton;

    public AdLoader nativeAdLoader;

    /**
     * openApps stores the picked feature here under "TempValue" ("StickerFace" or "MorphFace")
     * just before starting ChooseOption.
     */
    public SharedPreferences preferences;

    /**
     * Reference to this activity, used in onCreate to reach the assets.
     */
    public final MainActivity self = this;

    public ImageButton powerButton;
    public ImageButton natureButton;
    public ImageButton sunglassButton;
    public ImageButton sixpackButton;
    public ImageButton oldFaceButton;
    public ImageButton funnyFaceButton;
    public ImageButton morphFaceButton;
    public ImageButton gifFaceButton;
    /**
     * One animation instance is shared by the four buttons that link out to other apps. The four
     * feature buttons get a second instance loaded from the same resource.
     */
    public Animation pulseAnimation;



    /**
     * Most recent snackbar shown by this activity. It is replaced on each new permission prompt
     * and dismissed when storage is granted or back is pressed.
     */
    public Snackbar snackbar;

    /**
     * Released in onDestroy when non-null.
     */
    public NativeAd nativeAd;
    /**
     * Set to null in onDestroy.
     */
    public InterstitialAd adController;

    /**
     * Deletes a file, or a directory with everything under it, depth first: children go before
     * their parent because a directory can only be deleted once empty. It returns false for null
     * or for a path that is neither a file nor a directory, and it stops at the first failed
     * deletion, leaving the remaining entries in place. For cache/a/b.png it deletes b.png, then
     * a, then cache itself.
     */
    public static boolean deleteRecursively(File directory) {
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
     * Builds the home screen: full-screen window, optional ad setup, click handlers, animations
     * and, on older Android, the storage permission requests.
     */
    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // has been added and the platform then throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Ads are only initialized once consent has been given
        boolean consent = AppSettings.preferences.getBoolean("consent", false);
        if (consent) {
            // Without a connected network, ads are skipped for this launch and only a short toast
            // is shown; nothing here retries them later.
            if (isNetworkConnected()) {
                MobileAds.initialize(MainActivity.this, new AdInitListener(this, 4));
            } else {
                Toast.makeText(MainActivity.this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            }
        }

        final ImageView menu = (ImageView) findViewById(R.id.menu);
        // ClickHandler codes used in this class: 0 for the menu, 1 and 2 for the exit panel's
        // buttons, 3 and 4 for the snackbars' ENABLE actions.
        menu.setOnClickListener(new ClickHandler(this, 0));

        ShimmerLayout shimmerLayout = findViewById(R.id.shimmer_text);
        shimmerLayout.startShimmerAnimation();

        powerButton = (ImageButton) findViewById(R.id.power);
        natureButton = (ImageButton) findViewById(R.id.nature);
        sunglassButton = (ImageButton) findViewById(R.id.sunglass);
        sixpackButton = (ImageButton) findViewById(R.id.sixpack);


        pulseAnimation =
                AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);

        powerButton.startAnimation(pulseAnimation);
        natureButton.startAnimation(pulseAnimation);
        sunglassButton.startAnimation(pulseAnimation);
        sixpackButton.startAnimation(pulseAnimation);


        // Must be assigned before any feature tap, since openApps writes to it without a null
        // check.
        preferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        noButton = (Button) findViewById(R.id.no);
        exitButton = (Button) findViewById(R.id.exit);
        noButton.setOnClickListener(new ClickHandler(this, 1));
        exitButton.setOnClickListener(new ClickHandler(this, 2));

        CardView cardView = (CardView) findViewById(R.id.card_view);


        // From Android 13 the broad storage permissions no longer govern media access, so they are
        // requested up front only on older versions. Both calls may start a system request with
        // code 51.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ensureWritePermission();
            ensureReadPermission();
        }

        // Resets the shared flag in BaseApplication each time this screen is created.
        BaseApplication.initialized = false;

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int deviceWidth = displayMetrics.widthPixels;
        float density = getResources().getDisplayMetrics().density;


        Typeface typeTompros = Typeface.createFromAsset(self.getAssets(), "fonts/MAIAN.TTF");


        oldFaceButton = (ImageButton) findViewById(R.id.oldFace);
        funnyFaceButton = (ImageButton) findViewById(R.id.funnyFace);
        morphFaceButton = (ImageButton) findViewById(R.id.morphFace);
        gifFaceButton = (ImageButton) findViewById(R.id.gifFace);

        Animation animation =
                AnimationUtils.loadAnimation(this, R.anim.heartpulseanimation);

        oldFaceButton.startAnimation(animation);
        funnyFaceButton.startAnimation(animation);
        morphFaceButton.startAnimation(animation);
        gifFaceButton.startAnimation(animation);


    }


    public MainActivity() {
        Boolean.parseBoolean(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Click target for the four feature buttons. From Android 13 the feature opens at once. On
     * older versions storage must be granted first, and the FunnyAutoFace and AR screens also need
     * the camera. ensureWritePermission && ensureReadPermission short-circuits, so a missing write
     * grant means read isn't asked on that tap. A tap that only triggers a prompt starts nothing,
     * so the user must tap again after granting. Any exception in the switch is swallowed, so a
     * failed launch is silent.
     */
    public void openApps(View view) {


        Intent intentOldFace;
        Intent intentFunnyFace;
        Intent intentMorphFace;
        Intent intentGifFace;
        SharedPreferences.Editor editor;
        int cameraPermission;
        // Read once before the switch. On Android 13 and up it isn't consulted, so the camera
        // screens open whatever its value.
        cameraPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA);

        try {
            switch (view.getId()) {
                case R.id.oldFace:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intentOldFace = new Intent(MainActivity.this, ChooseOption.class);
                        editor = preferences.edit();
                        editor.putString("TempValue", "StickerFace");
                        // commit writes synchronously, so the value is stored before ChooseOption
                        // starts.
                        editor.commit();
                        startActivity(intentOldFace);
                    } else {
                        if (ensureWritePermission() && ensureReadPermission()){
                            intentOldFace = new Intent(MainActivity.this, ChooseOption.class);
                            editor = preferences.edit();
                            editor.putString("TempValue", "StickerFace");
                            editor.commit();
                            startActivity(intentOldFace);
                        }
                    }
                    break;

                case R.id.funnyFace:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intentFunnyFace = new Intent(MainActivity.this, FunnyAutoFaceActivity.class);
                        startActivity(intentFunnyFace);                    } else {
                        if (ensureWritePermission() && ensureReadPermission()) {
                            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                                intentFunnyFace = new Intent(MainActivity.this, FunnyAutoFaceActivity.class);
                                startActivity(intentFunnyFace);
                            } else {
                                showCameraPermissionSnackbar();
                            }
                        }
                    }
                    break;
                case R.id.morphFace:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intentMorphFace = new Intent(MainActivity.this, ChooseOption.class);
                        editor = preferences.edit();
                        editor.putString("TempValue", "MorphFace");
                        editor.commit();
                        startActivity(intentMorphFace);
                    } else {
                        if (ensureWritePermission() && ensureReadPermission()) {
                            intentMorphFace = new Intent(MainActivity.this, ChooseOption.class);
                            editor = preferences.edit();
                            editor.putString("TempValue", "MorphFace");
                            editor.commit();
                            startActivity(intentMorphFace);
                        }
                    }
                    break;


                case R.id.gifFace:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intentGifFace = new Intent(MainActivity.this, ArActivity.class);
                        startActivity(intentGifFace);
                    } else {
                        if (ensureWritePermission() && ensureReadPermission()) {
                            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                                intentGifFace = new Intent(MainActivity.this, ArActivity.class);
                                startActivity(intentGifFace);
                            } else {
                                showCameraPermissionSnackbar();
                            }

                        }
                    }
                    break;

                default:
                    break;
            }

        } catch (Exception e) {

        }
    }


    /**
     * Returns true only when write storage access is already granted or the device is below
     * Android 6, where permissions are granted at install. Otherwise it starts the system request
     * with code 51 and returns false at once, without waiting for the user's answer.
     */
    public boolean ensureWritePermission() {
        boolean ret = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                ret = true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 51);
            }
        } else {
            ret = true;
        }
        return ret;
    }


    /**
     * Same pattern as ensureWritePermission for read access, and it shares request code 51, so
     * onRequestPermissionsResult can't tell which of the two requests was answered.
     */
    public boolean ensureReadPermission() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheckRead = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

            if (permissionCheckRead == PackageManager.PERMISSION_GRANTED) {
                ret = true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 51);
            }

        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * True as soon as any network reported by the platform is in the CONNECTED state. False when
     * the service is unavailable or no network is connected. The boxed result is unboxed wherever
     * it is used as a condition.
     */
    public Boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            android.net.NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == android.net.NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the system chooser with a plain-text message holding the store link and a subject
     * line.
     */
    public void ShareApp(View view) {

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=samplestudio.com.facee");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Try this awesome FaceE app");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "FaceE"));
    }

    /**
     * Each promoted app has an icon and a label that map to the same store page. A view with any
     * other id returns without starting anything, so intent is always set before startActivity.
     */
    public void onClickApp(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.armyphotosuit:
            case R.id.armyphotosuit_text:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.armyphotosuit.policesuit.suit&hl=en_IN&gl=US"));
                break;
            case R.id.bird:
            case R.id.bird_text:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.birdphotoeditor&hl=en_IN&gl=US"));
                break;
            case R.id.fight_text:
            case R.id.fightphotoeditor:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.fightphotoeditor&hl=en_IN&gl=US"));
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Same mapping as onClickApp, here for the four pulsing buttons and their labels. Unknown ids
     * return early.
     */
    public void onClickApp2(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.nature:
            case R.id.nature_text:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.naturephotoeditor&hl=en_IN&gl=US"));
                break;
            case R.id.power:
            case R.id.power_text:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.power.photo.backgrounderaser.to.video&hl=en_IN&gl=US"));
                break;
            case R.id.sixpack:
            case R.id.sixpack_text:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.bodybuilder&hl=en_IN&gl=US"));
                break;
            case R.id.sunglass:
            case R.id.sunglass_text:
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.sunglasses&hl=en_IN&gl=US"));
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * Opens the developer page only while this app owns the top task; if getRunningTasks reports
     * another package on top, the tap is dropped. On newer Android that call may list only the
     * caller's own tasks. Any exception there is ignored, so the check then passes. Without a
     * network a toast is shown instead.
     */
    public void onMoreApps(View view) {
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (!taskInfo.isEmpty()) {
                ComponentName topActivity = taskInfo.get(0).topActivity;
                if (!topActivity.getPackageName().equals(getPackageName())) {
                    return;
                }
            }
        } catch (Exception e) {
        }


        if (isNetworkConnected()) {

            Intent gotovend = new Intent(Intent.ACTION_VIEW,
                    Uri
                            .parse("https://play.google.com/store/apps/developer?id=Samplestudio"));
            startActivity(gotovend);


        } else {

            Toast.makeText(MainActivity.this, "Please Connect To Internet", Toast.LENGTH_SHORT).show();

        }
    }

    // Requests the camera permission, or shows a snackbar asking to enable it
    public void showCameraPermissionSnackbar() {
        Log.w("MainActivity", "Camera permission is not granted. Requesting permission");

        final String[] permissions = new String[]{Manifest.permission.CAMERA};

        // shouldShowRequestPermissionRationale is false on the first request and after "don't ask
        // again", so in those cases the system dialog is requested directly with code 2. It is
        // true after a plain denial, and then the snackbar with ClickHandler code 3 is shown
        // instead.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, permissions, 2);
            return;
        }


        snackbar =
                Snackbar.make(
                        findViewById(android.R.id.content),
                        "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE);

        // Set the action and its text color to red
        snackbar.setAction(
                "ENABLE",
                new ClickHandler(this, 3));
        View snackbarView = snackbar.getView();
        // Reaches into the Material snackbar's view tree, where the first child of its root is the
        // content layout holding the action button. This depends on that library's internal
        // layout.
        SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((ViewGroup) snackbarView).getChildAt(0);
        android.widget.Button actionView = (Button) contentLayout.getActionView();
        actionView.setTextColor(Color.RED);

        // Set the snackbar text color
        TextView snackbarText = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        snackbarText.setTextColor(Color.WHITE);
        snackbar.show();
    }


    /**
     * Acts only on code 51, the storage requests; other codes, such as the camera's 2, pass
     * through with no action. Only the first result is checked, since each request here asks for a
     * single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 51:
                // grantResults is empty when the request is cancelled, and then nothing is shown.
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Environment.getExternalStorageDirectory().canWrite();
                    // A grant dismisses any snackbar still showing from an earlier denial.
                    if (snackbar != null) {
                        snackbar.dismiss();
                    }
                } else {

                    // On denial a new indefinite snackbar replaces the field, with its ENABLE
                    // action wired to ClickHandler code 4. The previous snackbar is not dismissed
                    // first.
                    snackbar =
                            Snackbar.make(
                                    findViewById(android.R.id.content),
                                    "App Requires Storage Permissions Please Enable it", Snackbar.LENGTH_INDEFINITE);

                    // Set the action and its text color to red
                    snackbar.setAction(
                            "ENABLE",
                            new ClickHandler(this, 4));
                    View snackbarView = snackbar.getView();
                    SnackbarContentLayout contentLayout = (SnackbarContentLayout) ((ViewGroup) snackbarView).getChildAt(0);
                    android.widget.Button actionView = (Button) contentLayout.getActionView();
                    actionView.setTextColor(Color.RED);

                    // Set the snackbar text color
                    TextView snackbarText = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    snackbarText.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                break;
        }
    }

    /**
     * Since super is not called, back never closes this activity directly. It only hides any
     * snackbar and shows the exit panel, whose buttons handle what follows.
     */
    @Override
    public void onBackPressed() {
        if (snackbar != null) {
            snackbar.dismiss();
        }


        exitLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Releases the ad objects, then empties and removes the app's cache directory and asks the
     * runtime to finalize and collect. Errors while deleting are ignored, and the GC calls are
     * only hints to the VM.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adController != null) {
            adController = null;
        }

        if (nativeAd != null) {
            nativeAd.destroy();
        }


        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        try {
            deleteRecursively(getCacheDir());
        } catch (Exception e) {
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * getCacheDir is app-wide, so anything any screen cached there is removed whenever this
     * activity stops. This happens before super.onStop.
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
     * Reads the "isCommingfromPreviousActivity" value from the "OnBackPressed" preferences only to
     * print it. When a network is connected it builds a new AppSettings with this context, then
     * hands over to super.onRestart.
     */
    @Override
    public void onRestart() {
        SharedPreferences shared;
        String checkFirst;
        shared = getSharedPreferences(
                "OnBackPressed", MODE_PRIVATE);
        checkFirst = (shared.getString("isCommingfromPreviousActivity", null));
        System.out.println("!!!!!!!!!!!!! checkFirst " + checkFirst);
        System.out.println("#### boolean " + checkFirst);
        if (isNetworkConnected()) {
            new AppSettings((Context) this);
        }
        super.onRestart();
    }

}
