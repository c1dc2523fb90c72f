/*
 * Robolectric tests of FunnyFaceActivity, the editor opened from the morphFace tile with the
 * cropped test photo. Single-pointer touch events are dispatched to main_layout, and the canvas
 * view is rendered to a bitmap before and after, so pixel comparisons show whether a drag, undo,
 * redo, reset or change of morph direction altered the picture. Stickers are added by clicking
 * grid items and read back through the static stateHolder. Saving is checked against the bytes the
 * first MediaStore insert receives, and further tests cover recreation, a refused save, a missing
 * picture and the back-button sequence.
 */
package dalladex.com.facee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import dalladex.com.facee.funnyface.FunnyFaceActivity;

import app.ui.StickerView;

import java.io.File;
import java.time.Duration;

/** The face-morph editor warps the photo, steps back and forth, resets, adds stickers and saves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FunnyFaceTest {

    /**
     * openEditor runs the whole crop flow; closeGif is then clicked before any drawing is checked.
     */
    private static FunnyFaceActivity open() throws Exception {
        FunnyFaceActivity editor = EditorFlow.openEditor(R.id.morphFace, FunnyFaceActivity.class);
        editor.findViewById(R.id.closeGif).performClick();
        return editor;
    }

    /**
     * Down time and event time are both now, and the trailing 0 is the meta state; the event is
     * recycled once it has been dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drag across main_layout in view pixels, then the click the canvas posts. */
    private static void drag(View layout, float x0, float y0, float x1, float y1) {
        // Ten moves split the path evenly: over a 20 px drag each step adds 2 px, and the last
        // move lands exactly on (x1, y1), where UP is sent.
        touch(layout, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(layout, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(layout, MotionEvent.ACTION_UP, x1, y1);
        // Idling here lets the canvas finish its work before anything is rendered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags across the red-blue edge of the photo, left of the middle of the canvas. */
    private static void dragNearTheEdge(FunnyFaceActivity editor) {
        View layout = editor.findViewById(R.id.main_layout);
        // x is half the width minus a fortieth, e.g. 1000 px wide gives 500 - 25 = 475; the drag
        // runs 20 px vertically through the middle height.
        float x = layout.getWidth() / 2f - layout.getWidth() / 40f;
        float y = layout.getHeight() / 2f;
        drag(layout, x, y - 10, x, y + 10);
    }

    private static Bitmap canvas(FunnyFaceActivity editor) {
        return EditorFlow.render(editor.findViewById(R.id.myCanvas));
    }

    private static StickerView tapGrid(FunnyFaceActivity editor, int position) {
        GridView grid = editor.findViewById(R.id.funnyStickerGridView);
        // performItemClick needs an item view, so the adapter builds one for the position, with
        // the position also passed as id; after idling, the new sticker is read from the static
        // stateHolder.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return FunnyFaceActivity.stateHolder;
    }

    @Test
    public void dragWarpsThePhotoAndUndoRedoStepThroughIt() throws Exception {
        FunnyFaceActivity editor = open();
        // The canvas before any drag is the reference for undo and reset.
        Bitmap photo = canvas(editor);

        dragNearTheEdge(editor);
        Bitmap warped = canvas(editor);
        assertFalse(photo.sameAs(warped));

        editor.findViewById(R.id.undoButton).performClick();
        // sameAs compares every pixel, so undo must restore the exact original and redo the exact
        // warp.
        assertTrue(photo.sameAs(canvas(editor)));
        editor.findViewById(R.id.redoButton).performClick();
        assertTrue(warped.sameAs(canvas(editor)));
    }

    @Test
    public void morphInWarpsOtherwiseThanMorphOut() throws Exception {
        FunnyFaceActivity editor = open();
        dragNearTheEdge(editor);
        Bitmap out = canvas(editor);
        editor.findViewById(R.id.undoButton).performClick();

        // The morph button switches direction, closeGif is clicked again after it, and isMorphOut
        // false confirms the inward mode.
        editor.findViewById(R.id.morphButton).performClick();
        editor.findViewById(R.id.closeGif).performClick();
        assertFalse(FunnyFaceActivity.isMorphOut);
        dragNearTheEdge(editor);
        // The same drag from the same undone start must give a picture different from the outward
        // warp.
        assertFalse(out.sameAs(canvas(editor)));
    }

    @Test
    public void resetBoxYesRestoresThePhotoNoKeepsTheWarp() throws Exception {
        FunnyFaceActivity editor = open();
        Bitmap photo = canvas(editor);
        dragNearTheEdge(editor);
        // With two warps recorded, a redo after the reset would bring one back if the history
        // survived the reset.
        dragNearTheEdge(editor);
        View box = editor.findViewById(R.id.ResetDialogBoxLayout);

        editor.findViewById(R.id.resetButton).performClick();
        assertEquals(View.VISIBLE, box.getVisibility());
        // No hides the box and leaves the canvas warped.
        editor.findViewById(R.id.resetno).performClick();
        assertEquals(View.INVISIBLE, box.getVisibility());
        assertFalse(photo.sameAs(canvas(editor)));

        editor.findViewById(R.id.resetButton).performClick();
        editor.findViewById(R.id.resetyes).performClick();
        assertTrue(photo.sameAs(canvas(editor)));
        // Nothing is left to undo or redo after a reset.
        editor.findViewById(R.id.undoButton).performClick();
        editor.findViewById(R.id.redoButton).performClick();
        assertTrue(photo.sameAs(canvas(editor)));
    }

    @Test
    public void gridTapAddsAStickerOverThePhoto() throws Exception {
        FunnyFaceActivity editor = open();
        ViewGroup layout = editor.findViewById(R.id.main_layout);
        // before counts the children already in main_layout, so the sticker must be appended as
        // the last child.
        int before = layout.getChildCount();
        editor.findViewById(R.id.stickerButton).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.stickergridViewlayout).getVisibility());

        // Position 4 gives the sticker_5 drawable, and choosing a sticker hides the grid again.
        StickerView sticker = tapGrid(editor, 4);
        assertEquals(before + 1, layout.getChildCount());
        assertSame(sticker, layout.getChildAt(before));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.stickergridViewlayout).getVisibility());
        Bitmap expected = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_5);
        assertTrue(expected.sameAs(sticker.mainBitmap));
        // The bitmap's centre mapped through the sticker's matrix is its place in the layout; the
        // rendered pixel there must match the drawable's pixel at (48, 48).
        float[] c = {expected.getWidth() / 2f, expected.getHeight() / 2f};
        sticker.matrix.mapPoints(c);
        assertEquals(expected.getPixel(48, 48), EditorFlow.render(layout).getPixel((int) c[0], (int) c[1]));
    }

    @Test
    public void tenStickersAtMostUntilOneIsDeleted() throws Exception {
        FunnyFaceActivity editor = open();
        ViewGroup layout = editor.findViewById(R.id.main_layout);
        int before = layout.getChildCount();
        editor.findViewById(R.id.stickerButton).performClick();
        StickerView last = null;
        for (int i = 0; i < 10; i++) {
            // Ten taps reach the limit; last keeps the sticker added tenth.
            last = tapGrid(editor, i);
        }
        assertEquals(before + 10, layout.getChildCount());

        // An eleventh tap is refused with a toast, and no child is added.
        tapGrid(editor, 10);
        assertEquals(before + 10, layout.getChildCount());
        assertEquals("Please remove some stickers to add new ones!", ShadowToast.getTextOfLatestToast());

        // The delete control (top left corner of the sticker in edit) frees a place.
        float[] corner = {0, 0};
        // Mapping (0, 0) through the matrix gives the layout point of the sticker's top-left
        // corner.
        last.matrix.mapPoints(corner);
        // A down and an up at the same point, with no moves between them, make a tap on the
        // control.
        touch(layout, MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(layout, MotionEvent.ACTION_UP, corner[0], corner[1]);
        assertEquals(before + 9, layout.getChildCount());
        tapGrid(editor, 10);
        assertEquals(before + 10, layout.getChildCount());
    }

    @Test
    public void saveWritesThePictureAndOpensShareImage() throws Exception {
        FunnyFaceActivity editor = open();
        dragNearTheEdge(editor);
        editor.findViewById(R.id.stickerButton).performClick();
        tapGrid(editor, 0);
        // The catcher is registered before saving so the first insert's stream goes to a file the
        // test can read.
        File saved = EditorFlow.catchMediaStoreWrite(editor);

        Intent share = EditorFlow.saveToShareImage(editor, R.id.saveButton);
        // ShareImage receives the saved URI as a string extra under imageToShare-uri.
        assertEquals(editor.savedImageUri.toString(), share.getStringExtra("imageToShare-uri"));
        Bitmap png = EditorFlow.decode(saved);
        assertNotNull(png);
        // The saved PNG must equal a fresh render of main_layout, with canvas and sticker
        // together.
        assertTrue(EditorFlow.render(editor.findViewById(R.id.main_layout)).sameAs(png));
        // The progress dialog must be gone once saving ends.
        assertFalse(editor.progressDialog.isShowing());
    }

    /** Recreated (the phone turned), the editor draws its sticker grid and saves. */
    @Test
    public void recreatedEditorShowsItsStickerGridAndSaves() throws Exception {
        ChooseOption option = EditorFlow.chooseOption(R.id.morphFace);
        EditorFlow.pickFromGallery(option);
        // The crop steps are done by hand so the started intent can build the editor through an
        // ActivityController that can be recreated.
        option.findViewById(R.id.cropText).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ActivityController<FunnyFaceActivity> screen =
                Robolectric.buildActivity(FunnyFaceActivity.class, shadowOf(option).getNextStartedActivity()).setup();
        // recreate destroys and rebuilds the activity as on a configuration change, and screen.get
        // then returns the new instance.
        screen.recreate();
        FunnyFaceActivity editor = screen.get();
        editor.findViewById(R.id.stickerButton).performClick();
        View grid = editor.findViewById(R.id.stickergridViewlayout);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Rendering the grid draws its items in the recreated instance.
        EditorFlow.render(grid);
        tapGrid(editor, 0);
        File saved = EditorFlow.catchMediaStoreWrite(editor);
        EditorFlow.saveToShareImage(editor, R.id.saveButton);
        assertTrue(EditorFlow.render(editor.findViewById(R.id.main_layout)).sameAs(EditorFlow.decode(saved)));

        // Closed, the screen's layout is let go.
        screen.pause().stop().destroy();
        // The static mainLayout is read after destroy and must be null.
        assertNull(FunnyFaceActivity.mainLayout);
    }

    @Test
    public void aFailedSaveSaysSoAndOpensNothing() throws Exception {
        FunnyFaceActivity editor = open();
        // The helper checks the toast and that nothing was started; this test adds that the
        // progress dialog is gone.
        EditorFlow.saveRefusedByTheMediaStore(editor, R.id.saveButton);
        assertFalse(editor.progressDialog.isShowing());
    }

    @Test
    public void withoutItsPictureTheEditorCloses() {
        // image_Uri points at a folder without temp_img.png and only create runs, yet the editor
        // must already be finishing.
        assertTrue(EditorFlow.openedWithoutItsPicture(FunnyFaceActivity.class).isFinishing());
    }

    @Test
    public void backClosesHelpThenStickersThenAsksBeforeLeaving() throws Exception {
        // Opened without the closeGif click that open() makes.
        FunnyFaceActivity editor = EditorFlow.openEditor(R.id.morphFace, FunnyFaceActivity.class);
        View help = editor.findViewById(R.id.helpGifLayout);
        View grid = editor.findViewById(R.id.stickergridViewlayout);
        View dialog = editor.findViewById(R.id.DialogBoxLayout);
        editor.findViewById(R.id.stickerButton).performClick();

        // Each back press closes one layer: first the help view while the grid stays open, then
        // the grid, then the leave dialog appears.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, help.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, grid.getVisibility());
        editor.onBackPressed();
        assertEquals(View.VISIBLE, dialog.getVisibility());
        // No hides the dialog and keeps the screen; a fourth back shows it again, and yes finishes
        // the activity.
        editor.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        editor.findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
    }
}
