// Replacement for com.iammert.library:cameravideobuttonlib's CameraVideoButton, which no registry
// serves: a round record button with the members the app calls. See README, "Stand-ins".
package com.iammert.library.cameravideobuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** A tap reports onSingleTap; a long press reports onStartRecord, and lifting it onEndRecord. */
public class CameraVideoButton extends View {

    public interface ActionListener {
        void onSingleTap();

        void onStartRecord();

        void onEndRecord();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ActionListener actionListener;
    private boolean recording;
    private final Runnable startRecord = new Runnable() {
        @Override
        public void run() {
            recording = true;
            invalidate();
            if (actionListener != null) {
                actionListener.onStartRecord();
            }
        }
    };

    public CameraVideoButton(Context context) {
        super(context);
    }

    public CameraVideoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                postDelayed(startRecord, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecord);
                if (recording) {
                    recording = false;
                    invalidate();
                    if (actionListener != null) {
                        actionListener.onEndRecord();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && actionListener != null) {
                    actionListener.onSingleTap();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // White ring, red inside while recording.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(recording ? Color.RED : Color.LTGRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.7f, paint);
    }
}
