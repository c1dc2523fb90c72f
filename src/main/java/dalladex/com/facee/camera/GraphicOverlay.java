package dalladex.com.facee.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import java.util.HashSet;
import java.util.Set;

/**
 * A view drawn over the camera preview that holds one graphic per tracked face. The preview
 * tells it the camera's preview size and facing, and each draw maps preview coordinates to view
 * coordinates through widthScaleFactor and heightScaleFactor.
 */
public class GraphicOverlay extends View {
    /**
     * Guards the graphics and the preview info; add, remove and setCameraInfo may run off the UI
     * thread, hence postInvalidate.
     */
    public final Object lock = new Object();
    public int previewWidth;
    public float widthScaleFactor = 1.0f;
    public int previewHeight;
    public float heightScaleFactor = 1.0f;
    public int facing = CameraSource.CAMERA_FACING_BACK;
    /**
     * A set, so adding a graphic already present keeps one entry; the face tracker adds on every
     * update.
     */
    public final Set<Graphic> graphics = new HashSet<>();

    /**
     * One item drawn on the overlay, such as the sticker over a face.
     */
    public static abstract class Graphic {
        public abstract void draw(Canvas canvas);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /**
     * Sets the size of the camera's preview and its facing, which the graphics use to place
     * themselves.
     */
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Until a nonzero preview size is set, the factors keep their last values, 1 at first.
            // Example: a 1080 wide view over a 480 wide preview gives 2.25.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = (float) getWidth() / (float) previewWidth;
                heightScaleFactor = (float) getHeight() / (float) previewHeight;
            }
            // Drawn under the lock; Graphic.draw must not add or remove graphics, as changing the
            // set during this loop throws.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
