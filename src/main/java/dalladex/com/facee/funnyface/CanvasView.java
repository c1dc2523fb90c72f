package dalladex.com.facee.funnyface;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The view of the face-morph editor (myCanvas): its CanvasController draws and warps the photo. */
public class CanvasView extends View {
    public CanvasController controller;

    public CanvasView(Context context) {
        super(context);
    }

    public CanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (controller != null) {
            controller.draw(canvas);
        }
    }

    /** While morphing is on, a drag warps the photo and a tap is a click; otherwise touches pass. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches reach the views beneath while morphing is off.
        if (controller == null || !controller.morphEnabled) {
            return false;
        }
        controller.touch(event);
        // The rest of a drag arrives only if this returns true for ACTION_DOWN, which super does
        // when the view is clickable.
        return super.onTouchEvent(event);
    }
}
