/*
 * Shows a full-screen camera preview with face tracking and lets the user pick face overlays by
 * category from a horizontal list. The overlay image for an item is downloaded to a local folder
 * when it is not already there. Composited photos are saved to the gallery. In onCreate the views
 * are bound, camera permission is checked and the camera source is built; startCamera runs on
 * resume or restart, and the source is stopped on pause and released on destroy, in each case only
 * while the ad-process layout is INVISIBLE. Helper objects are built with this activity and share
 * its state through public fields, such as scale, which the setScale methods set from a
 * per-category table.
 */
package dalladex.com.facee.faceutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalladex.com.facee.R;
import dalladex.com.facee.camera.CameraSourcePreview;
import dalladex.com.facee.camera.GraphicOverlay;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.CameraSource;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import com.google.android.material.snackbar.Snackbar;

import settings.AppSettings;

import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Face;

import com.google.android.gms.common.GoogleApiAvailability;

import app.events.HostActivity;

import events.FaceEvents;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import app.ui.CameraPermissionClickListener;

import app.facee.ar.DownloadTask;
import app.facee.ar.OverlayAdapter;
import app.facee.ar.AdInitListener;

import app.facecamera.ActionClickListener;
import handlers.StartupHelper;
import app.facecamera.ActivityRunnable;
import app.facecamera.DialogClickListener;

import resources.ResourceSource;

import com.google.android.gms.ads.nativead.NativeAd;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import controls.FlashClickListener;

/**
 * Helper objects (StartupHelper, the click listeners, DownloadTask, OverlayAdapter, FaceEvents)
 * receive this activity in their constructors, and the state they can reach lives in the public
 * fields below.
 */
public class FunnyAutoFaceActivity extends HostActivity {


    /**
     * Log tag for the camera, permission and detector messages written by this class.
     */
    private static final String TAG = "FaceTracker";
    /**
     * startCamera sets this preview's overlay, cameraSource and startRequested fields directly,
     * and onPause stops the source the preview holds.
     */
    public CameraSourcePreview cameraPreview;
    public GraphicOverlay graphicOverlay;
    /**
     * Stays null until createCameraSource runs, which needs the camera permission; startCamera
     * skips the preview while it is null, and a failed start sets it back to null.
     */
    public CameraSource cameraSource = null;
    public boolean cameraReady = false;
    /**
     * Assigned near the end of onCreate, so it is null while onCreate is still running.
     */
    public FunnyAutoFaceActivity activity;
    public String extraTextFromIntent;
    public RelativeLayout parentLayout;
    /**
     * Display size in pixels, read from the resources' display metrics in onCreate.
     */
    public int screenWidth,screenHeight;
    /**
     * Hidden in onCreate, and hidden again by loadStickerOverlay when the file already exists or
     * no network is connected.
     */
    public RelativeLayout tempLayout;
    public RecyclerView stickerRecycler;

    {
        // An instance initializer runs during construction, before onCreate, so the helper
        // receives an activity whose views are not yet bound.
        new StartupHelper(this);
    }

    /**
     * Set by loadStickerOverlay just before a DownloadTask starts; the file name is name plus
     * count plus ".jpg", so "hair" and 7 give "hair7.jpg".
     */
    public String overlayUrl, overlayFileName;
    /**
     * The folder for downloaded overlays; its location depends on the SDK level, as chosen in
     * loadStickerOverlay.
     */
    public File overlayDir;
    public DownloadTask downloadTask;

    public Bitmap frontBitmap = null, backBitmap = null;

    public static int stickerIndex1,stickerIndex2,stickerIndex3,stickerIndex4,stickerIndex5,
            stickerIndex6,stickerIndex7,stickerIndex8,stickerIndex9;
    /**
     * Created in onCreate on the main thread, so it posts to the main looper.
     */
    public Handler handler;




    /**
     * Made clickable again in onResume before the camera restarts.
     */
    public ImageButton cameraButton;

    /**
     * Selects the camera in createCameraSource: true gives facing 1 (front), false gives facing 0
     * (back). It is saved under "IsFrontFacing" and restored in onCreate.
     */
    public boolean frontFacing = true;

    public Bitmap finalBitmap;
    /**
     * Set by setSticker; the second category stores "faces", while its adapter is given the key
     * "face".
     */
    public String stickerName = "butterfly";


    /**
     * The result has the first bitmap's size. The first bitmap is drawn unscaled, then the second
     * is stretched over the whole area on top of it, so its transparent pixels let the first show
     * through. For example, a 540x960 second bitmap over a 1080x1920 first one is drawn at twice
     * its size.
     */
    public static Bitmap mergeBitmaps(Bitmap overlay, Bitmap bitmap2) {
        int width, height;
        width = overlay.getWidth();
        height = overlay.getHeight();
        Bitmap combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Rect src1 = new Rect(0, 0, width, height);
        Rect src2 = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(overlay, src1, src1, null);
        canvas.drawBitmap(bitmap2, src2, src1, null);
        return combined;
    }

