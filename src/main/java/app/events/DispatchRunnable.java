/*
 * Runs one UI task picked by an integer code when executed, usually after being posted to an
 * activity's UI thread. The tasks include setting up and loading camera overlays, showing a
 * full-screen ad after hiding a loading view, opening the splash, share, preview or editor
 * screens, and saving a screen snapshot or a cropped image. The creator pairs each code with a
 * target of a matching type, and run() casts the target to that type, so a mismatched pair throws
 * ClassCastException. Code 24 builds a second instance with code 23 and itself as target, so the
 * path work for later overlay positions runs through runOnUiThread. Codes other than 10–19 and
 * 21–27 do nothing.
 */
package app.events;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.ArCamera.VideoPreviewActivity;
import dalladex.com.facee.ChooseOption;
import dalladex.com.facee.Imageselection;
import dalladex.com.facee.MainActivity;
import dalladex.com.facee.R;
import dalladex.com.facee.ShareImage;
import dalladex.com.facee.SplashActivity2;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;
import dalladex.com.facee.faceutil.PreviewActivity;
import dalladex.com.facee.funnyface.FunnyFaceActivity;
import app.facecamera.ActivityRunnable;

import callbacks.PreviewTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.facee.ar.ActionClickListener;
import app.facee.ar.AdInitListener;
import app.facee.ar.OverlayAdapter;
import app.ui.AdHostView;
import app.ui.ChooseOptionClickListener;
import workcore.PathStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(). Handled values are 10–19 and 21–27, and the value is fixed once
     * constructed.
     */
    public final int code;
    /**
     * Cast per code inside run(): ArActivity for 10, ActionClickListener for 11 and 24,
     * AdInitListener for 12, 13, 16, 18, 21, 25 and 26, ChooseOptionClickListener for 14 and 15,
     * Imageselection for 17, SplashActivity2 for 19, PreviewTask for 22, a DispatchRunnable for 23
     * and FunnyFaceActivity for 27.
     */
    public final Object target;

    /**
     * Stores both values without checking them, so a null or wrong target only fails when run()
     * casts or dereferences it.
     */
    public DispatchRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        int code = this.code;
        Object target = this.target;
        // The switch has no default branch, so an unhandled code returns without any effect.
        switch (code) {
            case 10:
                setupAdapter();
                return;
            case 11:
                loadOverlayImage();
                return;
            case 12:
                showPicturePreviewAd();
                return;
            case 13:
                showVideoPreviewAd();
                return;
            case 14:
                rotateCropImage();
                return;
            case 15:
                saveCropAndOpenEditor();
                return;
            // Ad pattern shared by codes 16, 18, 21, 25 and 26. The loading view is hidden in both
            // branches, and the full-screen ad is shown only when the activity reports it is not
            // in the background. Codes 18 and 25 use exitFullscreenAd and the others use
            // fullscreenAd.
            case 16: {
                AdInitListener bannerAdd = (AdInitListener) target;
                if (!((Imageselection) bannerAdd.activity).isAppInBackground((Imageselection) bannerAdd.activity)) {
                    ((Imageselection) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                    AdHostView.fullscreenAd.show((Imageselection) bannerAdd.activity);
                } else {
                    ((Imageselection) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            // Target is the editor activity itself. Both branches dismiss the share dialog, reset
            // the share button to white and reset the editor. Only the foreground branch first
            // starts ShareImage with the image URI as a string under "imageToShare-uri".
            case 17: {
                Imageselection imageSelection = (Imageselection) target;
                if (imageSelection.isAppInBackground((Imageselection) imageSelection)) {
                    imageSelection.shareButton.setBackgroundColor(imageSelection.getResources().getColor(R.color.white));
                    imageSelection.resetEditor();
                    imageSelection.shareDialog.dismiss();
                } else {
                    // The URI goes as a string, so ShareImage must parse it back with the same
                    // extra key.
                    Intent imageShare = new Intent(imageSelection, ShareImage.class);
                    imageShare.putExtra("imageToShare-uri", imageSelection.imageUri.toString());
                    imageSelection.startActivity(imageShare);
                    imageSelection.shareDialog.dismiss();
                    imageSelection.shareButton.setBackgroundColor(imageSelection.getResources().getColor(R.color.white));
                    imageSelection.resetEditor();
                }
                return;
            }
            case 18: {
                AdInitListener bannerAdd = (AdInitListener) target;
                if (!((ShareImage) bannerAdd.activity).isAppInBackground((ShareImage) bannerAdd.activity)) {
                    ((ShareImage) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                    AdHostView.exitFullscreenAd.show((ShareImage) bannerAdd.activity);
                } else {
                    ((ShareImage) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 19: {
                SplashActivity2 splashActivity2 = (SplashActivity2) target;
                // Acts only while the splash screen's isResumed flag is set, so a run that arrives
                // after the screen has paused does nothing.
                if (splashActivity2.isResumed) {
                    // only open the main screen while this app is in the foreground
                    boolean isAppOnForeground = true;
                    try {
                        // getRunningTasks(1) returns at most the top task. The app counts as being
                        // in the background only when that task's top activity belongs to another
                        // package. An empty list or any exception (for example a missing
                        // permission or service) leaves isAppOnForeground true, so the main screen
                        // still opens.
                        ActivityManager activityManager = (ActivityManager) splashActivity2.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                        if (!runningTaskInfos.isEmpty()) {
                            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                            if (!topActivity.getPackageName().equals(splashActivity2.getPackageName())) {
                                isAppOnForeground = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (isAppOnForeground) {
                        Intent i = new Intent(splashActivity2, MainActivity.class);
                        // The flag is cleared before startActivity, so a second posted copy of
                        // this runnable finds isResumed false and does not open MainActivity
                        // twice.
                        splashActivity2.isResumed = false;
                        splashActivity2.startActivity(i);
                        splashActivity2.finish();
                    }
                    // Debug output that runs whenever the flag was set on entry. It prints false
                    // if the main screen was just opened and true if the app was judged to be in
                    // the background.
                    System.out.println("^^^^^^@@@@@   onCreate after calling handler " + splashActivity2.isResumed);
                }
                return;
            }
            case 21: {
                AdInitListener bannerAdd = (AdInitListener) target;
                if (!((FunnyAutoFaceActivity) bannerAdd.activity).isAppInBackground(
                        (FunnyAutoFaceActivity) bannerAdd.activity)) {
                    ((FunnyAutoFaceActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                    AdHostView.fullscreenAd.show((FunnyAutoFaceActivity) bannerAdd.activity);
                } else {
                    ((FunnyAutoFaceActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 22: {
                // The owner is cast to ActivityRunnable to reach the FunnyAutoFaceActivity that
                // holds savedUri, the camera views and the progress view.
                PreviewTask previewImage = (PreviewTask) target;
                // A failed save opens no preview: the camera starts again for another capture
                // (in the background, onRestart starts it).
                if (((ActivityRunnable) previewImage.owner).activity.savedUri == null) {
                    FunnyAutoFaceActivity activity = ((ActivityRunnable) previewImage.owner).activity;
                    Toast.makeText(activity, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    activity.progressView.setVisibility(View.INVISIBLE);
                    activity.cameraButton.setClickable(true);
                    if (!activity.isAppInBackground(activity.getApplicationContext())) {
                        activity.startCamera();
                    }
                    return;
                }
                // With a saved URI, both branches turn off the drawing caches, set the preview
                // size to 320 by 240 and hide the progress view. Only the foreground branch also
                // starts PreviewActivity with savedUri as a string.
                if (!((ActivityRunnable) previewImage.owner).activity.isAppInBackground(((ActivityRunnable) previewImage.owner).activity.getApplicationContext())) {
                    Intent imageShare = new Intent(((ActivityRunnable) previewImage.owner).activity, PreviewActivity.class);
                    imageShare.putExtra("imageToShare-uri", ((ActivityRunnable) previewImage.owner).activity.savedUri.toString());
                    ((ActivityRunnable) previewImage.owner).activity.graphicOverlay.setDrawingCacheEnabled(false);
                    ((ActivityRunnable) previewImage.owner).activity.cameraPreview.setDrawingCacheEnabled(false);
                    ((ActivityRunnable) previewImage.owner).activity.cameraPreview.setPreviewSize(320, 240);
                    ((ActivityRunnable) previewImage.owner).activity.startActivity(imageShare);
                    ((ActivityRunnable) previewImage.owner).activity.progressView.setVisibility(View.INVISIBLE);
                } else {
                    ((ActivityRunnable) previewImage.owner).activity.graphicOverlay.setDrawingCacheEnabled(false);
                    ((ActivityRunnable) previewImage.owner).activity.cameraPreview.setDrawingCacheEnabled(false);
                    ((ActivityRunnable) previewImage.owner).activity.cameraPreview.setPreviewSize(320, 240);
                    ((ActivityRunnable) previewImage.owner).activity.progressView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 23: {
                // The target is the code-24 runnable that posted this one, and its target is the
                // ActionClickListener holding the tapped position and the adapter.
                DispatchRunnable runnable = (DispatchRunnable) target;
                ActionClickListener listener = (ActionClickListener) runnable.target;
                OverlayAdapter adapter = listener.adapter;
                FunnyAutoFaceActivity host = (FunnyAutoFaceActivity) ((OverlayAdapter) adapter).host;
                // Clearing the drawable id marks that this overlay comes from a file path rather
                // than a bundled drawable. An unknown category returns after this step, with
                // overlayResId at 0 and overlayPath unchanged.
                host.overlayResId = 0;
                String prefix;
                // Each of the nine recognised categories maps to a path prefix of the same name,
                // except "faces", which uses "face_". The comparison is case sensitive.
                if (host.category.equals("butterfly")) {
                    prefix = "/FaceE/overlay/butterfly_";
                } else if (host.category.equals("faces")) {
                    prefix = "/FaceE/overlay/face_";
                } else if (host.category.equals("animal")) {
                    prefix = "/FaceE/overlay/animal_";
                } else if (host.category.equals("creative")) {
                    prefix = "/FaceE/overlay/creative_";
                } else if (host.category.equals("flower")) {
                    prefix = "/FaceE/overlay/flower_";
                } else if (host.category.equals("funny")) {
                    prefix = "/FaceE/overlay/funny_";
                } else if (host.category.equals("hair")) {
                    prefix = "/FaceE/overlay/hair_";
                } else if (host.category.equals("jewellery")) {
                    prefix = "/FaceE/overlay/jewellery_";
                } else if (host.category.equals("mask")) {
                    prefix = "/FaceE/overlay/mask_";
                } else {
                    return;
                }
                StringBuilder builder;
                // API 25 and up start the path in the app-specific files directory (appendFilesDir
                // with a null type), while 24 and below start at the storage root. This matches
                // the split in loadOverlayImage.
                if (Build.VERSION.SDK_INT > 24) {
                    builder = new StringBuilder();
                    PathStrings.appendFilesDir(host, null, builder, prefix);
                } else {
                    builder = new StringBuilder("");
                    PathStrings.appendStorageRoot(builder, prefix);
                }
                // PathStrings finishes the path from the tapped position, an offset of 1 and the
                // ".jpg" extension, and the result is stored on the host for later use.
                host.overlayPath = PathStrings.appendIndexSuffix(listener.position, 1, builder, ".jpg");
                return;
            }
            case 24:
                // Debug print with no newline.
                System.out.print("ljjjkkklkljljlkjkkj ");
                ActionClickListener actionClickListener = (ActionClickListener) target;
                int position = actionClickListener.position;
                // Positions 0 to 4 use bundled drawables. The name is built as the adapter prefix,
                // an underscore, and position plus 1, so prefix "hair" at position 2 looks up
                // "hair_3". getIdentifier returns 0 when no drawable has that name.
                if (actionClickListener.position < 5) {
                    int overlay = ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).getApplicationContext().getResources().getIdentifier(
                            ((OverlayAdapter) actionClickListener.adapter).prefix + "_" + (position + 1), "drawable",
                            ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).getApplicationContext().getPackageName());
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).overlayResId = overlay;
                } else {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).runOnUiThread(new DispatchRunnable(23, this));
                }
                // Applies the overlay through the category's method, passing the 0-based position.
                // An unrecognised category applies nothing, though the drawable id or path step
                // above has already run.
                if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("butterfly")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyButterfly(position);
                } else if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("faces")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyFace(position);
                } else if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("animal")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyAnimal(position);
                } else if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("creative")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyCreative(position);
                } else if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("flower")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyFlower(position);
                } else if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("funny")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyFunny(position);
                } else if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("hair")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyHair(position);
                } else if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("jewellery")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyJewellery(position);
                } else if (((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).category.equals("mask")) {
                    ((FunnyAutoFaceActivity) ((OverlayAdapter) actionClickListener.adapter).host).applyMask(position);
                }
                // The empty string makes both + operators string concatenation, so position 3
                // prints "posssiton ff 31", not 4.
                System.out.println("posssiton ff " + position + "" + 1);
                return;

            case 25: {
                AdInitListener bannerAdd = (AdInitListener) target;
                if (!((PreviewActivity) bannerAdd.activity).isAppInBackground((PreviewActivity) bannerAdd.activity)) {
                    ((PreviewActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                    AdHostView.exitFullscreenAd.show((PreviewActivity) bannerAdd.activity);
                } else {
                    ((PreviewActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 26: {
                AdInitListener bannerAdd = (AdInitListener) target;
                if (!((FunnyFaceActivity) bannerAdd.activity).isAppInBackground((FunnyFaceActivity) bannerAdd.activity)) {
                    ((FunnyFaceActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                    AdHostView.fullscreenAd.show((FunnyFaceActivity) bannerAdd.activity);
                } else {
                    ((FunnyFaceActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
                }
                return;
            }
            case 27: {
                // Target is the activity itself. The steps are to snapshot main_layout, save it as
                // a PNG, then share it if the app is in the foreground.
                FunnyFaceActivity faceeMain = (FunnyFaceActivity) target;
                View mainLayout = faceeMain.findViewById(R.id.main_layout);
                mainLayout.setDrawingCacheEnabled(true);
                // createBitmap copies the cache before the cache is switched off on the next line,
                // so the copy stays valid once the cache is released.
                Bitmap snapshot = Bitmap.createBitmap(mainLayout.getDrawingCache());
                mainLayout.setDrawingCacheEnabled(false);
                // Only the snapshot's size is used. A new ARGB_8888 bitmap of that size is filled
                // by drawing the layout onto a canvas, and that bitmap is what both save paths
                // write.
                faceeMain.backupBitmap3 = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(faceeMain.backupBitmap3);
                mainLayout.draw(canvas);

                // The name carries a random 0 to 999 number, so names can repeat; the older path
                // adds the time, so it does not delete and overwrite an earlier file.
                int genValue = new Random().nextInt(1000);
                try {
                    // API 29 and up save through MediaStore into Pictures/FaceE by relative path,
                    // with no storage permission or direct file path needed.
                    if (Build.VERSION.SDK_INT >= 29) {

                        ContentResolver resolver = faceeMain.getContentResolver();
                        ContentValues contentValues = new ContentValues();

                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "facee" + genValue + ".png");
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                        String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "FaceE";
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                        faceeMain.savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // A failed insert returns null, and requireNonNull turns that into an
                        // exception that the catch below handles as a failed save.
                        Objects.requireNonNull(faceeMain.savedImageUri);

                        // The stream is cast to FileOutputStream, and PNG quality 100 has no
                        // effect because PNG is lossless.
                        FileOutputStream outStream = (FileOutputStream) resolver.openOutputStream(faceeMain.savedImageUri);
                        faceeMain.backupBitmap3.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        Objects.requireNonNull(outStream);
                        outStream.close();
                    }
                    else {
                        // On older versions the write happens only for a present, unrecycled
                        // bitmap. Otherwise nothing is written and savedImageUri keeps whatever
                        // value it held before.
                        if (faceeMain.backupBitmap3 != null && !faceeMain.backupBitmap3.isRecycled()) {
                            String appTempPath = Environment.getExternalStorageDirectory() + File.separator + "FaceE";
                            // The name is built from the prefix, the current time in milliseconds
                            // and the random number. For example, millis 1000 and number 42 give
                            // "facee_1000_42.png".
                            String fnamecall = String.format("%s_%d_%d.png", "facee", System.currentTimeMillis(), genValue);
                            File fileName = null;
                            File file = new File(appTempPath);
                            if (!file.exists()) {
                                // mkdirs creates any missing parent folders, and its boolean
                                // result is ignored.
                                file.mkdirs();
                            }
                            fileName = new File(file, fnamecall);
                            // An existing file of that name is deleted and recreated empty before
                            // writing. An IOException from createNewFile is only printed.
                            if (fileName.exists()) {
                                if (fileName.delete()) {
                                    try {
                                        fileName.createNewFile();
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            // A failed write goes to the catch below, before the file is registered.
                            try (FileOutputStream outStream = new FileOutputStream(fileName)) {
                                faceeMain.backupBitmap3.compress(Bitmap.CompressFormat.PNG, 100,
                                        outStream);
                            }


                            // Registers the written file with MediaStore through its absolute path
                            // in the DATA column, so gallery apps can list it.
                            ContentValues image = new ContentValues(3);
                            image.put(MediaStore.Images.Media.TITLE, "facee");
                            image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                            image.put(MediaStore.Images.Media.DATA, fileName.getAbsolutePath());

                            // On this path savedImageUri is a file URI built from the absolute
                            // path, not the content URI returned by the insert on the next line.
                            faceeMain.savedImageUri = Uri.fromFile(fileName.getAbsoluteFile());
                            faceeMain.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
                        }
                    }
                }catch(Exception ex)
                {
                    // Any exception from either save path dismisses the progress dialog, shows a
                    // toast and returns, so no share screen opens.
                    faceeMain.progressDialog.dismiss();
                    Toast.makeText(faceeMain, "Image could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Shares only when in the foreground, and only after a save.
                if (!((FunnyFaceActivity) faceeMain).isAppInBackground((FunnyFaceActivity) faceeMain)) {
                    Intent imageShare = new Intent(faceeMain, ShareImage.class);
                    imageShare.putExtra("imageToShare-uri", faceeMain.savedImageUri.toString());
                    faceeMain.startActivity(imageShare);
                }
                // The dialog is dismissed whether or not the share screen was started.
                faceeMain.progressDialog.dismiss();
                return;
            }
        }
    }

    /**
     * Builds a new overlay adapter that takes the activity as both of its arguments, replacing any
     * previous adapter. It then attaches the adapter, refreshes it and scrolls the sticker list
     * back to the first item.
     */
    private void setupAdapter() {
        ArActivity arActivity = (ArActivity) this.target;
        arActivity.overlayAdapter = new OverlayAdapter(arActivity, arActivity);
        arActivity.stickerList.setAdapter(arActivity.overlayAdapter);
        arActivity.overlayAdapter.notifyDataSetChanged();
        arActivity.stickerList.scrollToPosition(0);
    }

    /**
     * Like code 24, but for ArActivity, and the overlay is loaded into overlayView with Glide.
     * Positions 0 to 4 load a bundled drawable named from the adapter prefix and position plus 1,
     * and later positions load a GIF file from storage.
     */
    private void loadOverlayImage() {
        System.out.print("ljjjkkklkljljlkjkkj ");
        ActionClickListener listener = (ActionClickListener) this.target;
        RequestBuilder<Drawable> requestManager;
        if (listener.position < 5) {
            // getIdentifier returns 0 when the drawable name is not found.
            int overlay = ((ArActivity) ((OverlayAdapter) listener.adapter).host).getApplicationContext().getResources().getIdentifier(
                    ((OverlayAdapter) listener.adapter).prefix + "_" + (listener.position + 1), "drawable",
                    ((ArActivity) ((OverlayAdapter) listener.adapter).host).getApplicationContext().getPackageName());

            ArActivity mainActivity = (ArActivity) ((OverlayAdapter) listener.adapter).host;
            requestManager = Glide.with(mainActivity).load(overlay);

        } else {
            ArActivity mainActivity = (ArActivity) ((OverlayAdapter) listener.adapter).host;
            StringBuilder builder;
            // API 24 and below use the external storage root and later versions use the app's
            // external files directory, so the same position points at different folders on
            // different versions.
            if (Build.VERSION.SDK_INT <= 24) {
                builder = new StringBuilder("");
                builder.append(Environment.getExternalStorageDirectory()).append("/FaceE/overlay/gif_");
            } else {
                builder = new StringBuilder();
                builder.append(((ArActivity) ((OverlayAdapter) listener.adapter).host).getExternalFilesDir(null).getAbsolutePath());
                builder.append("/FaceE/overlay/gif_");
            }
            // The file number is position plus 1, so position 7 gives a path ending in
            // "/FaceE/overlay/gif_8.gif". The path is kept on the activity in gifPath.
            mainActivity.gifPath = builder.append(listener.position + 1).append(".gif").toString();

            RequestManager requestManager2 = Glide.with((ArActivity) ((OverlayAdapter) listener.adapter).host);
            String gifUrl = ((ArActivity) ((OverlayAdapter) listener.adapter).host).gifPath;
            // asDrawable keeps this branch's type as RequestBuilder of Drawable, so both branches
            // share the into() call below.
            requestManager = requestManager2.asDrawable().load(gifUrl);
        }
        // Loading into overlayView replaces whatever the view showed before. Glide.with ties the
        // request to the activity's lifecycle.
        requestManager.into(((ArActivity) ((OverlayAdapter) listener.adapter).host).overlayView);
    }

    /**
     * Unlike the other ad branches, this one asks isOtherAppOnTop whether to show the ad. The
     * loading view is hidden either way, and the ad shown is exitFullscreenAd.
     */
    private void showPicturePreviewAd() {
        AdInitListener bannerAdd = (AdInitListener) target;
        if (!PicturePreviewActivity.isOtherAppOnTop(bannerAdd.activity)) {
            ((PicturePreviewActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
            AdHostView.exitFullscreenAd.show((PicturePreviewActivity) bannerAdd.activity);
        } else {
            ((PicturePreviewActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same ad pattern using the static VideoPreviewActivity.isAppInBackground and fullscreenAd.
     */
    private void showVideoPreviewAd() {
        AdInitListener bannerAdd = (AdInitListener) target;
        if (!VideoPreviewActivity.isAppInBackground((VideoPreviewActivity) bannerAdd.activity)) {
            ((VideoPreviewActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
            AdHostView.fullscreenAd.show((VideoPreviewActivity) bannerAdd.activity);
        } else {
            ((VideoPreviewActivity) bannerAdd.activity).adLoadingView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rotates the crop view's image by 90 degrees on each call. It then sets the rotate label back
     * to the unselected colour and prints the preview layout's current size.
     */
    private void rotateCropImage() {
        ChooseOptionClickListener option = (ChooseOptionClickListener) target;
        option.activity.cropView.rotateImage(90);
        ChooseOption chooseOption = option.activity;
        chooseOption.rotateLabel.setTextColor(chooseOption.getResources().getColor(R.color.choose_unselected));
        System.out.println("###################" + option.activity.previewLayout.getWidth() + " ### &&&&&&&&& " + option.activity.previewLayout.getHeight());
    }


    /**
     * Saves the cropped image to app-private storage and opens the editor screen chosen by
     * selectedOption if the app is in the foreground. It then hides and resets the crop UI.
     */
    private void saveCropAndOpenEditor() {
        // These static flags on Imageselection are set before the editor may open, so they hold
        // for its next start.
        Imageselection.isFirstLoad = true;
        Imageselection.isStickerFaceSelected = false;


        ChooseOptionClickListener option = (ChooseOptionClickListener) target;
        Bitmap cropedImage = option.activity.cropView.getCroppedImage();

        FileOutputStream fos = null;
        ContextWrapper cw = new ContextWrapper(option.activity.getApplicationContext());
        // getDir returns an app-private directory and creates it if missing. The same file name is
        // overwritten on every save.
        File directory = cw.getDir("FaceE", Context.MODE_PRIVATE);
        File path = new File(directory, "temp_img.png");
        // A failure while opening or compressing is only printed. The method carries on and opens
        // the next screen even when no image was written.
        try {
            fos = new FileOutputStream(path);
            // Use the compress method on the BitMap object to write image to the OutputStream
            cropedImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The directory path, not the file path, is sent to the next screen under "image_Uri".
        String uri = directory.getAbsolutePath();

        // only open the next screen while this app is in the foreground
        boolean isAppOnForeground = true;
        try {
            android.app.ActivityManager activityManager = (android.app.ActivityManager) option.activity.getSystemService(
                    Context.ACTIVITY_SERVICE);
            // Same foreground test as the splash branch: only a top task from another package
            // blocks the screen change, and any exception leaves it allowed.
            List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (!runningTaskInfos.isEmpty()) {
                ComponentName topActivity = runningTaskInfos.get(0).topActivity;
                if (!topActivity.getPackageName().equals(option.activity.getPackageName())) {
                    isAppOnForeground = false;
                }
            }
        } catch (Exception e) {
        }
        if (isAppOnForeground) {
            Intent intent;
            // "StickerFace" opens Imageselection and any other option opens FunnyFaceActivity. The
            // string comparison is case sensitive.
            if (option.activity.selectedOption.equals("StickerFace")) {
                intent = new Intent(option.activity, Imageselection.class);
            } else {
                intent = new Intent(option.activity, FunnyFaceActivity.class);
            }
            intent.putExtra("image_Uri", uri.toString());
            // SINGLE_TOP hands the intent to an existing instance when that activity is already at
            // the top of the stack, rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            option.activity.startActivity(intent);
        }

        // The crop UI is hidden and reset whether or not the next screen opened, with the crop
        // rectangle reset and the aspect ratio unlocked.
        option.activity.cropLayout.setVisibility(View.INVISIBLE);
        option.activity.cropView.resetCropRect();
        option.activity.cropView.setFixedAspectRatio(false);

        option.activity.cropLabel.setTextColor(option.activity.getResources().getColor(R.color.choose_unselected));
    }
}
