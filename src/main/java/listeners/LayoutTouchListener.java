package listeners;

import android.view.MotionEvent;
import android.view.View;

import dalladex.com.facee.funnyface.FunnyFaceActivity;

/**
 * Touches on main_layout that no sticker and no morphing canvas took (kind 2, FunnyFaceActivity):
 * the sticker in edit leaves edit mode.
 */
public final class LayoutTouchListener implements View.OnTouchListener {
    public final int kind;
    public final FunnyFaceActivity activity;

    public LayoutTouchListener(int kind, FunnyFaceActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // stateHolder is static and shared by every instance. It is null when no sticker is in
        // edit or the one in edit was deleted.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && FunnyFaceActivity.stateHolder != null) {
            FunnyFaceActivity.stateHolder.setInEdit(false);
        }
        // Consumes every action, so touches on main_layout stop here.
        return true;
    }
}
