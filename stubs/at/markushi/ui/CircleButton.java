// Replacement for CircleButton of at.markushi:circlebutton, which no registry serves: a small
// working view with only what the app uses (see README, "Stand-ins"). Its colour comes from the
// app's cb_color attribute (res/values/attrs.xml), as in the library.
package at.markushi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A round button filled with its colour; its background (a ring, or none) shows around it. */
public class CircleButton extends ImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context) {
        this(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.CENTER_INSIDE);
        int color = Color.BLACK;
        int colorAttr = context.getResources().getIdentifier("cb_color", "attr", context.getPackageName());
        if (attrs != null && colorAttr != 0) {
            // Only cb_color is read; the library also animates a pressed ring.
            TypedArray values = context.obtainStyledAttributes(attrs, new int[]{colorAttr});
            color = values.getColor(0, color);
            values.recycle();
        }
        setColor(color);
    }

    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The circle leaves a sixth of the radius free, where the background ring shows.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 5f / 6f, circlePaint);
        super.onDraw(canvas);
    }
}
