/*
 * Runs the camera screen. It records preview video snapshots and shows a GIF sticker over the
 * preview that the user can scale, rotate and move by touch. onCreate wires the views, the
 * numbered click listeners and four gesture detectors, each given this activity. onTouch passes
 * every event to those detectors, then rebuilds the shared matrix from the public fields scale,
 * rotation, centerX and centerY and applies it to both overlay views. The ad receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package dalladex.com.facee.ArCamera;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dalladex.com.facee.R;

import com.bumptech.glide.Glide;
import com.iammert.library.cameravideobuttonlib.CameraVideoButton;
import com.otaliastudios.cameraview.CameraView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.events.MultiReceiver;
import app.events.HostActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import app.facee.ar.ArActivityHolder;
import app.facee.ar.ArButtonClickListener;
import app.facee.ar.ArActivityWrapper;
import app.facee.ar.DownloadTask;
import app.facee.ar.RotationDetector;
import app.facee.ar.DragTouchListener;
import app.facee.ar.ShoveDetector;
import app.facee.ar.OpacityListener;
import app.facee.ar.OverlayAdapter;
import app.facee.ar.PanDetector;
import app.facee.ar.ScaleListener;

import listeners.VideoActionListener;

import app.events.DispatchRunnable;

import pl.droidsonroids.gif.GifImageView;

public class ArActivity extends HostActivity implements View.OnTouchListener {

    public static int lastVideoIndex;
    /**
     * Shared transform for the sticker: reset and rebuilt on every touch, then applied to both
     * overlay views.
     */
    public final Matrix matrix = new Matrix();
    /**
     * Registered for "AdLoadedNotification" in onCreate and unregistered in onDestroy, so it lives
     * exactly as long as the activity.
     */
    public final MultiReceiver adReceiver = new MultiReceiver(3, this);
    /**
     * Sticker zoom factor, used both in the initial translation and in every rebuilt matrix.
     */
    public float scale = 0.5f;
    public float rotation = 0.0f;
    public float centerX = 0.0f;
    public float centerY = 0.0f;
    public CameraView cameraView;
    public File videoDir;
    public ImageButton videoButton;
    public ImageButton frontButton;
    public ImageButton pictureButton;
    public RotationDetector rotationDetector;
    public PanDetector panDetector;
    public ShoveDetector shoveDetector;
    public int screenWidth, stickerWidth;
    public int screenHeight, stickerHeight;
    public int alpha = 255;
    public GifImageView gifView, gifView2;
    public String videoPath = null;
    public DownloadTask itemAdapter;
    public OverlayAdapter overlayAdapter;
    public CameraVideoButton cameraVideoButton;
    public RelativeLayout loadingLayout;
    public File videoFile;
    public ScaleGestureDetector scaleDetector;
    public boolean isDownloadPending = true;
    public int counter = 0;
    public RecyclerView stickerList;
    public RelativeLayout tempLayout;
    public File tempFile = null;
    public RelativeLayout helpLayout;
    public ImageView helpGif;
    public ImageButton closeHelpButton;
    public SharedPreferences prefs;
    public String outputPath;
    public ImageButton stickerButton;
    public String pendingPath;
    public ImageView helpIcon;
    public String preferenceValue;
    public ArActivity activity;
    public TextView helpText;
    public String downloadUrl;
    public File downloadDir;
    public String gifPath;
    public GifImageView overlayView;

    /**
     * Acts as a toggle: a running recording is stopped, otherwise a target file is chosen by API
     * level and a preview snapshot recording starts; the button image is reset in both cases.
     */
    public final void toggleVideoRecording() {
        if (cameraView.isTakingVideo()) {
            cameraView.stopVideo();
        } else {
            new SimpleDateFormat("yyyyMMdd_HH_mm_ss", Locale.US).format(new Date());

            // API 19 and below, and 20 to 28, both write to the shared external /FaceE/Video
            // folder with a suffix from nextInt(1000), so 0 to 999 (for example 42 gives
            // faceevideo_42.mp4).
            if (Build.VERSION.SDK_INT <= 19) {
                videoDir = new File(Environment.getExternalStorageDirectory().getPath() + "/FaceE/Video");
                File dir = new File(videoDir.getPath());
                // The folder chain must exist before the snapshot can write into it; the mkdirs
                // result is ignored.
                dir.mkdirs();
                Random r = new Random();
                int i1 = r.nextInt(1000);
                videoFile = new File(videoDir, String.format("%s_%d.mp4", "faceevideo", i1));
            } else if (Build.VERSION.SDK_INT >= 29) {
                videoDir = new File(getExternalFilesDir(null).getAbsolutePath() + "/FaceE/Video");
                File dir = new File(videoDir.getPath());
                dir.mkdirs();
                Random r = new Random();
                int i1 = 100;
                videoFile = new File(videoDir, String.format("%s_%d.mp4", "faceevideo", i1));
            } else {
                videoDir = new File(Environment.getExternalStorageDirectory().getPath() + "/FaceE/Video");
                File dir = new File(videoDir.getPath());
                dir.mkdirs();
                Random r = new Random();
                int i1 = r.nextInt(1000);
                videoFile = new File(videoDir, String.format("%s_%d.mp4", "faceevideo", i1));
            }

            // Records from the rendered preview; the 120000 ms limit set in onCreate caps its
            // length.
            cameraView.takeVideoSnapshot(videoFile);


        }


        videoButton.setImageResource(R.drawable.cat_back_camera);

    }

    /**
     * Walks every NetworkInfo and stops at the first in state CONNECTED; it returns false when the
     * manager is null, the array is null or nothing is connected.
     */
    public final boolean isNetworkConnected() {
        boolean isAvailable;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        isAvailable = false;
        if (cm != null) {
            NetworkInfo[] networkInfos = cm.getAllNetworkInfo();

            if (networkInfos != null)

                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        isAvailable = true;

                        break;
                    }
                }
        }
        return isAvailable;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ar);

        cameraView = (CameraView) this.findViewById(R.id.camera);
        videoButton = (ImageButton) this.findViewById(R.id.fab_video);
        frontButton = (ImageButton) this.findViewById(R.id.fab_front);
        pictureButton = (ImageButton) this.findViewById(R.id.fab_picture);

        LocalBroadcastManager.getInstance(this).registerReceiver(adReceiver, new IntentFilter("AdLoadedNotification"));
        cameraVideoButton = findViewById(R.id.fab_video2);

        // Lets CameraView open and close the camera with this activity's lifecycle, so no manual
        // start or stop calls are needed.
        cameraView.setLifecycleOwner(this);
        findViewById(R.id.arGifImageView);
        gifView2 = findViewById(R.id.arGifImageView2);
        // Picks load into the view that downloads load into, drawn on top.
        overlayView = gifView2;
        stickerButton = findViewById(R.id.arSticker);
        // 120000 ms caps a recording at two minutes.
        cameraView.setVideoMaxDuration(120000);
        cameraView.addCameraListener(new ArActivityHolder(this));
        helpLayout = this.findViewById(R.id.helpGifLayout);
        helpLayout.setVisibility(View.GONE);
        helpGif = this.findViewById(R.id.helpGif);
        closeHelpButton = this.findViewById(R.id.closeGif);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The help animation is shown only on the first launch.
        if ((prefs.getString("LogCheck3", "show").equals("show"))) {
            Glide.with(this).load(R.drawable.video_help).into(helpGif);
            helpLayout.setVisibility(View.VISIBLE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("LogCheck3", "hide");
            // commit writes synchronously, so the "hide" flag is stored before setup continues.
            editor.commit();
        } else {
            helpLayout.setVisibility(View.GONE);
        }


        DisplayMetrics display = getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;


        tempLayout = findViewById(R.id.tempRelative);
        tempLayout.setVisibility(View.GONE);
        // Each control gets the same listener class; the integer (0 to 5 across onCreate) tells
        // the instances apart.
        tempLayout.setOnClickListener(new ArButtonClickListener(this,0));

        Glide.get(this).clearMemory();


        stickerButton.setOnClickListener(new ArButtonClickListener(this,1));

        videoButton.setOnClickListener(new ArButtonClickListener(this,2));

        frontButton.setOnClickListener(new ArButtonClickListener(this,3));

        pictureButton.setOnClickListener(new ArButtonClickListener(this,4));

        matrix.reset();

        // Initial sticker centre in screen pixels, used only to place the first matrix.
        centerX = 250.5f;
        centerY = 250.0f;
        System.out.println("##### mFocusX : ++++ " + centerX + " mFocusY : ++++ " + centerY);
        GifImageView overlay_1 = findViewById(R.id.arGifImageView);
        gifView = findViewById(R.id.arGifImageView2);
        // Only this view receives touches; the second overlay follows because onTouch gives it the
        // same matrix.
        overlay_1.setOnTouchListener(this);


        // The sticker box is full screen width and a quarter of its height, e.g. 1080x1920 gives
        // 1080x480.
        stickerWidth = (int) screenWidth;
        stickerHeight = (int) screenHeight / 4;
        System.out.println("##### " + stickerWidth + " mFocusY : ++++ " + stickerHeight);

        // With scale 0.5 and a 1080x480 box, this translates by 250.5-270 = -19.5 and 250-120 =
        // 130, so the scaled box's centre lands on (centerX, centerY); no scale is applied yet.
        matrix.postTranslate(centerX - scale * stickerWidth / 2, centerY - scale * stickerHeight / 2);
        overlay_1.setImageMatrix(matrix);
        gifView.setImageMatrix(matrix);
        System.out.println("MFocus x:" + centerX + "MFocus y:" + centerY + "New x" + (centerX - 0.0f) + "New Y:" + (centerY - 0.0f));


        // Each detector is handed a listener holding this activity, so gestures can update the
        // shared transform fields read in onTouch.
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleListener(this));

        rotationDetector = new RotationDetector(this, new ArActivityWrapper(this));
        panDetector = new PanDetector(this, new DragTouchListener(this));
        shoveDetector = new ShoveDetector(this, new OpacityListener(this));

        cameraVideoButton.setActionListener(new VideoActionListener(8, this));
        activity = this;
        stickerList = findViewById(R.id.stickerScrollView2);
        LinearLayoutManager llm = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);

        stickerList.setLayoutManager(llm);
      activity.runOnUiThread(new DispatchRunnable(10, activity));
        closeHelpButton.setOnClickListener(new ArButtonClickListener(this,5));

    }


    /**
     * No-op when videoPath is null or the file is already gone; the delete result is ignored.
     */
    public final void deleteTempVideo() {
        if (videoPath != null) {
            File f = new File(videoPath);
            if (f.exists()) {
                f.delete();
            }
        }
    }
    @Override
    public final void onBackPressed() {
// Back first closes the help overlay, and only leaves the screen when it is hidden.
if(helpLayout.getVisibility()==View.VISIBLE){
    helpLayout.setVisibility(View.GONE);
} else{
    super.onBackPressed();
}
    }


    @Override
    public final void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(adReceiver);
        super.onDestroy();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The cast assumes the listener is attached only to an ImageView, as onCreate does.
        ImageView view = (ImageView) v;

        // All four detectors run before the matrix is rebuilt, so this event's changes to scale,
        // rotation and centre show at once.
        scaleDetector.onTouchEvent(event);
        rotationDetector.handleTouch(event);
        panDetector.handleTouch(event);
        shoveDetector.handleTouch(event);
        // Pivot is the centre of the scaled box in its own coordinates, e.g. scale 1 on 1080x480
        // gives (540, 240).
        float px = scale * stickerWidth / 2;
        float py = scale * stickerHeight / 2;
        matrix.reset();
        matrix.postScale(this.scale, this.scale);
        matrix.postRotate(this.rotation, px, py);
        // Translating last moves that rotated centre to (centerX, centerY) on screen.
        matrix.postTranslate(centerX - scale * stickerWidth / 2, centerY - scale * stickerHeight / 2);
        view.setImageMatrix(matrix);
        gifView.setImageMatrix(matrix);
        // Returning true consumes the event, so later events of the same gesture keep arriving
        // here.
        return true;
    }

}
