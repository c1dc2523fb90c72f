package dalladex.com.facee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import dalladex.com.facee.faceutil.FaceCameraTest.FakeMediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;

/** The way into the two editors: home tile, ChooseOption, a gallery photo, the crop action. */
final class EditorFlow {
    /** The test photo: 200 x 100, left half red, right half blue. */
    static final int PHOTO_WIDTH = 200, PHOTO_HEIGHT = 100;

    private EditorFlow() {
    }

    static File writePhoto(Context context) throws IOException {
        Bitmap photo = Bitmap.createBitmap(PHOTO_WIDTH, PHOTO_HEIGHT, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The rectangle covers x 100 to 200, so x 0 to 99 stays red.
        new Canvas(photo).drawRect(PHOTO_WIDTH / 2f, 0, PHOTO_WIDTH, PHOTO_HEIGHT, blue);
        // The same file is overwritten on every call.
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so pixels stay exactly RED and BLUE. JPEG would blur the edge.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Home, then the tile (R.id.oldFace or R.id.morphFace), then ChooseOption. */
    static ChooseOption chooseOption(int tile) {
        MainActivity home = AppStart.home();
        home.findViewById(tile).performClick();
        return AppStart.follow(home, ChooseOption.class);
    }

    /** The gallery button, answered by the gallery with the test photo. */
    static void pickFromGallery(ChooseOption option) throws IOException {
        File photo = writePhoto(option);
        option.findViewById(R.id.galleryClick).performClick();
        ShadowActivity.IntentForResult request = shadowOf(option).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(option).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The crop action, its 500 ms follow-up, and the editor it opens. */
    static <T extends Activity> T crop(ChooseOption option, Class<T> editor) {
        option.findViewById(R.id.cropText).performClick();
        // With less than 500 ms the follow-up has not run and no editor has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return AppStart.follow(option, editor);
    }

    /** The save button, its 500 ms follow-up, and the ShareImage intent it starts. */
    static Intent saveToShareImage(Activity editor, int saveButton) {
        editor.findViewById(saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareImage.class.getName(), share.getComponent().getClassName());
        return share;
    }

    /** Save while the media store gives no row: a toast says so, and ShareImage is not opened. */
    static void saveRefusedByTheMediaStore(Activity editor, int saveButton) throws IOException {
        FakeMediaStore.install();
        FakeMediaStore.refusing = true;
        // Cleared so the null check below sees only what this save starts.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** The editor created on a folder that holds no temp_img.png (after the app's start). */
    static <T extends Activity> T openedWithoutItsPicture(Class<T> editor) {
        AppStart.home();
        // The folder does not exist, so temp_img.png cannot be read from it.
        Intent missing = new Intent().putExtra("image_Uri", "/no/such/folder");
        // Only create() runs. The editor is expected to be finishing by then.
        return Robolectric.buildActivity(editor, missing).create().get();
    }

    static <T extends Activity> T openEditor(int tile, Class<T> editor) throws IOException {
        ChooseOption option = chooseOption(tile);
        pickFromGallery(option);
        return crop(option, editor);
    }

    /**
     * Makes the activity's first MediaStore insert (Robolectric numbers a screen's inserts from 1)
     * write into a file the test can read.
     */
    static File catchMediaStoreWrite(Activity activity) {
        File file = new File(activity.getCacheDir(), "saved.png");
        // Only the first insert, at /1, is caught. A second insert would get /2 and go elsewhere.
        Uri next = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(next, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                // The supplier cannot throw a checked exception, so it is wrapped.
                throw new UncheckedIOException(e);
            }
        });
        return file;
    }

    /** A saved picture, read as the app reads temp_img.png. */
    static Bitmap decode(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** What a view draws, as a bitmap of its size. */
    static Bitmap render(View view) {
        // The view must already be laid out. createBitmap throws IllegalArgumentException on a
        // zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
