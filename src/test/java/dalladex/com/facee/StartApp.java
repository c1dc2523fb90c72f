/*
 * Walks the app from its launcher screen through each home tile under Robolectric, writing a
 * numbered PNG of every screen it reaches. A server process is started first and destroyed in the
 * finally block, so it is stopped even when a step throws. Screens are reached in order: each
 * click on the retained home activity starts a new screen, which AppStart.follow returns. The main
 * looper is idled, or its clock advanced, between steps so that delayed and posted work runs
 * before the next click or screenshot. shot measures and lays out a window root at the screen's
 * size before drawing it, so the images do not depend on a real display.
 */
package dalladex.com.facee;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.otaliastudios.cameraview.CameraResults;

import dalladex.com.facee.ArCamera.ArActivity;
import dalladex.com.facee.ArCamera.PicturePreviewActivity;
import dalladex.com.facee.ArCamera.VideoPreviewActivity;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;
import dalladex.com.facee.funnyface.FunnyFaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The app's start command (README), not part of the test run: starts the stand-in server, runs
 * SplashActivity2 as the launcher does, follows the screens it opens and the home screen's tiles
 * (with home's exit prompt, ShareImage and its rate dialog after the sticker editor's Save, a
 * sticker in the face-morph editor, the face camera's options hidden and the GIF camera's picture
 * and video previews), and writes a screenshot of each screen into the folder -Dscreens names
 * (target/screens).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Read once per instance from the system property "screens"; a relative path such as the
     * default resolves against the JVM's working directory.
     */
    private final File folder = new File(System.getProperty("screens", "target/screens"));
    /**
     * Pre-incremented for each file, so the first screenshot is 01 and the names sort in the order
     * they were taken.
     */
    private int count;

    @Test
    public void start() throws Exception {
        // The mkdirs result is ignored; if the folder cannot be made, the first FileOutputStream
        // in shot fails instead.
        folder.mkdirs();
        // The finally block null-checks this, so a null result only skips the destroy.
        Process server = AppStart.startServer();
        try {
            // The MAIN action with the LAUNCHER category and an explicit component gives the
            // splash the same intent a launcher would send.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName("dalladex.com.facee", SplashActivity2.class.getName());
            // setup drives the activity through create, start, resume and visible, so its window
            // has content to draw.
            SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class, launch).setup().get();
            shot(splash, "splash");
            // Advancing the looper's clock five seconds runs any messages the splash has posted
            // for that span, so it has started home before follow looks for it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            MainActivity home = AppStart.follow(splash, MainActivity.class);
            shot(home, "home");
            // The back press is made directly on home; the next shot records what it shows, and
            // the click on the no view answers it before any tile is used.
            home.onBackPressed();
            shot(home, "home-back");
            home.findViewById(R.id.no).performClick();

            home.findViewById(R.id.oldFace).performClick();
            ChooseOption option = AppStart.follow(home, ChooseOption.class);
            shot(option, "choose-option");
            EditorFlow.pickFromGallery(option);
            shot(option, "crop");
            Imageselection stickerEditor = EditorFlow.crop(option, Imageselection.class);
            shot(stickerEditor, "sticker-face-editor");
            stickerEditor.findViewById(R.id.WomenClick).performClick();
            stickerEditor.findViewById(R.id.youngFaceClick).performClick();
            GridView faces = stickerEditor.findViewById(R.id.stickergridview1);
            // Runs the work posted by the two filter clicks before the grid's adapter is asked for
            // its first cell.
            shadowOf(Looper.getMainLooper()).idle();
            // The cell for position 0 is built fresh from the adapter, so the item click needs no
            // layout pass of the grid; the id passed is 0.
            faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
            shot(stickerEditor, "sticker-face-editor-sticker");
            ShareImage share = ShareImageTest.saveFrom(stickerEditor, true);
            // The rate dialog may not have been shown, and a null skips both its screenshot and
            // its close click.
            if (share.rateDialog != null) {
                // The dialog's own decor view is drawn, with the share activity supplying the
                // display metrics; shot measures such a root AT_MOST the screen.
                shot(share.rateDialog.getWindow().getDecorView(), share, "rate-dialog");
                share.rateDialog.findViewById(R.id.close_view).performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            shot(share, "share-image");
            shot(stickerEditor, "sticker-face-editor-after-share");

            // The same home instance is reused for every tile, so each follow picks up the screen
            // this click started.
            home.findViewById(R.id.morphFace).performClick();
            option = AppStart.follow(home, ChooseOption.class);
            EditorFlow.pickFromGallery(option);
            FunnyFaceActivity morphEditor = EditorFlow.crop(option, FunnyFaceActivity.class);
            // Past the layer shown while its interstitial loads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shot(morphEditor, "face-morph-editor");
            morphEditor.findViewById(R.id.closeGif).performClick();
            morphEditor.findViewById(R.id.stickerButton).performClick();
            GridView grid = morphEditor.findViewById(R.id.funnyStickerGridView);
            // The fifth cell is built and clicked with position 4 and id 4.
            grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shot(morphEditor, "face-morph-editor-sticker");

            // Granted before the tile is clicked, so the face camera opens without first asking
            // for the permission.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            home.findViewById(R.id.funnyFace).performClick();
            FunnyAutoFaceActivity face = AppStart.follow(home, FunnyAutoFaceActivity.class);
            shot(face, "face-camera");
            face.findViewById(R.id.face).performClick();
            shot(face, "face-camera-options-hidden");

            home.findViewById(R.id.gifFace).performClick();
            ArActivity ar = AppStart.follow(home, ArActivity.class);
            shot(ar, "gif-camera");
            ar.findViewById(R.id.closeGif).performClick();
            // Past the five bundled overlays, whose cells have no download dot.
            ar.stickerList.scrollToPosition(9);
            shot(ar, "gif-camera-help-closed");
            // A 40x30 grey JPEG is handed to the camera view as if it had taken a picture; the
            // idle that follows runs whatever the result posts, including the start of the preview
            // screen.
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GRAY);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            CameraResults.pictureTaken(ar.cameraView, jpeg.toByteArray(), 40, 30);
            shadowOf(Looper.getMainLooper()).idle();
            PicturePreviewActivity picturePreview = AppStart.follow(ar, PicturePreviewActivity.class);
            ImageView image = picturePreview.findViewById(R.id.image);
            // The preview's image may be set after later looper turns, so this waits until the
            // view actually holds a drawable.
            AppStart.idleUntil("the picture", () -> image.getDrawable() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shot(picturePreview, "picture-preview");
            // The file goes under the app's external files folder, and its parent folders are made
            // first so Files.write can create it.
            File video = new File(ar.getExternalFilesDir(null), "FaceE/Video/faceevideo_100.mp4");
            video.getParentFile().mkdirs();
            Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
            CameraResults.videoTaken(ar.cameraView, video);
            shadowOf(Looper.getMainLooper()).idle();
            VideoPreviewActivity videoPreview = AppStart.follow(ar, VideoPreviewActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            shot(videoPreview, "video-preview");
        } finally {
            // destroy ends the server process whether the walk finished or a step threw.
            if (server != null) {
                server.destroy();
            }
        }
    }

    /** Lays the activity's window out at the screen's size and draws it into a PNG. */
    private void shot(Activity activity, String name) throws IOException {
        shot(activity.getWindow().getDecorView(), activity, name);
    }

    /** Lays a window's root out at the screen's size (a dialog's at most that) and draws it into a PNG. */
    private void shot(View root, Activity activity, String name) throws IOException {
        // Posted layout and view updates are run first, so the drawing shows the screen's current
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // Only the activity's own decor view is forced to the full screen; any other root, such as
        // a dialog's, is measured AT_MOST so it keeps its wrapped size, e.g. at most 480x800 on a
        // 480x800 screen.
        boolean whole = root == activity.getWindow().getDecorView();
        int mode = whole ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, mode),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, mode));
        // Laying out at the origin with the measured size makes getWidth and getHeight match the
        // measurement, which sizes the bitmap; a root measured at zero width or height makes
        // createBitmap throw.
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For the third shot named "home-back" this gives "03-home-back.png"; past 99 the number
        // simply widens to three digits.
        File file = new File(folder, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
