/*
 * Draws a single sticker bitmap through one Matrix that maps bitmap coordinates to view
 * coordinates, and changes that matrix from touches: a drag translates it, two fingers or the zoom
 * icon scale it about the sticker's centre, the rotate icon turns it, and the flip icon mirrors
 * it. Corner and centre positions are always found again by mapping the bitmap's own points
 * through the matrix, so drawing and hit tests follow every change. Call initScales once
 * mainBitmap is set; scaling is left unclamped until then.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import widget.OperationListener;

/**
 * A sticker laid over a photo: mainBitmap drawn through matrix, moved with one finger and scaled
 * with two, between minScale and maxScale. In edit mode it is framed, and when the control icons
 * are set (the face-morph editor sets them) it shows delete (top left), flip (top right), rotate
 * (bottom left) and zoom (bottom right). The view fills its parent; touches that miss the sticker
 * fall through to the views below.
 */
public class StickerView extends View {
    /**
     * Touch modes set on a down event and used by the move events after it.
     */
    private static final int NONE = 0, MOVE = 1, PINCH = 2, ZOOM = 3, ROTATE = 4;

    /**
     * Every placement change is made with post-operations in view coordinates.
     */
    public final Matrix matrix = new Matrix();
    public Bitmap mainBitmap;
    public double halfDiagonal;
    public int bitmapWidth;
    /**
     * Both stay 0 until initScales runs, and scaleBy skips clamping while maxScale is 0.
     */
    public float minScale;
    public float maxScale;
    public int screenWidth;

    /**
     * A null icon is neither drawn nor hit-tested, so that control is off.
     */
    public Bitmap rotateBitmap, deleteBitmap, flipBitmap, zoomBitmap;
    public int deleteIconWidth, deleteIconHeight, zoomIconWidth, zoomIconHeight, rotateIconWidth, rotateIconHeight;

    private boolean inEdit;
    private OperationListener operationListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = NONE;
    /**
     * lastX/lastY are the previous touch point, used by move, zoom and rotate; lastSpacing is the
     * previous distance between two fingers, used by the pinch.
     */
    private float lastX, lastY, lastSpacing;

    public StickerView(Context context) {
        super(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
    }

    /** Puts another picture (e.g. a tinted copy) in place of mainBitmap, keeping its placement. */
    public void setBitmap(Bitmap bitmap) {
        mainBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Scale limits from the longer side of mainBitmap: the smallest brings it to an eighth of the
     * screen width (1 when already smaller), the largest to the screen width (1 when wider).
     */
    public void initScales() {
        int side = Math.max(mainBitmap.getWidth(), mainBitmap.getHeight());
        // Integer division: a 1080 px screen gives an eighth of 135. A 540 px side gives min
        // 135/540 = 0.25 and max 1080/540 = 2; a 2000 px side gives min 0.0675 and max 1.
        minScale = side < screenWidth / 8 ? 1.0f : (float) (screenWidth / 8) / side;
        maxScale = side <= screenWidth ? (float) screenWidth / side : 1.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mainBitmap == null) {
            return;
        }
        canvas.drawBitmap(mainBitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] corners = corners();
        // Joins each corner to the next one, wrapping from bottom left back to top left.
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            canvas.drawLine(corners[2 * i], corners[2 * i + 1], corners[2 * j], corners[2 * j + 1], framePaint);
        }
        drawIcon(canvas, deleteBitmap, corners[0], corners[1], deleteIconWidth, deleteIconHeight);
        // The flip icon is sized with the rotate icon's width and height.
        drawIcon(canvas, flipBitmap, corners[2], corners[3], rotateIconWidth, rotateIconHeight);
        drawIcon(canvas, zoomBitmap, corners[4], corners[5], zoomIconWidth, zoomIconHeight);
        drawIcon(canvas, rotateBitmap, corners[6], corners[7], rotateIconWidth, rotateIconHeight);
    }