    /**
     * Rotates about the origin, and createBitmap sizes the result to the rotated bounds with
     * filtering on; a 1280x1024 bitmap turned by 90 degrees comes back 1024x1280.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }


    /**
     * A size factor for the current overlay. It starts at 1.5 in onCreate, and each setScale
     * method replaces it for the picked item.
     */
    public float scale;

    /**
     * Binds all views before anything reads them. Ads start only when the "consent" preference is
     * true. The camera source is built at once if permission is held, and otherwise after the
     * permission result. The sticker list is set to one horizontal row, and ActivityRunnable 0
     * runs last, after every field it could read has been set.
     */
    @SuppressLint({"RestrictedApi", "ResourceType"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // super.onCreate must run before setContentView and any findViewById call.
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout, so no view can be looked up before it.
        setContentView(R.layout.activity_funny_auto_face);
        // Restores the camera choice before createCameraSource runs later in this method, so a
        // rotated or recreated screen reopens the same camera.
        if (savedInstanceState != null) {
            frontFacing = savedInstanceState.getBoolean("IsFrontFacing", frontFacing);
        }

        CardView cardView = findViewById(R.id.card_view);
        // optionsPanel and the card view are the same object; hiding either one hides both.
        optionsPanel = cardView;
        lottieAdLayout = findViewById(R.id.rel_lottie_ad);

        // Both ids look up the same drawable name, and getIdentifier returns 0 when no drawable
        // has that name. onRestart copies resTwo into resThree when resThree is 0.
        resThree = getResources().getIdentifier("f_transparent", "drawable",
                getApplicationContext().getPackageName());
        resTwo = getResources().getIdentifier("f_transparent", "drawable",
                getApplicationContext().getPackageName());

        Uri path = Uri.parse("android.resource://" + ResourceSource.class.getPackage().getName() + "/" + resTwo);
        String resT2 = path.toString();

        // Hides the status bar for this window.
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Default factor used before any overlay item has been picked.
        scale = 1.50f;
        cameraPreview =  findViewById(R.id.preview);


        graphicOverlay = findViewById(R.id.faceOverlay);

        ImageButton changeCameraButton = (ImageButton)findViewById(R.id.face);

        // With consent and a connection, the ads SDK is initialized with AdInitListener code 7.
        // With consent but no connection, a toast is shown instead. Without consent, neither
        // happens.
        if (AppSettings.preferences.getBoolean("consent", false)) {

            if (isNetworkConnected()) {
                MobileAds.initialize(this, new AdInitListener(this,7));
            } else {
                Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            }
        }
        // Bound to the main looper because onCreate runs on the UI thread.
        handler = new Handler();

        ProgressBar progressBar2 = findViewById(R.id.spin_kit);
        // Tints the spinner's drawable with the "selected" color using MULTIPLY.
        progressBar2 .getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.selected),
                android.graphics.PorterDuff.Mode.MULTIPLY);
        // adProcessLayout, adLayout and adLoadingView all hold this one view. Its INVISIBLE state
        // is what onResume, onPause and onRestart test before touching the camera, so it must
        // start INVISIBLE here.
        adProcessLayout = findViewById(R.id.adProcessLayout);
        adLayout = adProcessLayout;
        adLoadingView = adProcessLayout;
        adProcessLayout.setVisibility(View.INVISIBLE);

        TextView textView = findViewById(R.id.textToast);
        parentLayout = findViewById(R.id.parent_relative);

        // Pixel size of the display, read here once; it is not updated by later configuration
        // changes within this instance.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        // progressLayout is an alias for tempLayout; it starts GONE until an overlay load shows
        // it.
        tempLayout = findViewById(R.id.tempRelative);
        progressLayout = tempLayout;
        tempLayout.setVisibility(View.GONE);


        // progressView is this capture layout, as a field that other helpers can reach.
        RelativeLayout captureImageLayout = findViewById(R.id.captureImage);
        progressView = captureImageLayout;

        // resetStickerTextColors and setSticker touch all nine buttons, so each id must exist in
        // the layout.
        sticker1Button = findViewById(R.id.sticker1);
        sticker2Button = findViewById(R.id.sticker2);
        sticker3Button = findViewById(R.id.sticker3);
        sticker4Button = findViewById(R.id.sticker4);
        sticker5Button = findViewById(R.id.sticker5);
        sticker6Button = findViewById(R.id.sticker6);
        sticker7Button = findViewById(R.id.sticker7);
        sticker8Button = findViewById(R.id.sticker8);
        sticker9Button = findViewById(R.id.sticker9);

