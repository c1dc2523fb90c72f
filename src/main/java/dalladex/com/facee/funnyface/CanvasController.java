package dalladex.com.facee.funnyface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Draws the photo of the face-morph editor through a vertex mesh (Canvas.drawBitmapMesh) and
 * warps it: while a finger drags, the vertices within the brush move away from it
 * (FunnyFaceActivity.isMorphOut, the default) or toward it. Each finished stroke pushes a copy of
 * the mesh onto dialogHolder.undoStack.
 */
public final class CanvasController {
    /** Cells of the mesh across and down. */
    public static final int MESH_SIZE = 40;
    /** How far one touch event moves a vertex at the brush centre, as a part of its distance. */
    public static final float STRENGTH = 0.06f;

    public final CanvasView view;
    public final Bitmap drawing;
    public final DialogHolder dialogHolder = new DialogHolder();
    public boolean morphEnabled = true;

    private final Matrix fitMatrix = new Matrix();
    private final Matrix touchMatrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean stroked;

    public CanvasController(CanvasView view, Bitmap bitmap) {
        this.view = view;
        this.drawing = bitmap;
        view.controller = this;
        dialogHolder.view = view;
        // A null photo leaves ready false, so draw, touch and reset return at once.
        if (bitmap != null) {
            // drawBitmapMesh needs (MESH_SIZE + 1) squared x, y pairs: 41 * 41 * 2 = 3362 floats.
            // For an 800 px wide photo, column 10 sits at x 200.
            float[] values = new float[(MESH_SIZE + 1) * (MESH_SIZE + 1) * 2];
            int k = 0;
            for (int row = 0; row <= MESH_SIZE; row++) {
                for (int col = 0; col <= MESH_SIZE; col++) {
                    values[k++] = bitmap.getWidth() * col / (float) MESH_SIZE;
                    values[k++] = bitmap.getHeight() * row / (float) MESH_SIZE;
                }
            }
            dialogHolder.current = new MeshState(values);
            // Entry 0 is the unwarped mesh reset puts back; a copy, so warping current leaves it
            // as it is.
            dialogHolder.undoStack.add(new MeshState(dialogHolder.current));
            dialogHolder.ready = true;
        }
    }

    public void setMorphEnabled(boolean enabled) {
        morphEnabled = enabled;
    }

    /** Redraws with the current mesh and morph direction. */
    public void refresh() {
        view.invalidate();
    }

    /** Puts back the first mesh (the unwarped photo) and forgets the steps in between. */
    public void reset() {
        if (!dialogHolder.ready) {
            return;
        }
        MeshState first = dialogHolder.undoStack.get(0);
        // Copied into the existing array so current keeps its own values, apart from the stack's
        // copy.
        System.arraycopy(first.values, 0, dialogHolder.current.values, 0, first.values.length);
        dialogHolder.undoStack.clear();
        dialogHolder.undoStack.add(new MeshState(first));
        dialogHolder.redoStack.clear();
        view.invalidate();
    }

    public void draw(Canvas canvas) {
        if (!dialogHolder.ready) {
            return;
        }
        updateFitMatrix();
        canvas.save();
        canvas.concat(fitMatrix);
        canvas.drawBitmapMesh(drawing, MESH_SIZE, MESH_SIZE, dialogHolder.current.values, 0, null, 0, paint);
        canvas.restore();
    }

    public void touch(MotionEvent event) {
        if (!dialogHolder.ready) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stroked = false;
                return;
            case MotionEvent.ACTION_MOVE:
                updateFitMatrix();
                // Touches come in view pixels and the mesh is in photo pixels; the inverse fit
                // matrix maps between them, rebuilt per move as the view size may change.
                fitMatrix.invert(touchMatrix);
                // Samples batched into one move event are warped too, so a fast drag does not
                // skip.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    warp(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                warp(event.getX(), event.getY());
                stroked = true;
                view.invalidate();
                return;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a stroke with at least one move adds an undo step, so a tap adds none; a
                // new step empties redo.
                if (stroked) {
                    dialogHolder.undoStack.add(new MeshState(dialogHolder.current));
                    dialogHolder.redoStack.clear();
                    stroked = false;
                }
                return;
            default:
        }
    }

    /** Moves the inner vertices within the brush radius of a touch point (in view pixels). */
    private void warp(float viewX, float viewY) {
        float[] point = {viewX, viewY};
        touchMatrix.mapPoints(point);
        float px = point[0];
        float py = point[1];
        // One fifth of the shorter side: a 1000x800 photo gives a 160 px brush.
        float radius = Math.min(drawing.getWidth(), drawing.getHeight()) / 5f;
        float sign = FunnyFaceActivity.isMorphOut ? 1f : -1f;
        float[] falloff = CanvasSupport.falloff;
        float[] values = dialogHolder.current.values;
        // Border rows and columns are skipped, so the photo's edges never move.
        for (int row = 1; row < MESH_SIZE; row++) {
            for (int col = 1; col < MESH_SIZE; col++) {
                int k = (row * (MESH_SIZE + 1) + col) * 2;
                float dx = values[k] - px;
                float dy = values[k + 1] - py;
                float distance = (float) Math.hypot(dx, dy);
                if (distance >= radius) {
                    continue;
                }
                // Requires CanvasSupport.init first. distance / radius is below 1, so the index
                // runs 0 to 63: 80 px in a 160 px brush picks index 32.
                float weight = falloff[(int) (distance / radius * (falloff.length - 1))];
                // A positive sign pushes away from the touch point: at weight 1, a vertex 50 px
                // away moves 3 px per sample.
                values[k] += sign * STRENGTH * weight * dx;
                values[k + 1] += sign * STRENGTH * weight * dy;
            }
        }
    }

    /** The photo fitted into the view, centred, keeping its aspect ratio. */
    private void updateFitMatrix() {
        RectF source = new RectF(0, 0, drawing.getWidth(), drawing.getHeight());
        RectF target = new RectF(0, 0, view.getWidth(), view.getHeight());
        // CENTER scales the photo to fit without changing its aspect ratio and centres it.
        fitMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
    }
}
