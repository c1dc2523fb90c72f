/*
 * Robolectric tests of the face camera screen (ArActivity), opened through ArTestSupport. They
 * cover the thirty-entry overlay list, the help shown once, picking bundled overlays, downloading
 * the others from port 8089, touch gestures on the overlay, and how an overlay reaches the
 * preview, the snapshots and the picture handed to PicturePreviewActivity. Tests that need the
 * download server start it with AppStart.startServer and keep the process in server, so that
 * stopServer ends it after the test. One test binds its own HttpServer on that port instead, and
 * another runs only when nothing answers there.
 */
package dalladex.com.facee.ArCamera;

import static dalladex.com.facee.AppStart.idleUntil;
import static dalladex.com.facee.ArCamera.ArTestSupport.openAr;
import static dalladex.com.facee.ArCamera.ArTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.facee.ar.OverlayViewHolder;
import com.otaliastudios.cameraview.CameraResults;
import com.otaliastudios.cameraview.overlay.Overlay;
import dalladex.com.facee.AppStart;
import dalladex.com.facee.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArActivityTest {
    /**
     * Null when the test started no server, or when startServer found one already answering; only
     * a process this test started is destroyed.
     */
    private Process server;

    @After
    public void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Waiting for the exit keeps the next test from finding this process still answering
            // on 8089.
            server.waitFor();
        }
    }

    /** The cell of the overlay list at {@code position}, scrolled into view. */
    private static OverlayViewHolder cell(ArActivity ar, int position) throws InterruptedException {
        RecyclerView list = ar.stickerList;
        // Measuring at 1080×200 and laying out inside the poll makes the list bind holders for the
        // scrolled position. The wait ends once that position has a holder, or fails after
        // AppStart's 15 s.
        list.scrollToPosition(position);
        idleUntil("cell " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 200);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return (OverlayViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static File overlayFile(ArActivity ar, int number) {
        // Overlay numbers start at 1, so list position 6 is gif_7 and position 9 is gif_10.
        return new File(ar.getExternalFilesDir(null), "FaceE/overlay/gif_" + number + ".gif");
    }

    @Test
    public void gifFaceTileOpensTheCameraWithThirtyOverlaysAndTheHelpOnce() {
        ArActivity ar = openAr();
        assertNotNull(ar.cameraView);
        assertEquals(30, ar.stickerList.getAdapter().getItemCount());
        // The help shows on the first visit.
        assertEquals(View.VISIBLE, ar.helpLayout.getVisibility());

        // Back closes the help first; the next visit does not show it again (LogCheck3).
        ar.onBackPressed();
        // Back is used up by hiding the help, so the activity stays open.
        assertEquals(View.GONE, ar.helpLayout.getVisibility());
        assertFalse(ar.isFinishing());
        ArActivity again = openAr();
        // A second open reads the stored flag and keeps the help hidden.
        assertEquals(View.GONE, again.helpLayout.getVisibility());
    }

    @Test
    public void thumbnailTapLoadsItsBundledOverlay() throws Exception {
        ArActivity ar = openAr();
        OverlayViewHolder first = cell(ar, 0);
        // A bundled overlay has no download button.
        assertEquals(View.GONE, first.actionButton.getVisibility());

        first.thumbnail.performClick();
        // The overlay is loaded in the background, so the looper is run until the drawable
        // appears.
        idleUntil("the overlay", () -> ar.overlayView.getDrawable() != null);
    }

    @Test
    public void overlayNotYetDownloadedIsFetchedFromTheServer() throws Exception {
        server = AppStart.startServer();
        ArActivity ar = openAr();
        File target = overlayFile(ar, 7);
        // The file must be absent so that the click really downloads it.
        assertFalse(target.exists());
        OverlayViewHolder seventh = cell(ar, 6);
        assertEquals(View.VISIBLE, seventh.actionButton.getVisibility());

        seventh.actionButton.performClick();
        // Done once the downloaded image is shown and tempLayout is hidden again.
        idleUntil("the download", () -> ar.gifView2.getDrawable() != null
                && ar.tempLayout.getVisibility() == View.GONE);
        // Equal lengths show that every byte the server sent was written.
        assertEquals(new File("stubs/server/files/overlay.gif").length(), target.length());
        // After the download the button is INVISIBLE, not GONE as on a bundled cell.
        assertEquals(View.INVISIBLE, cell(ar, 6).actionButton.getVisibility());
    }

    @Test
    public void offlineDownloadTapAsksForInternet() throws Exception {
        ArActivity ar = openAr();
        ConnectivityManager cm = (ConnectivityManager) ar.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every network the shadow knows is marked disconnected, so isNetworkConnected turns
        // false.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertFalse(ar.isNetworkConnected());

        cell(ar, 9).actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ar.tempLayout.getVisibility());
        // No toast for a failure is expected here; the tap must stop before any file is written.
        assertFalse(overlayFile(ar, 10).exists());
    }

    @Test
    public void unreachableServerReportsAFailedDownload() throws Exception {
        // Skipped when something answers, since the test needs the connection to be refused.
        assumeFalse("a stand-in server answers on 8089", AppStart.serverUp());
        ArActivity ar = openAr();
        cell(ar, 11).actionButton.performClick();
        idleUntil("the failure", () -> "Download failed, Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, ar.tempLayout.getVisibility());
        assertNull(ar.gifView2.getDrawable());
    }

    @Test
    public void dragPinchAndRotateMoveTheOverlay() throws Exception {
        ArActivity ar = openAr();
        // The lower view takes the touches; the pick shows in the view on top, which moves.
        ImageView overlay = ar.findViewById(R.id.arGifImageView);
        cell(ar, 0).thumbnail.performClick();
        idleUntil("the overlay", () -> ar.overlayView.getDrawable() != null);
        // Copied so the later comparison uses these values, not the view's current matrix.
        Matrix start = new Matrix(ar.gifView.getImageMatrix());

        // Drag: the first move starts the pan, the second moves the overlay by (50, 60).
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 100);
        touch(overlay, MotionEvent.ACTION_MOVE, 110, 110);
        touch(overlay, MotionEvent.ACTION_MOVE, 150, 160);
        touch(overlay, MotionEvent.ACTION_UP, 150, 160);
        // The offset counts from the down point: (100,100) to (150,160) adds 50 and 60.
        assertEquals(250.5f + 50, ar.centerX, 0.01f);
        assertEquals(250f + 60, ar.centerY, 0.01f);
        Matrix dragged = new Matrix(ar.gifView.getImageMatrix());
        assertNotEquals(start, dragged);

        // Pinch: the fingers spread from 200 to 280 px apart.
        int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int pointer2Up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(overlay, MotionEvent.ACTION_DOWN, 60, 200);
        touch(overlay, pointer2Down, 60, 200, 260, 200);
        touch(overlay, MotionEvent.ACTION_MOVE, 40, 200, 280, 200);
        touch(overlay, MotionEvent.ACTION_MOVE, 20, 200, 300, 200);
        touch(overlay, pointer2Up, 20, 200, 300, 200);
        touch(overlay, MotionEvent.ACTION_UP, 20, 200);
        // The gap grows 200 → 240 → 280 px; the scale is only required to end above 0.5.
        assertTrue("scale " + ar.scale, ar.scale > 0.5f);
        Matrix pinched = new Matrix(ar.gifView.getImageMatrix());
        assertNotEquals(dragged, pinched);

        // Rotate: the second finger turns 45 degrees about the first.
        float scale = ar.scale;
        touch(overlay, MotionEvent.ACTION_DOWN, 100, 200);
        touch(overlay, pointer2Down, 100, 200, 200, 200);
        touch(overlay, MotionEvent.ACTION_MOVE, 100, 200, 200, 300);
        touch(overlay, pointer2Up, 100, 200, 200, 300);
        touch(overlay, MotionEvent.ACTION_UP, 100, 200);
        assertEquals(-45f, ar.rotation, 0.01f);
        // The finger gap grows from 100 to about 141 px here, yet the scale must not change.
        assertEquals(scale, ar.scale, 0.0001f);
        assertNotEquals(pinched, new Matrix(ar.gifView.getImageMatrix()));
    }

    @Test
    public void twoFingerVerticalDragFadesTheOverlay() {
        ArActivity ar = openAr();
        ImageView overlay = ar.findViewById(R.id.arGifImageView);
        int pointer2Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int pointer2Up = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Fingers almost level, then exactly level, each pair moved up by 40 px.
        float[][] starts = {{100, 300, 200, 310}, {100, 300, 200, 300}};
        // Each pair rises 40 px and the expected values are 40 apart; the second gesture starts
        // from the first one's result, because the same activity is used.
        int[] alphas = {215, 175};
        for (int i = 0; i < 2; i++) {
            float[] at = starts[i];
            touch(overlay, MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(overlay, pointer2Down, at[0], at[1], at[2], at[3]);
            touch(overlay, MotionEvent.ACTION_MOVE, at[0], at[1] - 20, at[2], at[3] - 20);
            touch(overlay, MotionEvent.ACTION_MOVE, at[0], at[1] - 40, at[2], at[3] - 40);
            touch(overlay, pointer2Up, at[0], at[1] - 40, at[2], at[3] - 40);
            touch(overlay, MotionEvent.ACTION_UP, at[0], at[1] - 40);
            assertEquals(alphas[i], ar.alpha);
        }
    }

    @Test
    public void overlaySentWithoutALengthIsKept() throws Exception {
        byte[] gif = java.nio.file.Files.readAllBytes(new File("stubs/server/files/overlay.gif").toPath());
        com.sun.net.httpserver.HttpServer chunked = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress("127.0.0.1", 8089), 0);
        chunked.createContext("/", exchange -> {
            // A length of 0 makes the server send the body chunked, with no Content-Length header.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(gif);
            exchange.close();
        });
        chunked.start();
        try {
            ArActivity ar = openAr();
            cell(ar, 6).actionButton.performClick();
            idleUntil("the download", () -> ar.gifView2.getDrawable() != null
                    && ar.tempLayout.getVisibility() == View.GONE);
            // The whole body must be kept, even without a length to read up to.
            assertEquals(gif.length, overlayFile(ar, 7).length());
        } finally {
            // Stopping frees port 8089 even when an assertion failed.
            chunked.stop(0);
        }
    }

    /** The centre of the overlay on top, in the camera view's pixels. */
    private static float[] overlayCentre(ArActivity ar) {
        Drawable shown = ar.overlayView.getDrawable();
        // The drawable's own centre is mapped through the image matrix into the view's pixels.
        float[] centre = {shown.getIntrinsicWidth() / 2f, shown.getIntrinsicHeight() / 2f};
        ar.overlayView.getImageMatrix().mapPoints(centre);
        return centre;
    }

    private static int centreColour(Bitmap frame) {
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    private static int pixel(Bitmap bitmap, float[] at) {
        return bitmap.getPixel(Math.round(at[0]), Math.round(at[1]));
    }

    private static boolean near(int expected, int actual) {
        // Alpha is ignored, and each channel may differ by up to 39, which absorbs JPEG and
        // scaling losses.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedAndDownloadedOverlaysShowOnThePreviewAndAreInThePictureAndVideo() throws Exception {
        server = AppStart.startServer();
        ArActivity ar = openAr();
        int picked = centreColour(BitmapFactory.decodeResource(ar.getResources(), R.drawable.gif_1));
        int downloaded = centreColour(BitmapFactory.decodeFile("stubs/server/files/overlay.gif"));
        // The two overlays must differ at their centres so that the checks below can tell which
        // one is shown.
        assertFalse(near(picked, downloaded));

        // A pick: on the preview and on the video snapshot, where the frame is covered.
        cell(ar, 0).thumbnail.performClick();
        idleUntil("the pick", () -> ar.overlayView.getDrawable() != null);
        Bitmap preview = Bitmap.createBitmap(ar.cameraView.getWidth(), ar.cameraView.getHeight(), Bitmap.Config.ARGB_8888);
        ar.cameraView.draw(new Canvas(preview));
        assertTrue(near(picked, pixel(preview, overlayCentre(ar))));
        Bitmap video = CameraResults.snapshot(ar.cameraView, Overlay.Target.VIDEO_SNAPSHOT, Color.BLUE);
        assertTrue(near(picked, pixel(video, overlayCentre(ar))));
        // The corner keeps the frame's blue, so the overlay covers the frame only where it lies.
        assertEquals(Color.BLUE, video.getPixel(2, 2));

        // A download shows in its place; a pick after it replaces it.
        cell(ar, 6).actionButton.performClick();
        // The snapshot is retaken on each poll, because the download lands later.
        idleUntil("the download", () -> ar.overlayView.getDrawable() != null && near(downloaded, pixel(
                CameraResults.snapshot(ar.cameraView, Overlay.Target.PICTURE_SNAPSHOT, Color.BLUE), overlayCentre(ar))));
        cell(ar, 0).thumbnail.performClick();
        idleUntil("the pick after the download", () -> ar.overlayView.getDrawable() != null && near(picked, pixel(
                CameraResults.snapshot(ar.cameraView, Overlay.Target.PICTURE_SNAPSHOT, Color.BLUE), overlayCentre(ar))));

        // The picture handed to the preview screen has the overlay at its place.
        Bitmap snapshot = CameraResults.snapshot(ar.cameraView, Overlay.Target.PICTURE_SNAPSHOT, Color.BLUE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG at quality 95, the same format the pictureTaken helper declares.
        snapshot.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // The centre is read before the picture is dispatched and the next screen opens.
        float[] centre = overlayCentre(ar);
        CameraResults.pictureTaken(ar.cameraView, jpeg.toByteArray(), snapshot.getWidth(), snapshot.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        PicturePreviewActivity shown = AppStart.follow(ar, PicturePreviewActivity.class);
        ImageView image = shown.findViewById(R.id.image);
        idleUntil("the picture", () -> image.getDrawable() != null);
        Bitmap picture = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Equal widths mean the picture is not scaled, so the same centre can be used.
        assertEquals(snapshot.getWidth(), picture.getWidth());
        assertTrue(near(picked, pixel(picture, centre)));
        assertTrue(near(Color.BLUE, picture.getPixel(2, 2)));
    }

    @Test
    public void holdingTheRecordButtonRecordsIntoTheVideoFolder() {
        ArActivity ar = openAr();
        View record = ar.findViewById(R.id.fab_video2);
        touch(record, MotionEvent.ACTION_DOWN, 10, 10);
        // One second of holding lets the recording start.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(new File(ar.getExternalFilesDir(null), "FaceE/Video/faceevideo_100.mp4"), ar.videoFile);
        // The video folder exists once recording has begun.
        assertTrue(ar.videoDir.isDirectory());
    }
}
