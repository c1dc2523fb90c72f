/*
 * Hosts one SurfaceView and starts the camera source through startIfReady, which both surface
 * creation and every layout pass call. Callers set cameraSource, overlay and startRequested
 * directly. startIfReady starts only when a start is pending and the surface exists, then clears
 * startRequested so later layouts do not start again. cameraSource must be set before
 * startRequested becomes true.
 */
package dalladex.com.facee.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Shows the camera source's preview on a surface and starts the source once a start was
 * requested and the surface exists. The overlay is told the preview size and facing on start.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    public final SurfaceView surfaceView;
    public boolean startRequested;
    public boolean surfaceAvailable;
    public CameraSource cameraSource;
    public GraphicOverlay overlay;
    /** The size laid out while the camera source has no preview size yet. */
    public int previewWidth = 320, previewHeight = 240;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
        requestLayout();
    }

    public void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // If start throws, startRequested stays true, so the next layout or surface creation
            // tries again.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Size size = cameraSource.getPreviewSize();
                // Orientation-neutral sides; a 640x480 preview gives min 480 and max 640.
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                if (isPortraitMode()) {
                    // Swapped: the camera's preview is landscape while the view is portrait.
                    overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                } else {
                    // Landscape keeps the wide side first, so the overlay gets 640x480.
                    overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                }
                // Drops graphics left over from an earlier session so none show at stale
                // positions.
                overlay.clear();
            }
            startRequested = false;
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            // Set before startIfReady so its check can pass when a start is already pending.
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only blocks later starts; a running camera source is not stopped here.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback size until the camera source reports a preview size.
        int width = previewWidth;
        int height = previewHeight;
        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }
        // Portrait swaps sides, so a 640x480 preview is fitted as 480x640.
        if (isPortraitMode()) {
            int tmp = width;
            width = height;
            height = tmp;
        }
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;
        // Fit the preview's aspect ratio into the view, width first.
        int childWidth = layoutWidth;
        // With a 1080x1920 view and a 480x640 preview, the height is 1080/480*640 = 1440, which
        // fits. A taller result switches to fitting the height instead.
        int childHeight = (int) (((float) layoutWidth / (float) width) * height);
        if (childHeight > layoutHeight) {
            childHeight = layoutHeight;
            childWidth = (int) (((float) layoutHeight / (float) height) * width);
        }
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // Every child is placed at the top-left, so any unused space is left at the right or
            // bottom.
            child.layout(0, 0, childWidth, childHeight);
        }
        try {
            // A pending start can also begin once layout has run.
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private boolean isPortraitMode() {
        // Uses the resource configuration's orientation, not the display rotation.
        int orientation = getContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
