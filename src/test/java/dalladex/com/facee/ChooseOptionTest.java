/*
 * Robolectric tests of the crop screen reached from a home tile. EditorFlow supplies the 200 x 100
 * red-and-blue photo through a gallery result, or the test copies it to cameraFile for a camera
 * result, and cropView.getCroppedImage is read to check the crop's size and colours. The ratio and
 * rotate buttons and the crop action are driven by view clicks plus clock advances for their
 * delayed work. The crop action writes temp_img.png into the private FaceE dir and opens one of
 * two editors depending on the tile. The camera path is followed through the permission request, a
 * refusal with its settings snackbar, and a device with no camera app.
 */
package dalladex.com.facee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import dalladex.com.facee.funnyface.FunnyFaceActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

/** From a home tile, ChooseOption takes a photo into its crop view and opens an editor with the crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseOptionTest {

    /** FileProvider caches its roots statically; each test has its own storage folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // get(null) reads the static map; clearing it before each test drops roots worked out for
        // another test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The camera app the screen started, writing to the app's FileProvider. */
    private static ShadowActivity.IntentForResult startedCamera(ChooseOption option) {
        // The queue is consumed here, so call this once per camera start; the output extra must
        // equal the FileProvider URI of option.cameraFile, so cameraFile is already set when the
        // camera intent goes out.
        ShadowActivity.IntentForResult camera = shadowOf(option).getNextStartedActivityForResult();
        assertNotNull("the camera was not started", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(FileProvider.getUriForFile(option, "dalladex.com.facee.provider", option.cameraFile),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        return camera;
    }

    /**
     * The label colour is how the screen marks which crop option is selected.
     */
    private static int textColor(ChooseOption option, int id) {
        return ((android.widget.TextView) option.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void galleryPhotoLoadsIntoTheCropView() throws Exception {
        // The oldFace tile sets selectedOption to StickerFace, and the crop layout stays hidden
        // until a picture arrives.
        ChooseOption option = EditorFlow.chooseOption(R.id.oldFace);
        assertEquals("StickerFace", option.selectedOption);
        assertEquals(View.INVISIBLE, option.findViewById(R.id.cropLayout).getVisibility());

        EditorFlow.pickFromGallery(option);
        assertEquals(View.VISIBLE, option.findViewById(R.id.cropLayout).getVisibility());
        // Under free ratio the crop is the whole photo: 200 x 100, red at x 10 and blue at x 190,
        // so nothing was trimmed.
        Bitmap whole = option.cropView.getCroppedImage();
        assertEquals(200, whole.getWidth());
        assertEquals(100, whole.getHeight());
        assertEquals(Color.RED, whole.getPixel(10, 50));
        assertEquals(Color.BLUE, whole.getPixel(190, 50));
    }

    @Test
    public void fixedRatioAndRotateChangeTheCrop() throws Exception {
        ChooseOption option = EditorFlow.chooseOption(R.id.oldFace);
        EditorFlow.pickFromGallery(option);

        // Fixed ratio gives a square as tall as the photo, 100 x 100, that straddles the red-blue
        // edge: red at x 10 and blue at x 90 in the crop.
        option.findViewById(R.id.fixedRatioText).performClick();
        Bitmap square = option.cropView.getCroppedImage();
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        assertEquals(Color.RED, square.getPixel(10, 50));
        assertEquals(Color.BLUE, square.getPixel(90, 50));
        assertEquals(option.getResources().getColor(R.color.selected), textColor(option, R.id.fixedRatioText));

        // Rotate acts 300 ms later: turned clockwise, the red half is on top.
        option.findViewById(R.id.rotateText).performClick();
        assertEquals(option.getResources().getColor(R.color.selected), textColor(option, R.id.rotateText));
        // Advancing the clock by 300 ms runs the rotation that the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Bitmap turned = option.cropView.getCroppedImage();
        assertEquals(100, turned.getWidth());
        // The colours now change along y instead of x: red at y 10 and blue at y 90 in the square
        // crop.
        assertEquals(Color.RED, turned.getPixel(50, 10));
        assertEquals(Color.BLUE, turned.getPixel(50, 90));
        // Once the rotation has run, the rotate label returns to the unselected colour.
        assertEquals(option.getResources().getColor(R.color.choose_unselected), textColor(option, R.id.rotateText));

        // Free ratio on the turned photo gives its whole 100 x 200 frame, so the rotation outlasts
        // the ratio change.
        option.findViewById(R.id.freeRatioText).performClick();
        Bitmap free = option.cropView.getCroppedImage();
        assertEquals(100, free.getWidth());
        assertEquals(200, free.getHeight());
    }

    @Test
    public void cropWritesTempImageAndOpensImageselection() throws Exception {
        ChooseOption option = EditorFlow.chooseOption(R.id.oldFace);
        EditorFlow.pickFromGallery(option);
        option.findViewById(R.id.fixedRatioText).performClick();

        Imageselection editor = EditorFlow.crop(option, Imageselection.class);
        File dir = option.getDir("FaceE", Context.MODE_PRIVATE);
        // image_Uri carries the folder path, not a file or content URI; temp_img.png is expected
        // inside that folder.
        assertEquals(dir.getAbsolutePath(), editor.getIntent().getStringExtra("image_Uri"));
        // The saved file is the fixed-ratio crop, so it keeps 100 x 100 and the red-blue split.
        Bitmap saved = EditorFlow.decode(new File(dir, "temp_img.png"));
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(10, 50));
        assertEquals(Color.BLUE, saved.getPixel(90, 50));
        // The crop screen is back to its start: crop view hidden, free ratio.
        assertEquals(View.INVISIBLE, option.findViewById(R.id.cropLayout).getVisibility());
    }

    @Test
    public void morphFaceCropOpensFunnyFaceActivity() throws Exception {
        // The morphFace tile sets selectedOption to MorphFace, and the same crop action then opens
        // FunnyFaceActivity with the same folder extra.
        ChooseOption option = EditorFlow.chooseOption(R.id.morphFace);
        assertEquals("MorphFace", option.selectedOption);
        EditorFlow.pickFromGallery(option);
        FunnyFaceActivity editor = EditorFlow.crop(option, FunnyFaceActivity.class);
        assertEquals(option.getDir("FaceE", Context.MODE_PRIVATE).getAbsolutePath(), editor.getIntent().getStringExtra("image_Uri"));
    }

    @Test
    public void cameraAsksForItsPermissionAndItsPhotoLoadsIntoTheCropView() throws Exception {
        ChooseOption option = EditorFlow.chooseOption(R.id.oldFace);
        // The permission is asked first; the camera starts once it is granted.
        option.findViewById(R.id.cameraClick).performClick();
        // The last thing started is the request, not the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(option).getNextStartedActivityForResult().intent.getAction());
        // The request code 2 is passed back unchanged below, where the test delivers the system's
        // answer itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(option).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The shadow grant makes later permission checks succeed, matching the result array passed
        // next.
        shadowOf(option).grantPermissions(Manifest.permission.CAMERA);
        option.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = startedCamera(option);

        // Copying the test photo to cameraFile does the camera app's job; the result carries no
        // data, so the screen must read the photo from the file it chose.
        Files.copy(EditorFlow.writePhoto(option).toPath(), option.cameraFile.toPath());
        shadowOf(option).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, option.findViewById(R.id.cropLayout).getVisibility());
        // Width 200 shows the whole photo reached the crop view.
        assertEquals(200, option.cropView.getCroppedImage().getWidth());
    }

    @Test
    public void refusedCameraPermissionOffersTheAppSettings() {
        ChooseOption option = EditorFlow.chooseOption(R.id.oldFace);
        option.findViewById(R.id.cameraClick).performClick();
        // The denial comes back under the same request code 2.
        option.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling lets the snackbar be shown before its action view is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The action button is found by the Material library's snackbar_action id.
        View snackbar = option.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(snackbar);
        snackbar.performClick();
        Intent settings = shadowOf(option).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:dalladex.com.facee", settings.getDataString());
        // FLAG_ACTIVITY_NEW_TASK is tested as a bit, since other flags may be set as well.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withoutACameraAppTheCameraButtonSaysSo() {
        ChooseOption option = EditorFlow.chooseOption(R.id.oldFace);
        // Granting first skips the request, so the click goes straight to starting the camera.
        shadowOf(option).grantPermissions(Manifest.permission.CAMERA);
        // With checkActivities on, starting an intent that nothing handles fails as on a device;
        // no camera app is registered, so the screen answers with this toast.
        shadowOf(option.getApplication()).checkActivities(true);
        option.findViewById(R.id.cameraClick).performClick();
        assertEquals("Unable to open the camera", ShadowToast.getTextOfLatestToast());
    }
}
