// Replacement for CropImageView of com.theartofdev.edmodo:android-image-cropper, which no registry
// serves: a small working crop view with only the members the app calls (see README, "Stand-ins").
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window over it. The window lives in the
 * bitmap's pixel coordinates: a drag near a corner resizes it, a drag inside moves it. With a
 * fixed aspect ratio the window is square (the library's default 1:1).
 */
public class CropImageView extends View {
    private static final float TOUCH_RADIUS_DP = 24f;

    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private final Rect cropRect = new Rect();
    private final Matrix imageMatrix = new Matrix();
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int dragCorner = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        // The attribute set only reaches View here; the library's view reads its own crop
        // attributes from layout XML, while this stub reads none of them.
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
    }

    /** Turns the image by the given degrees (multiples of 90) and resets the crop window. */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix rotation = new Matrix();
        rotation.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropRect();
    }

    /** The window covers the whole image, or its largest centred square with a fixed ratio. */
    public void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
        } else if (fixedAspectRatio) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            int left = (bitmap.getWidth() - side) / 2;
            int top = (bitmap.getHeight() - side) / 2;
            cropRect.set(left, top, left + side, top + side);
        } else {
            cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        invalidate();
    }

    /** The pixels under the crop window, as a new bitmap (null before an image is set). */
    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateImageMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF(cropRect);
        imageMatrix.mapRect(image);
        imageMatrix.mapRect(window);
        canvas.drawRect(image.left, image.top, image.right, window.top, dimPaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateImageMatrix();
        Matrix toImage = new Matrix();
        imageMatrix.invert(toImage);
        float[] point = {event.getX(), event.getY()};
        toImage.mapPoints(point);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the four corners and the inside of the window react to a drag in this stub;
                // the library's view also lets each edge of the window be dragged on its own.
                dragCorner = cornerAt(x, y, toImage.mapRadius(TOUCH_RADIUS_DP * getResources().getDisplayMetrics().density));
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    moveCorner(dragCorner, (int) x, (int) y);
                } else if (cropRect.contains((int) lastX, (int) lastY)) {
                    int dx = Math.max(-cropRect.left, Math.min((int) (x - lastX), bitmap.getWidth() - cropRect.right));
                    int dy = Math.max(-cropRect.top, Math.min((int) (y - lastY), bitmap.getHeight() - cropRect.bottom));
                    cropRect.offset(dx, dy);
                    lastX += dx;
                    lastY += dy;
                }
                invalidate();
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, or -1 when no corner is near. */
    private int cornerAt(float x, float y, float radius) {
        float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= radius && Math.abs(corners[i][1] - y) <= radius) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(int corner, int x, int y) {
        int minSide = Math.max(1, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10);
        x = Math.max(0, Math.min(x, bitmap.getWidth()));
        y = Math.max(0, Math.min(y, bitmap.getHeight()));
        // The corner opposite the dragged one stays put.
        int fixedX = (corner == 0 || corner == 3) ? cropRect.right : cropRect.left;
        int fixedY = (corner == 0 || corner == 1) ? cropRect.bottom : cropRect.top;
        int width = Math.max(minSide, Math.abs(x - fixedX));
        int height = Math.max(minSide, Math.abs(y - fixedY));
        if (fixedAspectRatio) {
            width = height = Math.min(width, height);
        }
        int left = (corner == 0 || corner == 3) ? fixedX - width : fixedX;
        int top = (corner == 0 || corner == 1) ? fixedY - height : fixedY;
        Rect moved = new Rect(left, top, left + width, top + height);
        if (moved.left >= 0 && moved.top >= 0 && moved.right <= bitmap.getWidth() && moved.bottom <= bitmap.getHeight()) {
            cropRect.set(moved);
        }
    }

    /** Fits the bitmap into the view, centred, keeping its aspect ratio. */
    private void updateImageMatrix() {
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF target = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        imageMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
    }
}
