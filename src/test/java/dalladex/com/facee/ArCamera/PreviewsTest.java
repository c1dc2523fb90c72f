/*
 * Robolectric tests of the two preview screens the AR camera opens after a capture. A picture or
 * video result is pushed into ar.cameraView through CameraResults, the main looper is drained, and
 * the started preview activity is followed. The picture test checks the decoded image, a saved
 * file holding exactly the JPEG bytes and its FileProvider URI. The video test checks the video
 * view's URI and the media scanner call. Both then click every share button and compare each
 * outgoing stream with the preview's fileUri, while two more tests cover publishing a recording
 * through the media store fake and previews opened with nothing to show.
 */
package dalladex.com.facee.ArCamera;

import static dalladex.com.facee.AppStart.idleUntil;
import static dalladex.com.facee.ArCamera.ArTestSupport.openAr;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.otaliastudios.cameraview.CameraResults;

import dalladex.com.facee.AppStart;
import dalladex.com.facee.R;
import dalladex.com.facee.faceutil.FaceCameraTest.FakeMediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewsTest {
    /**
     * The four share buttons, clicked in this order by sharedStreams; entry i of the returned
     * array belongs to entry i here.
     */
    private static final int[] SHARE_BUTTONS = {R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.multiple};

    /** FileProvider caches its roots statically; each test has its own storage folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // get(null) works because sCache is static, and clearing the map makes getUriForFile
        // rebuild its roots from the current test's directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Makes Facebook, Instagram and WhatsApp look installed (each with a launcher activity). */
    private static void installShareApps(Activity activity) {
        // Each package gets a component named pkg + ".Main" with a MAIN/LAUNCHER filter, so a
        // package-manager query for a launcher activity of that package finds a match.
        for (String pkg : Arrays.asList("com.facebook.katana", "com.instagram.android", "com.whatsapp")) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /** Clicks each share button and returns the stream each started intent carries. */
    private static Uri[] sharedStreams(Activity preview) {
        installShareApps(preview);
        Uri[] streams = new Uri[SHARE_BUTTONS.length];
        for (int i = 0; i < SHARE_BUTTONS.length; i++) {
            preview.findViewById(SHARE_BUTTONS[i]).performClick();
            // getNextStartedActivity takes the oldest queued intent, so each click's intent is
            // read before the next click, and the message names the button index if a click
            // started nothing.
            Intent started = shadowOf(preview).getNextStartedActivity();
            assertNotNull("button " + i + " started nothing", started);
            // A chooser wraps the real share intent in EXTRA_INTENT; unwrapping it lets chooser
            // buttons and single-app buttons be compared the same way.
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) {
                started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            // A missing EXTRA_STREAM comes back as null, which the callers' assertEquals then
            // reports against fileUri.
            streams[i] = started.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        return streams;
    }

    @Test
    public void pictureCallbackOpensThePreviewWhichShowsSavesAndSharesIt() throws Exception {
        ArActivity ar = openAr();
        // A 40 x 30 bitmap compressed to JPEG at quality 90 plays the camera's output; the same
        // byte array is later compared with the saved file.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

        CameraResults.pictureTaken(ar.cameraView, jpeg.toByteArray(), 40, 30);
        // Draining the main looper runs the work the callback posted before the started activity
        // is followed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The result outlives a collection before the preview reads it.
        System.gc();
        PicturePreviewActivity preview = AppStart.follow(ar, PicturePreviewActivity.class);

        ImageView image = preview.findViewById(R.id.image);
        // Decoding and saving finish after the screen is created, so the loopers keep running
        // until both the drawable and fileUri are set.
        idleUntil("the decoded picture and its file", () -> image.getDrawable() != null && preview.fileUri != null);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The pattern takes facee_, eight digits, three two-digit groups and a trailing number,
        // e.g. facee_12345678_01_02_03_7.png; exactly one such file may exist.
        File[] saved = new File(preview.getExternalFilesDir(null), "FaceE")
                .listFiles((dir, name) -> name.matches("facee_\\d{8}_\\d\\d_\\d\\d_\\d\\d_\\d+\\.png"));
        assertEquals(1, saved.length);
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(saved[0].toPath()));
        // Equality means the preview exposes the saved file through the FileProvider authority
        // rather than as a file path.
        assertEquals(FileProvider.getUriForFile(preview, "dalladex.com.facee.provider", saved[0]), preview.fileUri);

        // Each of the four share intents must carry that same URI.
        for (Uri stream : sharedStreams(preview)) {
            assertEquals(preview.fileUri, stream);
        }
    }

    @Test
    public void videoCallbackOpensThePreviewWhichPlaysAndSharesTheFile() throws Exception {
        ArActivity ar = openAr();
        // The recording sits under FaceE/Video in the external files dir; a few bytes are enough
        // for the file to exist.
        File video = new File(ar.getExternalFilesDir(null), "FaceE/Video/faceevideo_100.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});

        CameraResults.videoTaken(ar.cameraView, video);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // ShadowMediaScannerConnection records each path passed to scanFile, so the video must
        // have reached the scanner by the time the looper is idle.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.toString()));
        System.gc();
        VideoPreviewActivity preview = AppStart.follow(ar, VideoPreviewActivity.class);

        assertEquals(Uri.fromFile(video).toString(), shadowOf(preview.videoView).getVideoURIString());
        Uri expected = FileProvider.getUriForFile(preview, "dalladex.com.facee.provider", video);
        assertEquals(expected, preview.fileUri);
        for (Uri stream : sharedStreams(preview)) {
            assertEquals(expected, stream);
        }
    }

    /** The device's media scanner, which reports each scanned file back to the app. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerReportingBack {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    @Test
    @Config(shadows = ScannerReportingBack.class)
    public void aRecordedVideoIsPublishedToTheGalleryOnlyOnceCopied() throws Exception {
        ArActivity ar = openAr();
        File video = new File(ar.getExternalFilesDir(null), "FaceE/Video/faceevideo_100.mp4");
        // The media store gives no row: nothing is published, and the app goes on.
        FakeMediaStore.install();
        // FakeMediaStore keeps its state across the three callbacks below; only refusing and the
        // file on disk change between them.
        FakeMediaStore.refusing = true;
        CameraResults.videoTaken(ar.cameraView, video);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no row inserted, nothing was ever updated.
        assertNull(FakeMediaStore.updated);

        // The recording is missing: its row stays pending.
        FakeMediaStore.refusing = false;
        CameraResults.videoTaken(ar.cameraView, video);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A row exists this time, but it was never updated, so IS_PENDING was never cleared.
        assertNull(FakeMediaStore.updated);

        // Copied whole, then published.
        video.getParentFile().mkdirs();
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(video.toPath(), bytes);
        CameraResults.videoTaken(ar.cameraView, video);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // IS_PENDING 0 in the last update is what publishes the row, and the copy in the fake
        // store's folder must equal the recording byte for byte.
        assertEquals(0, (int) FakeMediaStore.updated.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        assertArrayEquals(bytes, Files.readAllBytes(new File(FakeMediaStore.folder, "2").toPath()));
    }

    @Test
    public void previewsOpenedWithoutAResultClose() {
        // The home screen is started first so the app's start-up has run before the previews are
        // built directly.
        AppStart.home();
        // Clearing both static pictureRef fields drops any result left behind, so each screen
        // starts with nothing to show.
        PicturePreviewActivity.pictureRef = null;
        VideoPreviewActivity.pictureRef = null;
        // setup runs create, start and resume; isFinishing true means each screen called finish on
        // its own.
        assertTrue(Robolectric.buildActivity(PicturePreviewActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(VideoPreviewActivity.class).setup().get().isFinishing());
    }
}
