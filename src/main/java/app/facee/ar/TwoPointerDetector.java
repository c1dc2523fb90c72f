package app.facee.ar;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base for two-finger detectors: keeps the vector from the first to the second finger in the
 * start event (previousX/Y) and in the latest event (currentX/Y).
 */
public abstract class TwoPointerDetector extends MultiTouchDetector {

    /**
     * Scaled edge slop in pixels: the width of the screen border in which a finger holds the
     * gesture back.
     */
    public final float edgeSlop;

    public float previousX;
    public float previousY;
    public float currentX;
    public float currentY;

    public TwoPointerDetector(Context context) {
        super(context);
        this.edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public void updateEvents(MotionEvent event) {
        super.updateEvents(event);

        final MotionEvent previous = startEvent;
        // Needs startEvent set and both events holding two pointers. Each vector runs from finger
        // 0 to finger 1.
        previousX = previous.getX(1) - previous.getX(0);
        previousY = previous.getY(1) - previous.getY(0);
        currentX = event.getX(1) - event.getX(0);
        currentY = event.getY(1) - event.getY(0);
    }

    /**
     * True when either finger is within the edge slop of the screen's border, where the gesture
     * is not trusted; the detectors start only on false.
     */
    public boolean isAngleAllowed(MotionEvent event) {
        // One finger left is no two-finger gesture.
        if (event.getPointerCount() < 2) {
            return true;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The far edges less the slop. For example, 1080 px wide with a 20 px slop gives 1060.
        final float right = metrics.widthPixels - edgeSlop;
        final float bottom = metrics.heightPixels - edgeSlop;

        // Screen coordinates of both fingers: the raw offset of the first applies to the second.
        final float offsetX = event.getRawX() - event.getX();
        final float offsetY = event.getRawY() - event.getY();
        final float x0 = event.getRawX();
        final float y0 = event.getRawY();
        // This assumes the second finger has the same view-to-screen offset as the first, as for a
        // view that is not rotated or scaled.
        final float x1 = event.getX(1) + offsetX;
        final float y1 = event.getY(1) + offsetY;

        boolean firstNearEdge = x0 < edgeSlop || y0 < edgeSlop || x0 > right || y0 > bottom;
        boolean secondNearEdge = x1 < edgeSlop || y1 < edgeSlop || x1 > right || y1 > bottom;
        return firstNearEdge || secondNearEdge;
    }
}
