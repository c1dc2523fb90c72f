/*
 * Checks the face camera screen opened from home's funnyFace tile: its camera choice, sticker
 * list, overlay downloads, face tracking, capture, save and permission handling. Helpers drive it
 * as the device would: surfaceCreated invokes the preview's surface callbacks, cell lays out the
 * sticker list until a position is bound, and appProcessor uses reflection to reach the processor
 * inside the activity's camera source, so detections built by face and detections can be fed to
 * it. Drawn results are checked by sampling pixels of the overlay or of the captured bitmap at
 * positions worked out from the preview's size and the overlay's scale factors. Capture calls the
 * JPEG callback held by the opened Camera, and the saved image goes to FakeMediaStore, registered
 * under the media authority. Camera infos are registered before each test, and the server process
 * a test may start is destroyed after it.
 */
package dalladex.com.facee.faceutil;

import static dalladex.com.facee.AppStart.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.google.android.gms.vision.face.Contour;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import app.facecamera.FaceOverlayGraphic;
import app.facecamera.FunnyViewHolder;
import controls.FlashClickListener;
import dalladex.com.facee.AppStart;
import dalladex.com.facee.MainActivity;
import dalladex.com.facee.R;
import dalladex.com.facee.camera.GraphicOverlay;

/**
 * The face camera from the home screen's funnyFace tile. Robolectric's camera stands in for the
 * device's (a front camera 0 and a back camera 1); vision's CameraSource opens it once the
 * preview's surface exists. Detected faces are handed to the processor that the app registered on
 * its face detector.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCameraTest {
    /**
     * Only tests that download overlays start the server; keeping it here lets stopServer destroy
     * it even after a failed assertion.
     */
    private Process server;

    @Before
    public void cameras() {
        // Id 0 is registered as the front camera and id 1 as the back, the ids that
        // getLastOpenedCameraId is later compared with.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
    }

    @After
    public void stopServer() {
        // Stays null in tests that never started the server.
        if (server != null) {
            server.destroy();
        }
    }

    /** Home screen, then its funnyFace tile, with the camera permission held. */
    static FunnyAutoFaceActivity openFaceCamera() {
        // Granted before home is opened, so the camera screen finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return openWithoutGrant();
    }

    /**
     * Grants nothing, so the screen sees whatever permission and rationale state the test has set
     * up.
     */
    static FunnyAutoFaceActivity openWithoutGrant() {
        MainActivity home = AppStart.home();
        home.findViewById(R.id.funnyFace).performClick();
        return AppStart.follow(home, FunnyAutoFaceActivity.class);
    }

    /** The device creating the preview's surface. */
    static void surfaceCreated(FunnyAutoFaceActivity face) {
        // Each callback registered on the shadow's surface holder receives the view's real holder,
        // and the idle afterwards runs the work these callbacks post, such as starting the camera
        // source.
        SurfaceHolder holder = face.cameraPreview.surfaceView.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(face.cameraPreview.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's cell at {@code position}, scrolled into view and laid out. */
    static FunnyViewHolder cell(FunnyAutoFaceActivity face, int position) throws InterruptedException {
        // scrollToPosition only records the target, so each check measures and lays the list out
        // at 320 by 216 pixels (three 72-pixel rows) until the holder for position is bound.
        RecyclerView list = face.stickerRecycler;
        list.scrollToPosition(position);
        idleUntil("cell " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(72 * 3, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 72 * 3);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // Non-null here, because idleUntil returned only once this lookup succeeded.
        return (FunnyViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    static int drawable(String name) {
        // getIdentifier returns 0 for a name with no drawable, so a misspelt name makes
        // comparisons with overlayResId fail.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "drawable",
                RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The centre colour of a bundled overlay drawable. */
    static int overlayColor(String name) {
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable(name));
        // For a 100x80 bitmap the sampled pixel is (50, 40).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** A face the detector reports, in preview coordinates (its centre and size). */
    static Face face(int id, float x, float y, float width, float height) {
        // Landmarks and contours are empty and the remaining numbers are fixed, so only the id,
        // position and size differ between faces.
        return new Face(id, new PointF(x, y), width, height, 0f, 0f, 0f, new Landmark[0], new Contour[0], 1f, 1f, 1f, 1f);
    }

    static Detector.Detections<Face> detections(Face... faces) {
        // Items are keyed by face id; SparseArray.append replaces an entry with the same key, so
        // two faces sharing an id become one detection.
        SparseArray<Face> items = new SparseArray<>();
        for (Face f : faces) {
            items.append(f.getId(), f);
        }
        // The metadata is empty, and true reports the detector as operational.
        return new Detector.Detections<>(items, new Frame.Metadata(), true);
    }

    /**
     * The processor that the app registered on its face detector, reached through its camera
     * source as the device's frames reach it: detected faces are handed to it.
     */
    @SuppressWarnings("unchecked")
    static Detector.Processor<Face> appProcessor(FunnyAutoFaceActivity face) throws IllegalAccessException {
        // Every declared field of CameraSource is read from the activity's source; a non-null
        // value whose class declares a field of exactly type Detector is taken to be the
        // frame-handling object, and the processor is the Detector field of exactly type
        // Detector.Processor.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            field.setAccessible(true);
            // Primitive fields come back boxed, and their classes declare no Detector field, so
            // they are skipped.
            Object frames = field.get(face.cameraSource);
            Object detector = frames == null ? null : fieldOfType(frames, frames.getClass(), Detector.class);
            if (detector != null) {
                return (Detector.Processor<Face>) fieldOfType(detector, Detector.class, Detector.Processor.class);
            }
        }
        throw new AssertionError("the camera source holds no detector");
    }

    static Object fieldOfType(Object owner, Class<?> in, Class<?> type) throws IllegalAccessException {
        // Matches the declared type exactly, so a field declared as a subtype or supertype is not
        // found; the first match in reflection order wins.
        for (Field field : in.getDeclaredFields()) {
            if (field.getType() == type) {
                field.setAccessible(true);
                return field.get(owner);
            }
        }
        // The same null results whether no field matches or the matching field holds null.
        return null;
    }

    static Bitmap drawOverlay(FunnyAutoFaceActivity face) {
        // Drawn at the overlay's current laid-out size; an overlay with zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(face.graphicOverlay.getWidth(), face.graphicOverlay.getHeight(), Bitmap.Config.ARGB_8888);
        face.graphicOverlay.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void funnyFaceTileOpensTheFrontCameraWithTheButterflyList() {
        FunnyAutoFaceActivity face = openFaceCamera();
        // The screen starts on the front camera.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, face.cameraSource.getCameraFacing());
        assertEquals(20, face.stickerRecycler.getAdapter().getItemCount());
        // The first category button is shown as the selected one.
        assertEquals(face.getColor(R.color.selected), face.sticker1Button.getCurrentTextColor());

        // The camera opens once the preview's surface exists, and the overlay learns its size and
        // facing (portrait: the 640x480 preview stands upright).
        assertNull(FlashClickListener.camera(face.cameraSource));
        surfaceCreated(face);
        assertNotNull(FlashClickListener.camera(face.cameraSource));
        // Id 0 is the front camera registered in cameras().
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(480, face.graphicOverlay.previewWidth);
        assertEquals(640, face.graphicOverlay.previewHeight);
        assertEquals(CameraSource.CAMERA_FACING_FRONT, face.graphicOverlay.facing);

        // Switch camera: the front source is released and a back one started.
        face.findViewById(R.id.change).performClick();
        // frontFacing records the choice, and a new source is built for the back camera.
        assertFalse(face.frontFacing);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, face.cameraSource.getCameraFacing());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(CameraSource.CAMERA_FACING_BACK, face.graphicOverlay.facing);

        // The face button hides and shows the options panel.
        face.findViewById(R.id.face).performClick();
        assertEquals(View.GONE, face.findViewById(R.id.card_view).getVisibility());
        face.findViewById(R.id.face).performClick();
        assertEquals(View.VISIBLE, face.findViewById(R.id.card_view).getVisibility());

        // The native ad covers neither the preview nor a control, the options shown or hidden.
        View ad = ((FrameLayout) face.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        // With the options shown, their panel and the camera button are also checked; after the
        // next click hides them, only the views still shown are checked.
        AppStart.assertAdCoversNone(face, ad, R.id.preview, R.id.change, R.id.flash, R.id.face, R.id.card_view, R.id.camera);
        face.findViewById(R.id.face).performClick();
        AppStart.assertAdCoversNone(face, ad, R.id.preview, R.id.face, R.id.camera);
    }

    @Test
    public void categoryButtonFillsTheListAndItemsPickTheirOverlayAndScale() throws Exception {
        FunnyAutoFaceActivity face = openFaceCamera();
        // The sticker9 button selects the "mask" category, and its list also has 20 items.
        face.findViewById(R.id.sticker9).performClick();
        assertEquals("mask", face.category);
        assertEquals(20, face.stickerRecycler.getAdapter().getItemCount());
        assertEquals(face.getColor(R.color.selected), face.sticker9Button.getCurrentTextColor());
        assertEquals(face.getColor(R.color.white), face.sticker1Button.getCurrentTextColor());

        // A bundled item: its drawable and its scale.
        FunnyViewHolder second = cell(face, 1);
        // Bundled items have no download button.
        assertEquals(View.GONE, second.actionButton.getVisibility());
        second.thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(drawable("mask_2"), face.overlayResId);
        // Each item carries its own scale; the second mask's is 2.7.
        assertEquals(2.7f, face.scale, 0f);

        // A later item is fetched once from the server into FaceE/overlay/mask_7.jpg.
        server = AppStart.startServer();
        File file = new File(face.getExternalFilesDir(null), "FaceE/overlay/mask_7.jpg");
        // Position 6 is the seventh item, and its button shows that it must be downloaded first.
        FunnyViewHolder seventh = cell(face, 6);
        assertEquals(View.VISIBLE, seventh.actionButton.getVisibility());
        seventh.actionButton.performClick();
        // The loading layer is gone once the download has ended, which is the signal this waits
        // for.
        idleUntil("the overlay download", () -> face.tempLayout.getVisibility() == View.GONE);
        assertTrue(file.exists());
        assertEquals(1.27f, face.scale, 0f);
        // After a download the button is INVISIBLE rather than GONE as on bundled items, so the
        // cell keeps its space.
        assertEquals(View.INVISIBLE, cell(face, 6).actionButton.getVisibility());
        // A resource id of 0 with a set overlayPath means the overlay comes from the file.
        assertEquals(0, face.overlayResId);
        assertEquals(file.getAbsolutePath(), face.overlayPath);

        // Picking it later uses the file and no bundled drawable.
        cell(face, 1).thumbnail.performClick();
        // Picking another item first means the file-based pick must be restored from the item
        // itself, not left over from the download.
        cell(face, 6).thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, face.overlayResId);
        assertEquals(file.getAbsolutePath(), face.overlayPath);
        assertEquals(1.27f, face.scale, 0f);

        // The jewellery tab shows its own items.
        face.findViewById(R.id.sticker8).performClick();
        // Position 0 now refers to the jewellery list, and selecting it sets its bundled drawable.
        cell(face, 0).thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(drawable("jewellery_1"), face.overlayResId);
    }

    @Test
    public void detectedFaceGetsThePickedOverlayDrawnAtItsPosition() throws Exception {
        FunnyAutoFaceActivity face = openFaceCamera();
        surfaceCreated(face);
        // The first butterfly item is bundled, so no server is needed for this test.
        cell(face, 0).thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(drawable("butterfly_1"), face.overlayResId);

        // A face centred at (210, 320), 180x240, in the 480x640 preview; the overlay (w wide) has
        // the preview's 3:4 shape, so both scale factors are w / 480. The front camera mirrors x:
        // the sticker (as wide as the face) is centred at w - 210 * w / 480 (180 when w is 320),
        // not at 210 * w / 480, and its top is the face's centre less height / scale:
        // (320 - 240 / 1.5) * w / 480.
        Detector.Processor<Face> processor = appProcessor(face);
        processor.receiveDetections(detections(face(7, 210, 320, 180, 240)));
        // One graphic is added for the one tracked face.
        assertEquals(1, face.graphicOverlay.graphics.size());
        FaceOverlayGraphic graphic = (FaceOverlayGraphic) face.graphicOverlay.graphics.iterator().next();
        // The graphic takes the scale of the picked item.
        assertEquals(1.5f, graphic.scale, 0f);

        Bitmap drawn = drawOverlay(face);
        int colour = overlayColor("butterfly_1");
        // With a 320-wide overlay the factor is 320 / 480, about 0.667, so centreX = 320 - 140 =
        // 180.
        int centreX = Math.round(face.graphicOverlay.getWidth() - 210 * face.graphicOverlay.widthScaleFactor);
        // With that overlay about 427 tall, (320 - 160) * 0.667 rounds to 107, and the 40 added
        // puts the sample at y = 147, below the sticker's top edge.
        int centreY = Math.round((320 - 240 / 1.5f) * face.graphicOverlay.heightScaleFactor) + 40;
        int w = face.graphicOverlay.getWidth();
        assertEquals(Math.round(w - 210f * w / 480), centreX);
        // The unmirrored centre would be 140, left of the middle; mirroring puts it to the right.
        assertTrue(centreX > w / 2);
        assertEquals(colour, drawn.getPixel(centreX, centreY));
        // The sticker is as wide as the face, 180 * 0.667 = 120 pixels, so a point 80 pixels left
        // of its centre lies outside and is transparent.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(centreX - 80, centreY));

        // A new pick shows on the face already tracked; a lost face loses its sticker.
        face.findViewById(R.id.sticker9).performClick();
        cell(face, 0).thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same id 7 updates the face already tracked, so its graphic now draws the newly
        // picked mask.
        processor.receiveDetections(detections(face(7, 210, 320, 180, 240)));
        assertEquals(overlayColor("mask_1"), drawOverlay(face).getPixel(centreX, centreY + 40));
        // After five frames with no faces, the overlay holds no graphic.
        for (int i = 0; i < 5; i++) {
            processor.receiveDetections(detections());
        }
        assertTrue(face.graphicOverlay.graphics.isEmpty());
    }

    @Test
    public void downloadedOverlaysAreWornByEveryFaceAndInThePictureAndEachCategoryKeepsItsFiles() throws Exception {
        // Installed before the screen opens, so every save in this test goes to a fresh store.
        FakeMediaStore.install();
        FunnyAutoFaceActivity face = openFaceCamera();
        surfaceCreated(face);
        server = AppStart.startServer();
        File dir = new File(face.getExternalFilesDir(null), "FaceE/overlay");
        face.findViewById(R.id.sticker9).performClick();
        cell(face, 6).actionButton.performClick();
        idleUntil("the mask download", () -> face.tempLayout.getVisibility() == View.GONE);
        String mask = new File(dir, "mask_7.jpg").getAbsolutePath();
        Bitmap served = BitmapFactory.decodeFile(mask);
        // The centre colour of the file as served is the reference for every later pixel check.
        int colour = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);

        // Binding other cells while the list scrolls keeps the pick.
        cell(face, 15);
        cell(face, 0);
        assertEquals(mask, face.overlayPath);

        // Two faces, side by side: each wears the downloaded mask (the front camera mirrors x).
        appProcessor(face).receiveDetections(detections(face(1, 120, 320, 180, 240), face(2, 360, 320, 180, 240)));
        int[] xs = new int[2];
        Bitmap drawn = drawOverlay(face);
        // The sample row is 90 preview pixels below the top that face.scale gives the mask,
        // converted by the height factor.
        int y = Math.round((320 - 240 / face.scale + 90) * face.graphicOverlay.heightScaleFactor);
        for (int i = 0; i < 2; i++) {
            // Mirrored: with a 320-wide overlay, x is 320 - 80 = 240 for the first face and 320 -
            // 240 = 80 for the second.
            xs[i] = Math.round(face.graphicOverlay.getWidth() - (120 + 240 * i) * face.graphicOverlay.widthScaleFactor);
            assertEquals(colour, drawn.getPixel(xs[i], y));
        }

        // Jewellery 9 is saved under its own name, worn by both faces; hair 9 is still to fetch.
        face.findViewById(R.id.sticker8).performClick();
        // Position 8 in the jewellery list is saved as jewellery_9.jpg, a name taken from the
        // category and the item's number.
        cell(face, 8).actionButton.performClick();
        idleUntil("the jewellery download", () -> face.tempLayout.getVisibility() == View.GONE);
        assertEquals(new File(dir, "jewellery_9.jpg").getAbsolutePath(), face.overlayPath);
        assertTrue(new File(face.overlayPath).exists());
        assertFalse(new File(dir, "hair_9.jpg").exists());
        // The faces are reported again so the new pick is drawn; the expected colour is still the
        // one read from the mask file.
        appProcessor(face).receiveDetections(detections(face(1, 120, 320, 180, 240), face(2, 360, 320, 180, 240)));
        drawn = drawOverlay(face);
        for (int x : xs) {
            assertEquals(colour, drawn.getPixel(x, y));
        }
        face.findViewById(R.id.sticker7).performClick();
        // In the category of the sticker7 button, the ninth cell still offers its download, so
        // downloads are kept per category.
        assertEquals(View.VISIBLE, cell(face, 8).actionButton.getVisibility());

        // The picture taken has the overlay on both faces.
        Bitmap picture = capture(face, cameraJpeg());
        for (int x : xs) {
            // The overlay sample point is scaled by the ratio of picture size to overlay size; the
            // tolerance of 40 covers JPEG loss and blending, and only red and green are compared.
            int merged = picture.getPixel(Math.round((float) picture.getWidth() * x / drawn.getWidth()),
                    Math.round((float) picture.getHeight() * y / drawn.getHeight()));
            assertEquals(Color.red(colour), Color.red(merged), 40);
            assertEquals(Color.green(colour), Color.green(merged), 40);
        }
    }

    /** A MediaStore stand-in: inserted rows are files in a temporary folder. */
    public static final class FakeMediaStore extends ContentProvider {
        /**
         * Static so tests can read the folder and the last update without a reference to the
         * provider; install resets them.
         */
        public static File folder;
        /** The values of the last update, such as a row's IS_PENDING cleared. */
        public static ContentValues updated;
        /** Set, the store gives no row for an insert, as when shared storage is unavailable. */
        public static boolean refusing;
        /**
         * Per-instance counter, so the first inserted row of a fresh install gets id 1.
         */
        int next;

        /** Registers a fresh store, its files in a new temporary folder. */
        public static void install() throws IOException {
            // A new temporary folder on each install, so files from earlier tests are not seen.
            folder = Files.createTempDirectory("media").toFile();
            updated = null;
            refusing = false;
            ProviderInfo info = new ProviderInfo();
            info.authority = "media";
            Robolectric.buildContentProvider(FakeMediaStore.class).create(info);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Refusing gives null; otherwise the next id is appended, e.g. an insert into
            // .../images/media returns .../images/media/1.
            return refusing ? null : ContentUris.withAppendedId(uri, ++next);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The row's file is named by its id, the URI's last segment, and MODE_CREATE is added
            // so a write to a new row creates the file.
            return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()),
                    ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // No rows are ever returned.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Only the most recent update's values are kept.
            updated = values;
            return 1;
        }
    }

    /** A 64x48 blue JPEG whose EXIF says to turn it 90 degrees. */
    static byte[] cameraJpeg() throws IOException {
        // Rotating by 90 degrees makes the 64x48 image upright at 48x64, the size the capture
        // tests expect.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The orientation tag is written into the file in place, so the bytes read afterwards
        // carry it.
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return Files.readAllBytes(file.toPath());
    }

    /** The JPEG callback the camera holds from the last takePicture. */
    static Camera.PictureCallback jpegCallback(Camera camera) throws Exception {
        // Reads Camera's private mJpegCallback field; the cast of null gives null when nothing
        // stored a callback.
        Field field = Camera.class.getDeclaredField("mJpegCallback");
        field.setAccessible(true);
        return (Camera.PictureCallback) field.get(camera);
    }

    @Test
    public void captureMergesTheOverlayIntoTheSavedPictureAndOpensThePreview() throws Exception {
        FakeMediaStore.install();

        FunnyAutoFaceActivity face = openFaceCamera();
        surfaceCreated(face);
        cell(face, 0).thumbnail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        appProcessor(face).receiveDetections(detections(face(1, 210, 320, 180, 240)));
        shadowOf(Looper.getMainLooper()).idle();

        face.findViewById(R.id.camera).performClick();
        // While the capture is in progress the button is not clickable and the progress view is
        // shown.
        assertFalse(face.cameraButton.isClickable());
        assertEquals(View.VISIBLE, face.progressView.getVisibility());
        Camera camera = FlashClickListener.camera(face.cameraSource);
        // The JPEG goes straight to the callback the takePicture call stored, as if the camera had
        // returned it.
        jpegCallback(camera).onPictureTaken(cameraJpeg(), camera);

        // Turned upright (48x64), mirrored for the front camera, the overlay stretched over it.
        assertEquals(48, face.resultBitmap.getWidth());
        assertEquals(64, face.resultBitmap.getHeight());
        assertNotNull(face.savedUri);
        // Saved as the PNG its name and type say, and closed.
        byte[] saved = Files.readAllBytes(new File(FakeMediaStore.folder, face.savedUri.getLastPathSegment()).toPath());
        // A PNG file's bytes 1 to 3 are the ASCII letters PNG, which this checks.
        assertEquals("PNG", new String(saved, 1, 3, java.nio.charset.StandardCharsets.US_ASCII));
        // One second of looper time lets the save finish and the preview screen start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PreviewActivity preview = AppStart.follow(face, PreviewActivity.class);
        assertEquals(face.savedUri.toString(), preview.getIntent().getStringExtra("imageToShare-uri"));
        assertEquals(View.INVISIBLE, face.progressView.getVisibility());

        Bitmap shown = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(48, shown.getWidth());
        assertEquals(64, shown.getHeight());
        // The photo's blue is kept outside the sticker, and the sticker's colour is inside it.
        int corner = shown.getPixel(2, 2);
        assertTrue(Color.blue(corner) > 200 && Color.red(corner) < 60);
        int sticker = overlayColor("butterfly_1");
        // The point of the detection test above, inside the sticker, in the 48x64 picture.
        GraphicOverlay overlay = face.graphicOverlay;
        // With a 320-wide overlay about 427 tall, the point (180, 147) maps to x = round(48 * 180
        // / 320) = 27 and y = round(64 * 146.7 / 426.7) = 22.
        int x = Math.round(48f * (overlay.getWidth() - 210 * overlay.widthScaleFactor) / overlay.getWidth());
        int y = Math.round(64f * ((320 - 240 / 1.5f) * overlay.heightScaleFactor + 40) / overlay.getHeight());
        int merged = shown.getPixel(x, y);
        assertEquals(Color.red(sticker), Color.red(merged), 40);
        assertEquals(Color.green(sticker), Color.green(merged), 40);

        // Its share button hands the saved picture to the chooser.
        java.util.ArrayList<View> share = new java.util.ArrayList<>();
        // The share control is found by its content description "Share".
        preview.getWindow().getDecorView().findViewsWithText(share, "Share", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        share.get(0).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream extra must be the saved row's URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(face.savedUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void captureBeforeTheCameraOpensGivesTheButtonBack() {
        FunnyAutoFaceActivity face = openFaceCamera();
        // No surface was created, so no camera is open, and the click must restore the button and
        // hide the progress at once.
        face.findViewById(R.id.camera).performClick();
        assertEquals(View.INVISIBLE, face.progressView.getVisibility());
        assertTrue(face.cameraButton.isClickable());
    }

    @Test
    public void aFailedSaveSaysSoAndTheCameraGoesOn() throws Exception {
        FakeMediaStore.install();
        // The store returns no row for any insert, so the save cannot succeed.
        FakeMediaStore.refusing = true;
        FunnyAutoFaceActivity face = openFaceCamera();
        surfaceCreated(face);
        capture(face, cameraJpeg());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // No preview screen is started after a failed save.
        assertNull(shadowOf(face).getNextStartedActivity());
        assertEquals(View.INVISIBLE, face.progressView.getVisibility());
        assertTrue(face.cameraButton.isClickable());
        // The camera stays open, so another picture can be taken.
        assertNotNull(FlashClickListener.camera(face.cameraSource));
    }

    @Test
    public void theBackCameraIsKeptWhenTheScreenIsRecreated() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = AppStart.home();
        home.findViewById(R.id.funnyFace).performClick();
        ActivityController<FunnyAutoFaceActivity> controller =
                Robolectric.buildActivity(FunnyAutoFaceActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.change).performClick();
        // Recreating the activity rebuilds it, and the back camera choice must survive that.
        controller.recreate();
        assertFalse(controller.get().frontFacing);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, controller.get().cameraSource.getCameraFacing());
    }

    /** A 40x20 JPEG, left half red and right half blue, without EXIF orientation. */
    static byte[] halvesJpeg() throws IOException {
        // Without EXIF orientation the picture is not turned, so only mirroring can swap the
        // halves.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        android.graphics.Paint red = new android.graphics.Paint();
        red.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 20, 20, red);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    static Bitmap capture(FunnyAutoFaceActivity face, byte[] jpeg) throws Exception {
        // Needs an open camera; without one the click stores no callback and jpegCallback yields
        // null.
        face.findViewById(R.id.camera).performClick();
        Camera camera = FlashClickListener.camera(face.cameraSource);
        jpegCallback(camera).onPictureTaken(jpeg, camera);
        return face.resultBitmap;
    }

    @Test
    public void onlyTheFrontCamerasPicturesAreMirrored() throws Exception {
        FakeMediaStore.install();
        FunnyAutoFaceActivity face = openFaceCamera();
        surfaceCreated(face);

        Bitmap front = capture(face, halvesJpeg());
        assertEquals(40, front.getWidth());
        // Mirrored: the blue right half now lies on the left, at x = 5.
        assertTrue(Color.blue(front.getPixel(5, 10)) > 200);
        assertTrue(Color.red(front.getPixel(35, 10)) > 200);

        // Lets the first capture's work finish before the camera is switched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        face.findViewById(R.id.change).performClick();
        Bitmap back = capture(face, halvesJpeg());
        // The back camera's picture keeps red on the left.
        assertTrue(Color.red(back.getPixel(5, 10)) > 200);
        assertTrue(Color.blue(back.getPixel(35, 10)) > 200);
    }

    @Test
    public void failedOrOfflineDownloadsLeaveNoFileAndSaySo() throws Exception {
        // Skipped when the server answers, since the download must fail here.
        org.junit.Assume.assumeFalse("the stand-in server must be down", AppStart.serverUp());
        FunnyAutoFaceActivity face = openFaceCamera();
        File file = new File(face.getExternalFilesDir(null), "FaceE/overlay/butterfly_8.jpg");
        // Position 7 is the eighth butterfly, saved as butterfly_8.jpg if its download succeeds.
        FunnyViewHolder eighth = cell(face, 7);
        eighth.actionButton.performClick();
        idleUntil("the failed download", () -> face.tempLayout.getVisibility() == View.GONE);
        assertEquals("Download failed, Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        // The flag stays set after the failure and the controls are shown again.
        assertTrue(face.isDownloadPending);
        assertEquals(View.VISIBLE, face.controlsLayout.getVisibility());

        dalladex.com.facee.HomeTest.goOffline(face);
        cell(face, 7).actionButton.performClick();
        // Offline, the click only shows this message; no download starts, so the loading layer
        // stays hidden.
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, face.tempLayout.getVisibility());
        assertFalse(file.exists());
    }

    @Test
    public void withoutCameraPermissionTheRationaleOrTheDenialDialogShows() {
        // Asked before: the rationale bar offers to ask again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        FunnyAutoFaceActivity asked = openWithoutGrant();
        assertNull(asked.cameraSource);
        TextView text = asked.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(asked.getString(R.string.permission_camera_rationale), text.getText().toString());
        // The snackbar's action requests the camera permission.
        asked.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(asked).getLastRequestedPermission().requestedPermissions[0]);

        // First time: asked at once; a denial shows the dialog, whose button closes the screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        FunnyAutoFaceActivity face = openWithoutGrant();
        // With no rationale the permission is requested at once with request code 2.
        assertEquals(2, shadowOf(face).getLastRequestedPermission().requestCode);
        // Delivering a denial for that code shows the dialog and still builds no camera source.
        face.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(face.getString(R.string.no_camera_permission), shadowOf(dialog).getMessage().toString());
        assertNull(face.cameraSource);
        // The positive button finishes the activity once the looper runs.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(face.isFinishing());
    }
}