    private void drawIcon(Canvas canvas, Bitmap icon, float x, float y, int width, int height) {
        if (icon != null) {
            canvas.drawBitmap(icon, null, new RectF(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mainBitmap == null) {
            // Returning false lets the touch reach the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            // Controls are tested before the body, so an icon wins where it overlaps a corner of
            // the sticker; touches that miss everything return false so they fall through.
            case MotionEvent.ACTION_DOWN: {
                float[] corners = corners();
                if (inEdit && onIcon(deleteBitmap, corners[0], corners[1], deleteIconWidth, deleteIconHeight, x, y)) {
                    // Delete and flip act on the touch down itself, and the following moves do
                    // nothing.
                    mode = NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                }
                if (inEdit && onIcon(flipBitmap, corners[2], corners[3], rotateIconWidth, rotateIconHeight, x, y)) {
                    float[] centre = centre();
                    // A scale of -1 about the centre mirrors the sticker horizontally in screen
                    // space and leaves its position unchanged.
                    matrix.postScale(-1f, 1f, centre[0], centre[1]);
                    mode = NONE;
                    invalidate();
                    return true;
                }
                if (inEdit && onIcon(zoomBitmap, corners[4], corners[5], zoomIconWidth, zoomIconHeight, x, y)) {
                    mode = ZOOM;
                } else if (inEdit && onIcon(rotateBitmap, corners[6], corners[7], rotateIconWidth, rotateIconHeight, x, y)) {
                    mode = ROTATE;
                } else if (contains(x, y)) {
                    mode = MOVE;
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                if (operationListener != null) {
                    operationListener.onEdit(this);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third changes nothing.
                if (event.getPointerCount() == 2) {
                    lastSpacing = spacing(event);
                    mode = PINCH;
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // x and y come from the first pointer only.
                float[] centre = centre();
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    if (lastSpacing > 0f) {
                        // Spacing grows from 200 to 220 px, so the scale goes up by 1.1.
                        scaleBy(spacing / lastSpacing, centre);
                    }
                    lastSpacing = spacing;
                } else if (mode == ZOOM) {
                    // Zoom takes the ratio of the finger's distances from the centre: going from
                    // 100 px to 150 px away scales by 1.5.
                    double before = Math.hypot(lastX - centre[0], lastY - centre[1]);
                    if (before > 0) {
                        scaleBy((float) (Math.hypot(x - centre[0], y - centre[1]) / before), centre);
                    }
                } else if (mode == ROTATE) {
                    double before = Math.atan2(lastY - centre[1], lastX - centre[0]);
                    // When the finger crosses the ray where atan2 jumps between -180 and 180
                    // degrees, the difference comes out near 360 degrees, which gives the same
                    // turn as the small step.
                    double after = Math.atan2(y - centre[1], x - centre[0]);
                    matrix.postRotate((float) Math.toDegrees(after - before), centre[0], centre[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // After any finger lifts, the gesture stops until a new down event, so the finger
                // left on the screen does not resume dragging.
                mode = NONE;
                return true;
            default:
                // Up, cancel and any other action end the gesture.
                mode = NONE;
                return true;
        }
    }

    /** Scales about the centre, keeping the overall scale between minScale and maxScale. */
    private void scaleBy(float factor, float[] centre) {
        float[] values = new float[9];
        matrix.getValues(values);
        // The length of the mapped x unit vector, so rotation and a flip's negative x scale do not
        // change the measured size.
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        float target = scale * factor;
        if (maxScale > 0f) {
            // Scale 1 with factor 3 and maxScale 2 gives a target of 2; a sticker already at 2
            // then gets a ratio of 1 and does not change.
            target = Math.max(minScale, Math.min(maxScale, target));
        }
        if (scale > 0f) {
            matrix.postScale(target / scale, target / scale, centre[0], centre[1]);
        }
    }

    /** Corners of the drawn bitmap: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = mainBitmap.getWidth();
        float h = mainBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] centre() {
        float[] point = {mainBitmap.getWidth() / 2f, mainBitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with zero scale, counts as a miss.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        // Maps the touch back into bitmap pixels, so the test stays exact after rotation and
        // flipping.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mainBitmap.getWidth() && point[1] <= mainBitmap.getHeight();
    }

    private static boolean onIcon(Bitmap icon, float cx, float cy, int width, int height, float x, float y) {
        // The hit square is half the larger icon side but at least 24 px, so a small or zero-sized
        // icon stays tappable.
        float half = Math.max(Math.max(width, height) / 2f, 24f);
        return icon != null && Math.abs(x - cx) <= half && Math.abs(y - cy) <= half;
    }

    private static float spacing(MotionEvent event) {
        // The distance between the first two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