        // The face button and the capture button share ActionClickListener with codes 1 and 2, and
        // the change button uses the field listener built with code 0.
        changeCameraButton.setOnClickListener(new ActionClickListener(this,1));

        ImageButton changeButton = (ImageButton)findViewById(R.id.change);
        changeButton.setOnClickListener(changeCameraListener);

        ImageButton flashMode = ((ImageButton) findViewById(R.id.flash));
        // The flash listener also receives the button itself, with code 2.
        flashMode.setOnClickListener(new FlashClickListener(this,flashMode,2));

        cameraButton = ((ImageButton) findViewById(R.id.camera));
        cameraButton.setOnClickListener(new ActionClickListener(this,2));

        // If permission is granted, the source is built now. If not, permission is requested with
        // code 2, either directly or from the snackbar's OK action. onRequestPermissionsResult
        // then builds the source when permission is granted.
        int rc = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA);

        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            Log.w(TAG, "Camera permission is not granted. Requesting permission");

            final String[] permissions = new String[]{android.Manifest.permission.CAMERA};

            // The rationale check is false on the first request and after the user chose not to be
            // asked again, so both cases request directly.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, permissions, 2);
            } else {

                final Activity thisActivity = this;

                View.OnClickListener listener = new CameraPermissionClickListener(thisActivity ,permissions,2);
                // The snackbar has an indefinite length, so it stays until its OK action runs the
                // permission request.
                Snackbar snackbar = Snackbar.make(graphicOverlay, "", Snackbar.LENGTH_INDEFINITE).setText(
                        graphicOverlay.getResources().getText(R.string.permission_camera_rationale));
                snackbar.setAction(snackbar.getContext().getText(R.string.ok), listener);
                snackbar.show();
            }
        }
        // From this point on, helpers reading the activity field get this instance.
        activity = this;
        stickerRecycler = findViewById(R.id.stickerScrollView2);


        // A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        stickerRecycler.setLayoutManager(gridLayoutManager);

        // Resets the factor again, after the listeners above have been attached.
        scale = 1.5f;

        // runOnUiThread runs the runnable immediately when called on the UI thread, as it is here,
        // so it has finished before onCreate returns.
        runOnUiThread(new ActivityRunnable(this,0));


    }




    /**
     * The saved image's Uri from the last saveBitmap call: a content Uri from Android Q onward, a
     * file Uri before that, and null after a failed save.
     */
    public Uri savedUri;

    /** The category buttons and overlay list, shown and hidden by the face button. */
    public View optionsPanel;
    /** Shown from the capture until the result screen opens. */
    public RelativeLayout progressView;
    /** The photo, turned upright; then mirrored and merged with the overlay. */
    public Bitmap capturedBitmap, resultBitmap;
    /** The overlay as drawn when the capture began. */
    public Bitmap overlayBitmap;
    /** The picked overlay: a drawable when overlayResId is not 0, else the downloaded file. */
    public String overlayPath;
    public int overlayResId;
    /** The tapped cell's download views, which show the download's progress. */
    public RelativeLayout loadingLayout;
    public TextView progressText;
    public ImageView controlsLayout;
    /** True until a download completes; a pending file is deleted when its task ends. */
    public boolean isDownloadPending = true;
    public int downloadState;
    /** The overlay download's state, as DownloadTask and OverlayTask keep it. */
    public String fileName, filePath;
    public File downloadedFile;
    public int progress;
    /** The layout shown while an overlay loads (tempLayout). */
    public RelativeLayout progressLayout;
    /** The category the helpers read: the tab picked last (stickerName). */
    public String category = "butterfly";
    /** The per-category item numbers (one-based) of the last download tap. */
    public static int screenHeightCache,frontCameraId,backCameraId,retryCount,adLoadCount,
            stickerCount,permissionRequestCode,maxStickerCount,screenWidthCache;
    /**
     * These are static, so their values are shared by every instance and kept when the activity is
     * recreated in the same process.
     */
    public static int butterflyIndex,faceIndex,animalIndex,creativeIndex,flowerIndex,funnyIndex,
            hairIndex,jewelleryIndex,maskIndex;

    /** Fetches a later overlay of the list unless its file exists (loadStickerOverlay). */
    public final void downloadOverlay(String filePath, String overlayUrl, String name, int count) {
        loadStickerOverlay(filePath, overlayUrl, name, count);
    }

    /** A stopped download leaves no partial file. */
    public final void onDownloadStopped() { deleteTempFile(); }

    /** True once the activity is finishing, when its views are no longer updated. */
    public final boolean isActivityFinished(Activity activity) { return activity.isFinishing(); }

    // Picking an overlay (apply) or finishing its download (show) sets that item's scale.
    public final void applyButterfly(int position) { setScale1(position); }
    public final void applyFace(int position) { setScale2(position); }
    public final void applyAnimal(int position) { setScale3(position); }
    public final void applyCreative(int position) { setScale4(position); }
    public final void applyFlower(int position) { setScale5(position); }
    public final void applyFunny(int position) { setScale6(position); }
    public final void applyHair(int position) { setScale7(position); }
    public final void applyJewellery(int position) { setScale8(position); }
    public final void applyMask(int position) { setScale9(position); }
    public final void showButterfly(int position) { setScale1(position); }
    public final void showFace(int position) { setScale2(position); }
    public final void showAnimal(int position) { setScale3(position); }
    public final void showCreative(int position) { setScale4(position); }
    public final void showFlower(int position) { setScale5(position); }
    public final void showFunny(int position) { setScale6(position); }
    public final void showHair(int position) { setScale7(position); }
    public final void showJewellery(int position) { setScale8(position); }
    public final void showMask(int position) { setScale9(position); }


    /**
     * Builds a detector and a camera source but does not start the preview; startCamera does that.
     * Each call replaces cameraSource, so callers such as onRestart release the old source first.
     */
    public final void createCameraSource() {

        Context context = getApplicationContext();

        // The front camera is 1 and the back camera is 0, matching the CameraSource facing
        // constants.
        int facing =  (frontFacing) ? 1 : 0;

        FaceDetector.Builder detectorBuilder = new FaceDetector.Builder(context);
        // Accurate mode with all landmarks and classifications (the eye-open and smiling
        // probabilities), every face in the frame, and tracking so that each face keeps its id
        // across frames.
        detectorBuilder.setMode(FaceDetector.ACCURATE_MODE);
        detectorBuilder.setLandmarkType(FaceDetector.ALL_LANDMARKS);
        detectorBuilder.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS);
        detectorBuilder.setProminentFaceOnly(false);
        detectorBuilder.setTrackingEnabled(true);

        // Given to MultiProcessor as its factory, so one tracker is created per tracked face id,
        // and each one gets this activity through the factory.
        FaceEvents events = new FaceEvents(this);




        FaceDetector faceDetector = detectorBuilder.build();


        MultiProcessor<Face> processor = new MultiProcessor.Builder<>(events).build();

        // swap in the new processor, releasing the previous one
        faceDetector.setProcessor(processor);

        // Until the detector's native parts are available, it reports no faces; the camera source
        // is still built, so the preview runs meanwhile.
        if (!faceDetector.isOperational()) {
            Log.w(TAG, "Face detector dependencies are not yet available.");

        }

        // The builder ties this detector to the source, so frames from the camera go to the
        // detector.
        CameraSource.Builder sourceBuilder = new CameraSource.Builder(context, faceDetector);
        if (context == null) {
            throw new IllegalArgumentException("No context supplied.");
        }
        if (facing != 0 && facing != 1) {
            throw new IllegalArgumentException("Invalid camera: " + facing);
        }
        sourceBuilder.setFacing(facing);
        // The camera uses the supported preview size closest to 1280x1024.
        sourceBuilder.setRequestedPreviewSize(1280, 1024);
        // Requests about two frames per second, which limits how often the detector and the
        // trackers receive new frames.
        sourceBuilder.setRequestedFps(2.0f);
        sourceBuilder.setAutoFocusEnabled(true);
        CameraSource source = sourceBuilder.build();



        // Stored for startCamera, onRestart and onDestroy.
        cameraSource = source;
    }


    /**
     * The camera starts only while the ad-process layout is INVISIBLE; while it is VISIBLE or
     * GONE, the capture button and the camera are left as they are.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if(adProcessLayout.getVisibility() == View.INVISIBLE){

            // Re-enables capture before the preview restarts.
            cameraButton.setClickable(true);

            startCamera();

        }

    }


    /**
     * stop closes the camera but keeps the source usable for the next startCamera; release is left
     * to onDestroy and onRestart. The stop is skipped while the ad-process layout is not
     * INVISIBLE.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if(adProcessLayout.getVisibility() == View.INVISIBLE) {
            // Reads the source that the preview holds, which is the one startCamera last handed
            // it.
            CameraSource previewSource = cameraPreview.cameraSource;
            if (previewSource != null)
                previewSource.stop();
        }
    }

    public int countValue = 0;
    public File tempFile = null;

    /**
     * release frees both the camera and the detector; the source cannot be started again after
     * this.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (cameraSource != null) {
            cameraSource.release();
        }

    }

    /**
     * Only request code 2 is handled here, the code used in onCreate and by the snackbar listener;
     * other codes go to the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode != 2) {
            Log.d(TAG, "Got unexpected permission result: " + requestCode);
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // The results array is empty when the request was cancelled, so the length check comes
        // before reading index 0.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Camera permission granted - initialize the camera source");

            // Builds the source only; the preview starts the next time startCamera runs.
            createCameraSource();
            return;
        }

        Log.e(TAG, "Permission not granted: results len = " + grantResults.length +
                " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));

        // The denial dialog's OK button uses DialogClickListener with code 0.
        DialogClickListener listener = new DialogClickListener(0,this);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Face Tracker sample")
                .setMessage(R.string.no_camera_permission)
                .setPositiveButton(R.string.ok, listener)
                .show();
    }


    /**
     * Checks Google Play services first; a non-zero result (zero means success) shows the
     * platform's error dialog with request code 9001, and the camera start is still attempted
     * afterwards.
     */
    public final void startCamera() {

        int code = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(getApplicationContext(), GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        if (code != 0) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, 9001, null);
            dlg.show();
        }

        // Hands the overlay and source to the preview, marks a start as requested, and lets
        // startIfReady start it. If starting throws IOException, the source is released and
        // cleared, so later calls skip the start until createCameraSource builds a new one.
        if (cameraSource != null) {
            try {
                cameraPreview.overlay = (graphicOverlay);
                cameraPreview.cameraSource =(cameraSource);
                cameraPreview.startRequested = (true);
                cameraPreview.startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }


    /**
     * Sets all nine category buttons to white so that setSticker can then highlight just one.
     */
    public final void resetStickerTextColors() {
        sticker1Button.setTextColor(getResources().getColor(R.color.white));
        sticker2Button.setTextColor(getResources().getColor(R.color.white));
        sticker3Button.setTextColor(getResources().getColor(R.color.white));
        sticker4Button.setTextColor(getResources().getColor(R.color.white));
        sticker5Button.setTextColor(getResources().getColor(R.color.white));
        sticker6Button.setTextColor(getResources().getColor(R.color.white));
        sticker7Button.setTextColor(getResources().getColor(R.color.white));
        sticker8Button.setTextColor(getResources().getColor(R.color.white));
        sticker9Button.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Replaced on every category tap; onRestart calls notifyDataSetChanged on it.
     */
    public OverlayAdapter overlayAdapter;

    /**
     * Has the public void(View) form that layout onClick attributes need. Each case stores the
     * category name and sets a new adapter with that category's item count (19, 20 or 21) and key,
     * then scrolls to the first item and highlights the button.
     */
    public void setSticker(View v) {

        // Clears the old cells and resets every button's color before the new adapter goes in. An
        // id that matches no case leaves all buttons white and keeps the previous adapter and
        // name.
        stickerRecycler.removeAllViews();
        resetStickerTextColors();
        stickerRecycler.setNestedScrollingEnabled(false);


        switch (v.getId()) {
            case R.id.sticker1:

                stickerName = "butterfly";
                overlayAdapter = new OverlayAdapter(this , this, 20, "butterfly");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker1Button.setTextColor(getResources().getColor(R.color.selected));
                break;
            case R.id.sticker2:

                stickerName = "faces";
                overlayAdapter = new OverlayAdapter(this , this, 19, "face");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker2Button.setTextColor(getResources().getColor(R.color.selected));
                break;
            case R.id.sticker3:

                stickerName = "animal";
                overlayAdapter = new OverlayAdapter(this , this, 20, "animal");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker3Button.setTextColor(getResources().getColor(R.color.selected));
                break;
            case R.id.sticker4:

                stickerName = "creative";
                overlayAdapter = new OverlayAdapter(this , this, 21, "creative");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker4Button.setTextColor(getResources().getColor(R.color.selected));

                break;
            case R.id.sticker5:

                stickerName = "flower";
                overlayAdapter = new OverlayAdapter(this , this, 20, "flower");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker5Button.setTextColor(getResources().getColor(R.color.selected));

                break;
            case R.id.sticker6:

                stickerName = "funny";
                overlayAdapter = new OverlayAdapter(this , this, 21, "funny");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker6Button.setTextColor(getResources().getColor(R.color.selected));

                break;
            case R.id.sticker7:

                stickerName = "hair";
                overlayAdapter = new OverlayAdapter(this , this, 20, "hair");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker7Button.setTextColor(getResources().getColor(R.color.selected));

                break;
            case R.id.sticker8:

                stickerName = "jewellery";
                overlayAdapter = new OverlayAdapter(this , this, 20, "jewellery");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker8Button.setTextColor(getResources().getColor(R.color.selected));

                break;

            case R.id.sticker9:

                stickerName = "mask";
                overlayAdapter = new OverlayAdapter(this , this, 20, "mask");
                stickerRecycler.setAdapter(overlayAdapter);
                overlayAdapter.notifyDataSetChanged();
                stickerRecycler.scrollToPosition(0);
                sticker9Button.setTextColor(getResources().getColor(R.color.selected));

                break;

        }
        // category tracks stickerName, so after the second button it holds "faces".
        category = stickerName;

    }



    /**
     * Runs when the activity returns from being stopped, before onStart and onResume, so
     * startCamera runs here and then again from onResume. The old source is released before a new
     * one is built, so its camera and detector are freed rather than overwritten.
     */
    @Override
    public final void onRestart() {
        super.onRestart();

        if(adProcessLayout.getVisibility() == View.INVISIBLE){
            // Redraws the cells of the current list.
            overlayAdapter.notifyDataSetChanged();
            // Falls back to resTwo's drawable id when the lookup in onCreate found nothing for
            // resThree.
            if (resThree == 0) {
                resThree = resTwo;
            }

            if (cameraSource != null) {
                cameraSource.release();
                cameraSource = null;
            }
            createCameraSource();
            startCamera();
        }
    }

    /**
     * The filePath parameter shadows the field of the same name; only the parameter is checked
     * here, and this method does not set the field.
     */
    public final void loadStickerOverlay(String filePath, String overlayUrl, String name, int count){

        File file = new File(filePath);

        System.out.println("path f1 :- " + file);

        // An existing file needs no download, so only the loading layout is hidden.
        if(!file.exists()){

            // Without a network, the loading layout is hidden and nothing is downloaded.
            if(!isNetworkConnected()){
                Toast.makeText(FunnyAutoFaceActivity.this, "Please connect to internet",
                        Toast.LENGTH_SHORT).show();
                tempLayout.setVisibility(View.GONE);
                return;
            }


            // These fields are set before the DownloadTask is built, so they are in place when it
            // starts.
            this.overlayUrl = overlayUrl;
            // For example, name "mask" and count 3 give "mask3.jpg".
            overlayFileName = name + count +  ".jpg";
            fileName = overlayFileName;

            // Up to API 24, the folder is FaceE/overlay under shared external storage; above that,
            // it is the same folder under this app's own external files directory.
            if (Build.VERSION.SDK_INT <= 24) {
                overlayDir = new File(Environment.getExternalStorageDirectory() + "/FaceE/overlay");
            } else {
                overlayDir = new File(getExternalFilesDir(null).getAbsolutePath() + "/FaceE/overlay");
            }
            if (!overlayDir.exists()) {
                overlayDir.mkdirs();
            }

            // The task gets this activity and the URL; overlayDir and fileName are already set at
            // this point.
            downloadTask = new DownloadTask(FunnyAutoFaceActivity.this, this.overlayUrl);
            downloadTask.execute();


        }else {
            // The file is already present, so the loading layout is hidden and the path is
            // printed.
            tempLayout.setVisibility(View.GONE);
            System.out.println("pickimage:- "+ filePath);
        }
    }








    /**
     * Built during construction with this activity and code 0; onCreate attaches it to the change
     * button.
     */
    public final ActionClickListener changeCameraListener = new ActionClickListener(this,0);
    /**
     * adLayout and adProcessLayout both hold the same view, set in onCreate.
     */
    public RelativeLayout adLayout, adProcessLayout;
    public View adLoadingView;
    public AdView adView;


    /**
     * Has the public void(View) form used by layout onClick attributes and does nothing.
     */
    public void tempRelativeClick(View view) {

    }




    /**
     * position is zero-based, and the switch adds 1 so each case is a one-based item number.
     * Position 13 is case 14, which gives 1.27. A position below 0 or above 19 matches no case and
     * leaves scale unchanged.
     */
    public final void setScale1(int position){

        switch(position + 1){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 18:
            case 19:
                scale = 1.50f;
                break;
            case 9:
            case 10:
            case 11:
            case 15:
                scale = 1.35f;
                break;
            case 12:
            case 13:
            case 17:
                scale = 1.40f;
                break;
            case 14:
                scale = 1.27f;
                break;
            case 16:
            case 20:
                scale = 1.45f;
                break;
        }
    }

    /**
     * Covers item numbers 1 to 20. Position 10 is case 11, which sets 1.0, and position 12 is case
     * 13, which sets 1.5.
     */
    public final void setScale2(int position) {

        switch (position + 1) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 16:
                scale = 1.3f;
                break;
            case 4:
            case 6:
            case 7:
            case 12:
            case 14:
                scale = 1.27f;
                break;
            case 8:
            case 9:
            case 10:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
                scale = 1.35f;
                break;
            case 11:
                scale = 1.0f;
                break;
            case 13:
                scale = 1.5f;
                break;
        }

    }


    /**
     * Covers item numbers 1 to 21. Position 1 is case 2, which sets 1.05, and position 7 is case
     * 8, which sets 1.31.
     */
    public final void setScale3(int position) {
        switch (position + 1) {
            case 1:
                scale = 1.45f;
                break;
            case 2:
                scale = 1.05f;
                break;
            case 3:
                scale = 1.0f;
                break;
            case 4:
            case 5:
                scale = 1.27f;
                break;
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
                scale = 1.35f;
                break;
            case 8:
                scale = 1.31f;
                break;
            case 12:
            case 13:
            case 14:
            case 19:
            case 20:
            case 21:
                scale = 1.3f;
                break;
            case 15:
            case 17:
            case 18:
                scale = 1.4f;
                break;
            case 16:
                scale = 1.28f;
                break;
        }
    }


    /**
     * Covers item numbers 1 to 20, so position 20 and above leave scale as it was. Position 15 is
     * case 16, which sets 1.25.
     */
    public final void setScale4(int position) {

        switch (position + 1) {
            case 1:
            case 3:
            case 15:
            case 17:
            case 19:
                scale = 1.3f;
                break;
            case 2:
            case 18:
            case 20:
                scale = 1.35f;
                break;
            case 4:
                scale = 1.45f;
                break;
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                scale = 1.50f;
                break;
            case 6:
                scale = 1.27f;
                break;
            case 13:
            case 14:
                scale = 1.4f;
                break;
            case 16:
                scale = 1.25f;
                break;
        }

    }


    /**
     * Covers item numbers 1 to 20. Position 2 is case 3, which sets 1.25, and position 10 is case
     * 11, which sets 1.0.
     */
    public final void setScale5(int position) {

        switch (position + 1) {
            case 1:
            case 2:
            case 5:
            case 12:
            case 14:
            case 16:
            case 19:
                scale = 1.3f;
                break;
            case 3:
                scale = 1.25f;
                break;
            case 4:
            case 7:
            case 8:
            case 9:
            case 10:
            case 15:
            case 17:
            case 18:
            case 20:
                scale = 1.35f;
                break;
            case 6:
                scale = 1.27f;
                break;
            case 11:
                scale = 1.0f;
                break;
            case 13:
                scale = 1.5f;
                break;
        }

    }


    /**
     * Covers item numbers 1 to 21, and most entries are below 1. Position 7 is case 8, which sets
     * 0.66, and position 4 is case 5, which sets 0.7.
     */
    public final void setScale6(int position) {

        switch (position + 1) {

            case 1:
            case 9:
                scale = 1.0f;
                break;
            case 2:
                scale = 1.40f;
                break;
            case 3:
            case 4:
                scale = 1.5f;
                break;
            case 5:
                scale = 0.7f;
                break;
            case 6:
                scale = 1.08f;
                break;
            case 7:
                scale = 1.27f;
                break;
            case 8:
                scale = 0.66f;
                break;
            case 10:
            case 11:
                scale = 0.72f;
                break;
            case 12:
            case 20:
            case 21:
                scale = 0.8f;
                break;
            case 13:
                scale = 0.79f;
                break;
            case 14:
                scale = 0.9f;
                break;
            case 15:
                scale = 0.98f;
                break;
            case 16:
                scale = 1.15f;
                break;
            case 17:
                scale = 1.2f;
                break;
            case 18:
                scale = 0.75f;
                break;
            case 19:
                scale = 1.10f;
                break;
        }

    }


    /**
     * Covers item numbers 1 to 20. Position 3 is case 4, which sets 1.9, the largest value here,
     * and positions 4 and 19 set 0.6.
     */
    public final void setScale7(int position) {

        switch (position + 1) {
            case 1:
            case 2:
            case 3:
            case 13:
            case 16:
                scale = 1.3f;
                break;
            case 4:
                scale = 1.9f;
                break;
            case 5:
            case 20:
                scale = 0.6f;
                break;
            case 6:
            case 8:
            case 9:
                scale = 1.2f;
                break;
            case 7:
            case 11:
            case 14:
                scale = 1.0f;
                break;
            case 10:
                scale = 0.7f;
                break;
            case 12:
            case 15:
                scale = 1.25f;
                break;
            case 17:
            case 18:
                scale = 1.35f;
                break;
            case 19:
                scale = 1.55f;
                break;
        }
    }

    /**
     * Covers item numbers 1 to 20. Position 8 is case 9, which sets 1.1, and position 17 is case
     * 18, which sets 1.2.
     */
    public final void setScale8(int position) {
        switch (position + 1) {
            case 1:
            case 2:
            case 3:
            case 11:
            case 13:
            case 15:
            case 17:
            case 19:
                scale = 1.3f;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 12:
                scale = 1.27f;
                break;
            case 8:
            case 10:
            case 14:
            case 20:
                scale = 1.35f;
                break;
            case 9:
                scale = 1.1f;
                break;
            case 16:
                scale = 1.25f;
                break;
            case 18:
                scale = 1.2f;
                break;
        }
    }

    /**
     * Covers item numbers 1 to 20. Positions 0 and 1 set 2.7, and positions 7 to 19 set 1.35,
     * except position 15, which sets 1.3.
     */
    public final void setScale9(int position) {

        switch (position + 1) {
            case 1:
            case 2:
                scale = 2.7f;
                break;
            case 3:
            case 4:
            case 5:
            case 16:
                scale = 1.3f;
                break;
            case 6:
            case 7:
                scale = 1.27f;
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
                scale = 1.35f;
                break;
        }

    }


    /**
     * The file name carries a random number from 0 to 999, so names can repeat between saves. From
     * Android Q onward the image is written through MediaStore into Pictures/FaceE. Before Q it is
     * written under external storage in FaceE, the time before its number, and then registered
     * with the gallery. A failed save leaves savedUri null.
     */
    public final void saveBitmap(Bitmap bitmap) {
        Random random = new Random();
        int nowNumber = random.nextInt(1000);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "facee" + nowNumber + ".png");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "FaceE");
                // Any exception in this branch, including the one requireNonNull throws when
                // insert returns null, reaches the outer catch, which clears savedUri.
                savedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try {
                    FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(savedUri));
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    Objects.requireNonNull(fos);
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    savedUri = null;
                }
            } else {

                // A null or recycled bitmap writes nothing here and leaves savedUri holding its
                // earlier value.
                if (bitmap != null && !bitmap.isRecycled()) {
                    File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + "/FaceE");
                    if (!sdCardDirectory.exists()) {
                        sdCardDirectory.mkdirs();
                    }

                    // For example, a random number of 42 gives a name of the form facee_ followed
                    // by the current milliseconds, then _42.png.
                    File file = new File(sdCardDirectory, String.format("%s_%d_%d.png", "facee", System.currentTimeMillis(), nowNumber));

                    if (file.exists() && file.delete()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                        os.close();
                    } catch (Exception e) {
                        // A failed write clears savedUri and returns before the gallery insert.
                        savedUri = null;
                        return;
                    }

                    // Add the image to the system gallery
                    ContentValues values = new ContentValues(3);
                    values.put(MediaStore.Images.Media.TITLE, "facee");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // The DATA column carries the absolute path that the media store indexes,
                    // while savedUri is set to a file Uri for the same file.
                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                    // The file Uri is stored before the insert, so it stays set even if the insert
                    // fails; the outer catch clears it only when an exception is thrown.
                    savedUri = Uri.fromFile(file.getAbsoluteFile());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        } catch (Exception e) {
            savedUri = null;
        }

    }

    public String lastFilePath = null;
    public boolean saveEnabled = true;

    public RelativeLayout lottieAdLayout;
    /**
     * Deletes the file at the filePath field if it exists; a null field does nothing, and the
     * result of the delete is ignored.
     */
    public final void deleteTempFile() {

        if (filePath != null) {
            File file = new File(filePath);
            if (file.exists())
                file.delete();
        }

    }

    /**
     * Returns true only when the top activity of the first task reported belongs to another
     * package. An empty list, or any exception thrown while reading the tasks, gives false.
     */
    public final boolean isAppInBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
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

    /**
     * Returns true as soon as any reported network is in the CONNECTED state; a null manager, a
     * null array or no connected network gives false.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {


                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;

                    }

                }
            }
        }
        return false;
    }

    public String pickedImagePath;

    /**
     * The nine category buttons, found in onCreate; setSticker highlights the one tapped.
     */
    public Button sticker1Button;
    public Button sticker2Button;
    public Button sticker3Button;
    public Button sticker4Button;
    public Button sticker5Button;
    public Button sticker6Button;
    public Button sticker7Button;
    public Button sticker8Button;
    public Button sticker9Button;

    public ImageView previewImage;

    public TextView toastText;
    /**
     * Drawable ids looked up in onCreate by the name "f_transparent"; each is 0 when no drawable
     * has that name.
     */
    public int resThree;
    public int resTwo;



    /**
     * Saves the camera choice under the same key that onCreate reads back.
     */
    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);
        // The key must match the one read in onCreate, or the camera choice falls back to the
        // field's default.
        savedInstanceState.putBoolean("IsFrontFacing", frontFacing);

    }



    /**
     * Back is ignored only while the ad-process layout is VISIBLE. A GONE layout lets back
     * through, yet onResume still skips the camera because it checks for INVISIBLE.
     */
    @Override
    public final void onBackPressed() {

        if(adProcessLayout.getVisibility() != View.VISIBLE)
            super.onBackPressed();

    }

    public NativeAd nativeAd;
    public InterstitialAd adController;
    public com.google.android.gms.ads.AdLoader nativeAdLoader;

}
