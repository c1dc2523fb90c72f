/*
 * Opens the sticker-face editor through EditorFlow from the Old Face tile and checks how a sticker
 * chosen from the grid is laid over the photo, tinted by a swatch, faded by the opacity bar, saved
 * as a PNG and handed on to ShareImage. Pixel checks need real drawing, so the class runs in
 * native graphics mode. Helpers pick the first young-woman sticker, find its centre on screen
 * through the sticker's matrix, compute the expected tint with the editor's own applyColorFilter
 * on the same drawable, and compare colours within a small tolerance. The photo is expected to be
 * red at its bottom-left corner and blue at its bottom-right.
 */
package dalladex.com.facee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.ui.StickerView;

import java.io.File;

/** In the sticker-face editor a grid sticker goes over the photo, is tinted, faded and saved. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageselectionTest {

    private static Imageselection open() throws Exception {
        // The Old Face tile is the path that leads to this editor.
        return EditorFlow.openEditor(R.id.oldFace, Imageselection.class);
    }

    /** Women, then the Young tab, then the first cell of the grid it fills. */
    private static StickerView addYoungWomanSticker(Imageselection editor) {
        // Women, then Young: that grid must be visible with 31 stickers before a cell is chosen,
        // so a change in the sticker set fails here first.
        editor.findViewById(R.id.WomenClick).performClick();
        editor.findViewById(R.id.youngFaceClick).performClick();
        GridView grid = editor.findViewById(R.id.stickergridview1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(31, grid.getAdapter().getCount());
        // The main looper is idled before and after the item click so that work posted by the grid
        // and by the click has run before the sticker is read.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The editor's stickerView field is read after the click, when it refers to the sticker
        // just added.
        return editor.stickerView;
    }

    private static float[] centre(StickerView sticker) {
        // Maps the middle of the sticker's bitmap through its matrix into view coordinates; for a
        // 200 by 100 bitmap translated by (40, 60) with no scale, (100, 50) becomes (140, 110).
        float[] point = {sticker.mainBitmap.getWidth() / 2f, sticker.mainBitmap.getHeight() / 2f};
        sticker.matrix.mapPoints(point);
        return point;
    }

    private static int tinted(Imageselection editor, String color) {
        // Tints a freshly decoded first young-woman drawable with the editor's own filter and
        // returns its middle pixel, so the expected colour follows any change in applyColorFilter
        // instead of being a fixed value.
        Bitmap sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.young_women_1);
        Bitmap tint = Imageselection.applyColorFilter(Color.parseColor(color), sticker);
        return tint.getPixel(tint.getWidth() / 2, tint.getHeight() / 2);
    }

    private static void assertColorNear(int expected, int actual) {
        // Compares red, green and blue within 3 each and ignores alpha, so small rounding from
        // drawing does not fail a check; #FFDFC4 against #FDE0C6 passes with differences 2, 1 and
        // 2.
        assertTrue(String.format("#%08X vs #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 3
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    @Test
    public void gridTapPutsATintedStickerOverThePhoto() throws Exception {
        Imageselection editor = open();
        ViewGroup photoArea = editor.findViewById(R.id.rootRelative);
        StickerView sticker = addYoungWomanSticker(editor);

        // After one sticker the photo area holds two children and the grid's layout is hidden
        // again. The sticker's centre shows the #FFDFC4 tint a new sticker gets, while the
        // bottom-right corner keeps the photo's blue.
        assertEquals(2, photoArea.getChildCount());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.stickergridViewlayout).getVisibility());
        float[] c = centre(sticker);
        Bitmap shown = EditorFlow.render(photoArea);
        assertColorNear(tinted(editor, "#FFDFC4"), shown.getPixel((int) c[0], (int) c[1]));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() - 5, shown.getHeight() - 5));
    }

    @Test
    public void swatchTintsTheStickerAndTheBarFadesIt() throws Exception {
        Imageselection editor = open();
        StickerView sticker = addYoungWomanSticker(editor);

        // Skin opens the colour layout; swatch 2 re-tints the sticker bitmap, and the editor
        // remembers that button as skinColorButton.
        editor.findViewById(R.id.skinClick).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.inkcolor_layout).getVisibility());
        editor.findViewById(R.id.skinColor2).performClick();
        Bitmap now = sticker.mainBitmap;
        assertEquals(tinted(editor, "#F1C27D"), now.getPixel(now.getWidth() / 2, now.getHeight() / 2));
        assertEquals(editor.findViewById(R.id.skinColor2), editor.skinColorButton);

        float[] c = centre(sticker);
        int opaque = EditorFlow.render(editor.findViewById(R.id.rootRelative)).getPixel((int) c[0], (int) c[1]);
        // As the assertion expects, alpha is (125 + progress) / 255, so progress 50 gives 175 /
        // 255, about 0.686, and progress 0 still leaves 125 / 255, about 0.49. The area is
        // rendered again to show that the alpha reaches the drawing and not only the view's field.
        editor.opacitySeekBar.setProgress(50);
        assertEquals((125 + 50) / 255f, sticker.getAlpha(), 0.001f);
        int faded = EditorFlow.render(editor.findViewById(R.id.rootRelative)).getPixel((int) c[0], (int) c[1]);
        assertNotEquals(opaque, faded);
    }

    /**
     * Sends one synthetic touch event at (x, y) to the view and then recycles it; each event's
     * down time equals its own event time.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A color drawn with the given alpha over another. */
    private static int over(int top, float alpha, int under) {
        // Blends each channel by alpha and rounds; red at alpha 0.5 over blue gives (128, 0, 128),
        // since 127.5 rounds up.
        return Color.rgb(Math.round(Color.red(top) * alpha + Color.red(under) * (1 - alpha)),
                Math.round(Color.green(top) * alpha + Color.green(under) * (1 - alpha)),
                Math.round(Color.blue(top) * alpha + Color.blue(under) * (1 - alpha)));
    }

    /** Fading a sticker, then adding another, leaves the first one faded. */
    @Test
    public void aStickerKeepsItsFadeWhenTheNextIsAdded() throws Exception {
        Imageselection editor = open();
        View photoArea = editor.findViewById(R.id.rootRelative);
        StickerView first = addYoungWomanSticker(editor);
        editor.findViewById(R.id.skinClick).performClick();
        // Progress 0 leaves the faintest alpha the bar gives, 125 / 255.
        editor.opacitySeekBar.setProgress(0);
        assertEquals(125 / 255f, first.getAlpha(), 0.001f);
        // The first sticker is dragged over the blue half, so that the second does not cover it.
        float[] c = centre(first);
        // A 140-pixel drag to the right moves the sticker, and its centre is read again because
        // the drag changed its matrix.
        touch(photoArea, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(photoArea, MotionEvent.ACTION_MOVE, c[0] + 140, c[1]);
        touch(photoArea, MotionEvent.ACTION_UP, c[0] + 140, c[1]);
        float[] faded = centre(first);

        StickerView second = addYoungWomanSticker(editor);
        // Adding the second sticker must leave the first one's alpha as it was.
        assertEquals(125 / 255f, first.getAlpha(), 0.001f);
        float[] full = centre(second);
        // The MediaStore write is routed into a file before the save click, so the saved PNG can
        // be decoded afterwards.
        File saved = EditorFlow.catchMediaStoreWrite(editor);
        EditorFlow.saveToShareImage(editor, R.id.saveClick);
        Bitmap png = EditorFlow.decode(saved);
        int tint = tinted(editor, "#FFDFC4");
        // The new sticker shows its full tint in the PNG, while the first shows that tint at 125 /
        // 255 over blue, so the fade is carried into the saved picture.
        assertColorNear(tint, png.getPixel((int) full[0], (int) full[1]));
        assertColorNear(over(tint, 125 / 255f, Color.BLUE), png.getPixel((int) faded[0], (int) faded[1]));
    }

    @Test
    public void saveWritesPhotoAndStickerAndOpensShareImage() throws Exception {
        Imageselection editor = open();
        StickerView sticker = addYoungWomanSticker(editor);
        float[] c = centre(sticker);
        File saved = EditorFlow.catchMediaStoreWrite(editor);

        // Saving starts ShareImage with the editor's imageUri as a string extra; the PNG has the
        // photo area's width and keeps both corner colours, and the progress dialog is closed
        // afterwards.
        Intent share = EditorFlow.saveToShareImage(editor, R.id.saveClick);
        assertEquals(editor.imageUri.toString(), share.getStringExtra("imageToShare-uri"));
        Bitmap png = EditorFlow.decode(saved);
        View photoArea = editor.findViewById(R.id.rootRelative);
        assertEquals(photoArea.getWidth(), png.getWidth());
        assertColorNear(tinted(editor, "#FFDFC4"), png.getPixel((int) c[0], (int) c[1]));
        assertEquals(Color.BLUE, png.getPixel(png.getWidth() - 5, png.getHeight() - 5));
        assertEquals(Color.RED, png.getPixel(5, png.getHeight() - 5));
        assertFalse(editor.progressDialog.isShowing());
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNothing() throws Exception {
        Imageselection editor = open();
        // A save the MediaStore refuses must not leave the progress dialog showing.
        EditorFlow.saveRefusedByTheMediaStore(editor, R.id.saveClick);
        assertFalse(editor.progressDialog.isShowing());
    }

    @Test
    public void withoutItsPictureTheEditorCloses() {
        // Opened without the picture it needs, the editor finishes at once.
        assertTrue(EditorFlow.openedWithoutItsPicture(Imageselection.class).isFinishing());
    }

    @Test
    public void backClosesTheGridThenAsksBeforeLeaving() throws Exception {
        Imageselection editor = open();
        editor.findViewById(R.id.WomenClick).performClick();
        editor.findViewById(R.id.oldFaceClick).performClick();
        View grid = editor.findViewById(R.id.stickergridViewlayout);
        View dialog = editor.findViewById(R.id.DialogBoxLayout);
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Back first closes the open grid and leaves the dialog hidden and the activity running;
        // only a second back raises the dialog, where No cancels and Yes finishes.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        editor.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        editor.findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void swatchWantsAStickerFirstAlsoAfterANewCrop() throws Exception {
        // Before any sticker, a swatch only shows a toast. Toasts are reset after leaving the
        // first editor, so the second check cannot see the earlier one, and the second crop comes
        // from the same ChooseOption.
        ChooseOption option = EditorFlow.chooseOption(R.id.oldFace);
        EditorFlow.pickFromGallery(option);
        Imageselection first = EditorFlow.crop(option, Imageselection.class);
        first.findViewById(R.id.skinColor3).performClick();
        assertEquals("Please select sticker face", ShadowToast.getTextOfLatestToast());

        // A sticker, then leaving: the next crop starts again without a chosen sticker.
        addYoungWomanSticker(first);
        first.onBackPressed();
        first.findViewById(R.id.yes).performClick();
        ShadowToast.reset();
        EditorFlow.pickFromGallery(option);
        Imageselection second = EditorFlow.crop(option, Imageselection.class);
        second.findViewById(R.id.skinColor3).performClick();
        assertEquals("Please select sticker face", ShadowToast.getTextOfLatestToast());
    }
}
